/*
 * Lists news items from the app's server in a vertical RecyclerView. onCreateView mirrors the
 * layout for Arabic, starts NewsCall and sets up the list. When the response arrives, the callback
 * builds a NewsAdapter over the returned items and attaches it, or shows a toast for a false
 * status, an unsuccessful reply or a failed connection.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Adapters.NewsAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.NewsModel;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class NewsFragment extends Fragment {

    private RecyclerView rvNews;
    /**
     * Replaced by a new adapter on each successful response rather than updated.
     */
    private NewsAdapter newsAdapter;

    public NewsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        String langu = Locale.getDefault().getDisplayLanguage();
        if(langu.equals("العربية")){
            view.setRotationY(180);
        }
        // Starting the request before rvNews is assigned works because enqueue delivers its
        // callback later on the main thread, after onCreateView has returned and rvNews is set.
        NewsCall();
        rvNews = view.findViewById(R.id.rvNews);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        rvNews.setLayoutManager(linearLayoutManager);
        return view;
    }


    public void NewsCall() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        Call<NewsModel> newsCall = connections.NewsCall();
        newsCall.enqueue(new Callback<NewsModel>() {
            @Override
            public void onResponse(Call<NewsModel> call, Response<NewsModel> response) {
                // The user may have left the screen before the answer came.
                if (!isAdded()) return;
                if(response.isSuccessful()){
                    // Status is compared with Boolean true, and any other value shows the no-news
                    // toast.
                    if(response.body().getStatus().equals(true)){
                        List<NewsModel.NewsData> newsData = response.body().getData();
                        newsAdapter = new NewsAdapter(getActivity(),newsData);
                        rvNews.setAdapter(newsAdapter);
                    }else{
                        Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.no_news),Toast.LENGTH_SHORT).show();
                    }
                }else{
                    Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.serverError),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<NewsModel> call, Throwable t) {
                // Returns once the fragment is detached, because getActivity would then be null
                // and the toast could not be built.
                if (!isAdded()) return;
                Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        });
    }

}

package com.calmeria.muhamed.jordan.mainfragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.AccordionTransformer;
import com.calmeria.muhamed.jordan.Adapters.GovernAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.ConnectionModels.sliders.Datum;
import com.calmeria.muhamed.jordan.ConnectionModels.sliders.SlidersModel;
import com.calmeria.muhamed.jordan.MainActivity;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.models.Governments;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GovernFragment extends Fragment {
    /**
     * Filled from the local provinces table in onCreateView and handed to GovernAdapter to build
     * the grid.
     */
    List<Governments> gList;

    List<SingleProvince.Datum> sList;
    /**
     * Shown or hidden by the slide response; until a response arrives it keeps the visibility set
     * in the layout.
     */
    CardView sliderCard;
    RecyclerView rv_govern;
    GovernAdapter governAdapter;
    SliderLayout sliderLayout;


    public GovernFragment() {
    }


    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_govern, container, false);
        new FontChangeCrawler(getActivity().getAssets(), "fonts/JF_Flat_regular.ttf").replaceFonts((ViewGroup) view);
        sliderCard = view.findViewById(R.id.sliderCard);
        sliderLayout = view.findViewById(R.id.slider);
        // The host must be a MainActivity, whose getDataBase supplies the AppDataBase; any other
        // host throws ClassCastException here.
        final MainActivity activity = (MainActivity) getActivity();

        rv_govern = view.findViewById(R.id.rv_govern);

        // Reads the provinces synchronously on the main thread, before the grid is built.
        gList = activity.getDataBase().AllProvinces();

        int apilevel = Build.VERSION.SDK_INT;
        // Rotating 180° around the Y axis mirrors the whole view horizontally, giving a
        // right-to-left arrangement when the display language is Arabic.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            view.setRotationY(180);
        }


        // Three columns, so for example 12 provinces fill four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);


        governAdapter = new GovernAdapter(getActivity(),gList);

        rv_govern.setLayoutManager(gridLayoutManager);
        rv_govern.setAdapter(governAdapter);

        sliderLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        // Each slide stays for 3000 ms before the slider moves to the next.
        sliderLayout.setDuration(3000);

        sliderLayout.setPagerTransformer(false, new AccordionTransformer());
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);

        // Called last so the slider is fully configured before slides arrive from the asynchronous
        // request.
        Sliders();



        return view;
    }

    /**
     * Builds a new Retrofit instance on each call, with Gson turning the JSON body into a
     * SlidersModel.
     */
    public void Sliders() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppConnections apiService = retrofit.create(AppConnections.class);

        Call<SlidersModel> sliderCall = apiService.SlidersCall();
        // enqueue runs the request off the main thread, and on Android Retrofit delivers these
        // callbacks back on the main thread, where views can be touched.
        sliderCall.enqueue(new Callback<SlidersModel>() {
            @Override
            public void onResponse(Call<SlidersModel> call, Response<SlidersModel> response) {
                // The user may have left the screen before the answer came.
                if (!isAdded()) return;
                if (response.isSuccessful()){
                    // A true status shows the card and adds the slides; any other value hides the
                    // card.
                    if (response.body().getStatus().equals(true)){
                        sliderCard.setVisibility(View.VISIBLE);

                        // Each data entry becomes one slide in sliderLayout; with an empty list
                        // the card is shown with no slides.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Copied into final locals so each click listener captures its own
                            // entry's values rather than reading the list later by index.
                            final Integer adId = response.body().getData().get(i).getAdId();
                            final String slideLink = response.body().getData().get(i).getSlideLink();
                            DefaultSliderView sliderView = new DefaultSliderView(getActivity());
                            sliderView
                                    .image(response.body().getData().get(i).getImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                          // A nonzero ad id opens the place details screen with
                                          // that id as the "ad_id" extra; zero means the slide
                                          // opens a link instead.
                                          if (adId != 0){
                                            Intent intent= new Intent(getActivity(), PlaceDetailsActivity.class);
                                            intent.putExtra("ad_id", adId);
                                            Log.i("ad_id", String.valueOf(adId));
                                            startActivity(intent);
                                          }else {
                                              // Catches errors such as no installed app handling
                                              // the view intent, or a null link, and only logs
                                              // them.
                                              try {
                                                  if(slideLink.startsWith("https://") || slideLink.startsWith("http://")){
                                                      Intent intent= new Intent(Intent.ACTION_VIEW);
                                                      intent.setData(Uri.parse(slideLink));
                                                      startActivity(intent);
                                                  }else {
                                                      String url = "http://"+slideLink;
                                                      Intent intent = new Intent(Intent.ACTION_VIEW);
                                                      intent.setData(Uri.parse(url));
                                                      startActivity(intent);
                                                  }
                                              } catch (Exception e) {
                                                  Log.v("SliderException", String.valueOf(e));
                                              }

                                          }
                                        }
                                    });
                            sliderLayout.addSlider(sliderView);

                        }
                    }else{
                        sliderCard.setVisibility(View.GONE);
                    }

                }else{
                    // A non-2xx response shows a short server-error toast and leaves the slider
                    // card as it was.
                    Toast.makeText(getActivity(), getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();

                }
            }

            // Network errors and JSON conversion errors end here and are ignored, so the card
            // keeps its layout visibility.
            @Override
            public void onFailure(Call<SlidersModel> call, Throwable t) {

            }
        });
    }
}

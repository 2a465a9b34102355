/*
 * Shows one informational screen, picked by the "aType" intent extra and titled with "aTitle".
 * Prices and terms text are fetched over Retrofit into a single TextView, and the about text comes
 * from a string resource. Links are fetched as key/value pairs and listed in a RecyclerView that
 * takes the TextView's place. The Retrofit callbacks write into the textView and rv_links fields,
 * so onCreate looks those views up before any request is enqueued. Server and connection errors
 * are reported with short toasts.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Adapters.LinksAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.LinksModel;
import com.calmeria.muhamed.jordan.ConnectionModels.OthersModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class OthersActivity extends AppCompatActivity {
    private TextView textView;
    private RecyclerView rv_links;
    /**
     * The same string is both a switch label in onCreate and the type argument sent to the server
     * by GetOtherText.
     */
    private static final String PRICES = "prices";
    private static final String TERMS = "terms";
    private static final String ABOUT = "about";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_others);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        // This runs after setContentView so the crawler can reach the inflated layout's views.
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));

        textView = findViewById(R.id.tv_textShow);
        rv_links = findViewById(R.id.rv_links);
        // The caller must supply aType. Switching on a null string throws NullPointerException,
        // and an unmatched value leaves only the title and buttons on screen.
        String a_type = getIntent().getStringExtra("aType");
        String title = getIntent().getStringExtra("aTitle");

        TextView f_title_text = findViewById(R.id.title_text);
        f_title_text.setText(title);

        LinearLayout barBackBtn = findViewById(R.id.barBackBtn);
        barBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView f_addAdBtn = findViewById(R.id.addAdBtn);
        f_addAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen is not finished, so pressing back from the new screen returns here.
                startActivity(new Intent(OthersActivity.this, AddNewAdvertise.class));
            }
        });


        switch (a_type) {
            case PRICES:
                GetOtherText(PRICES);
                break;
            case TERMS:
                GetOtherText(TERMS);
                break;
            case ABOUT:
                textView.setText(getResources().getString(R.string.about_app));
                break;
            case "links":
                // The text view is hidden and the list shown before the request is sent, so the
                // list area stays empty until data arrives.
                textView.setVisibility(View.GONE);
                rv_links.setVisibility(View.VISIBLE);
                GetLinks();
                break;
        }
    }

    /**
     * A new Retrofit client is built on each call and the request runs asynchronously. pPriceType
     * is sent unchanged, so "prices" and "terms" fetch different text into the same view.
     */
    private void GetOtherText(String pPriceType) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppConnections api = retrofit.create(AppConnections.class);
        Call<OthersModel> rCall = api.GetOthersCall(pPriceType);
        rCall.enqueue(new Callback<OthersModel>() {
            @Override
            public void onResponse(Call<OthersModel> call, Response<OthersModel> response) {
                if (response.isSuccessful()) {
                    Log.i("otherscall", "Success");
                    // When status is false the current text stays as it is and no message is
                    // shown.
                    if (response.body().getStatus().equals(true)) {
                        textView.setText(response.body().getData());
                    }
                } else {
                    // A response outside the 2xx range gets the generic server error toast.
                    Toast.makeText(OthersActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<OthersModel> call, Throwable t) {
                // onFailure means no usable response arrived, for example a network error, so the
                // user is asked to check the connection.
                Toast.makeText(OthersActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void GetLinks() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppConnections api = retrofit.create(AppConnections.class);
        Call<LinksModel> rCall = api.GetLinks();
        rCall.enqueue(new Callback<LinksModel>() {
            @Override
            public void onResponse(Call<LinksModel> call, Response<LinksModel> response) {
                // error responses carry no body
                if (!response.isSuccessful() || response.body() == null) {
                    Toast.makeText(OthersActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A successful response with status false falls through to the fixed empty-content
                // toast below.
                if (response.body().getStatus().equals(true)) {

                    // Each server item is copied into the app's own models.LinksModel with the
                    // same key and value, in server order. Three items give a three-row list.
                    List<com.calmeria.muhamed.jordan.models.LinksModel> linksList = new ArrayList<>();
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        com.calmeria.muhamed.jordan.models.LinksModel linksModel = new com.calmeria.muhamed.jordan.models.LinksModel
                                (
                                        response.body().getData().get(i).getKey(),
                                        response.body().getData().get(i).getValue()

                                );

                        linksList.add(linksModel);

                    }
                    LinksAdapter adapter = new LinksAdapter(OthersActivity.this, linksList);
                    // The layout manager and adapter are set only once data has arrived. An empty
                    // data array yields an empty list with no toast.
                    rv_links.setLayoutManager(new LinearLayoutManager(OthersActivity.this));
                    rv_links.setAdapter(adapter);
                } else {
                    Toast.makeText(OthersActivity.this, "المحتوى فارغ", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<LinksModel> call, Throwable t) {
                // Transport failures show the connection toast, and the list stays empty.
                Toast.makeText(OthersActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

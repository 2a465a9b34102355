/*
 * Shows one province's services in a three-column grid, with a rotating image slider above it.
 * onCreate reads the "cityID" and "dataList" extras from the starting intent. It uses the id to
 * look up the province name in the local database and to request slides, and passes the list
 * straight to the grid adapter. Sliders fetches slides asynchronously through Retrofit, and its
 * callback fills the slider layout and shows or hides the slider card. Both of those are fields
 * assigned in onCreate, so Sliders must run after they are set.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.AccordionTransformer;
import com.calmeria.muhamed.jordan.Adapters.ProvinceServicesAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.ConnectionModels.sliders.SlidersModel;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CityServicesActivity extends AppCompatActivity {

    /**
     * Server base address that each Retrofit client built in Sliders uses.
     */
    private static final String API_BASE_URL = AppConstants.BASE_URL;

    /**
     * Both are set in onCreate and used again later by the network callback, which Retrofit
     * delivers on the main thread after onCreate has returned.
     */
    private SliderLayout sliderLayout;
    private CardView sliderCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_services);
        // Replaces the font of every view under the content root, so the layout must already be
        // set or there are no views to walk.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        View rootView = findViewById(android.R.id.content);
        fontChanger.replaceFonts((ViewGroup) rootView);
        LinearLayout activityBg = findViewById(R.id.activityLinear);
        sliderCard =findViewById(R.id.sliderCard);
        sliderLayout = findViewById(R.id.slider);
        AppDataBase dataBase = new AppDataBase(this);

        // Defaults to 0 when the extra is absent, and that 0 then goes unchanged to both the name
        // lookup and the slider request.
        int CityID = getIntent().getIntExtra("cityID", 0);
        ImageView logo1 = findViewById(R.id.logo1);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.viberate);
        logo1.setAnimation(anim);

        // The title uses the same font file in bold, applied separately from the crawler pass
        // above.
        Typeface myCustomFont = Typeface.createFromAsset(getAssets(), "fonts/JF_Flat_regular.ttf");
        TextView provinceName = findViewById(R.id.texttest);
        provinceName.setTypeface(myCustomFont, Typeface.BOLD);
        provinceName.setText(dataBase.GetProvinceName(CityID));
        Log.i("cityID", String.valueOf(CityID));

        // A missing extra yields null without an exception. If reading or casting throws, the
        // exception text is shown in a long toast and sList keeps its prior value, which the
        // adapter below receives either way.
        try {
            sList = (List<SingleProvince.Datum>) getIntent().getSerializableExtra("dataList");
        } catch (Exception e) {
            Toast.makeText(this, e.toString(), Toast.LENGTH_LONG).show();
        }
        LinearLayout back = findViewById(R.id.barBackBtn);
        TextView addAdBtn = findViewById(R.id.addAdBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Opening the ad form also closes this screen, so going back from the form does not return
        // here.
        addAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CityServicesActivity.this, AddNewAdvertise.class));
                finish();
            }
        });
        RecyclerView cityRecycler = findViewById(R.id.rv_cityServices);
        // Lays the services out three per row.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(this, 3);
        cityRecycler.setLayoutManager(mLayoutManager);

        ProvinceServicesAdapter adapter = new ProvinceServicesAdapter(this, sList);
        cityRecycler.setAdapter(adapter);

        // The slider gets a transparent background, 3000 ms per slide, an accordion page
        // transition and no page indicator, all set before Sliders adds any slide.
        sliderLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sliderLayout.setDuration(3000);
        sliderLayout.setPagerTransformer(false, new AccordionTransformer());
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        // Starts the asynchronous slide request, so slides appear only once the response arrives.
        Sliders(CityID);

    }

    /**
     * Requests the slides for the given province id and builds one slide per returned item. A
     * successful response with status true shows the slider card, and status false hides it. An
     * HTTP error shows a server-error toast and a transport failure shows a connection toast; in
     * those two cases the card's visibility is left as it was.
     */
    public void Sliders(int cityID) {

        // A new Retrofit client with a Gson converter is built on every call.
        final AppConnections api =new Retrofit.Builder()
                .baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(AppConnections.class);

        api.ProvinceSliders(cityID).enqueue(new Callback<SlidersModel>() {
            @Override
            public void onResponse(Call<SlidersModel> call, Response<SlidersModel> response) {
                if(response.isSuccessful()){
                    if(response.body().getStatus().equals(true)){
                        sliderCard.setVisibility(View.VISIBLE);
                        // Slides are added in the order the server lists them, and an empty list
                        // shows the card with no slides.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Copied into final locals so each click listener keeps its own
                            // slide's values instead of reading the loop index later.
                            final Integer adId=response.body().getData().get(i).getAdId();
                            final String slideLink=response.body().getData().get(i).getSlideLink();
                            DefaultSliderView sliderView = new DefaultSliderView(CityServicesActivity.this);
                            sliderView
                                    .image(response.body().getData().get(i).getImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            // A slide either opens an ad or, without an ad id, its external link
                                            if(adId!=0){
                                            // The details screen receives the slide's ad id under
                                            // the key "ad_id".
                                            Intent postDetail = new Intent(CityServicesActivity.this, PlaceDetailsActivity.class);
                                            postDetail.putExtra("ad_id", adId);
                                            Log.i("ad_id", String.valueOf(adId));
                                            startActivity(postDetail);
                                            }else{
                                                // If the link is missing or no app can open it,
                                                // startActivity throws and the exception is only
                                                // logged, so the tap has no visible effect.
                                                try{
                                                    Intent i = new Intent(Intent.ACTION_VIEW);
                                                    i.setData(Uri.parse(slideLink));
                                                    startActivity(i);

                                                }
                                                catch(Exception ex){
                                                    Log.v("SliderException", String.valueOf(ex));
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
                    Toast.makeText(CityServicesActivity.this,getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SlidersModel> call, Throwable t) {
                Toast.makeText(CityServicesActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Service list taken from the starting intent in onCreate and handed to the grid adapter.
     */
    List<SingleProvince.Datum> sList;
}

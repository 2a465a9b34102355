/*
 * Shows the categories of one service in one province as a three-column grid, with an image slider
 * of promoted slides above it. onCreate reads the city id, service id and name from the Intent,
 * then starts two independent requests. GetCategories fills the grid or shows a no-results text,
 * and Sliders adds one slide per returned item and shows the slider card. The two callbacks touch
 * different views, so they may finish in either order. Tapping a slide opens either an ad's
 * details screen or an external link.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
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
import com.calmeria.muhamed.jordan.Adapters.ServiceCatregoriesAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleCat;
import com.calmeria.muhamed.jordan.ConnectionModels.sliders.SlidersModel;
import com.calmeria.muhamed.jordan.models.NewCategoryModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceCategories extends AppCompatActivity {
    private RecyclerView rv_categories;
    /**
     * Rebuilt from scratch on each successful categories response with a true status.
     */
    private List<NewCategoryModel> cList;
    private TextView tvNoCats;
    /**
     * Kept as a field so the categories callback can stamp every model with the service that
     * opened this screen.
     */
    private int service_id;
    private LinearLayout backBtn, activityLinear;
    private SliderLayout sliderLayout;
    private CardView sliderCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_categories);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));
        
        ImageView logo = findViewById(R.id.logo1);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.viberate);
        logo.setAnimation(animation);
        rv_categories = findViewById(R.id.rv_serviceCategories);
        sliderCard = findViewById(R.id.sliderCard);
        activityLinear = findViewById(R.id.activityLinear);
        tvNoCats = findViewById(R.id.tvNoCats);
        // getIntExtra falls back to 0 when an id is missing, and that 0 is passed to both
        // requests.
        int provinceId = getIntent().getIntExtra("cityID", 0);
        service_id = getIntent().getIntExtra("service_id", 0);
        String serviceName = getIntent().getStringExtra("serName");
        sliderLayout = findViewById(R.id.slider);
        
        Log.i("prvincecefc", String.valueOf(service_id));
        
        // Started before the slider and buttons are set up; the Retrofit callback runs on the main
        // thread after onCreate returns, so every view it touches is assigned by then.
        GetCategories(provinceId, service_id);
        
        backBtn = findViewById(R.id.barBackBtn);
        TextView addAdBtn = findViewById(R.id.addAdBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        addAdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ServiceCategories.this, AddNewAdvertise.class));
                // Finishing after starting AddNewAdvertise takes this screen off the back stack,
                // so leaving the add screen returns to whatever was open before this one.
                finish();
            }
        });
        
        // Gives the slider a transparent background and the accordion page transition, and hides
        // the page indicator; these settings shape how the slides added later by Sliders are
        // displayed.
        sliderLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sliderLayout.setPagerTransformer(false, new AccordionTransformer());
        sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        
        Sliders(provinceId, service_id);
    }
    
    /**
     * Sends the province and service ids through a fresh Retrofit client with Gson parsing; on
     * success it builds one NewCategoryModel per item and installs the adapter and a grid layout
     * manager together.
     */
    private void GetCategories(int provinceId, int service_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connect = retrofit.create(AppConnections.class);
        Call<SingleCat> call = connect.CatsCall(provinceId, service_id);
        call.enqueue(new Callback<SingleCat>() {
            @Override
            public void onResponse(Call<SingleCat> call, Response<SingleCat> response) {
                if (response.isSuccessful()) {
                    // A false status on a successful reply means nothing exists for this
                    // selection, so the grid is hidden and a message shown in its place.
                    if (response.body().getStatus().equals(true)) {
                        
                        cList = new ArrayList<NewCategoryModel>();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            Integer cat_id = response.body().getData().get(i).getId();
                            String cat_logo = response.body().getData().get(i).getLogo();
                            String cat_title = response.body().getData().get(i).getName();
                            String cat_title_en = response.body().getData().get(i).getNameEn();
                            Integer provinceID = response.body().getData().get(i).getProvinceId();
                            NewCategoryModel model = new NewCategoryModel();
                            model.setId(cat_id);
                            model.setLogo(cat_logo);
                            model.setName(cat_title);
                            model.setProvinceId(provinceID);
                            // The parameter named service_id hides the field, so the field is
                            // reached through ServiceCategories.this; it holds the id from the
                            // Intent, not a value from the response.
                            model.setService_id(ServiceCategories.this.service_id);
                            model.setNameEn(cat_title_en);
                            cList.add(model);
                        }
                        ServiceCatregoriesAdapter adapter = new ServiceCatregoriesAdapter(ServiceCategories.this, cList);
                        // Three columns per row; for example, 7 categories fill two full rows of 3
                        // and a third row with 1.
                        GridLayoutManager layoutManager = new GridLayoutManager(ServiceCategories.this, 3);
                        rv_categories.setLayoutManager(layoutManager);
                        rv_categories.setAdapter(adapter);
                    } else {
                        rv_categories.setVisibility(View.GONE);
                        tvNoCats.setText(getResources().getString(R.string.no_services_found));
                        tvNoCats.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error only shows a toast and leaves the grid as it is.
                    Toast.makeText(ServiceCategories.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
                
            }
            
            @Override
            public void onFailure(Call<SingleCat> call, Throwable t) {
                Toast.makeText(ServiceCategories.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Requests the slides for a city and service and, on a true status, adds one DefaultSliderView
     * per item to sliderLayout. Slides are appended, so a second call would add to the existing
     * ones.
     */
    public void Sliders(final int city_id, int service_id) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connection = retrofit.create(AppConnections.class);
        
        Call<SlidersModel> callSliders = connection.ProvinceServicesSliders(city_id, service_id);
        callSliders.enqueue(new Callback<SlidersModel>() {
            @Override
            public void onResponse(Call<SlidersModel> call, Response<SlidersModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(true)) {
                        // The card is made visible before the loop, so a true status with an empty
                        // list shows the card with no slides.
                        sliderCard.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            // Both values are final so that the click listener created for this
                            // slide captures its own ad id and link, not those of a later slide.
                            final Integer adId = response.body().getData().get(i).getAdId();
                            final String slideLink = response.body().getData().get(i).getSlideLink();
                            
                            DefaultSliderView sliderView = new DefaultSliderView(ServiceCategories.this);
                            // The Fit scale type stretches the image to the slide's bounds.
                            sliderView.image(response.body().getData().get(i).getImageUrl())
                                    .setScaleType(BaseSliderView.ScaleType.Fit)
                                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                                        @Override
                                        public void onSliderClick(BaseSliderView slider) {
                                            // Slides tied to an ad open its details, others open their link
                                            if (adId != 0) {
                                                Intent intent = new Intent(ServiceCategories.this, PlaceDetailsActivity.class);
                                                // The details screen receives the id under the key
                                                // ad_id; for example, a slide with ad id 5 opens
                                                // PlaceDetailsActivity with ad_id 5.
                                                intent.putExtra("ad_id", adId);
                                                Log.i("ad_id", String.valueOf(adId));
                                                startActivity(intent);
                                            } else {
                                                // Starting a view Intent can fail, for example when
                                                // the link is missing or no installed app handles
                                                // it; any such exception is logged, and the tap then
                                                // does nothing.
                                                try {
                                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                                    intent.setData(Uri.parse(slideLink));
                                                    startActivity(intent);
                                                } catch (Exception ex) {
                                                    Log.v("SliderException", String.valueOf(ex));
                                                }
                                            }
                                        }
                                    });
                            sliderLayout.addSlider(sliderView);
                        }
                    } else {
                        // With a false status the slider card is hidden.
                        sliderCard.setVisibility(View.GONE);
                    }
                    
                } else {
                    Toast.makeText(ServiceCategories.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
                
            }
            
            @Override
            public void onFailure(Call<SlidersModel> call, Throwable t) {
                
            }
        });
        
    }
}

/*
 * Shows the ads for one service, category and province passed in by the launching Intent,
 * splitting them into a horizontal row of VIP ads and a vertical list of the rest. onCreate reads
 * the ids, sets the titles and buttons, hides the scroll area and starts the request through
 * GetCatsAds. The Retrofit callback later fills the vipAds and normalAds lists, hands them to the
 * two adapters, and shows either the lists or a message in tv_connection. setLocale switches the
 * app language and restarts this screen with its own Intent.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Adapters.NormalplacesAdapter;
import com.calmeria.muhamed.jordan.Adapters.SpecialPlacesAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.CategoryAds;
import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.SingleAd;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SerciveItems extends AppCompatActivity {
    private NestedScrollView itemsScroll;
    private TextView tv_connection;
    private LinearLayout specialItemsLinear;
    
    private RecyclerView rv_specialItems, rv_normalItems;
    private NormalplacesAdapter normalAdapter;
    private SpecialPlacesAdapter specialAdapter;
    /**
     * Rebuilt on each successful response with a true status; each ad lands in exactly one of the
     * two lists, depending on its vip value.
     */
    private List<SingleAd> vipAds, normalAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sercive_items);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));
        
        // getExtras() must be non-null, so the caller has to supply extras; getInt yields 0 for
        // any missing key, and that 0 is sent on to the server as an id.
        int provinceId = getIntent().getExtras().getInt("province_id");
        int catId = getIntent().getExtras().getInt("cat_id");
        int serviceId = getIntent().getExtras().getInt("service_id");
        String serviceName = getIntent().getExtras().getString("serviceName");
        
        ((TextView) findViewById(R.id.serviceName)).setText(serviceName);
        ((TextView) findViewById(R.id.title_text)).setText(serviceName);
        
        LinearLayout backBtn = findViewById(R.id.barBackBtn);
        LinearLayout aLinear = findViewById(R.id.aLinear);
        
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	SerciveItems.this.finish();
            }
        });
        
        itemsScroll = findViewById(R.id.itemsScroll);
        tv_connection = findViewById(R.id.noConnectionText);
        specialItemsLinear = findViewById(R.id.specialItemsLinear);
        
        // Hidden until a successful response with a true status arrives, so the lists stay out of
        // sight while the request is in flight.
        itemsScroll.setVisibility(View.GONE);
        
        Log.i("prvincecefc", "provice_id = " + String.valueOf(provinceId) + " cat_id = "
                + String.valueOf(catId) + "  service_id = " + String.valueOf(serviceId));
        
        TextView addAd = findViewById(R.id.addAdBtn);
        // The request starts before the RecyclerViews below are looked up. This works because
        // Retrofit delivers the callback on the main thread, so it can only run after onCreate has
        // returned and both fields are assigned.
        GetCatsAds(provinceId, serviceId, catId);
        
        aLinear.setBackgroundResource(R.drawable.splash_backgorunds);
        
        rv_specialItems = findViewById(R.id.rv_specialItems);
        rv_normalItems = findViewById(R.id.rv_normalItems);
        
        // The normal list sits inside the NestedScrollView, so its own nested scrolling is turned
        // off and the outer view scrolls the whole page; up to 20 off-screen rows are kept ready
        // so they need not be rebound.
        rv_normalItems.setNestedScrollingEnabled(false);
        rv_normalItems.setHasFixedSize(true);
        rv_normalItems.setItemViewCacheSize(20);
        rv_normalItems.setDrawingCacheEnabled(true);
        
        // VIP ads scroll sideways in a single row, while normal ads use the default vertical
        // layout.
        LinearLayoutManager specialLayout = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,
                false);
        rv_specialItems.setLayoutManager(specialLayout);
        LinearLayoutManager normalLayout = new LinearLayoutManager(this);
        rv_normalItems.setLayoutManager(normalLayout);
        
        addAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SerciveItems.this, AddNewAdvertise.class));
            }
        });
    }
    
    /**
     * Sets the given language as the default Locale and in the application's resource
     * configuration. It then starts a copy of the current Intent and finishes this instance, so
     * the screen is rebuilt with strings and layouts for the new language; the extras travel with
     * the copied Intent.
     */
    public void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = getResources().getConfiguration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        Intent refresh = new Intent(getIntent());
        startActivity(refresh);
        finish();
    }
    
    /**
     * Builds a Retrofit client for AppConstants.BASE_URL with Gson parsing and sends the three ids
     * asynchronously; the callback, not this method, updates the UI.
     */
    public void GetCatsAds(int provinceId, int serviceId, int catId) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connection = retrofit.create(AppConnections.class);
        
        Call<CategoryAds> call = connection.GetCatAds(provinceId, serviceId, catId);
        call.enqueue(new Callback<CategoryAds>() {
            @Override
            public void onResponse(Call<CategoryAds> call, Response<CategoryAds> response) {
                if (response.isSuccessful()) {
                    // A successful HTTP reply can still carry status false, which is treated as no
                    // ads for this selection rather than as an error.
                    if (response.body().getStatus().equals(true)) {
                        itemsScroll.setVisibility(View.VISIBLE);
                        vipAds = new ArrayList<SingleAd>();
                        normalAds = new ArrayList<SingleAd>();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            Integer ad_id = response.body().getData().get(i).getId();
                            String ad_name = response.body().getData().get(i).getName();
                            Integer ad_vip = response.body().getData().get(i).getVip();
                            Integer ad_views = response.body().getData().get(i).getViews();
                            String provinceAr = response.body().getData().get(i).getProvinceAr();
                            String provinceEn = response.body().getData().get(i).getProvinceEn();
                            String ad_about = response.body().getData().get(i).getAbout();
                            
                            // Each parsed ad is copied field by field into a new SingleAd, so the
                            // adapters receive objects holding only these values.
                            SingleAd singleAd = new SingleAd();
                            singleAd.setAbout(ad_about);
                            singleAd.setId(ad_id);
                            singleAd.setName(ad_name);
                            singleAd.setProvinceAr(provinceAr);
                            singleAd.setProvinceEn(provinceEn);
                            singleAd.setImages(response.body().getData().get(i).getImages());
                            singleAd.setViews(ad_views);
                            singleAd.setVip(ad_vip);
                            
                            // Only a vip value of exactly 1 counts as special. For example, data
                            // with vip values 1, 0, 1 gives two VIP ads and one normal ad, and any
                            // other value, such as 2, goes to the normal list.
                            if (ad_vip == 1) {
                                vipAds.add(singleAd);
                            } else {
                                normalAds.add(singleAd);
                            }
                        }
                        // With no VIP ads, the whole special section, header included, is hidden
                        // instead of showing an empty row.
                        if(vipAds.size() == 0){
                            specialItemsLinear.setVisibility(View.GONE);
                            rv_specialItems.setVisibility(View.GONE);
                        }else{
                            specialAdapter = new SpecialPlacesAdapter(SerciveItems.this, vipAds);
                            rv_specialItems.setAdapter(specialAdapter);
                        }
                       
                        
                        // The normal adapter is set even when normalAds is empty, and the section
                        // then shows no rows.
                        normalAdapter = new NormalplacesAdapter(SerciveItems.this, normalAds);
                        rv_normalItems.setAdapter(normalAdapter);
                    } else {
                        itemsScroll.setVisibility(View.GONE);
                        tv_connection.setText(getResources().getString(R.string.no_services_found));
                        tv_connection.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An HTTP error only shows a toast; the scroll area stays hidden and no
                    // message is put in tv_connection.
                    Toast.makeText(SerciveItems.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }
            
            @Override
            public void onFailure(Call<CategoryAds> call, Throwable t) {
                // On a network failure the list area stays hidden, and the same text view used for
                // the no-results case shows the connection message.
                itemsScroll.setVisibility(View.GONE);
                tv_connection.setVisibility(View.VISIBLE);
                tv_connection.setText(getResources().getString(R.string.check_connection));
            }
        });
    }
}

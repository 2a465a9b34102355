/*
 * Shows one of three lists, chosen by the act_type extra: the device's own ads fetched from the
 * server by ANDROID_ID, favourites read from the local AppDataBase, or paged search results. For
 * search, searchType picks the request. Type 1 calls SearchMethod and fills SearchResultAdapter,
 * while types 2 and 3 call DistanceSearch and fill NearbySearchAdapter. Both search adapters share
 * mList, and each reply appends to it and reports only the inserted range. Paging runs through
 * PAGE and nextUrl: a reply stores the next-page URL, and the scroll listener asks for the next
 * PAGE only while that URL is non-null. Retrofit delivers each reply on the main thread, so the
 * callbacks can change views directly.
 */
package com.calmeria.muhamed.jordan;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Adapters.FavouritesAdapter;
import com.calmeria.muhamed.jordan.Adapters.NearbySearchAdapter;
import com.calmeria.muhamed.jordan.Adapters.SearchResultAdapter;
import com.calmeria.muhamed.jordan.Adapters.UserAdsAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.Device_IdModel;
import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.CategoryAds;
import com.calmeria.muhamed.jordan.ConnectionModels.distances_result.DistanceResultModel;
import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Datum;
import com.calmeria.muhamed.jordan.ConnectionModels.search_models.SearchResultModel;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.SqliteDB.Favourite_Table_Model;
import com.calmeria.muhamed.jordan.tools.EndlessRecyclerViewScrollListener;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyAdsActivity extends AppCompatActivity {
    private RecyclerView rv_mAds;
    /**
     * Page number of the latest search request. It starts at 1 and is raised by one before each
     * follow-up request, so the first scroll load asks for page 2.
     */
    int PAGE = 1;
    private List<Favourite_Table_Model> myAds;
    /**
     * Backing list shared by searchAdapter and nearbyAdapter. Replies only append to it, so rows
     * already shown keep their positions.
     */
    private List<Datum> mList;
    /**
     * Next-page URL from the latest search or distance reply. The scroll listeners only check it
     * for null; the next request itself is built from PAGE.
     */
    private String nextUrl;
    //Data Base object
    AppDataBase dataBase;
    private NearbySearchAdapter nearbyAdapter;
    private SearchResultAdapter searchAdapter;
    private TextView noResult;
    private ProgressBar progress;
    /**
     * Overwritten for each ad in the UserAds loop, so after the loop it holds the status of the
     * last ad in the reply.
     */
    private int activate;

    /**
     * The lint suppression covers reading Settings.Secure.ANDROID_ID below, which is the key sent
     * to the server in the ads mode.
     */
    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ads);
        // Walks the content view and swaps in the bundled font; it runs after setContentView so
        // the views already exist.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),"fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));

        /** Receive action type from previous Activity
         * act_type ==> ads <<<<<< Show Ads
         * act_type ==> fav <<<<<< Show Fav
         * act_type ==> search <<<<<< Show Search List
         */
        String act_Type = getIntent().getStringExtra("act_type");

        // get current device id
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        //Init database
        dataBase = new AppDataBase(this);

        Log.i("device_id",deviceId);

        /** Back btn to close current Activity*/
        LinearLayout barBackBtn = findViewById(R.id.barBackBtn);
        /** Add New Ad Button to open Add new Advertise Activity*/
        TextView addNewAdvertiseBtn = findViewById(R.id.addAdBtn);
        /** Page title to change according o act_type*/
        TextView title = findViewById(R.id.title_text);


        // Closes only this screen and returns to whichever activity started it.
        barBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addNewAdvertiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens AddNewAdvertise on top of this screen, which keeps its current list.
                Intent addNewAdvertise = new Intent(MyAdsActivity.this,AddNewAdvertise.class);
                startActivity(addNewAdvertise);
            }
        });

        rv_mAds = findViewById(R.id.rv_mAds);
        progress = findViewById(R.id.progress);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_mAds.setLayoutManager(layoutManager);
        noResult = findViewById(R.id.tv_notFound);
        // The act_type value selects the mode; a value other than ads, fav or search sets no title
        // and loads nothing.
        if (act_Type.equals("ads")){
            title.setText(getResources().getString(R.string.myAds));
            // The device ID is the only key sent to fetch this device's ads; the list fills later,
            // in the UserAds callback.
            UserAds(new Device_IdModel(deviceId));
        }
        else if (act_Type.equals("fav")){

            title.setText(getResources().getString(R.string.myfav));
            /** check empty fav */
            if (dataBase.GetAllFavourite().size() != 0){
                progress.setVisibility(View.GONE);
                rv_mAds.setVisibility(View.VISIBLE);
                // GetAllFavourite is read again here to build the adapter, which also receives the
                // database object.
                FavouritesAdapter adapter = new FavouritesAdapter(this,dataBase.GetAllFavourite(),dataBase);
                rv_mAds.setAdapter(adapter);
            }
            else {
                // With no favourites, the list is hidden and the empty-favourites text is shown
                // instead.
                rv_mAds.setVisibility(View.GONE);
                noResult.setText(getResources().getString(R.string.noFav));
                noResult.setVisibility(View.VISIBLE);
            }
        }else if (act_Type.equals("search")){
            title.setText(getResources().getString(R.string.search_result));
            // searchType defaults to 0 when absent; 0, or any value other than 1, 2 or 3, matches
            // no case below, so nothing is requested.
            final int mainSearchType = getIntent().getIntExtra("searchType",0);
            // Receive data from search activity
            mList = new ArrayList<>();
            // Both adapters are created up front over the same mList; searchAdapter is attached by
            // default, and cases 2 and 3 swap in nearbyAdapter.
            searchAdapter = new SearchResultAdapter(getApplicationContext(), mList,dataBase);
            nearbyAdapter = new NearbySearchAdapter(getApplicationContext(), mList,mainSearchType);
            rv_mAds.setAdapter(searchAdapter);
            Log.i("mainSearchType",String.valueOf(mainSearchType));
            switch (mainSearchType){
                case 1: { // General
                    final int prov_Id = getIntent().getIntExtra("prov_id",0);
                    final int catId = getIntent().getIntExtra("catId",0);
                    Log.i("searchType",String.valueOf(mainSearchType) + "   General");
                    final String searchName = getIntent().getStringExtra("searchName");
                    // create data model to request result
                    Log.i("searchDetails","Search Key >> "+ searchName + " privinceId >> " + String.valueOf(prov_Id) + " service_id  >> " + String.valueOf(catId));
                    // General search sends the typed name, zero coordinates and both trailing
                    // flags at 0; prov_id and catId default to 0 when missing.
                    final SearchResultModel searchModel = new SearchResultModel(searchName,0,0,prov_Id,catId,0,0);
                    // Page 1 is requested before the scroll listener is attached, so the listener
                    // only ever asks for later pages.
                    SearchMethod(searchModel,PAGE);
                    // The listener's own page argument is not used; PAGE is the counter, so after
                    // page 1 the loads ask for 2, then 3, for as long as the previous reply gave a
                    // nextUrl.
                    rv_mAds.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Triggered only when new data needs to be appended to the list
                            if (nextUrl == null){
                                // End
                            }else {
                                PAGE ++;
                                SearchMethod(searchModel, PAGE);
                                Log.i("NUMBTER", String.valueOf(PAGE));
                            }
                        }
                    });
                    break;
                }
                case 2: // Rate
                    int prov_id = getIntent().getIntExtra("prov_id",0);
                    int catId = getIntent().getIntExtra("catId",0);
                    Log.i("searchType",String.valueOf(mainSearchType) + "   rate");
                    // Rate search sends an empty name, zero coordinates and the trailing flags 0,
                    // 1; the nearby case sends 1, 0.
                    final SearchResultModel rateSearchModel = new SearchResultModel("",0,0,prov_id,catId,0,1);
                    // Distance replies also carry distance and average rate, so this mode shows
                    // them through nearbyAdapter over the same mList.
                    rv_mAds.setAdapter(nearbyAdapter);
                    // Request data from server
                    DistanceSearch(rateSearchModel,PAGE);

                    // Same paging as the general case but through DistanceSearch; nextUrl is
                    // logged before PAGE is raised.
                    rv_mAds.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Triggered only when new data needs to be appended to the list
                            if (nextUrl == null){
                                // End pagination
                            }else {
                                Log.i("Nexrt",nextUrl);
                                PAGE++;
                                DistanceSearch(rateSearchModel,PAGE);
                                Log.i("NUMBTER",String.valueOf(PAGE));
                            }
                        }
                    });

                    break;
                case 3: // Near By
                    int province_id = getIntent().getIntExtra("prov_id",0);
                    int catogoryId = getIntent().getIntExtra("catId",0);
                    Log.i("searchType",String.valueOf(mainSearchType) + "   near");
                    // This case reads the name from the search_name extra, not from searchName as
                    // in case 1; lat and lon default to 0.0 when absent.
                    String search_name = getIntent().getStringExtra("search_name");
                    double lat = getIntent().getDoubleExtra("lat",0);
                    double lon = getIntent().getDoubleExtra("lon",0);
                    // Nearby search sends the received coordinates along with the trailing flags
                    // 1, 0.
                    final SearchResultModel nearSearchModel = new SearchResultModel(search_name,lat,lon,province_id,catogoryId,1,0);

                    Log.i("latLoj",String.valueOf(lon) + "   " + String.valueOf(lat));
                    Log.i("searchDetails","Search Key >>  privinceId >> " + String.valueOf(province_id) + " service_id  >> " + String.valueOf(catogoryId));
                    rv_mAds.setAdapter(nearbyAdapter);
                    // Trigger Distance Model
                    DistanceSearch(nearSearchModel,PAGE);
                    // Paging for nearby results works as in the rate case, with the same shared
                    // PAGE and nextUrl.
                    rv_mAds.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {
                        @Override
                        public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                            // Triggered only when new data needs to be appended to the list
                            if (nextUrl == null){
                                // End pagination
                            }else {
                                PAGE++;
                                DistanceSearch(nearSearchModel,PAGE);
                                Log.i("NUMBTER",String.valueOf(PAGE));
                            }
                        }
                    });
                    break;
            }
            
        }
    }

    /**
     * Fetches the ads registered to the given device ID and shows them in UserAdsAdapter, or shows
     * the no-ads text when the server reports a false status.
     */
    private void UserAds(final Device_IdModel mUserAds) {
        Log.i("UserAds","Start");
        // A new Retrofit client with a Gson converter is built on every call; the base URL comes
        // from AppConstants.
        Retrofit jorDonRetrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections appConnections = jorDonRetrofit.create(AppConnections.class);
        /**Call connection request from created connection interface file*/
        Call<CategoryAds> userAdsCall = appConnections.UserAdsCall(mUserAds);
        /** Trigger request and receive response to know if success or failed*/
        userAdsCall.enqueue(new retrofit2.Callback<CategoryAds>() {
            @Override
            public void onResponse(Call<CategoryAds> call, Response<CategoryAds> response) {
                // A non-2xx reply only shows the server-error toast; the progress bar and the list
                // visibility are left unchanged.
                if (response.isSuccessful()){
                    Log.i("UserAds","Success");
                    /** check status if True Or False */
                    if (response.body().getStatus().equals(true)){
                        myAds = new ArrayList<>();
                        for (int i = 0;i<response.body().getData().size();i++){
                            Integer adId = response.body().getData().get(i).getId();
                            String name = response.body().getData().get(i).getName();
                            Integer vip = response.body().getData().get(i).getVip();
                            Log.i("UserAdsName",String.valueOf(adId));
                            Integer views = response.body().getData().get(i).getViews();
                            String provinceArabic = response.body().getData().get(i).getProvinceAr();
                            activate = response.body().getData().get(i).getStatus();
                            String provinceEnglish = response.body().getData().get(i).getProvinceEn();
                            String about = response.body().getData().get(i).getAbout();
                            // Only the first image URL is kept, and it stays null when the images
                            // list is empty, so ads without images still get an entry.
                            String adImageUrl = null;
                            if (!response.body().getData().get(i).getImages().isEmpty()){
                                adImageUrl = response.body().getData().get(i).getImages().get(0).getImage();
                            }

                            Favourite_Table_Model adsModel = new Favourite_Table_Model();
                            adsModel.setPlace_id(adId);
                            adsModel.setName(name);
                            adsModel.setPlaceImage(adImageUrl);
                            Log.i("adImageUrl",String.valueOf(adImageUrl));
                            adsModel.setAbout(about);
                            adsModel.setProvince(response.body().getData().get(i).getProvinceId());
                            Log.i("UserAddsProvince",String.valueOf(response.body().getData().get(i).getProvinceId()));

                            myAds.add(adsModel);

                        }

                            progress.setVisibility(View.GONE);
                            rv_mAds.setVisibility(View.VISIBLE);
                            // The adapter takes the reply's data list directly; a true status with
                            // an empty list shows an empty RecyclerView rather than the no-ads
                            // text.
                            UserAdsAdapter adapter = new UserAdsAdapter(MyAdsActivity.this,response.body().getData());
                            rv_mAds.setAdapter(adapter);

                        }else {
                            // A false status hides both the progress bar and the list, then shows
                            // the no-ads text.
                            progress.setVisibility(View.GONE);
                            rv_mAds.setVisibility(View.GONE);
                            noResult.setText(getResources().getString(R.string.noAds));
                            noResult.setVisibility(View.VISIBLE);
                            Log.i("UserAds","StatusFalse");
                        }

                }else {
                    Log.i("UserAds","Connection Failed");

                    /** Show message to user that there is a server error*/
                    Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<CategoryAds> call, Throwable t) {
                /** Show message to user that there is no internet connection*/
                Log.i("UserAds","NoConnection");
                // Network errors or failures reading the reply end here; only the connection toast
                // is shown, and the progress bar stays.
                Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Requests page currentPage of general search results for model and appends any results to
     * mList, which backs searchAdapter.
     */
    public void SearchMethod(final SearchResultModel model , int currentPage) {
        Retrofit jorDonRetrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections appConnections = jorDonRetrofit.create(AppConnections.class);
        /**Call connection request from created connection interface file*/
        Call<SearchResultModel> searchCall = appConnections.SearchCall(model,currentPage);
        /** Trigger request and receive response to know if success or failed*/
        searchCall.enqueue(new retrofit2.Callback<SearchResultModel>() {
            @Override
            public void onResponse(Call<SearchResultModel> call, Response<SearchResultModel> response) {
                if (response.isSuccessful()) {
                    Log.i("SearchCall", "Success");
                    Log.i("SearchCall", String.valueOf(response.body().getStatus()));
                    if (response.body().getStatus().equals(true)) {

                        // nextUrl is overwritten by each successful page, so once the server
                        // returns null for it, the scroll listener stops loading.
                        nextUrl = response.body().getData().getNextPageUrl();
                        // start is the old list size: 10 rows plus 10 new ones gives
                        // notifyItemRangeInserted(10, 10), so the existing rows are not rebound.
                        int start = mList.size();
                        for (int i = 0 ; i < response.body().getData().getData().size();i++){
                            String about = response.body().getData().getData().get(i).getAbout();
                            String adName = response.body().getData().getData().get(i).getName();
                            Integer provinceId = response.body().getData().getData().get(i).getProvinceId();
                            Integer views = response.body().getData().getData().get(i).getViews();
                            Integer adId = response.body().getData().getData().get(i).getId();

                            // Only id, name, about, province, views and images are set on a fresh
                            // Datum; the images list is passed on as the reply holds it.
                            Datum adsData = new Datum();
                            adsData.setId(adId);
                            adsData.setAbout(about);
                            adsData.setName(adName);
                            adsData.setProvinceId(response.body().getData().getData().get(i).getId());
                            adsData.setProvinceId(provinceId);
                            adsData.setViews(views);
                            adsData.setImages(response.body().getData().getData().get(i).getImages());

                            mList.add(adsData);
                        }

                        progress.setVisibility(View.GONE);
                        rv_mAds.setVisibility(View.VISIBLE);
                        // The adapter must be told after the items are appended, or its item count
                        // would not match mList.
                        searchAdapter.notifyItemRangeInserted(start, mList.size() - start);
                        Log.i("SearchCall_resultSize", String.valueOf(mList.size()));
                    } else {
                        // Show status
                        progress.setVisibility(View.GONE);
                        // A false status on any page, later ones included, hides the whole list
                        // and shows the no-result text.
                        rv_mAds.setVisibility(View.GONE);
                        noResult.setText(getResources().getString(R.string.noResult));
                        noResult.setVisibility(View.VISIBLE);
                        Log.i("SearchCall", "No result");
                    }

                } else {
                    Log.i("SearchCall", "Not Success");
                    // A non-2xx reply only shows a toast; mList and nextUrl are left as they were.
                    Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SearchResultModel> call, Throwable t) {
                Log.i("SearchCall", "Failure");
                Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }








    /**
     * Requests page CurrentPAGE of rate or nearby results and appends them to mList for
     * nearbyAdapter; both cases use this method and differ only in the model sent.
     */
    private void DistanceSearch(final SearchResultModel nearSearchModel, int CurrentPAGE){
        Log.i("distaceCheck","started Method");
        /**Request instance*/
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections connections = retrofit.create(AppConnections.class);
        /** Link Connection with interface*/
        Call<DistanceResultModel> mDistance = connections.DistanceResult(nearSearchModel,CurrentPAGE);
        /** start async connection request*/
        mDistance.enqueue(new retrofit2.Callback<DistanceResultModel>() {
            @Override
            public void onResponse(Call<DistanceResultModel> call, Response<DistanceResultModel> response) {
                if (response.isSuccessful()) {
                    Log.i("distaceCheck",  "started Success");

                    /**
                     * Connected to server and status is true */
                    if (response.body().getStatus().equals(true)) {
                        Log.i("distaceCheck", "fe data");
                        Log.i("distaceCheck",String.valueOf(response.body().getData().getData().size()));
                        // As in SearchMethod, the stored next-page URL decides whether scrolling
                        // may load another page.
                        nextUrl = response.body().getData().getNextPageUrl();
                        // start marks where the new rows begin, so only the appended range is
                        // reported to the adapter.
                        int start = mList.size();
                        for (int i = 0;i < response.body().getData().getData().size();i++){
                            Datum adsData = new Datum();
                            adsData.setAbout(response.body().getData().getData().get(i).getAbout());
                            adsData.setId(response.body().getData().getData().get(i).getId());
                            adsData.setName(response.body().getData().getData().get(i).getName());
                            adsData.setProvinceId(response.body().getData().getData().get(i).getProvinceId());
                            adsData.setImages(response.body().getData().getData().get(i).getImages());
                            adsData.setViews(response.body().getData().getData().get(i).getViews());
                            // Besides the general-search fields, each Datum here also takes its
                            // distance and average rate from the reply.
                            adsData.setDistance(response.body().getData().getData().get(i).getDistance());
                            adsData.setAvgRate(response.body().getData().getData().get(i).getAvgRate());
                            // The first image is only logged, and only when the list is non-empty,
                            // since get(0) on an empty list would throw.
                            if (!response.body().getData().getData().get(i).getImages().isEmpty()) {
                                Log.i("distance_image",response.body().getData().getData().get(i).getImages().get(0).getImage());
                            }
                            mList.add(adsData);
                        }
                        Log.i("pagination", String.valueOf(PAGE));
                        progress.setVisibility(View.GONE);
                        rv_mAds.setVisibility(View.VISIBLE);
                        nearbyAdapter.notifyItemRangeInserted(start, mList.size() - start);
                    } // end of status true
                    else {
                        /**
                         * Server return status false, show no result message
                         * */
                        Log.i("distaceCheck", String.valueOf(response.body().getStatus()));
                        // A false status hides the progress bar and the list, then shows the
                        // no-result text, even after earlier pages loaded.
                        progress.setVisibility(View.GONE);
                        rv_mAds.setVisibility(View.GONE);
                        noResult.setText(getResources().getString(R.string.noResult));
                        noResult.setVisibility(View.VISIBLE);

                    }
                    // end of status false

                } // end of isSuccessful

                /**
                 * response isn't success Code : 404 or what further down page response NOT FOUND
                 */
                else {
                    /** make Toast show reason as server error */
                    Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();

                }

            } // end of onResponse

            @Override
            public void onFailure(Call<DistanceResultModel> call, Throwable t) {
                // Logs the throwable's text, then shows the connection toast; the list and the
                // paging state are left as they were.
                Log.i("distance_failure",String.valueOf(t));
                Toast.makeText(MyAdsActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();

            } // end of onFailure
        });
    }
}

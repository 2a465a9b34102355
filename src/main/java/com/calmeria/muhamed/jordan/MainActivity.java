/*
 * Runs the app's main screen. onCreate builds a drawer menu, a tab strip kept in step with a view
 * pager, a web view that replaces the pager on the seventh tab, and an Arabic/English toggle
 * stored in the "lang" preferences. It also reads the device's last known location at start. When
 * permission is missing it asks for it, and onRequestPermissionsResult reads again after a grant
 * and passes the grant on to the fragments. A nonzero latitude leads, through the OneSignal id
 * callback, to OneSignalRegister posting the device id, push id and coordinates to the server.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Adapters.MyPagerAdapter;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.RegisterOneSignal;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.tools.CustomTypefaceSpan;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.LangSupport;
import com.calmeria.muhamed.jordan.tools.AppConstants;
import com.onesignal.OneSignal;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Main screen: a drawer menu, a tab strip synced with a pager, a language toggle, and a location
 * read (at start, or once the permission is granted) that can trigger a server registration.
 */
public class MainActivity extends LangSupport
        implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Tab strip and pager are wired together in onCreate; the selected tab position also drives
     * the web view swap and the back-press behavior.
     */
    TabLayout mTab;
    ViewPager mViewPager;
    /**
     * Shown in place of the pager only while the seventh tab is selected.
     */
    private WebView webView;
    private TextView addAdv,barLang;
    private Locale locale;
    SharedPreferences lanPref;
    SharedPreferences.Editor langEdit;
    AppDataBase dataBase;
    private String Signal_Id;
    LocationManager locationManager;
    /**
     * Last coordinates read by getLocation; both stay 0.0 until a last known location is found,
     * and the getters below return them as they stand.
     */
    double lattitude, longitude;

    public double getLattitude() {
        return lattitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Built in onCreate, so this returns null if called before that.
     */
    public AppDataBase getDataBase() {
        return dataBase;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.splash_backgorunds);
        setContentView(R.layout.activity_main);
        dataBase = new AppDataBase(MainActivity.this);
        // Runs before any view is looked up, so a permission dialog or the GPS toast can appear
        // while the layout is still being wired.
        Get_Location();
        // The crawler swaps the typeface across the content view here; it is run again over the
        // tab strip at the end of onCreate, after the pager and its tabs are set up.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),"fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));
        Toolbar toolbar = findViewById(R.id.toolbar);
        lanPref=getSharedPreferences("lang",MODE_PRIVATE);
        langEdit=lanPref.edit();

        setSupportActionBar(toolbar);
        webView = findViewById(R.id.webView);

        Log.i("language_me",Locale.getDefault().getDisplayLanguage());

        ImageView logoImageView = findViewById(R.id.logo1);
        Animation myanim = AnimationUtils.loadAnimation(this, R.anim.viberate);
        logoImageView.setAnimation(myanim);
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        Resources resources = MainActivity.this.getResources();
        Configuration configuration = resources.getConfiguration();
        // Captured once here; the language toggle compares against this value, not against the
        // stored preference, so it reflects the locale the activity started with.
        locale = configuration.locale;
        Log.i("localLang",locale.getLanguage());
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // With the toggle's own indicator off, the toolbar shows the custom icon picked below and
        // the click listener opens the drawer itself; the toggle stays registered as a drawer
        // listener.
        toggle.setDrawerIndicatorEnabled(false);
        // The icon follows the layout direction, so right-to-left languages get their own image.
        if(getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL)
            toolbar.setNavigationIcon(R.mipmap.ic_mad);
        else {
            toolbar.setNavigationIcon(R.mipmap.ic_navy);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START resolves to the right edge in right-to-left layouts, matching the
                // GravityCompat.START used when the drawer is checked and closed.
                drawer.openDrawer(Gravity.START);
            }
        });
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);

        Menu menu = navigationView.getMenu();

        Typeface font = Typeface.createFromAsset(MainActivity.this.getAssets(), "fonts/JF_Flat_regular.ttf");

        // Each menu title is rebuilt as a SpannableString with a typeface span over its whole
        // length (0 to length), so the drawer items use the same asset font as the rest of the
        // screen.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem mi = menu.getItem(i);

            SpannableString mNewTitle = new SpannableString(mi.getTitle());
            mNewTitle.setSpan(new CustomTypefaceSpan("" , font), 0 , mNewTitle.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mi.setTitle(mNewTitle);
        }
        navigationView.setNavigationItemSelectedListener(this);
        mViewPager = findViewById(R.id.mViewPager);
        mTab = findViewById(R.id.mTabs);
        addAdv = findViewById(R.id.addAdv);
        addAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainActivity.this,AddNewAdvertise.class);
                startActivity(intent);
            }
        });
        barLang = findViewById(R.id.barLang);
        barLang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "ar" and "en" switch; any other starting language makes the tap do nothing.
                // The new choice is written to the "mlang" preference with apply before the
                // activity is restarted.
                if(locale.getLanguage().equals("ar")) {

                    // On Android N and later this branch only stores the choice and recreates the
                    // activity through finish and startActivity(getIntent()); below N, setLocale
                    // also sets the default locale and updates the application resources'
                    // configuration before the same restart.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        langEdit.putString("mlang", "en");
                        langEdit.apply();
                        finish();
                        startActivity(getIntent());
                    } else {
                        langEdit.putString("mlang", "en");
                        langEdit.apply();
                        setLocale("en");
                    }
                }
                else if(locale.getLanguage().equals("en")){

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        langEdit.putString("mlang", "ar");
                        langEdit.apply();
                        finish();
                        startActivity(getIntent());
                    } else {
                        langEdit.putString("mlang", "ar");
                        langEdit.apply();
                        setLocale("ar");
                    }
                }
            }
        });
        // The adapter gets the activity's support fragment manager, the same one whose fragments
        // later receive forwarded permission results.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);
        // The two built-in listeners keep pager and tabs in step both ways: swiping selects the
        // tab, and selecting a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTab));
        mTab.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // the last tab shows the Quran web page instead of the pager
                if (mTab.getSelectedTabPosition() == 6) {
                    mViewPager.setVisibility(View.GONE);
                    webView.setVisibility(View.VISIBLE);
                    WebSettings webSettings = webView.getSettings();
                    webSettings.setJavaScriptEnabled(true);
                    webSettings.setDomStorageEnabled(true);
                    webSettings.setAllowContentAccess(true);
                    webSettings.setLoadsImagesAutomatically(true);
                    webView.setWebViewClient(new WebViewClient());
                    webView.setHorizontalScrollBarEnabled(true);
                    webSettings.setUseWideViewPort(true);
                    webView.loadUrl("http://quran.ksu.edu.sa/m.php?l=ar#aya=1_1");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                mViewPager.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Keeps up to seven pages on each side of the current one alive, so switching among the
        // tabs does not rebuild their fragments.
        mViewPager.setOffscreenPageLimit(7);

        fontChanger.replaceFonts(mTab);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        int tab_position = mTab.getSelectedTabPosition();
        Log.i("tab_position "," Tab position = " + String.valueOf(tab_position));
        // Order matters: an open drawer is closed first; otherwise a tab other than the first
        // sends the pager to page 0, which the page-change listener turns into a tab change; only
        // on the first tab does the default back action run.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if(tab_position != 0){
            mViewPager.setCurrentItem(0);
        }
        else {
            super.onBackPressed();
        }
    }




    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        Intent intent;

        if (id == R.id.nav_terms) {
            intent = new Intent(this, OthersActivity.class);
            intent.putExtra("aType", "terms");
            intent.putExtra("aTitle", getResources().getString(R.string.tx_terms));
            startActivity(intent);
        }
        else if (id == R.id.nav_about) {
            intent = new Intent(this, OthersActivity.class);
            intent.putExtra("aType", "about");
            intent.putExtra("aTitle", getResources().getString(R.string.about_us));
            startActivity(intent);
        }
        else if (id == R.id.nav_pricing) {
            intent = new Intent(this, OthersActivity.class);
            intent.putExtra("aType", "prices");
            intent.putExtra("aTitle", getResources().getString(R.string.pricing));
            startActivity(intent);
        }
        else if (id == R.id.nav_contact) {
            intent = new Intent(this, ContactUs.class);
            startActivity(intent);
        }
        else if (id == R.id.nav_mAds) {
            intent = new Intent(this, MyAdsActivity.class);
            intent.putExtra("act_type", "ads");
            startActivity(intent);
        }
        else if (id == R.id.nav_mFav) {
            intent = new Intent(this, MyAdsActivity.class);
            intent.putExtra("act_type", "fav");
            startActivity(intent);
        }
        else if (id == R.id.nav_links) {
            intent = new Intent(this, OthersActivity.class);
            intent.putExtra("aType", "links");
            intent.putExtra("aTitle", getResources().getString(R.string.importantLinks));
            startActivity(intent);
        }
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Restarts the activity under the given language: the new Locale becomes the JVM default and
     * is pushed into the application resources' configuration, then finish plus
     * startActivity(getIntent()) recreates this screen so its strings reload.
     */
    public void setLocale(String lang){

        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getApplicationContext().getResources().updateConfiguration(config, null);
        MainActivity.this.finish();
        startActivity(getIntent());

    }



    /**
     * Reads the location only when the GPS provider is on; otherwise it shows the turn-on-GPS
     * toast and leaves the coordinates at 0.0, even though getLocation tries the network provider
     * first.
     */
    public void Get_Location() {

        locationManager = (LocationManager) this.getSystemService(LOCATION_SERVICE);
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            Toast.makeText(this, getResources().getString(R.string.turnGps), Toast.LENGTH_SHORT).show();
        } else if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            getLocation();
        }
    }
    public void getLocation() {
        // Proceeds when either fine or coarse permission is held; when neither is, it requests
        // fine location and returns, and the read resumes from onRequestPermissionsResult after a
        // grant.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this
                    , new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}
                    , AppConstants.MY_PERMISSION_FINE_LOCATION);
            return;
        } else {
            // The network provider's cached fix is tried first, and the GPS provider's only when
            // that is null.
            android.location.Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double latti = location.getLatitude();
                double longi = location.getLongitude();
                lattitude = latti;
                longitude = longi;

                // Registration runs only when the latitude is not exactly 0.0, the value the field
                // holds before any read. latti and longi are locals, so the callback below sends
                // the coordinates read here.
                if(lattitude != 0.0) {
                    // The handler stores the OneSignal user id in Signal_Id and, once it has it,
                    // registers the device with the server.
                    OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                        @Override
                        public void idsAvailable(String userId, String registrationId) {
                            Signal_Id = userId;
                            Log.d("debug", "User:" + userId);
                            if (registrationId != null)
                                Log.d("debug", "registrationId:" + registrationId);
                            Log.i("OneSIgnalToken", Signal_Id);
                            // The server request pairs the device's Settings.Secure.ANDROID_ID
                            // with the OneSignal user id and the coordinates.
                            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                            // here we call the server to register the signal id with the server
                            RegisterOneSignal oneSignal = new RegisterOneSignal(android_id, Signal_Id, latti, longi);
                            OneSignalRegister(oneSignal);
                        }

                    });
                }

                Log.i("latom", String.valueOf(lattitude));
                Log.i("lonom", String.valueOf(longitude));

            } else {
                try {
                    // A null cached GPS fix makes getLatitude throw; the catch below turns that
                    // into the toast and leaves the coordinates unchanged.
                    android.location.Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

                    double latti = gpsLocation.getLatitude();
                    double longi = gpsLocation.getLongitude();
                    lattitude = latti;
                    longitude = longi;
                    if(lattitude != 0.0) {
                        OneSignal.idsAvailable(new OneSignal.IdsAvailableHandler() {
                            @Override
                            public void idsAvailable(String userId, String registrationId) {
                                Signal_Id = userId;
                                Log.d("debug", "User:" + userId);
                                if (registrationId != null)
                                    Log.d("debug", "registrationId:" + registrationId);
                                Log.i("OneSIgnalToken", Signal_Id);
                                String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

                                // here we call the server to register the signal id with the server
                                RegisterOneSignal oneSignal = new RegisterOneSignal(android_id, Signal_Id, latti, longi);
                                OneSignalRegister(oneSignal);
                            }

                        });
                        // Unlike the network branch, the coordinates are logged here only when
                        // registration is attempted.
                        Log.i("latom", String.valueOf(lattitude));
                        Log.i("lonom", String.valueOf(longitude));
                    }

                } catch (Exception e) {
                    Toast.makeText(this, "Unable to Trace your location", Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * The location permission that getLocation, and the map tab's getLocation, asked for
     * (MY_PERMISSION_FINE_LOCATION): once granted, the location is read and the grant handed on to
     * the tabs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only this request code with a granted first result continues; a denial or an empty
        // result array (a cancelled request) leaves the location unread and reaches no fragment.
        if (requestCode == AppConstants.MY_PERMISSION_FINE_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getLocation();
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Builds a new Retrofit client on each call against AppConstants.BASE_URL with Gson
     * conversion, and sends the request asynchronously through enqueue, so the caller returns at
     * once.
     */
    private void OneSignalRegister(RegisterOneSignal request){
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppConnections serv = retrofit.create(AppConnections.class);

        Call<RegisterOneSignal> call = serv.RegisterSignalCall(request);

        call.enqueue(new Callback<RegisterOneSignal>() {
            @Override
            public void onResponse(Call<RegisterOneSignal> call, Response<RegisterOneSignal> response) {
                // Success is logged only for an HTTP success whose body status is true; any other
                // response passes without a log, and transport errors go to onFailure.
                if (response.isSuccessful()){
                    if(response.body().getStatus().equals(true)){
                        Log.v("OnceSignalRegister","Success Registration");
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterOneSignal> call, Throwable t) {
                Log.v("OneSignalRegister","Failure");
            }
        });
    }

}

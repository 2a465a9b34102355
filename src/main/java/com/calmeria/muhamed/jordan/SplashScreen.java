/*
 * Shows an animated splash and makes sure the local database holds the province list before moving
 * on to MainActivity. A first run is detected by an empty province table; GetAllCities then
 * downloads the provinces, stores each one and opens MainActivity. Otherwise MainActivity opens
 * after a one-second delay. The dataBase field is shared between onCreate and the download
 * callback, and Back presses are ignored while this screen shows.
 */
package com.calmeria.muhamed.jordan;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.all_provinces.Provinces;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.models.Governments;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SplashScreen extends AppCompatActivity {
    AppDataBase dataBase;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the window background before the layout is inflated lets the splash drawable
        // show from the first frame.
        getWindow().setBackgroundDrawableResource(R.drawable.splash_backgorunds);
        setContentView(R.layout.activity_splash_screen);
        
        ImageView splashImage = findViewById(R.id.splashImage);
        TextView splashText = findViewById(R.id.splashText);
        
        Animation ltr = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.ltr_slide);
        Animation rtl = AnimationUtils.loadAnimation(SplashScreen.this, R.anim.rtl_slide);
        splashImage.setAnimation(ltr);
        splashText.setAnimation(rtl);
        
        dataBase = new AppDataBase(this);
        
        // Provinces are downloaded only on the first run, otherwise continue after a short delay
        if (dataBase.AllProvinces().size() == 0) {
            GetAllCities();
        } else {
            // The Handler is bound to the main thread's looper, so MainActivity starts on the UI
            // thread after 1000 ms, and finish() removes the splash from the back stack.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                
                }
            }, 1000);
            
        }
        
       
    }
    
    /**
     * Downloads every province and inserts each one as a Governments row built from its id, name
     * and English name, in that order.
     */
    public void GetAllCities() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        Call<Provinces> call = connections.GetAllProvinces();
        call.enqueue(new Callback<Provinces>() {
            @Override
            public void onResponse(Call<Provinces> call, Response<Provinces> response) {
                if (response.isSuccessful()) {
                    
                    for (int i = 0; i < response.body().getData().size(); i++) {
                        int province_id = response.body().getData().get(i).getId();
                        String province_name = response.body().getData().get(i).getName();
                        String governorate_name_en = response.body().getData().get(i).getNameEn();
                        Governments governments = new Governments(province_id, province_name, governorate_name_en);
                        // Rows are inserted one at a time; the table was empty when the download
                        // began, so this fills it for later launches.
                        dataBase.InsertProvinces(governments);
                    }
                    // MainActivity is opened only after the loop has written every row.
                    startActivity(new Intent(SplashScreen.this, MainActivity.class));
                    finish();
                } else {
                    // On an HTTP error, and likewise on a network failure below, only a toast
                    // appears and the app stays on the splash. No rows were written, so the next
                    // launch tries the download again.
                    Toast.makeText(SplashScreen.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
                
                
            }
            
            @Override
            public void onFailure(Call<Provinces> call, Throwable t) {
                Toast.makeText(SplashScreen.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
    
    /**
     * Reports true only when a ConnectivityManager exists and its active network is connected; a
     * null manager or no active network gives false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = null;
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
    
    /**
     * The empty body swallows Back, so the user cannot leave the splash before it moves on by
     * itself.
     */
    @Override
    public void onBackPressed() {
    
    }
    
}

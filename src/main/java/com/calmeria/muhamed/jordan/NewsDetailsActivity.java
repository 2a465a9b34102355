/*
 * Shows one news item. The title comes from the newsTitle extra, and newsId (default 0) is sent in
 * a single server request. When the reply succeeds with a true status, Picasso loads the news
 * image and the WebView renders the HTML body. The progress bar is hidden only once the image
 * loads or the request fails. The bar's back button closes the screen, and its add button opens
 * AddNewAdvertise.
 */
package com.calmeria.muhamed.jordan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleNewsModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
* This Activity will show Hot News Details When User Choose News from List
* it will show News Details and Image
*
* Take News Id and Name from Previous Activity
* */
public class NewsDetailsActivity extends AppCompatActivity {
    private ImageView newsImage;
    private WebView newsDetails;
    /**
     * Shown until the image arrives; hidden in Picasso's onSuccess or when the request fails.
     */
    private ProgressBar bar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),"fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));

        //Get News Details From Previous Activity
        String newsName = getIntent().getStringExtra("newsTitle");
        int newsId = getIntent().getIntExtra("newsId",0);

        // Progress Bar
        bar = findViewById(R.id.progress);
        /** Back btn to close current Activity*/
        LinearLayout barBackBtn = findViewById(R.id.barBackBtn);
        /** Add New Ad Button to open Add new Advertise Activity*/
        TextView addNewAdvertiseBtn = findViewById(R.id.addAdBtn);
        /** Page title News Name*/
        TextView title = findViewById(R.id.title_text);
        title.setText(newsName);


        // Back closes only this screen; the add button below opens the new-advertise form over it.
        barBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        addNewAdvertiseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addNewAdvertise = new Intent(NewsDetailsActivity.this,AddNewAdvertise.class);
                startActivity(addNewAdvertise);
            }
        });

        //Load News Details Image
        newsImage = findViewById(R.id.newsImage);
        //Load News Details
        newsDetails = findViewById(R.id.newsDetails);

        // The views are looked up before this call so that the callback can fill them.
        NewsDetails(newsId);

    }

    private void NewsDetails(int newsId) {
        Retrofit jorDonRetrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL).addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections appConnections = jorDonRetrofit.create(AppConnections.class);
        /**Call connection request from created connection interface file*/
        Call<SingleNewsModel> newsCall = appConnections.SingleNewsCall(newsId);
        /** Trigger request and receive response to know if success or failed*/
        newsCall.enqueue(new retrofit2.Callback<SingleNewsModel>() {
            @Override
            public void onResponse(Call<SingleNewsModel> call, Response<SingleNewsModel> response) {
                // The && short-circuits, so body() is only read on a 2xx reply, where Retrofit
                // supplies a parsed body; a failing code or a false status changes nothing, and
                // the progress bar stays visible.
                if (response.isSuccessful()&&response.body().getStatus().equals(true)){
                    // The image view becomes visible only after Picasso reports success; on error
                    // nothing changes, and the bar keeps spinning.
                    Picasso.with(NewsDetailsActivity.this).load(response.body().getData().getImage()).into(newsImage, new com.squareup.picasso.Callback() {
                        @Override
                        public void onSuccess() {
                            bar.setVisibility(View.GONE);
                            newsImage.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    // The about text is rendered as HTML; with a null base URL the WebView uses
                    // about:blank, so relative links or image paths in it won't resolve.
                    newsDetails.loadDataWithBaseURL(null,response.body().getData().getAbout(),"text/html","utf-8",null);

                }
            }

            @Override
            public void onFailure(Call<SingleNewsModel> call, Throwable t) {
                // A network failure hides the bar and shows the connection toast; the image and
                // the text stay empty.
                bar.setVisibility(View.GONE);
                Toast.makeText(NewsDetailsActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }
}

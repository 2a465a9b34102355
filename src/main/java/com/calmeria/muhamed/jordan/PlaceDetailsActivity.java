/*
 * Shows one advertised place: an ad id comes in on the launching intent, the ad's details are
 * fetched over Retrofit, and the reply fills the name, contact links, image slider, rating bar and
 * a map marker. onCreate finds the views and sets most click handlers first. The website, social
 * and email actions, and the data behind the other buttons, only appear once the GetAdDetails
 * callback has run. The map marker needs both that reply and onMapReady. Favourites are toggled in
 * a local SQLite store through AppDataBase, and ratings go out through RatingDiag and Rate, tagged
 * with the device's ANDROID_ID.
 */
package com.calmeria.muhamed.jordan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DefaultSliderView;
import com.daimajia.slider.library.Transformers.AccordionTransformer;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.RatingModel;
import com.calmeria.muhamed.jordan.ConnectionModels.ad_details.AdDetails;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.SqliteDB.Favourite_Table_Model;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;
import com.mzelzoghbi.zgallery.ZGallery;
import com.mzelzoghbi.zgallery.entities.ZColor;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnMapReadyCallback so that getMapAsync in onCreate hands the map to onMapReady.
 */
public class PlaceDetailsActivity extends AppCompatActivity implements OnMapReadyCallback {
    //faves DB
    private AppDataBase dataBase;
    /**
     * Ad being shown: it starts as the intent extra and is later replaced by the id in the server
     * reply.
     */
    private int ad_id;
    /**
     * Null until onMapReady runs; the marker code in the details callback depends on it.
     */
    private GoogleMap map;
    /**
     * Coordinates kept as text from the reply; parsed to doubles only for the map marker and
     * concatenated as-is into the navigation URI.
     */
    private String lat, lon;
    private Bitmap imagebitmap;
    /**
     * ANDROID_ID of this device, sent in each RatingModel.
     */
    private String device_id;
    private SliderLayout sliderLayout;
    private TextView tvPlaceName, tvFacebook, tvWhatsapp, tvEmail, tvTwitter, tvYoutube, tvWebsite, tvPhone, tvViews, tvAbout;
    /**
     * Province and place ids from the reply, copied into a favourite row when the user marks the
     * ad.
     */
    private int place_province, place_id;
    /**
     * Province and category ids as strings, used only to build the share link.
     */
    private String proviceId, catId;
    //RatingDIAlog
    private RatingBar ratingBar;
    /**
     * Rate from the reply, kept so the rating dialog can combine it with the user's choice.
     */
    private float ratingValue;
    //save favourite
    private String imageUrl;
    /**
     * Two icons whose visibility the click handlers swap, so the pair acts as a single favourite
     * toggle.
     */
    private ImageView faveImg, favImg2;
    //buttons of contact
    private LinearLayout btnWhatsapp, btnFacebook, btnYoutube, btnPhone, btnEmail, btnTwitter, btnWebsite, btnShare, btnDirections;
    /**
     * Rating dialog, held in a field so the send button's listener can cancel it.
     */
    private Dialog dialog;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_details);
        //change font
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts(this.findViewById(android.R.id.content));
        // Local favourites store, queried straight away to choose which favourite icon shows
        // first.
        dataBase = new AppDataBase(this);
        int ad_id;
        // Falls back to 0 when the launcher passed no ad_id extra, and that 0 is still requested
        // from the server.
        ad_id = getIntent().getIntExtra("ad_id", 0);
        // The local variable, not the field, is what the listeners below capture. The field can
        // later be replaced by the server id, while the delete-favourite and share handlers keep
        // this intent value.
        this.ad_id = ad_id;
        Log.i("AddIDDD", String.valueOf(ad_id));

        ratingBar = findViewById(R.id.detailsRating);

        // Image slider; slides are only added in the details callback, so it stays empty when the
        // reply has no images.
        sliderLayout = findViewById(R.id.detailsSlider);
        sliderLayout.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        sliderLayout.setPagerTransformer(false, new AccordionTransformer());

        // Reading ANDROID_ID is why onCreate carries the HardwareIds lint suppression.
        device_id = Settings.Secure.getString(this.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        //ADD AD CLICKED
        TextView add = findViewById(R.id.addAdBtn);
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PlaceDetailsActivity.this, AddNewAdvertise.class));
            }
        });
        LinearLayout backBtn = findViewById(R.id.barBackBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnWhatsapp = findViewById(R.id.details_whatsapp);
        btnFacebook = findViewById(R.id.details_facebook);
        btnYoutube = findViewById(R.id.detail_youtube);
        btnPhone = findViewById(R.id.details_phone);
        btnEmail = findViewById(R.id.details_email);
        btnTwitter = findViewById(R.id.details_twitter);
        btnWebsite = findViewById(R.id.details_website);
        btnShare = findViewById(R.id.details_share);
        btnDirections = findViewById(R.id.details_directions);

        LinearLayout rating = findViewById(R.id.ratingClick);
        tvPlaceName = findViewById(R.id.details_tvPlaceName);
        tvWhatsapp = findViewById(R.id.details_tvWhatsapp);
        tvFacebook = findViewById(R.id.details_tvFacebook);
        tvYoutube = findViewById(R.id.details_tvYoutube);
        tvPhone = findViewById(R.id.details_tvPhone);
        tvEmail = findViewById(R.id.details_tvEmail);
        tvTwitter = findViewById(R.id.details_tvTwitter);
        tvWebsite = findViewById(R.id.details_tvWebsite);
        tvViews = findViewById(R.id.details_tvViews);
        tvAbout = findViewById(R.id.details_tvAbout);
        faveImg = findViewById(R.id.favourite_1);
        favImg2 = findViewById(R.id.favourite_2);
        // An ad already stored as a favourite starts with the second icon shown and the first
        // hidden.
        if (dataBase.CheckItemExist(ad_id)) {
            faveImg.setVisibility(View.GONE);
            favImg2.setVisibility(View.VISIBLE);

        }
        btnDirections.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a navigation URI from lat and lon as received; for example, lat "31.9"
                // and lon "35.9" give google.navigation:q=31.9,35.9.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("google.navigation:q=" + lat + "," + lon));
                startActivity(intent);
            }
        });
        // The dialog can be opened before the details load, in which case ad_id is still the
        // intent value.
        rating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RatingDiag();
            }
        });

        btnPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dials only when a phone number was loaded. ACTION_DIAL opens the dialer with the
                // number filled in but does not place the call.
                if (!TextUtils.isEmpty(tvPhone.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tvPhone.getText().toString(), null));
                    startActivity(intent);
                }

            }
        });

        btnWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setText(null) in the callback leaves empty text, so a missing number, or one not
                // yet loaded, launches nothing.
                if (!tvWhatsapp.getText().toString().isEmpty())
                    openWhatsApp(tvWhatsapp.getText().toString());
            }
        });

        faveImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The row is built from whatever the views and fields hold at click time, so
                // clicking before the reply arrives stores blank text, zero ids and a null image.
                faveImg.setVisibility(View.GONE);
                favImg2.setVisibility(View.VISIBLE);
                Favourite_Table_Model tableModel = new Favourite_Table_Model();
                tableModel.setProvince(place_province);
                tableModel.setAbout(tvAbout.getText().toString());
                tableModel.setName(tvPlaceName.getText().toString());
                tableModel.setPlace_id(place_id);
                tableModel.setPlaceImage(imageUrl);
                dataBase.AddFavouite(tableModel);
                dataBase.close();

            }
        });
        favImg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                favImg2.setVisibility(View.GONE);
                faveImg.setVisibility(View.VISIBLE);
                // Deletes by the ad id captured from the intent, not the id later taken from the
                // reply.
                dataBase.DeleteFav(ad_id);
            }
        });

        //map
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives asynchronously in onMapReady, possibly before or after the details
        // reply.
        mapFragment.getMapAsync(this);


        Log.i("AdDetailsId", String.valueOf(ad_id));
        // Starts the request; Retrofit delivers its callback on the main thread, where the views
        // are filled.
        GetAdDetails(ad_id);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share needs the province and category ids from the reply, so the click is
                // ignored until they are set.
                if(proviceId != null && !proviceId.isEmpty()){
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Link is SHARE_URL, province, "/categories/", category, "/ad/", ad id; for
                    // example, province 3, category 7 and ad 42 give SHARE_URL followed by
                    // 3/categories/7/ad/42.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, AppConstants.SHARE_URL+proviceId+"/categories/"+catId+"/ad/"
                            + ad_id);
                    sendIntent.setType("text/plain");
                    startActivity(Intent.createChooser(sendIntent,getResources().getString(R.string.share_text)));

                }
            }
        });
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Only stores the map; camera, type and marker are set in the details callback.
        map = googleMap;
    }

    /**
     * Builds a Retrofit client on each call and requests the ad asynchronously. The callback fills
     * the views, sets the shared fields read by later clicks, and wires the website, social,
     * email, slider and map parts.
     */
    private void GetAdDetails(final int adId) {

        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections appConnections = retrofit.create(AppConnections.class);
        appConnections.AdDetailsCall(adId).enqueue(new retrofit2.Callback<AdDetails>() {
            @Override
            public void onResponse(Call<AdDetails> call, Response<AdDetails> response) {
                // A non-2xx reply shows a server-error toast, while a 2xx reply whose status is
                // not true is only logged.
                if (response.isSuccessful()) {
                    // Status is compared with the Boolean value true, so this branch runs only
                    // when getStatus() yields Boolean.TRUE.
                    if (response.body().getStatus().equals(true)) {


                        Log.i("AdDetails", "StatusTrue");
                        final String name = response.body().getData().getName();
                        final String address = response.body().getData().getAddress();
                        final Integer views = response.body().getData().getViews();
                        final String phone = response.body().getData().getPhone();
                        final String about = response.body().getData().getAbout();
                        lat = response.body().getData().getLat();
                        lon = response.body().getData().getLon();
                        // Only the first image becomes the favourite's picture; an empty list
                        // leaves imageUrl unchanged.
                        if (!response.body().getData().getImages().isEmpty()) {
                            imageUrl = response.body().getData().getImages().get(0).getImage();
                        }
                        //Images gallery
                        final ArrayList<String> pics = new ArrayList<>();
                        //Contact us Data
                        final String email = response.body().getData().getEmail();
                        final String facebook = response.body().getData().getFacebook();
                        final String whatsapp = response.body().getData().getWhatsapp();
                        final String youtube = response.body().getData().getYoutube();
                        final String website = response.body().getData().getWebsite();
                        final String twitter = response.body().getData().getTwitter();

                        // Name and address are joined with " , "; for example, "Cafe" and "Old
                        // Town" show as "Cafe , Old Town".
                        tvPlaceName.setText(name + " , " + address);
                        tvPhone.setText(phone);
                        // From here on the field holds the server's id, which later ratings send.
                        ad_id = response.body().getData().getId();
                        tvViews.setText(String.valueOf(views));
                        // The rate is unboxed through floatValue(), so a null rate throws here and
                        // ends the rest of this callback.
                        ratingBar.setRating(response.body().getData().getRate().floatValue());
                        tvAbout.setText(about);
                        place_province = response.body().getData().getProvinceId();
                        place_id = response.body().getData().getId();
                        ratingValue = response.body().getData().getRate().floatValue();
                        tvWebsite.setText(response.body().getData().getWebsite());
                        proviceId = String.valueOf(response.body().getData().getProvinceId());
                        catId = String.valueOf(response.body().getData().getCategoryId());
                        // Website, social and text setup share one try, so an exception skips the
                        // rest of this block but not the email, slider and map steps after it.
                        try {
                            tvWebsite.setText(website);
                            tvWhatsapp.setText(whatsapp);
                            btnWebsite.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // A null website throws on startsWith and is caught here, so
                                    // the button then does nothing.
                                    try {
                                        if (website.startsWith("https://") || website.startsWith("http://")) {
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                            browserIntent.setData(Uri.parse(website));
                                            startActivity(browserIntent);
                                        } else {
                                            String fullWebsite = "http://" + website;
                                            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                            browserIntent.setData(Uri.parse(fullWebsite));
                                            startActivity(browserIntent);
                                        }

                                    } catch (Exception e) {
                                        Log.i("websiteExceptoion", String.valueOf(e));
                                    }

                                }
                            });
                            Log.i("emaildetails", String.valueOf(email));
                            tvTwitter.setText(twitter);
                            tvFacebook.setText(facebook);
                            tvYoutube.setText(youtube);
                            tvEmail.setText(email);
                            btnFacebook.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    // A null link makes the button do nothing; otherwise it
                                    // follows the same scheme rule as the website button.
                                    if (facebook == null) return;
                                    if (facebook.startsWith("https://") || facebook.startsWith("http://")) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(facebook));
                                        startActivity(browserIntent);
                                    } else {
                                        String fullWebsite = "http://" + facebook;
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(fullWebsite));
                                        startActivity(browserIntent);
                                    }
                                }
                            });
                            btnTwitter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                    if (twitter == null) return;
                                    if (twitter.startsWith("https://") || twitter.startsWith("http://")) {
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(twitter));
                                        startActivity(browserIntent);
                                    } else {
                                        String fullWebsite = "http://" + twitter;
                                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                                        browserIntent.setData(Uri.parse(fullWebsite));
                                        startActivity(browserIntent);
                                    }
                                }
                            });
                        } catch (Exception e) {

                            Log.e("error", String.valueOf(e));
                        }

                        // The listener sits on the email text itself and outside the try above, so
                        // it is set even if that block failed.
                        tvEmail.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (email != null && !email.isEmpty()) {


                                    try {

                                        // ACTION_SENDTO with a mailto: URI targets mail apps; the
                                        // catch covers a device with no app to take it.
                                        Intent intent = new Intent(Intent.ACTION_SENDTO);
                                        intent.setData(Uri.parse("mailto:" + email));

                                        startActivity(intent);
                                    } catch (Exception ex) {
                                        Log.i("error", String.valueOf(ex));

                                    }
                                }
                            }
                        });
                        // Images Slider range
                        if (!(response.body().getData().getImages().size() == 0)) {
                            //Slider Gallery
                            DefaultSliderView.OnSliderClickListener clickListener = new BaseSliderView.OnSliderClickListener() {
                                @Override
                                public void onSliderClick(BaseSliderView slider) {
                                    // Opens a full-screen gallery of every slide URL, titled with
                                    // the place name. The loop below fills pics before any click
                                    // can be handled, because clicks run after this callback
                                    // returns.
                                    ZGallery.with(PlaceDetailsActivity.this, pics)
                                            .setToolbarTitleColor(ZColor.WHITE)
                                            .setGalleryBackgroundColor(ZColor.BLACK)
                                            .setToolbarColorResId(R.color.colorPrimary)
                                            .setTitle(name)
                                            .show();
                                }
                            };

                            // Each image gets a slide and is appended to pics in the same pass, so
                            // slide order matches gallery order.
                            for (int i = 0; i < response.body().getData().getImages().size(); i++) {
                                DefaultSliderView sliderView = new DefaultSliderView(PlaceDetailsActivity.this);
                                pics.add(response.body().getData().getImages().get(i).getImage());
                                sliderView.image(response.body().getData().getImages().get(i).getImage());
                                sliderView.setOnSliderClickListener(clickListener);
                                sliderLayout.addSlider(sliderView);
                                sliderLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                    }
                                });
                            }
                        }

                        //Maping
                        try {
                            // Initialises the Maps factories so that
                            // BitmapDescriptorFactory.fromResource below can run; a failure is
                            // printed and mapping is still attempted.
                            MapsInitializer.initialize(PlaceDetailsActivity.this.getApplicationContext());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            //Set Marker And Move the Camera to specific location .
                            LatLng markerLatLng = new LatLng(Double.valueOf(lat), Double.valueOf(lon));
                            // Zoom 16 frames the spot closely. A null or non-numeric lat or lon
                            // makes Double.valueOf throw, as does a null map if onMapReady has not
                            // run yet, and either case is logged by the catch.
                            CameraUpdate center = CameraUpdateFactory.newLatLngZoom(markerLatLng, 16);
                            map.moveCamera(center);
                            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                            map.addMarker(new MarkerOptions().position(markerLatLng).title(name).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker)));
                        } catch (Exception ex) {
                            Log.i("errorMaping", ex.toString());
                        }
                    } else {
                        Log.i("AdDetails", "StatusFalse");
                    }
                } else {
                    Toast.makeText(PlaceDetailsActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<AdDetails> call, Throwable t) {
                // A network failure is only logged; the user sees no message.
                Log.i("throwww", t.toString());
                Log.i("AdDetails", "FailedConnection");
            }
        });

    }

    //Open WhatsApp
    private void openWhatsApp(String number) {
        try {
            // Targets the com.whatsapp conversation component with a jid of the digits plus
            // "@s.whatsapp.net"; for example, "+1 555-0100" strips to "+15550100". If no such app
            // is installed, startActivity throws and the catch logs it.
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
            startActivity(sendIntent);

        } catch (Exception e) {
            Log.e("main Actioc[ds", "ERROR_OPEN_MESSANGER" + e.toString());
        }
    }

    /**
     * Inflates the rating layout into an AlertDialog with a transparent window and the custom
     * font, shows it, then wires its send button.
     */
    private void RatingDiag() {

        AlertDialog.Builder builder = new AlertDialog.Builder(PlaceDetailsActivity.this);
        View view = getLayoutInflater().inflate(R.layout.diag_rating, null);
        builder.setView(view);
        dialog = builder.create();
        // The window exists once create() has returned, so the background is set before show().
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) view);

        dialog.show();

        Button sendRate = view.findViewById(R.id.sendRateBtn);
        // This RatingBar is looked up in the dialog's own view and is separate from the screen's
        // ratingBar field.
        final RatingBar dialogRatingBar = view.findViewById(R.id.detailsRating);
        sendRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                float ratingFinalResult = dialogRatingBar.getRating();
                Log.i("ratingResult", String.valueOf(ratingFinalResult));
                // The screen's bar changes at once to the loaded rate plus the chosen value,
                // before the server answers.
                ratingBar.setRating(ratingValue + ratingFinalResult);
                // Sends the device id, the chosen value and the field ad_id, which is the server's
                // id once the reply has arrived.
                RatingModel ratingModel = new RatingModel(device_id, ratingFinalResult, ad_id);
                Rate(ratingModel);
                // The dialog closes and the thanks toast shows at once; Rate's outcome is reported
                // separately by its own callback.
                dialog.cancel();
                Toast.makeText(PlaceDetailsActivity.this, getResources().getString(R.string.ratingthnx), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Posts one rating asynchronously with a fresh Retrofit client. Success is only logged, an
     * HTTP error shows a server-error toast, and a network failure shows a check-connection toast.
     */
    public void Rate(final RatingModel rate) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()) //Here we are using the GsonConverterFactory to directly convert json data to object
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        connections.RateCall(rate).enqueue(new retrofit2.Callback<RatingModel>() {
            @Override
            public void onResponse(Call<RatingModel> call, Response<RatingModel> response) {

                if (response.isSuccessful()) {
                    // Here status is compared with the string "true", unlike the Boolean check in
                    // GetAdDetails; any other value is ignored without a message.
                    if (response.body().getStatus().equals("true")) {
                        Log.i("rate_result", "Success");
                    }

                } else {
                    Log.i("rate_result", "Failed");
                    Toast.makeText(PlaceDetailsActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RatingModel> call, Throwable t) {


                Toast.makeText(PlaceDetailsActivity.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }


        });

    }

}

/*
 * Loads an existing ad by the id passed in the launching Intent, fills the form with its details,
 * and sends the edited fields back to the server as a multipart request. Province, service and
 * section are chained spinners: picking a province fetches its services, and picking a service
 * fetches its sections. Each spinner is backed by a name list and an id list kept index for index,
 * with a placeholder id 0 at position 0. The location and the picture come back through
 * onActivityResult, after a runtime permission check. LoadingDialog must run before UpdateAd,
 * because the update callbacks close the progress dialog it creates.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleCat;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.ConnectionModels.ad_details.AdDetails;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.tools.AppTools;
import com.calmeria.muhamed.jordan.tools.FileUtils;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Screen for editing one ad. All server calls are asynchronous Retrofit calls, and their results
 * come back on the main thread into the fields below.
 */
public class EdirAdActivity extends AppCompatActivity {

    /**
     * Three chained selectors. Each spinner's position indexes the matching names/ids list pair,
     * so an adapter must be rebuilt whenever its lists change.
     */
    private Spinner provinceSpinner,serviceSpinner,catsSpinner;
    private LinearLayout socialMediaLinear, showSocialMediaLayout;
    private EditText et_phone, et_email, et_twitter, et_placeName, et_about,et_address;
    private EditText et_facebook,et_whatsapp, et_website, et_youtube;
    private TextView tv_youtube, addAdBtn;
    private ImageView socialMediaarrow;
    private ImageView placeImg,addLocation;
    private AlertDialog dialog;
    private Button btn_register;
    /**
     * Coordinates of the place. They stay 0 (the Java default) until GetAdDetails or the place
     * picker sets them, and the register button treats 0 as "no location chosen".
     */
    private double lat,lon;
    /**
     * Ids sent with the update. GetAdDetails first fills them from the server, and after that each
     * spinner selection overwrites its own id, including with 0 when the placeholder row is
     * chosen.
     */
    int provinceId,serviceId,sectionId;
    /**
     * Server id of the ad being edited. It is read from the "ad_id" extra and defaults to 0 when
     * the extra is missing.
     */
    private int ad_id;
    /**
     * imageUrl is the first image already on the server. deviceId is the secure Android id that is
     * sent with every update.
     */
    private String imageUrl,deviceId;
    private AppDataBase dataBase;
    /**
     * Local picture chosen in this session, from the camera or the gallery. It stays null until
     * the user picks one, and it is what prepareFilePart uploads.
     */
    private Uri imageUri;
    /**
     * Spinner labels, each paired with the id list of the same prefix. For example,
     * provincesNames.get(2) is the label for provincesIds.get(2).
     */
    private List<String> provincesNames,sectionnames,serviceNames;
    private  List<Integer> provincesIds,sectionIds,serviceIds;
    /**
     * Progress dialog created by LoadingDialog and cancelled in both UpdateAd callbacks.
     */
    private AlertDialog progress;



    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edir_ad);
        new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf").replaceFonts(findViewById(android.R.id.content));

        // With no "ad_id" extra the value is 0, and that 0 is sent to both the details and the
        // edit endpoints.
        ad_id = getIntent().getIntExtra("ad_id",0);
        getIntent().getStringExtra("device_id");
        dataBase = new AppDataBase(this);

        TextView title = findViewById(R.id.title_text);
        title.setText(getResources().getString(R.string.newad));

         // The secure Android id is read once here and reused as the device field in UpdateAd.
         deviceId = Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Log.i("device_id",deviceId);



        // Every list gets its placeholder at index 0 with id 0, so spinner position 0 always maps
        // to "nothing chosen". The province lists are filled here from the local database, and the
        // other lists are filled later from the network.
        provincesIds=new ArrayList<>();
        serviceNames=new ArrayList<>();
        serviceIds=new ArrayList<>();
        sectionnames=new ArrayList<>();
        sectionIds=new ArrayList<>();
        provincesNames=new ArrayList<>();
        provincesIds.add(0);
        provincesNames.add(getResources().getString(R.string.chooseProvince));

        // The default locale's display language name is compared with a fixed name. On a match the
        // local names (getName) are used, and otherwise the English names (getEn_name). The ids
        // are the same in both branches.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                provincesNames.add(dataBase.AllProvinces().get(i).getName());
                provincesIds.add(dataBase.AllProvinces().get(i).getId());
            }
        }else {
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                provincesNames.add(dataBase.AllProvinces().get(i).getEn_name());
                provincesIds.add(dataBase.AllProvinces().get(i).getId());
            }
        }

        LinearLayout back = findViewById(R.id.barBackBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showSocialMediaLayout = findViewById(R.id.showSMLinear);

        socialMediaLinear = findViewById(R.id.socialMediaLinear);
        socialMediaarrow = findViewById(R.id.socialMediaarrow);

        et_youtube = findViewById(R.id.et_youtube);
        tv_youtube = findViewById(R.id.tv_youtube);
        addAdBtn = findViewById(R.id.addAdBtn);


        addLocation = findViewById(R.id.addLocation);
        btn_register = findViewById(R.id.btn_register);

        addAdBtn.setVisibility(View.GONE);

        provinceSpinner = findViewById(R.id.provinceSpinner);
        serviceSpinner = findViewById(R.id.serviceSpinner);
        catsSpinner = findViewById(R.id.sectionSpinner);
        placeImg = findViewById(R.id.add_mImg);

        LinearLayout addImg = findViewById(R.id.addImgBtn);


        et_placeName = findViewById(R.id.et_placeName);
        et_address = findViewById(R.id.et_fullAddress);
        et_phone = findViewById(R.id.etPhone);
        et_email = findViewById(R.id.etEmail);
        et_about = findViewById(R.id.et_about);
        et_whatsapp = findViewById(R.id.etWhatsapp);
        et_facebook = findViewById(R.id.et_facebook);
        et_twitter = findViewById(R.id.et_twitter);
        et_website = findViewById(R.id.et_webSite);

        // Runs asynchronously, so the form fields and the ids are filled only after the response
        // arrives, which is after the listeners below are already attached.
        GetAdDetails(ad_id);

        // Header that toggles the social media fields. The arrow icon tracks the state, and
        // opening the section moves focus to the register button.
        showSocialMediaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (socialMediaLinear.getVisibility() == View.VISIBLE) {
                    socialMediaarrow.setImageResource(R.mipmap.ic_down_arrow);
                    socialMediaLinear.setVisibility(View.GONE);
                } else {
                    socialMediaarrow.setImageResource(R.mipmap.ic_up_arrow);
                    socialMediaLinear.setVisibility(View.VISIBLE);
                    socialMediaLinear.animate().translationY(0);
                    btn_register.requestFocus();
                }


            }
        });

        // Picking a location goes through the fine location permission check before the place
        // picker opens.
        addLocation.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                requestPermission();
            }
        });


        // Adding a picture goes through the storage read permission check before the
        // camera/gallery chooser dialog appears.
        addImg.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                requestImagePermission();


            }
        });

        // Only the province spinner gets its adapter here. The service and section adapters are
        // built when their network responses arrive.
        AppTools.SetSpinnerAdapter(this,provinceSpinner,provincesNames,R.layout.custom_spinner);


      // load the categories of the selected service
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Position maps straight into serviceIds, which GetProvinceSecions keeps the same
                // length as serviceNames.
                serviceId = serviceIds.get(position);

                // Id 0 is the placeholder row, so no category request is made until a real service
                // is chosen. The request uses the province currently held in provinceId.
                if (serviceId != 0) {
                    Log.i("catID", String.valueOf(serviceId));

                    GetCategories(provinceId, serviceId);



                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        provinceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking a real province reloads the service list. Picking the placeholder only
                // resets provinceId to 0.
                provinceId = provincesIds.get(position);
                if (provinceId != 0) {

                    Log.i("province_id",String.valueOf(provinceId));
                    GetProvinceSecions(provinceId);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        catsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // No request follows a section choice; the id is just stored for UpdateAd. The
                // placeholder stores 0.
                sectionId = sectionIds.get(position);



            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });







        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order, and only the first failure is reported per tap. Name,
                // description, address and phone are required, then a nonzero latitude and
                // longitude, then an optional WhatsApp format. The update starts only when every
                // check passes.
                if (TextUtils.isEmpty(et_placeName.getText().toString())) {
                    et_placeName.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_about.getText().toString())) {
                    et_about.setError(getResources().getString(R.string.fieldRequired));

                } else if (TextUtils.isEmpty(et_address.getText().toString())) {
                    et_address.setError(getResources().getString(R.string.fieldRequired));
                }else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    et_phone.setError(getResources().getString(R.string.fieldRequired));

                } else if (lat == 0) {
                    Toast.makeText(EdirAdActivity.this, R.string.locationNeeded, Toast.LENGTH_SHORT).show();
                } else if (lon == 0) {
                    Toast.makeText(EdirAdActivity.this, R.string.locationNeeded, Toast.LENGTH_SHORT).show();
                } else if (lon == 0) {
                    Toast.makeText(EdirAdActivity.this, R.string.locationNeeded, Toast.LENGTH_SHORT).show();

            }else if (!et_whatsapp.getText().toString().isEmpty() && (!et_whatsapp.getText().toString().startsWith("079")
                    && !et_whatsapp.getText().toString().startsWith("077")
                    && !et_whatsapp.getText().toString().startsWith("078")
                    || et_whatsapp.getText().toString().length() != 10)){
                    et_whatsapp.setError(getResources().getString(R.string.whatno_error));

            }else {

                    // The dialog must exist before UpdateAd, because both of its callbacks call
                    // progress.cancel().
                    LoadingDialog(getResources().getString(R.string.updatingAd));

                    UpdateAd(imageUri);

                }
            }
        });



    }

    /**
     * Fetches one ad and copies its fields into the form, its ids into
     * provinceId/sectionId/serviceId, its coordinates into lat/lon, and its first image into
     * placeImg. A failed HTTP status shows a server error toast. A connection failure is only
     * logged.
     */
    private void GetAdDetails(int ad_id) {
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections connections = retro.create(AppConnections.class);

      connections.AdDetailsCall(ad_id).enqueue(new Callback<AdDetails>() {
          @Override
          public void onResponse(Call<AdDetails> call, Response<AdDetails> response) {

              if (response.isSuccessful()){

                  // A response with a false status changes nothing on the form.
                  if (response.body().getStatus().equals(true)){

                      String name,phone,about,email,facebook,whatsapp,youtube,twitter,website,latText,lonText,address;

                      name =response.body().getData().getName();
                      address =response.body().getData().getAddress();
                      phone =response.body().getData().getPhone();
                      about =response.body().getData().getAbout();
                      latText =response.body().getData().getLat();
                      lonText =response.body().getData().getLon();

                      // These ids are held until the matching spinner selection replaces them. The
                      // spinners are not moved to these values here.
                      provinceId =response.body().getData().getProvinceId();
                      sectionId =response.body().getData().getCategoryId();
                      serviceId =response.body().getData().getService_id();
                      // Only the first image is shown. Its URL is kept in imageUrl, and a server
                      // image is not uploaded again.
                      if (!response.body().getData().getImages().isEmpty()){
                          placeImg.setPadding(1,1,1,1);
                          imageUrl=response.body().getData().getImages().get(0).getImage();
                      Picasso.with(EdirAdActivity.this).load(imageUrl).into(placeImg);
                      }

                      email =response.body().getData().getEmail();
                      facebook =response.body().getData().getFacebook();
                      whatsapp =response.body().getData().getWhatsapp();
                      youtube =response.body().getData().getYoutube();

                      website =response.body().getData().getWebsite();
                      twitter =response.body().getData().getTwitter();





                      et_about.setText(about);
                      et_address.setText(address);
                      et_email.setText(email);
                      et_placeName.setText(name);
                      et_facebook.setText(facebook);
                      et_youtube.setText(youtube);
                      et_website.setText(website);
                      // WhatsApp numbers are stored with a leading 962 and shown with a leading 0.
                      // For example, "962791234567" becomes "0791234567", and null becomes an
                      // empty field.
                      et_whatsapp.setText(whatsapp == null ? "" : whatsapp.replaceFirst("^962", "0"));
                      et_phone.setText(phone);
                      et_twitter.setText(twitter);


                      // The coordinates come back as text and are parsed to doubles, which lets
                      // the location check pass without opening the picker.
                      EdirAdActivity.this.lat=Double.valueOf(latText);
                      EdirAdActivity.this.lon=Double.valueOf(lonText);


                  }


              }else {

                  // A non-2xx response leaves the form as it is and only shows a toast.
                  Toast.makeText(EdirAdActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();

              }

          }

          @Override
          public void onFailure(Call<AdDetails> call, Throwable t) {
            // A connection failure leaves the form empty, with no message to the user.
            Log.i("AdDetails","FailedConnection");
          }
      });

    }

    /**
     * Back first closes an open social media section, and only a second press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (socialMediaLinear.getVisibility() == View.VISIBLE) {
            socialMediaarrow.setImageResource(R.mipmap.ic_down_arrow);
            socialMediaLinear.animate().translationY(0);
            socialMediaLinear.setVisibility(View.GONE);
        } else super.onBackPressed();
    }

    /**
     * Opens the place picker when fine location is granted. Otherwise, on Android M and later, it
     * asks for the permission, and the answer is handled in onRequestPermissionsResult. Picker
     * build failures are only printed.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, AppConstants.MY_PERMISSION_FINE_LOCATION);
            }
        } else {
            checkGooglePlayServices();
            PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
            try {
                startActivityForResult(intentBuilder.build(this), AppConstants.PLACE_PICKER_REQUEST);
            } catch (GooglePlayServicesRepairableException e) {
                e.printStackTrace();
            } catch (GooglePlayServicesNotAvailableException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows the Play services error dialog for a missing, disabled or outdated installation. It
     * does not stop the caller, so the picker launch is still attempted afterwards.
     */
    private void checkGooglePlayServices() {
        int googlePlayAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(EdirAdActivity.this);
        switch (googlePlayAvailable) {
            case ConnectionResult.SERVICE_MISSING:
                //services missing
                GoogleApiAvailability.getInstance().getErrorDialog(EdirAdActivity.this, ConnectionResult.SERVICE_MISSING, 0).show();
                break;
            case ConnectionResult.SERVICE_DISABLED:
                //service disabled
                GoogleApiAvailability.getInstance().getErrorDialog(EdirAdActivity.this, ConnectionResult.SERVICE_DISABLED, 0).show();
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                //update required
                GoogleApiAvailability.getInstance().getErrorDialog(EdirAdActivity.this, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, 0).show();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a dismissed request answers with no result
        if (grantResults.length == 0) return;
        // The request code tells which flow asked: location leads to the place picker, and image
        // access leads to the chooser dialog. A denial in either flow closes the screen.
        switch (requestCode) {
            case AppConstants.MY_PERMISSION_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "This app requires location permissions to be granted", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    checkGooglePlayServices();
                    PlacePicker.IntentBuilder intentBuilder = new PlacePicker.IntentBuilder();
                    try {
                        startActivityForResult(intentBuilder.build(this), AppConstants.PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    }
                }
                break;
            // Answer to the storage permission request made in requestImagePermission.
            case AppConstants.ACCESS_IMAGE_PERMISSION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "This app requires location permissions to be granted", Toast.LENGTH_LONG).show();
                    finish();
                } else {

                    AddImagDiag();

                }

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Place picker result. Nothing changes if the user cancelled.
        if (requestCode == AppConstants.PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(EdirAdActivity.this, data);
                // Only a place without attributions is accepted. It sets lat/lon and replaces the
                // address text with the picked place's address.
                if (place.getAttributions() == null) {
                    lat = place.getLatLng().latitude;
                    lon = place.getLatLng().longitude;
                    String address = place.getAddress().toString();
                    et_address.setText(address);
                    Log.i("Address", lat + " + " + lon + " + " + address);

                } else {
                     Toast.makeText(this,"برجاء تحديد العنوان",Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == AppConstants.CAMERA_REQUEST_CODE) {
            // The camera intent is started without an output URI, so the picture arrives as a
            // small bitmap in the "data" extra. It is then saved to the media store to get a URI
            // that can be uploaded.
            if (resultCode == RESULT_OK && data != null) {

                Bitmap bp=(Bitmap) data.getExtras().get("data");

                placeImg.setPadding(0,0,0,0);
                placeImg.setImageBitmap(bp);
                imageUri = getImageUri(EdirAdActivity.this,bp);
                Log.i("imageurlCam",String.valueOf(imageUri));

            }
        } else if (requestCode == AppConstants.GALLERY_REQUEST_CODE) {

            if (resultCode == RESULT_OK && data != null) {

                // A gallery pick already returns a content URI, so it is used directly as the
                // upload source.
                Uri selectedImage = data.getData();

                placeImg.setPadding(0, 0, 0, 0);
                placeImg.setImageURI(selectedImage);
                imageUri = selectedImage;
                Log.i("imageurlGal", String.valueOf(imageUri));

            }
        }
    }

    /**
     * Builds and shows the camera/gallery chooser. Each button starts an activity for a result and
     * then cancels the dialog. The picture itself is handled in onActivityResult by request code.
     */
    private void AddImagDiag() {
        AlertDialog.Builder builder = new AlertDialog.Builder(EdirAdActivity.this);
        View view = getLayoutInflater().inflate(R.layout.diag_choose_img, null);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        Animation ltrAnim = AnimationUtils.loadAnimation(this, R.anim.ltr_slide);
        view.startAnimation(ltrAnim);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        dialog.show();
        view.startAnimation(ltrAnim);

        LinearLayout galleryBtn = view.findViewById(R.id.diag_galleryBtn);
        LinearLayout cameraBtn = view.findViewById(R.id.diag_cameraBtn);

        // Opens the system picker over external image media, and the result comes back under
        // GALLERY_REQUEST_CODE.
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, AppConstants.GALLERY_REQUEST_CODE);
                dialog.cancel();

            }
        });

        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent camera_intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // start the Open Camera application using the Intent
                startActivityForResult(camera_intent, AppConstants.CAMERA_REQUEST_CODE);
                dialog.cancel();


            }
        });


    }

    /**
     * Same pattern as requestPermission, but for READ_EXTERNAL_STORAGE: the chooser opens at once
     * when granted, and otherwise only after the permission answer.
     */
    private void requestImagePermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, AppConstants.ACCESS_IMAGE_PERMISSION);
            }
        } else {

          AddImagDiag();

        }
    }

    /**
     * Sends every form field, the three ids, the coordinates, the device id and an optional image
     * part as a multipart edit request. The screen closes only when the JSON response has status
     * true. Other outcomes show a toast and leave the form open for another try.
     */
    public void UpdateAd(Uri imageUri){

        Log.i("aboOmel5ra","province_id >> "+String.valueOf(provinceId)+"  service_id  >> "+String.valueOf(serviceId)+"  cat_id >>> "+String.valueOf(sectionId));

        String ad_id_str= String.valueOf(ad_id);
        String placeName = et_placeName.getText().toString();
        String address = et_address.getText().toString();
        String phone = et_phone.getText().toString();
        String email = et_email.getText().toString();
        String about = et_about.getText().toString();
        // The first "0" becomes "962", reversing the change made on load. For example,
        // "0791234567" becomes "962791234567", and an empty field stays empty.
        String whatsapp = et_whatsapp.getText().toString().replaceFirst("0", "962");
        String facebook = et_facebook.getText().toString();
        String twitter = et_twitter.getText().toString();
        String youtube = et_youtube.getText().toString();
        String webSite = et_website.getText().toString();



        // Every text value is sent as its own form-data part with the multipart form media type.
        RequestBody ad_id_body=RequestBody.create(MultipartBody.FORM,ad_id_str);
        RequestBody placeNameBody = RequestBody.create(MultipartBody.FORM, placeName);
        RequestBody AddressBody = RequestBody.create(MultipartBody.FORM, address);
        RequestBody PhoneBody = RequestBody.create(MultipartBody.FORM, phone);
        RequestBody EmailBody = RequestBody.create(MultipartBody.FORM, email);
        RequestBody AboutBody = RequestBody.create(MultipartBody.FORM, about);
        RequestBody WhatsappBody = RequestBody.create(MultipartBody.FORM, whatsapp);
        RequestBody FaceBody = RequestBody.create(MultipartBody.FORM, facebook);
        RequestBody TwitterBody = RequestBody.create(MultipartBody.FORM, twitter);
        RequestBody YouTubeBody = RequestBody.create(MultipartBody.FORM, youtube);
        RequestBody WebSiteBody = RequestBody.create(MultipartBody.FORM, webSite);

        RequestBody provinceIdBody = RequestBody.create(MultipartBody.FORM,String.valueOf(provinceId));
        RequestBody catIdBody = RequestBody.create(MultipartBody.FORM,String.valueOf(sectionId));
        Log.i("connection_catId", String.valueOf(sectionId));

        RequestBody latBody = RequestBody.create(MultipartBody.FORM,String.valueOf(lat));
        RequestBody lonBody = RequestBody.create(MultipartBody.FORM,String.valueOf(lon));
        RequestBody deviceIDBody = RequestBody.create(MultipartBody.FORM,deviceId);


        // The image part is null when prepareFilePart cannot resolve a file from imageUri.
        MultipartBody.Part filePart = prepareFilePart("images",imageUri);




        // A new Retrofit client is built for each call, in the same way as the other request
        // methods here.
        Retrofit retro = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections connections = retro.create(AppConnections.class);


        connections.EditAd(ad_id_body,placeNameBody,EmailBody,TwitterBody,FaceBody,WhatsappBody,YouTubeBody,WebSiteBody,
                AddressBody,PhoneBody,lonBody,latBody,catIdBody,deviceIDBody,
                filePart,AboutBody,provinceIdBody).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                // The progress dialog is closed first, whatever the outcome.
                progress.cancel();

                if (response.isSuccessful()){

                    try {
                        String res = response.body().string();
                        Log.i("omelresponse",res);



                        JSONObject obj = new JSONObject(res);
                        // A body that cannot be read or parsed as JSON, or that lacks "status",
                        // lands in the catch blocks below and shows the server error toast.
                        Boolean status = Boolean.valueOf(obj.getBoolean("status"));

                        if (status.equals(true)){

                            Toast.makeText(EdirAdActivity.this,getResources().getString(R.string.successfullyUpdated),Toast.LENGTH_SHORT).show();
                            finish();


                        }else {

                            Toast.makeText(EdirAdActivity.this,getResources().getString(R.string.serverError),Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(EdirAdActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(EdirAdActivity.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    }


                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure keeps the form as it is, so the user can tap register again.
                progress.cancel();
                Toast.makeText(EdirAdActivity.this,getResources().getString(R.string.check_connection),Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Turns a content URI into an upload part named partName. It returns null when FileUtils finds
     * no file. Otherwise the media type comes from the content resolver and the file name from the
     * resolved file.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        File file = FileUtils.getFile(this,fileUri);

        if (file == null){

            return null;

        }else {

            // create RequestBody instance from file
            RequestBody requestFile =
                    RequestBody.create(
                            MediaType.parse(getContentResolver().getType(fileUri)),
                            file
                    );

            // MultipartBody.Part is used to send also the actual file name
            return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        }
    }

    /**
     * Saves the bitmap to the media store under the title "Title" and returns the content URI that
     * insertImage reports.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }


    /**
     * Fetches the services of one province and rebuilds serviceIds/serviceNames with the
     * placeholder at index 0, then resets the service spinner's adapter. A false status shows a
     * toast, and a connection failure is ignored.
     */
    public void GetProvinceSecions(int province_id){


        Retrofit retro = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build();
        AppConnections connections = retro.create(AppConnections.class);
        Call<SingleProvince> call = connections.GetSinglePovince(province_id);

        call.enqueue(new Callback<SingleProvince>() {
            @Override
            public void onResponse(Call<SingleProvince> call, Response<SingleProvince> response) {

                if (response.isSuccessful()){

                    if (response.body().getStatus().equals(true)){

                        // Both lists are cleared and refilled together, so that position i in the
                        // spinner still maps to serviceIds.get(i).
                        serviceIds.clear();
                        serviceNames.clear();
                        serviceIds.add(0);
                        serviceNames.add(getResources().getString(R.string.selectSection));


                        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {

                            for (int i = 0; i < response.body().getData().size(); i++) {
                                serviceNames.add(response.body().getData().get(i).getName());
                                serviceIds.add(response.body().getData().get(i).getId());
                            }

                        }else {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                serviceNames.add(response.body().getData().get(i).getNameEn());
                                serviceIds.add(response.body().getData().get(i).getId());
                            }
                        }

                        // Replacing the adapter is what makes the new list visible. The section
                        // spinner keeps its old items until a service is picked.
                        AppTools.SetSpinnerAdapter(EdirAdActivity.this,serviceSpinner,serviceNames,R.layout.custom_spinner);

                    }else {
                        Toast.makeText(EdirAdActivity.this,"No Services Available",Toast.LENGTH_SHORT).show();
                    }


                }else {
                    Toast.makeText(EdirAdActivity.this,getResources().getString(R.string.serverError),Toast.LENGTH_SHORT).show();
                }
            }

            // Failure is silent, so the service spinner keeps its previous entries.
            @Override
            public void onFailure(Call<SingleProvince> call, Throwable t) {

            }
        });




    }

    /**
     * Creates and shows a transparent dialog with a rotating image and the given text, and stores
     * it in progress for the caller's callbacks to cancel. Each call replaces the field with a new
     * dialog.
     */
    public void LoadingDialog(String text){

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view  = getLayoutInflater().inflate(R.layout.dialog_custom_progress,null);
        builder.setView(view);
        progress =  builder.create();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),"fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup)view);
        Animation ltrAnim = AnimationUtils.loadAnimation(this,R.anim.ltr_slide);
        view.startAnimation(ltrAnim);
        progress.show();

        ImageView transImg = view.findViewById(R.id.transImg);
        TextView tv_dText = view.findViewById(R.id.dText);
        tv_dText.setText(text);

        Animation RotateCenter= AnimationUtils.loadAnimation(this, R.anim.rotate);
        // The rotate animation is attached to the image so it spins while the request is in
        // progress.
        transImg.setAnimation(RotateCenter);
    }




    /**
     * Fetches the sections for a province/service pair and rebuilds sectionIds/sectionnames with
     * the placeholder 0 first, choosing local or English names by the same display-language test
     * used elsewhere. A false status, an HTTP error or a connection failure leaves the lists
     * unchanged.
     */
    private void GetCategories(int province_id,int service_id) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections api = retrofit.create(AppConnections.class);


        Call<SingleCat> call =api.CatsCall(province_id,service_id);

        call.enqueue(new Callback<SingleCat>() {
            @Override
            public void onResponse(Call<SingleCat> call, Response<SingleCat> response) {
                if (response.isSuccessful()){

                    if (response.body().getStatus().equals(true)){

                        // The lists are reset before they are filled, so repeated service choices
                        // do not add to old entries, and index i stays aligned with
                        // sectionIds.get(i).
                        sectionnames.clear();
                        sectionIds.clear();
                        sectionnames.add(getResources().getString(R.string.selcetSection));
                        sectionIds.add(0);

                        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {

                            for (int i = 0; i < response.body().getData().size(); i++) {
                                sectionnames.add(response.body().getData().get(i).getName());
                                sectionIds.add(response.body().getData().get(i).getId());
                            }

                            AppTools.SetSpinnerAdapter(EdirAdActivity.this,catsSpinner,sectionnames,R.layout.custom_spinner);
                        }else {
                            sectionnames.clear();
                            sectionIds.clear();
                            sectionnames.add(getResources().getString(R.string.selcetSection));
                            sectionIds.add(0);
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                sectionnames.add(response.body().getData().get(i).getNameEn());
                                sectionIds.add(response.body().getData().get(i).getId());
                            }

                            AppTools.SetSpinnerAdapter(EdirAdActivity.this,catsSpinner,sectionnames,R.layout.custom_spinner);



                        }

                    }


                }
            }

            // On failure the section spinner keeps whatever items it had.
            @Override
            public void onFailure(Call<SingleCat> call, Throwable t) {

            }
        });


    }

}

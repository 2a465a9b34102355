/*
 * Runs a form screen that collects a place's details, a map location, an optional photo and a
 * province, service and section choice, then uploads them all as one multipart request. Choosing a
 * province fetches that province's services, and choosing a service fetches the sections for that
 * province and service pair. Each of those replies refills the next spinner from parallel name and
 * id lists whose index 0 is a placeholder with id 0. Location and image each pass a runtime
 * permission check, then start an activity for a result, and the answer lands in onActivityResult,
 * which keeps it in fields. The submit button validates fields in a fixed order, shows the loading
 * dialog, then calls AddNewAdd, whose callbacks close that dialog.
 */
package com.calmeria.muhamed.jordan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.CheckBox;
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
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.tools.AppTools;
import com.calmeria.muhamed.jordan.tools.FileUtils;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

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
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Keeps all form state in fields, so that spinner listeners, permission results and activity
 * results, which arrive at different times, can all feed the final upload.
 */
public class AddNewAdvertise extends AppCompatActivity {
    private EditText et_placeName, et_address, et_email, et_phone, et_about, et_whatsapp, et_facebook, et_twitter, et_website, et_youtube;
    private TextView tv_youtube, addAdBtn;
    private Spinner provincesSpineer, serviceSpinner, catsSpinner;
    private CheckBox chk_rules;
    private LinearLayout socialMediaLinear, addImg, showSMLinear, backbtn;
    private ImageView socialMediaarrow, placeImg, addLocation;
    private Button btn_register;

    /**
     * progress is the loading dialog shown during the upload; dialog is the chooser for the photo
     * source.
     */
    private AlertDialog progress, dialog;

    /**
     * Each id list runs parallel to its name list: spinner position i maps to ids.get(i), and id 0
     * at position 0 marks the placeholder entry.
     */
    private List<Integer> provincesIds, serviceIds, sectionIds;
    private List<String> provincesNames, serviceNames, sectionnames;

    /**
     * Zero means nothing has been chosen yet. Each value is read from the id list at the spinner's
     * selected position, and the submit check rejects any that are still zero.
     */
    int provinceId, sectionId, serviceId;
    /**
     * lat and lon stay null until a place is picked, and TextUtils.isEmpty counts null as empty,
     * so submission is blocked until then.
     */
    private String deviceId, lat, lon, mAddress;
    /**
     * Stays null until a photo is taken or picked; the upload passes whatever it holds to
     * prepareFilePart.
     */
    private Uri imageUri;

    private AppDataBase dataBase;

    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_advertise);
        // Applies the bundled font to every view under the content root; each inflated dialog view
        // gets the same treatment later.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        View rootView = findViewById(android.R.id.content);
        fontChanger.replaceFonts((ViewGroup) rootView);
        dataBase = new AppDataBase(this);

        TextView pageTitle = findViewById(R.id.title_text);
        pageTitle.setText(getResources().getString(R.string.newad));
        TextView termsText = findViewById(R.id.termsText);
        termsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shared info screen with extras that select the terms content and its
                // title.
                Intent i = new Intent(AddNewAdvertise.this, OthersActivity.class);
                i.putExtra("aType", "terms");
                i.putExtra("aTitle", getResources().getString(R.string.tx_terms));
                startActivity(i);
            }
        });

        // The secure Android id is read once here and sent as a form part in AddNewAdd.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("device_id",deviceId);
        provincesIds = new ArrayList<>();
        serviceNames = new ArrayList<>();
        serviceIds = new ArrayList<>();
        sectionnames = new ArrayList<>();
        sectionIds = new ArrayList<>();
        provincesNames = new ArrayList<>();

        // The placeholder is seeded first so that province index 0 maps to id 0 and the loops
        // below append real entries from index 1.
        provincesIds.add(0);
        provincesNames.add(getResources().getString(R.string.chooseProvince));
        // The device's display language name is compared with a fixed Arabic-script literal to
        // choose the name column. Any other language uses the English name; the ids are the same
        // either way.
        String language = Locale.getDefault().getDisplayLanguage();
        if (language.equals("العربية")) {
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                provincesNames.add(dataBase.AllProvinces().get(i).getName());
                provincesIds.add(dataBase.AllProvinces().get(i).getId());
            }
        } else {
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                provincesNames.add(dataBase.AllProvinces().get(i).getEn_name());
                provincesIds.add(dataBase.AllProvinces().get(i).getId());
            }
        }

        backbtn = findViewById(R.id.barBackBtn);
        backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toolbar back button closes the screen directly, without the panel check that
                // onBackPressed makes.
                AddNewAdvertise.this.finish();
            }
        });
        showSMLinear = findViewById(R.id.showSMLinear);
        socialMediaLinear = findViewById(R.id.socialMediaLinear);
        socialMediaarrow = findViewById(R.id.socialMediaarrow);
        et_youtube = findViewById(R.id.et_youtube);
        tv_youtube = findViewById(R.id.tv_youtube);

        addAdBtn = findViewById(R.id.addAdBtn);
        addLocation = findViewById(R.id.addLocation);
        btn_register = findViewById(R.id.btn_register);
        // The extra add button is hidden on this screen; submission goes through btn_register.
        addAdBtn.setVisibility(View.GONE);
        provincesSpineer = findViewById(R.id.provinceSpinner);
        serviceSpinner = findViewById(R.id.serviceSpinner);
        catsSpinner = findViewById(R.id.sectionSpinner);
        chk_rules = findViewById(R.id.cb_agreement);
        placeImg = findViewById(R.id.add_mImg);
        addImg = findViewById(R.id.addImgBtn);
        et_placeName = findViewById(R.id.et_placeName);
        et_address = findViewById(R.id.et_fullAddress);
        et_phone = findViewById(R.id.etPhone);
        et_email = findViewById(R.id.etEmail);
        et_about = findViewById(R.id.et_about);
        et_whatsapp = findViewById(R.id.etWhatsapp);
        et_facebook = findViewById(R.id.et_facebook);
        et_twitter = findViewById(R.id.et_twitter);
        et_website = findViewById(R.id.et_webSite);

        et_facebook.setHint("https://www.facebook.com/....");

        // Toggles the social links panel and swaps its arrow icon; when the panel opens, focus
        // moves to the register button.
        showSMLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
        // The location flow starts with the permission check, which either asks for permission or
        // opens the place picker at once.
        addLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestPermission();
            }
        });
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestImagePermission();
            }
        });

        // Only the province spinner is filled up front, from local data; the service and section
        // spinners are filled later by network callbacks.
        AppTools.SetSpinnerAdapter(this, provincesSpineer, provincesNames, R.layout.custom_spinner);

        // Selecting a real service asks for the sections of the current province and that service,
        // so provinceId must already be set by the province spinner. The placeholder at index 0
        // only resets serviceId to 0.
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                serviceId = serviceIds.get(i);
                if (serviceId != 0) {
                    Log.i("catID", String.valueOf(serviceId));
                    GetCategories(provinceId, serviceId);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Selecting a real province fetches its services. Picking the placeholder sets provinceId
        // to 0, which makes the submit check fail, and sends no request.
        provincesSpineer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                provinceId = provincesIds.get(i);
                if (provinceId != 0) {
                    Log.i("province_id", String.valueOf(provinceId));
                    GetProvinceSecions(provinceId);


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The last spinner in the chain only records the chosen section id; index 0 gives 0, which
        // submit rejects.
        catsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                sectionId = sectionIds.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        // Checks run top to bottom and stop at the first failure, so each click reports one
        // problem only. The order is name, about, address, phone, location, province, service,
        // section, the rules checkbox, then WhatsApp.
        btn_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et_placeName.getText().toString())) {
                    et_placeName.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_about.getText().toString())) {
                    et_about.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_address.getText().toString())) {
                    et_address.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    et_phone.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(lat)) {
                    Toast.makeText(AddNewAdvertise.this, R.string.locationNeeded, Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(lon)) {
                    Toast.makeText(AddNewAdvertise.this, R.string.locationNeeded, Toast.LENGTH_SHORT).show();
                } else if (provinceId == 0) {
                    Toast.makeText(AddNewAdvertise.this, "Choose Province", Toast.LENGTH_SHORT).show();
                } else if (serviceId == 0) {
                    Toast.makeText(AddNewAdvertise.this, "Choose Service", Toast.LENGTH_SHORT).show();
                } else if (sectionId == 0) {
                    Toast.makeText(AddNewAdvertise.this, "Choose Section", Toast.LENGTH_SHORT).show();
                } else if (!chk_rules.isChecked()) {
                    chk_rules.setError("");
                    Toast.makeText(AddNewAdvertise.this, "Rules", Toast.LENGTH_SHORT).show();
                } else if (!et_whatsapp.getText().toString().isEmpty() && (!et_whatsapp.getText().toString().startsWith("079") &&
                        !et_whatsapp.getText().toString().startsWith("077") && !et_whatsapp.getText().toString().startsWith("078") ||
                        et_whatsapp.getText().toString().length() != 10)) {
                    // WhatsApp is optional. Because && binds tighter than ||, a non-empty value
                    // fails when it has none of the prefixes 079, 077 or 078, or when its length
                    // is not 10. For example, 0791234567 passes, 0761234567 fails the prefix test
                    // and 079123 fails the length test.
                    et_whatsapp.setError(getResources().getString(R.string.whatno_error));
                } else {
                    // The dialog must exist before the upload starts, because both upload
                    // callbacks cancel the progress field.
                    LoadingDialog(getResources().getString(R.string.uploadingAdd));
                    AddNewAdd(imageUri);
                }
            }
        });
    }

    /**
     * Back first collapses an open social links panel; only a press with the panel closed leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (socialMediaLinear.getVisibility() == View.VISIBLE) {
            socialMediaarrow.setImageResource(R.mipmap.ic_down_arrow);
            socialMediaLinear.animate().translationY(0);
            socialMediaLinear.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * If permission is already held, the picker launches at once. Otherwise, on API 23 and up, a
     * request is made and onRequestPermissionsResult launches the picker after a grant. Below API
     * 23, an ungranted check does nothing further.
     */
    private void requestPermission() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        AppConstants.MY_PERMISSION_FINE_LOCATION);
            }
        } else {
            // Play services problems are only reported through a dialog here; the picker launch
            // below still runs, and build failures are only printed.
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
     * Shows the library's error dialog, with request code 0, for a missing, outdated or disabled
     * Play services install; any other status, success included, shows nothing.
     */
    private void checkGooglePlayServices() {
        int statusCode = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this);
        switch (statusCode) {
            case ConnectionResult.SERVICE_MISSING:
                //show a error dialog
                GoogleApiAvailability.getInstance().getErrorDialog(this, ConnectionResult.SERVICE_MISSING, 0).show();
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                //show a error dialog
                GoogleApiAvailability.getInstance().getErrorDialog(this, ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, 0).show();
                break;
            case ConnectionResult.SERVICE_DISABLED:
                //show a error dialog
                GoogleApiAvailability.getInstance().getErrorDialog(this, ConnectionResult.SERVICE_DISABLED, 0).show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // a dismissed request answers with no result
        if (grantResults.length == 0) return;
        // Each request asks for one permission, so grantResults[0] is its answer; a denial shows a
        // toast and closes the whole screen.
        switch (requestCode) {

            case AppConstants.MY_PERMISSION_FINE_LOCATION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "This app requires location permissions to be granted",
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // Same picker launch as in requestPermission, reached after the user grants
                    // location access.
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
            case AppConstants.ACCESS_IMAGE_PERMISSION:
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "This app requires location permissions to be granted",
                            Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    // A granted storage permission opens the photo source chooser.
                    AddImagDiag();
                }
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppConstants.PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(this, data);
                // A place that comes with attributions is rejected and nothing is stored.
                // Otherwise lat and lon become decimal strings, and the picker's address
                // overwrites the address field, which the user can still edit.
                if (place.getAttributions() == null) {
                    lat = String.valueOf(place.getLatLng().latitude);
                    lon = String.valueOf(place.getLatLng().longitude);
                    mAddress = place.getAddress().toString();
                    et_address.setText(mAddress);
                    Log.i("Address", lat + " + " + lon + " + " + mAddress);
                } else {
                    Toast.makeText(this, "برجاء تحديد العنوان", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == AppConstants.CAMERA_REQUEST_CODE) {

            if (resultCode == RESULT_OK && data != null) {
                // A capture intent with no output location returns only a small bitmap under the
                // data extra. The preview shows that bitmap, and the stored URI is the one
                // getImageUri returns after saving it.
                Bitmap topImage = (Bitmap) data.getExtras().get("data");
                placeImg.setPadding(0, 0, 0, 0);
                placeImg.setImageBitmap(topImage);
                imageUri = data.getData();
                imageUri = getImageUri(this, topImage);
                Log.i("imageurlCam", String.valueOf(imageUri));

            }
        } else if (requestCode == AppConstants.GALLERY_REQUEST_CODE) {
            if (data != null && resultCode == RESULT_OK) {
                // The gallery returns a content URI, which is used for the preview and later for
                // the upload part.
                Uri selectedUri = data.getData();
                placeImg.setPadding(0, 0, 0, 0);
                placeImg.setImageURI(selectedUri);
                imageUri = selectedUri;
                Log.i("imageurlGal", String.valueOf(imageUri));
            }
        }
    }

    /**
     * Builds the photo source chooser. Each button starts its intent for a result and cancels the
     * dialog, and the answer returns to onActivityResult under the gallery or camera request code.
     */
    private void AddImagDiag() {
        AlertDialog.Builder dalogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.diag_choose_img, null);
        dalogBuilder.setView(view);
        dialog = dalogBuilder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Animation ltrAnim = AnimationUtils.loadAnimation(this, R.anim.ltr_slide);
        view.startAnimation(ltrAnim);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        dialog.show();
        view.startAnimation(ltrAnim);
        final LinearLayout galleryBtn = view.findViewById(R.id.diag_galleryBtn);
        final LinearLayout cameraBtn = view.findViewById(R.id.diag_cameraBtn);
        galleryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent selectImage = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(selectImage, AppConstants.GALLERY_REQUEST_CODE);
                dialog.cancel();
            }
        });
        cameraBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent takePicture = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(takePicture, AppConstants.CAMERA_REQUEST_CODE);
                dialog.cancel();
            }
        });
    }

    /**
     * Mirrors requestPermission for storage: a held permission opens the chooser at once, and
     * otherwise the API 23+ request leads there through onRequestPermissionsResult.
     */
    private void requestImagePermission() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        AppConstants.ACCESS_IMAGE_PERMISSION);
            }
        } else {
            AddImagDiag();
        }

    }


    /**
     * Reads the form fields at send time, wraps each one as a form part and posts them with the
     * image part. It relies on the submit checks having already set lat, lon and the ids.
     */
    public void AddNewAdd(Uri mUri) {
        Log.i("aboOmel5ra", "province_id >> " + String.valueOf(provinceId) + "  service_id  >> " + String.valueOf(serviceId) + "  cat_id >>> " + String.valueOf(sectionId));
        String mName = et_placeName.getText().toString();
        String mAddress = et_address.getText().toString();
        String mPhone = et_phone.getText().toString();
        String mEmail = et_email.getText().toString();
        String mDetails = et_about.getText().toString();
        String whatsNumber = et_whatsapp.getText().toString();
        // Swaps the first 0 for the country code, so the validated 0791234567 is sent as
        // 962791234567; an empty field stays empty.
        String WhatsAPPNo = whatsNumber.replaceFirst("0", "962");
        String facebook = et_facebook.getText().toString();
        String twitter = et_twitter.getText().toString();
        String youtube = et_youtube.getText().toString();
        String website = et_website.getText().toString();
        Log.i("whatsappnukb", WhatsAPPNo);


        // Each text value becomes a plain part with the multipart form media type; ids are sent as
        // their decimal strings.
        RequestBody name = RequestBody.create(MultipartBody.FORM, mName);
        RequestBody address = RequestBody.create(MultipartBody.FORM, mAddress);
        RequestBody phone = RequestBody.create(MultipartBody.FORM, mPhone);
        RequestBody email = RequestBody.create(MultipartBody.FORM, mEmail);
        RequestBody desc = RequestBody.create(MultipartBody.FORM, mDetails);
        RequestBody whatsapp = RequestBody.create(MultipartBody.FORM, WhatsAPPNo);
        RequestBody mFacebook = RequestBody.create(MultipartBody.FORM, facebook);
        RequestBody mTwitter = RequestBody.create(MultipartBody.FORM, twitter);
        RequestBody mYoutube = RequestBody.create(MultipartBody.FORM, youtube);
        RequestBody mWebsite = RequestBody.create(MultipartBody.FORM, website);
        RequestBody mProvince = RequestBody.create(MultipartBody.FORM, String.valueOf(provinceId));
        RequestBody mSection = RequestBody.create(MultipartBody.FORM, String.valueOf(sectionId));
        Log.i("connection_catId", String.valueOf(sectionId));
        RequestBody mLat = RequestBody.create(MultipartBody.FORM, lat);
        RequestBody mLon = RequestBody.create(MultipartBody.FORM, lon);
        RequestBody mDeviceId = RequestBody.create(MultipartBody.FORM, deviceId);
        // The image goes as a file part named images, built from whatever imageUri holds.
        MultipartBody.Part body = prepareFilePart("images", mUri);

        // A new Retrofit client is built for each call. enqueue delivers results on Android's main
        // thread, which is why the callbacks can touch views and dialogs.
        final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections apps = retrofit.create(AppConnections.class);
        // Arguments are positional, so their order must match the parameter order of the interface
        // method.
        final Call<ResponseBody> addAdCall = apps.AddNewAdd(
                name, email, mTwitter, mFacebook, whatsapp, mYoutube,
                mWebsite, address, phone, mLon, mLat, mSection
                , mDeviceId, body, desc, mProvince);
        addAdCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                // The loading dialog is closed on every reply, before the body is read.
                progress.cancel();
                // An unsuccessful HTTP code only closes the dialog and shows no message.
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        Log.i("omelresponse", body);
                        // Success is decided by the status boolean in the JSON body. True shows a
                        // toast and closes the screen; false keeps the form for another try. A
                        // missing status key or an unreadable body lands in the catch blocks,
                        // which show the same server error toast.
                        JSONObject jResponse = new JSONObject(body);
                        Boolean status = jResponse.getBoolean("status");
                        if (status.equals(true)) {
                            Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.successfullyAdded), Toast.LENGTH_SHORT).show();
                            AddNewAdvertise.this.finish();
                        } else {
                            Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure also closes the dialog and asks the user to check the
                // connection.
                progress.cancel();
                Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves the URI to a File through FileUtils and builds a part whose media type is the
     * content resolver's type for that URI. If no file can be resolved, it returns null.
     */
    @NonNull
    private MultipartBody.Part prepareFilePart(String partName, Uri fileUri) {
        File file = FileUtils.getFile(this, fileUri);
        if (file != null) {
            RequestBody requestFile =
                    RequestBody.create(MediaType.parse(getContentResolver().getType(fileUri)), file);
            return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
        } else {
            return null;
        }
    }

    /**
     * Saves the bitmap into the device's shared image store under a fixed title, then parses the
     * returned string as a Uri. This gives a camera shot a content URI, the same kind a gallery
     * pick supplies.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Fetches the services for one province and rebuilds the service lists. The placeholder goes
     * back at index 0 with id 0, then entries follow in response order, named by the same language
     * rule as the provinces. A false status leaves the old lists in place and shows a toast.
     */
    public void GetProvinceSecions(int Province) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections apps = retrofit.create(AppConnections.class);
        final Call<SingleProvince> servicesCall = apps.GetSinglePovince(Province);
        servicesCall.enqueue(new Callback<SingleProvince>() {
            @Override
            public void onResponse(Call<SingleProvince> call, retrofit2.Response<SingleProvince> response) {
                if (response.isSuccessful()) {
                    Boolean status = response.body().getStatus();
                    if (status.equals(true)) {
                        // Clearing before refilling keeps the name and id lists the same length
                        // and aligned, so choosing a second province does not append to the first
                        // one's services.
                        serviceIds.clear();
                        serviceNames.clear();
                        serviceIds.add(0);
                        serviceNames.add(getResources().getString(R.string.selectSection));
                        String language = Locale.getDefault().getDisplayLanguage();
                        if (language.equals("العربية")) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                String serviceName = response.body().getData().get(i).getName();
                                serviceNames.add(serviceName);
                                serviceIds.add(response.body().getData().get(i).getId());
                            }
                        } else {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                String serviceName = response.body().getData().get(i).getNameEn();
                                serviceNames.add(serviceName);
                                serviceIds.add(response.body().getData().get(i).getId());
                            }
                        }
                        // Setting a new adapter replaces the service choices shown in the spinner
                        // with the rebuilt list.
                        AppTools.SetSpinnerAdapter(AddNewAdvertise.this, serviceSpinner, serviceNames, R.layout.custom_spinner);
                    } else {
                        Toast.makeText(AddNewAdvertise.this, "No Services Available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleProvince> call, Throwable t) {
                Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds and shows the modal loading dialog and stores it in progress, which the upload
     * callbacks later cancel; each call replaces the field with a new dialog.
     */
    public void LoadingDialog(String dText) {
        AlertDialog.Builder dalogBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_custom_progress, null);
        dalogBuilder.setView(view);
        progress = dalogBuilder.create();
        progress.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        Animation ltrAnim = AnimationUtils.loadAnimation(this, R.anim.ltr_slide);
        view.startAnimation(ltrAnim);
        progress.show();
        ImageView imageView = view.findViewById(R.id.transImg);
        TextView loading = view.findViewById(R.id.dText);
        loading.setText(dText);
        // The rotate animation spins the image inside the dialog while the upload runs.
        Animation rotate = AnimationUtils.loadAnimation(this, R.anim.rotate);
        imageView.setAnimation(rotate);
    }

    /**
     * Fetches the sections for a province and service pair and refills the section lists the same
     * way, with placeholder id 0 at index 0. A false status changes nothing and shows no message,
     * and a network failure is ignored as well.
     */
    private void GetCategories(int provinceId, int serviceId) {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        final AppConnections apps = retrofit.create(AppConnections.class);
        final Call<SingleCat> allCats = apps.CatsCall(provinceId, serviceId);
        allCats.enqueue(new Callback<SingleCat>() {
            @Override
            public void onResponse(Call<SingleCat> call, retrofit2.Response<SingleCat> response) {
                if (response.isSuccessful()) {
                    Boolean status = response.body().getStatus();
                    if (status.equals(true)) {
                        sectionnames.clear();
                        sectionIds.clear();
                        sectionnames.add(getResources().getString(R.string.selcetSection));
                        sectionIds.add(0);
                        String language = Locale.getDefault().getDisplayLanguage();
                        if (language.equals("العربية")) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                String catName = response.body().getData().get(i).getName();
                                sectionnames.add(catName);
                                sectionIds.add(response.body().getData().get(i).getId());
                            }
                            AppTools.SetSpinnerAdapter(AddNewAdvertise.this, catsSpinner, sectionnames, R.layout.custom_spinner);
                        } else {
                            sectionnames.clear();
                            sectionIds.clear();
                            sectionnames.add(getResources().getString(R.string.selcetSection));
                            sectionIds.add(0);
                            // English names come from getNameEn, while the ids are the same as in
                            // the Arabic branch.
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                String catName = response.body().getData().get(i).getNameEn();
                                sectionnames.add(catName);
                                sectionIds.add(response.body().getData().get(i).getId());
                            }
                            AppTools.SetSpinnerAdapter(AddNewAdvertise.this, catsSpinner, sectionnames, R.layout.custom_spinner);
                        }
                    }
                } else {
                    // Only an unsuccessful HTTP code produces a message in this method.
                    Toast.makeText(AddNewAdvertise.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SingleCat> call, Throwable t) {

            }
        });
    }
}

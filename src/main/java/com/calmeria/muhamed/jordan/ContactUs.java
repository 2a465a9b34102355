/*
 * Contact screen that shows the server's contact details and lets the user send a message.
 * onCreate wires the views, reads the device's ANDROID_ID and starts ContactDetails. When that
 * response arrives, ContactDetails fills the email, phone, WhatsApp and app-name texts and
 * attaches the WhatsApp tap handler. The send button checks the five inputs in order, opens a
 * progress dialog through LoadingDialog and then calls SendMessage, whose callback cancels that
 * dialog in each of its four outcomes. Because the dialog field is shared between the two,
 * LoadingDialog must run before SendMessage. Tapping the phone number opens the dialer with it.
 */
package com.calmeria.muhamed.jordan;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.ContactUsDetails;
import com.calmeria.muhamed.jordan.models.ContactUsModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ContactUs extends AppCompatActivity {
    /**
     * Server base address shared by both Retrofit clients built below.
     */
    private static final String API_BASE_URL = AppConstants.BASE_URL;

    private EditText et_name, et_phone, et_email, et_msgTitle, etMessage;
    /**
     * Set by LoadingDialog and cancelled by the SendMessage callback, and each send stores a new
     * dialog here.
     */
    private Dialog dialog;
    Animation rtlAnim;
    /**
     * Read once in onCreate from ANDROID_ID and attached to every message sent.
     */
    private String deviceId;
    /**
     * Filled by ContactDetails once the details response arrives.
     */
    private TextView tv_email, tv_phone, tv_whatsapp, tv_app;


    @SuppressLint("HardwareIds")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        View rootView = findViewById(android.R.id.content);
        fontChanger.replaceFonts((ViewGroup) rootView);
        rtlAnim = AnimationUtils.loadAnimation(this, R.anim.rtl_slide);

        et_name = findViewById(R.id.c_et_name);
        et_phone = findViewById(R.id.c_et_phone);
        et_email = findViewById(R.id.c_et_email);
        et_msgTitle = findViewById(R.id.c_et_messageTitle);
        etMessage = findViewById(R.id.c_et_message);
        Button btnSend = findViewById(R.id.c_btnSend);
        tv_email = findViewById(R.id.c_tv_email);
        tv_phone = findViewById(R.id.c_tv_phone);
        tv_whatsapp = findViewById(R.id.c_tv_whatsapp);
        tv_app = findViewById(R.id.c_tv_app);
        TextView addBtn = findViewById(R.id.addAdBtn);
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the city services screen, this screen stays open beneath the ad form.
                startActivity(new Intent(ContactUs.this, AddNewAdvertise.class));
            }
        });
        Log.i("lanfuu", Locale.getDefault().getDisplayLanguage());
        // Compares the default locale's language name, as written in that language, with the
        // Arabic name for Arabic. In an Arabic locale the email text is right-aligned; otherwise
        // the app-name text is aligned to the end.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            tv_email.setGravity(Gravity.RIGHT);
        } else {
            tv_app.setGravity(Gravity.END);
        }
        // The HardwareIds lint warning for this read is suppressed on onCreate.
        deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        ContactDetails();

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fields are checked top to bottom and only the first empty one gets an error, so
                // a form with both name and phone empty marks only the name. A field holding only
                // spaces is not empty and passes.
                if (TextUtils.isEmpty(et_name.getText().toString())) {
                    et_name.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_phone.getText().toString())) {
                    et_phone.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_email.getText().toString())) {
                    et_email.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(et_msgTitle.getText().toString())) {
                    et_msgTitle.setError(getResources().getString(R.string.fieldRequired));
                } else if (TextUtils.isEmpty(etMessage.getText().toString())) {
                    etMessage.setError(getResources().getString(R.string.fieldRequired));
                } else {
                    // The dialog is shown before the request so the SendMessage callback always
                    // has one to cancel.
                    LoadingDialog(getResources().getString(R.string.sendingMsg));
                    // Arguments go in the order name, phone, email, title, message, device id.
                    ContactUsModel message = new ContactUsModel(et_name.getText().toString(), et_phone.getText().toString()
                            , et_email.getText().toString(), et_msgTitle.getText().toString(), etMessage.getText().toString(),deviceId);
                    SendMessage(message);
                }
            }
        });
        LinearLayout back=findViewById(R.id.barBackBtn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the details load, the text is empty and the tap is ignored. The dial
                // intent only fills the dialer and does not place the call.
                if (!TextUtils.isEmpty(tv_phone.getText().toString())) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", tv_phone.getText().toString(), null));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the message asynchronously and reports the outcome in a toast. Status true closes both
     * the dialog and the screen. Status false shows the first server error and keeps the form open
     * so the user can correct it. An HTTP error or a network failure shows a generic toast and
     * also keeps the form.
     */
    private void SendMessage(ContactUsModel message) {

        // A fresh Retrofit client with a Gson converter is built for each send.
        final AppConnections api = new Retrofit.Builder().baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(AppConnections.class);
        api.SendMessage(message).enqueue(new Callback<ContactUsModel>() {
            @Override
            public void onResponse(Call<ContactUsModel> call, Response<ContactUsModel> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(true)) {
                        Toast.makeText(ContactUs.this, "Sent Success", Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                        finish();
                    } else {
                        // Only the first entry of the server's error list is shown.
                        Toast.makeText(ContactUs.this, response.body().getErrors().get(0), Toast.LENGTH_SHORT).show();
                        dialog.cancel();
                    }
                } else {
                    Toast.makeText(ContactUs.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                    dialog.cancel();
                }

            }

            @Override
            public void onFailure(Call<ContactUsModel> call, Throwable t) {
                Toast.makeText(ContactUs.this, getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
                dialog.cancel();
            }
        });
    }

    /**
     * Builds a progress dialog from a custom layout with a transparent window, the app font, a
     * slide-in animation on the whole view and a rotating image, then shows it. It stores the
     * dialog in the field, and each call replaces the reference to any earlier dialog.
     */
    private void LoadingDialog(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = getLayoutInflater().inflate(R.layout.dialog_custom_progress, null);
        builder.setView(dialogView);
        dialog = builder.create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) dialogView);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.ltr_slide);
        dialogView.startAnimation(anim);
        dialog.show();
        final ImageView transImage = dialogView.findViewById(R.id.transImg);
        TextView tvDialog = dialogView.findViewById(R.id.dText);
        tvDialog.setText(msg);
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        transImage.setAnimation(rotation);
    }

    /**
     * Loads the contact details once, when the screen opens. Only a successful response with
     * status true changes the views, and status false leaves them untouched. An HTTP error shows
     * the server-error toast, while a network failure is ignored and leaves the WhatsApp text
     * without a tap handler.
     */
    private void ContactDetails() {
        AppConnections api = new Retrofit.Builder().baseUrl(API_BASE_URL)
                .addConverterFactory(GsonConverterFactory.create()).build().create(AppConnections.class);
        api.DETAILS_CALL().enqueue(new Callback<ContactUsDetails>() {
            @Override
            public void onResponse(Call<ContactUsDetails> call, Response<ContactUsDetails> response) {
                if (response.isSuccessful()) {
                    if (response.body().getStatus().equals(true)) {
                        String email = response.body().getData().getEmail();
                        String phone = response.body().getData().getPhone1();
                        final String whatsapp = response.body().getData().getWhatsapp();
                        String appName = response.body().getData().getTitle();
                        tv_email.setText(email);
                        tv_phone.setText(phone);
                        // Show and open the WhatsApp number without its leading "00" prefix
                        final String whatsappNumber;
                        // For example, "0012345" becomes "12345", and a number without the prefix,
                        // such as "+12345", is kept as it is. The prefix check guarantees the
                        // first "00" replaced is the one at the start.
                        if (response.body().getData().getWhatsapp().startsWith("00")) {
                            whatsappNumber = whatsapp.replaceFirst("00", "");
                        } else {
                            whatsappNumber = whatsapp;
                        }
                        tv_whatsapp.setText(whatsappNumber);
                        tv_app.setText(appName);
                        // The handler is attached only here, so tapping the WhatsApp text does
                        // nothing until the details have loaded.
                        tv_whatsapp.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                openWhatsApp(whatsappNumber);
                            }
                        });
                    }
                } else {
                    Toast.makeText(ContactUs.this, getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ContactUsDetails> call, Throwable t) {

            }
        });
    }


    private void openWhatsApp(String number) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", PhoneNumberUtils.stripSeparators(number) + "@s.whatsapp.net");
            startActivity(sendIntent);
        } catch (Exception e) {
            Log.e("main Actioc[ds", "ERROR_OPEN_MESSANGER" + e.toString());
        }
    }


}

/*
 * Shows the current device's ads in a RecyclerView list and lets the user open, edit or delete
 * each one. onCreateViewHolder inflates a row, and its holder sets the app font once;
 * onBindViewHolder fills the row from the SingleAd at that position and wires three click
 * listeners. Details and edit open other screens with the ad id in the Intent, and edit also
 * passes the ANDROID_ID. Delete goes through DelConfirmDiag, which on confirmation calls DeleteAd;
 * only a successful reply with status true removes the ad from the shared list and refreshes the
 * adapter.
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.DeleteAdModel;
import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.SingleAd;
import com.calmeria.muhamed.jordan.EdirAdActivity;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UserAdsAdapter extends RecyclerView.Adapter<UserAdsAdapter.userAdsHolder> {

    /**
     * Replaced by the parent's context in onCreateViewHolder; the holder constructor, the dialogs
     * and the toasts all read it from here.
     */
    private Context context;
    /**
     * This is the same list object passed to the constructor, not a copy, so the removal in
     * DeleteAd also changes the caller's list.
     */
    List<SingleAd> mList;


    public UserAdsAdapter(Context context, List<SingleAd> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public userAdsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This must be set before the holder is built two lines down, since the userAdsHolder
        // constructor reads this field to load the font asset.
        context = parent.getContext();
        View view = LayoutInflater.from(context).inflate(R.layout.row_user_ads, parent, false);
        userAdsHolder holder = new userAdsHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(userAdsHolder holder, final int position) {

        final SingleAd ad = mList.get(position);
        holder.views.setText(String.valueOf(ad.getViews()));
        holder.name.setText(ad.getName());
        holder.about.setText(ad.getAbout());


        // Read on every bind and captured by the edit and delete listeners; it identifies this
        // device in the edit Intent and in DeleteAdModel.
        final String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);


        // Picks the province name by language: if the default locale's display language is Arabic,
        // named in Arabic, the Arabic field is shown, and any other language falls back to the
        // English field.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            holder.province.setText(ad.getProvinceAr());
        } else {
            holder.province.setText(ad.getProvinceEn());
        }


        // Only the first image is shown. When there is none, the pending Picasso request is
        // cancelled so that a load started for an earlier ad in this recycled row cannot later
        // overwrite the placeholder.
        if (!ad.getImages().isEmpty()) {
            Picasso.with(context).load(ad.getImages().get(0).getImage()).into(holder.img);
            Log.i("iamgeUrl", ad.getImages().get(0).getImage());
        } else {
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.no_image_image);
        }


        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the ad id as a short toast before the details screen opens with it under
                // "ad_id".
                Toast.makeText(context, String.valueOf(ad.getId()), Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context, PlaceDetailsActivity.class);
                intent.putExtra("ad_id", ad.getId());
                context.startActivity(intent);
            }
        });

        // Status 0 turns the name red and hides the view count; any other status restores the dark
        // colour and shows the count, so both branches reset a recycled row.
        if (ad.getStatus() == 0) {
            holder.name.setTextColor(context.getResources().getColor(R.color.red));
            holder.viewsLinear.setVisibility(View.GONE);
        } else {
            holder.name.setTextColor(context.getResources().getColor(R.color.textDark));
            holder.viewsLinear.setVisibility(View.VISIBLE);
        }
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, EdirAdActivity.class);
                intent.putExtra("ad_id", ad.getId());
                intent.putExtra("device_id", deviceId);
                context.startActivity(intent);

            }
        });


        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The position captured at bind time is passed along so the dialog can look the ad
                // up again when the user confirms.
                Integer id = ad.getId();
                DeleteAdModel deleteAdModel = new DeleteAdModel(id, deviceId);
                DelConfirmDiag(deleteAdModel, position);


            }
        });


    }

    @Override
    public int getItemCount() {
        // Reads the live list size, so the count drops by one after a confirmed delete.
        return mList.size();
    }


    /**
     * Looks up each row view once and applies the JF_Flat font to all text in the row when it is
     * created, so binding does not repeat the font work.
     */
    class userAdsHolder extends RecyclerView.ViewHolder {

        private ImageView img, edit, remove;
        private LinearLayout viewsLinear, detailsBtn;
        private TextView name, about, views, province;


        public userAdsHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.row_normalLogo);
            viewsLinear = itemView.findViewById(R.id.row_viewsLinear);
            detailsBtn = itemView.findViewById(R.id.row_normalBtn);
            name = itemView.findViewById(R.id.row_normalName);
            about = itemView.findViewById(R.id.row_normalAbout);
            views = itemView.findViewById(R.id.row_normalViews);
            province = itemView.findViewById(R.id.row_normalProvince);
            edit = itemView.findViewById(R.id.row_edit);
            remove = itemView.findViewById(R.id.row_delete);

            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(), "fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup) itemView);

        }
    }

    /**
     * Asks the user to confirm the delete, using the material alert theme on Lollipop and later.
     * Yes hands the model and the ad now at that position to DeleteAd, and No just closes the
     * dialog.
     */
    private void DelConfirmDiag(final DeleteAdModel deleteAdModel, final int position) {

        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("")
                .setMessage(context.getResources().getString(R.string.deleteQuest))
                .setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // continue with delete; the row goes once the server has deleted the ad
                        DeleteAd(deleteAdModel, mList.get(position));


                    }
                })
                .setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // do nothing
                        dialog.cancel();
                    }
                })
                .setIcon(R.mipmap.ic_warning)
                .show();
    }

    /**
     * Builds a Retrofit client on each call and posts the model to delete-ad asynchronously.
     * Retrofit on Android runs the callbacks on the main thread, so the list and the adapter can
     * be changed there.
     */
    private void DeleteAd(DeleteAdModel deleteAdModel, final SingleAd ad) {

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        connections.DeleteAdCall(deleteAdModel).enqueue(new Callback<DeleteAdModel>() {
            @Override
            public void onResponse(Call<DeleteAdModel> call, Response<DeleteAdModel> response) {

                if (response.isSuccessful()) {
                    // A successful reply whose status is not true leaves the list unchanged and
                    // shows nothing.
                    if (response.body().getStatus().equals(true)) {
                        // Removes the ad by object, not by index, so the right ad goes even if
                        // earlier deletes shifted positions; notifyDataSetChanged then rebinds
                        // every row, which refreshes the captured positions.
                        mList.remove(ad);
                        notifyDataSetChanged();
                        Toast.makeText(context, context.getResources().getString(R.string.Deleteed), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // A non-2xx HTTP reply shows a server-error toast.
                    Toast.makeText(context, context.getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DeleteAdModel> call, Throwable t) {
                // Reached when no reply arrives at all, such as on a network error, so the user is
                // asked to check the connection.
                Toast.makeText(context, context.getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }


}

/*
 * Binds a list of SingleAd records to rows of the row_place_view layout, showing the views count,
 * name, about text, a province name chosen by device language, and the first image. RecyclerView
 * calls onCreateViewHolder to inflate a row and build its holder, which looks up the child views
 * and applies a font, then calls onBindViewHolder to fill that holder for a position. The context
 * field is shared by both: it is replaced with the parent's context before each holder is built,
 * and it is used later for image loading and for starting PlaceDetailsActivity when a row's
 * details area is tapped.
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmeria.muhamed.jordan.ConnectionModels.categoriesads.SingleAd;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class NormalplacesAdapter extends RecyclerView.Adapter<NormalplacesAdapter.NormalPlacesHolder> {

    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private List<SingleAd> normalAds;
    private Context context;


    public NormalplacesAdapter (Context context , List<SingleAd> normalAds){

        this.context = context;
        this.normalAds = normalAds;

    }

    @Override
    public NormalPlacesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Must come before the holder is built, because the holder constructor reads this field to
        // reach the font assets.
        context = parent.getContext();

        View normalAdsView = LayoutInflater.from(context).inflate(R.layout.row_place_view,parent,false);

        return  new NormalPlacesHolder(normalAdsView);
    }

    @Override
    public void onBindViewHolder(NormalPlacesHolder holder, int position) {

        final SingleAd ad = normalAds.get(position);

        holder.views.setText(String.valueOf(ad.getViews()));
        holder.name.setText(ad.getName());
        holder.about.setText(ad.getAbout());

        // Compares the default locale's language name, as written in that language, with the
        // Arabic name of Arabic; any other language falls back to the English province name.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            holder.province.setText(ad.getProvinceAr());
        } else {
            holder.province.setText(ad.getProvinceEn());

        }

        // Only the first image is shown. An ad with an empty image list shows no_image_image.
        if (!ad.getImages().isEmpty()){
            Picasso.with(context).load(ad.getImages().get(0).getImage())
                    .into(holder.img);
            Log.i("iamgeUrl", ad.getImages().get(0).getImage());

        } else {
            // Stops any image load still pending for a recycled row, so it cannot replace the
            // placeholder when it finishes.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.no_image_image);
        }



        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent (context, PlaceDetailsActivity.class);
                // Only the ad id is passed, and the details screen can find it only under this
                // same "ad_id" key.
                intent.putExtra("ad_id", ad.getId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return normalAds.size();
    }

    class NormalPlacesHolder extends RecyclerView.ViewHolder {

        private ImageView img ;
        private TextView name , about , views,province;
        private LinearLayout detailsBtn;

        public NormalPlacesHolder(View itemView) {
            super(itemView);

            img =itemView.findViewById(R.id.row_normalLogo);
            detailsBtn = itemView.findViewById(R.id.row_normalBtn);
            name = itemView.findViewById(R.id.row_normalName);
            about = itemView.findViewById(R.id.row_normalAbout);
            views = itemView.findViewById(R.id.row_normalViews);
            province = itemView.findViewById(R.id.row_normalProvince);

            // The inner class reads the adapter's context field here; casting itemView to
            // ViewGroup fails if the layout root is not a ViewGroup.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup)itemView);

        }
    }
}

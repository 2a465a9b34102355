/*
 * Binds VIP ads, held as SingleAd records, to rows of the row_special_items layout, with views
 * count, name, a province name picked by device language, and a small first image. As in the other
 * ad adapters, onCreateViewHolder puts the parent's context into the shared field before the
 * holder constructor reads it for fonts. onBindViewHolder uses the same field for Picasso and for
 * opening PlaceDetailsActivity. Tapping anywhere on the row's main layout sends the ad's id under
 * "ad_id".
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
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

public class SpecialPlacesAdapter extends RecyclerView.Adapter<SpecialPlacesAdapter.SpecialPlacesHolder> {

    private List<SingleAd> vipAds;
    /**
     * Replaced on each onCreateViewHolder; the holder constructor and the click handler both read
     * it.
     */
    Context context;

    public SpecialPlacesAdapter(Context context ,List<SingleAd> vipAds){
        this.context = context;
        this.vipAds = vipAds;
    }

    @Override
    public SpecialPlacesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View specialView = LayoutInflater.from(context).inflate(R.layout.row_special_items,parent,false);
        return new SpecialPlacesHolder(specialView);
    }

    @Override
    public void onBindViewHolder(SpecialPlacesHolder holder, int position) {
        final SingleAd singleAd = vipAds.get(position);

        holder.views.setText(String.valueOf(singleAd.getViews()));
        holder.name.setText(singleAd.getName());

        // Every display language other than Arabic gets the English province name.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            holder.province.setText(singleAd.getProvinceAr());
        } else {
            holder.province.setText(singleAd.getProvinceEn());

        }

        // Both a null and an empty image list show no_image_image. Only the first image is used.
        if(singleAd.getImages()!=null&&!singleAd.getImages().isEmpty()) {
            // resize(150,50) scales the decoded image to 150 by 50 pixels.
            Picasso.with(context).load(singleAd.getImages().get(0).getImage()).resize(150,50)
                    .into(holder.img);
        } else {
            // Clears any load still pending from this row's previous ad, so it cannot land over
            // the placeholder.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.no_image_image);
        }

        // Here the whole main layout is the tap target, not a separate details button as in the
        // normal places rows.
        holder.main.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    Intent intent = new Intent (context, PlaceDetailsActivity.class);
                    intent.putExtra("ad_id", singleAd.getId());
                    context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return vipAds.size();
    }

    class SpecialPlacesHolder extends RecyclerView.ViewHolder {

        private ImageView img ;
        private TextView name , province , views;
        private LinearLayout main;

        public SpecialPlacesHolder(View itemView) {
            super(itemView);

            img =itemView.findViewById(R.id.row_specialLogo);
            name = itemView.findViewById(R.id.row_specialName);
            province = itemView.findViewById(R.id.row_specialProvince);
            views = itemView.findViewById(R.id.row_specialViews);
            main = itemView.findViewById(R.id.row_specialLinear);

            // Depends on onCreateViewHolder having set context first.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup)itemView);


        }
    }
}

/*
 * Binds place search results into the shared place row. The province slot shows the distance in km
 * when type is 3, and the average rate for any other type. The first image loads through Picasso;
 * if it fails, a second try drops "thumb_" from the URL, and if that also fails, or if there are
 * no images, a placeholder is shown. Tapping the details button opens PlaceDetailsActivity with
 * the place id.
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.annotation.SuppressLint;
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

import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Datum;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NearbySearchAdapter extends RecyclerView.Adapter<NearbySearchAdapter.NearbySearchHolder> {

    private List<Datum> mList;
    private Context context;
    /**
     * Set once by the caller; 3 selects the distance label, and any other value shows the rating.
     */
    private int type;

    public NearbySearchAdapter(Context context, List<Datum> dataList,int type) {
        this.context = context;
        this.mList = dataList;
        this.type = type;
    }


    @Override
    public NearbySearchHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor's context before NearbySearchHolder reads it for the font
        // assets.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.row_place_view, parent, false);

        return new NearbySearchHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(NearbySearchHolder holder, int position) {
        final Datum model = mList.get(position);

        String about = model.getAbout();
        holder.about.setText(about);
        holder.name.setText(model.getName());
        holder.views.setText(String .valueOf(model.getViews()));

        Log.i("type_adapter", String .valueOf(type));

        //Nearby Places
        if (type == 3){
            String kmStr    = context.getResources().getString(R.string.km);
            String space    = " ";
            // Joins the distance and the localised km string with a space, e.g. a distance of 2.5
            // is shown as "2.5 km".
            holder.province.setText(model.getDistance() +  space + kmStr);
            holder.province.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
            Log.i("type_adapter", String.valueOf(type));

            //Normal Category Places
        }else {

            // Shows the localised rate label, a space and the average rate in the same slot the
            // nearby branch uses for distance.
            holder.province.setText(
                    context.getResources().getString(R.string.rate) + " " +
                            model.getAvgRate());
                    holder.province.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }



        // An empty image list shows no_image_image instead.
        if (!model.getImages().isEmpty()) {

            Picasso.with(context).load(model.getImages().get(0).getImage()).into(holder.img);
            // The callback version is what the fallback chain hangs on; loading into the same
            // ImageView again makes Picasso drop the earlier request for that view.
            Picasso.with(context).load(model.getImages().get(0).getImage()).into(holder.img, new Callback() {
                @Override
                public void onSuccess() {

                }

                @Override
                public void onError() {
                    String imgUrl =model.getImages().get(0).getImage();


                    // Removes every "thumb_" in the URL, e.g. ".../thumb_a.jpg" becomes
                    // ".../a.jpg", so the full-size image is tried when the thumbnail fails.
                    imgUrl = imgUrl.replace("thumb_","");

                    Picasso.with(context).load(imgUrl).into(holder.img, new Callback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError() {
                            // Both the thumbnail and the full-size image failed, so the
                            // placeholder is shown.
                            holder.img.setImageResource(R.drawable.no_image_image);
                        }
                    });
                }
            });

            Log.i("iamgeUrl", model.getImages().get(0).getImage());

        } else {
            // Cancels any load still pending from this recycled row's last bind, so it cannot
            // replace the placeholder afterwards.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.no_image_image);
        }

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                Intent intent = new Intent(context, PlaceDetailsActivity.class);
                // Uses the same "ad_id" key as FavouritesAdapter for opening PlaceDetailsActivity.
                intent.putExtra("ad_id", model.getId());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }



    /**
     * Finds the row views once; the views text view is kept, unlike in FavouritesAdapter, where
     * that block is hidden.
     */
    class NearbySearchHolder extends RecyclerView.ViewHolder{

        private ImageView img ;
        private LinearLayout detailsBtn;
        private TextView name,about,views,province;

        NearbySearchHolder(View itemView) {
            super(itemView);

            img         = itemView.findViewById(R.id.row_normalLogo);
            detailsBtn  = itemView.findViewById(R.id.row_normalBtn);
            name        = itemView.findViewById(R.id.row_normalName);
            about       = itemView.findViewById(R.id.row_normalAbout);
            views       = itemView.findViewById(R.id.row_normalViews);
            province    = itemView.findViewById(R.id.row_normalProvince);


            //Customizing Font
            FontChangeCrawler mCrawler = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            // The cast requires row_place_view to have a ViewGroup root.
            mCrawler.replaceFonts((ViewGroup)itemView);

        }
    }
}

/*
 * Fills row_place_view rows with search result Datum items: about text, name, views count, a
 * province name and the first image. Unlike the ad adapters, this one takes the province name from
 * the AppDataBase passed to the constructor, looking it up by province id on every bind.
 * onCreateViewHolder replaces the context field with the parent's context and then builds the
 * holder, which reads that field for the font assets. onBindViewHolder uses the same field for
 * Picasso and for opening PlaceDetailsActivity with the result's id.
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

import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Datum;
import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultHolder> {

    private List<Datum> mList;
    private Context context;
    /**
     * Queried inside onBindViewHolder, so it runs once for each row bound on the UI thread.
     */
    private AppDataBase dataBase;

    public SearchResultAdapter (Context context , List<Datum> mList , AppDataBase dataBase){
        this.context = context;
        this.mList = mList;
        this.dataBase = dataBase;

    }
    @Override
    public SearchResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();

        View searchView = LayoutInflater.from(context).inflate(R.layout.row_place_view,parent,false);
        return new SearchResultHolder(searchView);
    }

    @Override
    public void onBindViewHolder(SearchResultHolder holder, int position) {
        final Datum  model = mList.get(position);

        holder.about.setText(model.getAbout());
        holder.name.setText(model.getName());
        holder.views.setText(String.valueOf(model.getViews()));
        // There is no cache and no language check here, so every bind looks the name up again from
        // the province id.
        holder.province.setText(dataBase.GetProvinceName(model.getProvinceId()));
        // Only the first image is used. An empty image list shows no_image_image.
        if (!model.getImages().isEmpty()){
            // resize(200,150) decodes the image at 200 by 150 pixels before it is placed in the
            // view.
            Picasso.with(context).load(model.getImages().get(0).getImage()).resize(200,150)
                    .into(holder.img);
            Log.i("iamgeUrl", model.getImages().get(0).getImage());

        } else {
            // Cancels a load left pending from an earlier bind of this recycled row, so it cannot
            // overwrite the placeholder.
            Picasso.with(context).cancelRequest(holder.img);
            holder.img.setImageResource(R.drawable.no_image_image);
        }

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PlaceDetailsActivity.class);
                // Uses the same "ad_id" key as the ad adapters, so search results and ads open the
                // same details screen.
                intent.putExtra("ad_id",model.getId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class SearchResultHolder extends RecyclerView.ViewHolder {

        private ImageView img ;
        private TextView name , about , views,province;
        private LinearLayout detailsBtn;

        public SearchResultHolder(View itemView) {
            super(itemView);

            img =itemView.findViewById(R.id.row_normalLogo);
            detailsBtn = itemView.findViewById(R.id.row_normalBtn);
            name = itemView.findViewById(R.id.row_normalName);
            about = itemView.findViewById(R.id.row_normalAbout);
            views = itemView.findViewById(R.id.row_normalViews);
            province = itemView.findViewById(R.id.row_normalProvince);

            // Runs after onCreateViewHolder has set context to the parent's context, which this
            // constructor reads.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup)itemView);

        }
    }
}

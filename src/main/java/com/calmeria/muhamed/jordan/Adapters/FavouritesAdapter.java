/*
 * Shows the user's saved favourite places in the shared place-row layout, one row per list item,
 * and opens the place details screen when a row's details button is tapped. Each bind turns the
 * stored province code into a display name through the database object and hides the views
 * counter, which favourites do not show. The context given to the constructor is replaced by the
 * list's own context when rows are created, and the holder reads that field to load the custom
 * font, so it must be set before any holder is built.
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

import com.calmeria.muhamed.jordan.PlaceDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.SqliteDB.Favourite_Table_Model;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;

public class FavouritesAdapter extends RecyclerView.Adapter<FavouritesAdapter.FavouritesHolder> {

    /**
     * Kept by reference, not copied; getItemCount reads its size on every call, so the adapter
     * always reflects the list's current length.
     */
    private List<Favourite_Table_Model> mList ;
    private Context context;
    private AppDataBase dataBase;

    public FavouritesAdapter(Context context, List<Favourite_Table_Model> mList, AppDataBase appDataBase) {
        this.context    = context;
        this.mList      = mList;
        dataBase        = appDataBase;
    }

    @Override
    public FavouritesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Overwrites the constructor's context before the holder is built, because
        // FavouritesHolder's constructor reads this field to reach the font assets.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.row_place_view,parent,false);

        return new FavouritesHolder(view);
    }

    @Override
    public void onBindViewHolder(FavouritesHolder holder, int position) {

        final Favourite_Table_Model model = mList.get(position);

        holder.about.setText(model.getAbout());
        holder.name.setText(model.getName());
        // The model stores a province code rather than a name, so every bind, including each
        // re-bind of a recycled row, asks the database for the matching name.
        holder.province.setText(dataBase.GetProvinceName(model.getProvince()));
        // row_place_view is shared with the search and news lists; favourites have no view count,
        // so that block is hidden on every bind.
        holder.viewsLinear.setVisibility(View.GONE);
        Picasso.with(context).load(model.getPlaceImage()).into(holder.img);

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context, PlaceDetailsActivity.class);
                // Uses the same "ad_id" key as NearbySearchAdapter, so both lists open
                // PlaceDetailsActivity the same way.
                intent.putExtra("ad_id",model.getPlace_id());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Inner, not static, so the constructor can reach the adapter's context field for the font; it
     * finds each row view once so binds don't search the layout again.
     */
    class FavouritesHolder extends RecyclerView.ViewHolder{


        private ImageView img ;
        private LinearLayout detailsBtn;
        private TextView name,about,province;
        private LinearLayout viewsLinear;

        public FavouritesHolder(View itemView) {
            super(itemView);

            img         = itemView.findViewById(R.id.row_normalLogo);
            detailsBtn  = itemView.findViewById(R.id.row_normalBtn);
            name        = itemView.findViewById(R.id.row_normalName);
            about       = itemView.findViewById(R.id.row_normalAbout);
            viewsLinear = itemView.findViewById(R.id.row_viewsLinear);
            province    = itemView.findViewById(R.id.row_normalProvince);


            //Customizing Font
            FontChangeCrawler mCrawler = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            // The cast requires the root of row_place_view to be a ViewGroup; the crawler then
            // applies the font to the text views inside it.
            mCrawler.replaceFonts((ViewGroup)itemView);

        }
    }

}

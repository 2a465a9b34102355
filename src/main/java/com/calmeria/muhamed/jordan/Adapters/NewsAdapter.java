/*
 * Lists news items in the shared place row: title, a summary cleaned of paragraph markup, the view
 * count and an image, with the province slot hidden. Tapping the details button opens
 * NewsDetailsActivity with the item's id and title.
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

import com.calmeria.muhamed.jordan.ConnectionModels.NewsModel;
import com.calmeria.muhamed.jordan.NewsDetailsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<NewsAdapter.NewsHolder> {

    private List<NewsModel.NewsData> dataList;
    private Context context;


    public NewsAdapter(Context context, List<NewsModel.NewsData> dataList) {
        this.context = context;
        this.dataList = dataList;
    }


    @Override
    public NewsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Set before NewsHolder is built, because its constructor reads this field for the font
        // assets.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.row_place_view, parent, false);

        return new NewsHolder(view);
    }

    @Override
    public void onBindViewHolder(NewsHolder holder, int position) {

        final NewsModel.NewsData data = dataList.get(position);

        // News has no province, so this slot of the shared layout is hidden on every bind.
        holder.province.setVisibility(View.GONE);
        holder.name.setText(data.getTitle());
        String about = data.getAbout();
        // Replaces paragraph tags and &nbsp; with spaces, e.g. "<p>Hi&nbsp;there</p>" becomes " Hi
        // there ". Any other HTML tags stay in the text.
        about = about.replace("<p>"," ").replace("</p>"," ").replace("&nbsp;"," ");
        holder.about.setText(about);
        // The view count is converted to text with String.valueOf; passing a bare int to setText
        // would be read as a resource id.
        holder.views.setText(String.valueOf(data.getViews()));

        // There is no error fallback here, unlike NearbySearchAdapter, so a failed load leaves the
        // image view as it was.
        Picasso.with(context).load(data.getImage()).into(holder.img);

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NewsDetailsActivity.class);
                // The title goes with the id, so the details screen has a title to show along with
                // the id it is given.
                intent.putExtra("newsId", data.getId());
                intent.putExtra("newsTitle", data.getTitle());
                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Inner class, so it can read the adapter's context for the font; it finds the shared row's
     * views once.
     */
    class NewsHolder extends RecyclerView.ViewHolder{


        private ImageView img;
        private LinearLayout detailsBtn;
        private TextView name,about,views,province;

        public NewsHolder(View itemView) {
            super(itemView);

            img         = itemView.findViewById(R.id.row_normalLogo);
            detailsBtn  = itemView.findViewById(R.id.row_normalBtn);
            name        = itemView.findViewById(R.id.row_normalName);
            about       = itemView.findViewById(R.id.row_normalAbout);
            views       = itemView.findViewById(R.id.row_normalViews);
            province    = itemView.findViewById(R.id.row_normalProvince);


            //Customizing Font
            FontChangeCrawler mCrawler = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            // Applies the custom font to all text views in the row.
            mCrawler.replaceFonts((ViewGroup)itemView);
        }
    }
}

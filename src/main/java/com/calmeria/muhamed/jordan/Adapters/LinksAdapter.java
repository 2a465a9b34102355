package com.calmeria.muhamed.jordan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.models.LinksModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;

import java.util.List;

public class LinksAdapter extends RecyclerView.Adapter<LinksAdapter.LinksHolder>{

    private List<LinksModel> mList;
    private Context context;

    public LinksAdapter(Context context,List<LinksModel> dataList) {
        this.context = context;
        this.mList = dataList;
    }


    @Override
    public LinksHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Must be set before LinksHolder is built, because its constructor reads this field for
        // the font assets.
        context = parent.getContext();

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_links,parent,false);

        return new LinksHolder(view);
    }

    @Override
    public void onBindViewHolder(LinksHolder holder, int position) {

        final LinksModel model = mList.get(position);

        holder.name.setText(model.getName());
        holder.link.setText(model.getLink());

        holder.linksCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String url = model.getLink();

                if (!url.startsWith("https://") && !url.startsWith("http://")){

                    String finalUrl = "http://" + model.getLink();
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(finalUrl));
                    context.startActivity(i);
                }else {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(model.getLink()));
                    context.startActivity(i);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Finds the card and its two text views once per row; the whole card takes the click.
     */
    class LinksHolder extends RecyclerView.ViewHolder {


        private TextView name ,link;
        private CardView linksCard;

        public LinksHolder(View itemView) {
            super(itemView);

            name    = itemView.findViewById(R.id.tv_linkName);
            link    = itemView.findViewById(R.id.tv_linkContent);
            linksCard    = itemView.findViewById(R.id.linksCard);


            // Applies the custom font to every text view in the card; the cast requires row_links
            // to have a ViewGroup root.
            FontChangeCrawler mCrawler = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            mCrawler.replaceFonts((ViewGroup)itemView);
        }
    }
}

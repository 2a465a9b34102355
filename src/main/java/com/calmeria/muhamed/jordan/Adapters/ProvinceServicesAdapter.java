/*
 * Shows a list of SingleProvince.Datum services as rows of row_province_services, each with a logo
 * and a name chosen by device language. onCreateViewHolder swaps in the parent's context, inflates
 * the row and builds the holder, whose constructor uses that context to apply a font.
 * onBindViewHolder then loads the logo with Picasso and sets a click handler. Tapping a row opens
 * ServiceCategories with the service's city id and its own id.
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

import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.ServiceCategories;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class ProvinceServicesAdapter extends RecyclerView.Adapter<ProvinceServicesAdapter.ProvinceServicesHolder> {

    Context context;
    List<SingleProvince.Datum> sList;



    public ProvinceServicesAdapter(Context context, List<SingleProvince.Datum> sList) {
        this.context = context;
        this.sList = sList;
    }

    @Override
    public ProvinceServicesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
      View provinceView =  LayoutInflater.from(context).
              inflate(R.layout.row_province_services,parent,false);


        // Makes each row at least as wide as the list was measured at that moment.
        provinceView.setMinimumWidth(parent.getMeasuredWidth());


        return new ProvinceServicesHolder(provinceView);
    }

    @Override
    public void onBindViewHolder(ProvinceServicesHolder holder, int position) {
        final SingleProvince.Datum model = sList.get(position);

        // Picasso keeps one request per target view, so the logo load below replaces this one on
        // the same ImageView.
        Picasso.with(context).load(R.drawable.testicon).into(holder.img);


        // An Arabic display language shows getName; any other language shows getNameEn.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")){
            holder.sName.setText(model.getName());
            Log.i("serviceNameEn",model.getNameEn());
        }else {
            holder.sName.setText(model.getNameEn());
            Log.i("serviceNameEn",model.getNameEn());

        }

        Picasso.with(context).load(model.getLogo()).into(holder.img);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ServiceCategories.class);
                // Both ids travel as extras, and ServiceCategories can only find them under
                // "cityID" and "service_id".
                intent.putExtra("cityID", model.getCity_id());
                intent.putExtra("service_id", model.getId());

                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return sList.size();
    }

    class ProvinceServicesHolder extends RecyclerView.ViewHolder {

        ImageView img ;
        TextView sName ;
        LinearLayout card;

        public ProvinceServicesHolder(View itemView) {
            super(itemView);

            img = itemView.findViewById(R.id.row_serviceImg);
            sName = itemView.findViewById(R.id.row_serviceName);
            card = itemView.findViewById(R.id.row_serviceLinear);

            // Reads the adapter's context, which onCreateViewHolder sets just before this
            // constructor runs.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup) itemView);
        }
    }
}

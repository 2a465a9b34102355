/*
 * Lists NewCategoryModel categories as rows of row_province_services, each showing a logo and a
 * name picked by device language. onCreateViewHolder stores the parent's context before building
 * the holder, because the holder constructor reads it to load the font. onBindViewHolder sets the
 * name, the logo and a click handler. A tap opens SerciveItems with the category's province id,
 * category id, service id and its display name in the current language.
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

import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.SerciveItems;
import com.calmeria.muhamed.jordan.models.NewCategoryModel;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Locale;

public class ServiceCatregoriesAdapter extends RecyclerView.Adapter<ServiceCatregoriesAdapter.ServiceCatregoriesHolder> {

    private Context context;
    private List<NewCategoryModel> sList;


    public ServiceCatregoriesAdapter(Context context, List<NewCategoryModel> sList) {
        this.context = context;
        this.sList = sList;
    }

    @Override
    public ServiceCatregoriesHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        context = parent.getContext();
        View catView = LayoutInflater.from(context).inflate(R.layout.row_province_services,parent,false);
        // Stretches each row to at least the parent's measured width at the time the row is
        // created.
        catView.setMinimumWidth(parent.getMeasuredWidth());

        return new ServiceCatregoriesHolder(catView);
    }

    @Override
    public int getItemCount() {
        return sList.size();
    }

    @Override
    public void onBindViewHolder(ServiceCatregoriesHolder holder, int position) {
        final NewCategoryModel oneCat = sList.get(position);


        // Uses the same language test as the click handler below; both compare against the Arabic
        // name of Arabic as reported by the default locale.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")){
            holder.sName.setText(oneCat.getName());
        }else {
            holder.sName.setText(oneCat.getNameEn());
        }

        Picasso.with(context).load(oneCat.getLogo()).into(holder.img);

        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, SerciveItems.class);
                // Three ids are sent, and SerciveItems can only find them under these exact keys.
                intent.putExtra("province_id",oneCat.getProvinceId());
                intent.putExtra("cat_id", oneCat.getId());
                intent.putExtra("service_id",oneCat.getService_id());

                // The language is checked at tap time, not at bind time, so the name passed
                // follows the locale at that moment.
                if (Locale.getDefault().getDisplayLanguage().equals("العربية")){
                    intent.putExtra("serviceName",oneCat.getName());


                    Log.i("ServiceCategoryAr",oneCat.getNameEn());

                }else {
                    intent.putExtra("serviceName",oneCat.getNameEn());

                    Log.i("ServiceCategory",oneCat.getNameEn());

                }
                context.startActivity(intent);


            }
        });

    }

    class ServiceCatregoriesHolder extends RecyclerView.ViewHolder{
        ImageView img ;
        TextView sName;
        LinearLayout card;

        public ServiceCatregoriesHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.row_serviceImg);
            sName = itemView.findViewById(R.id.row_serviceName);
            card = itemView.findViewById(R.id.row_serviceLinear);

            // context here is the adapter field that onCreateViewHolder has just set.
            FontChangeCrawler fontChanger = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            fontChanger.replaceFonts((ViewGroup) itemView);
        }
    }
}

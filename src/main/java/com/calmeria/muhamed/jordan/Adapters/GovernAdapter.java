/*
 * Lists governorates by their Arabic or English name, chosen by device language; tapping a row's
 * button fetches that province's services with Retrofit and opens the city services screen with
 * them. The int flag cStatus keeps a second request from starting: the click handler sets it to 1
 * after starting a request, and every response and failure path sets it back to 0. While the
 * request runs, the tapped button spins; animatedView remembers that button so the callbacks, and
 * the next tap, can stop it. Retrofit delivers the callbacks on the main thread after the click
 * handler returns, so animatedView is already set when they run.
 */
package com.calmeria.muhamed.jordan.Adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.CityServicesActivity;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.SingleProvince;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.models.Governments;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GovernAdapter extends RecyclerView.Adapter<GovernAdapter.GovernHolder>{

    List<Governments> gList;
    Context context;
    /**
     * Rebuilt from scratch on each successful response and handed to CityServicesActivity.
     */
    List<SingleProvince.Datum> sList;
    /**
     * 0 means idle and 1 means a province request is in flight; each Retrofit callback path resets
     * it to 0.
     */
    int cStatus = 0;
    /**
     * The button that is currently spinning; it stays null until the first tap.
     */
    View animatedView ;
    int anim ;

    public GovernAdapter(Context context,List<Governments> gList){
        this.context = context;
        this.gList = gList;
    }

    /**
     * Returns the spinning button, or null if no row has been tapped yet.
     */
    public View getAnimatedView(){
        return animatedView ;
    }

    @Override
    public GovernAdapter.GovernHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Replaces the constructor's context before GovernHolder reads it for the font assets.
        context = parent.getContext();

        View view = LayoutInflater.from(context).inflate(R.layout.row_goven,parent,false);

        // Sets each row's minimum width to the list's measured width, so a row fills the list;
        // e.g. a 1080 px wide list gives rows at least 1080 px wide. This is 0 if the parent has
        // not been measured yet.
        int min = parent.getMeasuredWidth();

        view.setMinimumWidth(min);


        return new GovernHolder(view);
    }

    @Override
    public void onBindViewHolder(GovernHolder holder, final int position) {

        final Governments model = gList.get(position);

        // getDisplayLanguage names the language in the default locale's own language, so an Arabic
        // locale yields "العربية"; every other locale shows the English name.
        String language = Locale.getDefault().getDisplayLanguage();

        if (language.equals("العربية")) {
            holder.governName.setText(model.getName());
        } else {
            holder.governName.setText(model.getEn_name());
        }

        holder.govenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps that arrive while a request is in flight are only logged, so at most one
                // request runs at a time.
                if (cStatus == 0) {

                    // Called before cStatus is set to 1, because GetProvinceServices only sends
                    // the request while cStatus is still 0.
                    GetProvinceServices(model.getId());

                    cStatus = 1;

                    Animation mAnimation = AnimationUtils.loadAnimation(context,R.anim.rotate);

                    // Stops the previously tapped button before the new one starts spinning, so
                    // only one button rotates at a time.
                    if (animatedView != null) {

                        animatedView.clearAnimation();

                        holder.govenBtn.startAnimation(mAnimation);

                        animatedView = holder.govenBtn;

                    } else {

                        animatedView = holder.govenBtn;

                        holder.govenBtn.startAnimation(mAnimation);

                    }

                }else {

                    Log.i("connection_Status","Connection In Progress");

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return gList.size();
    }

    class GovernHolder extends RecyclerView.ViewHolder{

        ImageView govenBtn ;
        TextView governName;

        public GovernHolder(View itemView) {
            super(itemView);

            govenBtn    = itemView.findViewById(R.id.iv_govenBtn);
            governName  = itemView.findViewById(R.id.tv_governName);

            //Customizing Font
            FontChangeCrawler mCrawler = new FontChangeCrawler(context.getAssets(),"fonts/JF_Flat_regular.ttf");
            mCrawler.replaceFonts((ViewGroup)itemView);

        }
    }


    /**
     * Builds a Retrofit client, requests the province with the given id and sends the call
     * asynchronously. On a successful response with a true status, it copies each returned item
     * into a new Datum, stamps it with the requested id as city_id, and opens CityServicesActivity
     * with the list. If the list is empty, the status is false, the server returns an error or the
     * call fails, it shows or logs a message instead. Every outcome clears the spinning button and
     * resets cStatus to 0, which lets the next tap go through.
     */
    public void GetProvinceServices(final int id) {

        Log.i("Connection From Adapter","Connection Start");

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        AppConnections connections = retrofit.create(AppConnections.class);

        Call<SingleProvince> call  = connections.GetSinglePovince(id);


        // Always 0 when called from the click handler, which sets the flag only after this method
        // returns.
        if (cStatus == 0) {

            call.enqueue(new Callback<SingleProvince>() {
                @Override
                public void onResponse(Call<SingleProvince> call, Response<SingleProvince> response) {

                    Log.i("Connection From Adapter","Response");

                    if (response.isSuccessful()) {

                        Log.i("Connection From Adapter","Connected");

                        sList   = new ArrayList<>();
                        sList.clear();


                        // A false status is handled the same way as an empty result, except that
                        // no toast is shown.
                        if (response.body().getStatus().equals(true)) {

                            for (int i = 0; i < response.body().getData().size(); i++) {

                                Integer mId         = response.body().getData().get(i).getId();
                                String  mImage      = response.body().getData().get(i).getLogo();
                                String  mName       = response.body().getData().get(i).getName();
                                String  mEnName     = response.body().getData().get(i).getNameEn();

                                SingleProvince.Datum model   = new SingleProvince.Datum();

                                model.setId(mId);
                                model.setLogo(mImage);
                                model.setNameEn(mEnName);
                                model.setName(mName);
                                // Each item is stamped with the id that was requested, which
                                // CityServicesActivity also receives as "cityID".
                                model.setCity_id(id);

                                sList.add(model);

                            }

                            // Only a non-empty result opens the next screen; an empty one shows a
                            // toast and stays on this list.
                            if(!sList.isEmpty()){


                                Intent cityIntent = new Intent(context, CityServicesActivity.class);

                                // Sent as a Serializable extra, so the list is serialised into the
                                // intent rather than shared with the new activity.
                                cityIntent.putExtra("dataList",(Serializable)sList);
                                cityIntent.putExtra("cityID",id);
                                context.startActivity(cityIntent);
                                // animatedView is non-null here because the click handler set it
                                // before this callback could run.
                                animatedView.clearAnimation();
                                cStatus = 0;

                            }else {

                                Toast.makeText(context, "Empty Array", Toast.LENGTH_SHORT).show();
                                Log.i("Connection From Adapter","Empty Array");
                                cStatus = 0;
                                animatedView.clearAnimation();
                            }

                        } else {

                            Log.i("Connection From Adapter","Empty Array");
                            animatedView.clearAnimation();
                            cStatus = 0;
                        }
                    } else {

                        // Reached when the server answers with a non-2xx status; nothing is shown
                        // to the user.
                        Log.i("Connection From Adapter","Server Error");
                        animatedView.clearAnimation();
                        cStatus = 0;
                    }
                }

                @Override
                public void onFailure(Call<SingleProvince> call, Throwable t) {

                    // Retrofit calls onFailure when there is no network or the request or response
                    // can't be processed; the flag is reset so the user can try again.
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                    cStatus = 0;
                    animatedView.clearAnimation();
                    Log.i("Connection From Adapter","No Connection");
                }
            });
        } else {
            // Reached only if this method is called while cStatus is not 0, which the click
            // handler never does.
            Toast.makeText(context, "fe Connection Sha8ala", Toast.LENGTH_SHORT).show();
        }
    }

}

/*
 * Shows today's prayer times for the coordinates held by the hosting activity. onCreateView finds
 * the label views, asks the server for times at MainActivity's latitude and longitude, and fills
 * in the weekday from the device calendar. The callback later fills in the date and the times for
 * fajr, sunrise, duhr, asr, maghrib and isha from the response. The weekday therefore comes from
 * the device and the date from the server.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.PrayerTime;
import com.calmeria.muhamed.jordan.MainActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PrayerFragment extends Fragment {

    private TextView day,date;
    private TextView fajr;
    private TextView sunrise;
    private TextView duhr;
    private TextView asr;
    private TextView maghrb;
    private TextView isha;
    private TextView addAdBtn;

    /**
     * Holds the full weekday name in the default locale, e.g. Friday under an English locale.
     */
    private  String cDay;
    public PrayerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prayer, container, false);
        day = view.findViewById(R.id.pr_tvDay);
        date = view.findViewById(R.id.pr_tvDate);
        fajr = view.findViewById(R.id.tv_fajr);
        sunrise = view.findViewById(R.id.tv_sunrise);
        duhr = view.findViewById(R.id.tv_duhr);
        asr = view.findViewById(R.id.tv_asr);
        maghrb = view.findViewById(R.id.tv_maghrb);
        isha = view.findViewById(R.id.tv_isha);
        addAdBtn= view.findViewById(R.id.addAdBtn);
        // The cast needs the host to be MainActivity, or it throws ClassCastException. Its
        // coordinates are passed on without any check.
        MainActivity mainActivity = (MainActivity) getActivity();
        // All label fields are assigned above, so the callback can write to them whenever it
        // arrives.
        GetPrayingTime(mainActivity.getLattitude(),mainActivity.getLongitude());
        String langu = Locale.getDefault().getDisplayLanguage();
        if(langu.equals("العربية")){
            view.setRotationY(180);
        }
        //get the current Day
        Calendar calendar = Calendar.getInstance();
        calendar.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK with LONG gives the full day name rather than a short form such as Fri.
        cDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        day.setText(cDay);


        return view;
    }

    private void GetPrayingTime(double lattitude, double longitude) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        Call<PrayerTime> prayingCall = connections.GetPrayerTime(lattitude, longitude);
         prayingCall.enqueue(new Callback<PrayerTime>() {
             @Override
             public void onResponse(Call<PrayerTime> call, Response<PrayerTime> response) {
                 // The user may have left the screen before the answer came.
                 if (!isAdded()) return;
                 if(response.isSuccessful()) {
                     // Status 1 fills in the date and all six times, and any other status shows
                     // the server-error toast. A non-successful HTTP reply changes nothing, and
                     // the labels keep their current text.
                     if (response.body().getStatus() == 1) {
                         date.setText(response.body().getDate());
                         fajr.setText(response.body().getData().getFajr());
                         sunrise.setText(response.body().getData().getSunrise());
                         duhr.setText(response.body().getData().getDuhr());
                         asr.setText(response.body().getData().getAsr());
                         maghrb.setText(response.body().getData().getMaghrib());
                         isha.setText(response.body().getData().getIsha());
                     } else {
                         Toast.makeText(getActivity(),getResources().getString(R.string.serverError),Toast.LENGTH_SHORT).show();
                     }
                 }
             }

             @Override
             public void onFailure(Call<PrayerTime> call, Throwable t) {

             }
         });
    }


}

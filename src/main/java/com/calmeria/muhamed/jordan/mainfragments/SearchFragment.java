/*
 * Builds a search screen with three exclusive modes chosen by check boxes: a general text search,
 * a most-rated search and a nearby search. On creation it takes the database and coordinates from
 * the hosting MainActivity, fills the province spinner from local province rows, and fills the
 * service spinner from an asynchronous Retrofit call. The check box and spinner listeners keep
 * searchType, provinceId and serviceId current. The search button checks those values and passes
 * them as extras to MyAdsActivity. The host must be a MainActivity, because it is cast without a
 * check.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.AllServices;
import com.calmeria.muhamed.jordan.MainActivity;
import com.calmeria.muhamed.jordan.MyAdsActivity;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.SqliteDB.AppDataBase;
import com.calmeria.muhamed.jordan.models.ServiceModel;
import com.calmeria.muhamed.jordan.tools.AppTools;
import com.calmeria.muhamed.jordan.tools.FontChangeCrawler;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * A simple {@link Fragment} subclass.
 */
public class SearchFragment extends Fragment {
    private EditText et_search;
    int near = 0;
    int mostRate = 0;

    private LinearLayout provLinear;
    private Spinner governSpinner;
    private Spinner serviceSpinner;
    private CheckBox chk_general;
    private CheckBox chk_mRated;
    private CheckBox chk_near;
    /**
     * Id of the chosen service, taken from serviceIds by spinner position, so it is 0 while the
     * placeholder row is selected.
     */
    private int serviceId;
    AppDataBase dataBase;
    private double lat;
    private double lon;
    List<ServiceModel> servicesList;
    /**
     * Parallel to serviceIds: spinner position i shows serviceNames.get(i) and maps to
     * serviceIds.get(i). Both lists exist only after a successful network answer.
     */
    private List<String> serviceNames;
    private List<Integer> serviceIds;
    /**
     * Parallel province lists built in onCreateView, with the placeholder at index 0 and id 0.
     */
    List<Integer> proIds;
    List<String> proNames;
    /**
     * 1 means general, 2 means most rated and 3 means near. The check box listeners set it and
     * startSearch branches on it.
     */
    private int searchType;
    private int provinceId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        FontChangeCrawler fontChanger = new FontChangeCrawler(
                getActivity().getAssets(), "fonts/JF_Flat_regular.ttf");
        fontChanger.replaceFonts((ViewGroup) view);
        servicesList = new ArrayList<>();
        searchType = 1;
        et_search = view.findViewById(R.id.et_search);
        provLinear = view.findViewById(R.id.provLinear);
        governSpinner = view.findViewById(R.id.governSpinner);
        serviceSpinner = view.findViewById(R.id.catsSpinner);
        chk_general = view.findViewById(R.id.generalCheck);
        chk_mRated = view.findViewById(R.id.mostRatedCheck);
        chk_near = view.findViewById(R.id.nearestCheck);
        LinearLayout btnSearch = view.findViewById(R.id.btnSearch);
        MainActivity mainActivity = (MainActivity) getActivity();
        // The coordinates are read once here, so every later search sends these captured values.
        dataBase = mainActivity.getDataBase();
        lon = mainActivity.getLongitude();
        lat = mainActivity.getLattitude();
        // Runs asynchronously, so serviceSpinner has no adapter until the response arrives.
        GettAllServices();
        // Each box acts like a radio button. Checking it makes it unclickable, so the active mode
        // can't be cleared directly. Checking another box calls setChecked(false) on this one,
        // which fires this listener again and reaches the else branch, making it clickable again.
        chk_general.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_general.isChecked()) {
                    searchType = 1;
                    chk_general.setClickable(false);
                    chk_mRated.setChecked(false);
                    chk_near.setChecked(false);
                    et_search.setVisibility(View.VISIBLE);
                    provLinear.setVisibility(View.VISIBLE);
                } else {
                    chk_general.setClickable(true);
                }

            }
        });
        // Most-rated mode hides the text field because this mode sends no search text.
        chk_mRated.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_mRated.isChecked()) {
                    searchType = 2;
                    chk_mRated.setClickable(false);
                    chk_near.setChecked(false);
                    chk_general.setChecked(false);
                    et_search.setVisibility(View.GONE);
                    provLinear.setVisibility(View.VISIBLE);
                } else {
                    chk_mRated.setClickable(true);

                }

            }
        });
        // Near mode hides the province row, but startSearch still sends provinceId.
        chk_near.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (chk_near.isChecked()) {
                    chk_near.setClickable(false);
                    chk_mRated.setChecked(false);
                    chk_general.setChecked(false);
                    et_search.setVisibility(View.VISIBLE);
                    provLinear.setVisibility(View.GONE);
                    searchType = 3;
                } else {
                    chk_near.setClickable(true);

                }

            }
        });
        proIds = new ArrayList<>();
        proNames = new ArrayList<>();
        // When the display language name equals the Arabic name, the view is mirrored with
        // setRotationY(180) and Arabic province names are used. Otherwise English names are used.
        // Both branches put the placeholder at index 0 with id 0.
        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
            view.setRotationY(180);
            proNames.clear();
            proIds.clear();
            proNames.add(getActivity().getResources().getString(R.string.chooseProvince));
            proIds.add(0);
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                proNames.add(dataBase.AllProvinces().get(i).getName());
                proIds.add(dataBase.AllProvinces().get(i).getId());
            }
        } else {
            proNames.clear();
            proIds.clear();
            proNames.add(getActivity().getResources().getString(R.string.chooseProvince));
            proIds.add(0);
            for (int i = 0; i < dataBase.AllProvinces().size(); i++) {
                proNames.add(dataBase.AllProvinces().get(i).getEn_name());
                proIds.add(dataBase.AllProvinces().get(i).getId());
            }
        }

        AppTools.SetSpinnerAdapter(getActivity(), governSpinner, proNames, R.layout.custom_spinner);
        governSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 (the placeholder) gives provinceId 0.
                provinceId = proIds.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        serviceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Relies on serviceIds having the same order as the adapter set in
                // GettAllServices.
                serviceId = serviceIds.get(position);
                Log.i("serviceIdsearrch",String.valueOf(serviceId));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSearch();
            }
        });
        return view;
    }

    /**
     * Builds one intent, always tagged act_type "search", and adds extras for the current mode. A
     * failed check shows an error and returns without starting MyAdsActivity. For example, in
     * general mode with text "x", province position 2 and service position 1, the extras are
     * searchType 1, searchName "x", prov_id proIds.get(2) and catId serviceIds.get(1).
     */
    private void startSearch() {
        Intent i = new Intent(getActivity(), MyAdsActivity.class);
        i.putExtra("act_type", "search");
        switch (searchType) {
            case 1:
                // The checks run in order: text, then province, then service. Only the first
                // failing check is reported.
                if (et_search.getText().toString().isEmpty()) {
                    et_search.setError(getActivity().getResources().getString(R.string.fieldRequired));

                } else if (governSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.ch_province, Toast.LENGTH_SHORT).show();
                } else if (serviceSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.ch_service, Toast.LENGTH_SHORT).show();
                }
                else {
                    i.putExtra("searchType", 1);
                    i.putExtra("searchName", et_search.getText().toString());
                    Log.i("Searname", et_search.getText().toString());
                    i.putExtra("prov_id", provinceId);
                    i.putExtra("catId", serviceId);
                    getActivity().startActivity(i);
                    Log.i("searchFrag", " General");
                }
                break;
            case 2:
                Log.i("searchFrag", " Rate");
                mostRate = 1;
                // Only the two spinners are checked here, since the text field is hidden in this
                // mode.
                if (governSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.ch_province, Toast.LENGTH_SHORT).show();
                } else if (serviceSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.ch_service, Toast.LENGTH_SHORT).show();
                } else {
                    i.putExtra("searchType", 2);
                    i.putExtra("prov_id", provinceId);
                    i.putExtra("catId", serviceId);
                    getActivity().startActivity(i);
                }
                break;
            case 3:
                near = 1;
                Log.i("searchFrag", " Near");
                // Only the service is required here. prov_id carries whatever province was last
                // selected, because the province row is hidden.
                if (serviceSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(getActivity(), R.string.ch_service, Toast.LENGTH_SHORT).show();
                } else {
                    // An empty field is sent as an empty string instead of being rejected. This
                    // mode uses the key search_name, while general mode uses searchName.
                    if (!et_search.getText().toString().isEmpty()) {
                        i.putExtra("search_name", et_search.getText().toString());

                    } else {
                        i.putExtra("search_name", "");


                    }
                    i.putExtra("searchType", 3);
                    i.putExtra("prov_id", provinceId);
                    // These are the coordinates captured in onCreateView.
                    i.putExtra("lat", lat);
                    i.putExtra("lon", lon);
                    i.putExtra("catId", serviceId);
                    getActivity().startActivity(i);
                }

                break;
        }


    }


    /**
     * Builds a new Retrofit instance with a Gson converter on each call and sends the request with
     * enqueue. On Android, Retrofit delivers the callbacks on the main thread, so the callbacks
     * can update the spinner and show toasts directly.
     */
    public void GettAllServices() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        Call<AllServices> call = connections.GetAllServices();
        call.enqueue(new Callback<AllServices>() {
            @Override
            public void onResponse(Call<AllServices> call, Response<AllServices> response) {
                // The user may have left the screen before the answer came.
                if (!isAdded()) return;
                if (response.isSuccessful()) {
                    // getStatus() is compared with equals(true). A false status means the server
                    // answered but sent no usable list.
                    if (response.body().getStatus().equals(true)) {

                        // Both lists are rebuilt on each successful answer, with placeholder id 0
                        // first, so spinner positions match the ids.
                        serviceNames = new ArrayList<>();
                        serviceIds = new ArrayList<>();
                        serviceIds.clear();
                        serviceNames.clear();
                        serviceIds.add(0);
                        serviceNames.add(getResources().getString(R.string.selectSection));

                        // Uses the same language test as the province list, so both spinners show
                        // names in one language.
                        if (Locale.getDefault().getDisplayLanguage().equals("العربية")) {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                serviceNames.add(response.body().getData().get(i).getName());
                                serviceIds.add(response.body().getData().get(i).getId());
                            }
                        } else {
                            for (int i = 0; i < response.body().getData().size(); i++) {
                                serviceNames.add(response.body().getData().get(i).getNameEn());
                                serviceIds.add(response.body().getData().get(i).getId());
                            }
                        }
                        // The spinner becomes selectable only once this adapter is set.
                        AppTools.SetSpinnerAdapter(getActivity(), serviceSpinner, serviceNames, R.layout.custom_spinner);


                    } else {
                        // On this path the service spinner keeps no adapter, so no service can be
                        // chosen.
                        Toast.makeText(getActivity(), "No Services Available", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    // Reached for a non-success HTTP status.
                    Toast.makeText(getActivity(), getResources().getString(R.string.serverError), Toast.LENGTH_SHORT).show();
                }


            }

            @Override
            public void onFailure(Call<AllServices> call, Throwable t) {
                if (!isAdded()) return;
                // Reached when the request fails without any HTTP response, such as a network
                // error.
                Toast.makeText(getActivity(), getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }


}

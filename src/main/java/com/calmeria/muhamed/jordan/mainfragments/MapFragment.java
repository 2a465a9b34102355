/*
 * Shows a hybrid map centred on the device's last known position with its own marker, and marks
 * places near that position that are fetched from the app's server. onCreateView first reads the
 * location through Get_Location and getLocation, which store lat/lon and start the near-places
 * request, and only then asks for the map asynchronously. The map becoming ready and the server
 * response can arrive in either order, so both share gMap and nearPlaces, and whichever comes
 * second draws the place markers. When the location permission is granted later,
 * onRequestPermissionsResult repeats the lookup and redraws the map.
 */
package com.calmeria.muhamed.jordan.mainfragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calmeria.muhamed.jordan.Connection.AppConnections;
import com.calmeria.muhamed.jordan.ConnectionModels.NearPlace.N_Place;
import com.calmeria.muhamed.jordan.ConnectionModels.NearPlace.NearPlaces;
import com.calmeria.muhamed.jordan.R;
import com.calmeria.muhamed.jordan.models.CoordinatesModel;
import com.calmeria.muhamed.jordan.tools.AppConstants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MapFragment extends Fragment implements OnMapReadyCallback {
    MapView gMapView;
    LocationManager locationManager;
    /**
     * lat and lon start at 0.0 and change only when getLocation gets a fix, so until then the
     * camera and the FAB centre on 0,0.
     */
    double lat;
    double lon;
    /**
     * Stays null until onMapReady runs, and every use of the map elsewhere in the class checks it
     * first.
     */
    GoogleMap gMap = null;
    /**
     * Filled from the latest near-places response; emptied when a new request is sent.
     */
    List<N_Place> nearPlaces = new ArrayList<>();

    public MapFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        FloatingActionButton fab = view.findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-centres on the stored lat/lon at zoom 15, the same view onMapReady sets up, once
                // the map is ready.
                if (gMap != null)
                    gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), 15));
            }
        });
        // Runs before the map is requested, so a last known fix that is available at once is
        // already in lat/lon when onMapReady centres the camera. If the permission still has to be
        // asked for, or no fix exists, the log shows 0.0 ==> 0.0.
        Get_Location();
        Log.i("locationactivity", String.valueOf(lat) + " ==> "
                + String.valueOf(lon));
        String langu = Locale.getDefault().getDisplayLanguage();
        // Mirrors the whole layout horizontally when the default locale's display language name
        // equals the Arabic-script name of Arabic. Any other name leaves it unmirrored.
        if(langu.equals("العربية")){
            view.setRotationY(180);
        }

        // On API 21 exactly, the map fragment is looked up through getFragmentManager, and on
        // every other level through this fragment's child manager. Either way, getMapAsync calls
        // onMapReady later.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP) {
            SupportMapFragment mapFragment = (SupportMapFragment) getFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        } else {
            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager()
                    .findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        return view;
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before anything is drawn so that the FAB and the near-places callback can use the
        // map from now on.
        gMap = googleMap;
        LatLng myLatLng = new LatLng(lat, lon);


            // Sets the hybrid type, zoom 15 at lat/lon and one own-location marker. The same steps
            // run again after a permission grant, once gMap.clear() has emptied the map.
            gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat,lon),15));
            gMap.addMarker(new MarkerOptions().position(myLatLng)
                    .title("My Location")
                    .icon(BitmapDescriptorFactory
                            .fromResource(R.mipmap.locat)));
        // Places that arrived before the map was ready.
        for (N_Place place : nearPlaces) {
            // Each place is drawn by only one path: onResponse returns early while gMap is null
            // and leaves these places to this loop. Once the map exists, onResponse draws new
            // places itself.
            gMap.addMarker(new MarkerOptions().position(new LatLng(Double.valueOf(place.getLat()), Double.valueOf(place.getLon())))
                    .title(place.getName()).icon(BitmapDescriptorFactory.fromResource(R.mipmap.ic_map_marker)));
        }




    }





    /**
     * MainActivity hands on the grant of the location permission that getLocation asked for, so
     * the location is read and the map centred on it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // grantResults is not read. getLocation decides from the current permission state instead.
        if (requestCode == AppConstants.MY_PERMISSION_FINE_LOCATION) {
            getLocation();
            if (gMap != null) {
                // clear removes every marker, then onMapReady redraws the own-location marker at
                // the new lat/lon. When getLocation found a fix, GetNearPlace has just emptied
                // nearPlaces, so this loop draws nothing and the places are marked when the
                // response arrives.
                gMap.clear();
                onMapReady(gMap);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This hook and the other lifecycle hooks below pass the call on to gMapView only when it
        // is non-null.
        if (gMapView != null) {
            gMapView.onResume();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (gMapView != null) {
            gMapView.onDestroy();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (gMapView != null) {
            gMapView.onStart();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (gMapView != null) {
            gMapView.onStop();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (gMapView != null) {
            gMapView.onSaveInstanceState(outState);
        }

    }



    /**
     * Only the GPS provider's on/off state gates the lookup. The fix itself is read from the
     * network provider in getLocation, with GPS as the fallback.
     */
    public void Get_Location() {
        locationManager = (LocationManager) this.getActivity().getSystemService(
                this.getActivity().LOCATION_SERVICE);
        // A null location service skips everything, and lat/lon stay 0.0.
        if (locationManager != null) {
            boolean isGPSON = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);
            // With GPS off there is only a toast: no permission request and no network lookup,
            // even though getLocation could use the network provider.
            if (!isGPSON) {
                Toast.makeText(this.getActivity(), "Please Turn on GPS", Toast.LENGTH_SHORT).show();
            } else if (isGPSON) {
                getLocation();
            }
        }

    }

    public void getLocation() {
        // Continues if either fine or coarse permission is already granted. The request asks only
        // for fine location under request code MY_PERMISSION_FINE_LOCATION. It is asynchronous, so
        // this call returns with lat/lon unchanged.
        if (ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this.getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            ActivityCompat.requestPermissions(this.getActivity(), permissions, AppConstants.MY_PERMISSION_FINE_LOCATION);
            return;
        }
        // Takes the network fix first and the GPS fix only when the network provider has none.
        // Both are cached last-known fixes and no new fix is requested, so both can be null.
        Location loc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        if (loc == null)
            loc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (loc != null) {
            double lat = loc.getLatitude();
            double lon = loc.getLongitude();
            // Copies the locals into the fields that onMapReady and the FAB read.
            this.lat = lat;
            this.lon = lon;

            GetNearPlace(new CoordinatesModel(lat, lon));
            // Logs right after GetNearPlace emptied the list. enqueue delivers the response later
            // on the main thread, so this shows 0.
            Log.i("NearestPlace", String.valueOf(nearPlaces.size()));
        } else
            Toast.makeText(this.getActivity(), "Unable to Trace your location", Toast.LENGTH_SHORT).show();


    }


    private void GetNearPlace(CoordinatesModel coordinatesModel) {
        // Emptied before the request so that the response does not add to places found for an
        // earlier position.
        nearPlaces.clear();
        // Builds a new Retrofit client on each call. enqueue runs the request in the background
        // and calls back on the main thread.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppConstants.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        AppConnections connections = retrofit.create(AppConnections.class);
        Call<NearPlaces> NearPlacesCall = connections.NearPlacesCall(coordinatesModel);
        NearPlacesCall.enqueue(new Callback<NearPlaces>() {
            @Override
            public void onResponse(Call<NearPlaces> call, Response<NearPlaces> response) {
                // The user may have left the screen before the answer came.
                if (!isAdded()) return;
                // A non-2xx reply shows the server-error toast. A successful reply whose status is
                // not 1 shows nothing and leaves nearPlaces empty.
                if (response.isSuccessful()) {

                    // Only a status equal to the Integer 1 counts as success.
                    if (response.body().getStatus().equals(1)) {

                        Log.i("NearLocationTest", "Succedded");
                        // Copies the distance, id, lon, lat and name of each returned item into a
                        // new N_Place, so the list holds its own objects.
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            N_Place nearPlace = new N_Place();
                            nearPlace.setDistance(response.body().getData().get(i).getDistance());
                            nearPlace.setId(response.body().getData().get(i).getId());
                            nearPlace.setLon(response.body().getData().get(i).getLon());
                            nearPlace.setLat(response.body().getData().get(i).getLat());
                            nearPlace.setName(response.body().getData().get(i).getName());
                            nearPlaces.add(nearPlace);
                        }
                        // A map that is not ready yet marks them in onMapReady.
                        if (gMap == null) return;
                        // Reached only with a ready map, so every place just added is drawn here.
                        for (int i = 0; i < nearPlaces.size(); i++) {
                            LatLng placeLatLng = new LatLng(Double.valueOf(nearPlaces.get(i).getLat()),Double.valueOf( nearPlaces.get(i).getLon()));
                            gMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                            gMap.addMarker(new MarkerOptions().position(placeLatLng)
                                    .title(nearPlaces.get(i).getName())
                                    .icon(BitmapDescriptorFactory
                                            .fromResource(R.mipmap.ic_map_marker)));
                        }
                        Log.i("NearestPlace", String.valueOf(nearPlaces.size()));

                    }
                }else{Toast.makeText(getActivity(),getActivity().getResources().getString(R.string.serverError),Toast.LENGTH_SHORT).show();}
            }

            @Override
            public void onFailure(Call<NearPlaces> call, Throwable t) {
                // The isAdded check keeps getActivity non-null for the connection toast when the
                // fragment has already left its activity.
                if (!isAdded()) return;
                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.check_connection), Toast.LENGTH_SHORT).show();
            }
        });

    }
}

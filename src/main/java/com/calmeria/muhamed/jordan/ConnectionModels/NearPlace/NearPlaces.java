/*
 * Gson target for the nearby-places answer: an Integer status and a list of N_Place. A missing
 * data key leaves the list null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.NearPlace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NearPlaces {
    // 1 when places were found
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("data")
    @Expose
    private List<N_Place> data = null;

    public Integer getStatus() {
        return status;
    }

    public List<N_Place> getData() {
        return data;
    }
}

/*
 * Gson target for the slider answer: a Boolean status and the list of slides, null rather than
 * empty when data is missing.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.sliders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SlidersModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }
}

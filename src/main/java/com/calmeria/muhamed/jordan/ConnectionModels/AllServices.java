/*
 * Holds the services answer as Gson fills it: a status flag and a list of ServiceModel entries.
 * Each getter returns null when its key is absent.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.calmeria.muhamed.jordan.models.ServiceModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllServices {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<ServiceModel> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<ServiceModel> getData() {
        return data;
    }
}

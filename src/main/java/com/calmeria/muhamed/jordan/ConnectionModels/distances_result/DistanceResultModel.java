package com.calmeria.muhamed.jordan.ConnectionModels.distances_result;

import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Data;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// The nearby and most-rated answers of "search": the same page shape as the general search.
public class DistanceResultModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }
}

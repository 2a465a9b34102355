/*
 * Gson target for one ad: a Boolean status and the ad_details Data object, which is null when the
 * answer lacks data.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.ad_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AdDetails {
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

/*
 * Gson target for an ad list: a Boolean status and SingleAd entries, null rather than empty when
 * data is absent.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.categoriesads;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CategoryAds {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<SingleAd> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<SingleAd> getData() {
        return data;
    }
}

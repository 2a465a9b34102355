/*
 * Gson target for a text page answer: a status flag and the data string, each null if its key is
 * absent.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OthersModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    // The text of the page (prices or terms)
    @SerializedName("data")
    @Expose
    private String data;

    public Boolean getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}

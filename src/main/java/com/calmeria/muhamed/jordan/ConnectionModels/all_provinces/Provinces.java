/*
 * Holds only the province list; unlike the other answers, it reads no status key.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.all_provinces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Provinces {
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public List<Datum> getData() {
        return data;
    }
}

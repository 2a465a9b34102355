/*
 * Gson target for a list of links: a status flag and key/value Datum pairs. The getters return
 * null when a key is missing, and the list is null rather than empty when data is absent.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LinksModel {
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

    // One link: key is its name, value its address
    public static class Datum {
        @SerializedName("key")
        @Expose
        private String key;
        @SerializedName("value")
        @Expose
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }
}

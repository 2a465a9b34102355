/*
 * Couples a Gson-mapped response, a status flag and a Data payload, with the seven search
 * parameters that SearchCallModel also holds. Only status and data carry @SerializedName and
 * @Expose, so a Gson built to require @Expose reads and writes just those two.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.search_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchResultModel {
    /**
     * Mapped from the JSON key "status"; as a Boolean object it stays null when the key is absent
     * from the body.
     */
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }


    /**
     * These fields repeat SearchCallModel's search parameters, have no Gson annotations and are
     * set only through the constructor.
     */
    private String keyword;
    private double lat;
    private double lon;
    private int province_id;
    private int service_id;
    private int nearby;
    private int high_rate;

    public String getKeyword() {
        return keyword;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getService_id() {
        return service_id;
    }

    public int getNearby() {
        return nearby;
    }

    public int getHigh_rate() {
        return high_rate;
    }

    public SearchResultModel(String keyword, double lat, double lon, int province_id, int service_id, int nearby, int high_rate) {
        this.keyword = keyword;
        this.lat = lat;
        this.lon = lon;
        this.province_id = province_id;
        this.service_id = service_id;
        this.nearby = nearby;
        this.high_rate = high_rate;
    }
}

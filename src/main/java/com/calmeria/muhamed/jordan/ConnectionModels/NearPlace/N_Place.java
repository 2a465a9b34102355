/*
 * Describes one nearby place, with setters so code can build or change an entry after parsing.
 * Every field is a wrapper or String, so an absent key leaves null. Auto-unboxing getId or
 * getDistance then throws NullPointerException.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.NearPlace;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class N_Place {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * Coordinates arrive as strings, and Double.parseDouble throws on null or non-numeric text.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("name")
    @Expose
    private String name;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

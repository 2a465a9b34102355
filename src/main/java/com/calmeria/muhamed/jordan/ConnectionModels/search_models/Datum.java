/*
 * Gson target for one search hit, the row type inside search_models Data pages. All fields are
 * boxed and have setters, so keys a given search omits leave null. Auto-unboxing a getter result
 * such as getDistance then throws NullPointerException.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.search_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Datum {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("about")
    @Expose
    private String about;
    @SerializedName("province_id")
    @Expose
    private Integer provinceId;
    @SerializedName("views")
    @Expose
    private Integer views;
    /**
     * A boxed Double. It may be null when an answer carries no distance key, so check it before
     * sorting or formatting.
     */
    @SerializedName("distance")
    @Expose
    private Double distance;
    /**
     * Read from avg_rate, a different key from the rate key that ad_details Data uses.
     */
    @SerializedName("avg_rate")
    @Expose
    private Double avgRate;
    /**
     * Each Image wraps one image string. The list is null, not empty, when the key is missing.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(Integer provinceId) {
        this.provinceId = provinceId;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(Double distance) {
        this.distance = distance;
    }

    public Double getAvgRate() {
        return avgRate;
    }

    public void setAvgRate(Double avgRate) {
        this.avgRate = avgRate;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}

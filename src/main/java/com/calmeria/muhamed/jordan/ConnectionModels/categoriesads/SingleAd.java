/*
 * Describes one entry in an ad list, with the province in two name forms, counters and images.
 * Most fields have setters so code can change an entry after parsing. provinceId and status have
 * no setters, so they come only from the JSON. All fields are boxed, so absent keys give null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.categoriesads;

import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Image;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleAd {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * A boxed Integer. Comparing it with == against another Integer compares references, so use
     * equals, or unbox after a null check.
     */
    @SerializedName("vip")
    @Expose
    private Integer vip;
    @SerializedName("views")
    @Expose
    private Integer views;
    /**
     * province_ar and province_en map to provinceAr and provinceEn. The annotations, not the field
     * names, must match the JSON keys.
     */
    @SerializedName("province_ar")
    @Expose
    private String provinceAr;
    @SerializedName("province_en")
    @Expose
    private String provinceEn;
    @SerializedName("province_id")
    @Expose
    private Integer provinceId;
    @SerializedName("about")
    @Expose
    private String about;
    // 0 for an ad that is not active yet
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Shares search_models Image, so each image is an object with one image key.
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

    public Integer getVip() {
        return vip;
    }

    public void setVip(Integer vip) {
        this.vip = vip;
    }

    public Integer getViews() {
        return views;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public String getProvinceAr() {
        return provinceAr;
    }

    public void setProvinceAr(String provinceAr) {
        this.provinceAr = provinceAr;
    }

    public String getProvinceEn() {
        return provinceEn;
    }

    public void setProvinceEn(String provinceEn) {
        this.provinceEn = provinceEn;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public Integer getStatus() {
        return status;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}

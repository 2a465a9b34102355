/*
 * Holds the full record of one ad: identity, contact text, coordinates, related ids, counters,
 * rating, an image list and social links. It has getters only, so its values come solely from
 * deserialization. Every field is a wrapper, String or list, so any omitted key reads back as
 * null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.ad_details;

import com.calmeria.muhamed.jordan.ConnectionModels.search_models.Image;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("about")
    @Expose
    private String about;
    /**
     * Coordinates arrive as strings. Callers must parse them, and Double.parseDouble throws on
     * null or non-numeric text.
     */
    @SerializedName("lat")
    @Expose
    private String lat;
    @SerializedName("lon")
    @Expose
    private String lon;
    @SerializedName("province_id")
    @Expose
    private Integer provinceId;
    @SerializedName("category_id")
    @Expose
    private Integer categoryId;
    /**
     * province_id and category_id get camel-case names, but service_id keeps the JSON spelling, so
     * its getter is getService_id.
     */
    @SerializedName("service_id")
    @Expose
    private Integer service_id;
    @SerializedName("views")
    @Expose
    private Integer views;
    /**
     * A boxed Double. An ad with no rate key gives null, and unboxing that to a double throws.
     */
    @SerializedName("rate")
    @Expose
    private Double rate;
    /**
     * Reuses the search_models Image type, so each image entry here has the same single image key
     * as in search results. The list is null, not empty, when absent.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = null;
    /**
     * Email and the social fields below are plain strings as sent, with no format checks.
     */
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("facebook")
    @Expose
    private String facebook;
    @SerializedName("whatsapp")
    @Expose
    private String whatsapp;
    @SerializedName("youtube")
    @Expose
    private String youtube;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("twitter")
    @Expose
    private String twitter;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getAbout() {
        return about;
    }

    public String getLat() {
        return lat;
    }

    public String getLon() {
        return lon;
    }

    public Integer getProvinceId() {
        return provinceId;
    }

    public Integer getCategoryId() {
        return categoryId;
    }

    public Integer getService_id() {
        return service_id;
    }

    public Integer getViews() {
        return views;
    }

    public Double getRate() {
        return rate;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }

    public String getWhatsapp() {
        return whatsapp;
    }

    public String getYoutube() {
        return youtube;
    }

    public String getWebsite() {
        return website;
    }

    public String getTwitter() {
        return twitter;
    }
}

/*
 * Describes one slide: an ad id, a link and an image URL string. All three are read-only and null
 * when their key is absent, so check adId for null before comparing it with 0.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.sliders;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    // 0 when the slide opens its link instead of an ad
    @SerializedName("ad_id")
    @Expose
    private Integer adId;
    @SerializedName("slide_link")
    @Expose
    private String slideLink;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;

    public Integer getAdId() {
        return adId;
    }

    public String getSlideLink() {
        return slideLink;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}

package com.calmeria.muhamed.jordan.ConnectionModels.ad_details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {
    @SerializedName("image")
    @Expose
    private String image;

    public String getImage() {
        return image;
    }
}

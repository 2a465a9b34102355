/*
 * Carries one news item: a Boolean status and a Data object with the image and about strings. Each
 * getter returns null when its key was absent.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SingleNewsModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private Data data;

    public Boolean getStatus() {
        return status;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The image string exactly as sent; nothing here loads or checks it.
         */
        @SerializedName("image")
        @Expose
        private String image;
        // HTML text
        @SerializedName("about")
        @Expose
        private String about;

        public String getImage() {
            return image;
        }

        public String getAbout() {
            return about;
        }
    }
}

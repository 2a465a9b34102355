/*
 * Carries the news list: a Boolean status and NewsData items, each with an id, title, about, views
 * and image. The fields are boxed and have getters only, so absent keys surface as null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<NewsData> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<NewsData> getData() {
        return data;
    }

    public static class NewsData {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("title")
        @Expose
        private String title;
        @SerializedName("about")
        @Expose
        private String about;
        /**
         * views is an Integer; unboxing it into an int throws when the key was absent.
         */
        @SerializedName("views")
        @Expose
        private Integer views;
        @SerializedName("image")
        @Expose
        private String image;

        public Integer getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAbout() {
            return about;
        }

        public Integer getViews() {
            return views;
        }

        public String getImage() {
            return image;
        }
    }
}

/*
 * Holds the contact answer: a status flag and one nested Data object with email, phone1, whatsapp
 * and title strings. Every field is a wrapper or String, so an absent key reads back as null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ContactUsDetails {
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

    /**
     * Static, so it can be created without a ContactUsDetails instance. It has no setters, so its
     * fields are filled only by deserialization.
     */
    public static class Data {
        @SerializedName("email")
        @Expose
        private String email;
        @SerializedName("phone1")
        @Expose
        private String phone1;
        @SerializedName("whatsapp")
        @Expose
        private String whatsapp;
        @SerializedName("title")
        @Expose
        private String title;

        public String getEmail() {
            return email;
        }

        public String getPhone1() {
            return phone1;
        }

        public String getWhatsapp() {
            return whatsapp;
        }

        public String getTitle() {
            return title;
        }
    }
}

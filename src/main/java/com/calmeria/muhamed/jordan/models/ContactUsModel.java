/*
 * Carries a contact-form submission (name, phone, email, title, message, device id), set once
 * through the constructor, together with a status flag and an error list read back from a JSON
 * response; only the status and errors have getters.
 */
package com.calmeria.muhamed.jordan.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactUsModel {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("errors")
    @Expose
    private List<String> errors = null;

    private String name;
    private String phone;
    private String email;
    private String title;
    private String message;
    private String device_id;

    public List<String> getErrors() {
        return errors;
    }

    public Boolean getStatus() {
        return status;
    }

    public ContactUsModel(String name, String phone, String email, String title, String message, String device_id) {
        this.name = name;
        this.phone = phone;
        this.email = email;
        this.title = title;
        this.message = message;
        this.device_id = device_id;
    }
}

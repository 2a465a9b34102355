/*
 * Bundles a device id, a float rating and an ad id from the constructor; the String status is
 * never assigned here, only read through getStatus.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

public class RatingModel {

    private String status;
    private String device_id;

    private float rate;
    private int ad_id;

    public String getStatus() {
        return status;
    }

    public RatingModel(String device_id, float rate, int ad_id) {
        this.device_id = device_id;
        this.rate = rate;
        this.ad_id = ad_id;
    }
}

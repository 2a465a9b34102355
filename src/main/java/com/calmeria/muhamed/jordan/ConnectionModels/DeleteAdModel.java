/*
 * Carries an ad id and a device id set in the constructor; status has no setter and is only read
 * back.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

public class DeleteAdModel {

    public Boolean getStatus() {
        return status;
    }

    private Boolean status;

    private int ad_id;
    private String device_id;

    public DeleteAdModel(int ad_id, String device_id) {
        this.ad_id = ad_id;
        this.device_id = device_id;
    }
}

/*
 * Wraps a device id. With no getter, only reflection reads device_id.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

public class Device_IdModel {

    private String device_id;

    public Device_IdModel(String device_id) {
        this.device_id = device_id;
    }
}

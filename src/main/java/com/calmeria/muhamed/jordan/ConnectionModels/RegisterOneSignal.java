/*
 * Pairs a device id with a OneSignal id and a latitude and longitude, all fixed by the
 * constructor. The status flag and the Arabic and English messages are never assigned in this
 * class and are only exposed through getters.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

public class RegisterOneSignal {

    private String device_id;
    private String onesignal_id;
    private double lat;
    private double lon;

    public Boolean getStatus() {
        return status;
    }

    private Boolean status;
    private String msg_ar;
    private String msg_en;

    public String getMsg_ar() {
        return msg_ar;
    }

    public String getMsg_en() {
        return msg_en;
    }

    public RegisterOneSignal(String device_id, String onesignal_id, double lat, double lon) {
        this.device_id = device_id;
        this.onesignal_id = onesignal_id;
        this.lat = lat;
        this.lon = lon;
    }
}

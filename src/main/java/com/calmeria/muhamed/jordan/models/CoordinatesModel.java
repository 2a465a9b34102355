/*
 * Holds one lat/lon pair. With no getters, only reflection reads the fields.
 */
package com.calmeria.muhamed.jordan.models;

public class CoordinatesModel {

    private double lat;
    private double lon;

    public CoordinatesModel(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}

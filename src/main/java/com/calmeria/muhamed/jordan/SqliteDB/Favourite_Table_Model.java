/*
 * Plain holder for one favourite place row, filled through setters. Its fields are primitives and
 * strings with no JSON mapping, unlike the ConnectionModels classes.
 */
package com.calmeria.muhamed.jordan.SqliteDB;

public class Favourite_Table_Model {

    /**
     * A primitive int, so an unset place_id or province reads 0, not null.
     */
    private int place_id;
    private String name;
    private int province;
    private String about;
    /**
     * Holds the image as a string and stays null until it is set.
     */
    private String placeImage;

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getProvince() {
        return province;
    }

    public void setProvince(int province) {
        this.province = province;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getPlaceImage() {
        return placeImage;
    }

    public void setPlaceImage(String placeImage) {
        this.placeImage = placeImage;
    }
}

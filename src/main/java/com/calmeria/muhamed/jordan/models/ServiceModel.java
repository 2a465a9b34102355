/*
 * Holds one service entry, made up of a numeric id, a name, an English name and a logo, all set in
 * the constructor and read through getters; there are no setters.
 */
package com.calmeria.muhamed.jordan.models;

public class ServiceModel {
    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getLogo() {
        return logo;
    }

    private int id;
    private String name;
    private String nameEn;
    private String logo;

    public ServiceModel(int id, String name, String nameEn, String logo) {
        this.id = id;
        this.name = name;
        this.nameEn = nameEn;
        this.logo = logo;
    }
}

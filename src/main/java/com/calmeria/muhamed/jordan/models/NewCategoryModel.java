/*
 * Mutable holder for one category entry, built through setters. It has the same id, logo, name,
 * English name and province id as SingleCat's Datum, plus a service id. Its ids are primitive, so
 * unset ones read 0.
 */
package com.calmeria.muhamed.jordan.models;

public class NewCategoryModel {

    private int id;
    private String logo;
    private String name;
    private String nameEn;
    private int provinceId;
    /**
     * service_id keeps the underscore style, so its accessors are getService_id and setService_id.
     */
    private int service_id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public int getService_id() {
        return service_id;
    }

    public void setService_id(int service_id) {
        this.service_id = service_id;
    }
}

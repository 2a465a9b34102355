/*
 * Name and link pair set in the constructor. It is a separate class from the Gson LinksModel in
 * ConnectionModels, despite the same name.
 */
package com.calmeria.muhamed.jordan.models;

public class LinksModel {

    private String name;
    private String link;

    public LinksModel(String name, String link) {
        this.name = name;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }
}

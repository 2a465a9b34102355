/*
 * Holder of an id, a name and an en_name, set once in the constructor. With no setters, the values
 * can only be read through the getters.
 */
package com.calmeria.muhamed.jordan.models;

public class Governments {

    private int id;
    private String name;
    private String en_name;

    public Governments(int id, String name, String en_name) {
        this.id = id;
        this.name = name;
        this.en_name = en_name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEn_name() {
        return en_name;
    }
}

/*
 * Gson target for one province: a boxed id, a name, and an English name read from name_en. Absent
 * keys give null.
 */
package com.calmeria.muhamed.jordan.ConnectionModels.all_provinces;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Datum {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("name_en")
    @Expose
    private String nameEn;

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }
}

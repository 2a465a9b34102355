/*
 * Gson target for one category answer: a Boolean status and a list of Datum rows. Each row has an
 * id, logo, name, English name and province id.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SingleCat {
    @SerializedName("status")
    @Expose
    private Boolean status;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public Boolean getStatus() {
        return status;
    }

    public List<Datum> getData() {
        return data;
    }

    public static class Datum {
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("logo")
        @Expose
        private String logo;
        @SerializedName("name")
        @Expose
        private String name;
        /**
         * The JSON key name_en maps to nameEn. Renaming the field is harmless, but changing the
         * annotation breaks the mapping.
         */
        @SerializedName("name_en")
        @Expose
        private String nameEn;
        /**
         * Boxed, so an absent province_id gives null, and unboxing it into an int throws.
         */
        @SerializedName("province_id")
        @Expose
        private Integer provinceId;

        public Integer getId() {
            return id;
        }

        public String getLogo() {
            return logo;
        }

        public String getName() {
            return name;
        }

        public String getNameEn() {
            return nameEn;
        }

        public Integer getProvinceId() {
            return provinceId;
        }
    }
}

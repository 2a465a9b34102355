/*
 * Gson target for a province's services: a Boolean status and a list of Datum rows. Datum is
 * Serializable, so parsed rows can be passed on as serialized Java objects. Its setters let code
 * adjust rows after parsing.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SingleProvince {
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

    // One service of the province; the list travels to CityServicesActivity in an Intent.
    public static class Datum implements Serializable {
        /**
         * Every field type here (Integer, String, int) is serializable. A new field of a
         * non-serializable type would make Java serialization throw NotSerializableException.
         */
        @SerializedName("id")
        @Expose
        private Integer id;
        @SerializedName("logo")
        @Expose
        private String logo;
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("name_en")
        @Expose
        private String nameEn;
        /**
         * Unlike the boxed id, this is a primitive int. An absent city_id leaves 0 instead of
         * null, so a missing value cannot be told from a real zero.
         */
        @SerializedName("city_id")
        @Expose
        private int city_id;

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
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

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }
    }
}

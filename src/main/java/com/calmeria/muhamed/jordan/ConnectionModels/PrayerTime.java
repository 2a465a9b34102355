/*
 * Holds the prayer times answer: an Integer status, a date string and a nested Data object with
 * six time strings. Times stay as the server's text. Nothing here parses them, so formatting or
 * comparison is left to callers.
 */
package com.calmeria.muhamed.jordan.ConnectionModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PrayerTime {
    // 1 when the times were computed
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("date")
    @Expose
    private String date;
    /**
     * Null when the answer has no data key, so check it before calling the time getters.
     */
    @SerializedName("data")
    @Expose
    private Data data;

    public Integer getStatus() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public Data getData() {
        return data;
    }

    /**
     * Maps the keys fajr, sunrise, duhr, asr, maghrib and isha to strings. Each annotation must
     * match the server's key spelling exactly, as with duhr.
     */
    public static class Data {
        @SerializedName("fajr")
        @Expose
        private String fajr;
        @SerializedName("sunrise")
        @Expose
        private String sunrise;
        @SerializedName("duhr")
        @Expose
        private String duhr;
        @SerializedName("asr")
        @Expose
        private String asr;
        @SerializedName("maghrib")
        @Expose
        private String maghrib;
        @SerializedName("isha")
        @Expose
        private String isha;

        public String getFajr() {
            return fajr;
        }

        public String getSunrise() {
            return sunrise;
        }

        public String getDuhr() {
            return duhr;
        }

        public String getAsr() {
            return asr;
        }

        public String getMaghrib() {
            return maghrib;
        }

        public String getIsha() {
            return isha;
        }
    }
}

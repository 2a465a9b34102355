package com.calmeria.muhamed.jordan.ConnectionModels.search_models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

// One page of search results; next_page_url is null on the last page.
public class Data {
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;
    @SerializedName("data")
    @Expose
    private List<Datum> data = null;

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public List<Datum> getData() {
        return data;
    }
}

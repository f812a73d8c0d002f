package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one link of the RESOURCE_LINKS reply. Links of the agency itself have isAgency set;
 * the others are the app's own resources.
 */
public class ResourceLink {

    @SerializedName("Title")
    private String title;

    @SerializedName("URL")
    private String url;

    @SerializedName("IsAgency")
    private boolean isAgency;

    public String getTitle() {
        return title;
    }

    public String getURL() {
        return url;
    }

    public boolean isAgency() {
        return isAgency;
    }
}

/*
 * Read-only model for a titled entry with a creation date and content, plus the "TotalRows" value
 * from the same payload; every field is filled only through Gson.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class SecretList {
    @SerializedName("Id") private int id;
    @SerializedName("Title") private String title;
    @SerializedName("CreatedDate") private String createdDate;
    @SerializedName("Content") private String content;
    @SerializedName("TotalRows") private int totalRow;

    /**
     * The id is stored as an int and widened to long on return.
     */
    public long getId() { return id; }
    public String getTitle() {return title; }
    public String getCreatedDate() {return createdDate;}
    public String getContent() {
        return content;
    }
    public int getTotalRow() {
        return totalRow;
    }
}

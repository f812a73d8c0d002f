package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class FlowRate {

    @SerializedName("Id") private int id;
    @SerializedName("Name") private String name;

    public FlowRate(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

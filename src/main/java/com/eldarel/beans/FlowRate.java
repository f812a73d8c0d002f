/*
 * A flow rate entry holding an id and a name, which Gson maps to the JSON fields Id and Name.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class FlowRate {

    @SerializedName("Id") private long id;
    @SerializedName("Name") private String name;

    public FlowRate(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}

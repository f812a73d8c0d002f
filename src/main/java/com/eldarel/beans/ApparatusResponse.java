/*
 * Maps one apparatus JSON object through Gson, binding each field to the capitalised key in its
 * @SerializedName, for example "StatusId" to statusId. Only id, name, status, statusId and typeId
 * have getters and no field has a setter, so values come only from deserialization. A key absent
 * from the JSON leaves its field at 0 or null.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ApparatusResponse {
    @SerializedName("Id")
    private int id;
    @SerializedName("Name")
    private String name;
    @SerializedName("Abbreviation")
    private String abbreviation;
    @SerializedName("Status")
    private String status;
    @SerializedName("MakeAndModel")
    private String makeAndModel;
    @SerializedName("StatusId")
    private int statusId;
    @SerializedName("Type")
    private String type;
    @SerializedName("TypeId")
    private int typeId;
    @SerializedName("CrewMembersNumber")
    private int crewMembersNumber;

    public int getId () {
        return id;
    }

    public String getName () {
        return name;
    }

    public String getStatus () {
        return status;
    }

    public int getStatusId () {
        return statusId;
    }

    public int getTypeId () {
        return typeId;
    }
}

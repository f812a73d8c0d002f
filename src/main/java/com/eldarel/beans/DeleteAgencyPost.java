/*
 * Request body whose constructor copies its five arguments into public fields, which Gson writes
 * under the annotated keys.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class DeleteAgencyPost{
    @SerializedName("username")
    public String username;
    @SerializedName("agency")
    public String agency;
    @SerializedName("DeviceToken")
    public String deviceToken;
    @SerializedName("password")
    public String password;
    @SerializedName("UserType")
    public int userType;

    /**
     * Arguments run username, password, agency, token, type, which is not the field order;
     * swapping password and agency still compiles without error.
     */
    public DeleteAgencyPost(String username, String password, String agency, String deviceToken, int userType){
        this.username = username;
        this.agency = agency;
        this.deviceToken = deviceToken;
        this.password = password;
        this.userType = userType;
    }
}

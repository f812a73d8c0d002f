/*
 * Gson-mapped record of one device. isChecked is serialized with the token and model, and
 * DoNotDisturb.simplifiedJSON keeps only devices whose flag is true.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class Device {

    @SerializedName("token")
    private String token;

    @SerializedName("model")
    private String model;

    @SerializedName("isChecked")
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getToken() {
        return token;
    }

    public String getModel() {
        return model;
    }
}

/*
 * One member found by credential recovery, read from JSON with username, agency login, email and
 * membership category; there are only getters, so values come from parsing.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

public class RecoveredMembers {
    @SerializedName("Username")
    private String username;

    @SerializedName("AgencyLogin")
    private String agencyLogin;

    @SerializedName("MemberEmail")
    private String email;

    @SerializedName("MemberShipCategory")
    private String memberShipCategory;

    public String getUsername() {
        return this.username;
    }

    public String getAgencyLogin() {
        return agencyLogin;
    }

    public String getEmail() {
        return email;
    }

    public String getMemberShipCategory() {
        return memberShipCategory;
    }
}

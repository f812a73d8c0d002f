/*
 * Holds a credential recovery result: a code, the matched members and a local creation time that
 * sets a ten-minute expiry.
 */
package com.eldarel.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecoverCredentialsResponse {

    @SerializedName("members")
    private RecoveredMembers[] members;

    @SerializedName("code")
    private String code;

    /**
     * Set at construction, which Gson runs at parse time through the no-argument constructor.
     */
    private long date = Calendar.getInstance().getTimeInMillis();

    public long getExpirationDate() {
        // Ten minutes is 600,000 ms, so a date of 1,000 gives 601,000.
        return date + 10 * 60 * 1000; // 10 minutes
    }

    public String getCode() {
        return this.code;
    }

    public RecoveredMembers[] getMembers() {
        return this.members;
    }

    /**
     * Builds one label per member, in order, as login(category), or login(No email - category)
     * when the email is null or empty; members must not be null.
     */
    public String[] getMembersListLabeled() {
        List<String> memberList = new ArrayList<String>();
        for (RecoveredMembers m : members) {
            boolean memberHasEmail = m.getEmail() != null && m.getEmail().length() > 0;
            String newUsernameOption = m.getAgencyLogin() + (memberHasEmail ? "(" : "(No email - ") +
                    m.getMemberShipCategory() + ")";
            memberList.add(newUsernameOption);
        }
        return memberList.toArray(new String[memberList.size()]);
    }

    public void setMembers(RecoveredMembers[] members) {
        this.members = members;
    }

}

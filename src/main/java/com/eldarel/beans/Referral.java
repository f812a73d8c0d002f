/*
 * Holds one referral's agency, contact, phone, email, county, state and notes, set once by the
 * constructor. The class has no getters or setters, so the values are reachable only through
 * Gson's field names.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class Referral
{
    public Referral(String in_agency,
                    String in_contact,
                    String in_phone,
                    String in_email,
                    String in_county,
                    String in_state,
                    String in_notes)
    {
        agency = in_agency;
        contact = in_contact;
        phone = in_phone;
        email = in_email;
        county = in_county;
        state = in_state;
        notes = in_notes;
    }

    @SerializedName("Agency") private String agency;
    @SerializedName("Contact") private String contact;
    /**
     * The phone value travels under the key "PhoneNumber", not "Phone".
     */
    @SerializedName("PhoneNumber") private String phone;
    @SerializedName("Email") private String email;
    @SerializedName("County") private String county;
    @SerializedName("State") private String state;
    @SerializedName("Notes") private String notes;
}

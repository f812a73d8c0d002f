/*
 * Serializes with Gson as a tracking payload: the superclass constructor stores the agency,
 * coordinates and tracking details, and this class adds the member response id under the key
 * MemberResponseID.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class MemberTrackingPut extends TrackingPut {

    public MemberTrackingPut(long agencyId, long memberResponseId, double latitude, double longitude,
                             TrackingInformation trackingInformation) {

        super(agencyId, latitude, longitude, trackingInformation);

        // Set after the super call; the superclass only takes the agency, coordinates and tracking
        // information.
        this.memberResponseID = memberResponseId;
    }

    @SerializedName("MemberResponseID")
    public long memberResponseID;
}

/*
 * Tracking update that passes the now-responding id, coordinates and tracking details to
 * TrackingPut and adds the apparatus response id, which Gson names ApparatusResponseID.
 */
package com.eldarel.beans;

import com.google.gson.annotations.SerializedName;

public class ApparatusTrackingPut extends TrackingPut {

    @SerializedName("ApparatusResponseID")
    public long apparatusResponseID;

    public ApparatusTrackingPut (long nowRespondingID, long apparatusResponseID, double lat, double lon, TrackingInformation tracking) {
        super(nowRespondingID, lat, lon, tracking);
        this.apparatusResponseID = apparatusResponseID;
    }
}

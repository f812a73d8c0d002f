/*
 * Holds one notification e-mail address entry for a member, and lets Android pass it between
 * components as a Parcel.
 */
package com.eldarel.beans

import android.os.Parcel
import android.os.Parcelable

data class NotificationAddress(
    var AddressNotificationId: Int,
    var Email: String?,
    var MemberId: Int,
    var Position: Int
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them (Int, nullable String, Int,
     * Int). Changing one side without the other would misalign every field that follows.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(AddressNotificationId)
        parcel.writeString(Email)
        parcel.writeInt(MemberId)
        parcel.writeInt(Position)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<NotificationAddress> {
        override fun createFromParcel(parcel: Parcel): NotificationAddress {
            return NotificationAddress(parcel)
        }

        override fun newArray(size: Int): Array<NotificationAddress?> {
            return arrayOfNulls(size)
        }
    }

}

/*
 * Reads the next Serializable from a Parcel, typed on API 33 and later, else through the
 * deprecated read and a safe cast. Each call consumes the next value, so reads must follow the
 * write order.
 */
package com.eldarel.extensions

import android.os.Build
import android.os.Parcel

import java.io.Serializable

inline fun <reified T : Serializable> Parcel.getSerializable(): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.readSerializable(null, T::class.java)
    } else {
        @Suppress("DEPRECATION", "UNCHECKED_CAST")
        this.readSerializable() as? T
    }
}

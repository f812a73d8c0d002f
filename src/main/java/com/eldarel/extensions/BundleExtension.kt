/*
 * Reads typed values out of a Bundle, using the class-checked getter from API 33 (Tiramisu) onward
 * and the deprecated untyped getter below it. The reified type parameter supplies the class for
 * the new API and the cast for the old one, and a missing key gives null.
 */
package com.eldarel.extensions

import android.os.Build
import android.os.Bundle
import android.os.Parcelable

import java.io.Serializable

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelable(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getParcelable(key)
    }
}

inline fun <reified T : Parcelable> Bundle.parcelableArray(key: String): Array<T>? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getParcelableArray(key, T::class.java)
    } else {
        // Elements of other types are dropped, so the result can be shorter than the stored array
        // instead of null.
        @Suppress("DEPRECATION")
        this.getParcelableArray(key)?.filterIsInstance<T>()?.toTypedArray()
    }
}

inline fun <reified T : Serializable> Bundle.serializable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializable(key, T::class.java)
    } else {
        // The safe cast turns a value of the wrong type into null instead of throwing.
        @Suppress("DEPRECATION")
        this.getSerializable(key) as? T
    }
}

/*
 * Reads a Serializable extra with the typed getter on API 33 and later, else with the deprecated
 * getter and a safe cast; a missing key or wrong type gives null.
 */
package com.eldarel.extensions

import android.content.Intent
import android.os.Build

import java.io.Serializable

inline fun <reified T : Serializable> Intent.serializableExtra(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        this.getSerializableExtra(key, T::class.java)
    } else {
        @Suppress("DEPRECATION")
        this.getSerializableExtra(key) as? T
    }
}

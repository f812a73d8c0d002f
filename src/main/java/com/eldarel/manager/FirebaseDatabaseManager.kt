/*
 * Returns the root reference of one of two Firebase Realtime Databases, chosen by a country code.
 */
package com.eldarel.manager

import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase

class FirebaseDatabaseManager {

    companion object {

        @JvmStatic
        fun getDatabaseInstance(mailingCountry: Int): DatabaseReference {
            // Only 1 selects the Canadian database; every other value gets the US one.
            val isCanada = mailingCountry == 1
            val strCountry = if (isCanada) "canada-db-placeholder" else "usa-db-placeholder"
            return FirebaseDatabase.getInstance("https://${strCountry}.firebaseio.com/")
                    .getReference()
        }
    }
}

// Stand-in for the Google Cloud Messaging client library (gcm.jar), which no registry serves;
// written for this build. Keeps the registration state in the app's own preferences.
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
    private static final String PREFERENCES = "com.google.android.gcm";

    private GCMRegistrar() {
    }

    public static void setRegisteredOnServer(Context context, boolean registered) {
        preferences(context).edit().putBoolean("onServer", registered).apply();
    }

    /** Stores the registration id and returns the one stored before. */
    static String setRegistrationId(Context context, String registrationId) {
        String previous = preferences(context).getString("regId", "");
        preferences(context).edit().putString("regId", registrationId).apply();
        return previous;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}

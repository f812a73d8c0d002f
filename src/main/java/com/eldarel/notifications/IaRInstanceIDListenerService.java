/*
 * Saves each refreshed push token to the private "MyPreferences" store under "deviceToken",
 * replacing any earlier value.
 */
package com.eldarel.notifications;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;

public class IaRInstanceIDListenerService extends FirebaseMessagingService {

    @Override
    public void onNewToken(String refreshedToken) {
        // Store the new push token.
        Log.d("MarkersFragment", "Refreshed token received");
        SharedPreferences.Editor editor = getApplicationContext()
                .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE).edit();
        editor.putString("deviceToken", refreshedToken);
        // apply writes asynchronously, so the callback does not wait on storage.
        editor.apply();
    } 
}

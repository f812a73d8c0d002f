/*
 * Sends the given text as an app-wide broadcast under a fixed action, carried in the "message"
 * extra, for any registered receiver.
 */
package com.eldarel.notifications;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

    public static void displayMessage(Context context, String message) {

        Intent intent = new Intent("com.eldarel.ir.notifications.DISPLAY_MESSAGE");
        intent.putExtra("message", message);
        context.sendBroadcast(intent);
    }
}

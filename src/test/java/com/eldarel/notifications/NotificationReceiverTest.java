/*
 * Sends the display-message broadcast to the app's own package and reads Robolectric's toast
 * record: a message with no type appears as a toast, while one typed as an alert shows none.
 */
package com.eldarel.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The legacy display broadcast: a message shows as a toast, an alert does not. */
@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    /**
     * Puts both extras every time; a null type is still put, and the first test uses that for the
     * ordinary case.
     */
    private static Intent display(String message, String type) {
        Intent intent = new Intent("com.eldarel.ir.notifications.DISPLAY_MESSAGE");
        // Scoping the intent to the app's package lets a receiver declared in the app's manifest
        // get the broadcast.
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("message", message);
        intent.putExtra("type", type);
        return intent;
    }

    @Test
    public void displayMessageBroadcastShowsTheMessage() {
        RuntimeEnvironment.getApplication().sendBroadcast(display("Station 1 drill moved to 20:00", null));
        // Delivery runs on the main looper, so it is drained before the toast is looked up.
        ShadowLooper.idleMainLooper();
        assertEquals("Station 1 drill moved to 20:00", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alertTypeShowsNoToast() {
        RuntimeEnvironment.getApplication().sendBroadcast(display("Structure fire", "Alert"));
        ShadowLooper.idleMainLooper();
        // Any toast shown during the test fails this, not only one carrying the alert's text.
        assertNull(ShadowToast.getLatestToast());
    }
}

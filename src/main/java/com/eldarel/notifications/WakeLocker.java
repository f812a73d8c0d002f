/*
 * Keeps one shared wake lock that turns the screen on and keeps it on. acquire releases any lock
 * still held, creates a new one and takes it, with an optional timeout; release gives it back and
 * clears the shared state.
 */
package com.eldarel.notifications;

import android.content.Context;
import android.os.PowerManager;
import android.util.Log;

abstract public class WakeLocker {
    private static PowerManager.WakeLock wakeLock;
    private static boolean isAcquired = false;

    /**
     * Takes the lock until release() is called.
     */
    public static void acquire(Context context) {
        acquire(context, 0);
    }

    /**
     * Takes the lock for timeout milliseconds, or until release() when timeout is 0.
     */
    public static void acquire(Context context, long timeout) {

        // A second acquire replaces the first, so this class holds at most one lock at a time.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            isAcquired = false;
        }

        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Without a power service nothing is taken and isAcquired stays false, so release() then
        // only clears the fields.
        if (pm != null) {
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP
                    | PowerManager.ON_AFTER_RELEASE, "iamresponding:WakeLock");

            if (timeout > 0) {
                wakeLock.acquire(timeout);
            } else {
                wakeLock.acquire();
            }
            isAcquired = true;
        }
    }

    public static void release() {
        if (wakeLock != null && wakeLock.isHeld() && isAcquired) {
            try {
                wakeLock.release();
            } catch (Exception e) {
                Log.d("IAR Wakelock", e.toString());
            }
        }
        wakeLock = null;
        isAcquired = false;
    }
}

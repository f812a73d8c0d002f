package com.eldarel.ir;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;

import com.apollographql.apollo3.ApolloClient;
import com.eldarel.interfaces.InterfaceIaR;

import java.io.IOException;
import java.lang.ref.WeakReference;

/**
 * The application. It keeps the application context for code without one, hands out the GraphQL
 * client, plays alert sounds and vibrations, and tracks which activity is in front. onCreate does
 * no network work: the GraphQL client is built on first use.
 */
public class MyApp extends Application {

    /**
     * The application context, set in onCreate; null before. Read it through getContext() from
     * Java, or as MyApp.context from Kotlin.
     */
    public static Context context;

    /**
     * Steps of the volume ramp used for heart-healthy alerts.
     */
    private static final int HEART_HEALTHY_STEPS = 10;
    private static final float HEART_HEALTHY_START_VOLUME = 0.1f;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable stopRingtoneRunnable = this::stopRingTone;

    private ApolloClient apolloClient;
    private MediaPlayer ringtonePlayer;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private WeakReference<Activity> lastShownActivity = new WeakReference<>(null);
    private WeakReference<Activity> previousActivity = new WeakReference<>(null);

    public static Context getContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        registerActivityLifecycleCallbacks(new ActivityTracker());
    }

    /**
     * The GraphQL client for the URL of InterfaceIaR.serverConfig at the time of the first call.
     * A changed server setting applies after a restart.
     */
    public synchronized ApolloClient getApolloClient() {
        if (apolloClient == null) {
            apolloClient = new ApolloClient.Builder()
                    .serverUrl(InterfaceIaR.serverConfig.getGraphqlUrl())
                    .build();
        }
        return apolloClient;
    }

    // region Activity tracking

    /**
     * The activity currently resumed, or null while none of the app's activities is in front.
     */
    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * The activity that was last in front before the newest activity was created, if it still
     * exists. A screen opened from a notification uses it to close the screen it replaces.
     */
    public Activity getPreviousActivity() {
        return previousActivity.get();
    }

    private class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            Activity lastShown = lastShownActivity.get();
            if (lastShown != activity) {
                previousActivity = new WeakReference<>(lastShown);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
            lastShownActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (currentActivity.get() == activity) {
                currentActivity = new WeakReference<>(null);
            }
            if (lastShownActivity.get() == activity) {
                lastShownActivity = new WeakReference<>(null);
            }
            if (previousActivity.get() == activity) {
                previousActivity = new WeakReference<>(null);
            }
        }
    }

    // endregion

    // region Ringtone and vibration

    /**
     * Plays the sound in a loop for durationMs, replacing any sound still playing. Unless
     * overrideSilentMode is set, nothing plays while the ringer is silent or on vibrate; with it,
     * the sound goes out on the alarm stream, which the ringer mode does not mute. A heart-healthy
     * alert starts quietly and reaches full volume halfway through.
     *
     * @throws IllegalArgumentException when there is no sound or it cannot be played
     */
    public synchronized void playRingtone(Uri sound, long durationMs, boolean overrideSilentMode, boolean isHeartHealthy) {
        stopRingTone();
        if (sound == null) {
            throw new IllegalArgumentException("No ringtone to play");
        }
        if (durationMs <= 0) {
            return;
        }
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        if (!overrideSilentMode && audioManager != null
                && audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            return;
        }

        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(overrideSilentMode ? AudioAttributes.USAGE_ALARM : AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build());
        try {
            player.setDataSource(this, sound);
            player.setLooping(true);
            player.prepare();
        } catch (IOException | IllegalStateException | SecurityException e) {
            player.release();
            throw new IllegalArgumentException("Cannot play ringtone " + sound, e);
        }
        if (isHeartHealthy) {
            player.setVolume(HEART_HEALTHY_START_VOLUME, HEART_HEALTHY_START_VOLUME);
        }
        player.start();
        ringtonePlayer = player;

        if (isHeartHealthy) {
            long stepDelay = Math.max(1L, durationMs / 2 / HEART_HEALTHY_STEPS);
            for (int step = 1; step <= HEART_HEALTHY_STEPS; step++) {
                final float volume = HEART_HEALTHY_START_VOLUME
                        + (1f - HEART_HEALTHY_START_VOLUME) * step / HEART_HEALTHY_STEPS;
                mainHandler.postDelayed(() -> setRingtoneVolume(player, volume), stepDelay * step);
            }
        }
        mainHandler.postDelayed(stopRingtoneRunnable, durationMs);
    }

    private synchronized void setRingtoneVolume(MediaPlayer player, float volume) {
        // A later sound or a stop may have replaced this player already.
        if (player == ringtonePlayer) {
            player.setVolume(volume, volume);
        }
    }

    /**
     * Stops and releases the sound started by playRingtone, if any.
     */
    public synchronized void stopRingTone() {
        mainHandler.removeCallbacksAndMessages(null);
        MediaPlayer player = ringtonePlayer;
        ringtonePlayer = null;
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }
    }

    /**
     * Vibrates once for durationMs, replacing a vibration still running.
     */
    public void makeVibrate(long durationMs) {
        Vibrator vibrator = getVibrator();
        if (vibrator == null || !vibrator.hasVibrator() || durationMs <= 0) {
            return;
        }
        vibrator.cancel();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(durationMs);
        }
    }

    public void stopVibrating() {
        Vibrator vibrator = getVibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    private Vibrator getVibrator() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            VibratorManager vibratorManager = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            return vibratorManager != null ? vibratorManager.getDefaultVibrator() : null;
        }
        return (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    }

    // endregion
}

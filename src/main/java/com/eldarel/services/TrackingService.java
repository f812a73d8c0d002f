/*
 * Tracks the user's location for an incident while started. onStartCommand reads the incident and
 * tracking parameters, turns tracking on, starts location updates and arms the timers. A fix is
 * sent when the user has moved at least the tracking distance or when the idle timer fires, and
 * when a map exists the upload waits for its viewport callback. A countdown ends tracking through
 * stopAndClear, and members with no fixed end are asked periodically whether to continue.
 * trackingParams is set in onStartCommand and must exist before any timer or send runs.
 */
package com.eldarel.services;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import com.eldarel.beans.IncidentTrackingInformation;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.TrackingParameters;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.ir.R;
import com.eldarel.listeners.MapViewPortListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.map.MapFragment;
import com.eldarel.requests.TrackingRequests;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.jvm.functions.Function0;

public class TrackingService extends Service implements ServerResponseListener, MapViewPortListener {

	boolean isTracking = false;
	long memberId = 0;
	long subscriberId = 0;
	private Timer timerIdle;
	private Timer timerAskToStop;
	private CountDownTimer timerStopTracking;
	/**
	 * Milliseconds left on timerStopTracking, refreshed each second by its onTick; it keeps its
	 * last value after that timer is cancelled.
	 */
	private long timeRemainingBeforeStop;
	private static final int MAX_TRACKING_TIME_WHEN_NOT_CONTINUING = 3000000; //50 minutes
	private static final int TIME_BETWEEN_REMINDERS = 600000; // 10 min
	private static final int TIME_BEFORE_START_ASKING = 1800000; // 30 min
	private static final int MILISECONDS_PER_SECOND = 1000;
	private AlertDialog alertAskIfStop;
	private UserLocationManager userLocationManager;
	private Location currentLocation;
	/**
	 * Incident id, caller phone number and respond-to target from the start intent, sent with
	 * every update and with the final delete.
	 */
	private IncidentTrackingInformation incidentTrackingInformation = new IncidentTrackingInformation();
	private TrackingParameters trackingParams;
	/**
	 * Set from the forMember extra. The request calls receive its negation, and only member
	 * tracking gets the ask-to-stop dialog.
	 */
	private boolean forMember;

	@Override
	public IBinder onBind(Intent intent) {
		return new ServiceBinder(this);
	}

	@Override
	public void onCreate() {
		Log.d("TrackingService", "on create service");
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Log.d("TrackingService", "on destroy service");
		stop();
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("TrackingService", "on start service");

		incidentTrackingInformation.setIncidentId(intent.getLongExtra("incidentId", 0));
		incidentTrackingInformation.setCallerPhoneNumber(intent.getStringExtra("incidentPhoneNumber"));
		incidentTrackingInformation.setRespondTo(intent.getStringExtra("responseTo"));

		// Must be present: it is dereferenced just below and by every timer, request and location
		// callback.
		trackingParams = intent.getParcelableExtra("trackingParams");

		forMember = intent.getBooleanExtra("forMember", false);

		Log.d("Tracking Service", "Sevice Started, service will retrieve location every " + trackingParams.getTrackingIdleTime() + " seconds or " + trackingParams.getTrackingDistance()
				+ " meters.\nThe service will stop at " + trackingParams.getStopTrackingTime() + " seconds.");

		setIsTracking(true);

		startLocation();
		scheduleIdleHandler();
		// A stop time of -1 means no fixed end, and tracking then stops after 50 minutes unless
		// the user keeps it going. For example, a stop time of 900 seconds arms a 900000 ms
		// countdown.
		boolean canBeStopped = trackingParams.getStopTrackingTime() != -1;
		scheduleStopTimer(canBeStopped ? trackingParams.getStopTrackingTime() * MILISECONDS_PER_SECOND : MAX_TRACKING_TIME_WHEN_NOT_CONTINUING);

		// Members with no fixed end are first asked after 30 minutes, which leaves 20 minutes on
		// the 50-minute countdown.
		if (forMember && !canBeStopped) {
			scheduleAskToStopTimer(TIME_BEFORE_START_ASKING);
		}

		return START_NOT_STICKY;
	}

	public boolean isTracking() {
		return isTracking;
	}

	public Long currentTrackingMemberId() {
		return memberId;
	}

	public Long currentTrackingSubscriberId() {
		return subscriberId;
	}

	private void setIsTracking(boolean tracking) {

		if (tracking) {
			subscriberId = Long.parseLong(SharedPreferencesManager.getSubscriberId());
			memberId = Long.parseLong(SharedPreferencesManager.getMemberId());
		} else {
			subscriberId = 0;
			memberId = 0;
		}

		BroadcastMessageHelper.sendTrackingStatusChangeBroadcast(this, tracking);

		isTracking = tracking;
	}

	/**
	 * Deletes the server record, using the last sent location, before local teardown. afterStop
	 * goes to that request; the countdown's expiry passes null.
	 */
	public void stopAndClear(Function0 afterStop) {
		TrackingRequests.deleteTrackingInformation(getApplicationContext(), currentLocation, incidentTrackingInformation, trackingParams.getTrackingGuid(), trackingParams.getResponseID(), !forMember, afterStop);
		stop();
	}

	/**
	 * The null checks let this run a second time, as it does from onDestroy after stopAndClear,
	 * without acting twice on a timer or the dialog. It ends by asking DataManager to stop this
	 * service.
	 */
	private void stop() {
		setIsTracking(false);
		if (timerIdle != null) {
			timerIdle.cancel();
			timerIdle = null;
		}
		if (timerAskToStop != null) {
			timerAskToStop.cancel();
			timerAskToStop = null;
		}
		if (timerStopTracking != null) {
			timerStopTracking.cancel();
			timerStopTracking = null;
		}
		if (alertAskIfStop != null) {
			if (alertAskIfStop.isShowing()) alertAskIfStop.dismiss();
			alertAskIfStop = null;
		}

		stopLocation();

		DataManager.getInstance().stopGPSTrakingService(getApplicationContext());
	}




	private boolean remainsLessThanTimeBetweenReminders() {
		Log.d("Tracking", "AVL: time remaining is: " + timeRemainingBeforeStop + " and time between reminders is: " + TIME_BETWEEN_REMINDERS);
		return timeRemainingBeforeStop < TIME_BETWEEN_REMINDERS;
	}

	/**
	 * With no countdown, or under 10 minutes left, a fresh 10-minute countdown starts. For
	 * example, 4 minutes left becomes 10.
	 */
	private void reScheduleStopTimerIfNeeded() {
		if (timerStopTracking == null || remainsLessThanTimeBetweenReminders()) {
			scheduleStopTimer(TIME_BETWEEN_REMINDERS);
		}
	}

	private void scheduleStopTimer(long milisecondsBeforeStop) {
		Log.d("Tracking", "AVL: schedule stop timer");
		if (timerStopTracking != null) {
			timerStopTracking.cancel();
		}
		// CountDownTimer calls back on the looper of the thread that creates it. Here that is the
		// main thread, either from onStartCommand or from the runnable posted in askToStop. onTick
		// logs only on whole multiples of 10 seconds.
		timerStopTracking = new CountDownTimer(milisecondsBeforeStop, MILISECONDS_PER_SECOND) {
			@Override
			public void onTick(long millisUntilFinished) {
				timeRemainingBeforeStop = millisUntilFinished;
				long seconds = timeRemainingBeforeStop / 1000;
				if (seconds % 10 == 0) {
					Log.d("Tracking", "AVL: remains " + seconds + " seconds before stop");
				}
			}

			@Override
			public void onFinish() {
				stopAndClear(null);
			}
		}.start();
	}

	private void scheduleAskToStopTimer(long milisecondsBeforeAsking) {
		Log.d("Tracking", "AVL: schedule ask to stop timer");
		if (timerAskToStop != null) {
			timerAskToStop.cancel();
		}

		// java.util.Timer fires on its own thread, so askToStop moves the work to the main looper
		// before it touches the dialog or the countdown.
		timerAskToStop = new Timer();
		timerAskToStop.schedule(new TimerTask() {
			@Override
			public void run() {
				askToStop();
			}
		}, milisecondsBeforeAsking);
	}

	private void scheduleIdleHandler() {
		Log.d("Tracking", "AVL: schedule idle timer");
		if (timerIdle != null) {
			timerIdle.cancel();
		}

		timerIdle = new Timer();
		// Fires once, after the idle time given in seconds. Only a non-null last location reaches
		// sendLocation, which is where this timer is armed again.
		timerIdle.schedule(new TimerTask() {
			@Override
			public void run() {

				userLocationManager.getLastLocation(location -> {

					if (location != null) {

						Log.d("", "AVL: send location after " + trackingParams.getTrackingIdleTime() + " seconds");
						sendLocation(location);
					}

					return null;
				});
			}
		}, trackingParams.getTrackingIdleTime() * MILISECONDS_PER_SECOND);
	}

	private void askToStop() {
		Log.d("Tracking", "AVL: ask to stop");

		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				boolean appIsInForeground = isAppInForeground();

				// This runs when the app is in front, or when an earlier Yes cancelled the
				// countdown. In either case a short or missing countdown is replaced by a
				// 10-minute one before asking.
				if (appIsInForeground || timerStopTracking == null) {
					reScheduleStopTimerIfNeeded();
				}

				if (appIsInForeground) {
					if (alertAskIfStop == null) {
						// Built once and reused. It cannot be cancelled by back or an outside
						// touch, so the user has to pick Yes or No.
						alertAskIfStop = new AlertDialog.Builder(TrackingService.this).setMessage("You're being tracked in this moment, do you want to continue being tracked?").setTitle("IaR Tracking").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Yes asks again in 10 minutes and drops a countdown with under 10
								// minutes left. Trace: a first ask at 30 minutes leaves 20, so the
								// countdown is kept. An ask at about 40 minutes has just been
								// given a fresh 10-minute countdown, which Yes then cancels.
								scheduleAskToStopTimer(TIME_BETWEEN_REMINDERS);
								if (timerStopTracking != null && remainsLessThanTimeBetweenReminders()) {
									timerStopTracking.cancel();
									timerStopTracking = null;
								}

							}
						}).setNegativeButton("No", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								stopAndClear(null);
							}
						}).setCancelable(false).create();

						// A service has no activity window, so the dialog needs an overlay window
						// type: TYPE_APPLICATION_OVERLAY from Android O, TYPE_SYSTEM_ALERT before
						// it.
						alertAskIfStop.getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
					}

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
						if (Settings.canDrawOverlays(TrackingService.this)) {
							if (!alertAskIfStop.isShowing()) {
								alertAskIfStop.show();
							}
						} else {
							// Without overlay permission, a toast replaces the dialog and counts
							// as a Yes: the ask repeats in 10 minutes and a countdown with under
							// 10 minutes left is dropped.
							UIMessagesManager.showToast(TrackingService.this, getString(R.string.reminder_tracking_active), UIMessagesManager.ToastDuration.LONG);

							scheduleAskToStopTimer(TIME_BETWEEN_REMINDERS);
							if (timerStopTracking != null && remainsLessThanTimeBetweenReminders()) {
								timerStopTracking.cancel();
								timerStopTracking = null;
							}
						}
					} else {
						if (!alertAskIfStop.isShowing()) {
							alertAskIfStop.show();
						}
					}
				} else {
					// No one is asked while the app is in the background. The question is retried
					// after 240000 ms (4 minutes), and any existing countdown is left as is.
					scheduleAskToStopTimer(240000L);
				}
			}
		});
	}

	private void sendLocation(Location location) {
		// Re-arming first makes the idle timer count from the latest send, whichever path
		// triggered it.
		scheduleIdleHandler();

		Log.d("GPSTracking Service", "My new location is " + location.getLatitude() + ", " + location.getLongitude());
		currentLocation = location;

		MapFragment myMap = DataManager.getInstance().getMap();
		// With a map, the upload happens in viewPortRetrieved after the viewport request on the
		// main thread; without one it goes out at once.
		if (myMap != null) {
			new Handler(Looper.getMainLooper()).post(() -> {
				myMap.setMapViewPortListener(this);
				myMap.getViewPort();
			});
		} else {
			sendLocation();
		}
	}

	private void startLocation() {
		stopLocation();
		userLocationManager = new UserLocationManager(this, location -> {

			float distance = 0;

			if (currentLocation != null)
				distance = currentLocation.distanceTo(location);

			Log.d("", "AVL: got location after 8 seconds and moved " + distance + " meters");

			// The first fix is always sent, and later ones only at least trackingDistance meters
			// from the last sent fix. Example: with 50 m, a 30 m move is skipped and left to the
			// idle timer.
			if (currentLocation == null || distance >= trackingParams.getTrackingDistance())
				sendLocation(location);

			return null;
		});

		userLocationManager.startLocationUpdates();
	}

	private void stopLocation() {
		if (userLocationManager == null)
			return;
		userLocationManager.stopLocationUpdates();
	}

	@Override
	public void onServerRequestFinished(ServerResponse response) {
		if (response.getMethod() == ServerMethod.APPARATUS_TRACKING) {
			if (response.getRequestType() != HttpType.Delete) {
				Log.d("Tracking", "AVL: Apparatus tracking:" + response.getResponseCode());
			}
		} else if (response.getMethod() == ServerMethod.MEMBER_TRACKING) {
			if (response.getRequestType() != HttpType.Delete) {
				Log.d("Tracking", "AVL: Member tracking:" + response.getResponseCode());
			}
		}
	}

	private void sendLocation() {
		TrackingRequests.updateTrackingInformation(getApplicationContext(), currentLocation, incidentTrackingInformation, trackingParams.getTrackingGuid(), trackingParams.getResponseID(), !forMember);
	}

	@Override
	public void viewPortRetrieved(String mapTag, Point point) {
		sendLocation();
	}

	/**
	 * Foreground means a process named "com.eldarel.ir" with IMPORTANCE_FOREGROUND. A null or empty
	 * process list counts as background.
	 */
	private boolean isAppInForeground() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
		if (processes != null && !processes.isEmpty()) {
			for (ActivityManager.RunningAppProcessInfo appProcess : processes) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND && appProcess.processName.equals("com.eldarel.ir")) {
					return true;
				}
			}
		}
		return false;
	}

}

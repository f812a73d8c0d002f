/*
 * Handles incoming push messages by matching each one to a stored agency, comparing the decrypted
 * agency short name with the message's Subscriber extra; messages for unknown subscribers are
 * dropped. For a match, the agency settings supply the ringtone duration and foreground flag,
 * chosen by whether Type is a messaging or incident type. The message then both opens the alert
 * activity and posts a status-bar notification. Both use one id derived from MessageId, which is
 * also handed to the activities and the close service the notification launches. The other
 * callbacks log, show a status message or do nothing.
 */
package com.eldarel.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.google.android.gcm.GCMBaseIntentService;
import com.eldarel.activities.AlertNotificationActivity;
import com.eldarel.activities.SplashActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.NotificationActionsStrings;
import com.eldarel.enums.UserType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.services.ResponseCloseService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
	// The string given to the base constructor is the sender id the GCM library registers with.
	super("YOUR_GCM_SENDER_ID");
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
    }

    @Override
    protected void onUnregistered(Context context, String registrationId) {
	Log.i(TAG, "Device unregistered");
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
	Log.i(TAG, "Received message");

	// All stored agencies are loaded so the Subscriber name can be matched below.
	DataSource dbHelper = new DataSource(context);
	List<Agency> irs = dbHelper.getAllAgencies();

	String subscriberStr = intent.getStringExtra("SubscriberId");
	// Every [, ] and " is stripped before parsing, so ["42"] becomes 42. Without the extra the id
	// stays -1; other non-numeric text makes parseLong throw NumberFormatException.
	long SubscriberId = -1;
	if (subscriberStr != null) {
	    SubscriberId = Long.parseLong(
		    subscriberStr.replaceAll("[\\[\\]\"]", ""));
	}
	Agency agency = getAgency(irs, intent.getStringExtra("Subscriber"));

	// A null agency (no Subscriber extra, no stored agencies or no name match) ends handling with
	// no alert and no notification.
	if (agency != null) {
	    // Once an agency matches, the Type and MessageId extras are dereferenced directly, so such
	    // messages must carry both.
	    String Subject = intent.getExtras().getString("Subject");
	    String Type = intent.getExtras().getString("Type");
	    String MessageId = intent.getExtras().getString("MessageId");
	    String Subscriber = intent.getExtras().getString("Subscriber");
	    String Alert = intent.getExtras().getString("Alert");
	    int duration;

	    // Settings are read by the agency's login id. appInForeground starts as the incident
	    // heartbeat health and is replaced by the messaging one for the two messaging types; the
	    // ringtone duration is chosen the same way.
	    AgencySettings mc = dbHelper.getDBAgencySettings(agency.getIdLogin());
	    final boolean overrideSilentMode = mc.getOverrideSilentMode();
	    boolean appInForeground = mc.isIncidentHeartHealthy();
	    boolean isMessaging = Type.equals("OutboundMessage") || Type.equals("DispatcherOutboundMessage");
	    
	    if(isMessaging){
		appInForeground = mc.isMessagingHeartHealthy();
		duration = mc.getMessagingRingtoneDuration();
	    }else{
		duration = mc.getIncidentRingtoneDuration();		
	    }
	    String newMessage = "New " + ((isMessaging) ? "message" : "incident") + " received for "
		    + Subscriber + ".";

	    // The same MessageId always yields the same id, so a repeated message replaces its earlier
	    // notification instead of adding another.
	    int notificationId = MessageId.hashCode();
	    // Subject travels as MessageFromServer, and the "popup" format selects the activity branch
	    // of displayAlert.
	    displayAlert(context, newMessage, Type, MessageId, Subscriber,
		    Alert, Subject, duration, "popup", SubscriberId, notificationId);
	    // Subject becomes the notification text and Type its title.
	    generateNotification(context, Subject, Type, MessageId, Subscriber, Alert, duration, overrideSilentMode, appInForeground, SubscriberId, notificationId);

	}
    }

    /**
     * Linear scan that returns the first agency whose decrypted short name equals Subscriber
     * exactly. It returns null when Subscriber is null, the list is empty or nothing matches, and
     * decrypts each candidate on every call.
     */
    private Agency getAgency(List<Agency> irs, String Subscriber) {
	Agency agency = null;

	if (Subscriber == null || irs.size() <= 0) {
	    return null;
	}

	for (Agency ir : irs) {
	    if (SecureCrypto.decrypt(ir.getShortName()).equals(Subscriber)) {
		agency = ir;
		break;
	    }

	}
	return agency;
    }

    @Override
    protected void onDeletedMessages(Context context, int total) {
	Log.i(TAG, "Received deleted messages notification");
	String message = "Deleted " + total;
	CommonUtilities.displayMessage(context, message);
    }

    @Override
    public void onError(Context context, String errorId) {
	Log.i(TAG, "Received error: " + errorId);
	CommonUtilities.displayMessage(context, "Error in messaging " + errorId);
    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {

	Log.i(TAG, "Received recoverable error: " + errorId);
	CommonUtilities.displayMessage(context,
		"Error - processing will continue " + errorId);
	return super.onRecoverableError(context, errorId);
    }

    /**
     * Tapping the notification always opens SplashActivity with the type, subscriber, message id
     * and notification id. Incident types also get custom small and big layouts with up to three
     * action buttons, chosen by device size and user type.
     */
    @SuppressWarnings("deprecation")
    private static void generateNotification(final Context context,
	    String message, String messageType, String MessageId,
	    String Subscriber, String alert, int ringtoneDuration, boolean bypassSilentMode, boolean appInForeground,
	    long SubscriberId, int notificationId) {
	long when = System.currentTimeMillis();
	NotificationManager notificationManager = (NotificationManager) context
		.getSystemService(Context.NOTIFICATION_SERVICE);
	
	MyApp app = (MyApp) context.getApplicationContext();
	app.getCurrentActivity();

	Intent notificationIntent = new Intent(context.getApplicationContext(),
		SplashActivity.class);
	notificationIntent.putExtra("Notification", messageType);
	notificationIntent.putExtra("Subscriber", Subscriber);
	notificationIntent.putExtra("MessageId", MessageId);
	notificationIntent.putExtra("NotificationId", notificationId);
	// CLEAR_TOP drops any activities above an existing SplashActivity, and NEW_TASK allows the
	// start from a service context.
	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		| Intent.FLAG_ACTIVITY_CLEAR_TOP);
	// The request code is MessageId's hash, which keeps tap intents for different messages apart
	// because PendingIntent matching ignores extras.
	PendingIntent intent = PendingIntent.getActivity(context,
		MessageId.hashCode(), notificationIntent, 0);

	NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
		.setTicker(message)
 .setSmallIcon(R.drawable.ic_square)
		.setWhen(when)
		.setContentTitle(messageType)
		.setContentText(message)
		.setContentIntent(intent);
	// Built before the incident branch, which then sets its custom views directly on this
	// Notification object.
	Notification notification = builder.build();

	// Only a Type equal to "incident", ignoring case, gets the custom layouts and buttons.
	if (messageType.toLowerCase(Locale.US).equals("incident")) {
	    // KK is the 0-11 hour field, so 12:05 in the afternoon shows as 00:05 PM.
	    String currentTimeStamp = new SimpleDateFormat("KK:mm a")
		    .format(Calendar.getInstance().getTime());
	    RemoteViews contentView = new RemoteViews(context.getPackageName(),
		    R.layout.notifications_layout_big);
	    RemoteViews contentViewSmall = new RemoteViews(context.getPackageName(),
		            R.layout.notifications_layout_small);
	    contentViewSmall.setTextViewText(R.id.title, messageType);
	    contentViewSmall.setTextViewText(R.id.message, message);
	    contentViewSmall.setTextViewText(R.id.time, currentTimeStamp);
	    contentView.setTextViewText(R.id.title, messageType);
	    contentView.setTextViewText(R.id.message, message);
	    contentView.setTextViewText(R.id.time, currentTimeStamp);

	    // step between the request codes of the action intents
	    int requestCodeStep = 500;
	    
	    // Each action intent is a clone of the tap intent, so it keeps the same target and extras
	    // and differs only in its NotificationAction extra.
	    Intent detailsIntent = (Intent) notificationIntent.clone();
	    Intent mapIntent = (Intent) notificationIntent.clone();
	    Intent mapAndPlay = (Intent) notificationIntent.clone();
	    Intent nowResponding = (Intent) notificationIntent.clone();
	    Intent mapOnly = (Intent) notificationIntent.clone();
	    
	    // Request codes are MessageId's hash plus 500 times an action index. With a hash of 1000:
	    // details 1500, close 2000, default map 2500, map-and-play 3000, now responding 3500, map
	    // only 4000. This gives each action its own PendingIntent.
	    detailsIntent.putExtra("NotificationAction", NotificationAction.DefaultDetails);
	    PendingIntent detailsActionIntent = PendingIntent.getActivity(context,
		MessageId.hashCode() + requestCodeStep * 1, detailsIntent, 0);
	    mapIntent.putExtra("NotificationAction", NotificationAction.DefaultMap);
	    PendingIntent mapActionIntent = PendingIntent.getActivity(context,
		MessageId.hashCode() + requestCodeStep * 3, mapIntent, 0);
	    mapAndPlay.putExtra("NotificationAction", NotificationAction.MapAndPlay);
	    PendingIntent mapAndPlayIntent = PendingIntent.getActivity(context,
		MessageId.hashCode() + requestCodeStep * 4, mapAndPlay, 0);
	    nowResponding.putExtra("NotificationAction",
		    NotificationAction.NowResponding);
	    PendingIntent nowRespondingIntent = PendingIntent.getActivity(context,
		MessageId.hashCode() + requestCodeStep * 5, nowResponding, 0);
	    mapOnly.putExtra("NotificationAction",
		    NotificationAction.Map);
	    PendingIntent mapOnlyIntent = PendingIntent.getActivity(context,
		MessageId.hashCode() + requestCodeStep * 6, mapOnly, 0);
	    // Close is the only action sent to a service rather than an activity; it carries the
	    // numeric SubscriberId and the notification id.
	    Intent responseCloseService = new Intent(
		    context.getApplicationContext(), ResponseCloseService.class);
	    responseCloseService.putExtra("SubscriberId", SubscriberId);
	    responseCloseService.putExtra("NotificationId", notificationId);
	    responseCloseService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    responseCloseService.putExtra("NotificationAction",
		    NotificationAction.ResponseClose);
	    PendingIntent responseCloseIntent = PendingIntent.getService(
		    context, MessageId.hashCode() + requestCodeStep * 2,
		    responseCloseService, 0);

	    // ApparatueAccess is 1 only for apparatus users and, together with the tablet check, picks
	    // the button set.
	    DataSource dbHelper = new DataSource(context);
	    Agency ir = dbHelper.getDecryptedAgency(Subscriber);
	    int ApparatueAccess = 0;
	    if (ir.getUserType() == UserType.Apparatus.value) {
		ApparatueAccess = 1;
	    }

	    // On Jelly Bean and later the buttons go into the custom big view. A tablet non-apparatus
	    // user gets close, default map and map-and-play; a phone apparatus user gets map and
	    // responding; a tablet apparatus user gets map-and-play only; others get close, default
	    // map and details.
	    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
		if (Tools.isTablet(context) && ApparatueAccess != 1) {
		    setupNotificationButton(contentView, R.id.button1, responseCloseIntent,
			    NotificationActionsStrings.close.toString());
		    setupNotificationButton(contentView, R.id.button2, mapActionIntent,
			    NotificationActionsStrings.defaultMap.toString());
		    setupNotificationButton(contentView, R.id.button3, mapAndPlayIntent,
			    NotificationActionsStrings.mapPlay.toString());

		} else if (ApparatueAccess == 1 && !Tools.isTablet(context)) {
		    setupNotificationButton(contentView, R.id.button1, mapOnlyIntent,
			    NotificationActionsStrings.Map.toString());
		    setupNotificationButton(contentView, R.id.button2, nowRespondingIntent,
			    NotificationActionsStrings.Responding.toString());
		    contentView.setViewVisibility(R.id.button3, View.GONE);

		} else if (ApparatueAccess == 1 && Tools.isTablet(context)) {
		    setupNotificationButton(contentView, R.id.button1, mapAndPlayIntent,
			    NotificationActionsStrings.mapPlay.toString());
		    contentView.setViewVisibility(R.id.button2, View.GONE);
		    contentView.setViewVisibility(R.id.button3, View.GONE);

		} else {
		    setupNotificationButton(contentView, R.id.button1, responseCloseIntent,
			    NotificationActionsStrings.close.toString());
		    setupNotificationButton(contentView, R.id.button2, mapActionIntent,
			    NotificationActionsStrings.defaultMap.toString());
		    setupNotificationButton(contentView, R.id.button3, detailsActionIntent,
			    NotificationActionsStrings.details.toString());
		}
		// Replaces the expanded layout with the filled-in big RemoteViews.
		notification.bigContentView = contentView;
	    } else {
		if (Tools.isTablet(context) && ApparatueAccess != 1) {
		    builder.addAction(0, NotificationActionsStrings.close.toString(),
			    responseCloseIntent);
		    builder.addAction(0,
			    NotificationActionsStrings.defaultMap.toString(),
			    mapActionIntent);
		    builder.addAction(0, NotificationActionsStrings.mapPlay.toString(),
			    mapAndPlayIntent);

		} else if (ApparatueAccess == 1 && !Tools.isTablet(context)) {
		    builder.addAction(0, NotificationActionsStrings.Map.toString(),
			    mapOnlyIntent);
		    builder.addAction(0, NotificationActionsStrings.Responding.toString(),
			    nowRespondingIntent);

		} else if (ApparatueAccess == 1 && Tools.isTablet(context)) {
		    builder.addAction(0, NotificationActionsStrings.mapPlay.toString(),
			    mapAndPlayIntent);

		} else {
		    builder.addAction(0, NotificationActionsStrings.close.toString(),
			    responseCloseIntent);
		    builder.addAction(0,
			    NotificationActionsStrings.defaultMap.toString(),
			    mapActionIntent);
		    builder.addAction(0, NotificationActionsStrings.details.toString(),
			    detailsActionIntent);
		}
	    }
	    // For incidents the small layout replaces the collapsed view, and the tap intent is set
	    // again directly on the built object.
	    notification.contentView = contentViewSmall;
	    notification.contentIntent = intent;
	} else
	    notificationIntent.putExtra("NotificationAction", (NotificationAction) null);

	// Auto-cancel removes the notification once it is tapped.
	notification.flags |= Notification.FLAG_AUTO_CANCEL;

	final MyApp mApp = (MyApp) context.getApplicationContext();
	// A null or blank alert means no sound or vibration. "silent", trimmed and in any case,
	// vibrates for the ringtone duration; any other value is parsed as a ringtone URI.
	if (alert != null && !alert.trim().equals("")) {
	    	    
	    if (alert.trim().toLowerCase(Locale.US).equals("silent")) {
		mApp.makeVibrate(ringtoneDuration);
	    } else {
		Uri uri = Uri.parse(alert);
		// An IllegalArgumentException from playback is logged, and the notification is still
		// posted.
		try {
		    mApp.playRingtone(uri, ringtoneDuration, bypassSilentMode, appInForeground);
		} catch (IllegalArgumentException e) {
		    e.printStackTrace();
		    Log.d("PlayRingtoneException", e.getMessage());
		}
	    }
	}
	Log.d("ReceiverIntent", String.format(
		"Generated notification for message type %s, id %s, subscriber %s",
		messageType, MessageId, Subscriber));
	notificationManager.notify(notificationId, notification);
    }

    /**
     * The click target and the label are set on the same view id, so that id must be a TextView,
     * such as a Button, that can take a click intent.
     */
    public static void setupNotificationButton(RemoteViews contentViewBig, int id,
	    PendingIntent actionIntent, String buttonTitle) {
	contentViewBig.setOnClickPendingIntent(id, actionIntent);
	contentViewBig.setTextViewText(id, buttonTitle);
    }

    /**
     * Shows the alert either as a broadcast message or in the alert activity.
     */
    private void displayAlert(Context context, String message, String messageType,
	    String MessageId, String Subscriber, String Alert,
	    String MessageFromServer, int duration, String format,
	    long SubscriberId, int notificationId) {

	// Any format other than "simple" starts the alert activity; the only call passes "popup".
	if (format.equals("simple")) {
	    // notifies user
	    Intent intent = new Intent(
		    "com.eldarel.ir.notifications.DISPLAY_MESSAGE");
	    intent.putExtra("message", message);
	    context.sendBroadcast(intent);
	} else {
	    // NEW_TASK is required because this starts an activity from a service context.
	    Intent intent = new Intent(context, AlertNotificationActivity.class);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
		    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    intent.putExtra("Notification", messageType);
	    intent.putExtra("Subscriber", Subscriber);
	    intent.putExtra("MessageId", MessageId);
	    intent.putExtra("MessageFromServer", MessageFromServer);
	    intent.putExtra("SubscriberId", SubscriberId);
	    intent.putExtra("NotificationId", notificationId);
	    context.startActivity(intent);
	}
    }

}

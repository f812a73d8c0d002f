/*
 * Turns Firebase data pushes into Android notifications, optional full-screen alert activities,
 * ringtones, vibration and, for incidents, spoken text. handleIntent rebuilds each raw receive
 * intent as a RemoteMessage. onMessageReceived then refreshes the per-message fields: the colour,
 * the DataSource, the do-not-disturb state and the channel bypass flags. After that,
 * processNotification branches on the "Type" key. Most handlers look up the target agency in the
 * local database by subscriber id or by short name, and load that agency's AgencySettings into the
 * shared settings field. They then build notifications whose PendingIntents reopen SplashActivity
 * or call ResponseCloseService or ResponseEventService. speechMessage and play read settings and
 * ringtoneDuration later and asynchronously, so a handler must assign both before it asks for
 * speech.
 */
package com.eldarel.notifications;

import static android.app.PendingIntent.FLAG_IMMUTABLE;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.eldarel.activities.AlertNotificationActivity;
import com.eldarel.activities.ChatActivity;
import com.eldarel.activities.SplashActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.DigitalAlertEventType;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.NotificationType;
import com.eldarel.enums.UserType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.Singleton;
import com.eldarel.services.ResponseCloseService;
import com.eldarel.services.ResponseEventService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class IaRGcmListenerService extends FirebaseMessagingService {

    /**
     * Channel used by generateNotification and createAndShowSimpleNotificationForIncident;
     * generateNotification creates or updates it with high importance on every call on Android O
     * and later.
     */
    private static final String DEFAULT_NOTIFICATION_CHANNEL_ID = "default";

    /**
     * Shared by generateTestNotification and generateTTDTestNotification, which both create it
     * with no channel sound, so the only audio is the ringtone started through the application
     * class.
     */
    private static final String TEST_CHANNEL_ID = "TestChannel";

    /**
     * Created without a channel sound by generateInformativeNotification, which plays any audio
     * itself.
     */
    private static final String INFORMATIVE_CHANNEL_ID = "InformativeChannel";

    /**
     * Silent channel for two-tone alerts, used both for the custom-layout notification and for the
     * PlayerNotificationManager notification that carries a recording.
     */
    private static final String TTD_ALERTS_CHANNEL_ID = "TTDChannel";

    /**
     * Small icon resource applied to every notification built in this class.
     */
    private final int notificationIcon = R.drawable.ic_notification;

    /**
     * Reloaded from the colour resource at the start of each onMessageReceived; every builder
     * reads it, so notification paths rely on onMessageReceived having run first.
     */
    private int notificationColor;

    /**
     * Assigned in play and read in the utterance listener's onDone to restore the alarm volume, so
     * onDone depends on play having run for the same utterance.
     */
    private AudioManager am;

    /**
     * Ringtone length in milliseconds, set by the incident, regional-notice and generic handlers
     * from agency settings; play also uses it as the delay before speech starts, so the spoken
     * text follows the ringtone.
     */
    private int ringtoneDuration;

    /**
     * Alarm-stream volume captured in play and written back in onDone after the utterance
     * finishes.
     */
    private int initialVolume;

    /**
     * True while the alarm stream is raised for speech, so initialVolume keeps the value from
     * before the raise.
     */
    private volatile boolean alarmVolumeRaised;

    /**
     * Settings of the agency most recently resolved by a handler; the text-to-speech init callback
     * and play read it later, so a push arriving in between can replace it before they run.
     */
    private AgencySettings settings;

    /**
     * Reassigned from DataManager.getInstance() on every message; it supplies the logged-in id for
     * test and informative pushes and the allowOverrideDND choice.
     */
    private DataManager dataManager;

    /**
     * Recreated for this service context on every message; several methods also make a local
     * DataSource that shadows this field.
     */
    private DataSource dataSource;

    /**
     * One-shot timer that delays speech; play cancels any pending timer first, so a newer speech
     * request replaces one still waiting.
     */
    private Timer mTimer;

    /**
     * Maps the keys "Male" and "Female" to installed offline en-us voice names, filled in the
     * engine init callback and looked up by the voice-language setting.
     */
    private final Map<String, String> listVoices = new HashMap<>();

    /**
     * Created lazily by speechMessage and shut down and cleared in onDone, so the next request
     * after an utterance finishes builds a fresh engine.
     */
    private TextToSpeech tts;

    private String mostRecentUtteranceID;

    /**
     * True when the global zen_mode setting is nonzero, that is, when any do-not-disturb mode is
     * active; it is recomputed for each message.
     */
    private boolean isDeviceDndOn;

    /**
     * Start as true and are overwritten per message by canChannelBypassDND; below Android O that
     * method returns true, so popups there depend only on the chosen format.
     */
    private boolean isDefaultNotificationChannelAvailableToBypassDeviceDND = true;

    private boolean isDigitalAlertNotificationChannelAvailableToBypassDeviceDND = true;

    @Override
    public void onNewToken(@NonNull String token) {
        // Stores the refreshed registration token under "deviceToken" in the private
        // "MyPreferences" file; apply writes it asynchronously.
        Log.d("IaRGcmListenerService", "Refreshed token: " + token);

        SharedPreferences pref = getApplicationContext().getSharedPreferences("MyPreferences", Context.MODE_PRIVATE); // getting preferences
        SharedPreferences.Editor pEditor = pref.edit();
        pEditor.putString("deviceToken", token);
        pEditor.apply();
    }

    @Override
    public void handleIntent(Intent intent) {
        boolean dispatched = false;
        try {
            // Only a receive action with extras is handled here; every other intent, such as token
            // or delivery events, goes to FirebaseMessagingService unchanged.
            if ((intent.getExtras() != null) && Objects.equals(intent.getAction(), "com.google.android.c2dm.intent.RECEIVE")) {

                // The builder's destination argument only labels the message; onMessageReceived
                // reads nothing from it but the data map.
                RemoteMessage.Builder builder = new RemoteMessage.Builder("IaRGcmListenerService");

                for (String key : intent.getExtras().keySet()) {
                    // Bundle.getString returns null for an extra that is not a String, so such
                    // extras become null entries in the data map.
                    builder.addData(key, intent.getExtras().getString(key));
                }

                dispatched = true;
                onMessageReceived(builder.build());
            } else {
                super.handleIntent(intent);
            }
        } catch (Exception e) {
            // An exception before the message is dispatched hands the intent to the superclass
            // instead. An exception thrown while the message is processed is logged, so the
            // message is not processed a second time.
            if (dispatched) {
                Log.e("IaRGcmListenerService", "Processing data push", e);
            } else {
                super.handleIntent(intent);
            }
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        // The fields below are reset for each message because one service instance can handle many
        // pushes in a row.
        notificationColor = ContextCompat.getColor(this, R.color.app_icon_background_color);

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        dataSource = new DataSource(this);
        dataManager = DataManager.getInstance();

        Log.i("IaRGcmListenerService", "Received message");
        FirebaseCrashlytics.getInstance().log("received push");

        try {
            // zen_mode reads 0 when do-not-disturb is off; a missing setting is rethrown
            // unchecked, which ends this message, and handleIntent then logs it because the
            // message counts as dispatched.
            isDeviceDndOn = (Settings.Global.getInt(this.getContentResolver(), "zen_mode") != 0);
        } catch (Settings.SettingNotFoundException e) {
            throw new RuntimeException(e);
        }

        // Both lookups create the channel when it is absent, so the bypass flags reflect a real
        // channel afterwards.
        isDefaultNotificationChannelAvailableToBypassDeviceDND = canChannelBypassDND(getString(R.string.default_notification_channel_id));
        isDigitalAlertNotificationChannelAvailableToBypassDeviceDND = canChannelBypassDND(getString(R.string.digital_alerts_notification_channel_id));

        Map<String, String> data = message.getData();
        processNotification(data);
    }

    private void processNotification(Map<String, String> data) {
        // The raw "Type" string decides the handler; any type not matched below falls through to
        // processOtherNotification, which matches the raw string again for outbound messages,
        // event reminders and incidents.
        NotificationType notificationType = NotificationType.fromRawValue(data.get("Type"));
        if (notificationType == NotificationType.Informative) {
            processInformativeNotification(data);
        } else if (notificationType == NotificationType.Chat || notificationType == NotificationType.ChatDelete) {
            processChatNotification(data);
        } else if (notificationType == NotificationType.TestDispatcherOutboundMessage) { // Send Test Message
            // Settings store flags as the text "True" or "False". Test pushes use the logged-in
            // agency, not an id from the payload.
            boolean isMessagingEnabled = dataSource.getDBAgencySettings(dataManager.getIdLogin()).getMessagingEnabled().equalsIgnoreCase("true");

            if (isMessagingEnabled) {
                FirebaseCrashlytics.getInstance().log("generate Test outbound");
                // flagPreference 0 makes generateTestNotification play the messaging ringtone and
                // duration.
                generateTestNotification("Test Notification", data.get("Subject"), 0);
            }
        } else if (notificationType == NotificationType.TestIncident) { // Send Test Incident
            boolean isIncidentEnabled = dataSource.getDBAgencySettings(dataManager.getIdLogin()).getIncidentEnabled().equalsIgnoreCase("true");

            if (isIncidentEnabled) {
                FirebaseCrashlytics.getInstance().log("generate test incident");
                // flagPreference 1 makes generateTestNotification play the incident ringtone and
                // duration instead.
                generateTestNotification("Test Notification", data.get("Subject"), 1);
            }
        } else if (notificationType == NotificationType.TTD) {
            processTTDNotification(data);
        } else if (notificationType == NotificationType.TestTTD) { // Send Test TTD
            // TTD test pushes skip the agency lookup and take title, message and sound straight
            // from the payload.
            generateTTDTestNotification(data.get("title"), data.get("message"), data.get("sound"));
        } else if (notificationType == NotificationType.RegionalNotice) {
            processRegionalNoticeNotification(data);
        } else if (notificationType == NotificationType.DigitalAlert) {
            processDigitalAlertNotification(data);
        } else if (notificationType == NotificationType.Incident) {
            processIncidentNotification(data);
        } else {
            processOtherNotification(data);
        }
    }

    private void processInformativeNotification(Map<String, String> data) {
        // An absent or empty "mutableContent" becomes 0; other text goes through Long.valueOf, so
        // non-numeric text throws NumberFormatException. Only the value 1 starts the alert
        // ringtone. For example, "1" plays the ringtone for 5.5 s, while "0" or a missing key
        // plays the payload sound once.
        String mutableContentStr = data.get("mutableContent");
        Long mutableContent;
        if (mutableContentStr == null || mutableContentStr.isEmpty()) {
            mutableContent = 0L;
        } else {
            mutableContent = Long.valueOf(mutableContentStr);
        }

        generateInformativeNotification(data.get("title"), data.get("message"), data.get("sound"), this, mutableContent);
    }

    private void processChatNotification(Map<String, String> data) {
        long subscriberId;
        try {
            // A missing or unparsable "SubscriberId" leaves 0, and the subscriberId > 0 test below
            // then drops the push with no notification.
            String subscriberIdString = data.get("SubscriberId");
            subscriberId = subscriberIdString != null ? Long.parseLong(subscriberIdString) : 0;
        } catch (Exception ex) {
            Log.e("IAR", "Trying to get subscriber id from notification data", ex);
            subscriberId = 0L;
        }

        if (subscriberId > 0) {
            Agency agency = dataSource.getDecryptedAgency(subscriberId);
            if (agency != null) {
                int idLogin = agency.getIdLogin();
                // Chat must be on both in the cached global chat settings and for this agency's
                // login; if either is off, the push is ignored.
                boolean enableChatFeature = dataSource.getCacheChatSettings().isEnableChatFeatureGlobally()
                        && dataSource.isChatFeatureEnabled(idLogin);

                if (enableChatFeature) {
                    String title = data.get("title");
                    String message = data.get("body");
                    String chatID = data.get("MessageId");
                    String notificationType = data.get("Type");
                    String responder = data.get("Subscriber");
                    String soundName = data.get("sound");

                    generateChatNotification(chatID, subscriberId, responder, notificationType, title, message, soundName);
                }
            }
        }
    }

    private void processTTDNotification(Map<String, String> data) {
        List<Agency> listAgency = dataSource.getAllAgencies();
        // TTD pushes use the lowercase key "subscriberId", which is parsed without a guard, so
        // non-numeric text throws NumberFormatException and an unknown id drops the push.
        String subscriberIdString = data.get("subscriberId");
        if (subscriberIdString != null) {
            Agency activeAgency = getAgency(listAgency, Long.parseLong(subscriberIdString));
            if (activeAgency != null) {
                // Agency settings from the active agency
                settings = dataSource.getDBAgencySettings(activeAgency.getIdLogin());

                // The fixed notification type "TTDAlert" goes into the SplashActivity intent, and
                // the agency's silent-mode override chooses the alarm or notification stream for
                // playback.
                generateTwoToneNotification(
                        data.get("title"),
                        data.get("message"),
                        data.get("audioFile"),
                        data.get("sound"),
                        data.get("alertId"),
                        "TTDAlert",
                        data.get("subscriberId"),
                        settings.getOverrideSilentMode());
            }
        }
    }

    private void processRegionalNoticeNotification(Map<String, String> data) {
        // Local DataSource shadowing the field; it is used for the agency list and the settings
        // lookup below.
        DataSource dataSource = new DataSource(this);
        List<Agency> listAgency = dataSource.getAllAgencies();
        for (Agency agency : listAgency) {
            Log.e("TAG", "key: " + "getShortName" + ",value：" + SecureCrypto.decrypt(agency.getShortName()));
            Log.e("TAG", "key: " + "getSubscriberId" + ",value：" + agency.getSubscriberId());
            Log.e("TAG", "key: " + "getUser" + ",value：" + SecureCrypto.decrypt(agency.getUser()));
        }
        String subscriberIdString = data.get("subscriberId");
        if (subscriberIdString != null) {
            // e.g: "[\"123456\"]"
            String subscriberStringWithoutBrackets= subscriberIdString.replaceAll("[\\[\\]\"]", "");
            long subscriberId = Long.parseLong(subscriberStringWithoutBrackets);
            Agency activeAgency = getAgency(listAgency, subscriberId);
            if (activeAgency != null) {
                // Agency settings from the active agency
                settings = dataSource.getDBAgencySettings(activeAgency.getIdLogin());
                // Regional notices are shown only when the agency's enable flag is the text
                // "true", compared without regard to case.
                if (settings.getRegionalNoticesEnable().equalsIgnoreCase("true")) {
                    Map<String, String> apsMap=new HashMap<>();
                    Map<String, String> alertMap=new HashMap<>();
                    if (data.get("aps") != null) {
                        try {
                            // "aps" holds JSON text; each value is read back as a string, so the
                            // nested "alert" object stays JSON text and is parsed again further
                            // down.
                            Iterator<String> apsKeys = new JSONObject(Objects.requireNonNull(data.get("aps"))).keys();
                            while(apsKeys.hasNext()) {
                                String key = apsKeys.next();
                                String value = new JSONObject(Objects.requireNonNull(data.get("aps"))).getString(key);
                                apsMap.put(key,value);
                                Log.e("TAG", "key: " + key + ",value：" + value);
                            }
                            // Both "alert" and "sound" must exist in aps and a "dispatcher" key
                            // must be present; otherwise the push yields nothing.
                            if (apsMap.containsKey("alert") && apsMap.containsKey("sound")) {
                                if (data.get("dispatcher") != null) {
                                    Iterator<String> alertKeys = new JSONObject(Objects.requireNonNull(apsMap.get("alert"))).keys();
                                    while (alertKeys.hasNext()) {
                                        String key = alertKeys.next();
                                        String value = new JSONObject(Objects.requireNonNull(apsMap.get("alert"))).getString(key);
                                        alertMap.put(key, value);
                                        Log.e("TAG", "key: " + key + ",value：" + value);
                                    }

                                    if (alertMap.containsKey("body")) {
                                        String message = alertMap.get("body");
                                        // Type and dispatcher are joined with "-" and split back
                                        // in generateNotification. For example,
                                        // "RegionalNotice-North" splits into type "RegionalNotice"
                                        // and dispatcher "North". A dispatcher that contains "-"
                                        // keeps only the part before its first dash.
                                        String notificationType = data.get("Type") + "-" + data.get("dispatcher");
                                        String messageId = data.get("MessageId");
                                        // The decrypted agency short name is passed as the
                                        // subscriber name shown on the notification and carried in
                                        // the intent.
                                        String dispatcher = SecureCrypto.decrypt(activeAgency.getShortName());
                                        String sound;

                                        // An empty configured regional-notice ringtone falls back
                                        // to the sound named in aps.
                                        if (settings.getRegionalNoticesRingtone().equals("")) {
                                            sound = apsMap.get("sound");
                                        } else {
                                            sound = settings.getRegionalNoticesRingtone();
                                        }

                                        String recurrenceId = data.get("RecurrenceId");
                                        String mongoId = data.get("MongoId");
                                        String eventStart = data.get("EventStart");
                                        // Missing or empty ids are normalised to "0", which
                                        // downstream code treats as absent.
                                        recurrenceId = (recurrenceId == null || recurrenceId.equals("")) ? "0" : recurrenceId;
                                        mongoId = (mongoId == null || mongoId.equals("")) ? "0" : mongoId;
                                        eventStart = (eventStart == null || eventStart.equals("")) ? "0" : eventStart;
                                        messageId = (messageId == null || messageId.equals("")) ? "0" : messageId;

                                        ringtoneDuration = 10000;

                                        boolean overrideSilentMode = settings.getOverrideSilentMode();
                                        boolean isHeartHealthy = settings.isMessagingHeartHealthy();
                                        // Regional notices use the messaging ringtone duration and
                                        // the messaging heart-healthy setting.
                                        ringtoneDuration = settings.getMessagingRingtoneDuration();
                                        // The id is random in 0 to 999, so two notices can draw
                                        // the same id, and the later one then replaces the
                                        // earlier; button request codes are offsets of this id.
                                        int notificationId = new Random().nextInt(1000);

                                        generateNotification(
                                                this, message, notificationType,
                                                messageId, dispatcher, sound, ringtoneDuration, overrideSilentMode,
                                                isHeartHealthy, subscriberId, notificationId, recurrenceId, mongoId, eventStart
                                        );
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            // Malformed aps or alert JSON is only logged, and no notification is
                            // shown.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private void processDigitalAlertNotification(Map<String, String> data) {
        // The digital-alerts channel must exist before the notification is posted and before the
        // popup decision depends on its bypass setting.
        NotificationsListenerServiceExtensionKt.createDigitalAlertsNotificationChannelIfNeeded(this);

        String eventCategory = data.get("category");
        String eventType = data.get("eventType");

        boolean isDummy = "Digital_Alert_Dummy".equals(eventCategory);
        // Any eventType other than TRAIN_DERAILMENT_NS counts as unknown: the message becomes the
        // unknown-type resource text and the notification gets no tap action.
        boolean isUnknownType = !DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue().equals(eventType);

        String subscriberIdString = data.get("subscriberId");
        if (subscriberIdString == null) {
            return;
        }

        // Parsed without a guard, so a non-numeric id throws NumberFormatException; an id with no
        // stored agency ends processing silently.
        long subscriberId = Long.parseLong(subscriberIdString);
        Agency alertAgency = dataSource.getDecryptedAgency(subscriberId);
        if (alertAgency == null) {
            return;
        }

        String recordId = data.get("id");
        // Taken from a counter kept in shared preferences; it is both the notification id and the
        // PendingIntent request code, so each alert keeps its own extras.
        int alertNotificationId = SharedPreferencesManager.getNextNotificationId(this);

        String alertMessage = isUnknownType ? this.getString(R.string.unknown_type_message) : data.get("message");
        // Dummy (test) alerts have the localised test prefix put before their title.
        String alertTitle = isDummy ? this.getString(R.string.test_notification_txt) + ": " + data.get("title") : data.get("title");

        Intent splashIntent = new Intent(this, SplashActivity.class);
        splashIntent.putExtra("Notification", data.get("Type"));
        splashIntent.putExtra("Subscriber", data.get("subscriber"));
        splashIntent.putExtra("SubscriberId", subscriberIdString);
        splashIntent.putExtra("MessageId", recordId);
        splashIntent.putExtra("NotificationRemoteId", data.get("notificationId"));

        splashIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntents match on request code and intent, not on extras, so a shared request code
        // would make later alerts reuse an earlier alert's MessageId and SubscriberId.
        PendingIntent opApparatusPendingIntent = PendingIntent.getActivity(
                this,
                alertNotificationId, splashIntent, FLAG_IMMUTABLE
        );

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, this.getString(R.string.digital_alerts_notification_channel_id))
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setContentTitle(alertTitle)
                .setContentText(alertMessage)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(alertMessage))
                .setGroup(recordId)
                .setAutoCancel(true);

        // Unknown types and dummy data get no content intent
        if (!isDummy && !isUnknownType) {
            notificationBuilder.setContentIntent(opApparatusPendingIntent);
        }

        Notification alertNotification = notificationBuilder.build();
        // post notification
        NotificationsListenerServiceExtensionKt.displayNotification(this, alertNotification, alertNotificationId);

        // Settings are loaded only after the notification is posted; they supply the ringtone, its
        // duration, the silent-mode override and the display format.
        settings = dataSource.getDBAgencySettings(alertAgency.getIdLogin());
        String digitalAlertNotificationFormat = settings.getDigitalAlertNotificationFormat();

        // play ringtone
        playRingtone(this, settings.getDigitalAlertRingtone(), settings.getDigitalAlertRingtoneDuration(), settings.getOverrideSilentMode(), false/*isHeartHealthy*/);

        // Handle popup format
        boolean isPopupFormatSelected = digitalAlertNotificationFormat.equals("popup");
        // A popup needs the "popup" format, and then either do-not-disturb off or a digital-alert
        // channel that may bypass it. For example, with do-not-disturb on and no bypass, only the
        // notification and ringtone appear; with bypass allowed, the popup opens as well.
        boolean canDisplayAlertsNotificationPopup = isPopupFormatSelected && !isDeviceDndOn;
        boolean shouldForceDisplayAlertsNotificationPopup = isPopupFormatSelected && isDigitalAlertNotificationChannelAvailableToBypassDeviceDND;

        if (canDisplayAlertsNotificationPopup || shouldForceDisplayAlertsNotificationPopup) {
            Bundle intentExtras = new Bundle();
            intentExtras.putString("Notification", data.get("Type"));
            intentExtras.putString("Subscriber", data.get("subscriber"));
            intentExtras.putString("SubscriberId", subscriberIdString);
            intentExtras.putString("Title", data.get("title"));
            intentExtras.putString("EventType", data.get("eventType"));
            intentExtras.putString("Payload", data.get("payload"));
            intentExtras.putString("Latitude", data.get("latitude"));
            intentExtras.putString("Longitude", data.get("longitude"));
            intentExtras.putString("What3Words", data.get("what3words"));
            intentExtras.putBoolean("isDummy", isDummy);
            intentExtras.putString("MessageId", recordId);
            intentExtras.putString("NotificationRemoteId", data.get("notificationId"));

            // open activity
            showPopupAlertNotification(intentExtras);
        }
    }

    /**
     * On Android O and later, reports the channel's canBypassDnd. A missing channel is created by
     * the extension helper and checked again through recursion. Below O it returns true, because
     * channels do not exist there.
     */
    private boolean canChannelBypassDND(String channelId) {
        NotificationManager nm = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = nm.getNotificationChannel(channelId);
            if (channel != null) {
                return channel.canBypassDnd();
            } else {
                NotificationsListenerServiceExtensionKt.createNotificationChannelFromID(this, channelId);
                return canChannelBypassDND(channelId);
            }
        }

        return true;
    }

    private void processIncidentNotification(Map<String, String> data) {
        // Boolean.parseBoolean accepts only "true" in any case, so a missing or other value means
        // an unstructured incident.
        boolean isStructuredIncident = (data.containsKey("Structured")) && Boolean.parseBoolean(data.get("Structured"));
        String dataCategory = data.get("Category");
        boolean isDummy = "Structured_Incident_Test".equals(dataCategory);

        List<Agency> agencies = dataSource.getAllAgencies();
        Agency activeAgency;
        // Stays -1 when the push has no "SubscriberId"; then the agency is found by short name
        // only, and the popup carries -1 as its long SubscriberId.
        long subscriberId = -1;
        String subscriberIdIncomingString = data.get("SubscriberId");
        if (subscriberIdIncomingString != null) {
            // always make it safe for bad data from server
            // e.g: "[\"123456\"]"
            subscriberIdIncomingString = subscriberIdIncomingString.replaceAll("[\\[\\]\"]", "");
            subscriberId = -1;
            try {
                subscriberId = Long.parseLong(subscriberIdIncomingString);
                activeAgency = getAgency(agencies, subscriberId);
            } catch (Exception e) {
                // Most probably this is a bad data from server, just use SubscriberId from "data.get("Subscriber")"
                activeAgency = getAgency(agencies, data.get("Subscriber"));
                subscriberId = activeAgency != null ? activeAgency.getSubscriberId() : -1;
            }
        } else {
            activeAgency = getAgency(agencies, data.get("Subscriber"));
        }
        if (activeAgency == null) {
            return;
        }
        // "Subject" is required: its text is stripped of the incident prefix below and is also
        // what gets spoken.
        String message = data.get("Subject");
        String notificationType = data.get("Type");
        String messageId = data.get("MessageId");
        String subscriberName = data.get("Subscriber");
        String sound = data.get("Alert");
        String unknownTypeMessage = data.get("message");
        // mongoId reads the "MessageId" key too, so the group, MongoId extra and popup MessageId
        // carry the raw value, while messageId alone gets the "0" fallback.
        String mongoId = data.get("MessageId");
        String titleMessage = isDummy ? this.getString(R.string.test_notification_txt) + ": " + data.get("title") : data.get("title");

        messageId = (messageId == null || messageId.equals("")) ? "0" : messageId;

        settings = dataSource.getDBAgencySettings(activeAgency.getIdLogin());
        ringtoneDuration = settings.getIncidentRingtoneDuration();
        String notificationFormat = settings.getIncidentNotificationFormat();
        boolean overrideSilentMode = settings.getOverrideSilentMode();
        boolean isHeartHealthy = settings.isIncidentHeartHealthy();

        // Speech is requested before the notification is built; play holds it back by
        // ringtoneDuration so it follows the ringtone.
        if (settings.getAutoPlayVoice()) {
            speechMessage(message);
        }

        // Counter-based id shared by the popup extras and the notification, so both refer to the
        // same alert.
        int notificationId = SharedPreferencesManager.getNextNotificationId(this);

        // checking the format
        String pureMessage = message.replace("New Incident Notification: ", "");
        boolean isPopupFormatSelected = notificationFormat.equals("popup");
        boolean canDisplayIncidentNotificationPopup = isPopupFormatSelected && !isDeviceDndOn;
        // The same rule as digital alerts, but checked against the default channel's bypass flag,
        // since incident notifications are posted on that channel.
        boolean shouldForceDisplayIncidentNotificationPopup = isPopupFormatSelected && isDefaultNotificationChannelAvailableToBypassDeviceDND;
        if (canDisplayIncidentNotificationPopup || shouldForceDisplayIncidentNotificationPopup) {
            Bundle intentExtras = new Bundle();
            intentExtras.putString("Notification", notificationType);
            intentExtras.putString("Subscriber", subscriberName);
            intentExtras.putString("MessageId", messageId);
            intentExtras.putString("MessageFromServer", pureMessage);
            intentExtras.putLong("SubscriberId", subscriberId);
            intentExtras.putInt("NotificationId", notificationId);

            // Later puts replace earlier ones for the same key: Notification and Subscriber end up
            // with the same values, MessageId ends up as the raw mongoId, and SubscriberId ends up
            // as the stripped string, replacing the long put above.
            intentExtras.putString("Notification", data.get("Type"));
            intentExtras.putString("CounterData", data.get("CounterData"));
            intentExtras.putString("Subscriber", data.get("Subscriber"));
            intentExtras.putString("SubscriberId", subscriberIdIncomingString);
            intentExtras.putString("Title", data.get("title"));
            intentExtras.putString("MainData", data.get("Data"));
            intentExtras.putString("MessageId", mongoId);
            intentExtras.putBoolean("Structured", isStructuredIncident);
            intentExtras.putBoolean("isDummy", isDummy);
            intentExtras.putString("NotificationRemoteId", data.get("notificationId"));
            intentExtras.putString("UnknownMainDataMessage", data.get("message"));

            // open activity
            showPopupAlertNotification(intentExtras);
        } else {
            // The "simple" format sends an in-app DISPLAY_MESSAGE broadcast and, when
            // do-not-disturb is off, wakes the screen for 60000 ms; a popup format that cannot be
            // shown adds nothing here.
            if (notificationFormat.equals("simple")) {
                Intent pushNotification = new Intent("com.eldarel.ir.notifications.DISPLAY_MESSAGE");
                pushNotification.putExtra("message", "New incident received for " + subscriberName + ".");
                this.sendBroadcast(pushNotification);
                if (!isDeviceDndOn) {
                    // Acquire a Wake Lock
                    WakeLocker.acquire(this, 60000);
                }
            }
        }
        // display simple notification for any incident format
        createAndShowSimpleNotificationForIncident(this, activeAgency, titleMessage, pureMessage,
                notificationType, messageId, subscriberName, sound, mongoId, unknownTypeMessage, ringtoneDuration,
                overrideSilentMode, isStructuredIncident, notificationId, isHeartHealthy, isDummy);
    }

    /**
     * Builds and posts the incident notification shown in every format. Unstructured incidents use
     * a custom view with a ticker; structured ones use a standard title, text and expanded text
     * grouped by mongoId. Non-test incidents also get custom small and big views with up to three
     * buttons chosen by device and user type. Request codes are offsets of notificationId (+1000
     * close, +1500 details, +2000 map-and-play, +2500 now-responding), so for id 7 they are 7,
     * 1007, 1507, 2007 and 2507.
     */
    private void createAndShowSimpleNotificationForIncident(
            final Context context,
            Agency activeAgency, String title, String message, String notificationType, String messageId, String subscriberName, String sound,
            String mongoId, String unknownTypeMessage, int ringtoneDuration, boolean overrideSilentMode,
            boolean isStructuredIncident, int notificationId, boolean isHeartHealthy, boolean isDummy) {


        // checking the format
        String notificationText = message.replace("New Incident Notification: ", "");
        long when = System.currentTimeMillis();
        // The channel must exist before the builder posts to DEFAULT_NOTIFICATION_CHANNEL_ID on
        // Android O and later.
        NotificationsListenerServiceExtensionKt.createDefaultNotificationChannelIfNeeded(this);

        Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
        intent.putExtra("Notification", notificationType);
        intent.putExtra("Subscriber", subscriberName);
        intent.putExtra("MessageId", messageId);
        intent.putExtra("NotificationId", notificationId);
        intent.putExtra("SubscriberId", activeAgency.getSubscriberId());
        intent.putExtra("MongoId", mongoId);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, FLAG_IMMUTABLE);

        // Formatted in the device's 12- or 24-hour format at build time; the same text fills all
        // three custom layouts.
        String timeText = DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());

        RemoteViews contentViewSimple = new RemoteViews(context.getPackageName(), R.layout.notifications_message_layout);
        contentViewSimple.setTextViewText(R.id.title, notificationType);
        contentViewSimple.setTextViewText(R.id.message, notificationText);
        contentViewSimple.setTextViewText(R.id.time, timeText);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, DEFAULT_NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor);
        // Unstructured incidents use the single custom content view; structured incidents use
        // standard fields, where unknownTypeMessage supplies the body text.
        if (!isStructuredIncident) {
            notificationBuilder.setTicker(notificationText)
                    .setWhen(when)
                    .setContent(contentViewSimple)
                    .setContentIntent(pendingIntent);
        } else {
            String notificationTitle = isDummy ? this.getString(R.string.test_notification_txt) + ": " + title : title;
            notificationBuilder.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setContentTitle(notificationTitle)
                    .setContentText(unknownTypeMessage)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .bigText(unknownTypeMessage))
                    .setGroup(mongoId)
                    .setAutoCancel(true);
        }

        // Big notifications, also for simple
        RemoteViews contentViewBigSimple = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_big);
        contentViewBigSimple.setTextViewText(R.id.title, notificationType);
        contentViewBigSimple.setTextViewText(R.id.message, notificationText);
        contentViewBigSimple.setTextViewText(R.id.time, timeText);

        // small notifications
        RemoteViews contentViewSmall = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_small);
        contentViewSmall.setTextViewText(R.id.title, notificationType);
        contentViewSmall.setTextViewText(R.id.message, notificationText);
        contentViewSmall.setTextViewText(R.id.time, timeText);

        // Each button clones the SplashActivity intent with its own NotificationAction and its own
        // request code, so the buttons do not collapse into one PendingIntent.
        PendingIntent detailsPendingIntent = createPendingIntentForNotificationButtonAction(context, notificationId + 1500, intent, NotificationAction.DefaultMap);
        PendingIntent mapAndPlayPendingIntent = createPendingIntentForNotificationButtonAction(context, notificationId + 2000, intent, NotificationAction.MapAndPlay);
        PendingIntent opApparatusPendingIntent = createPendingIntentForNotificationButtonAction(context, notificationId + 2500, intent, NotificationAction.NowResponding);

        // closing the notification on server
        Intent closeIntent = new Intent(context.getApplicationContext(), ResponseCloseService.class);
        closeIntent.putExtra("SubscriberId", activeAgency.getSubscriberId());
        closeIntent.putExtra("NotificationId", notificationId);
        closeIntent.putExtra("MessageId", messageId);
        closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        closeIntent.putExtra("NotificationAction", NotificationAction.ResponseClose);
        PendingIntent closePendingIntent = PendingIntent.getService(context, notificationId + 1000, closeIntent, FLAG_IMMUTABLE);

        // Compared with the numeric Apparatus value; together with Tools.isTablet this chooses one
        // of the four button layouts below.
        boolean isApparatus = activeAgency.getUserType() == UserType.Apparatus.value;

        // Test notifications get no custom views or action buttons
        if (!isDummy) {
            notificationBuilder.setCustomBigContentView(contentViewBigSimple)
                    .setCustomContentView(contentViewSmall)
                    .setContentIntent(pendingIntent);


            // Tablet and non-apparatus: close, default map, map-and-play. Apparatus phone:
            // now-responding only. Apparatus tablet: map-and-play, now-responding. Any other
            // phone: close, default map, now-responding. Unused button slots are hidden with GONE.
            if (Tools.isTablet(this) && !isApparatus) { // Tablet, not Apparatus ( or new User) ---------------------------------------
                setupNotificationButton(contentViewBigSimple, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
                setupNotificationButton(contentViewBigSimple, R.id.button2, detailsPendingIntent, getActionText(NotificationAction.DefaultMap));
                setupNotificationButton(contentViewBigSimple, R.id.button3, mapAndPlayPendingIntent, getActionText(NotificationAction.MapAndPlay));
            } else if (isApparatus && !Tools.isTablet(this)) { // Apparatus user,Phone ---------------------------------------
                setupNotificationButton(contentViewBigSimple, R.id.button1, opApparatusPendingIntent, getActionText(NotificationAction.NowResponding));
                contentViewBigSimple.setViewVisibility(R.id.button2, View.GONE);
                contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
            } else if (isApparatus && Tools.isTablet(this)) { // Apparatus user, Tablet ---------------------------------------
                setupNotificationButton(contentViewBigSimple, R.id.button1, mapAndPlayPendingIntent, getActionText(NotificationAction.MapAndPlay));
                setupNotificationButton(contentViewBigSimple, R.id.button2, opApparatusPendingIntent, getActionText(NotificationAction.NowResponding));
                contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
            } else { // Phone ( or new User) ---------------------------------------
                setupNotificationButton(contentViewBigSimple, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
                setupNotificationButton(contentViewBigSimple, R.id.button2, detailsPendingIntent, getActionText(NotificationAction.DefaultMap));
                setupNotificationButton(contentViewBigSimple, R.id.button3, opApparatusPendingIntent, getActionText(NotificationAction.NowResponding));
            }
        }

        Notification notification = notificationBuilder.build();
        // post notification with small and big view
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        // The ringtone starts before the notification is posted, and the channel's own sound is
        // not involved.
        playRingtone(context, sound, ringtoneDuration, overrideSilentMode, isHeartHealthy);
        NotificationsListenerServiceExtensionKt.displayNotification(this, notification, notificationId);
    }

    /**
     * Clones the base intent so the caller's intent keeps its extras, then adds the action. Extras
     * play no part in PendingIntent matching, so the request code must differ for each button.
     */
    private PendingIntent createPendingIntentForNotificationButtonAction(Context context, int notificationId, Intent intent, NotificationAction notificationAction) {
        Intent newIntent = (Intent) intent.clone();
        newIntent.putExtra("NotificationAction", notificationAction);
        return PendingIntent.getActivity(context, notificationId, newIntent, FLAG_IMMUTABLE);
    }

    /**
     * Fills the title, message and time views of the given layout, so the layout must contain
     * those three ids.
     */
    private RemoteViews createContentViewForNotification(Context context, int layoutID, String notificationTitle, String message, String timeText) {
        RemoteViews contentViewBigSimple = new RemoteViews(context.getPackageName(), layoutID);
        contentViewBigSimple.setTextViewText(R.id.title, notificationTitle);
        contentViewBigSimple.setTextViewText(R.id.message, message);
        contentViewBigSimple.setTextViewText(R.id.time, timeText);
        return contentViewBigSimple;
    }

    private void processOtherNotification(Map<String, String> data) {
        // falls back to the agency public short name when the subscriber id is unusable
        long subscriberId;
        // Handles outbound messages, event reminders, incidents and any other type by the raw Type
        // string. On an unparsable SubscriberId it writes the payload and the exception text to
        // the Realtime Database under Android-log, keyed by member id and timestamp, before
        // falling back to the short name.
        List<Agency> agencies = dataSource.getAllAgencies();
        Agency activeAgency;
        String subscriberIdString = data.get("SubscriberId");
        if (subscriberIdString != null) {
            // always make it safe for bad data from server
            // e.g: "[\"123456\"]"
            String subscriberStringWithoutBrackets = subscriberIdString.replaceAll("[\\[\\]\"]", "");
            subscriberId = -1;
            try {
                subscriberId = Long.parseLong(subscriberStringWithoutBrackets);
                activeAgency = getAgency(agencies, subscriberId);
            } catch (Exception e) {
                // Most probably this is a bad data from server, just use SubscriberId from "data.get("Subscriber")"
                DatabaseReference dbr = Tools.getFirebaseInstance(DataManager.getInstance().getMailingCountry());
                dbr.child("Android-log").child("IaRGcmListenerService").child(SharedPreferencesManager.getMemberId())
                        .child(Long.toString((new Date()).getTime())).child("notificationPushMessage").setValue(data);
                dbr.child("Android-log").child("IaRGcmListenerService").child(SharedPreferencesManager.getMemberId())
                        .child(Long.toString((new Date()).getTime())).child("Exception").setValue(e.toString());
                e.printStackTrace();
                activeAgency = getAgency(agencies, data.get("Subscriber"));
                subscriberId = activeAgency != null ? activeAgency.getSubscriberId() : -1;
            }
        } else {
            activeAgency = getAgency(agencies, data.get("Subscriber"));
            subscriberId = -1;
        }
        // A push whose agency cannot be resolved either way is dropped.
        if (activeAgency == null)
            return;

        String message = data.get("Subject");
        String notificationType = data.get("Type");
        String messageId = data.get("MessageId");
        String subscriberName = data.get("Subscriber");
        String sound = data.get("Alert");
        String recurrenceId = data.get("RecurrenceId");
        String mongoId = data.get("MongoId");
        String eventStart = data.get("EventStart");

        // Missing or empty ids become "0" so later equality checks and hashCode calls have a
        // value.
        recurrenceId = (recurrenceId == null || recurrenceId.equals("")) ? "0" : recurrenceId;
        mongoId = (mongoId == null || mongoId.equals("")) ? "0" : mongoId;
        eventStart = (eventStart == null || eventStart.equals("")) ? "0" : eventStart;
        messageId = (messageId == null || messageId.equals("")) ? "0" : messageId;

        settings = dataSource.getDBAgencySettings(activeAgency.getIdLogin());

        // reset to default
        ringtoneDuration = 10000;
        String notificationFormat = settings.getIncidentNotificationFormat();
        boolean overrideSilentMode = settings.getOverrideSilentMode();

        boolean isHeartHealthy = settings.isIncidentHeartHealthy();
        boolean isMessagingHeartHealthy = settings.isMessagingHeartHealthy();

        // Messaging types take the messaging duration, format and heart-healthy setting. Incident
        // takes the incident duration and format and may speak. Any other type keeps 10000 ms and
        // the incident format, with heart-healthy off.
        if (notificationType.equals("OutboundMessage") || notificationType.equals("DispatcherOutboundMessage") || notificationType.equals("EventReminder")) {
            ringtoneDuration = settings.getMessagingRingtoneDuration();
            notificationFormat = settings.getMessagingNotificationFormat();
            isHeartHealthy = isMessagingHeartHealthy;
        } else if (notificationType.equals("Incident")) {
            ringtoneDuration = settings.getIncidentRingtoneDuration();
            notificationFormat = settings.getIncidentNotificationFormat();
            if (settings.getAutoPlayVoice()) {
                speechMessage(message);
            }
        } else {
            isHeartHealthy = false;
        }
        // Derived from the message id, or from mongoId when messageId is "0", so a repeated push
        // for the same message reuses the id and replaces the earlier notification; with both
        // missing it is "0".hashCode(), which is 48.
        int notificationId = messageId.equals("0") ? mongoId.hashCode() : messageId.hashCode();

        // Only chooses the noun in the in-app alert text, for example "New event received for
        // <subscriber>.".
        String type;
        if (notificationType.equals("OutboundMessage") || notificationType.equals("DispatcherOutboundMessage")) {
            type = "message";
        } else if (notificationType.equals("EventReminder")) {
            type = "event";
        } else {
            type = "incident";
        }

        FirebaseCrashlytics.getInstance().log("display alert");
        // The popup or broadcast comes first, and the system notification with its ringtone is
        // posted afterwards.
        displayAlert(this, "New " + type + " received for " + subscriberName + ".", notificationType, messageId, subscriberName, sound, message, ringtoneDuration,
                notificationFormat, subscriberId, notificationId, recurrenceId, mongoId, eventStart);

        FirebaseCrashlytics.getInstance().log("generate push notification");
        FirebaseCrashlytics.getInstance().log("ringtone: " + sound);
        generateNotification(this, message, notificationType, messageId, subscriberName, sound, ringtoneDuration, overrideSilentMode,
                isHeartHealthy, subscriberId, notificationId, recurrenceId, mongoId, eventStart);
    }

    /**
     * Compares each agency's decrypted short name with the given name, ignoring case, and returns
     * the first match; a null name or an empty list gives null.
     */
    private Agency getAgency(List<Agency> agencies, String publicShortName) {

        if (publicShortName != null && agencies.size() > 0) {
            for (Agency agency : agencies) {
                if (SecureCrypto.decrypt(agency.getShortName()).equalsIgnoreCase(publicShortName)) return agency;
            }
        }
        return null;
    }

    /**
     * Only positive ids are looked up, so the -1 and 0 placeholders used by callers give null; the
     * first agency with an equal subscriber id is returned.
     */
    private Agency getAgency(List<Agency> agencies, long subscriberId) {

        if (subscriberId > 0 && agencies.size() > 0) {
            for (Agency agency : agencies) {
                if (agency.getSubscriberId() == subscriberId) return agency;
            }
        }
        return null;
    }

    /**
     * Builds and posts the notification for outbound messages, event reminders, regional notices
     * and incidents. A base notification with one custom view and a SplashActivity intent is built
     * first. Its contentView, bigContentView and contentIntent fields are then replaced for each
     * type. The ringtone starts before notify is called with notificationId.
     */
    private void generateNotification(Context context, String message, String notificationType, String messageId, String subscriberName, String sound,
                                      int ringtoneDuration, boolean overrideSilentMode, boolean isHeartHealthy, long subscriberId, int notificationId,
                                      String RecurrenceId, String MongoId, String EventStart) {

        String userReadableMessage = message.replace("New Incident Notification: ", "");
        long when = System.currentTimeMillis();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Created or updated on every call, so the channel exists before notify below on Android O
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel defaultNotificationChannel = new NotificationChannel(DEFAULT_NOTIFICATION_CHANNEL_ID, "Default Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            defaultNotificationChannel.setDescription("Default IaR Notification Channel");

            if (notificationManager != null) {
                FirebaseCrashlytics.getInstance().log("create/update notification channel");
                notificationManager.createNotificationChannel(defaultNotificationChannel);
            }
        }

        String dispatcher = "";
        // customize regionalNotices text
        if (notificationType.contains("RegionalNotice")) {
            String[] item = notificationType.split("-");
            notificationType = item[0];
            dispatcher = item[1];
        }

        Intent intent = new Intent(context.getApplicationContext(), SplashActivity.class);
        intent.putExtra("Notification", notificationType);
        intent.putExtra("Subscriber", subscriberName);
        intent.putExtra("MessageId", messageId);
        intent.putExtra("NotificationId", notificationId);
        intent.putExtra("SubscriberId", subscriberId);
        intent.putExtra("RecurrenceId", RecurrenceId);
        intent.putExtra("MongoId", MongoId);
        intent.putExtra("EventStart", EventStart);
        if (notificationType.contains("RegionalNotice")) {
            intent.putExtra("dispatcher", dispatcher);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code equals notificationId, so the base tap action differs between messages
        // whose ids differ.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, FLAG_IMMUTABLE);

        String timeText = DateFormat.getTimeFormat(context).format(Calendar.getInstance().getTime());

        RemoteViews contentViewSimple = new RemoteViews(context.getPackageName(), R.layout.notifications_message_layout);
        contentViewSimple.setTextViewText(R.id.title, notificationType);
        contentViewSimple.setTextViewText(R.id.message, userReadableMessage);
        contentViewSimple.setTextViewText(R.id.time, timeText);

        Notification notification = new NotificationCompat.Builder(context, DEFAULT_NOTIFICATION_CHANNEL_ID)
                .setTicker(userReadableMessage)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setWhen(when)
                .setContent(contentViewSimple)
                .setContentIntent(pendingIntent)
                .build();
        notification.contentIntent = pendingIntent;

        // Event reminders get three service actions with Response 1 (attending), 2 (not attending)
        // and 0 (maybe), at request codes +5000, +5500 and +6000; for id 48 these are 5048, 5548
        // and 6048.
        if (notificationType.toLowerCase(Locale.US).equals("eventreminder")) {

            // configure event notifications
            RemoteViews contentViewBigEvents = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_big);
            RemoteViews contentViewSmallEvents = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_small);
            contentViewSmallEvents.setTextViewText(R.id.title, notificationType);
            contentViewSmallEvents.setTextViewText(R.id.message, userReadableMessage);
            contentViewSmallEvents.setTextViewText(R.id.time, timeText);

            contentViewBigEvents.setTextViewText(R.id.title, notificationType);
            contentViewBigEvents.setTextViewText(R.id.message, userReadableMessage);
            contentViewBigEvents.setTextViewText(R.id.time, timeText);

            // event responses sent to the server
            Intent closeIntentAttendingEvent = new Intent(context.getApplicationContext(), ResponseEventService.class);
            closeIntentAttendingEvent.putExtra("SubscriberId", subscriberId);
            closeIntentAttendingEvent.putExtra("NotificationId", notificationId);
            closeIntentAttendingEvent.putExtra("Response", 1L);
            closeIntentAttendingEvent.putExtra("MongoId", MongoId);
            closeIntentAttendingEvent.putExtra("EventStart", EventStart);

            Intent closeIntentNotAttendingEvent = new Intent(context.getApplicationContext(), ResponseEventService.class);
            closeIntentNotAttendingEvent.putExtra("SubscriberId", subscriberId);
            closeIntentNotAttendingEvent.putExtra("NotificationId", notificationId);
            closeIntentNotAttendingEvent.putExtra("Response", 2L);
            closeIntentNotAttendingEvent.putExtra("MongoId", MongoId);
            closeIntentNotAttendingEvent.putExtra("EventStart", EventStart);

            Intent closeIntentMaybeAttendingEvent = new Intent(context.getApplicationContext(), ResponseEventService.class);
            closeIntentMaybeAttendingEvent.putExtra("SubscriberId", subscriberId);
            closeIntentMaybeAttendingEvent.putExtra("NotificationId", notificationId);
            closeIntentMaybeAttendingEvent.putExtra("Response", 0L);
            closeIntentMaybeAttendingEvent.putExtra("MongoId", MongoId);
            closeIntentMaybeAttendingEvent.putExtra("EventStart", EventStart);

            closeIntentAttendingEvent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            closeIntentAttendingEvent.putExtra("NotificationAction", NotificationAction.AttendingEvent);
            PendingIntent closePendingIntentAttendingEvent = PendingIntent.getService(context, notificationId + 5000, closeIntentAttendingEvent, FLAG_IMMUTABLE);

            closeIntentNotAttendingEvent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            closeIntentNotAttendingEvent.putExtra("NotificationAction", NotificationAction.NotAttendingEvent);
            PendingIntent closePendingIntentNotAttendingEvent = PendingIntent.getService(context, notificationId + 5500, closeIntentNotAttendingEvent, FLAG_IMMUTABLE);

            closeIntentMaybeAttendingEvent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            closeIntentMaybeAttendingEvent.putExtra("NotificationAction", NotificationAction.MaybeAttendingEvent);
            PendingIntent closePendingIntentMaybeAttendingEvent = PendingIntent.getService(context, notificationId + 6000, closeIntentMaybeAttendingEvent, FLAG_IMMUTABLE);

            // configure event buttons
            setupNotificationButton(contentViewBigEvents, R.id.button1, closePendingIntentAttendingEvent, getActionText(NotificationAction.AttendingEvent));
            setupNotificationButton(contentViewBigEvents, R.id.button2, closePendingIntentNotAttendingEvent, getActionText(NotificationAction.NotAttendingEvent));
            setupNotificationButton(contentViewBigEvents, R.id.button3, closePendingIntentMaybeAttendingEvent, getActionText(NotificationAction.MaybeAttendingEvent));
            notification.bigContentView = contentViewBigEvents;
            notification.contentView = contentViewSmallEvents;
            notification.contentIntent = pendingIntent;
            // END OF - configure event notifications ---------------------------------------------------------------------------------------

        } else if (notificationType.toLowerCase(Locale.US).equals("regionalnotice")) {

            // configure regionalNotices notifications
            RemoteViews contentViewSmallRegionalNotices = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_small);
            contentViewSmallRegionalNotices.setTextViewText(R.id.title, notificationType);
            contentViewSmallRegionalNotices.setTextViewText(R.id.message, userReadableMessage);
            contentViewSmallRegionalNotices.setTextViewText(R.id.time, timeText);

            Intent closeIntentRegionalNoticesEvent = (Intent) intent.clone();
            closeIntentRegionalNoticesEvent.putExtra("NotificationAction", NotificationAction.DefaultDetails);

            notification.contentView = contentViewSmallRegionalNotices;
            notification.contentIntent = pendingIntent;
            // END OF - configure RegionalNotices notifications ---------------------------------------------------------------------------------------

        } else if (!notificationType.toLowerCase(Locale.US).equals("regionalnotice")
                && !notificationType.toLowerCase(Locale.US).equals("outboundmessage") && !notificationType.toLowerCase(Locale.US).equals("dispatcheroutboundmessage")) {

            // configure incident notifications
            // Big notifications, also for simple
            RemoteViews contentViewBigSimple = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_big);
            RemoteViews contentViewSmallSimple = new RemoteViews(context.getPackageName(), R.layout.notifications_layout_small);
            contentViewSmallSimple.setTextViewText(R.id.title, notificationType);
            contentViewSmallSimple.setTextViewText(R.id.message, userReadableMessage);
            contentViewSmallSimple.setTextViewText(R.id.time, timeText);

            contentViewBigSimple.setTextViewText(R.id.title, notificationType);
            contentViewBigSimple.setTextViewText(R.id.message, userReadableMessage);
            contentViewBigSimple.setTextViewText(R.id.time, timeText);

            // Five clones of the base intent, each given its own action and request code: +500
            // details, +1500 default map, +2000 map-and-play, +2500 now-responding and +3000 map.
            Intent detailsIntent = (Intent) intent.clone();
            Intent openMapAndPlayIntent = (Intent) intent.clone();
            Intent openApparatusDetailsIntent = (Intent) intent.clone();
            Intent openApparatusMultipleAck = (Intent) intent.clone();
            Intent openApparatusDefaultMap = (Intent) intent.clone();
            detailsIntent.putExtra("NotificationAction", NotificationAction.DefaultDetails);
            PendingIntent detailsPendingIntent = PendingIntent.getActivity(context, notificationId + 500, detailsIntent, FLAG_IMMUTABLE);
            openApparatusDetailsIntent.putExtra("NotificationAction", NotificationAction.DefaultMap);
            PendingIntent opApparatusDetailsPendingIntent = PendingIntent.getActivity(context, notificationId + 1500, openApparatusDetailsIntent, FLAG_IMMUTABLE);
            openMapAndPlayIntent.putExtra("NotificationAction", NotificationAction.MapAndPlay);
            PendingIntent opApparatusPendingIntent = PendingIntent.getActivity(context, notificationId + 2000, openMapAndPlayIntent, FLAG_IMMUTABLE);
            openApparatusMultipleAck.putExtra("NotificationAction", NotificationAction.NowResponding);
            PendingIntent opMMACKPendingIntent = PendingIntent.getActivity(context, notificationId + 2500, openApparatusMultipleAck, FLAG_IMMUTABLE);
            openApparatusDefaultMap.putExtra("NotificationAction", NotificationAction.Map);
            PendingIntent opApparatusDefaultMapPendingIntent = PendingIntent.getActivity(context, notificationId + 3000, openApparatusDefaultMap, FLAG_IMMUTABLE);

            // closing the notification on server
            Intent closeIntent = new Intent(context.getApplicationContext(), ResponseCloseService.class);
            closeIntent.putExtra("SubscriberId", subscriberId);
            closeIntent.putExtra("NotificationId", notificationId);
            closeIntent.putExtra("MessageId", messageId);
            closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            closeIntent.putExtra("NotificationAction", NotificationAction.ResponseClose);
            PendingIntent closePendingIntent = PendingIntent.getService(context, notificationId + 1000, closeIntent, FLAG_IMMUTABLE);

            DataSource dataSource = new DataSource(context);
            // The agency is looked up again, by id when positive and otherwise by subscriber name;
            // the code goes on to read its login and user type, so the lookup must find a stored
            // agency.
            Agency valueAgency = (subscriberId > 0) ? dataSource.getDecryptedAgency(subscriberId) : dataSource.getDecryptedAgency(subscriberName);
            AgencySettings agencySettings = dataSource.getDBAgencySettings(valueAgency.getIdLogin());
            boolean isApparatus = valueAgency.getUserType() == UserType.Apparatus.value;
            // This agency-level flag changes the button set for apparatus users and phones.
            boolean doesUserSeeIncidentMapAndDialogActionButtons = agencySettings.isBetaUserForIncidentMap();

            // Tablet and non-apparatus: close, default map, map-and-play. Apparatus phone:
            // now-responding only with the flag, map plus now-responding without it. Apparatus
            // tablet: map-and-play plus now-responding with the flag, map-and-play alone without
            // it. Other phones: close and default map, then now-responding with the flag or
            // details without it.
            if (Tools.isTablet(context) && !isApparatus) { // Tablet, not Apparatus ( or new User) ---------------------------------------
                setupNotificationButton(contentViewBigSimple, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
                setupNotificationButton(contentViewBigSimple, R.id.button2, opApparatusDetailsPendingIntent, getActionText(NotificationAction.DefaultMap));
                setupNotificationButton(contentViewBigSimple, R.id.button3, opApparatusPendingIntent, getActionText(NotificationAction.MapAndPlay));
            } else if (isApparatus && !Tools.isTablet(context)) { // Apparatus user,Phone ---------------------------------------
                if (doesUserSeeIncidentMapAndDialogActionButtons) {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, opMMACKPendingIntent, getActionText(NotificationAction.NowResponding));
                    contentViewBigSimple.setViewVisibility(R.id.button2, View.GONE);
                    contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
                } else {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, opApparatusDefaultMapPendingIntent, getActionText(NotificationAction.Map));
                    setupNotificationButton(contentViewBigSimple, R.id.button2, opMMACKPendingIntent, getActionText(NotificationAction.NowResponding));
                    contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
                }
            } else if (isApparatus && Tools.isTablet(context)) { // Apparatus user, Tablet ---------------------------------------
                if (doesUserSeeIncidentMapAndDialogActionButtons) {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, opApparatusPendingIntent, getActionText(NotificationAction.MapAndPlay));
                    setupNotificationButton(contentViewBigSimple, R.id.button2, opMMACKPendingIntent, getActionText(NotificationAction.NowResponding));
                    contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
                } else {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, opApparatusPendingIntent, getActionText(NotificationAction.MapAndPlay));
                    contentViewBigSimple.setViewVisibility(R.id.button2, View.GONE);
                    contentViewBigSimple.setViewVisibility(R.id.button3, View.GONE);
                }
            } else { // Phone ( or new User) ---------------------------------------
                if (doesUserSeeIncidentMapAndDialogActionButtons) {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
                    setupNotificationButton(contentViewBigSimple, R.id.button2, opApparatusDetailsPendingIntent, getActionText(NotificationAction.DefaultMap));
                    setupNotificationButton(contentViewBigSimple, R.id.button3, opMMACKPendingIntent, getActionText(NotificationAction.NowResponding));
                } else {
                    setupNotificationButton(contentViewBigSimple, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
                    setupNotificationButton(contentViewBigSimple, R.id.button2, opApparatusDetailsPendingIntent, getActionText(NotificationAction.DefaultMap));
                    setupNotificationButton(contentViewBigSimple, R.id.button3, detailsPendingIntent, getActionText(NotificationAction.DefaultDetails));
                }
            }

            notification.bigContentView = contentViewBigSimple;
            notification.contentView = contentViewSmallSimple;
            notification.contentIntent = pendingIntent;
            // END OF - configure incident notifications ---------------------------------------------------------------------------------------

        } else { // configure Dispatcher Message (outbound/dispatcher outbound)
            // Outbound and dispatcher-outbound messages keep only the base custom view and tap
            // action, with no buttons.
            intent.putExtra("NotificationAction", (Serializable) null);
        }

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // post notification
        playRingtone(context, sound, ringtoneDuration, overrideSilentMode, isHeartHealthy);
        Log.d("ReceiverIntent", String.format("Generated notification for message type %s, id %s, subscriber %s", notificationType, messageId, subscriberName));
        // Posted without a tag, so a later notification with the same id replaces this one.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * A null sound falls back to the device's default ringtone URI. The application class plays it
     * for ringtoneDuration with the silent-mode and heart-healthy flags. An
     * IllegalArgumentException from playback is logged and swallowed, so vibration for the same
     * duration still runs.
     */
    private void playRingtone(Context context, String sound, int ringtoneDuration, boolean overrideSilentMode, boolean isHeartHealthy) {
        // play ringtone
        Uri soundUri;
        if (sound != null) {
            soundUri = Uri.parse(sound);
        } else {
            soundUri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
        }

        try {
            ((MyApp) context.getApplicationContext()).playRingtone(soundUri, ringtoneDuration, overrideSilentMode, isHeartHealthy);
        } catch (IllegalArgumentException ex) {
            (ex).printStackTrace();
            Log.d("PlayRingtoneException", ex.getMessage());
            FirebaseCrashlytics.getInstance().log("crash playing ringtone");
        }
        ((MyApp) context.getApplicationContext()).makeVibrate(ringtoneDuration);
    }

    /**
     * Maps the payload sound file name to a bundled raw resource. For example, "Tone3.mp3" becomes
     * "Tone3", then "raw/chattone3"; null uses "Tone2". A name without a dot makes substring
     * throw. A missing resource gives identifier 0 in the URI.
     */
    private void generateChatNotification(String conversationId, long subscriberId, String from, String notificationType, String title, String message, String sound) {
        String soundName;
        int soundUri;
        if (sound == null) {
            soundName = "Tone2";
        } else {
            soundName = sound.substring(0, sound.lastIndexOf('.'));
        }

        soundUri = this.getResources().
                getIdentifier("raw/" + "chat" + soundName.toLowerCase(), null, this.getPackageName());
        Uri notificationTone = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + this.getPackageName() + "/" + soundUri);

        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Removes the legacy "chats" channel on every chat push, so only the tone-named
            // channels remain.
            notificationManager.deleteNotificationChannel("chats"); //removing the old channel
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_EVENT)
                    .build();

            // A channel's sound cannot change after creation, so using the tone name as the
            // channel id gives each tone its own channel with that sound.
            NotificationChannel chatsNotificationChannel = new NotificationChannel(soundName, "Chats Channel",
                    NotificationManager.IMPORTANCE_HIGH);

            chatsNotificationChannel.setDescription("IaR Chats Notification Channel");
            chatsNotificationChannel.setSound(notificationTone, attributes);

            notificationManager.createNotificationChannel(chatsNotificationChannel);
            Log.d("Sound: ", chatsNotificationChannel.getSound().toString());
        }

        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MessageId", conversationId);
        intent.putExtra("Notification", notificationType);
        intent.putExtra("Subscriber", from);
        intent.putExtra("SubscriberId", subscriberId);
        // The conversation id's hash is the request code, so each conversation keeps its own tap
        // intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, conversationId.hashCode(), intent, FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, soundName)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSound(notificationTone)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setGroup(conversationId)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);

        // No notification is posted while ChatActivity shows this same conversation.
        if (isChatActivityForeground(conversationId)) {
            Log.d("ChatPush", "Push is from current chat activity");
        } else {
            // The title is the tag with the fixed id 3000, so a new chat notification with the
            // same title replaces the previous one.
            notificationManager.notify(title, 3000, builder.build());
        }
    }

    private String getActionText(NotificationAction notificationAction) {
        // The button label comes from the enum, resolved against this service's context.
        return notificationAction.getDisplayText(this);
    }

    /**
     * Posts a silent test notification tagged with the title and id 3001, then plays the logged-in
     * agency's ringtone with the silent-mode override. A flagPreference of 0 uses the messaging
     * ringtone and duration; any other value uses the incident ones. Only an
     * IllegalArgumentException from playback is caught.
     */
    private void generateTestNotification(String title, String message, int flagPreference) {

        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chatsNotificationChannel = new NotificationChannel(TEST_CHANNEL_ID, "Test Notifications Channel",
                    NotificationManager.IMPORTANCE_HIGH);

            chatsNotificationChannel.setDescription("IaR Test Notifications Channel");
            chatsNotificationChannel.setSound(null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(chatsNotificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TEST_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (notificationManager != null) {
            notificationManager.notify(title, 3001, builder.build());
        }

        // play ringtone
        try {

            DataSource dataSource = new DataSource(this);
            Uri soundUri = Uri.parse(dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getIncidentRingtone());
            Uri messagingSoundUri = Uri.parse(dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getMessagingRingtone());
            boolean overrideDnd = dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getOverrideSilentMode();

            // messaging ringtone for test outbound messages, incident ringtone otherwise
            if (flagPreference == 0) {
                int getMessagingRingtoneDuration = dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getMessagingRingtoneDuration();
                ((MyApp) this.getApplicationContext()).playRingtone(messagingSoundUri, getMessagingRingtoneDuration, overrideDnd, false);
            } else {
                int getIncidentRingtoneDuration = dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getIncidentRingtoneDuration();
                ((MyApp) this.getApplicationContext()).playRingtone(soundUri, getIncidentRingtoneDuration, overrideDnd, false);
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Log.d("PlayRingtoneException", ex.getMessage());
        }
    }

    /**
     * Shares the test channel and id 3001 with generateTestNotification, so a TTD test with the
     * same title replaces an earlier test notification. The payload sound then plays for 5000 ms.
     */
    private void generateTTDTestNotification(String title, String message, String sound) {

        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chatsNotificationChannel = new NotificationChannel(TEST_CHANNEL_ID, "Test Notifications Channel",
                    NotificationManager.IMPORTANCE_HIGH);

            chatsNotificationChannel.setDescription("IaR Test Notifications Channel");
            chatsNotificationChannel.setSound(null, null);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(chatsNotificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TEST_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (notificationManager != null) {
            notificationManager.notify(title, 3001, builder.build());
        }

        // play ringtone
        try {
            DataSource dataSource = new DataSource(this);
            boolean overrideDnd = dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin()).getOverrideSilentMode();
            ((MyApp) this.getApplicationContext()).playRingtone(Uri.parse(sound), 5000L, overrideDnd, false);
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
            Log.d("PlayRingtoneException", ex.getMessage());
        }
    }

    /**
     * Posts on the silent informative channel with the title as tag and id 3003. With
     * mutableContent 1, the MediaPlayer is released unused, and the application class plays the
     * ringtone for 5500 ms with silent-mode override forced on, then vibrates for 5500 ms.
     * Otherwise the MediaPlayer plays the sound once, or is released straight away when there is
     * none.
     */
    public void generateInformativeNotification(String title, String message, String sound, Context context, Long mutableContent) {

        DataSource dataSource = new DataSource(this);
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(dataManager.allowOverrideDND() ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chatsNotificationChannel = new NotificationChannel(INFORMATIVE_CHANNEL_ID, "Informative Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            chatsNotificationChannel.setSound(null, null);
            chatsNotificationChannel.setDescription("IaR Informative Notifications Channel");
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(chatsNotificationChannel);
            }
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, INFORMATIVE_CHANNEL_ID)
                .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                .setSmallIcon(notificationIcon)
                .setColor(notificationColor)
                .setContentTitle(title)
                .setContentText(message)
                .setPriority(Notification.PRIORITY_HIGH)
                .setAutoCancel(true);

        if (mutableContent == 1) { //play the alert sound
            player.release();
            // The heart-healthy flag comes from the logged-in agency's incident settings, not from
            // the payload.
            boolean isHeartHealthy = dataSource.getDBAgencySettings(dataManager.getIdLogin()).isIncidentHeartHealthy();

            Uri soundUri;
            if (sound != null) {
                soundUri = Uri.parse(sound);
            } else {
                soundUri = RingtoneManager.getActualDefaultRingtoneUri(context.getApplicationContext(), RingtoneManager.TYPE_RINGTONE);
            }

            try {
                ((MyApp) context.getApplicationContext()).playRingtone(soundUri, 5500L, true, isHeartHealthy);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
                Log.d("PlayRingtoneException", ex.getMessage());
                FirebaseCrashlytics.getInstance().log("crash playing ringtone");
            }
            ((MyApp) context.getApplicationContext()).makeVibrate(5500);
        } else {
            if (sound != null) {
                try {
                    player.setDataSource(this.getApplicationContext(), Uri.parse(sound));
                    // Reset to the notification stream before prepare, so this path plays there
                    // whatever allowOverrideDND chose above.
                    player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
                    player.prepare();
                    // The player releases itself when playback ends; a setup failure releases it
                    // in the catch block.
                    player.setOnCompletionListener(MediaPlayer::release);
                    player.start();
                } catch (Exception e) {
                    e.printStackTrace();
                    player.release();
                }
            } else {
                player.release();
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(title, 3003, builder.build());
        }
    }

    /**
     * Sets the click action and the label on the same view id, so each button id must name a
     * TextView-based view in the layout.
     */
    public static void setupNotificationButton(RemoteViews contentViewBig, int i, PendingIntent detailsPendingIntent, String actionText) {
        contentViewBig.setOnClickPendingIntent(i, detailsPendingIntent);
        contentViewBig.setTextViewText(i, actionText);
    }

    /**
     * The "simple" format only broadcasts the in-app message and, when do-not-disturb is off,
     * wakes the screen for 60000 ms. Any other format opens AlertNotificationActivity when
     * do-not-disturb is off or the default channel can bypass it. For example, "popup" with
     * do-not-disturb on and no bypass shows nothing here, but generateNotification still posts the
     * notification.
     */
    private void displayAlert(Context context, String message, String notificationType, String messageId, String subscriberName,
                              String sound, String messageFromServer, int ringtoneDuration, String notificationFormat, long subscriberId, int notificationId,
                              String RecurrenceId, String MongoId, String EventStart) {
        String pureMessage = messageFromServer.replace("New Incident Notification: ", "");
        if (notificationFormat.equals("simple")) {
            Intent pushNotification = new Intent("com.eldarel.ir.notifications.DISPLAY_MESSAGE");
            pushNotification.putExtra("message", message);
            context.sendBroadcast(pushNotification);

            if (!isDeviceDndOn) {
                // Acquire a Wake Lock
                WakeLocker.acquire(this, 60000);
            }
        } else if (!isDeviceDndOn || isDefaultNotificationChannelAvailableToBypassDeviceDND) {
            Intent intent = new Intent(context, AlertNotificationActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Notification", notificationType);
            intent.putExtra("Subscriber", subscriberName);
            intent.putExtra("MessageId", messageId);
            intent.putExtra("MessageFromServer", pureMessage);
            intent.putExtra("SubscriberId", subscriberId);
            intent.putExtra("NotificationId", notificationId);
            intent.putExtra("RecurrenceId", RecurrenceId);
            intent.putExtra("MongoId", MongoId);
            intent.putExtra("EventStart", EventStart);
            // The shared count and queue are updated before the activity starts, so the activity
            // can find this intent among earlier alerts.
            Singleton singleton = Singleton.getInstance();
            singleton.setCount(singleton.getCount() + 1);
            singleton.addToArray(intent);
            context.startActivity(intent);
        }
    }

    private void showPopupAlertNotification(Bundle bundle) {
        // NEW_TASK is required to start an activity from a service context; CLEAR_TOP brings an
        // existing AlertNotificationActivity to the top.
        Intent intent = new Intent(this, AlertNotificationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);

        // Keeps the same counter and queue as displayAlert, so popups from both paths are tracked
        // together.
        Singleton singleton = Singleton.getInstance();
        singleton.setCount(singleton.getCount() + 1);
        singleton.addToArray(intent);

        startActivity(intent);
    }

    // Speaks the message with text-to-speech once the ringtone has played.
    private void speechMessage(String finalMessage) {
        if (tts == null) {
            // The first request binds to the engine package and waits for its asynchronous init
            // callback, which chooses a voice and then calls play. Once the engine exists, a
            // request that comes while it is speaking stops the speech without queuing the new
            // message. A request while it is idle speaks directly.
            tts = new TextToSpeech(getApplicationContext(), status -> {
                // With no engines installed, the callback returns without speaking.
                if (tts.getEngines().isEmpty()) {
                    return;
                }
                if (status == TextToSpeech.SUCCESS) {
                    tts.setOnUtteranceProgressListener(mUtteranceListener);
                    String ttsResultVoiceLanguage = settings.getVoiceLanguage();
                    String ttsVoiceMaleName = "en-us-x-iol-local";
                    String ttsVoiceFemaleName = "en-us-x-tpf-local";

                    // Only offline en-us voices are considered; a later voice that matches the
                    // same key replaces the earlier entry.
                    for (Voice voice : tts.getVoices()) {
                        if (voice.getName().contains("en-us") && !voice.isNetworkConnectionRequired()) {
                            if (voice.getName().contains(ttsVoiceMaleName)) {
                                listVoices.put("Male", voice.getName());
                            } else if (voice.getName().contains(ttsVoiceFemaleName) || voice.getName().contains("en-us-x-sfg-local") || voice.getName().contains("en-us-x-iob-local") || voice.getName().contains("en-us-x-iom-local") || voice.getName().contains("en-us-x-tpd-local") || voice.getName().contains("en-us-x-iog-local") || voice.getName().contains("en-us-x-tpc-local")) {
                                listVoices.put("Female", voice.getName());
                            }
                        }
                    }
                    tts.setLanguage(Locale.US);
                    String ttsVoiceName = "";
                    for (int i = 0; i < listVoices.size(); i++) {
                        // The voice-language setting is used as a key, "Male" or "Female"; if it
                        // is absent, the name stays "", which every voice name contains, so the
                        // first voice the set returns is used.
                        if (listVoices.containsKey(ttsResultVoiceLanguage)) {
                            ttsVoiceName = listVoices.get(ttsResultVoiceLanguage);
                        }
                    }

                    Voice selectedVoice = null;
                    for (Voice voice : tts.getVoices()) {
                        if (voice.getName().contains(ttsVoiceName)) {
                            selectedVoice = voice;
                            break;
                        }
                    }
                    if (selectedVoice != null) {
                        tts.setVoice(selectedVoice);
                    }

                    // play messages
                    play(finalMessage);

                }
            }, "com.google.android.tts");
        } else if (tts.isSpeaking()) {
            tts.stop();
        } else {
            play(finalMessage);
        }
    }

    private final UtteranceProgressListener mUtteranceListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
            // Do nothing
        }

        @Override
        public void onDone(String utteranceId) {
            // Runs on the engine's thread once the utterance finishes: the engine is released so
            // the next request starts fresh, and the alarm volume returns to the value saved in
            // play.
            tts.stop();
            tts.shutdown();
            tts = null;
            am.setStreamVolume(AudioManager.STREAM_ALARM, initialVolume, 0);
            alarmVolumeRaised = false;
        }

        @Override
        public void onError(String utteranceId) {
            // Do nothing
        }
    };

    private void play(String finalMessage) {
        // With silent-mode override on, speech uses the alarm stream at maximum volume; otherwise
        // it uses the notification stream and the volume is left unchanged.
        boolean overrideDnd = settings.getOverrideSilentMode();
        am = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
        // Saved before any change, so onDone can restore it. While the stream is still raised for
        // earlier speech, the value saved then is kept.
        if (!alarmVolumeRaised) {
            initialVolume = am.getStreamVolume(AudioManager.STREAM_ALARM);
        }
        if (overrideDnd) {
            alarmVolumeRaised = true;
            // speak at the maximum alarm volume; restored when the utterance is done
            am.setStreamVolume(AudioManager.STREAM_ALARM, am.getStreamMaxVolume(AudioManager.STREAM_ALARM), 0);
        }

        // Random id passed to speak, so the listener gets a value tied to this call; it can be
        // negative.
        mostRecentUtteranceID = (new Random().nextInt() % 9999999) + "";

        final Bundle params = new Bundle();
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mostRecentUtteranceID);
        String streamType = overrideDnd ? String.valueOf(AudioManager.STREAM_ALARM)
                : String.valueOf(AudioManager.STREAM_NOTIFICATION);
        params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);
        params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "IARSpeech");
        // A pending timer from an earlier request is cancelled, so only the newest message is
        // spoken.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        // The first run comes after ringtoneDuration milliseconds. For example, 10000 starts
        // speech 10 s after the ringtone begins, and run cancels the timer, so the 300 ms period
        // never repeats. QUEUE_FLUSH drops anything still queued in the engine.
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                tts.speak(finalMessage, TextToSpeech.QUEUE_FLUSH, params, mostRecentUtteranceID);
                mTimer.cancel();
            }
        }, ringtoneDuration, 300);
    }


    /**
     * Check is display current chat activity or not
     *
     * @param conversationId - id of the chat to compare with the open chat
     */
    private boolean isChatActivityForeground(String conversationId) {
        // Only the exact ChatActivity class counts, and the open chat's id must equal the
        // conversation id.
        if ((((MyApp) this.getApplicationContext()).getCurrentActivity() != null) &&
                ((MyApp) this.getApplicationContext()).getCurrentActivity().getClass().equals(ChatActivity.class)) {
            String chatID = ((ChatActivity) ((MyApp) this.getApplicationContext()).getCurrentActivity()).getChatID();
            return chatID.equals(conversationId);
        }
        return false;
    }

    /**
     * Plays an optional tone and shows a two-tone alert. Without a recording, it posts a custom
     * TTD layout with close, now-responding and details buttons, tagged by title. With a
     * recording, a PlayerNotificationManager on the main looper posts a media notification with
     * the same id. When the agency's TTD autoplay is on and a recording exists, the recording
     * plays instead of the tone. The id is random in 0 to 999.
     */
    public void generateTwoToneNotification(String title, String message, String audioFile, String sound, String alertId, String notificationType, String subscriberId, boolean overrideDnd) {

        int notificationId = new Random().nextInt(1000);
        NotificationManager notificationManager = (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chatsNotificationChannel = new NotificationChannel(TTD_ALERTS_CHANNEL_ID, "TwoToneDetect Channel",
                    NotificationManager.IMPORTANCE_HIGH);
            chatsNotificationChannel.setSound(null, null);
            chatsNotificationChannel.setDescription("IaR TTD Notifications Channel");

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(chatsNotificationChannel);
            }
        }

        DataSource dataSource = new DataSource(this);
        Intent intent = new Intent(this, SplashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("MessageId", alertId);
        intent.putExtra("Notification", notificationType);
        // subscriberId is parsed with Long.valueOf and must match a stored agency, because its
        // short name and login are read here.
        intent.putExtra("Subscriber", dataSource.getDecryptedAgency(Long.valueOf(subscriberId)).getShortName());
        intent.putExtra("SubscriberId", subscriberId);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent, FLAG_IMMUTABLE);

        boolean isTTDAutoplay = this.dataSource.getDBAgencySettings(dataSource.getDecryptedAgency(Long.valueOf(subscriberId)).getIdLogin()).isTtdAutoplay();
        final MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(dataManager.allowOverrideDND() ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION);
        // The tone plays when a sound is given and autoplay is off or there is no recording; in
        // the autoplay-with-recording case the player stays idle and the handler releases it.
        if (sound != null && (!isTTDAutoplay || audioFile == null || audioFile.isEmpty())) {
            try {
                player.setDataSource(this.getApplicationContext(), Uri.parse(sound));
                // Chosen from the agency's silent-mode override before prepare, which replaces the
                // stream set from allowOverrideDND above.
                player.setAudioStreamType(overrideDnd ? AudioManager.STREAM_ALARM : AudioManager.STREAM_NOTIFICATION);
                player.prepare();
                player.setOnCompletionListener(MediaPlayer::release);
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
                player.release();
            }
        } else if (!isTTDAutoplay || audioFile == null || audioFile.isEmpty()) {
            // An unused player is released here, except when the recording is auto-played; the
            // handler below releases it then.
            player.release();
        }

        if (audioFile == null || audioFile.isEmpty()) {
            //fallback to old design
            // custom small and expanded layout xmls in notification
            RemoteViews contentViewBigTTD = new RemoteViews(this.getPackageName(), R.layout.notifications_layout_ttd);
            contentViewBigTTD.setTextViewText(R.id.title, title);
            contentViewBigTTD.setTextViewText(R.id.message, message);

            // closing the notification on server
            Intent viewDetails = (Intent) intent.clone();
            Intent nowResponding = (Intent) intent.clone();
            Intent closeIntent = new Intent(this.getApplicationContext(), ResponseCloseService.class);
            closeIntent.putExtra("SubscriberId", Long.valueOf(subscriberId));
            closeIntent.putExtra("NotificationId", notificationId);
            closeIntent.putExtra("NotificationType", notificationType);
            closeIntent.putExtra("MessageId", alertId);
            closeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            closeIntent.putExtra("NotificationAction", NotificationAction.ResponseClose);
            // Request codes use the same offsets as incidents, +1000 close, +500 details and +2500
            // now-responding, so each button keeps its own intent.
            PendingIntent closePendingIntent = PendingIntent.getService(this, notificationId + 1000, closeIntent, FLAG_IMMUTABLE);
            viewDetails.putExtra("NotificationAction", NotificationAction.DefaultDetails);
            PendingIntent detailsPendingIntent = PendingIntent.getActivity(this, notificationId + 500, viewDetails, FLAG_IMMUTABLE);
            nowResponding.putExtra("NotificationAction", NotificationAction.NowResponding);
            PendingIntent nowRespondingPendingIntent = PendingIntent.getActivity(this, notificationId + 2500, nowResponding, FLAG_IMMUTABLE);

            // configure incident buttons
            setupNotificationButton(contentViewBigTTD, R.id.button1, closePendingIntent, getActionText(NotificationAction.ResponseClose));
            // Details goes on the third slot and now-responding on the second, matching the order
            // used for incidents on phones.
            setupNotificationButton(contentViewBigTTD, R.id.button3, detailsPendingIntent, getActionText(NotificationAction.DefaultDetails));
            setupNotificationButton(contentViewBigTTD, R.id.button2, nowRespondingPendingIntent, getActionText(NotificationAction.NowResponding));

            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, TTD_ALERTS_CHANNEL_ID)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE)
                    .setSmallIcon(notificationIcon)
                    .setColor(notificationColor)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setCustomBigContentView(contentViewBigTTD)
                    .setContent(contentViewBigTTD).setContentIntent(pendingIntent)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setAutoCancel(true);
            if (notificationManager != null) {
                notificationManager.notify(title, notificationId, builder.build());
            }
        } else {
            // Note: New design for TTD
            int finalNotificationId = notificationId;
            // ExoPlayer needs a thread with a Looper, and the main looper supplies one and keeps
            // all player and notification-manager calls on that thread.
            new Handler(this.getApplicationContext().getMainLooper()).post(() -> {
                ExoPlayer exoPlayer = new ExoPlayer.Builder(this.getApplicationContext()).build();
                try {
                    // Built with the same random id and the TTD channel; the anonymous adapter
                    // returns the SplashActivity intent so tapping opens the alert.
                    PlayerNotificationManager playerNotificationManager = new PlayerNotificationManager.Builder(this.getApplicationContext(),
                            finalNotificationId, TTD_ALERTS_CHANNEL_ID)
                            .setMediaDescriptionAdapter(new DescriptionAdapter(title, message){
                                @Nullable
                                @Override
                                public PendingIntent createCurrentContentIntent(Player player) {
                                    return pendingIntent;
                                }
                            })
                            .setNotificationListener(new PlayerNotificationManager.NotificationListener() {
                                @Override
                                public void onNotificationCancelled(int id, boolean dismissedByUser) {
                                    // The recording cannot be reached once its notification is gone.
                                    exoPlayer.release();
                                }
                            })
                            .build();
                    // Attaching the player makes the manager post and update the media
                    // notification; next and previous actions are hidden because only one item is
                    // loaded.
                    playerNotificationManager.setPlayer(exoPlayer);
                    playerNotificationManager.setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE);
                    playerNotificationManager.setSmallIcon(notificationIcon);
                    playerNotificationManager.setColor(notificationColor);
                    playerNotificationManager.setUseNextAction(false);
                    playerNotificationManager.setUsePreviousAction(false);

                    // The alarm usage applies when the silent-mode override is on; the false
                    // argument means the player does not request audio focus.
                    exoPlayer.setAudioAttributes(new com.google.android.exoplayer2.audio.AudioAttributes.Builder().setUsage(overrideDnd ? C.USAGE_ALARM : C.USAGE_NOTIFICATION).setContentType(C.CONTENT_TYPE_SONIFICATION).build(), false);
                    // Stops the tone player if it is still playing, so it does not overlap the
                    // recording.
                    if (isTTDAutoplay && player.isPlaying()) {
                        player.stop();
                    }
                    exoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(audioFile)));
                    exoPlayer.prepare();
                    // With autoplay the recording starts once prepared; otherwise the notification
                    // waits for the user to press play.
                    exoPlayer.setPlayWhenReady(isTTDAutoplay);
                } catch (Exception ex) {
                    Log.e("IAR", "Preparing exoplayer for TTD notification audio", ex);
                    exoPlayer.release();
                } finally {
                    // Releases the idle tone player that the earlier branch kept for the autoplay
                    // case.
                    if (isTTDAutoplay) {
                        player.release();
                    }
                }
            });
        }
    }

    /**
     * Supplies the fixed title and text, with the sub text "Two-Tone", to
     * PlayerNotificationManager. It returns no content intent, which the anonymous subclass in
     * generateTwoToneNotification overrides, and no large icon.
     */
    private static class DescriptionAdapter implements PlayerNotificationManager.MediaDescriptionAdapter {

        String title;
        String content;

        DescriptionAdapter(String titleMessage, String contentMessage) {
            title = titleMessage;
            content = contentMessage;
        }

        @Override
        public String getCurrentContentTitle(Player player) {
            return title;
        }

        @Nullable
        @Override
        public String getCurrentContentText(Player player) {
            return content;
        }

        @Override
        public String getCurrentSubText(Player player) {
            return "Two-Tone";
        }

        @Nullable
        @Override
        public PendingIntent createCurrentContentIntent(Player player) {
            return null;
        }

        @Nullable
        @Override
        public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
            return null;
        }
    }
}

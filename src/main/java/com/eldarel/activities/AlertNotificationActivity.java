/*
 * Shows queued push alerts as a dialog that can appear over the lock screen, and turns a button
 * press into the follow-up action. onCreate walks the intents held in the Singleton queue, copies
 * each one's extras into fields and builds an AppAlertDialog for it; only the dialog built last is
 * shown, and the fields keep that entry's values. buildAlert picks a builder from the Notification
 * extra: event reminder, CAD or structured incident, digital alert, or plain message. Each builder
 * returns a NotificationAlertDialogData whose click handler receives the index of the pressed
 * button in its button list. Every handler first removes its entry from the queue with
 * decreaseSingleton, then ends in action (open SplashActivity), actionClose (start
 * ResponseCloseService), actionCancel, or a direct service start. Each of those endings dismisses
 * the dialog, releases the wake lock taken in onCreate and finishes.
 */
package com.eldarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eldarel.beans.Agency;
import com.eldarel.beans.StructuredIncidentCardData;
import com.eldarel.beans.Tools;
import com.eldarel.beans.TrainDerailmentAlertData;
import com.eldarel.database.DataSource;
import com.eldarel.enums.DigitalAlertEventType;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.UserType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.manager.FireBaseAnalyticsParameterValidator;
import com.eldarel.manager.Singleton;
import com.eldarel.manager.TelemetryLogHelper;
import com.eldarel.notifications.WakeLocker;
import com.eldarel.requests.DigitalAlertRequests;
import com.eldarel.services.FireBaseAnalyticsSender;
import com.eldarel.services.ResponseCloseService;
import com.eldarel.services.ResponseEventService;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.TrainDerailmentDetailView;
import com.eldarel.ui.structuredIncidentCardView.StructuredIncidentCardView;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Alert window that reads all of its alert data from the Singleton queue; it never reads its own
 * launch intent.
 */
public class AlertNotificationActivity extends AppCompatActivity {
    /**
     * Shared queue of pending alert intents with a separately kept count. The count, not the list
     * size, drives the loop in onCreate and the relaunch in actionCancel, so the two must change
     * together.
     */
    private Singleton singleton;
    /**
     * Dialog for the entry built last; it is replaced on each pass of the onCreate loop and is
     * null when no queued entry had extras.
     */
    private AppAlertDialog appAlert;
    /**
     * Values copied from the current intent's extras. Each pass of the onCreate loop overwrites
     * them, so afterwards they describe the last entry that had extras, and action, actionClose
     * and the reply handlers forward them from here.
     */
    private String type, messageId, subscriber, notificationRemoteId, messageFromServer, mongoId, eventStart, alertId;
    /**
     * -1 when the extra is absent; passed to Tools.cancelNotification and ResponseCloseService.
     */
    private int notificationId;
    /**
     * Read with a false default, so it is non-null by the time
     * createIncidentNotificationDialogData unboxes it.
     */
    private Boolean isForIncidentStructured;
    /**
     * Positive when a usable id arrived, otherwise non-positive. In that case the incident
     * builders look the agency up by the subscriber name instead.
     */
    private long subscriberId;
    /**
     * Passed through as the last argument of StructuredIncidentCardView.setData.
     */
    private String unknownMainDataMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.singleton = Singleton.getInstance();
        // Keeps the device awake while the alert is up; onPause and every closing path call
        // WakeLocker.release.
        WakeLocker.acquire(getApplicationContext(),180000L);


        // Loops by the stored count and reads index i from the list, so the count must not exceed
        // the list size. buildAlert captures i as the entry's position for the later
        // decreaseSingleton call.
        for (int i = 0; i < singleton.getCount(); i++) {
            Intent parcelable = singleton.getArray().get(i);
            Bundle extras = parcelable.getExtras();

            if (extras != null) {
                type = extras.getString("Notification");
                messageId = extras.getString("MessageId");
                subscriber = extras.getString("Subscriber");
                notificationRemoteId = extras.getString("NotificationRemoteId");
                // Bundle.getLong returns the -1 default when the key is missing or holds another
                // type, such as a String, which the fallback below handles. Example: a String "42"
                // gives -1 here and then 42 from the parse; "abc" gives -1.
                subscriberId = extras.getLong("SubscriberId", -1);
                if (subscriberId <= 0) {
                    // The subscriber id may also arrive as a string extra
                    String strSubscriberId = extras.getString("SubscriberId");
                    if (strSubscriberId != null) {
                        try {
                            subscriberId = Long.parseLong(strSubscriberId);
                        } catch (NumberFormatException e) {
                            subscriberId = -1;
                        }
                    }
                }
                messageFromServer = extras.getString("MessageFromServer");
                notificationId = extras.getInt("NotificationId",-1);
                mongoId = extras.getString("MongoId");
                eventStart = extras.getString("EventStart");
                isForIncidentStructured = extras.getBoolean("Structured", false);
                unknownMainDataMessage = extras.getString("UnknownMainDataMessage");

                // Must follow the assignments above, because the builders read type, subscriber,
                // messageFromServer and subscriberId from the fields rather than from extras.
                buildAlert(i, extras);
                parcelable.getExtras().clear();
            } else {
                // An entry without extras finishes the activity, but the loop keeps going over the
                // remaining entries.
                finish();
            }
        }

        // Only the dialog built for the last entry with extras is shown.
        if (singleton.getCount() > 0 && appAlert != null) {
            appAlert.show(this, "appDialog");
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Lets the alert window turn the screen on, show over the lock screen and dismiss the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause, so leaving by any route drops the wake lock; the releases in the
        // closing paths repeat this.
        WakeLocker.release();
    }

    /**
     * Maps the digital alert's event type to an analytics category and reports the response. Any
     * value other than the train-derailment and SIRIUS_XM values, null included, is reported as
     * the building-info category.
     */
    private void sendDigitalAlertNotification(FireBaseAnalyticsEnums.NotificationResponseType responseType, String eventType) {
        FireBaseAnalyticsEnums.DigitalType digitalType;

        if (DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue().equals(eventType)) {
            digitalType = FireBaseAnalyticsEnums.DigitalType.VALUE_TRAIN_ALERT_NS;
        } else if (DigitalAlertEventType.SIRIUS_XM.getValue().equals(eventType)) {
            digitalType = FireBaseAnalyticsEnums.DigitalType.VALUE_VEHICLE_EVENTS_XM;
        } else {
            digitalType = FireBaseAnalyticsEnums.DigitalType.VALUE_BUILDING_INFO_HW;
        }


        // The same event is sent twice, once with true and once with false as the final argument.
        FireBaseAnalyticsSender.trackDigitalAlertNotification(
                this,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalType,
                responseType,
                true
        );
        FireBaseAnalyticsSender.trackDigitalAlertNotification(
                this,
                FireBaseAnalyticsParameterValidator.getUserType(),
                digitalType,
                responseType,
                false
        );
    }

    /**
     * Maps the pressed action to an analytics response type. The callers pass null for a Cancel
     * press and NotificationAction.Open for an Open press; any action not listed here falls
     * through to the no-GPS respond type.
     */
    private void sendRespondTypeEvent(NotificationAction notificationType, boolean canRespond) {
        FireBaseAnalyticsEnums.NotificationResponseType responseType;
        if (notificationType == null) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_CANCEL;
        } else if (notificationType == NotificationAction.Open) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_OPEN;
        } else if (notificationType == NotificationAction.DefaultMap) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPOND_AND_MAP;
        } else if (notificationType == NotificationAction.DefaultDetails) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPONSE_AND_DETAIL;
        } else if (notificationType == NotificationAction.NowResponding) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_VIEW_RESPONDERS;
        } else if (notificationType == NotificationAction.MapAndPlay) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_MAP_AND_PLAY;
        } else if (notificationType == NotificationAction.Map) {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPONSE_TYPE_MAP;
        } else {
            responseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPOND_MAP_NO_GPS;
        }

        FireBaseAnalyticsSender.trackPushNotificationRespondType(
                this,
                FireBaseAnalyticsParameterValidator.getUserType(),
                responseType
        );
    }

    /**
     * Inflated without a parent. The scrolling movement method lets long server messages scroll
     * inside the text view.
     */
    private View getGenericViewForAlertNotification(String message) {
        View alertView = getLayoutInflater().inflate(R.layout.view_for_alert_notification, null);

        TextView textView = alertView.findViewById(R.id.alertMessage);
        textView.setMovementMethod(new ScrollingMovementMethod());
        textView.setText(message);

        return alertView;
    }

    private void buildAlert(int pos, Bundle extras) {
        NotificationAlertDialogData data;
        // type comes from the Notification extra, and a null value would make this String switch
        // throw NullPointerException. Any unlisted value builds the plain message dialog.
        switch (type) {
            case "EventReminder":
                data = getEventReminderNotificationAlertDialogData(pos, extras);
                break;
            case "Incident":
                data = createIncidentNotificationDialogData(pos, extras);
                break;
            case "DigitalAlert":
                data = getDigitalAlertNotificationAlertDialogData(pos, extras);
                break;
            default:
                data = getMessageNotificationAlertDialogData(pos);
                break;
        }

        // Overwrites any dialog built for an earlier queue entry.
        appAlert = new AppAlertDialog(
                data.title,
                null,
                data.listOfButtons,
                data.buttonClickFunctions,
                null,
                null,
                data.view,
                false,
                true
        );
    }

    /**
     * Structured incidents get the card view and the test-notification handling; the others get
     * plain message text.
     */
    private NotificationAlertDialogData createIncidentNotificationDialogData(int pos, Bundle extras) {
        return isForIncidentStructured
                ? getStructuredIncidentNotificationAlertDialogData(pos, extras)
                : getCadIncidentNotificationAlertDialogData(pos);
    }

    private String getActionText(NotificationAction action) {
        return action.getDisplayText(this);
    }

    /**
     * Removes by the position captured when the dialog was built and keeps the separate count in
     * step. Both are re-read from the singleton instance.
     */
    private void decreaseSingleton(int pos) {
        singleton = Singleton.getInstance();
        singleton.getArray().remove(pos);
        singleton.setCount(singleton.getCount() - 1);
    }

    /**
     * Reports a close response through ResponseCloseService. Unlike actionCancel, it doesn't stop
     * the ringtone or vibration and doesn't start a remaining queued intent.
     */
    private void actionClose() {
        Intent intent = new Intent(this, ResponseCloseService.class);
        intent.putExtra("SubscriberId", subscriberId);
        intent.putExtra("NotificationId", notificationId);
        intent.putExtra("MessageId", messageId);

        startService(intent);
        appAlert.dismiss();
        WakeLocker.release();
        finish();
    }

    /**
     * Silences the alert and closes this dialog. Then, when entries remain, it starts the intent
     * at index count - 1, the end of the list, so remaining entries are taken up one launch at a
     * time.
     */
    private void actionCancel(Singleton singleton) {
        ((MyApp) getApplicationContext()).stopRingTone();
        ((MyApp) getApplicationContext()).stopVibrating();
        appAlert.dismiss();
        WakeLocker.release();
        finish();

        if (singleton.getCount() > 0) {
            Intent next = singleton.getArray().get(singleton.getCount() - 1);
            startActivity(next);
        }
    }

    /**
     * Hands the alert to SplashActivity with the chosen action, where null stands for a plain
     * Open. NEW_TASK with CLEAR_TOP launches from this context and clears activities above an
     * existing SplashActivity instance; messageFromServer and notificationId are not forwarded.
     */
    public void action(NotificationAction notificationAction) {
        Tools.cancelNotification(notificationId, this);

        Intent intent = new Intent(this, SplashActivity.class);
        intent.putExtra("Notification", type);
        intent.putExtra("Subscriber", subscriber);
        intent.putExtra("SubscriberId", subscriberId);
        intent.putExtra("MessageId", messageId);
        intent.putExtra("MongoId", mongoId);
        intent.putExtra("EventStart", eventStart);
        intent.putExtra("NotificationRemoteId", notificationRemoteId);
        intent.putExtra("NotificationAction", notificationAction);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        ((MyApp) getApplicationContext()).stopRingTone();
        ((MyApp) getApplicationContext()).stopVibrating();

        startActivity(intent);
        appAlert.dismiss();
        WakeLocker.release();
        finish();
    }

    /**
     * The title joins the event label and the subscriber with " / ". RecurrenceId is read from the
     * captured bundle only when an attendance reply is sent.
     */
    private NotificationAlertDialogData getEventReminderNotificationAlertDialogData(
            final int pos,
            final Bundle extras
    ) {
        return new NotificationAlertDialogData(
                getString(R.string.txt_event) + " / " + subscriber,
                new ArrayList<AppAlertDialog.Button>() {
                    {
                        add(new AppAlertDialog.Button(getActionText(NotificationAction.Open)));

                        add(new AppAlertDialog.Button(
                                getActionText(NotificationAction.AttendingEvent),
                                AppAlertDialog.ButtonStyle.Secondary
                        ));

                        add(new AppAlertDialog.Button(
                                getActionText(NotificationAction.NotAttendingEvent),
                                AppAlertDialog.ButtonStyle.Secondary
                        ));

                        add(new AppAlertDialog.Button(
                                getActionText(NotificationAction.MaybeAttendingEvent),
                                AppAlertDialog.ButtonStyle.Secondary
                        ));

                        add(new AppAlertDialog.Button(
                                getString(R.string.txt_cancel),
                                AppAlertDialog.ButtonStyle.Neutral
                        ));
                    }
                },
                (listItemPos) -> {
                    // Only Attending (1) and NotAttending (2) keep their index as the response
                    // code; every other index sends 0. Example: index 2 sends 2, index 3
                    // (MaybeAttending) sends 0, and 0 and 4 never reach the service.
                    long response = (listItemPos == 1 || listItemPos == 2) ? listItemPos:0;

                    // Indexes follow the button list above: 0 Open, 1 to 3 attendance replies, 4
                    // Cancel. Every path first removes the entry from the queue.
                    decreaseSingleton(pos);
                    if (listItemPos == 0) {
                        action(null);
                    } else if (listItemPos == 4) {
                        actionCancel(singleton);
                    } else {
                        // The attendance reply goes to ResponseEventService with messageId as the
                        // eventId extra, and the alert closes without opening the app.
                        Intent intent = new Intent(
                                AlertNotificationActivity.this,
                                ResponseEventService.class
                        );

                        intent.putExtra("SubscriberId", subscriberId);
                        intent.putExtra("eventId", messageId);
                        intent.putExtra("RecurrenceId", extras.getString("RecurrenceId"));
                        intent.putExtra("MongoId", mongoId);
                        intent.putExtra("EventStart", eventStart);
                        intent.putExtra("Response", response);

                        startService(intent);
                        ((MyApp) getApplicationContext()).stopRingTone();
                        ((MyApp) getApplicationContext()).stopVibrating();
                        appAlert.dismiss();
                        WakeLocker.release();
                        finish();
                    }

                    return null;
                },
                getGenericViewForAlertNotification(messageFromServer)
        );
    }

    /**
     * Plain CAD incident: the agency's user type and the device type pick the button layout, and
     * the server message is shown as text. A null agency from the lookup would throw on
     * getUserType.
     */
    private NotificationAlertDialogData getCadIncidentNotificationAlertDialogData(final int pos) {
        DataSource dataSource = new DataSource(this);
        Agency agency;
        // Looks up by id when a positive one arrived, else by the subscriber name.
        if (subscriberId > 0)
            agency = dataSource.getDecryptedAgency(subscriberId);
        else
            agency = dataSource.getDecryptedAgency(subscriber);
        // Compares the raw user type to UserType.Apparatus.value, whereas the structured builder
        // uses Tools.isApparatus for the same decision.
        boolean isAgencyApparatus = agency.getUserType() == UserType.Apparatus.value;

        // isDummy is false here, so a CAD incident always gets the full layout for its device and
        // user type.
        ArrayList<AppAlertDialog.Button> listPushNotifications = getListOfPushNotificationButtonsForIncident(isAgencyApparatus, false);
        Function1<Integer, Unit> buttonClickFunctions = getButtonClickFunctionsForIncident(isAgencyApparatus, pos, false);

        return new NotificationAlertDialogData(
                getString(R.string.incident) + " / " + subscriber,
                listPushNotifications,
                buttonClickFunctions,
                getGenericViewForAlertNotification(messageFromServer)
        );
    }

    /**
     * Returns the click handler matching the button list that
     * getListOfPushNotificationButtonsForIncident builds for the same arguments. Case numbers are
     * button indexes, so both methods must keep the same branch conditions and button order. The
     * branch is fixed once, when the handler is created, from isDummy, Tools.isTablet and
     * isAgencyApparatus.
     */
    private Function1<Integer, Unit> getButtonClickFunctionsForIncident(boolean isAgencyApparatus, final int pos, boolean isDummy) {
        return !isDummy
                ? Tools.isTablet(AlertNotificationActivity.this) && !isAgencyApparatus
                ? listItemPos -> {
            // Tablet layout for a non-apparatus user: Close, Map, Map and Play, Now Responding,
            // Open, Cancel.
            decreaseSingleton(pos);
            switch (listItemPos) {
                case 0:
                    actionClose();
                    break;
                case 1:
                    action(NotificationAction.DefaultMap);
                    break;
                case 2:
                    action(NotificationAction.MapAndPlay);
                    break;
                case 3:
                    action(NotificationAction.NowResponding);
                    break;
                case 4:
                    // Only Open and Cancel presses are reported to analytics; the map and
                    // responding actions go straight to action.
                    sendRespondTypeEvent(NotificationAction.Open, false);
                    action(null);
                    break;
                case 5:
                    sendRespondTypeEvent(null, false);
                    actionCancel(singleton);
                    break;
            }

            return null;
        }
                : isAgencyApparatus && !Tools.isTablet(AlertNotificationActivity.this)
                ? listItemPos -> {
            // Phone layout for an apparatus user: Now Responding, Open, Cancel.
            decreaseSingleton(pos);
            switch (listItemPos) {
                case 0:
                    action(NotificationAction.NowResponding);
                    break;
                case 1:
                    sendRespondTypeEvent(NotificationAction.Open, true);
                    action(null);
                    break;
                case 2:
                    sendRespondTypeEvent(null, true);
                    actionCancel(singleton);
                    break;
            }

            return null;
        }
                : isAgencyApparatus && Tools.isTablet(AlertNotificationActivity.this)
                ? listItemPos -> {
            // Tablet layout for an apparatus user: Map and Play, Now Responding, Open, Cancel.
            decreaseSingleton(pos);
            switch (listItemPos) {
                case 0:
                    action(NotificationAction.MapAndPlay);
                    break;
                case 1:
                    action(NotificationAction.NowResponding);
                    break;
                case 2:
                    sendRespondTypeEvent(NotificationAction.Open, true);
                    action(null);
                    break;
                case 3:
                    sendRespondTypeEvent(null, true);
                    actionCancel(singleton);
                    break;
            }

            return null;
        }
                : listItemPos -> {
            // Only a phone with a non-apparatus user reaches this branch, because every apparatus
            // case is taken above. The layout is Close, Map, Now Responding, Open, Cancel, and
            // isAgencyApparatus is always false here.
            decreaseSingleton(pos);
            switch (listItemPos) {
                case 0:
                    actionClose();
                    break;
                case 1:
                    action(NotificationAction.DefaultMap);
                    break;
                case 2:
                    action(NotificationAction.NowResponding);
                    break;
                case 3:
                    sendRespondTypeEvent(NotificationAction.Open, isAgencyApparatus);
                    action(null);
                    break;
                case 4:
                    sendRespondTypeEvent(null, isAgencyApparatus);
                    actionCancel(singleton);
                    break;
            }

            return null;
        }
                : listItemPos -> {
            // Test notifications have a single Close button, so any index cancels and reports a
            // cancel.
            decreaseSingleton(pos);
            sendRespondTypeEvent(null, isAgencyApparatus);
            actionCancel(singleton);

            return null;
        };
    }

    /**
     * Builds the buttons in the index order the handler above expects. Example: an apparatus user
     * on a phone gets three buttons, so index 1 is Open and index 2 is Cancel.
     */
    private ArrayList<AppAlertDialog.Button> getListOfPushNotificationButtonsForIncident(boolean isAgencyApparatus, boolean isDummy) {
        ArrayList<AppAlertDialog.Button> list = new ArrayList<>();

        if (!isDummy) {
            if (Tools.isTablet(AlertNotificationActivity.this) && !isAgencyApparatus) {
                list.add(new AppAlertDialog.Button(getActionText(NotificationAction.ResponseClose)));
                list.add(new AppAlertDialog.Button(getActionText(NotificationAction.DefaultMap)));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.MapAndPlay),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.NowResponding),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.Open),
                        AppAlertDialog.ButtonStyle.Neutral
                ));

                list.add(new AppAlertDialog.Button(
                        getString(R.string.txt_cancel),
                        AppAlertDialog.ButtonStyle.Neutral
                ));
            } else if (isAgencyApparatus && !Tools.isTablet(AlertNotificationActivity.this)) {
                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.NowResponding),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.Open),
                        AppAlertDialog.ButtonStyle.Neutral
                ));

                list.add(new AppAlertDialog.Button(
                        getString(R.string.txt_cancel),
                        AppAlertDialog.ButtonStyle.Neutral
                ));
            } else if (isAgencyApparatus && Tools.isTablet(AlertNotificationActivity.this)) {
                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.MapAndPlay),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.NowResponding),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.Open),
                        AppAlertDialog.ButtonStyle.Neutral
                ));

                list.add(new AppAlertDialog.Button(
                        getString(R.string.txt_cancel),
                        AppAlertDialog.ButtonStyle.Neutral
                ));
            } else {
                list.add(new AppAlertDialog.Button(getActionText(NotificationAction.ResponseClose)));
                list.add(new AppAlertDialog.Button(getActionText(NotificationAction.DefaultMap)));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.NowResponding),
                        AppAlertDialog.ButtonStyle.Secondary
                ));

                list.add(new AppAlertDialog.Button(
                        getActionText(NotificationAction.Open),
                        AppAlertDialog.ButtonStyle.Neutral
                ));

                list.add(new AppAlertDialog.Button(
                        getString(R.string.txt_cancel),
                        AppAlertDialog.ButtonStyle.Neutral
                ));
            }
        } else {
            // A test notification offers only Close, matching the dummy handler, which treats any
            // index as cancel.
            list.add(new AppAlertDialog.Button(
                    getString(R.string.close),
                    AppAlertDialog.ButtonStyle.Neutral
            ));
        }

        return list;
    }

    /**
     * Fallback for any other notification type: Open at index 0, and any other index cancels.
     */
    private NotificationAlertDialogData getMessageNotificationAlertDialogData(final int pos) {
        return new NotificationAlertDialogData(
                getString(R.string.message) + " / " + subscriber,
                new ArrayList<AppAlertDialog.Button>() {
                    {
                        add(new AppAlertDialog.Button(getActionText(NotificationAction.Open)));
                        add(new AppAlertDialog.Button(
                                getString(R.string.txt_cancel),
                                AppAlertDialog.ButtonStyle.Neutral
                        ));
                    }
                },
                (listPos) -> {
                    decreaseSingleton(pos);

                    if (listPos == 0) {
                        action(null);
                    } else {
                        actionCancel(singleton);
                    }
                    return null;
                },
                getGenericViewForAlertNotification(messageFromServer)
        );
    }

    /**
     * Digital alert dialog. Only the train-derailment event type gets a detail view; any other
     * value, null included, counts as unknown and shows the generic unknown-type text.
     */
    private NotificationAlertDialogData getDigitalAlertNotificationAlertDialogData(final int pos, final Bundle extras) {
        boolean isDummy = extras.getBoolean("isDummy", false);
        String title = extras.getString("Title");
        String payload = extras.getString("Payload");
        String eventType = extras.getString("EventType");
        String what3Words = extras.getString("What3Words");

        ArrayList<AppAlertDialog.Button> arrayList = new ArrayList<>();
        boolean isUnknownType = !DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue().equals(eventType);
        View alertView;

        if (!isUnknownType) {
            alertView = getViewForTrainDerailmentDigitalAlert(payload, eventType, what3Words, isDummy);
        } else {
            alertView = getGenericViewForAlertNotification(getString(R.string.unknown_type_message));
        }

        // A known live alert gets Open and Cancel and reports RECEIVED. A known test alert gets
        // Cancel alone, and an unknown type gets only Ok, because Cancel is added only for known
        // types.
        if (!isDummy && !isUnknownType) {
            arrayList.add(new AppAlertDialog.Button(getActionText(NotificationAction.Open)));
            sendDigitalAlertNotification(FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RECEIVED, eventType);
        } else if (isUnknownType) {
            arrayList.add(new AppAlertDialog.Button(getActionText(NotificationAction.Ok)));
        }

        if (!isUnknownType) arrayList.add(new AppAlertDialog.Button(
                getString(R.string.txt_cancel),
                AppAlertDialog.ButtonStyle.Neutral
        ));

        // A test alert's title is prefixed with the test-notification text and a colon.
        return new NotificationAlertDialogData(
            isDummy ? getString(R.string.test_notification_txt) + ": " + title : title,
            arrayList,
            listPos -> {
                decreaseSingleton(pos);

                // Index 0 opens only for a known live alert, where it is the Open button. In the
                // other two sets index 0 is Cancel or Ok, so the press cancels. The matching OPEN
                // or CANCEL analytics event is sent in every case, including test and unknown
                // alerts.
                if (listPos == 0 && !isDummy && !isUnknownType) {
                    action(null);
                    sendDigitalAlertNotification(FireBaseAnalyticsEnums.NotificationResponseType.VALUE_OPEN, eventType);
                } else {
                    actionCancel(singleton);
                    sendDigitalAlertNotification(FireBaseAnalyticsEnums.NotificationResponseType.VALUE_CANCEL, eventType);
                }

                return null;
            },
            alertView
        );
    }

    /**
     * Builds the train-derailment detail view, filled at once from the push payload or later from
     * a request by messageId. The view is returned before any request completes.
     */
    private View getViewForTrainDerailmentDigitalAlert(String payload, String eventType, String what3Words, Boolean isDummy) {
        View alertView = getLayoutInflater().inflate(R.layout.notification_digital_alert_detail_view, null);
        FrameLayout frameLayout = alertView.findViewById(R.id.digitalAlertViewContainer);
        TrainDerailmentDetailView trainDerailmentDetailView = new TrainDerailmentDetailView(this);
        frameLayout.addView(trainDerailmentDetailView);

        // Shared by both paths: it records alertId and sends telemetry for live alerts, passing an
        // empty string in place of a null alertId. Then it fills the detail view and reveals the
        // container.
        Function1<TrainDerailmentAlertData, Unit> onAlertData = (alertData -> {
            alertId = alertData.getAlertId();

            if (!isDummy) {
                TelemetryLogHelper.sendDigitalAlertPushEvent(
                        this,
                        messageId,
                        eventType,
                        subscriberId,
                        alertId != null ? alertId : ""
                );
            }

            trainDerailmentDetailView.setHideCarsList(true);
            trainDerailmentDetailView.setTrainDerailmentAlertData(alertData);
            frameLayout.setVisibility(View.VISIBLE);

            return null;
        });

        if (payload != null) {
            // The payload must be a JSON object. Its body is turned into a HashMap by serializing
            // it and parsing it again, and its timestamp must come back as a Double. A missing
            // timestamp throws NullPointerException on longValue, and any other number type throws
            // ClassCastException.
            HashMap<String, Object> deserialize = Tools.getObjectFromJson(payload, HashMap.class);
            String json = Tools.getJsonFromObject(deserialize.get("body"));
            Long timestamp = ((Double) deserialize.get("timestamp")).longValue();
            HashMap<String, Object> body = Tools.getObjectFromJson(json, HashMap.class);

            TrainDerailmentAlertData data = new TrainDerailmentAlertData(body, timestamp, eventType, what3Words);
            onAlertData.invoke(data);
        } else {
            // Without a payload, the spinner shows while the alert is fetched by messageId. The
            // callback either fills the view or shows the load-error text, and hides the spinner
            // in both cases.
            View loading = alertView.findViewById(R.id.loading);
            loading.setVisibility(View.VISIBLE);

            DigitalAlertRequests.getDigitalAlertDataById(this, messageId, digitalAlertEventData -> {
                if (digitalAlertEventData != null) {
                    // The cast requires the fetched payload object to be train-derailment data.
                    onAlertData.invoke((TrainDerailmentAlertData) digitalAlertEventData.getPayloadObject());
                } else {
                    TextView message = alertView.findViewById(R.id.message);
                    message.setText(getString(R.string.notification_error_loading_data));
                    message.setVisibility(View.VISIBLE);
                }

                loading.setVisibility(View.GONE);

                return null;
            });
        }

        return alertView;
    }

    /**
     * Structured incident dialog; the agency lookup follows the same id-or-name rule as the CAD
     * builder.
     */
    private NotificationAlertDialogData getStructuredIncidentNotificationAlertDialogData(final int pos, final Bundle bundle) {
        DataSource dataSource = new DataSource(this);
        Agency agency;
        if (subscriberId > 0)
            agency = dataSource.getDecryptedAgency(subscriberId);
        else
            agency = dataSource.getDecryptedAgency(subscriber);
        boolean isAgencyApparatus = Tools.isApparatus(agency.getUserType());
        boolean isDummy = bundle.getBoolean("isDummy", false);
        String title = bundle.getString("Title");
        String mainData = bundle.getString("MainData");
        String counterData = bundle.getString("CounterData");
        String strMessageId = bundle.getString("MessageId");
        // A missing MessageId becomes 0, and a non-numeric one throws NumberFormatException.
        long lMessageId = Long.parseLong(strMessageId != null ? strMessageId : "0");

        // Uses the card view when mainData or counterData is non-empty, otherwise the plain
        // message text. && binds tighter than ||, so each null check pairs with its own isEmpty.
        View viewForStructuredIncident = mainData != null && !mainData.isEmpty()
                || counterData != null && !counterData.isEmpty()
                ? getViewForStructuredIncident(
                    mainData,
                    counterData,
                    lMessageId
                ) : getGenericViewForAlertNotification(messageFromServer);

        dataSource.getDBAgencySettings(agency.getIdLogin());
        // isDummy selects the single Close button and the cancel-only handler for test
        // notifications.
        ArrayList<AppAlertDialog.Button> buttonList = getListOfPushNotificationButtonsForIncident(isAgencyApparatus, isDummy);
        Function1<Integer, Unit> buttonClickFunctions = getButtonClickFunctionsForIncident(isAgencyApparatus, pos, isDummy);

        return new NotificationAlertDialogData(
                isDummy ? getString(R.string.test_notification_txt) + ": " + title : title,
                buttonList,
                buttonClickFunctions,
                viewForStructuredIncident
        );
    }

    /**
     * Builds the structured incident card. The container starts hidden with the spinner showing,
     * and the two are swapped only when mainData or counterData is non-null; the caller already
     * requires one of them to be non-empty.
     */
    private View getViewForStructuredIncident(String mainData, String counterData, long messageId) {
        View alertView = getLayoutInflater().inflate(R.layout.notification_structured_incident_view, null);
        FrameLayout frameLayout = alertView.findViewById(R.id.structuredIncidentViewContainer);
        frameLayout.setVisibility(View.GONE);

        StructuredIncidentCardView incidentCardView = new StructuredIncidentCardView(this);
        View loading = alertView.findViewById(R.id.loading);
        loading.setVisibility(View.VISIBLE);

        Function1<String, Unit> onMainData = (mainDataStr -> {
            StructuredIncidentCardData data = new StructuredIncidentCardData();

            String incidentDataValue = null;
            boolean isApproximatedLocation = false;

            if (mainDataStr != null) {
                HashMap<String, Object> map = Tools.getObjectFromJson(mainDataStr, HashMap.class);
                // approximatedLocation may arrive as a String or a Boolean. The class checks are
                // exact, so any other type, or a missing key, leaves it false.
                Object oAproxLoc = map.get("approximatedLocation");

                if (oAproxLoc != null) {
                    if (oAproxLoc.getClass() == String.class) {
                        isApproximatedLocation = Boolean.parseBoolean((String) oAproxLoc);
                    } else if (oAproxLoc.getClass() == Boolean.class) {
                        isApproximatedLocation = ((Boolean) oAproxLoc).booleanValue();
                    }
                }

                // The parsed map is serialized again to form the stored incident data string.
                incidentDataValue = Tools.getJsonFromObject(map);
            }

            data.setIncidentCounterDataValue(counterData);
            data.setIncidentClosed(false);
            data.setNewInfoAvailable(false);
            data.setOpenFromNotification(true);
            data.setIncidentDataValue(incidentDataValue);
            data.setIncidentBodyTextValue(messageFromServer);
            data.setApproximatedLocation(isApproximatedLocation);

            // A non-null counterData marks a structured event, even when it is empty.
            boolean isStructuredEvent = counterData != null;
            // Example: mainData null, counterData non-empty and messageFromServer set give hasData
            // true and isBodyText true, so isLoading and isNoDataAvailable are both true. With
            // mainData set and counterData null, hasData is true and the other three flags are
            // false.
            boolean hasData = isStructuredEvent
                    ? incidentDataValue != null && !incidentDataValue.isEmpty() || !counterData.isEmpty()
                    : incidentDataValue != null && !incidentDataValue.isEmpty();

            boolean isBodyText = isStructuredEvent && (incidentDataValue == null || incidentDataValue.isEmpty()) && messageFromServer != null;

            boolean isLoading = hasData && isStructuredEvent;
            boolean isNoDataAvailable = !hasData || isBodyText;

            incidentCardView.setData(
                data,
                false,
                0,
                false,
                isLoading,
                false,
                null,
                false,
                null,
                null,
                null,
                null,
                false,
                isNoDataAvailable,
                0,
                unknownMainDataMessage
            );

            return null;
        });

        // Sets the card's data only when there is something to parse or count. Otherwise the
        // spinner stays visible and the container stays hidden.
        if (mainData != null || counterData != null) {
            loading.setVisibility(View.GONE);
            frameLayout.setVisibility(View.VISIBLE);
            onMainData.invoke(mainData);
        }

        // The card is attached whether or not its data was set.
        frameLayout.addView(incidentCardView);

        return alertView;
    }

    /**
     * Holds what buildAlert passes to AppAlertDialog. buttonClickFunctions receives an index into
     * listOfButtons, so each builder must keep the handler's cases and the list in the same order.
     */
    private static class NotificationAlertDialogData {
        String title;
        ArrayList<AppAlertDialog.Button> listOfButtons;
        Function1<Integer, Unit> buttonClickFunctions;
        View view;

        NotificationAlertDialogData(
                String title,
                ArrayList<AppAlertDialog.Button> listOfButtons,
                Function1<Integer, Unit> buttonClickFunctions,
                View view
        ) {
            this.title = title;
            this.listOfButtons = listOfButtons;
            this.buttonClickFunctions = buttonClickFunctions;
            this.view = view;
        }
    }
}

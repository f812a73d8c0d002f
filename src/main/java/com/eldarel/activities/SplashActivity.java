/*
 * Starts the app and decides where to go next. On create it clears temporary files, starts
 * asynchronous fetches of the push token and a device fingerprint, loads the stored agencies, and
 * reads either a launcher shortcut action or notification extras from the launching intent. After
 * a two-second delay it asks for the notification permission where needed and routes: a
 * notification goes to its matching agency, otherwise the number of stored agencies picks the
 * list, login, settings or main screen. Opening an agency selects it in DataManager, loads its
 * cached data from the database or network, may register device settings with the TTD backend,
 * then starts the main container and finishes.
 */
package com.eldarel.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.webkit.WebView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.apollographql.apollo3.ApolloClient;
import com.fingerprintjs.android.fingerprint.Fingerprinter;
import com.fingerprintjs.android.fingerprint.FingerprinterFactory;
import com.google.firebase.messaging.FirebaseMessaging;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.NotificationConfirmationPostData;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.AppShortcutAction;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.NotificationAction;
import com.eldarel.enums.NotificationType;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.manager.AppCacheFilesManager;
import com.eldarel.manager.AppPermissionsManager;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.FireBaseAnalyticsParameterValidator;
import com.eldarel.manager.RealtimeDataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.Singleton;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.NotificationConfirmationRequests;
import com.eldarel.requests.TTDRequests;
import com.eldarel.services.FireBaseAnalyticsSender;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SplashActivity extends BaseActivity {

    private DataManager dataManager;
    private DataSource datasource;
    /**
     * Loaded once in onCreate; its size drives routing in validateDataAndContinue, and with
     * exactly one agency that agency is index 0.
     */
    private List<Agency> agencyArray;
    /**
     * Filled later by the Firebase listener in getDeviceToken, with an empty string on failure; it
     * stays null until that listener runs, and updateTTDToken sends whatever value it holds at
     * call time.
     */
    private String deviceToken;
    private ApolloClient apolloClient;
    /**
     * Set from the fingerprinter callback, or from ANDROID_ID when creating the fingerprinter
     * throws; passed to the TTD save and edit requests.
     */
    private String fingerprintId;
    private final AppPermissionsManager appPermissionsManager = new AppPermissionsManager(this);
    /**
     * -1 means no shortcut. It is always sent to the agency list, but to the main container only
     * when it is not -1.
     */
    private int appShortcutId = -1;
    /**
     * Non-null only when the launching extras contain "Notification"; processNotificationStart
     * sets it back to null when no agency matches, so routing falls back to the agency-count path.
     */
    private NotificationData notificationData;
    ActivityResultLauncher<String> requestPermissionLauncher;
    ActivityResultLauncher<Intent> agencySettingsLauncher;

    public SplashActivity() {
        // Both launchers are registered in the constructor because the Activity Result API
        // requires registration before the activity is started. The permission result is ignored,
        // so routing continues whether the user grants or denies.
        this.requestPermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> validateDataAndContinue());
        // Whatever the settings screen returns, the user lands on the agency list and the splash
        // finishes.
        this.agencySettingsLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            startActivity(new Intent(this, ListAgenciesActivity.class));
            finish();
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCacheFilesManager.clearAppTemporaryFiles(this);

        // These calls only start asynchronous work; their results arrive in callbacks while the
        // splash delay runs.
        fingerprintedId();
        getDeviceToken();
        // Runs before the agencies are read from the database below.
        SecureCrypto.reencryptDataIfNeeded();

        // reset notification and vibration
        if (mMyApp != null) {
            mMyApp.stopRingTone();
            mMyApp.stopVibrating();
        }

        initLoadingDialog();
        dataManager = DataManager.getInstance();

        // Opened here and closed in onPause; openAgency and the TTD callbacks read and write
        // through this instance.
        datasource = new DataSource(SplashActivity.this);
        datasource.open();
        apolloClient = ((MyApp) getApplication()).getApolloClient();
        agencyArray = datasource.getAllAgencies();

        // if the application is in debug mode set the web view to be debuggable
        // phone is attached by a cable to the same laptop and open chrome://inspect/

        if ((0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        Intent intent = getIntent();

        if (intent != null) {
            // Shortcut intents carry an action but no extras; an intent with extras is treated as
            // a possible notification below. App shortcuts exist only from API 25, and an unknown
            // action leaves appShortcutId at -1.
            if (intent.getAction() != null && intent.getExtras() == null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                    switch (intent.getAction()) {
                        case "shortcut_allincidents":
                            appShortcutId = AppShortcutAction.OpenIncidentsList.getValue();
                            break;
                        case "shortcut_latestincident":
                            appShortcutId = AppShortcutAction.OpenLatestIncident.getValue();
                            break;
                        case "shortcut_respondingnow":
                            appShortcutId = AppShortcutAction.OpenNowResponding.getValue();
                            break;
                        case "shortcut_latestincident_mapped":
                            appShortcutId = AppShortcutAction.MapLatestIncident.getValue();
                            break;
                    }
                }
            }
        }

        // Cleared first so the notification path is chosen only when the extras below contain
        // "Notification".
        this.notificationData = null;

        if (intent != null && intent.getExtras() != null) {
            String fromOncreate = intent.getExtras().getString("restart");
            // A restart request finishes the previously recorded activity and returns before the
            // delayed continuation is posted, so this launch does no routing.
            if (fromOncreate != null && fromOncreate.equals("true")) {
                intent.removeExtra("restart");

                Activity previousActivity = ((MyApp) getApplicationContext()).getPreviousActivity();
                if (previousActivity != null) {
                    previousActivity.finish();
                }
                return;
            }

            try {
                Bundle bundle = intent.getExtras();
                if (bundle.containsKey("Notification")) {
                    this.notificationData = new NotificationData(bundle);
                    // For a regional notice the dispatcher string from the extras is stored in the
                    // Singleton before routing.
                    if (this.notificationData.notificationType.equals("RegionalNotice")) {
                        Singleton.getInstance().setDispatcher(bundle.getString("dispatcher"));
                    }
                    // Send push notification response type
                    if (this.notificationData.notificationType.equals("Incident")) {
                        sendIncidentNotificationFireBaseEvent(this.notificationData.notificationAction);
                    }
                }
                // Uses -1 when no NotificationId extra is present.
                Tools.cancelNotification(bundle.getInt("NotificationId", -1), this);
                intent.getExtras().clear();

                // Finishes the activity the app recorded as previous, so the screen opened by
                // routing replaces it.
                Activity previousActivity = ((MyApp) getApplicationContext()).getPreviousActivity();
                if (previousActivity != null) {
                    previousActivity.finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Continue after a short delay
        Handler handler = new Handler();
        // Handler() binds to the looper of the calling thread, here the main thread, so the
        // continuation runs on the UI thread after 2000 ms.
        handler.postDelayed(this::checkOrRequestNotificationsPermissionAndContinue, 2000);
    }

    private void checkOrRequestNotificationsPermissionAndContinue() {
        // A splash left (back pressed) or destroyed before the delay ends routes nowhere.
        if (isFinishing() || isDestroyed()) return;
        // From API 33, posting notifications needs the POST_NOTIFICATIONS runtime permission.
        // Without it the request is launched, and its callback continues routing; a null launcher
        // (after onDestroy) means nothing happens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                validateDataAndContinue();
            } else {
                if(requestPermissionLauncher != null) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        } else {
            validateDataAndContinue();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared so a delayed continuation arriving after destruction cannot launch the
        // permission request.
        requestPermissionLauncher = null;
    }

    /**
     * Fetches the Firebase messaging token asynchronously. On success it is kept in deviceToken
     * and saved under "deviceToken" in the private "MyPreferences" file; apply writes to disk in
     * the background.
     */
    private void getDeviceToken() {
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                deviceToken = "";
                Log.e("Token", "");
            } else {
                deviceToken = task.getResult();
                SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(
                        "MyPreferences", Context.MODE_PRIVATE);

                SharedPreferences.Editor myEdit = sharedPreferences.edit();
                myEdit.putString("deviceToken", deviceToken);
                myEdit.apply();
                Log.e("Token", "Device token received");
            }
        });
    }

    /**
     * Maps the notification action to an analytics response type. Example: DefaultMap sends
     * VALUE_RESPOND_AND_MAP; an action not listed here, or null, sends no event.
     */
    private void sendIncidentNotificationFireBaseEvent(NotificationAction notificationAction) {
        FireBaseAnalyticsEnums.NotificationResponseType notificationResponseType = null;

        if (notificationAction == NotificationAction.MapAndPlay) {
            notificationResponseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_MAP_AND_PLAY;
        } else if (notificationAction == NotificationAction.DefaultDetails) {
            notificationResponseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPONSE_AND_DETAIL;
        } else if (notificationAction == NotificationAction.DefaultMap) {
            notificationResponseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPOND_AND_MAP;
        } else if (notificationAction == NotificationAction.NowResponding) {
            notificationResponseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_VIEW_RESPONDERS;
        } else if (notificationAction == NotificationAction.Map) {
            notificationResponseType = FireBaseAnalyticsEnums.NotificationResponseType.VALUE_RESPONSE_TYPE_MAP;
        }

        if (notificationResponseType != null) {
            FireBaseAnalyticsSender.trackPushNotificationRespondType(this, FireBaseAnalyticsParameterValidator.getUserType(), notificationResponseType);
        }
    }

    /**
     * A pending notification takes priority. Otherwise, for example, three agencies open the list
     * with "appShortcutID", zero agencies open login, and a single agency with deviceId 0 opens
     * its settings through agencySettingsLauncher, while a positive deviceId opens that agency
     * directly.
     */
    private void validateDataAndContinue() {
        if (this.notificationData != null) {
            processNotificationStart(this.notificationData);
        } else {
            int agenciesSize = agencyArray.size();
            if (agenciesSize > 1) {
                Intent intent = new Intent(this, ListAgenciesActivity.class);
                intent.putExtra("appShortcutID", appShortcutId);
                startActivity(intent);
                finish();
            } else if (agenciesSize == 0) {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            } else {
                Agency agency = agencyArray.get(0);
                final int idLogin = agency.getIdLogin();
                final long deviceId = agency.getDeviceId();

                if (deviceId <= 0) {
                    Intent intent = AgencySettingsActivity.createIntent(this, idLogin);
                    agencySettingsLauncher.launch(intent);
                } else {
                    // isTablet comes from BaseActivity and picks the tablet or phone container.
                    Intent intent = new Intent(getApplicationContext(),
                            isTablet ? MainTabletContainerActivity.class : MainContainerActivity.class);
                    intent.putExtra("isFirstLoad", true);
                    if (appShortcutId != -1) {
                        intent.putExtra("appshortcutid", appShortcutId);
                    }
                    openAgency(idLogin, intent);
                }
            }
        }
    }

    /**
     * Finds the notification's agency. With subscriberId 42 the agency whose subscriber id is 42
     * matches; with subscriberId -1 the decrypted short name is compared with the notification's
     * subscriber string instead. The first match wins.
     */
    private void processNotificationStart(NotificationData notificationData) {
        Agency notificationAgency = null;
        for (int i = 0; i < agencyArray.size(); i++) {
            Agency agency = this.agencyArray.get(i);
            if (notificationData.subscriberId > 0) {
                if (notificationData.subscriberId == agency.getSubscriberId()) {
                    notificationAgency = agency;
                    break;
                }
            } else if (SecureCrypto.decrypt(this.agencyArray.get(i).getShortName()).equals(notificationData.subscriber)) {
                notificationAgency = agency;
                break;
            }
        }

        if (notificationAgency != null) {
            Intent intent = new Intent(this, isTablet ? MainTabletContainerActivity.class : MainContainerActivity.class);
            // CLEAR_TOP makes an existing container instance in the task be reused rather than
            // stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("Notification", notificationData.notificationType);
            intent.putExtra("NotificationAction", notificationData.notificationAction);
            intent.putExtra("Subscriber", notificationData.subscriber);
            intent.putExtra("MessageId", notificationData.messageId);
            intent.putExtra("MongoId", notificationData.mongoId);
            intent.putExtra("EventStart", notificationData.eventStart);
            int idLogin = notificationAgency.getIdLogin();

            Agency finalNotificationAgency = notificationAgency;
            // The agency opens only after its subscriber features are fetched and saved, whereas
            // the confirmation below is sent right away without waiting.
            DataManager.getAndSaveSubscriberFeatures(this, idLogin, datasource, () -> {
                openAgency(idLogin, intent);
                return null;
            });
            sendConfirmNotificationPostIfNeeded(finalNotificationAgency);
        } else {
            // With no match, notificationData is cleared, so the recursive call takes the
            // agency-count path and does not loop.
            UIMessagesManager.showToast(this, getString(R.string.agency_not_found));
            this.notificationData = null;
            validateDataAndContinue();
        }
    }

    private void sendConfirmNotificationPostIfNeeded(Agency agency) {
        // Only digital alerts that carry a remote id send a confirmation, which includes the
        // stored device token and the agency's member id and user type.
        if (Objects.equals(notificationData.notificationType, NotificationType.DigitalAlert.getValue())) {
            if (notificationData.notificationRemoteId != null) {
                NotificationConfirmationRequests.sendNotificationConfirmation(this, new NotificationConfirmationPostData(notificationData.notificationRemoteId, notificationData.notificationType,
                                SharedPreferencesManager.getDeviceToken(this), agency.getMemberId(), agency.getUserType()));
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces the stored intent; the extras parsing in onCreate is not run again for it.
        setIntent(intent);
    }

    /**
     * Disconnects realtime listeners left from any earlier agency, then marks this agency as
     * selected, passing its ids as strings. A non-empty last-update stamp means cached data exists
     * in the database. Otherwise the cache is fetched from the network behind a loading dialog,
     * and on failure the dialog closes and no navigation happens.
     */
    public void openAgency(final int idLogin, final Intent i) {
        RealtimeDataManager.clearListenersAndDisconnect();
        final Agency selectedAgency = datasource.getDecryptedAgency(idLogin);

        dataManager.setSelectedAgencyData(
                idLogin,
                String.valueOf(selectedAgency.getMemberId()),
                String.valueOf(selectedAgency.getSubscriberId()),
                selectedAgency.getToken(), selectedAgency.getUserType(), selectedAgency.getShortName());
        String lastUpdate = datasource.getLastUpdate(dataManager.getIdLogin());
        if (lastUpdate != null && lastUpdate.length() != 0) {
            dataManager.readCacheDataFromDB(this, () -> {
                checkTTDDataAndOpenMainContainer(selectedAgency, i);
                return null;
            });
        } else {
            showLoadingDialog();
            DataManager.getAndStoreAgencyCacheData(this, dataManager.getIdLogin(), null, (success, jsonObject) -> {
                dismissLoadingDialog();

                if (success) {
                    checkTTDDataAndOpenMainContainer(selectedAgency, i);
                }
                return null;
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the open in onCreate.
        datasource.close();
    }

    /**
     * TTD settings are updated only when the device is not an apparatus and the selected agency
     * allows them. Exceptions are swallowed so navigation still happens, and the TTD requests
     * finish in the background after this activity has finished.
     */
    private void checkTTDDataAndOpenMainContainer(final Agency selectedAgency, Intent i) {
        if (!Tools.isApparatus() && dataManager.isTTDSettingsAllowed()) {
            try {
                updateTTDToken((int) selectedAgency.getMemberId(), selectedAgency.getIdLogin(), (int) selectedAgency.getSubscriberId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        i.putExtra("agency", selectedAgency.getShortName());
        i.putExtra("subscribername", selectedAgency.getLongName());

        startActivity(i);
        finish();
    }

    /**
     * Two independent request chains. The first looks up the member's device settings: if there
     * are none, or the pre-alert flag is null, it creates settings with fixed defaults and an
     * alerts limit of 0; otherwise it edits them, keeping the stored alert options but sending the
     * current token and fingerprint. Either way, a returned id is saved as the agency's
     * ttdDeviceId. The second chain loads pager groups and subscriptions.
     */
    private void updateTTDToken(int memberId, int idLogin, int subscriberId) {
        TTDRequests.getDeviceSettings(apolloClient, memberId, deviceToken, getDeviceSettingsQueryData -> {
            if (getDeviceSettingsQueryData == null || getDeviceSettingsQueryData.isPreAlertActive() == null) {
                TTDRequests.saveDeviceSettings(apolloClient, memberId, deviceToken, true, "IaR-minitor5", true, "IaR-minitor5",
                        0, fingerprintId, saveDeviceSettingsMutationData -> {
                            Log.d("TTD Device Settings", "Created TTD Settings: " + (saveDeviceSettingsMutationData != null ? saveDeviceSettingsMutationData.get_id() : "null"));
                            if (saveDeviceSettingsMutationData != null) {
                                // Update agency's device ID.
                                AgencySettings agencySettings = datasource.getDBAgencySettings(idLogin);
                                agencySettings.setTtdDeviceId(saveDeviceSettingsMutationData.get_id());
                                datasource.updateAgencySettings(agencySettings);
                            }
                            return null;
                        });
            } else {
                TTDRequests.editDeviceSettings(apolloClient, memberId, getDeviceSettingsQueryData.get_id(), deviceToken,
                        getDeviceSettingsQueryData.isPreAlertActive(), getDeviceSettingsQueryData.getRingtonePreAlert(),
                        getDeviceSettingsQueryData.isAlertActive(), getDeviceSettingsQueryData.getRingtoneAlert(),
                        getDeviceSettingsQueryData.getAlertsLimit(), fingerprintId, editDeviceSettingsMutationData -> {
                            String ttdDeviceId = editDeviceSettingsMutationData != null ? editDeviceSettingsMutationData.get_id() : null;
                            Log.d("TTD Token", "Updated TTD Settings: " + ttdDeviceId);

                            if (ttdDeviceId != null) {
                                // Update agency's device ID.
                                AgencySettings agencySettings = datasource.getDBAgencySettings(idLogin);
                                agencySettings.setTtdDeviceId(ttdDeviceId);
                                datasource.updateAgencySettings(agencySettings);
                            }
                            return null;
                        });
            }
            return null;
        });

        // Get member's pager groups and subscriptions.
        TTDRequests.getPagerGroupsSubscriptions(apolloClient, memberId, subscriberId, (groups, subscriptions) -> {
            // One raw list holds groups first, then subscriptions; a null list is skipped, so two
            // nulls store an empty list.
            ArrayList groupsSubscriptions = new ArrayList<>();
            if (groups != null)
                groupsSubscriptions.addAll(groups);

            if (subscriptions != null)
                groupsSubscriptions.addAll(subscriptions);

            dataManager.setPagerGroupSubscriptions(groupsSubscriptions);
            return null;
        });
    }

    /**
     * Only the fingerprint callback sets fingerprintId; the device id result is just printed. A
     * synchronous exception from creating or calling the fingerprinter falls back to the Android
     * ID.
     */
    private void fingerprintedId() {
        try {
            Fingerprinter fingerprinter = FingerprinterFactory.getInstance(
                    this.getApplicationContext(),
                    new com.fingerprintjs.android.fingerprint.Configuration(3)
            );
            fingerprinter.getFingerprint(fingerprintResult -> {
                String fingerprint = fingerprintResult.getFingerprint();
                System.out.println("fingerprint: "+ fingerprint);
                fingerprintId = fingerprint;
                return null;
            });
            fingerprinter.getDeviceId(deviceIdResult -> {
                String getDeviceId = deviceIdResult.getDeviceId();
                System.out.println("deviceId: " + getDeviceId);
                return null;
            });
        } catch (Exception exception) {
            fingerprintId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    /**
     * Snapshot of the notification extras taken in onCreate and forwarded to the main container.
     */
    private static class NotificationData {
        String notificationType;
        String messageId;
        String subscriber;
        String mongoId;
        String eventStart;
        String notificationRemoteId;
        NotificationAction notificationAction;
        long subscriberId;

        NotificationData(Bundle bundle) {
            this.notificationType = bundle.getString("Notification");
            this.messageId = bundle.getString("MessageId");
            this.subscriber = bundle.getString("Subscriber");
            this.mongoId = bundle.getString("MongoId");
            this.eventStart = bundle.getString("EventStart");
            this.notificationRemoteId = bundle.getString("NotificationRemoteId");
            // Null when the extra is absent.
            this.notificationAction = (NotificationAction) bundle.getSerializable("NotificationAction");
            // Defaults to -1 when the key is missing.
            this.subscriberId = bundle.getLong("SubscriberId", -1);

            // Fall back to a SubscriberId sent as a string
            if (this.subscriberId <= 0) {
                String subscriberIdString = bundle.getString("SubscriberId");
                if (subscriberIdString != null) {
                    try {
                        this.subscriberId = Long.parseLong(subscriberIdString);
                    } catch (NumberFormatException e) {
                        this.subscriberId = -1;
                    }
                }
            }
        }
    }
}

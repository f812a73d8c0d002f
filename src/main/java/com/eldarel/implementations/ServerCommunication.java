/*
 * Builds and sends the app's HTTP requests to one of several configured server bases, then turns
 * each reply into a ServerResponse for a ServerResponseListener. execute assembles the URL and
 * headers (version, token or bearer authorization, device-profile sync data) and hands them to an
 * asynchronous HTTPRequestManager, with this object as the callback. onRequestFinished maps the
 * status code to a RequestResult and, on success, reads response headers to refresh stored alert,
 * announcement, tips, features and dispatcher dates and to broadcast new content. notifyListener
 * then shows any error toast and may open a credentials prompt guarded by a static flag shared
 * across instances. The upload, feedback and form-encoded helpers send their own requests and
 * report straight to the listener, without that toast or prompt step.
 */
package com.eldarel.implementations;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.AlertAndAnnouncementNotification;
import com.eldarel.beans.JsonMessage;
import com.eldarel.beans.LastContentUpdateHeaderAlert;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MenuItemsEnum;
import com.eldarel.enums.RequestApi;
import com.eldarel.enums.RequestResult;
import com.eldarel.enums.ServerMethod;
import com.eldarel.fragments.AlertListFragment;
import com.eldarel.fragments.LoginDialog;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.JWTHelper;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.Singleton;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.notifications.ConnectionDetector;
import com.eldarel.ui.AppAlertDialog;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One instance describes one request: the constructor fixes the method, URL path, body and
 * listener. The instance then receives its own HTTP result through onRequestFinished and, when the
 * login dialog is shown, its dismiss event through onDismiss.
 */
public class ServerCommunication implements DialogInterface.OnDismissListener, OnHTTPRequestResponseListener {

    /**
     * Static, so it is shared by every instance. While one credentials prompt is open, later
     * NotAcceptable responses from other requests do not open another. It is cleared by Cancel, by
     * dismissing the login dialog, by deleteSessionBusy, and when the prompt cannot be shown.
     */
    private static boolean askingForCredentials;
    /**
     * Compared against many ServerMethod constants to decide which auth headers are sent, which
     * response headers are inspected, and which errors are toasted or passed on.
     */
    private final ServerMethod method;
    /**
     * Path part only. It is resolved once in the constructor from the parameters and appended to
     * whichever base URL the chosen RequestApi selects.
     */
    private final String methodUrl;
    private final Context context;
    private final HttpType requestType;
    private final String jsonBody;
    private final ServerResponseListener listener;
    /**
     * Passed as the timeout to HTTPRequestManager by execute and by the static form-encoded
     * request. The upload and feedback helpers pass 60000 instead.
     */
    private static final int TIMEOUT_LIMIT = 30000;
    /**
     * Stays false unless the allowConflict constructor sets it. When true, execute adds the
     * Allow-Conflict header.
     */
    private boolean allowConflict;
    /**
     * Selects the base URL in execute. The default Api is kept by the constructors that take no
     * RequestApi or boolean API flag.
     */
    private RequestApi apiToUse = RequestApi.Api;
    /**
     * Only gates the toast in notifyListener. The listener is still called either way.
     */
    private boolean showErrors = true;
    /**
     * Set only by onRequestFinished for failing result codes and read by notifyListener. It stays
     * null on success and when the device is offline, so no toast appears in those cases.
     */
    private String error;
    /**
     * Assigned only inside newRegionalAlert, and only when the dispatcher header has exactly two
     * fields.
     */
    private Singleton singleton;

    /**
     * Base constructor that every other constructor chains to. The URL path is computed here, so
     * the parameters must match what method.getURI expects.
     */
    public ServerCommunication(Context context, ServerResponseListener listener, HttpType requestType,
                               ServerMethod method, Object[] parameters, String jsonBody) {
        this.listener = listener;
        this.method = method;
        this.methodUrl = method.getURI(parameters);
        this.context = context;
        this.requestType = requestType;
        this.jsonBody = jsonBody;
    }

    /**
     * Same as the base constructor, but lets the caller request the Allow-Conflict header.
     */
    public ServerCommunication(Context context, ServerResponseListener listener, HttpType requestType,
                               ServerMethod method, Object[] parameters, String jsonBody, boolean allowConflict) {
        this(context, listener, requestType, method, parameters, jsonBody);
        this.allowConflict = allowConflict;
    }

    /**
     * Maps the boolean onto the RequestApi field: true selects Coordinator and false selects Api,
     * overriding the Api default only in the true case.
     */
    @Deprecated // Pass RequestApi instead
    public ServerCommunication(Context context, ServerResponseListener listener, HttpType requestType,
                               ServerMethod method, Object[] parameters, String jsonBody, boolean allowConflict, boolean isNoAuthApiUsed) {
        this(context, listener, requestType, method, parameters, jsonBody, allowConflict);
        this.apiToUse = isNoAuthApiUsed ? RequestApi.Coordinator : RequestApi.Api;
    }

    /**
     * Chooses the server base without the conflict header. allowConflict keeps its false default.
     */
    public ServerCommunication(Context context, ServerResponseListener listener, HttpType requestType,
                               ServerMethod method, Object[] parameters, String jsonBody, RequestApi apiToUse) {
        this(context, listener, requestType, method, parameters, jsonBody);
        this.apiToUse = apiToUse;
    }

    /**
     * Adds control over the error toast. The listener is notified regardless of showErrors.
     */
    public ServerCommunication(Context context, ServerResponseListener listener, HttpType requestType,
                               ServerMethod method, Object[] parameters, String jsonBody, RequestApi apiToUse, boolean showErrors) {
        this(context, listener, requestType, method, parameters, jsonBody, apiToUse);
        this.showErrors = showErrors;
    }

    /**
     * Executes the server request, then notifies the listener with the result of the request
     */
    public void execute() {
        // Offline path: no request is made and the listener gets an empty ServerResponse straight
        // away. error is still null, so no toast is shown.
        if (!ConnectionDetector.isConnectedToInternet(context)) {
            notifyListener(new ServerResponse());
        } else {
            Map<String, String> headers = new HashMap<>();
            String url;
            // Each RequestApi constant picks one base URL from the shared server config. The full
            // URL is base plus methodUrl, with no separator added here.
            switch (apiToUse) {
                case Api:
                    url = InterfaceIaR.serverConfig.getApiUrl();
                    break;
                case Tracking:
                    url = InterfaceIaR.serverConfig.getTrackingApiUrl();
                    break;
                case Coordinator:
                    url = InterfaceIaR.serverConfig.getCoordinatorApiUrl();
                    break;
                case MyLS:
                    url = InterfaceIaR.serverConfig.getCommunityApiUrl();
                    break;
                case ApiGateway:
                    url = InterfaceIaR.serverConfig.getApiGatewayUrl();
                    break;
                case Auth:
                    url = InterfaceIaR.serverConfig.getAuthUrl();
                    break;
                // Any RequestApi constant not listed above throws instead of building a URL.
                default:
                    throw new IncompatibleClassChangeError();
            }
            url = url + methodUrl;

            // Sent on every request, including the unauthenticated ones below.
            headers.put("Version", Tools.getVersion(context));

            // The token, password-recovery and subscription calls skip every authorization and
            // profile header. A new unauthenticated endpoint must be added to this list, or it
            // will be sent the stored token.
            if (method != ServerMethod.TOKEN &&
                    method != ServerMethod.FORGOT_PASSWORD &&
                    method != ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE &&
                    method != ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE &&
                    method != ServerMethod.RECOVER_CREDENTIALS_BY_EMAIL &&
                    method != ServerMethod.SUBSCRIPTION) {

                // determine the token to use for authentication
                String token = "Token " + SharedPreferencesManager.getToken();

                // For the gateway, a stored, unexpired JWT replaces the Token header with a Bearer
                // header. Otherwise the Token header is kept and jwt-exchange: yes is added
                // alongside it. getDecryptedAgency is dereferenced directly, so an agency must
                // exist for the current login.
                if (apiToUse == RequestApi.ApiGateway) {
                    DataSource dataSource = new DataSource(context);
                    Agency agency = dataSource.getDecryptedAgency(DataManager.getInstance().getIdLogin());
                    if (agency.getAuthAccessToken() != null && !JWTHelper.isJWTExpired(agency.getAuthAccessToken())) {
                        token = "Bearer " + agency.getAuthAccessToken();
                    } else {
                        headers.put("jwt-exchange", "yes");
                    }
                }

                headers.put("Authorization", token);

                // Every authenticated method except APPARATUS_TRACKING reports the locally known
                // profile state in the Last-Modified-Device-Profile header.
                if (method != ServerMethod.APPARATUS_TRACKING) {
                    DataSource dataSource = new DataSource(context);
                    String lastUpdate = dataSource.getLastUpdate(DataManager.getInstance().getIdLogin());
                    // A missing or empty stored value is replaced by a fixed HTTP-date string, so
                    // the header always has three parts.
                    if (lastUpdate == null || lastUpdate.length() == 0) {
                        lastUpdate = "Sat, 01 Jan 2000 00:00:00 GMT";
                    }
                    // Format is subscriberId;memberId;lastUpdate. For example, subscriber 12 and
                    // member 34 with a stored value X give "12;34;X".
                    headers.put("Last-Modified-Device-Profile", SharedPreferencesManager.getSubscriberId() + ";" + SharedPreferencesManager.getMemberId() + ";" + lastUpdate);
                }

                // Only this method receives the extra source and user-name headers. The agency is
                // read from the database separately for each name.
                if (method == ServerMethod.RESIDENTIALPLAN_DETAIL) {
                    headers.put("sourcesystem", "3");
                    headers.put("fullusername", new DataSource(context).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getDisplayName());
                    headers.put("subscriberonscreenname", new DataSource(context).getDecryptedAgency(DataManager.getInstance().getIdLogin()).getLongName());
                }
            }

            // Added outside the auth block, so it also applies to unauthenticated methods when
            // requested.
            if (allowConflict)
                headers.put("Allow-Conflict", "true");

            // The request runs asynchronously, and the result comes back through onRequestFinished
            // on this object.
            HTTPRequestManager httpRequestManager = new HTTPRequestManager(url, requestType.getValue(), jsonBody, headers, TIMEOUT_LIMIT, this);
            httpRequestManager.executeAsync();
        }
    }

    /**
     * Notifies the listener with the result of the request. If an error was raised, it shows it to the user as a Toast
     *
     * @param response The object with the server's response
     */
    private void notifyListener(ServerResponse response) {
        // The toast needs an error text, a context and showErrors. It is suppressed for the
        // request-code recovery call and the subscriber-features call, whose failures stay silent.
        if (showErrors && error != null && context != null
                && method != ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE
                && method != ServerMethod.GET_SUBSCRIBER_FEATURES)

            UIMessagesManager.showToast(context, error, UIMessagesManager.ToastDuration.LONG);

        // A NotAcceptable result on any method but TOKEN opens the credentials prompt. The static
        // flag keeps concurrent failures from stacking prompts. This runs before the listener is
        // called.
        if (method != ServerMethod.TOKEN && response.getRequestResult() == RequestResult.RequestResultNotAcceptable && !askingForCredentials)
            askForCredentials();

        // A null listener is allowed here. The upload and feedback helpers call their listener
        // without this check.
        if (listener != null)
            listener.onServerRequestFinished(response);
    }

    /**
     * This method checks if the user profile data needs to be updated or not.
     * If it is necessary, it will perform the request in background to update the information.
     *
     * @param memberDeviceProfileTime Time parameter received from server for the Last-Modified-Device-Profile-Time
     */
    private void checkMemberDeviceProfileUpdate(String memberDeviceProfileTime) {
        // The profile check is skipped for the token, profile, forgot-password and subscription
        // calls. This keeps the profile request from triggering itself, and keeps the
        // unauthenticated calls out of it.
        if (method != ServerMethod.TOKEN &&
                method != ServerMethod.MEMBER_DEVICE_PROFILE &&
                method != ServerMethod.FORGOT_PASSWORD &&
                method != ServerMethod.SUBSCRIPTION) {
            // Called only from the success branch with the Last-Modified-Device-Profile response
            // header. DataManager decides whether a profile reload is needed.
            if (memberDeviceProfileTime != null) {
                DataManager.getInstance().checkDataManagerUpdate(memberDeviceProfileTime, context);
            }
        }
    }

    /**
     * This method checks if the Last-Content-Update value received from the server is newer than the Last-Content-Update
     * value saved in the database.
     *
     * @param responseHeaders The header value parameter received from server for the Last-Content-Update
     */
    private void newSystemAlertAndAnnouncement(String responseHeaders) {
        // The header value is JSON holding an alert and an announcement entry, each with a
        // last-date string and an ongoing flag. Both entries are read without null checks.
        if (responseHeaders != null) {
            DataSource dataSource = new DataSource(context);
            LastContentUpdateHeaderAlert lastContentUpdate = Tools.getObjectFromJson(responseHeaders, LastContentUpdateHeaderAlert.class);
            AlertAndAnnouncementNotification alert = lastContentUpdate.getAlert();
            AlertAndAnnouncementNotification announcement = lastContentUpdate.getAnnouncement();

            long agencyId;

            // The subscriber id string is parsed as the agency key. A non-numeric value falls back
            // to 0 and continues, so the lookup below uses id 0.
            try {
                agencyId = Integer.parseInt(SharedPreferencesManager.getSubscriberId());
            } catch (NumberFormatException e) {
                System.out.println(e.toString());
                agencyId = 0;
            }

            // With no stored agency, both alert and announcement dates are reset to the hard-coded
            // timestamp string with the flag true, and no broadcast is sent.
            Agency agency = dataSource.getDecryptedAgency(agencyId);
            if (agency != null) {
                // The pattern has no zone, so every date string has " GMT" removed before parsing.
                // Server and local values are compared in the same default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);


                try {
                    // Both server dates are parsed first. If either fails to parse, the catch
                    // branch below runs and the local comparison is skipped entirely.
                    Date lastServerAlertDate = simpleDateFormat.parse(alert.getLastAlert().replace(" GMT", ""));
                    Date lastServerAnnouncementDate = simpleDateFormat.parse(announcement.getLastAlert().replace(" GMT", ""));

                    boolean announcementsDateNull = agency.getAnnouncementsDate() == null;
                    boolean announcementsDateEmpty = !announcementsDateNull && agency.getAnnouncementsDate().isEmpty();
                    // A missing or empty local date is seeded with the hard-coded timestamp, in
                    // both the database and the in-memory agency. This way the parse that follows
                    // has a value to work with.
                    if (announcementsDateNull || announcementsDateEmpty) {
                        dataSource.updateAnnouncements("Thu, 07 Jul 2016 17:28:11",true, agencyId);
                        agency.setAnnouncementsDate("Thu, 07 Jul 2016 17:28:11");
                    }
                    boolean alertDateNull = agency.getAlertDate() == null;
                    boolean alertDateEmpty = !alertDateNull && agency.getAlertDate().isEmpty();
                    if (alertDateNull || alertDateEmpty) {
                        dataSource.updateAlert("Thu, 07 Jul 2016 17:28:11", "Alert",true, agencyId);
                        agency.setAlertDate("Thu, 07 Jul 2016 17:28:11");
                    }

                    // If a stored local date is malformed, control also goes to the catch branch,
                    // where only the ongoing flags decide the outcome.
                    Date lastAlertDate = simpleDateFormat.parse(agency.getAlertDate());
                    Date lastAnnouncementDate = simpleDateFormat.parse(agency.getAnnouncementsDate());

                    // Only a strictly newer server date updates storage and broadcasts. Equal
                    // dates leave everything unchanged.
                    if (lastServerAlertDate.after(lastAlertDate)) {
                        dataSource.updateAlert(alert.getLastAlert().replace(" GMT", ""), "Alert", false, agencyId);
                        BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.Alerts);
                    }
                    if (lastServerAnnouncementDate.after(lastAnnouncementDate)) {
                        dataSource.updateAnnouncements(announcement.getLastAlert().replace(" GMT", ""), false, agencyId);
                        BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.Announcements);
                    }

                } catch (ParseException err) {
                    boolean newAlert = false;
                    boolean newAnnouncement = false;

                    // Fallback when a date cannot be parsed: an ongoing value of exactly 1 marks
                    // the item as new. Any other value resets the stored date to the hard-coded
                    // timestamp with the flag true.
                    if (alert.getOnGoing() == 1) {
                        newAlert = true;
                    }

                    if (announcement.getOnGoing() == 1) {
                        newAnnouncement = true;
                    }

                    // The new-content path stores the server date with the flag false and
                    // broadcasts, mirroring the parsed-date path above.
                    if (newAlert) {
                        dataSource.updateAlert(alert.getLastAlert().replace(" GMT", ""), "Alert", false, agencyId);
                        BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.Alerts);
                    } else {
                        dataSource.updateAlert("Thu, 07 Jul 2016 17:28:11", "Alert", true, agencyId);
                    }

                    if (newAnnouncement) {
                        dataSource.updateAnnouncements(announcement.getLastAlert().replace(" GMT", ""), false, agencyId);
                        BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.Announcements);
                    } else {
                        dataSource.updateAnnouncements("Thu, 07 Jul 2016 17:28:11", true, agencyId);
                    }
                    err.printStackTrace();
                }

            } else {
                // Same reset as the fallback branch, applied because no local agency row was
                // found.
                dataSource.updateAlert("Thu, 07 Jul 2016 17:28:11", "Alert", true, agencyId);
                dataSource.updateAnnouncements("Thu, 07 Jul 2016 17:28:11", true, agencyId);
            }
        }
    }

    /**
     * This method checks if the header values parameter received from server is different from the current
     * value saved for Last-Modified-System-Alert.
     * If it is different, uses the parameter data to create the alert notifications.
     *
     * @param lastSystemHeaderValue The header values parameter received from server for the Last-Modified-System-Alert
     */
    private void newSystemAlert(String lastSystemHeaderValue) {
        // The header is pipe-separated. Fields 3 to 6 are read positionally, and each block below
        // runs only when enough fields are present. Fields 0 to 2 are not used here.
        if (lastSystemHeaderValue != null) {
            DataSource dataSource = new DataSource(context);
            long agencyId;

            try {
                agencyId = Integer.parseInt(SharedPreferencesManager.getSubscriberId());
            } catch (NumberFormatException e) {
                System.out.println(e.toString());
                agencyId = 0;
            }

            Agency agency = dataSource.getDecryptedAgency(agencyId);
            if (agency != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);

                // The pattern is escaped because split takes a regex. For example, a value with
                // five fields gives length 5: the secret-alert and secret-list blocks run, while
                // the tips and features blocks are skipped.
                String[] lastSystemHeaderValueSplit = lastSystemHeaderValue.split("\\|");

                // Field 3 is the server's secret-alert date. A newer date stores it with the flag
                // false and broadcasts SecretList.
                if (lastSystemHeaderValueSplit.length >= 4) {
                    String newLastSystemAlertServerDate = lastSystemHeaderValueSplit[3].replace(" GMT", "");
                    String lastModifiedSystemAlert = agency.getSecretAlertDate();

                    // stays true while the locally stored date could not be parsed
                    boolean secretAlertInvalid = true;

                    try {
                        Date lastModifiedSystemAlertLocalDate = simpleDateFormat.parse(lastModifiedSystemAlert);
                        secretAlertInvalid = false;
                        // An unparseable server date only prints a trace, since the local date
                        // already parsed and the flag below is false. Nothing is stored in that
                        // case.
                        Date lastModifiedSystemAlertServerDate = simpleDateFormat.parse(newLastSystemAlertServerDate);
                        if (lastModifiedSystemAlertServerDate.after(lastModifiedSystemAlertLocalDate)) {
                            dataSource.updateSecretAlert(newLastSystemAlertServerDate,false, agencyId);
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.SecretList);
                        }
                    } catch (ParseException e) {
                        // An unparseable local date is overwritten with the server value, flag
                        // true, so the next comparison has a parseable baseline. No broadcast is
                        // sent.
                        if (secretAlertInvalid) {
                            dataSource.updateSecretAlert(newLastSystemAlertServerDate, true, agencyId);
                        }
                        e.printStackTrace();
                    }
                }
                // Field 4 is compared case-sensitively with "True". Any other text disables the
                // secret list in DataManager and also turns off showSecretList in the stored
                // settings before saving them.
                if (lastSystemHeaderValueSplit.length >= 5) {
                    AgencySettings agencySettings = dataSource.getDBAgencySettings(DataManager.getInstance().getIdLogin());
                    if (lastSystemHeaderValueSplit[4].equals("True")) {
                        DataManager.getInstance().setAllowSecretList(true);
                    } else {
                        DataManager.getInstance().setAllowSecretList(false);
                        agencySettings.setShowSecretList(false);
                    }
                    dataSource.updateAgencySettings(agencySettings);
                }
                // Field 5 carries the tips date. It follows the same compare-then-seed pattern as
                // the secret-alert field and broadcasts TipsAndFeatures when newer.
                if (lastSystemHeaderValueSplit.length >= 6) {
                    String newTipsDateServer = lastSystemHeaderValueSplit[5].replace(" GMT", "");
                    String oldTipsDateLocal = agency.getLastTipsDate();

                    // stays true while the locally stored date could not be parsed
                    boolean tipsDateInvalid = true;

                    try {
                        Date lastModifiedTipsLocalDate = simpleDateFormat.parse(oldTipsDateLocal);
                        tipsDateInvalid = false;
                        Date lastModifiedTipsServerDate = simpleDateFormat.parse(newTipsDateServer);
                        if (lastModifiedTipsServerDate.after(lastModifiedTipsLocalDate)) {
                            dataSource.updateTips(newTipsDateServer, false, agencyId);
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.TipsAndFeatures);
                        }
                    } catch (ParseException e) {
                        if (tipsDateInvalid) {
                            dataSource.updateTips(newTipsDateServer, true, agencyId);
                        }
                        e.printStackTrace();
                    }
                }
                // Field 6 carries the features date. Unlike the other fields, it also sets the
                // Singleton features-tab flag on each successful comparison: true when newer and
                // false otherwise.
                if (lastSystemHeaderValueSplit.length >= 7) {
                    String newFeaturesDateServer = lastSystemHeaderValueSplit[6].replace(" GMT", "");
                    String oldFeaturesDateLocal = agency.getLastFeaturesDate();

                    // stays true while the locally stored date could not be parsed
                    boolean featuresDateInvalid = true;

                    try {
                        Date lastModifiedFeaturesLocalDate = simpleDateFormat.parse(oldFeaturesDateLocal);
                        featuresDateInvalid = false;
                        Date lastModifiedFeaturesServerDate = simpleDateFormat.parse(newFeaturesDateServer);
                        if (lastModifiedFeaturesServerDate.after(lastModifiedFeaturesLocalDate)) {
                            Singleton.getInstance().setFeaturesTab(true);
                            dataSource.updateFeatures(newFeaturesDateServer, false, agencyId);
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.TipsAndFeatures);
                        } else
                            Singleton.getInstance().setFeaturesTab(false);
                    } catch (ParseException e) {
                        // When either date fails to parse, the features-tab flag keeps its
                        // previous value.
                        if (featuresDateInvalid) {
                            dataSource.updateFeatures(newFeaturesDateServer, true, agencyId);
                        }
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * This method checks if the headers values parameter received from server is different from the current
     * value saved for Last-Modified-Dispatcher.
     * If it is different, uses the parameter data to create the dispatcher notification.
     *
     * @param dispatcheHeaderValue The header values parameter received from server for the Last-Modified-Dispatcher
     */
    private void newRegionalAlert(String dispatcheHeaderValue) {
        // The dispatcher header is expected as value|date, split on the pipe. Any other field
        // count is ignored.
        if (dispatcheHeaderValue != null) {
            DataSource dataSource = new DataSource(context);
            long agencyId;

            try {
                agencyId = Integer.parseInt(SharedPreferencesManager.getSubscriberId());
            } catch (NumberFormatException e) {
                System.out.println(e.toString());
                agencyId = 0;
            }

            final Agency agency = dataSource.getDecryptedAgency(agencyId);
            if (agency != null) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
                String[] regionalAlertValues = dispatcheHeaderValue.split("\\|");

                // Requires exactly two fields. For example, "A|B" sets the dispatcher to A and
                // compares B, while "A|B|C" does nothing.
                if (regionalAlertValues.length == 2) {
                    singleton = Singleton.getInstance();

                    // The dispatcher text is pushed to the Singleton even without a newer date
                    // when the stored alert is unchecked and has a non-empty date.
                    // getRegionalAlertDate is dereferenced here, so it must be non-null.
                    if (!agency.getRegionalAlertChecked() && !agency.getRegionalAlertDate().equals("")) {
                        singleton.setDispatcher(regionalAlertValues[0]);
                    }
                    String lastModifiedDispatcherServerDateString = regionalAlertValues[1].replace(" GMT", "");

                    // stays true while the locally stored date could not be parsed
                    boolean localDateInvalid = true;

                    // Local date first. Its parse failure is the only case in which the catch
                    // branch reseeds storage with the server date, flag true.
                    try {
                        Date lastModifiedDispatcherLocalDate = simpleDateFormat.parse(agency.getRegionalAlertDate());
                        localDateInvalid = false;
                        Date lastModifiedDispatcherServerDate = simpleDateFormat.parse(lastModifiedDispatcherServerDateString);
                        // A strictly newer server date updates the dispatcher text, stores the
                        // date with the flag false, and broadcasts Whiteboard.
                        if (lastModifiedDispatcherServerDate.after(lastModifiedDispatcherLocalDate)) {
                            singleton.setDispatcher(regionalAlertValues[0]);
                            dataSource.updateRegionalNoticeAlert(lastModifiedDispatcherServerDateString,false, agencyId);
                            BroadcastMessageHelper.sendNewContentAvailableBroadcast(context, true, MenuItemsEnum.Whiteboard);
                        }
                    } catch (ParseException e) {
                        if (localDateInvalid) {
                            dataSource.updateRegionalNoticeAlert(lastModifiedDispatcherServerDateString, true, agencyId);
                        }
                        e.printStackTrace();
                    }
                }
            } else {
                // No agency row: a fixed timestamp string is stored with the flag true so later
                // comparisons have a value.
                dataSource.updateRegionalNoticeAlert("Thu, 08 Sep 2016 18:05:41 GMT",true, agencyId);
            }

        }
    }

    /**
     * Shows a dialog to ask for new credentials
     */
    private void askForCredentials() {
        // Assumes context is a FragmentActivity, whose fragment manager hosts the dialog. Any
        // failure, including a failed cast, resets the flag so a later NotAcceptable can prompt
        // again.
        try { // if some thrown exception is not captured, it can close the app
            DataManager.getInstance().stopGPSTrakingService(context);
            // The flag is set only after GPS tracking has been stopped. If stopping throws, the
            // flag stays false.
            askingForCredentials = true;
            // The button order sets the indexes the click handler checks: 0 new login, 1 enter
            // password, 2 cancel.
            List<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>() {{
                add(new AppAlertDialog.Button(context.getString(R.string.password_changed_new_login_text)));
                add(new AppAlertDialog.Button(context.getString(R.string.password_changed_enter_password_text)));
                add(new AppAlertDialog.Button(context.getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
            }};

            // The message text depends on whether the app runs in apparatus mode.
            final AppAlertDialog dialog = new AppAlertDialog(context.getString(R.string.password_changed_title),
                    Tools.isApparatus() ?
                            context.getString(R.string.password_changed_apparatus_message) :
                            context.getString(R.string.password_changed_member_message),
                    buttons,
                    null,
                    null,
                    null,
                    null);
            // The handler returns null for every index. Its return value is not used in the shown
            // code.
            dialog.setOnButtonClick((buttonIndex) -> {
                // New login leaves the current session: deleteSessionBusy clears the flag and
                // restarts at the agency list.
                if(buttonIndex == 0) {
                    deleteSessionBusy();
                }else if(buttonIndex == 1){
                    // Enter password keeps the flag set while the login dialog is open. onDismiss
                    // clears it once that dialog closes.
                    showLogin();
                    dialog.dismiss();
                }else{
                    // Cancel clears the flag without any session change. GPS tracking, which was
                    // stopped above, is not restarted here.
                    askingForCredentials = false;
                }
                return null;
            });
            dialog.show(((FragmentActivity)context).getSupportFragmentManager(), "passwordChangedDialog");
        }catch (Exception ex){
            askingForCredentials = false;
            ex.printStackTrace();
        }
    }

    /**
     * Shows the login fragment and sets as listener of its dismiss event. The listener is this object. See the
     * onDismiss method
     */
    private void showLogin() {
        // Registering this instance as the dismiss listener is what eventually resets the static
        // prompt flag.
        LoginDialog loginDialog = new LoginDialog();
        loginDialog.setOnDismissListener(ServerCommunication.this);
        loginDialog.show(((FragmentActivity)context).getSupportFragmentManager(), "login_dialog");
    }

    /**
     * Clears the prompt flag and closes every activity in the task's affinity. It then launches
     * the agency list with the current login id as the deleteAgencySessionBusy extra, so that
     * screen can drop the session. Requires an Activity context.
     */
    private void deleteSessionBusy() {
        askingForCredentials = false;
        Intent intent = new Intent(context.getApplicationContext(), ListAgenciesActivity.class);
        intent.putExtra("deleteAgencySessionBusy", Tools.getCurrentAgencySettings(context).getIdLogin());
        ((Activity)context).finishAffinity();
        // Started after finishAffinity, using the same activity context. The intent targets the
        // application context's package.
        context.startActivity(intent);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Fires for the login dialog only, because showLogin registers this listener there.
        askingForCredentials = false;
    }

    @Override
    public void onRequestFinished(HTTPRequestResponse result) {
        // The mapping from status code to result also depends on the method, so the same status
        // code can mean different results for different calls.
        RequestResult requestResult = RequestResult.getResult(result.getStatusCode(), method);

        // Error branches that only set the error text leave this empty response in place. The
        // listener then gets a ServerResponse with no method or body.
        ServerResponse response = new ServerResponse();
        switch (requestResult) {
            case RequestResultSuccess:
                // The profile check runs on every success. The alert, dispatcher and content
                // checks below run only while AlertListFragment.makeRequest is true.
                checkMemberDeviceProfileUpdate(result.getFirstHeaderValue("Last-Modified-Device-Profile"));
                if(AlertListFragment.makeRequest){
                    newSystemAlert(result.getFirstHeaderValue("Last-System-Alert"));
                    newRegionalAlert(result.getFirstHeaderValue("Last-Modified-Dispatcher"));
                    newSystemAlertAndAnnouncement(result.getFirstHeaderValue("Last-Content-Update"));
                }
                // Success carries the body and a null error message. Failure responses below carry
                // a null body and the error message.
                response = new ServerResponse(
                        method,
                        requestType,
                        result.getStatusCode(),
                        result.getResponseString(),
                        null);
                break;
            case RequestResultUnavailable:
                error = "Service Unavailable";
                break;
            case RequestResultUnexpected:
                error = "Unexpected server error. Please try again";
                break;
            case RequestResultNotFound:
                // For the gateway, NotFound is returned to the listener with its error message.
                // For other APIs the case falls through, and Conflict's handling produces the same
                // kind of response.
                if(apiToUse == RequestApi.ApiGateway) {
                    response = new ServerResponse(
                            method,
                            requestType,
                            result.getStatusCode(),
                            null,
                            result.getErrorMessage());
                    break;
                }
            // Conflict and NotAcceptable pass the error message on without a toast. NotAcceptable
            // also triggers the credentials prompt in notifyListener.
            case RequestResultConflict:
            case RequestResultNotAcceptable:
                response = new ServerResponse(
                        method,
                        requestType,
                        result.getStatusCode(),
                        null,
                        result.getErrorMessage());
                break;
            case RequestResultAgencySuspended:
                error = "The agency is suspended. Please contact the administrator.";
                break;
            // For the forgot-password call, the response body is parsed as a JsonMessage and its
            // message becomes the toast. The token call gets its error passed through instead, and
            // every other call gets a generic permissions message.
            case RequestResultUnauthorized:
                if (method == ServerMethod.FORGOT_PASSWORD) {
                    error = new Gson().fromJson(result.getResponseString(), JsonMessage.class).getMessage();
                } else if(method == ServerMethod.TOKEN) {
                    response = new ServerResponse(
                        method,
                        requestType,
                        result.getStatusCode(),
                        null,
                        result.getErrorMessage());
                }else {
                    error = "You do not have permissions to execute this operation. Please contact your agency administrator";
                }
                break;
            // For any other result, the two credential-recovery calls and SAVE_NFIRS receive the
            // status code and error message. All other calls get a generic connection error toast.
            default:
                if (method == ServerMethod.RECOVER_CREDENTIALS_REQUEST_CODE ||
                    method == ServerMethod.RECOVER_CREDENTIALS_VALIDATE_CODE ||
                    method == ServerMethod.SAVE_NFIRS) {
                    response = new ServerResponse(
                            method,
                            requestType,
                            result.getStatusCode(),
                            null,
                            result.getErrorMessage());
                } else {
                    error = "Error while connecting to the server";
                }
                break;
        }

        // The single exit point, so toast, credentials prompt and listener notification happen in
        // that order for every result.
        notifyListener(response);
    }

    /**
     * Uploads files to a server
     * @param parameters  Map that contains the values to send along with the files
     * @param documents   The list of Files to upload
     */
    public void uploadFiles(Map<String, String> parameters, List<File> documents) {
        // Always uses the Api base and Token authorization, whatever apiToUse holds. It skips the
        // connectivity check and the profile headers.
        String url = InterfaceIaR.serverConfig.getApiUrl();
        url = url + methodUrl;
        Map<String, String> header = new HashMap<>();
        // Uploads use a longer timeout than TIMEOUT_LIMIT.
        int timeout = 60000;

        header.put("Version", Tools.getVersion(context));
        header.put("Authorization", "Token " + SharedPreferencesManager.getToken());

        // The callback builds the response from the raw result, including body and error message
        // together, and does not go through RequestResult mapping or notifyListener.
        HTTPRequestManager httpRequestManager = new HTTPRequestManager(url, requestType.getValue(), jsonBody, header, timeout,
                result -> {
                    ServerResponse response = new ServerResponse(this.method, requestType, result.getStatusCode(), result.getResponseString(), result.getErrorMessage());
                    // Called without a null check, so uploads need a non-null listener.
                    this.listener.onServerRequestFinished(response);
                });
        // The parameters and files are handed to HTTPRequestManager's upload routine. jsonBody
        // from the constructor is also passed to the manager.
        httpRequestManager.uploadFiles(parameters, documents);
    }

    /**
     * Same URL, header and callback handling as uploadFiles, but uses HTTPRequestManager's
     * incident-feedback multipart request with the screenshot files.
     */
    public void sendIncidentMapFeedback(Map<String, String> parameters, List<File> screenshotList) {
        String url = InterfaceIaR.serverConfig.getApiUrl();
        url = url + methodUrl;
        Map<String, String> header = new HashMap<>();
        int timeout = 60000;
        header.put("Version", Tools.getVersion(context));
        header.put("Authorization", "Token " + SharedPreferencesManager.getToken());
        // Like uploadFiles, the listener is invoked directly, so it must be non-null, and no error
        // toast or credentials prompt is produced.
        HTTPRequestManager httpRequestManager = new HTTPRequestManager(url, requestType.getValue(), jsonBody, header, timeout,
                result -> {
                    ServerResponse response = new ServerResponse(this.method, requestType, result.getStatusCode(), result.getResponseString(), result.getErrorMessage());
                    this.listener.onServerRequestFinished(response);
                });
        httpRequestManager.performIncidentFeedbackMultiPartRequest(parameters, screenshotList);
    }


    /**
     * Static, so it needs no instance and no ServerMethod. The caller supplies the full URL, and
     * the form fields are sent instead of a JSON body.
     */
    public static void executeFormUrlEncodedRequest(String url, HttpType requestType, Map<String, String> headers, Map<String, String> data,
                                                    ServerResponseListener listener){

        // Caller headers are copied after the default one. A caller-supplied Version header
        // therefore replaces the fixed value.
        Map<String, String> header = new HashMap<>();
        int timeout = TIMEOUT_LIMIT;

        header.put("Version", "2.9.2");
        // A null headers map is allowed and just sends the default header.
        if(headers != null)
            for(String key : headers.keySet())
                header.put(key, headers.get(key));

        // The timeout matches execute. The body argument is null because the data map is encoded
        // by executeFormUrlEncodedRequest.
        HTTPRequestManager httpRequestManager = new HTTPRequestManager(url, requestType.getValue(), null, header, timeout,
                result -> {
                    // The response has a null method, since this path is not bound to a
                    // ServerMethod. Listeners must not rely on getting one.
                    ServerResponse response = new ServerResponse(null, requestType, result.getStatusCode(), result.getResponseString(), result.getErrorMessage());
                    listener.onServerRequestFinished(response);
                });
        httpRequestManager.executeFormUrlEncodedRequest(data);
    }
}

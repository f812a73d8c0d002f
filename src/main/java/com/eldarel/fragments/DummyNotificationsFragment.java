/*
 * A screen where the user triggers test notifications, each through a different backend. Outbound
 * and dispatch tests are REST posts through ServerCommunication, whose reply comes back to
 * onServerRequestFinished. Audio alert and pre-alert tests go through the Apollo client, and
 * digital alert and structured incident tests go through request helpers. onCreate loads the
 * agency, its settings and the stored device token, which every send method reads later. Each send
 * shows a progress dialog that its own reply path hides. The digital alert button stays visible
 * only after two lookups succeed: subscriber preferences, then alert types.
 */
package com.eldarel.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.apollographql.apollo3.ApolloClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.DummyDigitalAlertData;
import com.eldarel.beans.DummyNotificationPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.beans.structuredincident.DummyStructuredIncidentNotificationData;
import com.eldarel.database.DataSource;
import com.eldarel.enums.DigitalAlertEventType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.DigitalAlertRequests;
import com.eldarel.requests.IncidentRequests;
import com.eldarel.requests.TTDRequests;
import com.eldarel.ui.appbutton.AppButton;

import java.util.ArrayList;
import java.util.List;

public class DummyNotificationsFragment extends BaseFragment implements ServerResponseListener {

    View view;
    private Agency agency;
    private AgencySettings agencySettings;
    private AppButton sendOutboundButton;
    private AppButton sendDispatchButton;
    private AppButton sendAlertButton;
    private AppButton sendPreAlertButton;
    private AppButton sendDigitalAlertButton;
    private AppButton sendStructuredIncidentButton;

    private TextView helpGuide;
    /**
     * Read once in onCreate from "MyPreferences". When no token is stored it is the empty string,
     * and that value is still placed in every test request.
     */
    private String deviceToken;
    private DataSource ds;
    private ApolloClient apolloClient;

    @Override public void onCreate(Bundle savedInstanceState) {
        FirebaseAnalytics.getInstance(requireContext())
            .setCurrentScreen(requireActivity(), this.getClass().getSimpleName(),
                this.getClass().getSimpleName());
        ds = new DataSource(getActivity());
        // Both lookups use the current login id. The agency supplies the short name and id login,
        // and the settings supply ringtones and the digital alert flag.
        agency = ds.getDecryptedAgency(DataManager.getInstance().getIdLogin());
        agencySettings = ds.getDBAgencySettings(DataManager.getInstance().getIdLogin());

        SharedPreferences pref = requireActivity().getApplicationContext()
            .getSharedPreferences("MyPreferences", Context.MODE_PRIVATE);
        deviceToken = pref.getString("deviceToken", "");
        super.onCreate(savedInstanceState);

        // Used only by the audio alert and pre-alert path.
        apolloClient = ((MyApp) getActivity().getApplication()).getApolloClient();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dummy_notifications_layout, container, false);

        sendOutboundButton = view.findViewById(R.id.send_outbound_button);
        sendDispatchButton = view.findViewById(R.id.send_dispatch_button);
        sendAlertButton = view.findViewById(R.id.send_alert_button);
        sendPreAlertButton = view.findViewById(R.id.send_preAlert_button);
        sendDigitalAlertButton = view.findViewById(R.id.send_digitalAlert_button);
        sendStructuredIncidentButton = view.findViewById(R.id.send_structured_incident_push);
        helpGuide = (TextView) view.findViewById(R.id.help_guide_tv);

        // The layout may not contain this view. Setting LinkMovementMethod makes any links in its
        // text respond to taps.
        if (helpGuide != null) {
            helpGuide.setMovementMethod(LinkMovementMethod.getInstance());
        }
        sendOutboundButton.setButtonTitle(getString(R.string.test_outbound_message_option));
        sendOutboundButton.setOnClickListener((v) -> {
            sendDummyNotification("testOutboundMessage");
        });

        sendDispatchButton.setButtonTitle(getString(R.string.test_dispatch_option));
        sendDispatchButton.setOnClickListener((v) -> {
            sendDummyNotification("testDispatch");
        });

        sendAlertButton.setButtonTitle(getString(R.string.test_audio_alert_option));
        sendAlertButton.setOnClickListener((v) -> {
            // The alert button passes type 0 and the pre-alert button passes 1. The value goes
            // unchanged to TTDRequests.sendTestNotification.
            sendTTDDummyNotification(0);
        });

        sendPreAlertButton.setButtonTitle(getString(R.string.test_pre_alert_option));
        sendPreAlertButton.setOnClickListener((v) -> {
            sendTTDDummyNotification(1);
        });

        sendDigitalAlertButton.setButtonTitle(
            getString(R.string.digital_alert_test_notifications));
        sendDigitalAlertButton.setOnClickListener((v) -> {
            // Always sends this one event type, whichever types the user is subscribed to.
            sendDummyDigitalAlert(DigitalAlertEventType.TRAIN_DERAILMENT_NS.getValue());
        });

        sendStructuredIncidentButton.setButtonTitle(
            getString(R.string.structured_incident_test_notifications));
        sendStructuredIncidentButton.setOnClickListener((v) -> {
            sendDummyStructuredIncidentAlert();
        });

        // Only the listeners are attached above, so visibility decides whether these two tests can
        // be reached at all.
        if (DataManager.getInstance().isTTDSettingsAllowed()) {
            sendAlertButton.setVisibility(View.VISIBLE);
            sendPreAlertButton.setVisibility(View.VISIBLE);
        } else {
            sendAlertButton.setVisibility(View.GONE);
            sendPreAlertButton.setVisibility(View.GONE);
        }

        showProgressDialog(); // hidden in the digital alert callbacks below
        // Collects the event types whose entry is enabled. For example, types A (enabled) and B
        // (disabled) yield [A], which is passed on. An empty list hides the button and the dialog
        // here. Otherwise the dialog stays up until the callback in fetchDigitalAlertsTypesData
        // hides it.
        ds.getDigitalAlertsSubscriberPreferences(
            DataManager.getInstance().getIdLogin(), true,
            result -> {
                List<String> subscribedEventTypes = new ArrayList<>();
                for (int i = 0; i < result.getTypes().size(); i++) {
                    if (result.getTypes().get(i).getEnabled()) {
                        subscribedEventTypes.add(result.getTypes().get(i).getEventType());
                    }
                }
                if (subscribedEventTypes.isEmpty()) {
                    hideProgressDialog();
                    sendDigitalAlertButton.setVisibility(View.GONE);
                    return null;
                }
                fetchDigitalAlertsTypesData(subscribedEventTypes);
                return null;
            });

        return view;
    }

    private void sendDummyNotification(final String eventname) {
        // The member and subscriber ids are stored as strings and parsed with Long.valueOf. A
        // non-numeric value throws NumberFormatException before the dialog is shown.
        DummyNotificationPost dummyNotificationPost =
            new DummyNotificationPost(
                Long.valueOf(SharedPreferencesManager.getMemberId()),
                Long.valueOf(SharedPreferencesManager.getSubscriberId()), deviceToken,
                agency.getShortName(), eventname);
        showProgressDialog();
        // Posts the JSON form of the object with this fragment as listener. The reply arrives in
        // onServerRequestFinished, which hides the dialog.
        new ServerCommunication(getActivity(), this, HttpType.Post,
            ServerMethod.DUMMY_NOTIFICATIONS, null,
            Tools.getJsonFromObject(dummyNotificationPost), false).execute();
    }

    private void sendTTDDummyNotification(final int notificationType) {
        showProgressDialog();
        // Here the member id is parsed as an int, while the other test paths parse it as a long.
        // The callback receives a boolean.
        TTDRequests.sendTestNotification(apolloClient,
            Integer.parseInt(SharedPreferencesManager.getMemberId()), notificationType,
            deviceToken, (result) -> {
                hideProgressDialog();

                // true produces the toast "Success"; false produces "Error".
                String message = result ?
                    "Success" :
                    "Error";
                UIMessagesManager.showToast(requireActivity(), message,
                    UIMessagesManager.ToastDuration.LONG);

                return null;
            });
    }

    private void sendDummyStructuredIncidentAlert() {
        showProgressDialog();
        // The agency name comes from DataManager, not from the agency field. The ringtone comes
        // from the settings loaded in onCreate.
        DummyStructuredIncidentNotificationData dummyStructuredIncidentNotificationPost =
            new DummyStructuredIncidentNotificationData(deviceToken,
                Long.valueOf(SharedPreferencesManager.getMemberId()),
                SharedPreferencesManager.getUserType(),
                Long.valueOf(SharedPreferencesManager.getSubscriberId()),
                DataManager.getInstance().getAgencyName(),
                agencySettings.getIncidentRingtone(), 1);

        // The success value is not inspected, so only the dialog is hidden and no toast appears.
        IncidentRequests.createNewDummyStructuredIncidentNotification(requireContext(),
            DataManager.getInstance().getIdLogin(), dummyStructuredIncidentNotificationPost,
            (success) -> {
                hideProgressDialog();
                return null;
            });
    }

    private void sendDummyDigitalAlert(final String eventType) {
        // The flag is a string compared case-sensitively with "true". Any other value, such as
        // "True" or "false", shows the no-permission toast and sends nothing.
        if (agencySettings.getDigitalAlertEnabled().equals("true")) {
            showProgressDialog();
            DummyDigitalAlertData dummyDigitalAlertData =
                new DummyDigitalAlertData(deviceToken,
                    Long.valueOf(SharedPreferencesManager.getMemberId()),
                    Long.valueOf(SharedPreferencesManager.getSubscriberId()),
                    SharedPreferencesManager.getUserType(),
                    DataManager.getInstance().getAgencyName(), eventType,
                    agencySettings.getDigitalAlertRingtone(), 1);

            DigitalAlertRequests.createNewDummyDigitalAlert(requireContext(),
                dummyDigitalAlertData, (success) -> {
                    hideProgressDialog();
                    return null;
                });
        } else {
            UIMessagesManager.showToast(requireContext(),
                getString(R.string.test_digital_alerts_no_permission_txt),
                UIMessagesManager.ToastDuration.LONG);
        }
    }

    private void fetchDigitalAlertsTypesData(List<String> subscribedEventTypes) {
        // Uses the id login of the agency loaded in onCreate and only the event types the user has
        // enabled.
        DigitalAlertRequests.getDigitalAlertTypes(requireContext(), agency.getIdLogin(),
            subscribedEventTypes, true, result -> {
                // The button stays visible only for a non-null, non-empty result. For example,
                // subscribed types [A] with an empty lookup result hide the button.
                boolean showButtons = (result != null && !result.isEmpty());

                hideProgressDialog();
                sendDigitalAlertButton.setVisibility(
                    showButtons ?
                        View.VISIBLE :
                        View.GONE);
                return null;
            });
    }

    /**
     * Receives only the replies to the posts from sendDummyNotification. A successful reply shows
     * "Success"; a failed reply shows no message.
     */
    @Override public void onServerRequestFinished(ServerResponse serverResponse) {
        if (serverResponse.isSuccessful()) {
            UIMessagesManager.showToast(requireActivity(), "Success",
                UIMessagesManager.ToastDuration.LONG);
        }

        // Runs for both outcomes, so the dialog from sendDummyNotification is hidden whenever a
        // reply arrives.
        hideProgressDialog();
    }
}

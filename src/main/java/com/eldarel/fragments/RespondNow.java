/*
 * A fragment that shows a row of action buttons (a map or custom left button, a close button, a
 * call button and a respond button) and runs the respond flow. Fragment arguments, styled XML
 * attributes and saved instance state decide which buttons show and what they say. Phone numbers
 * and response codes are read from the DataManager cache; when they are missing they are fetched
 * through ServerCommunication, and the answer arrives in onServerRequestFinished, which goes on to
 * setPhone or showRespondDialog. Choices made in the dialogs come back through the callbacks that
 * initAlertListeners registers in onCreate, keyed by the dialog identifiers, and lead to makeCall
 * or sendResponse. A response that is sent successfully starts incident tracking through
 * DataManager.
 */
package com.eldarel.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.beans.IncidentTrackingInformation;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Subscriber;
import com.eldarel.beans.Tools;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.RespondNowBinding;
import com.eldarel.listeners.RespondNowControlActionsListener;
import com.eldarel.listeners.RespondNowIncidentsControlActionsListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.ResponderRequests;
import com.eldarel.services.FireBaseAnalyticsSender;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.appbutton.AppButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public class RespondNow extends Fragment implements ServerResponseListener {

    /**
     * Bundle keys. The left text, right text and show-phone keys name both a fragment argument and
     * a saved-state entry, so after recreation the saved copy replaces the argument value.
     */
    private static final String LEFT_BUTTON_TEXT_KEY = "leftButtonText";
    private static final String RIGHT_BUTTON_TEXT_KEY = "rightButtonText";
    private static final String SHOW_PHONE_KEY = "showPhone";
    private static final String SELECTED_RESPONSE_CODE = "selectedResponseCode";
    private static final String TWO_BUTTONS_ENABLED = "twoButtonsEnabled";
    private static final String REDIRECT_TO_RESPOND_NOW_FRAGMENT = "openRespondNowFragment";
    /**
     * Each identifier is passed to AppAlertDialog both as the dialog's id and as its show tag;
     * initAlertListeners compares the callback identifier against these to tell which dialog
     * produced a choice.
     */
    public static final String respondNowDialogIdentifier = "respondNowDialog";
    public static final String choosePhoneNumberDialogIdentifier = "choosePhoneNumberDialog";
    public static final String phonePermissionDialogIdentifier = "phonePermissionDialog";

    private DataManager dataManager;
    private String phoneNumber;
    private String secondaryPhoneNumber;
    private AppButton phoneButton;
    private AppButton rightButton;
    private ArrayList<ResponseCode> responses;
    private String leftButtonText;
    private String rightButtonText;
    private String respondTo;
    private String incidentCallerPhone;
    private boolean showPhone;
    private boolean twoButtonsEnabled;
    private boolean disableMap;
    /**
     * Index into responses of the last chosen response, or -1 when none is chosen; it is used to
     * clear the previous item's selected flag before the new one is marked.
     */
    private int selectedResponseCode;
    private RespondNowControlActionsListener listener;
    private RespondNowIncidentsControlActionsListener incidentsListener;
    private BaseFragment parentFragment;
    /**
     * Set only in onCreate, from whether the cached list is non-empty; the right button uses it to
     * decide between fetching codes first and showing the dialog directly.
     */
    private boolean responsesDownloaded;
    /**
     * Chooses which analytics event is sent when a response is picked; FROM_NONE sends none.
     */
    private FireBaseAnalyticsEnums.OpenFromToRespond openFrom = FireBaseAnalyticsEnums.OpenFromToRespond.FROM_NONE;
    private Long incidentId;
    private boolean openRespondNowFragment;


    private boolean hasPhonePermission = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog callbacks are registered on every creation, including a restore, so choices
        // from dialogs shown with this fragment reach the handlers in initAlertListeners.
        initAlertListeners();
        if (getArguments() != null) {
            twoButtonsEnabled = getArguments().getBoolean(TWO_BUTTONS_ENABLED);
            disableMap = getArguments().getBoolean("disableMap");
            showPhone = getArguments().getBoolean(SHOW_PHONE_KEY);
            leftButtonText = getArguments().getString(LEFT_BUTTON_TEXT_KEY);
            incidentCallerPhone = getArguments().getString("incidentCallerPhone");
            // Bundle.getLong returns 0 when the key is absent, so incidentId is 0 rather than null
            // whenever arguments exist without an incident.
            incidentId = getArguments().getLong("incidentId");
            rightButtonText = getArguments().getString(RIGHT_BUTTON_TEXT_KEY);
            openRespondNowFragment = getArguments().getBoolean(REDIRECT_TO_RESPOND_NOW_FRAGMENT);
            openFrom = (FireBaseAnalyticsEnums.OpenFromToRespond) getArguments().getSerializable("openToResponseFrom");
        }
        dataManager = DataManager.getInstance();
        phoneNumber = dataManager.getPhoneNumber();
        secondaryPhoneNumber = dataManager.getSecondaryPhoneNumber();

        responses = dataManager.getResponseCodes();
        responsesDownloaded = responses != null && responses.size() > 0;
        // A fresh start has no chosen response, and any selected flags left on the cached response
        // codes are cleared so no earlier choice shows as selected.
        if (savedInstanceState == null) {
            selectedResponseCode = -1;
            dataManager.cleanResponseCodeSelection();
        } else {
            // On restore, the button texts, the phone flag and the chosen index come from the
            // saved state; twoButtonsEnabled, disableMap and the other argument values keep what
            // was read above.
            selectedResponseCode = savedInstanceState.getInt(SELECTED_RESPONSE_CODE);
            leftButtonText = savedInstanceState.getString(LEFT_BUTTON_TEXT_KEY);
            rightButtonText = savedInstanceState.getString(RIGHT_BUTTON_TEXT_KEY);
            showPhone = savedInstanceState.getBoolean(SHOW_PHONE_KEY);
            if (getArguments() != null)
                openRespondNowFragment = getArguments().getBoolean(REDIRECT_TO_RESPOND_NOW_FRAGMENT);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RespondNowBinding binding = DataBindingUtil.inflate(inflater, R.layout.respond_now, container, false);

        View view = binding.getRoot();


        AppButton leftButton = view.findViewById(R.id.leftButton);

        // With a custom left text the button simply reports to the listener; the close button
        // keeps its layout defaults in this branch.
        if (leftButtonText != null) {
            leftButton.setButtonTitle(leftButtonText);
            leftButton.setOnClickListener(v -> {
                if (listener != null) listener.leftButtonPressed();
            });
        } else {
            leftButton.setButtonTitle(getString(R.string.notification_action_map));
            leftButton.setButtonIconLeft(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_mnu_mapping, null));
            // The default map button shows only in two-button mode with the map enabled, e.g.
            // twoButtonsEnabled true and disableMap true gives GONE.
            leftButton.setVisibility(twoButtonsEnabled && !disableMap ? View.VISIBLE : View.GONE);
            leftButton.setOnClickListener(v -> {
                if (!twoButtonsEnabled) {
                    if (listener != null) listener.leftButtonPressed();
                } else {
                    if (incidentsListener != null) incidentsListener.leftButtonPressed();
                }
            });
            AppButton leftButton2 = view.findViewById(R.id.leftButton2);
            leftButton2.setButtonTitle(getString(R.string.close));
            leftButton2.setButtonIconLeft(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_mnu_dashboard, null));
            // The close button shows only in two-button mode and reports to incidentsListener.
            leftButton2.setVisibility(twoButtonsEnabled ? View.VISIBLE : View.GONE);
            leftButton2.setOnClickListener(view1 -> incidentsListener.leftButton2Pressed());
        }

        phoneButton = view.findViewById(R.id.phoneButton);
        phoneButton.setVisibility(showPhone ? View.VISIBLE : View.GONE);
        // Both non-empty branches show the call button at once. When neither number is cached, the
        // subscriber is fetched, and setPhone is called later from onServerRequestFinished.
        if (showPhone) {
            if (phoneNumber != null && phoneNumber.length() > 0) {
                setPhone();
            } else if (secondaryPhoneNumber != null && secondaryPhoneNumber.length() > 0) {
                setPhone();
            } else getPhoneNumber();

        }

        rightButton = view.findViewById(R.id.rightButton);
        // Without a right text the button is hidden and given an empty title.
        rightButton.setVisibility(rightButtonText == null ? View.GONE : View.VISIBLE);
        rightButton.setButtonTitle(rightButtonText == null ? "" : rightButtonText);
        rightButton.setOnClickListener(v -> {
            // When redirecting is requested and responder linking is allowed, the full respond
            // section is opened instead of the dialog in this fragment.
            if (openRespondNowFragment && dataManager.isAllowLinkingResponders()) {
                startActivity(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPOND_NOW));
                return;
            }
            // response codes are fetched on first use, then the selection dialog is shown
            if (!responsesDownloaded) getResponseCodes();
            else showRespondDialog();
        });
        // Up to four buttons share a phone's width: narrow side padding keeps each word on one line.
        for (int id : new int[]{R.id.leftButton, R.id.leftButton2, R.id.phoneButton, R.id.rightButton}) {
            ((AppButton) view.findViewById(id)).setHorizontalPadding(Tools.getPixelsFromDp(4, requireContext()));
        }

        return view;
    }

    @Override
    public void onInflate(Activity activity, AttributeSet attrs, Bundle savedInstanceState) {
        super.onInflate(activity, attrs, savedInstanceState);
        // Reads attributes 0, 1 and 2 of the RespondNow styleable. onInflate runs before onCreate,
        // so non-null arguments or saved state replace these values there.
        TypedArray typedArray = activity.obtainStyledAttributes(attrs, R.styleable.RespondNow);
        leftButtonText = typedArray.getString(0);
        rightButtonText = typedArray.getString(1);
        showPhone = typedArray.getBoolean(2, false);
        typedArray.recycle();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the texts, the phone flag and the chosen index are saved; the other fields are
        // rebuilt from arguments and the DataManager cache in onCreate.
        super.onSaveInstanceState(outState);
        outState.putInt(SELECTED_RESPONSE_CODE, selectedResponseCode);
        outState.putString(LEFT_BUTTON_TEXT_KEY, leftButtonText);
        outState.putString(RIGHT_BUTTON_TEXT_KEY, rightButtonText);
        outState.putBoolean(SHOW_PHONE_KEY, showPhone);
    }

    public void setParentFragment(BaseFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    public void setListener(RespondNowControlActionsListener listener) {
        this.listener = listener;
    }

    public void setIncidentsListener(RespondNowIncidentsControlActionsListener incidentsListener) {
        this.incidentsListener = incidentsListener;
    }

    /**
     * Sets up the call button. Spaces are stripped first, e.g. "555 123 4567" becomes
     * "5551234567". The click then picks a path: with both numbers non-empty it shows a chooser of
     * the two numbers formatted for the default locale's country, item 0 being the primary;
     * otherwise it calls the primary if it is non-empty, else the secondary.
     */
    private void setPhone() {
        phoneButton.setButtonTitle(getString(R.string.call));
        phoneButton.setButtonIconLeft(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_phone, null));
        if (phoneNumber != null) phoneNumber = phoneNumber.replaceAll(" ", "");
        if (secondaryPhoneNumber != null)
            secondaryPhoneNumber = secondaryPhoneNumber.replaceAll(" ", "");
        phoneButton.setOnClickListener(v -> {
            if (secondaryPhoneNumber != null && !secondaryPhoneNumber.isEmpty() && phoneNumber != null && !phoneNumber.isEmpty()) {
                String[] items = new String[]{
                        PhoneNumberUtils.formatNumber(phoneNumber, Locale.getDefault().getCountry()),
                        PhoneNumberUtils.formatNumber(secondaryPhoneNumber, Locale.getDefault().getCountry())
                };
                new AppAlertDialog(getString(R.string.choose_phone_number_dialog_title), null, null, null, Arrays.asList(items), null, null, true, false, choosePhoneNumberDialogIdentifier).show(RespondNow.this, choosePhoneNumberDialogIdentifier);
            } else if (phoneNumber != null && !phoneNumber.isEmpty()) {
                makeCall(phoneNumber);
            } else {
                makeCall(secondaryPhoneNumber);
            }
        });
    }

    private void makeCall(String phoneNumber) {
        // Dexter checks CALL_PHONE before dialing. If granted, an ACTION_CALL intent with a "tel:"
        // URI is started. A permanent denial opens the settings dialog; an ordinary denial does
        // nothing further. When a rationale would be shown, the request simply continues without
        // one.
        Dexter.withActivity(getActivity()).withPermission(Manifest.permission.CALL_PHONE).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                hasPhonePermission = true;
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                hasPhonePermission = false;
                if (response.isPermanentlyDenied()) showSettingsDialog();
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                token.continuePermissionRequest();
            }
        }).check();
    }

    private void getPhoneNumber() {
        // A GET for the subscriber identified by the id stored in SharedPreferencesManager; the
        // result returns to onServerRequestFinished tagged with ServerMethod.SUBSCRIBER.
        ServerCommunication conn = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.SUBSCRIBER, new Object[]{SharedPreferencesManager.getSubscriberId()}, null);
        conn.execute();
    }

    private void getResponseCodes() {
        // A GET for the response codes of the stored subscriber; the result returns to
        // onServerRequestFinished tagged with ServerMethod.RESPONSE_CODES.
        ServerCommunication conn = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.RESPONSE_CODES, new Object[]{SharedPreferencesManager.getSubscriberId()}, null);
        conn.execute();
    }

    /**
     * Sends the chosen response's keyentry, or null when there is no response. The incident id is
     * attached only when responder linking is allowed and an incidentsListener is set. The
     * callback hides the progress dialog; on success it shows a toast while attached, notifies the
     * listener, and starts tracking with the incident id, the keyentry stored in respondTo and the
     * caller phone.
     */
    public void sendResponse(ResponseCode selectedResponse) {
        parentFragment.showProgressDialog();
        ResponderRequests.sendResponse(requireContext(), selectedResponse != null ? selectedResponse.getKeyentry() : null, dataManager.isAllowLinkingResponders() && incidentsListener != null ? incidentId : null, sent -> {
            if (parentFragment != null) {
                parentFragment.hideProgressDialog();
            }
            if (sent) {
                if (getActivity() != null)
                    UIMessagesManager.showToast(requireActivity(), getString(R.string.response_sent), UIMessagesManager.ToastDuration.LONG);
                if (listener != null) listener.onResponseSent();
                IncidentTrackingInformation trackingInformation = new IncidentTrackingInformation();
                trackingInformation.setIncidentId(incidentId);
                trackingInformation.setRespondTo(respondTo);
                // The caller phone is read again from the arguments at send time, so tracking uses
                // the value the fragment was created with.
                if (getArguments() != null)
                    incidentCallerPhone = getArguments().getString("incidentCallerPhone");
                trackingInformation.setCallerPhoneNumber(incidentCallerPhone);
                dataManager.startTracking(requireActivity(), true, trackingInformation);
            }
            return null;
        });
    }

    @Override
    public void onServerRequestFinished(ServerResponse result) {
        // Only successful results are handled; the request's ServerMethod tells which of the two
        // fetches this result answers.
        if (result.isSuccessful()) {
            if (result.getMethod() == ServerMethod.SUBSCRIBER) {
                Subscriber subscriber = Tools.getObjectFromJson(result.getResponseString(), Subscriber.class);
                phoneNumber = subscriber.getAssignedphone();
                secondaryPhoneNumber = subscriber.getAdditionalAssignedPhone();
                // Caching both numbers in DataManager lets later instances call setPhone without
                // fetching the subscriber again.
                dataManager.setPhoneNumber(phoneNumber);
                dataManager.setSecondaryPhoneNumber(secondaryPhoneNumber);
                setPhone();
            } else if (result.getMethod() == ServerMethod.RESPONSE_CODES) {
                // A null parse gives an empty list, which is still cached, and the dialog is still
                // shown.
                ResponseCode[] codes = Tools.getObjectFromJson(result.getResponseString(), ResponseCode[].class);
                if (codes != null) responses = new ArrayList<>(Arrays.asList(codes));
                else responses = new ArrayList<>();
                dataManager.setResponseCodes(responses);
              showRespondDialog();

            }
        }
    }

    /**
     * Lists the response titles. Picking an item sends the analytics event for the place the
     * fragment was opened from, and records the picked keyentry in respondTo for the tracking data
     * built in sendResponse. Incident detail and its TTD variant use the same tracker with null
     * and false.
     */
    private void showRespondDialog() {
        String[] items = getResponseTitles();
        if (items != null) {
            new AppAlertDialog(getString(R.string.response_status), null, null, null, Arrays.asList(items), i -> {
                if (openFrom != FireBaseAnalyticsEnums.OpenFromToRespond.FROM_NONE) {
                    if (openFrom == FireBaseAnalyticsEnums.OpenFromToRespond.FROM_DASHBOARD) {
                        FireBaseAnalyticsSender.trackRespondNowFromDashBoard(requireContext(), null);
                    } else if (openFrom == FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL) {
                        FireBaseAnalyticsSender.trackRespondNowFromIncidentDetail(requireContext(), null);
                    } else if (openFrom == FireBaseAnalyticsEnums.OpenFromToRespond.FROM_MAP) {
                        FireBaseAnalyticsSender.trackRespondNowFromMap(requireContext(), null);
                    } else if (openFrom == FireBaseAnalyticsEnums.OpenFromToRespond.FROM_INCIDENT_DETAIL_TTD) {
                        FireBaseAnalyticsSender.trackRespondNowFromIncidentDetail(requireContext(), false);
                    }
                }

                respondTo = responses.get(i).getKeyentry();
                return null;
            }, null, true, false, respondNowDialogIdentifier).show(this, respondNowDialogIdentifier);
        }
    }

    private String[] getResponseTitles() {
        if (responses != null) {
            String[] responseTitles = new String[responses.size()];
            // The default response id is stored as a string and parsed here. For example, with
            // default "7", a response with id 7 and keyentry "Responding" is listed as "Responding
            // (Your default)".
            long defaultResponseId = Long.parseLong(dataManager.getDefaultRespondNow());
            for (int i = 0; i < responses.size(); i++) {
                responseTitles[i] = responses.get(i).getId() == defaultResponseId ? responses.get(i).getKeyentry() + " (Your default)" : responses.get(i).getKeyentry();
            }
            return responseTitles;
        }
        return null;
    }

    private void showSettingsDialog() {
        // Button index 0 is Cancel and index 1 is Go to settings; initAlertListeners opens
        // settings only for index 1 of this dialog.
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
        buttons.add(new AppAlertDialog.Button(getString(R.string.go_to_settings)));
        new AppAlertDialog(getString(R.string.request_phone_call_permissions_dialog_title),
                getString(R.string.request_phone_call_permissions_dialog_message),
                buttons, null, null, null, null, true, false, phonePermissionDialogIdentifier)
                .show(RespondNow.this, phonePermissionDialogIdentifier);
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Opens this app's own details page in system settings, where a permanently denied
        // permission can be granted again.
        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        startActivityForResult(intent, 101);
    }

    private void initAlertListeners() {
        // The first callback handles button presses and acts only on the permission dialog's
        // second button. The second handles list picks. For the respond dialog it clears the
        // previous item's flag, marks the new one, stores its index and sends it. For the phone
        // chooser, index 0 calls the primary number and any other index the secondary, matching
        // the item order built in setPhone.
        AppAlertDialog.setActionListeners(this, (identifier, buttonIndex) -> {
            if (phonePermissionDialogIdentifier.equals(identifier) && buttonIndex == 1) {
                openSettings();
            }
            return null;
        }, (identifier, responseIndex) -> {
            if (respondNowDialogIdentifier.equals(identifier)) {
                if (selectedResponseCode >= 0) responses.get(selectedResponseCode).setSelected(false);
                responses.get(responseIndex).setSelected(true);
                selectedResponseCode = responseIndex;
                sendResponse(responses.get(responseIndex));
            } else if (choosePhoneNumberDialogIdentifier.equals(identifier)) {
                makeCall(responseIndex == 0 ? phoneNumber : secondaryPhoneNumber);
            }
            return null;
        });
    }
}

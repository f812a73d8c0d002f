/*
 * Shows and edits a member's contact details in a one-section table backed by a string array from
 * the launching intent, then validates and posts them. onCreate reads the contact values, five
 * dispatch-usage flags and a priority address from the intent extras. It requests the member's
 * incident destinations and fetches SMS carrier feature flags that decide whether an extra SMS
 * phone and consent row is inserted at row 3. Table rows map to contactData indexes, shifted down
 * by one after row 3 when that row is present, and edits write straight back into the array. Save
 * runs validateData and then saveContactInformation, which either shows a relay-address warning or
 * posts the data; onServerRequestFinished handles both the destinations and the save responses.
 */
package com.eldarel.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.eldarel.beans.ContactInformationPost;
import com.eldarel.beans.IncidentDestinations;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.SubscriberRequests;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.AppInputAndCheckBoxRowViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;

public class ContactInformationActivity extends BaseActionBarActivity implements ServerResponseListener {

    private AppTableView contactInformationList;
    /**
     * Indexes 0-9 hold the email, secondary email, text message, pager and six phone fields in
     * title order, 10 the read-only name, 11 the SMS phone number and 12 the SMS consent as "true"
     * or "false". validateData reads index 12 unconditionally, so the array needs at least 13
     * entries, and indexes 0-9 must be non-null because they are checked with isEmpty.
     */
    private String[] contactData;
    /**
     * Any non-empty value here counts as an active dispatch use in validateEmail, the same as the
     * using flags.
     */
    String priorityAddressValue;
    /**
     * Drives the menu choice (Edit or Save) and whether rows are editable; reloadData must follow
     * a change so the rows rebind.
     */
    private boolean isEditing = false;
    /**
     * The five using flags come from the "dispatchdata" extra in order: primary, secondary, text
     * message, pager, priority. validateData requires a matching address for the first four, and
     * validateEmail weighs all five.
     */
    private boolean usingPrimaryEmail;
    private boolean usingPriorityAddress;
    private boolean usingSecondaryEmail;
    private boolean usingTextMessage;
    private boolean usingPagerAddress;
    /**
     * Filled by the INCIDENT_DESTINATIONS response; saveContactInformation iterates it and treats
     * null as no assigned destinations.
     */
    private IncidentDestinations[] dispatchers;
    /**
     * When false, onCreateOptionsMenu inflates no menu, so the screen stays read-only.
     */
    private boolean canEditOwnProfile = false;

    /**
     * View type returned for the SMS consent row; createViewHolderForRow compares against the same
     * value 2 to build the checkbox holder.
     */
    private final int CONSENT_TYPE = 2;
    /**
     * Set from the SMS feature flags; it changes the row count from 11 to 12 and turns on every
     * row-index shift in the data source.
     */
    private boolean showSMSConsentData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();
        DataBindingUtil.setContentView(this, R.layout.contactinformation);
        setCenteredTitle(R.string.txt_contact_information);
        enableBackButton();

        // Holds one title per row; when the SMS row is enabled its title is inserted at index 3,
        // so titlesList.get(row) stays aligned with the shifted rows.
        List<String> titlesList = new ArrayList<>();

        titlesList.add(getString(R.string.txt_email_address));
        titlesList.add(getString(R.string.txt_secondary_email_address));
        titlesList.add(getString(R.string.txt_message_address));
        titlesList.add(getString(R.string.txt_pager_address));
        titlesList.add(getString(R.string.txt_business_phone_number));
        titlesList.add(getString(R.string.txt_home_phone_number));
        titlesList.add(getString(R.string.txt_mobile_phone_number));
        titlesList.add(getString(R.string.txt_additional_phone1));
        titlesList.add(getString(R.string.txt_additional_phone2));
        titlesList.add(getString(R.string.txt_additional_phone3));
        titlesList.add(getString(R.string.iar_name_title));

        // Starts the destinations request before the layout is wired; its response fills
        // dispatchers, which saveContactInformation needs later to know whether any destination is
        // assigned.
        callIncidentDestinations();

        contactData = getIntent().getExtras().getStringArray("data");
        // Expects at least five booleans; a shorter array throws on the reads below.
        boolean[] dispatchData = getIntent().getExtras().getBooleanArray("dispatchdata");
        usingPrimaryEmail = dispatchData[0];
        usingSecondaryEmail = dispatchData[1];
        usingTextMessage = dispatchData[2];
        usingPagerAddress = dispatchData[3];
        usingPriorityAddress = dispatchData[4];
        priorityAddressValue = getIntent().getExtras().getString("priorityAddress");

        contactInformationList = findViewById(R.id.tableView);
        contactInformationList.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Twelve rows when the consent row is shown, otherwise eleven, matching the size
                // of titlesList after the optional insert.
                return showSMSConsentData ? 12 : 11;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {

                if (showSMSConsentData) {
                    // Row 3 becomes the combined SMS phone and consent row and binds indexes 11
                    // and 12 directly; returning early keeps the generic binding below from
                    // running for it.
                    if (row == 3) {
                        InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(
                                titlesList.get(row),
                                contactData[11],
                                null,
                                isEditing,
                                null,
                                (!isEditing ? getString(R.string.not_provided_txt) : null),
                                isEditing,
                                AppInputType.PHONE,
                                10,
                                0
                        );

                        // Only the exact string "true" ticks the box; null or any other text shows
                        // it unticked.
                        boolean isOn = contactData[12] != null && contactData[12].equals("true");

                        AppInputAndCheckBoxRowViewHolder.CheckBoxData checkBoxData = new AppInputAndCheckBoxRowViewHolder.CheckBoxData(
                                isOn,
                                isEditing,
                                getString(R.string.consent_sms_message_txt)
                        );

                        AppInputAndCheckBoxRowViewHolder.ButtonData buttonData = new AppInputAndCheckBoxRowViewHolder.ButtonData(
                                getString(R.string.iar_sms_terms_of_service_txt),
                                true
                        );

                        ((AppInputAndCheckBoxRowViewHolder)viewHolder).bindData(inputRowData, checkBoxData, buttonData, isEditing, () -> {
                            loadTermsAndConditions();
                            return null;
                        }, checkBoxState -> {
                            String smsPhoneNumber = contactData[11] != null ? contactData[11] : "";
                            String checkData = "false";

                            // Ticking consent with no SMS number is refused: index 12 is forced
                            // back to "false" and the row is reloaded, so the checkbox visibly
                            // unticks, and a toast explains why.
                            if(checkBoxState && (smsPhoneNumber.isEmpty())) {
                                contactData[12] = "false";
                                contactInformationList.reloadRow(row, section);
                                UIMessagesManager.showToast(ContactInformationActivity.this, getString(R.string.sms_phone_number_necessary_txt));
                                return null;
                            } else {
                                checkData = (checkBoxState ? "true" : "false");
                            }

                            contactData[12] = checkData;

                            return null;
                        }, (text, phoneNumber) -> {
                            // Typing the SMS number does not touch the consent flag, so clearing
                            // the number after consenting is caught only later by validateData.
                            contactData[11] = text;
                            return null;
                        });

                        return;
                    }
                }

                // Maps the visible row to its contactData index: with the SMS row shown, rows
                // after 3 move back one, e.g. row 4 reads index 3 (pager) and row 11 reads index
                // 10 (name).
                int targetDataRow = 0;
                boolean mustAutoCorrect = false;
                // The last row (name) is never editable: mustAutoCorrect stays false for it even
                // while editing, and the other rows follow isEditing.
                if(showSMSConsentData) {
                    if (row != 11) {
                        mustAutoCorrect = isEditing;
                    }
                    targetDataRow = row > 3 ? row - 1 : row;
                } else {
                    if (row != 10) {
                        mustAutoCorrect = isEditing;
                    }
                    targetDataRow = row;
                }

                // A "not provided" hint is shown only on rows that are not editable.
                String hint = null;
                if (!mustAutoCorrect) {
                    hint = showSMSConsentData ? getString(R.string.not_provided_txt) : "Not provided";
                }

                // Only data index 9, the third additional phone, gets 6 here; every other row
                // passes 0.
                int maxCharacters = 0;
                if (targetDataRow == 9) {
                    maxCharacters = 6;
                }

                // The four address rows get EMAIL input (rows 0-3, or 0, 1, 2 and 4 once the SMS
                // row occupies 3); all later rows, including the name row, get PHONE.
                AppInputType inputType = null;
                if (showSMSConsentData) {
                    inputType = row == 0 || row == 1 || row == 2 || row == 4 ? AppInputType.EMAIL : AppInputType.PHONE;
                } else {
                    inputType = row == 0 || row == 1 || row == 2 || row == 3 ? AppInputType.EMAIL : AppInputType.PHONE;
                }

                InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(
                        titlesList.get(row),
                        contactData[targetDataRow],
                        null,
                        mustAutoCorrect,
                        null,
                        hint,
                        mustAutoCorrect,
                        inputType,
                        null,
                        maxCharacters
                );

                ((InputRowViewHolder) viewHolder).bindData(inputRowData, (text, phone) -> {
                    // Repeats the same row-to-index shift as the binding above so an edit lands in
                    // the index the row displays.
                    int dataPosition = row;
                    if(showSMSConsentData) {
                        dataPosition = row > 3 ? row - 1 : row;
                    }
                    contactData[dataPosition] = text;
                    return null;
                }, !Tools.isApparatus() && (row != 0 && row != 1) ? () -> {
                    int titleRes = -1;
                    int messageRes = -1;
                    // With the SMS phone row shown, the rows after it are shifted by one
                    int infoRow = showSMSConsentData && row > 3 ? row - 1 : row;

                    // Index 2 opens a separate text-message info screen instead of a dialog;
                    // indexes 3-10 each pick a title and message for the alert below.
                    switch (infoRow) {
                        case 2:
                            Intent smsInfoView = new Intent(ContactInformationActivity.this, TextMessageInfoActivity.class);
                            startActivity(smsInfoView);
                            break;
                        case 3:
                            titleRes = R.string.txt_pager_address;
                            messageRes = R.string.pager_address_info;
                            break;
                        case 4:
                            titleRes = R.string.txt_business_phone_number;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 5:
                            titleRes = R.string.txt_home_phone_number;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 6:
                            titleRes = R.string.txt_mobile_phone_number;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 7:
                            titleRes = R.string.txt_additional_phone1;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 8:
                            titleRes = R.string.txt_additional_phone2;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 9:
                            titleRes = R.string.txt_additional_phone3;
                            messageRes = R.string.phone_number_info;
                            break;
                        case 10:
                            titleRes = R.string.iar_name_title;
                            messageRes = R.string.iar_name_info;
                            break;
                    }

                    int finalTitleRes = titleRes;
                    int finalMessageRes = messageRes;
                    // Row 2 is always the text-message row, which already launched its own screen,
                    // so no dialog is shown for it.
                    if (row != 2) {
                        generateAlertDialog(finalTitleRes, finalMessageRes).show();
                    }
                    return null;
                } : null);
            }

            @Override
            public int viewTypeFor(int row, int section) {

                // Only row 3 in SMS mode uses the consent layout; every other row uses type 1.
                if (showSMSConsentData) {
                    if (row == 3)
                        return CONSENT_TYPE;
                }

                return 1;
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int row) {
                AppTableViewBaseViewHolder viewHolder = null;

                // Builds the checkbox holder when the argument equals 2, the value viewTypeFor
                // returns as CONSENT_TYPE; any other value gets a plain input holder.
                if (row == 2) {
                    viewHolder = AppInputAndCheckBoxRowViewHolder.newInstance(viewGroup);
                } else {
                    viewHolder = InputRowViewHolder.newInstance(viewGroup);
                }

                return viewHolder;
            }

            @Override
            public void didStartRefreshing(AppTableView tableView) {

            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }
        });

        // Shown again for the feature-flag request; the callback below hides it only when flags
        // arrive.
        showProgressDialog();

        SubscriberRequests
                .getSMSCarrierFeatureFlags(this, DataManager.getInstance().getIdLogin(), true, smsFeatureFlags -> {

                    if (smsFeatureFlags != null) {
                        // The consent row appears only when both the global and the subscriber SMS
                        // carrier flags allow it.
                        showSMSConsentData = smsFeatureFlags.getAllowGlobalSMSCarrier() && smsFeatureFlags.getAllowSubscriberSMSCarrier();
                        if(showSMSConsentData) {
                            // The title is inserted before the reload so the 12-row layout binds
                            // titles against the shifted list.
                            titlesList.add(3, getString(R.string.sms_phone_number_txt));
                        }

                        contactInformationList.reloadData();
                        hideProgressDialog();
                    }

                    return null;
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without profile edit rights the method returns true without inflating anything, so no
        // Edit or Save item appears.
        if (canEditOwnProfile) {
            int menuId = isEditing ? R.menu.menu_save : R.menu.menu_edit;
            getMenuInflater().inflate(menuId, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Edit switches every editable row to input mode by rebinding the table and swaps the menu
        // to Save through invalidateOptionsMenu.
        if (item.getItemId() == R.id.menu_action_edit) {
            isEditing = true;
            contactInformationList.reloadData();
            invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.menu_action_save) {
            // validateData returns true when the input passed validation (whether it was posted or
            // the relay warning was shown), which ends editing; a validation error returns false
            // and keeps the screen in edit mode.
            isEditing = !validateData();
            invalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Checks each field in turn, copying valid values into a ContactInformationPost. Every failing
     * check overwrites errorMessage, so only the last failure's message is shown; e.g. an invalid
     * business phone plus a missing pager address while the pager is used reports the pager
     * message. The post and the message then go to saveContactInformation.
     */
    private boolean validateData() {
        ContactInformationPost contactInformation = new ContactInformationPost();

        String primaryEmailAddress = contactData[0];
        String secondaryEmailAddress = contactData[1];
        String textMessageAddress = contactData[2];
        String pagerAddress = contactData[3];
        String businessPhone = contactData[4];
        String homePhone = contactData[5];
        String mobilePhone = contactData[6];
        String additionalPhone1 = contactData[7];
        String additionalPhone2 = contactData[8];
        String additionalPhone3 = contactData[9];
        // A missing SMS number becomes "" and a missing or empty consent becomes "false", so
        // indexes 11 and 12 may be null.
        String smsPhoneNumber = contactData[11] != null ? contactData[11] : "";
        String isSmsAgreed = contactData[12] != null && !contactData[12].isEmpty() ? contactData[12] : "false";
        String errorMessage = "";

        // An empty primary email is allowed when the pager holds an address that passes
        // isValidDispatchEmail; e.g. primary "" with a valid pager leaves no error here, though
        // the usingPrimaryEmail check further down can still add one.
        if (!primaryEmailAddress.isEmpty() && Tools.isValidEmail(primaryEmailAddress)) {
            contactInformation.setEmail(primaryEmailAddress);
        } else if (primaryEmailAddress.isEmpty()) {
            if (pagerAddress.isEmpty() || !Tools.isValidDispatchEmail(pagerAddress)) {
                errorMessage = getString(R.string.email_address_cannot_be_empty);
            }
        } else {
            errorMessage = getString(R.string.invalid_email_address);
        }

        if (!secondaryEmailAddress.isEmpty() && !Tools.isValidEmail(secondaryEmailAddress)) {
            errorMessage = getString(R.string.invalid_secondary_email);
        } else {
            contactInformation.setSecondaryEmail(secondaryEmailAddress);
        }

        if (!textMessageAddress.isEmpty() && !Tools.isValidEmail(textMessageAddress)) {
            errorMessage = getString(R.string.invalid_text_message_address);
        } else {
            contactInformation.setSmsAddress(textMessageAddress);
        }

        // With consent the SMS number must be present and pass isValidPhone; a number without
        // consent is rejected; with neither, an empty number and "false" are sent.
        if(isSmsAgreed.equals("true")) {
            if(smsPhoneNumber.isEmpty()) {
                errorMessage = getString(R.string.sms_phone_number_necessary_txt);
            } else if(!Tools.isValidPhone(smsPhoneNumber)) {
                errorMessage = getString(R.string.invalid_sms_phone_number_txt);
            } else {
                contactInformation.setSmsPhoneNumber(smsPhoneNumber);
                contactInformation.setIsSmsAgreed(isSmsAgreed);
            }
        } else if(!smsPhoneNumber.isEmpty()) {
            errorMessage = getString(R.string.sms_phone_number_and_check_necessary_necessary_txt);
        } else {
            contactInformation.setSmsPhoneNumber(smsPhoneNumber);
            contactInformation.setIsSmsAgreed(isSmsAgreed);
        }

        if (!pagerAddress.isEmpty() && !Tools.isValidEmail(pagerAddress)) {
            errorMessage = getString(R.string.invalid_pager_address);
        } else {
            contactInformation.setPagerAddress(pagerAddress);
        }

        if (!businessPhone.isEmpty() && !Tools.isValidPhone(businessPhone)) {
            errorMessage = getString(R.string.invalid_business_phone);
        } else {
            contactInformation.setPhone(businessPhone);
        }

        if (!homePhone.isEmpty() && !Tools.isValidPhone(homePhone)) {
            errorMessage = getString(R.string.invalid_home_phone);
        } else {
            contactInformation.setHomePhone(homePhone);
        }

        if (!mobilePhone.isEmpty() && !Tools.isValidPhone(mobilePhone)) {
            errorMessage = getString(R.string.invalid_mobile_phone);
        } else {
            contactInformation.setMobilePhone(mobilePhone);
        }

        if (!additionalPhone1.isEmpty() && !Tools.isValidPhone(additionalPhone1)) {
            errorMessage = getString(R.string.invalid_additional_phone1);
        } else {
            contactInformation.setAdditionalPhone1(additionalPhone1);
        }

        if (!additionalPhone2.isEmpty() && !Tools.isValidPhone(additionalPhone2)) {
            errorMessage = getString(R.string.invalid_additional_phone2);
        } else {
            contactInformation.setAdditionalPhone2(additionalPhone2);
        }

        if (!additionalPhone3.isEmpty() && !Tools.isValidPhone(additionalPhone3)) {
            errorMessage = getString(R.string.invalid_additional_phone3);
        } else {
            contactInformation.setAdditionalPhone3(additionalPhone3);
        }

        // These rules override earlier messages: a channel flagged for dispatch use must keep a
        // non-empty address.
        if (usingPrimaryEmail && primaryEmailAddress.isEmpty()) {
            errorMessage = getString(R.string.receive_dispatch_information_in_primary_email_address);
        }

        if (usingSecondaryEmail && secondaryEmailAddress.isEmpty()) {
            errorMessage = getString(R.string.receive_dispatch_information_in_secondary_email_address);
        }

        if (usingTextMessage && textMessageAddress.isEmpty()) {
            errorMessage = getString(R.string.receive_dispatch_information_in_text_message_address);
        }

        if (usingPagerAddress && pagerAddress.isEmpty()) {
            errorMessage = getString(R.string.receive_dispatch_information_in_pager_address);
        }

        return saveContactInformation(contactInformation, errorMessage);
    }

    /**
     * Returns true whenever errorMessage is empty, even when the relay warning is shown instead of
     * posting; otherwise it shows a long toast with the message and returns false.
     */
    private boolean saveContactInformation(ContactInformationPost contactInformation, String errorMessage) {
        boolean isAssigned = false;
        for (IncidentDestinations dispacher : dispatchers != null ? dispatchers : new IncidentDestinations[0]) {
            if (dispacher.isAssigned()) {
                isAssigned = true;
                break;
            }
        }

        if (errorMessage.isEmpty()) {
            // A relay-domain address combined with an active dispatch use blocks the save and
            // shows a warning dialog; nothing is sent in that case.
            if (validateEmail(isAssigned)) {
                generateAlertDialog(R.string.warning, R.string.relay_member_info).show();
            } else {
                // The POST body is the post object serialized to JSON; the reply comes back
                // through onServerRequestFinished, which hides this progress dialog.
                showProgressDialog();
                new ServerCommunication(this, this, HttpType.Post, ServerMethod.SAVE_CONTACT_INFORMATION, null,
                                        Tools.getJsonFromObject(contactInformation)).execute();
            }
            return true;
        } else {
            UIMessagesManager.showToast(this, errorMessage, UIMessagesManager.ToastDuration.LONG);
            return false;
        }
    }

    /**
     * Serves both requests this screen sends: a successful save closes the screen, and any other
     * successful response is parsed as the incident destinations array. A failure of either
     * request shows the same save-error toast.
     */
    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {

        if (serverResponse.isSuccessful()) {
            if (serverResponse.getMethod() == ServerMethod.SAVE_CONTACT_INFORMATION) {
                hideProgressDialog();
                UIMessagesManager.showToast(this, "Success", UIMessagesManager.ToastDuration.SHORT);
                finish();
            } else {
                // A parse failure leaves dispatchers unchanged, so saveContactInformation then
                // treats the member as having no assigned destinations unless an earlier response
                // set them.
                try {
                    Gson gson = new Gson();
                    IncidentDestinations[] destinations = gson.fromJson(serverResponse.getResponseString(), IncidentDestinations[].class);
                    this.dispatchers = destinations;
                    hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideProgressDialog();
                }
            }
        } else {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Error saving contact information", UIMessagesManager.ToastDuration.SHORT);
        }
    }

    /**
     * Builds, without showing, a dialog with the given title and message resources and a single OK
     * button; the null listener means the button only dismisses it.
     */
    private AlertDialog generateAlertDialog(int title, int message) {
        AlertDialog alertDialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title).setMessage(message).setNegativeButton("OK", null);
        alertDialog = builder.create();
        return alertDialog;
    }

    /**
     * Public so it can be re-run; each call shows the progress dialog and issues a GET keyed by
     * the stored member id, with this activity as the response listener.
     */
    public void callIncidentDestinations() {
        showProgressDialog();
        new ServerCommunication(this, this, HttpType.Get, ServerMethod.INCIDENT_DESTINATIONS, new Object[]{ SharedPreferencesManager.getMemberId()}, null).execute();
    }

    // Returns true when a relay domain address is combined with an active dispatch destination
    private boolean validateEmail(boolean isAssigned) {

        String[] domains = {"relay-test.example", "relay-alerts.example"};

        String primaryEmailDomain = contactData[0].substring(contactData[0].indexOf("@") + 1);
        String secondaryEmailDomain = contactData[1].substring(contactData[1].indexOf("@") + 1);
        String smsEmailDomain = contactData[2].substring(contactData[2].indexOf("@") + 1);
        String pagerEmailDomain = contactData[3].substring(contactData[3].indexOf("@") + 1);

        boolean isPrimaryRelayEmail = false;
        boolean isSecondaryRelayEmail = false;
        boolean isSmsRelayEmail = false;
        boolean isPagerRelayEmail = false;

        for (String domain : domains) {
            if (primaryEmailDomain.contains(domain)) isPrimaryRelayEmail = true;
            if (secondaryEmailDomain.contains(domain)) isSecondaryRelayEmail = true;
            if (smsEmailDomain.contains(domain)) isSmsRelayEmail = true;
            if (pagerEmailDomain.contains(domain)) isPagerRelayEmail = true;
        }

        boolean showAlert = false;
        // Branches are tried in order, primary, secondary, text message, pager, and only the first
        // relay address found decides. A relay primary warns if any channel is used, a destination
        // is assigned or a priority address exists; the other addresses need their own channel, an
        // assignment or a priority address.
        if (isPrimaryRelayEmail) {
            showAlert = usingPrimaryEmail || usingSecondaryEmail || usingTextMessage || usingPagerAddress || usingPriorityAddress || isAssigned || !priorityAddressValue.equals("");
        } else if ((isSecondaryRelayEmail && usingSecondaryEmail) || (isSecondaryRelayEmail && isAssigned) || (isSecondaryRelayEmail && !priorityAddressValue.equals(""))) {
            return true;
        } else if ((isSmsRelayEmail && usingTextMessage) || (isSmsRelayEmail && isAssigned) || (isSmsRelayEmail && !priorityAddressValue.equals(""))) {
            return true;
        } else if ((isPagerRelayEmail && usingPagerAddress) || (isPagerRelayEmail && isAssigned) || (isPagerRelayEmail && !priorityAddressValue.equals(""))) {
            showAlert = true;
        }

        return showAlert;
    }

    /**
     * Opens the terms-of-service page in whatever app handles an ACTION_VIEW web link; it is
     * reached from the consent row's button.
     */
    private void loadTermsAndConditions() {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-vendor.example/v3/Pages/Termsofuse.aspx")));
    }
}

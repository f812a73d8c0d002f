/*
 * Shows a one-section table of profile categories for one login and opens an editor screen for the
 * tapped category. Each resume resolves the member id once through initMemberId, then sends a GET
 * request for that member. onServerRequestFinished parses the reply and chains three more lookups:
 * the agency cache for the NFIRS flag, the digital-alert preferences, and, when any event type is
 * enabled, the alert types. initUi then runs. It splits the custom fields, installs the table
 * adapter, numbers the visible rows and reloads. The ROW_* fields are the shared map from table
 * position to category, read by getTitleForRow, numberOfValidRows and onClickItem.
 */
package com.eldarel.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.CustomField;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.beans.UserProfileResponse;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.requests.DigitalAlertRequests;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.MessageRowViewHolder;
import com.eldarel.viewholders.SingleRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Passes itself as both the context and the listener to ServerCommunication, so the member reply
 * comes back through onServerRequestFinished.
 */
public class UserProfileActivity extends BaseActionBarActivity implements ServerResponseListener {

    /**
     * Written by createIntent and read in onCreate; if the extra is absent, loginId falls back to
     * 0.
     */
    private static final String ID_LOGIN_EXTRA = "idLogin";

    // view types of the table rows
    private static final int ROW_TYPE_NORMAL = 1;
    /**
     * Row 0 always gets this type through viewTypeFor, so createViewHolderForRow builds a
     * MessageRowViewHolder for it and a SingleRowViewHolder for every other row.
     */
    private static final int ROW_TYPE_MESSAGE = 2;

    /**
     * Keys the agency lookup, the agency cache, the digital-alert preferences and the
     * digital-alert screen's bundle.
     */
    private int loginId;
    /**
     * Zero means not yet resolved, so initMemberId fetches it; once positive it is reused on later
     * resumes without another lookup.
     */
    private long memberId;

    /**
     * Set only when the agency cache call succeeds; on failure it keeps its previous value, which
     * starts as false.
     */
    private boolean allowNfirs;
    /**
     * Recomputed on every successful member reply before initUi, and decides whether the last row
     * exists.
     */
    private boolean showDigitalAlertsOption;

    /**
     * Replaced on each successful member reply. onClickItem reads it, and rows only exist once
     * initUi has run, so it is set by the time a row can be tapped.
     */
    private UserProfileResponse userProfileData;
    private DataSource dataSource;
    private DataManager dataManager;

    /**
     * Holds only the custom fields of type 0. It is refilled in initUi, and its size decides
     * whether the custom fields row is numbered.
     */
    List<CustomField> cfList = new ArrayList<>();
    /**
     * Array copy of cfList, handed to the custom fields screen.
     */
    private CustomField[] customFields;
    /**
     * Every custom field whose type is not 0; these go to the emergency contact screen instead.
     */
    private CustomField[] emergencyCustomFields;

    // row indexes, -1 means the row is hidden
    private int ROW_TOP_MESSAGE = -1;
    /**
     * The fixed rows are renumbered on every call to setCorrespondingRowIndexes. ROW_TOP_MESSAGE
     * always ends up 0, and bindData and viewTypeFor test for 0 directly rather than reading the
     * field.
     */
    private int ROW_MANDATORY_FIELDS = -1;
    private int ROW_CONTACT_INFO = -1;
    private int ROW_ADDRESS = -1;
    private int ROW_MEMBERSHIP_INFO = -1;
    private int ROW_INCIDENT_INFO = -1;
    private int ROW_ACTIVATED_MOBILE_DEVICES = -1;
    private int ROW_CUSTOM_FIELDS = -1;
    private int ROW_NOTIFY_OTHERS = -1;
    private int ROW_EMERGENCY_CONTACT_INFO = -1;
    private int ROW_SYSTEM_PERMISSIONS = -1;
    private int ROW_TTD_USER_PROFILE = -1;
    private int ROW_NFIRS_USER_PROFILE = -1;
    private int ROW_RECEIVE_IMPORTANT_UPDATES = -1;
    private int ROW_DIGITAL_ALERTS_INFO = -1;


    //INITIALIZATION METHODS

    @NonNull
    public static Intent createIntent(Context context, int idLogin) {
        // The login id travels as an int extra; onCreate reads it back with a default of 0.
        final Intent intent = new Intent(context, UserProfileActivity.class);
        intent.putExtra(ID_LOGIN_EXTRA, idLogin);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set content view
        DataBindingUtil.setContentView(this, R.layout.userprofile);

        //Activity title
        setCenteredTitle(Tools.isApparatus() ? R.string.txt_apparatus_profile : R.string.txt_user_profile);

        enableBackButton();

        // get data
        loginId = getIntent().getIntExtra(ID_LOGIN_EXTRA, 0);

        // Shared singleton that supplies the response codes, duty categories and permission flags
        // read throughout this screen.
        dataManager = DataManager.getInstance();

        // data source
        dataSource = new DataSource(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here means that returning from any screen opened by onClickItem fetches the
        // member again and rebuilds the table.
        callUserProfile();
    }

    /**
     * Runs the callback at once when memberId is already known; otherwise it runs it
     * asynchronously after the decrypted agency arrives. The callback can still see memberId 0 if
     * the agency reports 0, and callUserProfile checks for that.
     */
    private void initMemberId(final Function0<Unit> callback) {
        if (memberId > 0) {
            callback.invoke();
        } else {
            new DataSource(this).getDecryptedAgency(loginId, agency -> {
                // Caches the id so later resumes skip this lookup.
                memberId = agency.getMemberId();
                callback.invoke();
                return null;
            });
        }
    }

    /**
     * Numbers the visible rows in the order they are assigned here, so moving a line moves that
     * row in the table. Rows whose condition is false are reset to -1 first. allowNfirs,
     * showDigitalAlertsOption and cfList must already be set when this runs.
     */
    void setCorrespondingRowIndexes() {
        int index = 0;
        // Only the conditional rows need resetting, because the fixed rows below are reassigned on
        // every call. Without the reset, a row hidden by a changed flag would keep its old index.
        ROW_CUSTOM_FIELDS = ROW_TTD_USER_PROFILE = ROW_NFIRS_USER_PROFILE = ROW_RECEIVE_IMPORTANT_UPDATES = ROW_DIGITAL_ALERTS_INFO = -1;
        ROW_TOP_MESSAGE = index++;
        ROW_MANDATORY_FIELDS = index++;
        ROW_CONTACT_INFO = index++;
        ROW_ADDRESS = index++;
        ROW_MEMBERSHIP_INFO = index++;
        ROW_INCIDENT_INFO = index++;
        ROW_ACTIVATED_MOBILE_DEVICES = index++;


        // Example: with no type-0 custom fields this row stays -1, and NOTIFY_OTHERS takes 7
        // instead of 8.
        if (cfList.size() > 0) {
            ROW_CUSTOM_FIELDS = index++;
        }


        ROW_NOTIFY_OTHERS = index++;
        ROW_EMERGENCY_CONTACT_INFO = index++;
        ROW_SYSTEM_PERMISSIONS = index++;

        // TTD follows the DataManager flag, not the value in userProfileData, and is suppressed in
        // apparatus mode.
        if (dataManager.isTTDSettingsAllowed() && !Tools.isApparatus()) {
            ROW_TTD_USER_PROFILE = index++;
        }

        if (allowNfirs && !Tools.isApparatus()) {
            ROW_NFIRS_USER_PROFILE = index++;
        }

        // Apparatus mode hides the important-updates row, just as it hides TTD and NFIRS.
        if (!Tools.isApparatus()) {
            ROW_RECEIVE_IMPORTANT_UPDATES = index++;
        }

        if (showDigitalAlertsOption) {
            // No increment is needed since this is the last row. Example: with no custom fields,
            // TTD and NFIRS allowed, not apparatus and alerts shown, the rows run 0 to 13, so this
            // gets 13.
            ROW_DIGITAL_ALERTS_INFO = index;
        }
    }

    /**
     * Because visible indexes run contiguously from 0, counting the non-negative ones gives the
     * row count, and every position below it maps to exactly one field. The example above yields
     * 14.
     */
    int numberOfValidRows() {
        return (int) Stream.of(ROW_TOP_MESSAGE,
                ROW_MANDATORY_FIELDS,
                ROW_CONTACT_INFO,
                ROW_ADDRESS,
                ROW_MEMBERSHIP_INFO,
                ROW_INCIDENT_INFO,
                ROW_ACTIVATED_MOBILE_DEVICES,
                ROW_CUSTOM_FIELDS,
                ROW_NOTIFY_OTHERS,
                ROW_EMERGENCY_CONTACT_INFO,
                ROW_SYSTEM_PERMISSIONS,
                ROW_TTD_USER_PROFILE,
                ROW_NFIRS_USER_PROFILE,
                ROW_RECEIVE_IMPORTANT_UPDATES,
                ROW_DIGITAL_ALERTS_INFO)
                .filter(row -> row >= 0)
                .count();
    }

    /**
     * Hidden rows hold -1 and never match a real position. Row 0 has no branch here and returns
     * null, but bindData never asks for it. The mandatory-fields title switches to a view-only
     * text when editing one's own profile is not allowed.
     */
    private String getTitleForRow(final int row) {
        if (row == ROW_MANDATORY_FIELDS) {
            return getString(dataManager.isAllowEditOwnProfile() ? R.string.txt_mandatory_fields : R.string.txt_mandatory_fields_view_only);
        } else if (row == ROW_CONTACT_INFO) {
            return getString(R.string.txt_contact_information);
        } else if (row == ROW_ADDRESS) {
            return getString(R.string.txt_address);
        } else if (row == ROW_MEMBERSHIP_INFO) {
            return getString(R.string.txt_membership_information);
        } else if (row == ROW_INCIDENT_INFO) {
            return getString(R.string.txt_incident_info);
        } else if (row == ROW_ACTIVATED_MOBILE_DEVICES) {
            return getString(R.string.activated_mobile_devices);
        } else if (row == ROW_CUSTOM_FIELDS) {
            return getString(R.string.custom_fields);
        } else if (row == ROW_NOTIFY_OTHERS) {
            return getString(R.string.notify_others_when_i_respond);
        } else if (row == ROW_EMERGENCY_CONTACT_INFO) {
            return getString(R.string.txt_emergency_contact_info);
        } else if (row == ROW_SYSTEM_PERMISSIONS) {
            return getString(R.string.txt_system_permissions);
        } else if (row == ROW_TTD_USER_PROFILE) {
            return getString(R.string.ttd_userprofile_row);
        } else if (row == ROW_NFIRS_USER_PROFILE) {
            return getString(R.string.nfirs_userprofile_row);
        } else if (row == ROW_RECEIVE_IMPORTANT_UPDATES) {
            return getString(R.string.receive_important_updates);
        } else if (row == ROW_DIGITAL_ALERTS_INFO) {
            return getString(R.string.digital_alerts_information);
        }
        return null;
    }

    private void initUi() {
        // The server's custom field list is split in one pass: type 0 becomes the custom fields
        // row, and any other type goes with the emergency contacts.
        final List<CustomField> list = Arrays.asList(userProfileData.getCustomFields());
        cfList = new ArrayList<>();
        final List<CustomField> ercfList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getCustomFieldType() == 0) {
                cfList.add(list.get(i));
            } else {
                ercfList.add(list.get(i));
            }
        }
        customFields = cfList.toArray(new CustomField[cfList.size()]);
        emergencyCustomFields = ercfList.toArray(new CustomField[ercfList.size()]);

        final AppTableView v = findViewById(R.id.tableView);
        // Installing a new adapter on each call replaces the one from the previous resume, so the
        // table always reflects the latest member data.
        v.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // Position 0 is the top message. Its text depends on whether editing one's own
                // profile is allowed.
                if (row == 0) {
                    final MessageRowViewHolder holder = (MessageRowViewHolder) viewHolder;
                    holder.bindData(getString(dataManager.isAllowEditOwnProfile() ? R.string.txt_user_profile_info : R.string.txt_user_profile_view_only));
                } else {
                    final SingleRowViewHolder holder = (SingleRowViewHolder) viewHolder;
                    final SingleRowViewHolder.SingleRowData data = new SingleRowViewHolder.SingleRowData(getTitleForRow(row));
                    // The holder reports the tapped position back, and onClickItem maps it to a
                    // category through the ROW_* fields.
                    holder.bind(data, row, clickedRow -> {
                        onClickItem(clickedRow);
                        return null;
                    });
                }
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int rowType) {
                if (rowType == ROW_TYPE_MESSAGE) {
                    return MessageRowViewHolder.newInstance(parent);
                } else {
                    return SingleRowViewHolder.newInstance(parent);
                }
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Computed from the current row indexes on each call, so it changes with the flags
                // set before initUi.
                return numberOfValidRows();
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public int numberOfSections() {
                // Everything sits in one section, so the row positions alone identify the
                // categories.
                return 1;
            }

            @Nullable
            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                return null;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if (row == 0) {
                    return ROW_TYPE_MESSAGE;
                } else {
                    return ROW_TYPE_NORMAL;
                }
            }
        });

        // Must run before reloadData so that the count, titles and click mapping read during the
        // reload use this reply's flags and custom fields.
        setCorrespondingRowIndexes();

        v.reloadData();
    }

    /**
     * Parses the stored id as a long and returns the key entry of the response code with that id.
     * For example, "5" returns the key entry of code 5. The result is an empty string if nothing
     * matches or the value is not a number, since Long.valueOf also raises NumberFormatException
     * for null.
     */
    private String getDefaultRespondNow() {
        try {
            final long respondNow = Long.valueOf(userProfileData.getDefaultRespondNow());
            for (ResponseCode code : dataManager.getResponseCodes()) {
                if (code.getId() == respondNow) {
                    return code.getKeyentry();
                }
            }
        } catch (NumberFormatException err) {
            err.printStackTrace();
        }
        return "";
    }

    /**
     * Returns the description of the duty category whose id equals the profile's category id, or
     * an empty string when none matches.
     */
    private String getDefaultDutyCategory() {
        try {
            final long dutyCategoryId = userProfileData.getDutyCategory();
            for (OndutyCategoriesResponse response : dataManager.getCategories()) {
                if (response.getId() == dutyCategoryId) {
                    return response.getDescription();
                }
            }
        } catch (NumberFormatException err) {
            err.printStackTrace();
        }
        return "";
    }

    //ITEMS METHODS

    private void onClickItem(final int index) {

        Intent i = null;

        if (index == ROW_MANDATORY_FIELDS) {//mandatory fields
            i = new Intent(UserProfileActivity.this, MandatoryFieldsActivity.class);
            // The receiving screen reads this array by position: first name, last name, username,
            // password.
            i.putExtra("data", new String[]{
                    userProfileData.getFirstName(),
                    userProfileData.getLastName(),
                    userProfileData.getUsername(),
                    userProfileData.getPassword()
            });
        } else if (index == ROW_CONTACT_INFO) { //contact information
            i = new Intent(UserProfileActivity.this, ContactInformationActivity.class);
            i.putExtra("priorityAddress", userProfileData.getPriorityMessagingAddress());
            // Thirteen positional strings; their order is what the contact screen expects at each
            // index.
            i.putExtra("data", new String[]{
                    userProfileData.getEmail(),
                    userProfileData.getSecondaryEmail(),
                    userProfileData.getSmsAddress(),
                    userProfileData.getPagerAddress(),
                    userProfileData.getPhone(),
                    userProfileData.getHomePhone(),
                    userProfileData.getMobilePhone(),
                    userProfileData.getAdditionalPhone1(),
                    userProfileData.getAdditionalPhone2(),
                    userProfileData.getAdditionalPhone3(),
                    userProfileData.getIarName(),
                    userProfileData.getSmsPhoneNumber(),
                    userProfileData.getIsSmsAgreed()
            });
            // The same five incident-delivery flags, in the same order, as the incident screen
            // receives.
            i.putExtra("dispatchdata", new boolean[]{
                    userProfileData.isIncidentSendToPrimaryAddress(),
                    userProfileData.isIncidentSendToSecondaryAddress(),
                    userProfileData.isIncidentSendToTextMessage(),
                    userProfileData.isIncidentSendToPager(),
                    userProfileData.isIncidentSendToPriorityMessaging()
            });
        } else if (index == ROW_ADDRESS) { //address
            i = new Intent(UserProfileActivity.this, AddressActivity.class);
            i.putExtra("data", new String[]{
                    userProfileData.getStreet(),
                    userProfileData.getCity(),
                    userProfileData.getState(),
                    userProfileData.getZipCode()
            });
        } else if (index == ROW_MEMBERSHIP_INFO) { //membership information
            i = new Intent(UserProfileActivity.this, MembershipPreferenceActivity.class);
            // Eighteen positional strings. The respond-now and duty-category ids are turned into
            // display text first, and the duty shift number is turned into a string.
            i.putExtra("data", new String[]{
                    userProfileData.getMembershipCategory(), userProfileData.getStation(),
                    userProfileData.getDefaultResponse(),
                    getDefaultRespondNow(),
                    userProfileData.getMaxResponseTime(), userProfileData.getDutyLocation(),
                    getDefaultDutyCategory(), String.valueOf(userProfileData.getDutyShift()),
                    userProfileData.getShiftReminders(), userProfileData.getNumberId(),
                    userProfileData.getBirthDate(), userProfileData.getJoinedDate(),
                    userProfileData.getRetiredDate(), userProfileData.getMembershipStatus(),
                    userProfileData.getCarColor(),
                    userProfileData.getAvatarFileName(), userProfileData.getAvatarTinyURL(),
                    userProfileData.getAvatarFileLocation()
            });
            i.putExtra("manageAll", userProfileData.isCanManageAllMembers());
        } else if (index == ROW_INCIDENT_INFO) { //incident Information
            i = new Intent(UserProfileActivity.this, IncidentInformationActivity.class);
            i.putExtra("data", new boolean[]{
                    userProfileData.isIncidentSendToPrimaryAddress(),
                    userProfileData.isIncidentSendToSecondaryAddress(),
                    userProfileData.isIncidentSendToTextMessage(),
                    userProfileData.isIncidentSendToPager(),
                    userProfileData.isIncidentSendToPriorityMessaging()
            });
            i.putExtra("priorityAddress", userProfileData.getPriorityMessagingAddress());
            i.putExtra("emails", new String[]{
                    userProfileData.getEmail(),
                    userProfileData.getSecondaryEmail(),
                    userProfileData.getSmsAddress(),
                    userProfileData.getPagerAddress()
            });
            // Marks whether each address in "emails" is filled, in the same order. Each getter
            // must return non-null here because isEmpty is called on it directly.
            i.putExtra("addresses", new boolean[]{
                    !userProfileData.getEmail().isEmpty(),
                    !userProfileData.getSecondaryEmail().isEmpty(),
                    !userProfileData.getSmsAddress().isEmpty(),
                    !userProfileData.getPagerAddress().isEmpty()
            });
        } else if (index == ROW_ACTIVATED_MOBILE_DEVICES) { //Activated mobile devices
            i = new Intent(UserProfileActivity.this, ActivatedDevicesActivity.class);
            i.putExtra("deleteDevices", userProfileData.isCanDeleteDevices());
        } else if (index == ROW_CUSTOM_FIELDS) {
            i = new Intent(UserProfileActivity.this, CustomFieldsActivity.class);
            // Wrapped in an ArrayList because putParcelableArrayListExtra takes that type.
            final ArrayList<CustomField> cfs = new ArrayList<>(Arrays.asList(customFields));
            i.putParcelableArrayListExtra("data", cfs);
            i.putExtra("manageAll", userProfileData.isCanManageAllMembers());
        } else if (index == ROW_NOTIFY_OTHERS) { //notify others
            i = new Intent(UserProfileActivity.this, NotifyOthersActivity.class);
            i.putExtra("data", userProfileData.getNotificationAddresses());
        } else if (index == ROW_EMERGENCY_CONTACT_INFO) { //emergency contact information
            i = new Intent(UserProfileActivity.this, EmergencyContactInformationActivity.class);
            // Only the non-type-0 fields split off in initUi are sent here.
            i.putExtra("customfields", emergencyCustomFields);
            i.putExtra("data", new String[]{
                    userProfileData.getFirstContactName(),
                    userProfileData.getFirstContactHomePhone(),
                    userProfileData.getFirstContactMobilePhone(),
                    userProfileData.getFirstContactWorkPhone(),
                    userProfileData.getFirstContactTextMessageAddress(),
                    userProfileData.getFirstContactEmailAddress(),
                    userProfileData.getSecondContactName(),
                    userProfileData.getSecondContactHomePhone(),
                    userProfileData.getSecondContactMobilePhone(),
                    userProfileData.getSecondContactWorkPhone(),
                    userProfileData.getSecondContactTextMessageAddress(),
                    userProfileData.getSecondContactEmailAddress()
            });
            i.putExtra("manageAll", userProfileData.isCanManageAllMembers());
        } else if (index == ROW_SYSTEM_PERMISSIONS) { //system permission
            i = new Intent(UserProfileActivity.this, SystemPermisionsActivity.class);
            // Thirty-three flags read by position, as numbered in the trailing comments. Inserting
            // one shifts every later index on the receiving side.
            i.putExtra("data", new boolean[]
                    {
                            userProfileData.isCanManageAllMembers(),        //0
                            userProfileData.isCanEditAllSchedules(),        //1
                            userProfileData.isCanEditOwnSchedule(),         //2
                            userProfileData.isCanEditOwnSchedulePCF(),      //3
                            userProfileData.isCanEditOwnScheduleCF(),       //4
                            userProfileData.isCanClearNowResponding(),      //5
                            userProfileData.isCanEditMessageScroll(),       //6
                            userProfileData.isCanRunReports(),              //7
                            userProfileData.isCanSendMessages(),            //8
                            userProfileData.allowToScheduleMessages(),      //9
                            userProfileData.isCanUpdateMessagingGroups(),   //10
                            userProfileData.isCanAccessExpirationTracker(), //11
                            userProfileData.isAllowAdministerAttendanceTracker(),   //12
                            userProfileData.isCanEditSystemFunctions(),     //13
                            userProfileData.isAllowEditApparatus(),         //14
                            userProfileData.isCanEditApparatusStatus(),     //15
                            userProfileData.isCanEditOwnProfile(),          //16
                            userProfileData.isCanManageEvents(),            //17
                            userProfileData.isAllowManageHydrants(),        //18
                            userProfileData.isAllowDeleteHydrants(),        //19
                            userProfileData.isAllowManageMarkers(),         //20
                            userProfileData.permittedToCreateGeofences(),   //21
                            userProfileData.isAllowDeleteMarkers(),         //22
                            userProfileData.isCanDeleteDevices(),           //23
                            userProfileData.allowOverrideDND(),             //24
                            userProfileData.showEmergencyContacts(),        //25
                            userProfileData.permittedToVerifyIncidentAddresses(),   //26
                            userProfileData.isAllowCreateChats(),                   //27
                            userProfileData.isTTDSettingsAllowed(),                        //28
                            userProfileData.isCommunityEnabled(),          //29 Community app is allowed
                            userProfileData.isResidentialPlansApproved(), // 30 Group is approved for Residential Plans
                            userProfileData.isCommunityAppAlert(), // 31 View Community App Alerts
                            userProfileData.isAllowToWatchResidentialPlanDetails()  // 32 View Residential Plans

                    });
        } else if (index == ROW_TTD_USER_PROFILE) {
            // Opened with no extras.
            i = new Intent(UserProfileActivity.this, TTDInformationActivity.class);
        } else if (index == ROW_NFIRS_USER_PROFILE) {
            i = new Intent(UserProfileActivity.this, NfirsActivity.class);
            i.putExtra("id", userProfileData.getPersonnelId());
            i.putExtra("type", userProfileData.getNfirsUserType());
            i.putExtra("masterAdmin", userProfileData.isCanManageAllMembers());
        } else if (index == ROW_RECEIVE_IMPORTANT_UPDATES) {
            i = new Intent(UserProfileActivity.this, ImportantUpdatesActivity.class);
            i.putExtra("data", userProfileData.isReceiveImportantUpdates());
            i.putExtra("masterAdmin", userProfileData.isCanManageAllMembers());
        } else if (index == ROW_DIGITAL_ALERTS_INFO) {
            // This row opens a sectioned screen rather than a dedicated activity, passing the
            // login id in a bundle.
            final Bundle b = new Bundle();
            b.putInt("loginId", loginId);
            i = BaseSectionActivity.createIntent(this, SectionFragmentType.USER_PROFILE_DIGITAL_ALERTS_INFORMATION, b);
        }

        // i is null when the position matched no visible row, and then nothing is started.
        if (i != null) {
            startActivity(i);
        }
    }

    //REQUESTS METHODS
    private void callUserProfile() {

        // The dialog is hidden on the success path only after the last chained lookup, and also on
        // a failed member reply.
        showProgressDialog();

        initMemberId(() -> {
            if (memberId > 0) {
                // Sends a GET request for the member with its id as the single argument; the reply
                // arrives in onServerRequestFinished.
                new ServerCommunication(
                        UserProfileActivity.this,
                        UserProfileActivity.this,
                        HttpType.Get,
                        ServerMethod.MEMBER,
                        new Object[]{memberId},
                        null
                ).execute();
            } else {
                // Without a member id nothing can be loaded, so the screen closes.
                UIMessagesManager.showToast(this, getString(R.string.generic_error));
                finish();
            }
            return null;
        });
    }

    //LISTENER METHODS
    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // A successful member request builds the screen; a failed one hides the dialog and shows
        // an error. Other responses are ignored.
        if (response.getMethod() == ServerMethod.MEMBER && response.isSuccessful()) {
            // Parsed before the chained lookups so that initUi and later clicks read this reply's
            // data.
            userProfileData = Tools.getObjectFromJson(response.getResponseString(), UserProfileResponse.class);
            // The chain runs in this order: the agency cache, then the alert preferences, then
            // possibly the alert types. Each success branch ends with exactly one
            // hideProgressDialog and one initUi.
            DataManager.getAndStoreAgencyCacheData(this, loginId, null, (success, profileData) -> {
                if (success) {
                    allowNfirs = profileData.getSubscriber().isAllowNfirs();
                }
                // Runs whether or not the cache call succeeded.
                dataSource.getDigitalAlertsSubscriberPreferences(loginId, true, data -> {
                    final ArrayList<String> eventTypes = new ArrayList<>();
                    // Collects the event types whose preference is enabled; only those are sent to
                    // the alert-type request.
                    for (int i = 0; i < data.getTypes().size(); i++) {
                        if (data.getTypes().get(i).getEnabled()) {
                            eventTypes.add(data.getTypes().get(i).getEventType());
                        }
                    }
                    // With nothing enabled, the type request is skipped and the digital alerts row
                    // is hidden.
                    if (eventTypes.isEmpty()) {
                        showDigitalAlertsOption = false;
                        hideProgressDialog();
                        initUi();
                    } else {
                        DigitalAlertRequests.getDigitalAlertTypes(this, loginId, eventTypes, true, alertTypes -> {
                            // The row is shown only when at least one alert type comes back.
                            showDigitalAlertsOption = alertTypes != null && !alertTypes.isEmpty();
                            hideProgressDialog();
                            initUi();
                            return null;
                        });
                    }
                    return null;
                });
                return null;
            });
        } else if (response.getMethod() == ServerMethod.MEMBER) {
            // The table keeps whatever an earlier successful reply built, if any.
            hideProgressDialog();
            UIMessagesManager.showToast(this, getString(R.string.generic_error));
        }
    }
}

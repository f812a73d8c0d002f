/*
 * Lets the user edit Do Not Disturb settings and hands the edited settings back to the caller as
 * JSON. The settings arrive as JSON in the launching intent, or in the saved state after a
 * recreation, and are held in doNotDisturbResponse, which every table row listener changes in
 * place. The table has four sections: the time window, what not to send, the channels to mute, and
 * a footer. When DataManager allows TTD settings, pager groups and the member's stored DND are
 * fetched with Apollo first. The table shows zero sections until that data, or the local-only
 * path, is complete. On back, the settings are validated, the pager group selection is stored in
 * the Singleton for the next opening, and a MemberDNDInput is returned as the result.
 */
package com.eldarel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.apollographql.apollo3.ApolloClient;
import com.eldarel.GetMemberDNDAndPagerGroupsQuery;
import com.eldarel.adapters.DoNotDisturbDestinationAddressAdapter;
import com.eldarel.adapters.DoNotDisturbMyDevicesListAdapter;
import com.eldarel.adapters.DoNotDisturbPagerGroupAdapter;
import com.eldarel.beans.MemberDNDInput;
import com.eldarel.beans.PagerGroup;
import com.eldarel.beans.Tools;
import com.eldarel.ir.MyApp;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.DoNotDistubSettingsBinding;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.Singleton;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.model.DestinationAddresses;
import com.eldarel.model.Device;
import com.eldarel.model.DoNotDisturb;
import com.eldarel.requests.TTDRequests;
import com.eldarel.ui.CheckBoxListItem;
import com.eldarel.ui.CustomTimePickerDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxAndRecyclerViewViewHolder;
import com.eldarel.viewholders.CheckBoxRowViewHolder;
import com.eldarel.viewholders.MessageRowViewHolder;
import com.eldarel.viewholders.TitleDetailDateRowViewHolder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Sets a result only through onBackPressed. The result is RESULT_OK with the extras "ttdDND" and
 * "doNotDisturbResponse", and it is set only when validate passes.
 */
public class DoNotDisturbSettingsActivity extends BaseActionBarActivity {
    private DoNotDistubSettingsBinding binding;
    private Singleton singleton;
    private ApolloClient apolloClient;
    /**
     * Built by queryPagerGroupsAndDND, with the member's own groups first and the shared groups
     * after them. Both pager group adapters use this list, so a callback position is an index into
     * it. It is null until the query returns and stays null when TTD settings are not allowed.
     */
    private ArrayList<PagerGroup> pagerGroups;

    /**
     * Adapter for the nested list under the TTD alert row. It is created by
     * loadAlertPagerGroupsList with one initial checked flag per entry of pagerGroups.
     */
    private DoNotDisturbPagerGroupAdapter pagerGroupAdapter;
    /**
     * Adapter for the nested list under the TTD pre-alert row. It is built from the same
     * pagerGroups list, but its checked flags come from loadPreAlertPagerGroupsList.
     */
    private DoNotDisturbPagerGroupAdapter pagerGroupPreAlertAdapter;
    private DoNotDisturbDestinationAddressAdapter destinationAddressAdapter;
    private DoNotDisturbMyDevicesListAdapter myDevicesListAdapter;

    /**
     * Pager group ids selected for alerts. The loaders fill it, the adapter callback adds and
     * removes ids, and it is sent comma-joined on back. It must stay an ArrayList because
     * onSaveInstanceState casts it to one.
     */
    private List<String> activePagerGroupAlert;
    /**
     * Pager group ids selected for pre-alerts; it follows the same rules as activePagerGroupAlert.
     */
    private List<String> activePagerGroupPreAlert;

    /**
     * Working copy of the settings. The row listeners, the time picker and the device and dispatch
     * callbacks all write into it. It is serialized into the saved state and into the result
     * intent.
     */
    private DoNotDisturb doNotDisturbResponse;
    /**
     * Member DND returned by the query. It is read only on the first opening, when the Singleton
     * count is 1, to preselect pager groups. It stays null when TTD settings are off or the query
     * has not answered.
     */
    private GetMemberDNDAndPagerGroupsQuery.MemberDND memberDND;

    /**
     * Comes from the "isIncidentsEnabled" extra or the saved state. When false, init hides the
     * dispatch row of section 1.
     */
    private boolean isIncidentsEnabled = false;
    /**
     * Display strings for the From and To rows. updateTimes sets them, and they are restored from
     * the saved state so that a recreation keeps what was shown.
     */
    private String txtFrom, txtTo;
    /**
     * State of the TTD pre-alert and alert checkbox rows. validate reads them, and onBackPressed
     * uses them to decide whether each pager group list is sent or null. They are not in the saved
     * state, so only the loaders and the checkbox listeners set them.
     */
    private boolean isTTDPreAlerts, isTTDAlerts;

    /**
     * Passed as the type argument of setTimeFromPicker. Any value other than START_TIME writes the
     * finish time.
     */
    static final int START_TIME = 0;
    static final int END_TIME = 1;

    /**
     * View type codes. viewTypeFor returns them and createViewHolderForRow maps them back to view
     * holders; the holder casts in bindData rely on that mapping.
     */
    private final int TITLE_DETAIL_DATE_STYLE = 0;
    private final int CHECKBOX_STYLE = 1;
    private final int CHECKBOX_AND_RECYCLER_STYLE = 2;
    private final int MESSAGE_STYLE = 3;

    /**
     * Each false flag removes one row from section 1; numberOfRowsInSection counts them and
     * bindData switches on the resulting count.
     */
    private boolean showDispatchMessages = true;
    private boolean showTTDPreAlerts = true;
    private boolean showTTDAlerts = true;

    /**
     * True after a restore. The loaders then skip updateTimes, so the restored From and To texts
     * are not replaced by the values held in the response.
     */
    private boolean isSavedInstance = false;
    /**
     * numberOfSections returns 0 until this is true, so the table stays empty while the pager
     * group query is pending.
     */
    private boolean isDataComplete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        singleton = Singleton.getInstance();
        // Incremented on each fresh onCreate, not on recreation (unless the process was restarted
        // and the count is 0 again), and never reset here. The pager group loaders treat a count
        // of 1 as the first opening, which uses server state. Any count above 1 is a later
        // opening, which uses the selection stored in the singleton.
        if (savedInstanceState == null || singleton.getCountDND() == 0) {
            singleton.setCountDND(singleton.getCountDND() + 1);
        }
        // The binding must exist before the table gets its data source and before init, since both
        // use binding.tableViewDoNotDisturbSettings.
        binding = DoNotDistubSettingsBinding.inflate(getLayoutInflater(), null, false);
        setContentView(binding.getRoot());

        // This client is used only by queryPagerGroupsAndDND.
        apolloClient = ((MyApp) getApplication()).getApolloClient();

        setCenteredTitle(R.string.txt_do_not_distub_settings);
        enableBackButton();

        // The data source is set before init because init and updateTimes call reloadData and
        // reloadSection on the table.
        setAppTableViewDataSourceAndDelegate();

        // On a fresh start the intent must carry the "doNotDisturbResponse" extra, because
        // getExtras() is dereferenced directly. The selection lists start empty, and the loaders
        // later fill them from the server state or from the Singleton.
        if (savedInstanceState == null) {
            activePagerGroupAlert = new ArrayList<>();
            activePagerGroupPreAlert = new ArrayList<>();
            isIncidentsEnabled = getIntent().getBooleanExtra("isIncidentsEnabled", false);
            doNotDisturbResponse = Tools.getObjectFromJson(getIntent().getExtras().getString("doNotDisturbResponse"), DoNotDisturb.class);
        } else {
            // On a restore, the edited response, the selection lists and the row flags all come
            // from the bundle written by onSaveInstanceState.
            doNotDisturbResponse = Tools.getObjectFromJson(savedInstanceState.getString("doNotDisturbResponse"), DoNotDisturb.class);
            activePagerGroupAlert = savedInstanceState.getStringArrayList("activePagerGroupAlert");
            activePagerGroupPreAlert = savedInstanceState.getStringArrayList("activePagerGroupPreAlert");
            isIncidentsEnabled = savedInstanceState.getBoolean("isIncidentsEnabled");
            txtFrom = savedInstanceState.getString("txtFrom");
            txtTo = savedInstanceState.getString("txtTo");
            showDispatchMessages = savedInstanceState.getBoolean("showDispatchMessages");
            showTTDPreAlerts = savedInstanceState.getBoolean("showTTDPreAlerts");
            showTTDAlerts = savedInstanceState.getBoolean("showTTDAlerts");
            isSavedInstance = true;
        }
        // init runs last because it needs doNotDisturbResponse and the selection lists set above.
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the working copy as JSON, so unsaved edits, including the picked times and the
        // device and dispatch checks, survive a recreation.
        outState.putString("doNotDisturbResponse", Tools.getJsonFromObject(doNotDisturbResponse));
        outState.putBoolean("showDispatchMessages", showDispatchMessages);
        outState.putBoolean("showTTDPreAlerts", showTTDPreAlerts);
        outState.putBoolean("showTTDAlerts", showTTDAlerts);
        outState.putString("txtFrom", txtFrom);
        outState.putString("txtTo", txtTo);
        // The casts hold because the lists are created as ArrayList or come from
        // getStringArrayList.
        outState.putStringArrayList("activePagerGroupAlert", (ArrayList<String>) activePagerGroupAlert);
        outState.putStringArrayList("activePagerGroupPreAlert", (ArrayList<String>) activePagerGroupPreAlert);
        outState.putBoolean("isIncidentsEnabled", isIncidentsEnabled);
        super.onSaveInstanceState(outState);
    }

    /**
     * Decides which optional rows of section 1 exist, builds the adapters, and then marks the data
     * complete. Without TTD permission this happens at once; with it, completion waits for the
     * query callback.
     */
    public void init() {

        // Without incidents the dispatch row is removed, whatever value was restored.
        if(!isIncidentsEnabled) {
            showDispatchMessages = false;
        }
        // Without TTD permission both TTD rows are removed together. They are also always
        // re-enabled together below, so the show flags for the two TTD rows always match.
        if(!DataManager.getInstance().isTTDSettingsAllowed()){
            showTTDAlerts = false;
            showTTDPreAlerts = false;
        }

        // The dispatch adapter is built on both paths, because the dispatch row in section 1 binds
        // it when it is shown.
        loadDispatchMessagesList();
        // The TTD path sets both show flags back to true, which overrides any restored values. The
        // device list, the times and isDataComplete are then left to the query callback.
        if (DataManager.getInstance().isTTDSettingsAllowed()) {
            showTTDAlerts = true;
            showTTDPreAlerts = true;
            queryPagerGroupsAndDND();
        }else{
            loadDevicesList();
            // Restored From and To texts are kept; only a fresh start reads them from the
            // response.
            if (!isSavedInstance) {
                updateTimes();
            }
            isDataComplete = true;
        }
        // On the TTD path isDataComplete is still false here, so this reload shows an empty table
        // until the query answers.
        binding.tableViewDoNotDisturbSettings.reloadData();
    }

    /**
     * Refreshes the From and To texts from the response after a fresh load or a time pick. Only
     * section 0 is redrawn, since only its rows show these strings.
     */
    private void updateTimes() {
        txtFrom = doNotDisturbResponse.getDndStartTimeFormated();
        txtTo = doNotDisturbResponse.getDndFinishTimeFormated();
        binding.tableViewDoNotDisturbSettings.reloadSection(0);
    }

    /**
     * Builds the adapter for the dispatch list under the dispatch row. Its callback writes the
     * checked state into the element at pos of the array it was built from, and validate later
     * reads that state.
     */
    private void loadDispatchMessagesList() {
        DestinationAddresses[] dispatches = doNotDisturbResponse.getDestinationAdressesPropertieList();
        destinationAddressAdapter = new DoNotDisturbDestinationAddressAdapter(dispatches, (pos, isChecked, view) -> {
            DestinationAddresses currentItem = dispatches[pos];
            // A dispatch that is not enabled cannot be checked. The checkbox is reset to unchecked
            // and the item's checked flag is left as it was.
            if (currentItem.isEnabled()) {
                currentItem.setChecked(isChecked);
            } else {
                ((CheckBoxListItem) view).setChecked(false);
                UIMessagesManager.showToast(getApplicationContext(), "You are not subscribed to this dispatch\nYou can enable it in your member profile on the web site",  UIMessagesManager.ToastDuration.LONG);
            }
            return null;
        });
    }

    /**
     * Builds alertItems, one initial checked flag for each pagerGroups entry in the same order,
     * and fills activePagerGroupAlert. It must run only after pagerGroups is set, which the query
     * callback ensures. Example: on the second opening with a stored selection of ["12"], the
     * group with id "12" starts checked and is added to the active list, whatever memberDND says.
     */
    private void loadAlertPagerGroupsList() {

        ArrayList<Boolean> alertItems = new ArrayList<>();
        for (int i = 0; i < pagerGroups.size(); i++) {
            PagerGroup currentItem = pagerGroups.get(i);
            boolean alert = false;

            // First opening only (count 1): a group that the server marks with alert true starts
            // checked, turns the TTD alert row on, and has its id added once.
            if (memberDND != null) {
                for (GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId pagerGroup : memberDND.getMemberPagerGroupId()) {
                    if (pagerGroup.getPagerGroupId().equals(currentItem.getPagerGroupId()) && pagerGroup.getAlert() && singleton.getCountDND() == 1) {
                        isTTDAlerts = true;
                        alert = pagerGroup.getAlert();
                        if (!activePagerGroupAlert.contains(currentItem.getPagerGroupId())) {
                            activePagerGroupAlert.add(currentItem.getPagerGroupId());
                        }
                    }
                }
            }
            // Ids from the stored selection are added to the active list on every opening. The
            // contains check keeps each id only once, even when the same id also came from the
            // server state.
            boolean storedAlert = false;
            for (int j = 0; j < singleton.getArrayActivePagerGroupAlert().size(); j++) {
                if (currentItem.getPagerGroupId().equals(singleton.getArrayActivePagerGroupAlert().get(j))) {
                    if (!activePagerGroupAlert.contains(currentItem.getPagerGroupId())) {
                        activePagerGroupAlert.add(currentItem.getPagerGroupId());
                    }
                    storedAlert = true;
                }
            }
            // On later openings the stored selection replaces the server state
            if (singleton.getCountDND() > 1) {
                if (singleton.getCheckbox_ttd_alerts()) {
                    isTTDAlerts = true;
                }else{
                    isTTDAlerts = false;
                }
                alert = storedAlert;
            }
            alertItems.add(alert);
        }

        // Only groups whose getAlert is true can be selected. For the others the checkbox is reset
        // and a toast explains why, and the active list is not changed.
        pagerGroupAdapter = new DoNotDisturbPagerGroupAdapter(pagerGroups, (pos, isChecked, view) -> {
            PagerGroup currentItem = pagerGroups.get(pos);
            CheckBoxListItem checkBox = ((CheckBoxListItem) view);
            if (currentItem.getAlert()) {
                if (isChecked) {
                    activePagerGroupAlert.add(currentItem.getPagerGroupId());
                } else {
                    activePagerGroupAlert.remove(currentItem.getPagerGroupId());
                }
            }else{
                checkBox.setChecked(false);
                UIMessagesManager.showToast(getApplicationContext(), "Alerts must be checked in Pager Groups section before enabling Do Not Disturb functionality",  UIMessagesManager.ToastDuration.LONG);
            }

            return null;
        }, alertItems);

        // Applies the stored alert row state even when pagerGroups is empty. In that case the loop
        // body never runs, so this line is the only place the stored flag is applied.
        if (singleton.getCountDND() > 1) {
            isTTDAlerts = singleton.getCheckbox_ttd_alerts();
        }
    }


    /**
     * Same steps as loadAlertPagerGroupsList, applied to pre-alerts. It uses getPreAlert,
     * activePagerGroupPreAlert and the stored pre-alert selection and checkbox state.
     */
    private void loadPreAlertPagerGroupsList() {

        ArrayList<Boolean> preAlertItems = new ArrayList<>();
        for (int i = 0; i < pagerGroups.size(); i++) {
            PagerGroup currentItem = pagerGroups.get(i);
            boolean preAlert = false;

            if (memberDND != null) {
                for (GetMemberDNDAndPagerGroupsQuery.MemberPagerGroupId pagerGroup : memberDND.getMemberPagerGroupId()) {
                    // First opening only: a server pre-alert for a group checks it, turns the
                    // pre-alert row on, and records the id once.
                    if (pagerGroup.getPagerGroupId().equals(currentItem.getPagerGroupId()) && pagerGroup.getPreAlert() && singleton.getCountDND() == 1) {
                        isTTDPreAlerts = true;
                        preAlert = pagerGroup.getPreAlert();
                        if (!activePagerGroupPreAlert.contains(currentItem.getPagerGroupId())) {
                            activePagerGroupPreAlert.add(currentItem.getPagerGroupId());
                        }
                    }
                }
            }
            // Stored pre-alert ids join the active list on every opening, without duplicates.
            boolean storedPreAlert = false;
            for (int j = 0; j < singleton.getArrayActivePagerGroupPreAlert().size(); j++) {
                if (currentItem.getPagerGroupId().equals(singleton.getArrayActivePagerGroupPreAlert().get(j))) {
                    if (!activePagerGroupPreAlert.contains(currentItem.getPagerGroupId())) {
                        activePagerGroupPreAlert.add(currentItem.getPagerGroupId());
                    }
                    storedPreAlert = true;
                }
            }
            // On later openings the stored selection replaces the server state
            if (singleton.getCountDND() > 1) {
                if (singleton.getCheckbox_ttd_prealerts()) {
                    isTTDPreAlerts = true;
                }else{
                    isTTDPreAlerts = false;
                }
                preAlert = storedPreAlert;
            }
            preAlertItems.add(preAlert);
        }
        // The pre-alert callback accepts a check only for groups whose getPreAlert is true;
        // otherwise it unchecks the box and shows a toast.
        pagerGroupPreAlertAdapter = new DoNotDisturbPagerGroupAdapter(pagerGroups, (pos, isChecked, view) -> {
            PagerGroup currentItem = pagerGroups.get(pos);
            if (currentItem.getPreAlert()) {
                if (isChecked) {
                    activePagerGroupPreAlert.add(currentItem.getPagerGroupId());
                } else {
                    activePagerGroupPreAlert.remove(currentItem.getPagerGroupId());
                }
            }else{
                ((CheckBoxListItem) view).setChecked(false);
                UIMessagesManager.showToast(getApplicationContext(), "Pre-Alerts must be checked in Pager Groups section before enabling Do Not Disturb functionality",  UIMessagesManager.ToastDuration.LONG);
            }

            return null;
        }, preAlertItems);

    }

    /**
     * The callback writes the checked state into the device at pos. validate and onBackPressed
     * read these flags to require at least one device and to collect the push tokens.
     */
    private void loadDevicesList() {
        myDevicesListAdapter = new DoNotDisturbMyDevicesListAdapter(doNotDisturbResponse.getDevicePropertieList(), (pos, isChecked) -> {
            doNotDisturbResponse.getDevicePropertieList()[pos].setChecked(isChecked);
            return null;
        });
    }

    /**
     * Returns the dispatch names in array order for the "not subscribed" toast. An empty array
     * gives an empty list, which is shown as "[]".
     */
    private ArrayList<String> getAddressDestinationNames() {
        ArrayList<String> list = new ArrayList<>();
        DestinationAddresses[] dispatches = doNotDisturbResponse.getDestinationAdressesPropertieList();
        for (DestinationAddresses destinationAddresses : dispatches) {
            list.add(destinationAddresses.getName());
        }
        return list;
    }

    /**
     * Opens a 24-hour picker set to the hour and minute of the given time. On confirm, the
     * Calendar is reset to getDndDefaultTime and only its hour and minute are replaced. So every
     * other field, the date included, comes from the default time and not from the time being
     * edited.
     */
    private void setTimeFromPicker(Date time, int type) {
            final Calendar c = Calendar.getInstance();
            c.setTime(time);
            CustomTimePickerDialog mTimePickerDialog = new CustomTimePickerDialog(this, (timePicker, selectedHour, selectedMinute) -> {
                // Example: picking 22:30 for START_TIME stores the default time's date with hour
                // 22 and minute 30 as the start time, and updateTimes then redraws the From row.
                c.setTime(doNotDisturbResponse.getDndDefaultTime());
                c.set(Calendar.HOUR_OF_DAY, selectedHour);
                c.set(Calendar.MINUTE, selectedMinute);

                if (type == START_TIME) {
                    doNotDisturbResponse.setDndStartTime(c.getTime());
                } else {
                    doNotDisturbResponse.setDndFinishTime(c.getTime());
                }
                updateTimes();

            }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true, 15);
            mTimePickerDialog.setTitle("Select Time");
            mTimePickerDialog.show();
    }

    /**
     * Runs the checks in a fixed order and returns false at the first one that fails, after
     * showing its toast. Only the first problem is reported.
     */
    private boolean validate() {

        // When dispatch messages are enabled, at least one destination must be checked; the loop
        // stops at the first checked one.
        if (doNotDisturbResponse.isDndDispatchMessages()) {
            boolean anyChecked = false;
            DestinationAddresses[] dispath = doNotDisturbResponse.getDestinationAdressesPropertieList();
            for (DestinationAddresses destinationAddresses : dispath) {
                if (destinationAddresses.isChecked()) {
                    anyChecked = true;
                    break;
                }
            }

            if (!anyChecked) {
                UIMessagesManager.showToast(getApplicationContext(), "If you enable dispatch messages, you have to select at least one dispatch option", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        }

        // When app push is enabled, at least one device must be checked.
        if (doNotDisturbResponse.isDndAppPushNotifications()) {
            boolean anyChecked = false;
            Device[] devices = doNotDisturbResponse.getDevicePropertieList();
            for (Device device : devices) {
                if (device.isChecked()) {
                    anyChecked = true;
                    break;
                }
            }

            if (!anyChecked) {
                UIMessagesManager.showToast(getApplicationContext(), "If you enable app push notifications, you have to select at least one device", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        }

        // With both TTD rows off, the pager group checks are skipped and the result is true. With
        // either row on, app push must also be enabled.
        if (isTTDPreAlerts || isTTDAlerts) {
            if (!doNotDisturbResponse.isDndAppPushNotifications()) {
                UIMessagesManager.showToast(getApplicationContext(), "You must select app push notifications.", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        } else {
            return true;
        }

        // Example: the alert row on, push enabled, and no alert group selected gives false with
        // the alert toast. The pre-alert check comes first, so when both lists are empty the
        // pre-alert toast is the one shown.
        if (isTTDPreAlerts) {
            if (activePagerGroupPreAlert.isEmpty()) {
                UIMessagesManager.showToast(getApplicationContext(), "You must select at least one Pre-Alert pager group.", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        }

        if (isTTDAlerts) {
            if (activePagerGroupAlert.isEmpty()) {
                UIMessagesManager.showToast(getApplicationContext(), "You must select at least one Alert pager group.", UIMessagesManager.ToastDuration.LONG);
                return false;
            }
        }

        return true;
    }

    /**
     * Back leaves only when validate passes, and finish() is used instead of the default back
     * handling. When validation fails the toast is shown and the screen stays open.
     */
    @Override
    public void onBackPressed() {
        if (validate()) {
            Intent intent = new Intent();

            List<String> selectedDevices = new ArrayList<>();


            // Collects the push tokens of the checked devices in array order; they are
            // comma-joined below.
            for (Device device : doNotDisturbResponse.getDevicePropertieList()) {
                if (device.isChecked()) {
                    selectedDevices.add(device.getToken());
                }
            }

            // Stores the TTD row states and selections in the Singleton. On the next opening, when
            // the count is above 1, the loaders read them back in place of the server state.
            singleton.setCheckbox_ttd_prealerts(isTTDPreAlerts);
            singleton.setCheckbox_ttd_alerts(isTTDAlerts);

            // An empty selection is stored as a new empty list rather than as the activity's own
            // list object.
            if (activePagerGroupAlert.size() == 0) {
                singleton.setArrayActivePagerGroupAlert(new ArrayList<String>());
            } else {
                singleton.setArrayActivePagerGroupAlert(activePagerGroupAlert);
            }
            if (activePagerGroupPreAlert.size() == 0) {
                singleton.setArrayActivePagerGroupPreAlert(new ArrayList<String>());
            } else {
                singleton.setArrayActivePagerGroupPreAlert(activePagerGroupPreAlert);
            }
            // Times are sent as "HH:mm" strings. Each pager group string is null when its TTD row
            // is off, so the selections are kept locally but not sent. Example: the alert row on
            // with ["7","12"] gives "7,12". Integer.valueOf throws if a stored id is not numeric.
            MemberDNDInput ttdDND = new MemberDNDInput(Integer.valueOf(SharedPreferencesManager.getSubscriberId()), // subscriberId:
                    Integer.valueOf(SharedPreferencesManager.getMemberId()), // memberId:
                    null, // status:
                    Tools.getStringFromDate(doNotDisturbResponse.getDndStartTime(), "HH:mm"), // dndStartTime:
                    Tools.getStringFromDate(doNotDisturbResponse.getDndFinishTime(), "HH:mm"), // dndFinishTime:
                    TextUtils.join(",", selectedDevices),//pushToken:
                    doNotDisturbResponse.isDndUntilCancelled(), // autoCancelled
                    isTTDPreAlerts ? TextUtils.join(",", activePagerGroupPreAlert) : null, // preALert:
                    isTTDAlerts ? TextUtils.join(",", activePagerGroupAlert) : null, //pagerGroups:
                    null, //unSelectedPagerGroups:
                    Integer.valueOf(SharedPreferencesManager.getMemberId()),
                    doNotDisturbResponse.isDndPrimaryEmailAddress(), //primaryEmailAddress
                    doNotDisturbResponse.isDndSecondaryEmailAddress(), //secondaryEmailAddress
                    doNotDisturbResponse.isDndTextMessageAddress(), //textMessageAddress
                    doNotDisturbResponse.isDndAppPushNotifications()); //appPushNotofication

            // Returns both the request input and the edited response, so the caller gets the new
            // settings as well as what to send.
            intent.putExtra("ttdDND", Tools.getJsonFromObject(ttdDND));
            intent.putExtra("doNotDisturbResponse", Tools.getJsonFromObject(doNotDisturbResponse));
            this.setResult(RESULT_OK, intent);

            finish();
        }
    }

    /**
     * Fetches the pager group subscriptions and the member DND, then runs the loaders in the order
     * they need. If the callback receives null, only the progress dialog is hidden: isDataComplete
     * stays false and the table stays empty.
     */
    public void queryPagerGroupsAndDND() {
        showProgressDialog();
        TTDRequests.getMemberDNDAndPagerGroups(apolloClient,
                Integer.parseInt(SharedPreferencesManager.getMemberId()),
                Integer.parseInt(SharedPreferencesManager.getSubscriberId()),
                (memberAllPektoProfileQuery) -> {
                    hideProgressDialog();
                    if (memberAllPektoProfileQuery != null) {
                        // pagerGroups is recreated on each response, so the positions in both
                        // adapters match this list.
                        pagerGroups = new ArrayList<>();
                        if (memberAllPektoProfileQuery.getPagerGroupSubscription() != null) {
                            for (GetMemberDNDAndPagerGroupsQuery.PagerGroupSubscription pagerGroupSubscription : memberAllPektoProfileQuery.getPagerGroupSubscription()) {
                                pagerGroups.add(new PagerGroup(pagerGroupSubscription));
                            }
                            // Own groups are sorted by upper-cased name, so case is ignored.
                            // Example: "beta" and "Alpha" become Alpha, beta.
                            pagerGroups.sort(Comparator.comparing(item -> item.getPagerGroupName().toUpperCase()));
                        }

                        if (memberAllPektoProfileQuery.getSharedPagerGroupSubscription() != null) {
                            // Shared groups are copied, sorted on their own and appended after the
                            // own groups. Example: own ["Alpha","beta"] and shared ["Zed","abc"]
                            // give Alpha, beta, abc, Zed.
                            ArrayList<GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription> sharedPagerGroupSubscription = new ArrayList<>(memberAllPektoProfileQuery.getSharedPagerGroupSubscription());
                            sharedPagerGroupSubscription.sort(Comparator.comparing(item -> item.getPagerGroupName().toUpperCase()));
                            for (GetMemberDNDAndPagerGroupsQuery.SharedPagerGroupSubscription pagerGroupSubscription : sharedPagerGroupSubscription) {
                                pagerGroups.add(new PagerGroup(pagerGroupSubscription));
                            }
                        }
                        memberDND = memberAllPektoProfileQuery.getMemberDND();

                        // The loaders need pagerGroups and memberDND set first. isDataComplete is
                        // set only after every adapter exists, so bindData never meets a null
                        // adapter.
                        loadAlertPagerGroupsList();
                        loadPreAlertPagerGroupsList();
                        loadDevicesList();
                        if (!isSavedInstance) {
                            updateTimes();
                        }
                        isDataComplete = true;
                        binding.tableViewDoNotDisturbSettings.reloadData();
                    }
                    return null;
                });
    }

    /**
     * Defines the table. Section 0 holds From, To and Until cancelled. Section 1 holds internal
     * messages plus the optional dispatch and TTD rows. Section 2 holds the six channels. Section
     * 3 holds the footer.
     */
    private void setAppTableViewDataSourceAndDelegate() {
        binding.tableViewDoNotDisturbSettings.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                // Maps each view type from viewTypeFor to its holder; an unknown type yields null.
                if (viewType == MESSAGE_STYLE) {
                    return MessageRowViewHolder.newInstance(parent);
                } else if (viewType == CHECKBOX_STYLE) {
                    return CheckBoxRowViewHolder.newInstance(parent);
                } else if (viewType == CHECKBOX_AND_RECYCLER_STYLE) {
                    return CheckBoxAndRecyclerViewViewHolder.newInstance(parent);
                } else if (viewType == TITLE_DETAIL_DATE_STYLE) {
                    return TitleDetailDateRowViewHolder.newInstance(parent);
                }
                return null;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {

                if (section == 0) {
                    // Rows 0 and 1 share one holder type and differ only in label, text and which
                    // time the picker edits.
                    if (row == 0 || row == 1) {
                        String name = "";
                        String value = "";
                        Function0<Unit> listener = null;

                        if (row == 0) {
                            name = getString(R.string.from);
                            value = txtFrom;
                            // The picker opens at the current start time and writes the result
                            // back through START_TIME.
                            listener = () -> {
                                setTimeFromPicker(doNotDisturbResponse.getDndStartTime(), START_TIME);
                                return null;
                            };

                        } else if (row == 1) {
                            name = getString(R.string.to);
                            value = txtTo;
                            listener = () -> {
                                setTimeFromPicker(doNotDisturbResponse.getDndFinishTime(), END_TIME);
                                return null;
                            };
                        }
                        ((TitleDetailDateRowViewHolder) holder).bindData(name, null, value, listener, null, null, null, false);
                    } else if (row == 2) {
                        ((CheckBoxRowViewHolder) holder).bindData(getString(R.string.until_canceled), doNotDisturbResponse.isDndUntilCancelled(), (isChecked) -> {
                            // The new state is stored directly, with no guard.
                            doNotDisturbResponse.setDndUntilCancelled(isChecked);
                            return null;
                        });
                    }

                } else if (section == 1) {
                    if (row == 0) {
                        ((CheckBoxRowViewHolder) holder).bindData(getString(R.string.internal_iar_messages), doNotDisturbResponse.isDndInternalIARMessages(), (isChecked) -> {
                            // Internal messages are always row 0 and are always shown.
                            doNotDisturbResponse.setDndInternalIARMessages(isChecked);
                            return null;
                        });
                    }else{
                        // Rows 1 to 3 shift with the row count: 2 means dispatch only, 3 means the
                        // two TTD rows only, and 4 means dispatch followed by both TTD rows. A
                        // count of 1 binds nothing past row 0. A count of 2 cannot mean a single
                        // TTD row, because init always shows or hides the two TTD rows together.
                        switch (numberOfRowsInSection(1)) {
                            case 2:
                                if (row == 1) {
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.cad_incidents), null, doNotDisturbResponse.isDndDispatchMessages());
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                doNotDisturbResponse.setDndDispatchMessages(isChecked);
                                                // With no dispatch enabled, the check is undone and
                                                // the row is reloaded so the box is drawn unchecked,
                                                // and a toast lists the dispatch names. Otherwise
                                                // the nested dispatch list is shown while checked
                                                // and hidden when unchecked.
                                                if (!doNotDisturbResponse.isAnyDispatchEnabled()) {
                                                    doNotDisturbResponse.setDndDispatchMessages(false);
                                                    binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                                                    UIMessagesManager.showToast(getApplicationContext(), "You are not subscribed to any of these dispatches: [" + TextUtils.join(",", getAddressDestinationNames()) + "]\nYou can enable them in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                                } else if (isChecked) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , destinationAddressAdapter);
                                }
                            break;

                            // With dispatch hidden, the pre-alert row moves up to row 1 and the
                            // alert row to row 2.
                            case 3:
                                if(row == 1){
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.twotonedetect_pre_alert), null, isTTDPreAlerts);
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                // The flag is stored before the list is shown or
                                                // hidden; validate and onBackPressed read it later.
                                                isTTDPreAlerts = isChecked;
                                                if (isTTDPreAlerts) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , pagerGroupPreAlertAdapter);
                                }else if(row == 2){
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.ttd_alert), null, isTTDAlerts);
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                isTTDAlerts = isChecked;
                                                if (isTTDAlerts) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , pagerGroupAdapter);
                                }
                            break;

                            // With every row shown, the rows are dispatch, pre-alert and alert in
                            // that order, with the same listeners as in the shorter layouts.
                            case 4:
                                if(row == 1){
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.cad_incidents), null, doNotDisturbResponse.isDndDispatchMessages());
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                doNotDisturbResponse.setDndDispatchMessages(isChecked);
                                                if (!doNotDisturbResponse.isAnyDispatchEnabled()) {
                                                    doNotDisturbResponse.setDndDispatchMessages(false);
                                                    binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                                                    UIMessagesManager.showToast(getApplicationContext(), "You are not subscribed to any of these dispatches: [" + TextUtils.join(",", getAddressDestinationNames()) + "]\nYou can enable them in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                                } else if (isChecked) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , destinationAddressAdapter);
                                }else if(row == 2){
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.twotonedetect_pre_alert), null, isTTDPreAlerts);
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                isTTDPreAlerts = isChecked;
                                                if (isTTDPreAlerts) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , pagerGroupPreAlertAdapter);
                                }else if(row == 3){
                                    CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.ttd_alert), null, isTTDAlerts);
                                    ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isChecked, view) -> {
                                                isTTDAlerts = isChecked;
                                                if (isTTDAlerts) {
                                                    view.setVisibility(View.VISIBLE);
                                                } else {
                                                    view.setVisibility(View.GONE);
                                                }
                                                return null;
                                            }
                                            , pagerGroupAdapter);
                                }
                            break;
                        }

                    }

                } else if (section == 2) {
                    // Rows 0 to 4 are plain checkboxes and share the bind call at the end. Each
                    // listener refuses a check when the member has no matching address: it forces
                    // the flag false, reloads the row and shows a toast.
                    String name = "";
                    boolean isChecked = false;
                    Function1<Boolean, Unit> listener = null;
                    if (row == 0) {
                        name = getString(R.string.primary_email_address);
                        isChecked = doNotDisturbResponse.isDndPrimaryEmailAddress();
                        // Row 0 reloads the row before showing the toast, while rows 1 to 4 show
                        // the toast first; the stored result is the same.
                        listener = (onCheckeds) -> {
                            if (!doNotDisturbResponse.hasPrimaryEmailAddress()) {
                                doNotDisturbResponse.setDndPrimaryEmailAddress(false);
                                binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                                UIMessagesManager.showToast(getApplicationContext(), "You don't have a valid primary email address.\nYou can add one in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                            } else {
                                doNotDisturbResponse.setDndPrimaryEmailAddress(onCheckeds);
                            }
                            return null;
                        };
                    } else if (row == 1) {
                        name = getString(R.string.secondary_email_address);
                        isChecked = doNotDisturbResponse.isDndSecondaryEmailAddress();
                        listener = (onChecked) -> {
                            if (!doNotDisturbResponse.hasSecondaryEmailAddress()) {
                                doNotDisturbResponse.setDndSecondaryEmailAddress(false);
                                UIMessagesManager.showToast(getApplicationContext(), "You don't have a valid secondary email address.\nYou can add one in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                            } else {
                                doNotDisturbResponse.setDndSecondaryEmailAddress(onChecked);
                            }
                            return null;
                        };
                    } else if (row == 2) {
                        name = getString(R.string.text_message_address);
                        isChecked = doNotDisturbResponse.isDndTextMessageAddress();
                        listener = (onChecked) -> {
                            if (!doNotDisturbResponse.hasTextMessageAddress()) {
                                doNotDisturbResponse.setDndTextMessageAddress(false);
                                UIMessagesManager.showToast(getApplicationContext(), "You don't have a valid text message address.\nYou can add one in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                            } else {
                                doNotDisturbResponse.setDndTextMessageAddress(onChecked);
                            }
                            return null;
                        };
                    } else if (row == 3) {
                        name = getString(R.string.pager_address);
                        isChecked = doNotDisturbResponse.isDndPagerAddress();
                        listener = (onChecked) -> {
                            if (!doNotDisturbResponse.hasPagerAddress()) {
                                doNotDisturbResponse.setDndPagerAddress(false);
                                UIMessagesManager.showToast(getApplicationContext(), "You don't have a valid pager address.\nYou can add one in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                            } else {
                                doNotDisturbResponse.setDndPagerAddress(onChecked);
                            }
                            return null;
                        };
                    } else if (row == 4) {
                        name = getString(R.string.txt_priority_addressm);
                        isChecked = doNotDisturbResponse.isDndPriorityAddress();
                        listener = (onChecked) -> {
                            if (!doNotDisturbResponse.hasPriorityAddress()) {
                                doNotDisturbResponse.setDndPriorityAddress(false);
                                UIMessagesManager.showToast(getApplicationContext(), "You don't have a valid priority address.\nYou can add one in your member profile on the web site", UIMessagesManager.ToastDuration.LONG);
                                binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                            } else {
                                doNotDisturbResponse.setDndPriorityAddress(onChecked);
                            }
                            return null;
                        };
                    }

                    // App push can be enabled only when the response has at least one device. With
                    // an empty device array it is forced off and the row is redrawn.
                    if (row == 5) {
                        CheckBoxRowViewHolder.CheckBoxRowData data = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.app_push_notifications), null, doNotDisturbResponse.isDndAppPushNotifications());
                        ((CheckBoxAndRecyclerViewViewHolder) holder).bindData(data, (isCheckeds, view) -> {
                                    if (doNotDisturbResponse.getDevicePropertieList().length > 0) {
                                        doNotDisturbResponse.setDndAppPushNotifications(isCheckeds);
                                        // The nested device list is visible only while push is
                                        // checked.
                                        view.setVisibility(isCheckeds ? View.VISIBLE :View.GONE);
                                    } else {
                                        doNotDisturbResponse.setDndAppPushNotifications(false);
                                        binding.tableViewDoNotDisturbSettings.reloadRow(row, section);
                                        UIMessagesManager.showToast(getApplicationContext(), "You don't have any device with notifications enabled.", UIMessagesManager.ToastDuration.LONG);
                                    }
                                    return null;
                                }
                                , myDevicesListAdapter);

                    } else {
                        ((CheckBoxRowViewHolder) holder).bindData(name, isChecked, listener);
                    }

                } else if (section == 3) {
                    ((MessageRowViewHolder) holder).bindData(getString(R.string.do_not_disturb_footer));
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if (section == 0) {
                    if (row == 0 || row == 1) {
                        return TITLE_DETAIL_DATE_STYLE;
                    }else{
                        return CHECKBOX_STYLE;
                    }
                } else if (section == 1) {
                    if(row == 0){
                        return  CHECKBOX_STYLE;
                    }else{
                        return  CHECKBOX_AND_RECYCLER_STYLE;
                    }
                } else if (section == 2) {
                    if(row == 5){
                        return CHECKBOX_AND_RECYCLER_STYLE;
                    }else{
                        return CHECKBOX_STYLE;
                    }
                } else {
                    return MESSAGE_STYLE;
                }
            }

            @Override
            public int numberOfSections() {
                // Zero sections hides everything until the adapters and times are ready.
                return isDataComplete ? 4 : 0;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Section 1 starts at 4 rows with dispatch shown, or 3 without, and loses one row
                // for each hidden TTD row. Example: dispatch shown without TTD gives 4-1-1=2, and
                // neither gives 1.
                if (section == 0) {
                    return 3;
                } else if (section == 1) {
                    int secondRows = showDispatchMessages ? 4 : 3;
                    secondRows = !showTTDAlerts ? secondRows - 1 : secondRows;
                    secondRows = !showTTDPreAlerts ? secondRows - 1 : secondRows;
                    return secondRows;
                } else if (section == 2) {
                    return 6;
                } else {
                    return 1;
                }
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // The footer section has no header, so it gets null.
                if (section == 0) {
                    return new Pair<String, String>(getString(R.string.do_not_disturb_type), "");
                } else if (section == 1) {
                    return new Pair<String, String>(getString(R.string.do_not_send_me), "");
                } else if (section == 2) {
                    return new Pair<String, String>(getString(R.string.via), "");
                }
                return null;
            }

            @Override
            public String noContentMessage() {
                // No empty-content text is given; while loading, the empty table is shown with the
                // progress dialog.
                return null;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }
        });
    }
}

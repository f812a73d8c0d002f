/*
 * Displays a list of permission checkboxes whose checked states come from a boolean array passed
 * in the launching intent. onCreate builds the localized titles. rowsDataPayload pairs them with
 * the flags in title order, filtering by account type and DataManager feature switches. The table
 * view's data source then reads that ordered map through a flat key array. Non-apparatus accounts
 * see three sections mapped onto consecutive slices of that array, apparatus accounts see one, and
 * selected rows offer an info dialog built by toolTipGenerator and shown through showDialog.
 */
package com.eldarel.activities;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.CheckBoxRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.Unit;

public class SystemPermisionsActivity extends BaseActionBarActivity {

    private AppTableView appTableView;

    /**
     * Localized titles in the same order as the intent's boolean array; a title's position here is
     * the index used to look up its flag.
     */
    private String[] checkBoxTitles;

    /**
     * Title-to-flag map built once in onCreate; its insertion order is the display order, and two
     * titles that resolve to the same text would share one entry.
     */
    private LinkedHashMap<String, Boolean> rowsData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DataBindingUtil.setContentView(this, R.layout.systempermisions);
        setCenteredTitle(R.string.txt_system_permissions);
        enableBackButton();

        checkBoxTitles = new String[]{
                getString(R.string.txt_change_all_members_info),
                getString(R.string.txt_edit_all_schedules),
                getString(R.string.txt_edit_my_schedule_f),
                getString(R.string.txt_edit_my_schedule_pcf),
                getString(R.string.txt_edit_my_schedule_cf),
                getString(R.string.txt_clear_now_responing),
                getString(R.string.txt_message_scroll),
                getString(R.string.txt_run_reports),
                getString(R.string.txt_send_messages),
                getString(R.string.schedule_messages),
                getString(R.string.txt_update_groups),
                getString(R.string.txt_expiration_tracker),
                getString(R.string.txt_attendance_tracker),
                getString(R.string.txt_system_functions),
                getString(R.string.edit_apparatus),
                getString(R.string.txt_apparatus_status),
                getString(R.string.txt_change_my_profile),
                getString(R.string.txt_edit_calendar),
                getString(R.string.manage_hydrants),
                getString(R.string.delete_hydrants),
                getString(R.string.manage_markers),
                getString(R.string.permitted_geofences),
                getString(R.string.delete_markers),
                getString(R.string.delete_devices),
                getString(R.string.override_iar_settings),
                getString(R.string.view_emergency_contacts),
                getString(R.string.permitted_verification),
                getString(R.string.permitted_new_chats),
                getString(R.string.permitted_ttd_settings),
                getString(R.string.permitted_to_add_edit_delete_community_app_content),
                getString(R.string.permitted_to_add_edit_delete_community_app_rp),
                getString(R.string.permitted_to_add_edit_delete_community_app_alert),
                getString(R.string.permitted_see_rp),
        };

        // Requires the launching intent to carry a boolean array under "data", indexed like
        // checkBoxTitles; the apparatus path reads up to index 26, or 32 when MyLS is allowed.
        boolean[] checkBoxData = getIntent().getExtras().getBooleanArray("data");

        rowsData = rowsDataPayload(checkBoxTitles,checkBoxData);
        // Ordered snapshot of the map's keys that every data-source method indexes into; after
        // filtering, positions here can differ from positions in checkBoxTitles.
        String[] keysToArray = rowsData.keySet().toArray(new String[0]);

        // Titles that get an info tooltip, matched by string equality; each one also needs a
        // branch in toolTipGenerator, or tapping its tooltip shows nothing.
        ArrayList<String> checkBoxesWithToolTip = new ArrayList<String>(Arrays.asList(
                getString(R.string.txt_expiration_tracker),
                getString(R.string.delete_devices),
                getString(R.string.permitted_verification),
                getString(R.string.txt_message_scroll),
                getString(R.string.schedule_messages),
                getString(R.string.txt_edit_calendar),
                getString(R.string.txt_attendance_tracker),
                getString(R.string.txt_system_functions),
                getString(R.string.override_iar_settings),
                getString(R.string.view_emergency_contacts),
                getString(R.string.txt_send_messages),
                getString(R.string.txt_change_my_profile)));

        appTableView = findViewById(R.id.tableView);
        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                // Apparatus accounts get one flat section; others get general, my-schedule and
                // remaining-permission sections.
                if (Tools.isApparatus()) {
                    return 1;
                }
                return 3;
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {
            }

            @Override
            public int viewTypeFor(int i, int i1) {
                return 1;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int i) {
                return CheckBoxRowViewHolder.newInstance(viewGroup);
            }

            @Override
            public int numberOfRowsInSection(int section) {
                // Non-apparatus counts cover key indices 0-1, 2-4 and 5 onward, so 28 keys give 2
                // + 3 + 23 rows; these counts must stay in step with the offsets in bindData.
                if (section == 0 && Tools.isApparatus()) {
                    return keysToArray.length;
                } else if (section == 0) {
                    return 2;
                } else if (section == 1) {
                    return 3;
                } else {
                    return keysToArray.length - 5;
                }
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder appTableViewBaseViewHolder, int row, int section) {
                // Map the section-relative row to an index in the flat key list
                switch (section) {
                    case 0: {
                        break;
                    }
                    case 1: {
                        // Example: section 1, row 2 becomes key index 4, the last my-schedule
                        // entry.
                        row = row + 2;
                        break;
                    }
                    default: {
                        // Example: section 2, row 0 becomes key index 5, the first entry after the
                        // my-schedule block.
                        row = row + 5;
                        break;
                    }
                }

                // Copy needed because row is reassigned above, so it cannot be captured by the
                // tooltip lambda.
                int finalRow = row;
                // The checked state comes from rowsData. The change callback below ignores the new
                // value and returns null, so toggling a box does not write back into rowsData.
                CheckBoxRowViewHolder.CheckBoxRowData checkBoxRowData = new CheckBoxRowViewHolder.CheckBoxRowData(keysToArray[row], null, rowsData.get(keysToArray[row]), false);
                ((CheckBoxRowViewHolder) appTableViewBaseViewHolder).bindData(checkBoxRowData, aBoolean -> {
                    return null;
                }, Tools.isApparatus() || !checkBoxesWithToolTip.contains(keysToArray[row]) ? null : () -> toolTipGenerator(keysToArray, finalRow));
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                // Only the my-schedule section has a header; the apparatus layout has no section 1
                // to label.
                if (!Tools.isApparatus() && i == 1) {
                    return new Pair<>(getString(R.string.txt_edit_my_schedule), null);
                } else {
                    return null;
                }
            }
        });

        // Runs after the data source is set, so the reload queries the counts and bindings defined
        // above.
        appTableView.reloadData();
    }

    /**
     * Each call creates a new dialog with the single OK button from buttonCloseDialog, shown under
     * a fixed fragment tag.
     */
    private void showDialog(String title, String message) {
        new AppAlertDialog(title,
                message, buttonCloseDialog()).show(getSupportFragmentManager(), "SystemPermissionsDialog");
    }

    private ArrayList<AppAlertDialog.Button> buttonCloseDialog() {

        return new ArrayList<AppAlertDialog.Button>() {{
            add(new AppAlertDialog.Button(getString(R.string.ok)));
        }};
    }

    /**
     * Builds the ordered title-to-flag map. Apparatus accounts get a fixed subset of indices.
     * Other accounts get every index in order, minus the feature-gated ones.
     */
    private LinkedHashMap<String, Boolean> rowsDataPayload(String[] checkBoxTitles, boolean[] checkBoxData) {

        LinkedHashMap<String, Boolean> rowsData = new LinkedHashMap<>();

        if (Tools.isApparatus()) {
            // Indices of the permissions shown for apparatus accounts
            ArrayList<Integer> list = new ArrayList<Integer>(Arrays.asList(5, 8, 9, 12, 15, 18, 19, 20, 21, 22, 24, 26));
            // With MyLS allowed, indices 29-32 are appended after the fixed list, so they display
            // last.
            if (DataManager.getInstance().isAllowMyLS()) {
                list.add(29);
                list.add(30);
                list.add(31);
                list.add(32);
            }
            // The list's order, not the index values, sets display order; each index must be valid
            // in both arrays.
            for (int i = 0; i < list.size(); i++) {
                rowsData.put(checkBoxTitles[list.get(i)], checkBoxData[list.get(i)]);
            }
            return rowsData;
        }

        // The loop bound is the flag array's length, so titles past its end are never added.
        for (int i = 0; i < checkBoxData.length; i++) {
            // Index 28 is skipped without stopping the loop, so later indices still get added.
            if(i == 28 && !DataManager.getInstance().isTTDSettingsAllowed()) {
                continue;
            }
            // Returning here drops index 29 and everything after it. Example: with 33 flags, TTD
            // off and MyLS off, indices 0-27 give 28 entries. With TTD off and MyLS on, 32
            // entries.
            if (i == 29 && !DataManager.getInstance().isAllowMyLS()){
                return rowsData;
            }
            rowsData.put(checkBoxTitles[i], checkBoxData[i]);
        }

        return rowsData;
    }

    /**
     * Compares the title at the given key position against each tooltip title and opens the
     * matching title/info dialog. A title with no branch opens nothing. Returns null where the
     * Kotlin callback type expects Unit.
     */
    private Unit toolTipGenerator(String[] keysToArray, int row) {
        if (getString(R.string.txt_expiration_tracker).equals(keysToArray[row])) {
            showDialog(getString(R.string.expiration_tracker_title),
                    getString(R.string.expiration_tracker_info));
        } else if (getString(R.string.delete_devices).equals(keysToArray[row])) {
            showDialog(getString(R.string.delete_devices_title),
                    getString(R.string.delete_devices_info));
        } else if (getString(R.string.permitted_verification).equals(keysToArray[row])) {
            showDialog(getString(R.string.permitted_verification_title),
                    getString(R.string.permitted_verification_info));
        } else if (getString(R.string.txt_message_scroll).equals(keysToArray[row])) {
            showDialog(getString(R.string.message_scroll_title),
                    getString(R.string.message_scroll_info));
        } else if (getString(R.string.schedule_messages).equals(keysToArray[row])) {
            showDialog(getString(R.string.schedule_messages_title),
                    getString(R.string.schedule_messages_info));
        } else if (getString(R.string.txt_edit_calendar).equals(keysToArray[row])) {
            showDialog(getString(R.string.edit_calendar_title),
                    getString(R.string.edit_calendar_info));
        } else if (getString(R.string.txt_attendance_tracker).equals(keysToArray[row])) {
            showDialog(getString(R.string.attendance_tracker_title),
                    getString(R.string.attendance_tracker_info));
        } else if (getString(R.string.txt_system_functions).equals(keysToArray[row])) {
            showDialog(getString(R.string.system_functions_title),
                    getString(R.string.system_functions_info));
        } else if (getString(R.string.override_iar_settings).equals(keysToArray[row])) {
            showDialog(getString(R.string.override_iar_settings_title),
                    getString(R.string.override_iar_settings_info));
        } else if (getString(R.string.view_emergency_contacts).equals(keysToArray[row])) {
            showDialog(getString(R.string.view_emergency_contacts_title),
                    getString(R.string.view_emergency_contacts_info));
        } else if (getString(R.string.txt_send_messages).equals(keysToArray[row])) {
            showDialog(getString(R.string.send_messages_title),
                    getString(R.string.send_messages_info));
        } else if (getString(R.string.txt_change_my_profile).equals(keysToArray[row])) {
            showDialog(getString(R.string.change_my_profile_title),
                    getString(R.string.change_my_profile_info));
        }
        return null;
    }

}

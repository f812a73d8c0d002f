/*
 * Shows the account's activated mobile devices in an AppTableView and lets a permitted user mark
 * some for removal. onCreate fetches the list with a GET through ServerCommunication, and
 * onServerRequestFinished stores the parsed list, makes the device in use uneditable and reloads
 * the table. Tapping edit switches the table to two sections, a delete-all check row and then the
 * devices, and tapping done posts the whole list back as JSON. The isEditing flag is read by every
 * table callback and by the menu, so it must change before reloadData and invalidateOptionsMenu
 * run.
 */
package com.eldarel.activities;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.ActivatedDevice;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.ActivatedDevicesRowViewHolder;
import com.eldarel.viewholders.CheckBoxRowViewHolder;

import java.util.ArrayList;

import kotlin.Pair;

public class ActivatedDevicesActivity extends BaseActionBarActivity implements ServerResponseListener {

    private AppTableView appTableView;
    /**
     * isEditing picks the table layout and the menu, checkAll keeps the delete-all box state
     * across rebinds, and hasPermission comes from the launching intent's deleteDevices extra.
     */
    private boolean isEditing, checkAll, isChecked, hasPermission;
    private ArrayList<ActivatedDevice> devices;
    /**
     * Device id of the logged-in agency, compared with each device id from the server.
     */
    private long thisDevice;
    private Context mContext;
    private boolean canEditOwnProfile;

    /**
     * View type codes returned by viewTypeFor and handed back to createViewHolderForRow.
     */
    private static final int ROW_TYPE_CHECK = 1, ROW_TYPE_DEVICE = 2;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DataBindingUtil.setContentView(this, R.layout.activated_devices_layout);
        isEditing = false;
        isChecked = false;
        setCenteredTitle(R.string.activated_mobile_devices);
        enableBackButton();
        checkAll = false;
        this.mContext = this;
        // Set before callDevices so the id is ready when the GET response is handled.
        thisDevice = new DataSource(this).getAgency(DataManager.getInstance().getIdLogin()).getDeviceId();
        canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();
        hasPermission = getIntent().getExtras().getBoolean("deleteDevices");

        // The request starts before the table delegate is set; until the response arrives devices
        // is null and numberOfRowsInSection reports 0 device rows.
        callDevices();

        appTableView = findViewById(R.id.tableView);

        appTableView.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public void bindData(AppTableViewBaseViewHolder viewHolder, int row, int section) {
                // While editing, section 0 holds the single "delete all" check box row
                if (isEditing && section == 0) {
                    // Passing checkAll keeps the box showing its last state when the row is
                    // rebound.
                    CheckBoxRowViewHolder.CheckBoxRowData checkBoxRowData = new CheckBoxRowViewHolder.CheckBoxRowData(getString(R.string.txt_delete_all), null, checkAll, true);
                    ((CheckBoxRowViewHolder) viewHolder).bindData(checkBoxRowData, (isChecked) -> {
                        checkAll = isChecked;
                        for (ActivatedDevice deviceItem : devices) {
                            // Checking delete-all clears the active flag on every editable device
                            // and unchecking sets it again; the device in use is skipped, and
                            // section 1 is reloaded so its rows show the new flags.
                            if (deviceItem.getEditable()) deviceItem.setActive(!isChecked);
                        }
                        appTableView.reloadSection(1);
                        return null;
                    });
                } else {
                    // Device rows sit in section 0 normally and section 1 while editing, and the
                    // row index maps straight into devices in both cases.
                    ActivatedDevice device = devices.get(row);
                    ((ActivatedDevicesRowViewHolder) viewHolder).bindData(device, isEditing, (isChecked) -> {
                        // A checked row means marked for removal, so active is the inverse of the
                        // box.
                        device.setActive(!isChecked);
                        return null;
                    });
                }
            }

            @Override
            public int viewTypeFor(int row, int section) {
                if (isEditing && section == 0) return ROW_TYPE_CHECK;
                return ROW_TYPE_DEVICE;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                // The device header goes on whichever section holds the devices: 0 normally, 1
                // while editing.
                if (section == 0 && !isEditing) {
                    return new Pair<>(getString(R.string.loaded_devices_label), null);
                } else if (section == 1 && isEditing)
                    return new Pair<>(getString(R.string.loaded_devices_label), null);
                return null;
            }

            @Override
            public int numberOfSections() {
                if (isEditing) return 2;
                return 1;
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int type) {
                if (type == ROW_TYPE_CHECK)
                    return CheckBoxRowViewHolder.newInstance(parent);
                return ActivatedDevicesRowViewHolder.newInstance(parent);

            }

            @Override
            public void didStartRefreshing(AppTableView refreshControl) {
            }

            @Override
            public String noContentMessage() {
                return null;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                if (isEditing && section == 0) return 1;
                return devices == null ? 0 : devices.size();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Without both the profile-edit setting and the permission nothing is inflated, so no edit
        // or done action appears.
        if (canEditOwnProfile && hasPermission) {
            // invalidateOptionsMenu calls this again after isEditing changes, swapping edit for
            // done.
            int layOut = isEditing ? R.menu.menu_done : R.menu.menu_edit;
            getMenuInflater().inflate(layOut, menu);
            return super.onCreateOptionsMenu(menu);
        } else {
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.menu_action_edit) {
            // Set before reloadData so the callbacks report two sections.
            isEditing = true;
            appTableView.reloadData();
            invalidateOptionsMenu();
            return true;
        } else if (item.getItemId() == R.id.menu_action_done) {
            showProgressDialog();
            // Posts the full list with its active flags; isEditing stays true, and a successful
            // reply finishes the activity.
            new ServerCommunication(this, this, HttpType.Post, ServerMethod.ACTIVATED_DEVICES, null, Tools.getJsonFromObject(devices)).execute();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void callDevices() {
        showProgressDialog();
        new ServerCommunication(this, this, HttpType.Get, ServerMethod.ACTIVATED_DEVICES, null, null).execute();
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        String message;
        if (response.isSuccessful()) {
            if (response.getRequestType() == HttpType.Get) {
                devices = Tools.getObjectArrayFromJson(response.getResponseString(), ActivatedDevice.class);

                // The device in use cannot be removed
                for (ActivatedDevice tmpDevice : devices) {
                    // If thisDevice is 42, only the device with id 42 becomes uneditable, so the
                    // delete-all loop leaves it active.
                    if (tmpDevice.getDeviceID() == thisDevice)
                        tmpDevice.setEditable(false);
                    else
                        tmpDevice.setEditable(true);
                }
                hideProgressDialog();
                appTableView.reloadData();
                // Return keeps the GET path from reaching the success toast and finish below.
                return;
            }
            hideProgressDialog();
            message = "Success";
            UIMessagesManager.showToast(this, message, UIMessagesManager.ToastDuration.SHORT);
            // Any successful non-GET reply, which here is the done POST, closes the screen.
            finish();
        } else {
            hideProgressDialog();
            // The same message is shown when either the GET or the POST fails.
            message = "Error deleting activated devices.";
            UIMessagesManager.showToast(this, message, UIMessagesManager.ToastDuration.SHORT);
        }
    }
}

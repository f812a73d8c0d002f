/*
 * Lets a user view and, when DataManager allows editing of one's own profile, change a personnel
 * id and an NFIRS access level, then saves them to the server. onCreate reads the id, current
 * access type and masterAdmin flag from the intent. The table data source binds row 0 as a numeric
 * input and row 1 as a dropdown listing NfirsAccessLevel names in enum order. Edits go straight
 * into the id field and the NfirsPost. The Edit menu item sets isEditing and rebinds the rows, and
 * the Save item runs validateData, whose server reply arrives in onServerRequestFinished.
 */
package com.eldarel.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.NfirsPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.AppInputType;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.NfirsAccessLevel;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.NfirsBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.AppDropdownItemViewHolder;
import com.eldarel.viewholders.InputRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

public class NfirsActivity extends BaseActionBarActivity implements ServerResponseListener {
    /**
     * Taken from NfirsAccessLevel.values(), so a dropdown index equals the enum ordinal; options
     * and lastPositionSelected rely on that order.
     */
    List<NfirsAccessLevel> accesslevels;
    private String[] options;
    private boolean masterAdmin;
    private String id;
    private NfirsPost post;
    /**
     * Index into options of the current selection; it starts at the ordinal of the level passed
     * in, so the dropdown opens on the existing access level.
     */
    private int lastPositionSelected;
    private final int INPUT_TYPE = 0;
    private final int DROPDOWN_TYPE = 1;
    private boolean isEditing = false;
    private boolean canEditOwnProfile;
    private NfirsBinding binding;
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.nfirs, null, false);
        setContentView(binding.getRoot());
        setCenteredTitle(R.string.nfirs_userprofile_row);
        enableBackButton();
        accesslevels = Arrays.asList(NfirsAccessLevel.values());
        options = getArrOptions();

        // Missing extras default id to an empty string, type to 0 and masterAdmin to false;
        // getExtras itself must be non-null.
        id = getIntent().getExtras().getString("id", "");
        type = getIntent().getExtras().getInt("type");
        masterAdmin = getIntent().getExtras().getBoolean("masterAdmin");
        // For example, if type matches the value of the third enum constant, lastPositionSelected
        // becomes 2 and row 1 shows options[2].
        lastPositionSelected = NfirsAccessLevel.fromValue(type).ordinal();
        // The post starts empty; its NFIRS type is set only when the user picks a different
        // dropdown entry, and its personnel id only in validateData.
        post = new NfirsPost();
        setAppTableViewDataSourceAndDelegate();
    }

    /**
     * Validates id, sets it on the post and then sends the post to the server
     */
    private void validateData() {
        String alertText = "";
        if (!id.isEmpty()) {
            // parseInt needs the field to hold only digits; the input row is bound with the NUMBER
            // input type.
            post.setPersonnelId(Integer.parseInt(id));
        } else {
            post.setPersonnelId(null);
        }

        // A missing id is rejected only when the post carries an NFIRS user type other than -1.
        if (id.isEmpty() && post.getNfirsUserType() != -1) {
            alertText = "Personnel Id is required";
        }

        if (alertText.isEmpty()) {
            showProgressDialog();
            // The post is serialized to JSON and sent as a POST; the progress dialog stays up
            // until onServerRequestFinished hides it.
            new ServerCommunication(this, this, HttpType.Post, ServerMethod.SAVE_NFIRS, null, Tools.getJsonFromObject(post)).execute();
        } else {
            UIMessagesManager.showToast(this, alertText, UIMessagesManager.ToastDuration.LONG);
        }

    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // Success closes the screen; a 412 response is reported as a duplicate personnel id, and
        // any other failure gets a generic retry message, with the screen left open in both
        // failure cases.
        if (serverResponse.isSuccessful()) {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Success");
            finish();
        } else {
            // 412: precondition failed
            if (serverResponse.getResponseCode() == 412) {
                UIMessagesManager.showToast(this, "Personnel Id Already Exist, please enter new Personnel Id");
                hideProgressDialog();
            } else {
                hideProgressDialog();
                UIMessagesManager.showToast(this, "Unable to save, please try again");
            }
        }
    }

    /**
     * Generate a new AlertDialog
     *
     * @param title   ID of the title
     * @param message ID of the message
     */
    private void generateAlertDialog(int title, int message) {
        List<AppAlertDialog.Button> buttonList = new ArrayList<>();
        buttonList.add(new AppAlertDialog.Button(getString(R.string.ok), AppAlertDialog.ButtonStyle.Primary));
        AppAlertDialog alertDialog =
                new AppAlertDialog(
                        getString(title),
                        getString(message),
                        buttonList);
        // Shown through the support fragment manager with a fixed tag; the single OK button is
        // styled as primary.
        alertDialog.show(getSupportFragmentManager(), "alertDialogNFIRS");
    }

    private void setAppTableViewDataSourceAndDelegate() {
        binding.appTableViewNfirs.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {
            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public int numberOfRowsInSection(int section) {
                return 2;
            }

            @Override
            public int viewTypeFor(int row, int section) {
                return row == 0 ? INPUT_TYPE : DROPDOWN_TYPE;
            }

            @Override
            public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
                if (row == 0) {
                    // Row 0 is the personnel id input, editable only while isEditing; every text
                    // change overwrites the id field that validateData later reads.
                    InputRowViewHolder.InputRowData inputRowData = new InputRowViewHolder.InputRowData(getString(R.string.personell_id), id,
                            null, isEditing, null, null,
                            isEditing, AppInputType.NUMBER, 5);
                    ((InputRowViewHolder) holder).bindData(inputRowData, (s, index) -> {
                        id = s;
                        return null;
                    });
                } else {
                    AppDropdownItemViewHolder.DropdownRowData dropDownRowData =
                            new AppDropdownItemViewHolder.DropdownRowData(Arrays.asList(options),
                                    lastPositionSelected,
                                    isEditing ? getString(R.string.select_nfirs_access) : "NFIRS access", isEditing);
                    ((AppDropdownItemViewHolder) holder).bindData(dropDownRowData, index -> {
                                // Picking the same entry again does nothing; a new index is stored
                                // and its enum value is copied into the post.
                                if (lastPositionSelected != index) {
                                    lastPositionSelected = index;
                                    post.setNfirsUserType(NfirsAccessLevel.values()[index].getValue());
                                    // For a user who is not master admin, the row is rebound with
                                    // getMasterAdminRowData, whose editable flag is masterAdmin
                                    // (false here), and with no change callback, so after the
                                    // first change the dropdown is bound as not editable.
                                    if (!masterAdmin) {
                                        ((AppDropdownItemViewHolder) holder).bindData(getMasterAdminRowData(), null, () -> {
                                            generateAlertDialog(R.string.select_nfirs_access,
                                                    R.string.nfirs_access_info);
                                            return null;
                                        });
                                    }
                                }
                                return null;
                            },
                            () -> {
                                generateAlertDialog(R.string.select_nfirs_access,
                                        R.string.nfirs_access_info);
                                return null;
                            });
                }

            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int viewType) {
                // viewTypeFor maps row 0 to INPUT_TYPE and row 1 to DROPDOWN_TYPE, so each row
                // gets its matching holder.
                return viewType == INPUT_TYPE ? InputRowViewHolder.newInstance(parent) : AppDropdownItemViewHolder.newInstance(parent);
            }


            @Override
            public void didStartRefreshing(AppTableView appTableView) {
                // No pull to refresh setup
            }

            @Override
            public String noContentMessage() {
                return "";
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int section) {
                return null;
            }


        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Without own-profile editing rights no menu is inflated; otherwise the menu is cleared
        // first so invalidateOptionsMenu swaps edit for save instead of showing both.
        if (canEditOwnProfile) {
            int menuId = isEditing ? R.menu.menu_save : R.menu.menu_edit;
            menu.clear();
            getMenuInflater().inflate(menuId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_action_edit) {
            isEditing = true;
            invalidateOptionsMenu();
            // Rebinding the rows applies the new isEditing flag to the input and the dropdown.
            binding.appTableViewNfirs.reloadData();
            return true;
        } else if (item.getItemId() == R.id.menu_action_save) {
            validateData();
            // isEditing is not reset here, so the save item stays shown while the request is
            // pending or after a failure.
            invalidateOptionsMenu();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds the dropdown labels in the same order as accesslevels, keeping label index and enum
     * ordinal aligned.
     */
    private String[] getArrOptions() {
        String[] arr = new String[accesslevels.size()];
        for (int index = 0; index < accesslevels.size(); index++) {
            arr[index] = accesslevels.get(index).getName();
        }
        return arr;
    }

    private AppDropdownItemViewHolder.DropdownRowData getMasterAdminRowData() {
        return new AppDropdownItemViewHolder.DropdownRowData(Arrays.asList(options),
                lastPositionSelected, getString(R.string.select_nfirs_access), masterAdmin);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onRestoreInstanceState reads back these same keys, overwriting the values onCreate took
        // from the intent extras.
        outState.putInt("lastPositionSelected", lastPositionSelected);
        outState.putString("id", id);
        outState.putBoolean("masterAdmin", masterAdmin);
        outState.putBoolean("isEditing", isEditing);
        outState.putBoolean("canEditOwnProfile", canEditOwnProfile);
        outState.putInt("type", type);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        lastPositionSelected = savedInstanceState.getInt("lastPositionSelected");
        id = savedInstanceState.getString("id");
        masterAdmin = savedInstanceState.getBoolean("masterAdmin");
        isEditing = savedInstanceState.getBoolean("isEditing");
        canEditOwnProfile = savedInstanceState.getBoolean("canEditOwnProfile");
        type = savedInstanceState.getInt("type");
    }
}

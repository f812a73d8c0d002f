/*
 * Shows a two-row table where the user views and, if allowed, edits whether they receive important
 * updates, then posts the choice to the server. onCreate reads the current setting and a
 * master-admin flag from the launching intent. The table's data source builds a dropdown row and a
 * notes row from the activity's fields. The edit menu item switches to editing and reloads the
 * table. The save item runs validateData, which either shows a one-time warning to a master admin
 * turning updates off, or sends the post and lets onServerRequestFinished close the screen on
 * success.
 */
package com.eldarel.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.eldarel.beans.ImportantUpdatesPost;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.ImportantupdatesBinding;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.apptableview.AppTableView;
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder;
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate;
import com.eldarel.viewholders.AppDropdownItemViewHolder;
import com.eldarel.viewholders.MessageRowViewHolder;

import java.util.ArrayList;
import java.util.Arrays;

import kotlin.Pair;

public class ImportantUpdatesActivity extends BaseActionBarActivity implements ServerResponseListener {

    private ImportantupdatesBinding binding;
    private ImportantUpdatesPost post;
    /**
     * Index into dropdownOptions, where 0 is yes and 1 is no; the post's flag is always derived as
     * this index == 0.
     */
    private int lastDropdownOptionSelected;
    private boolean receiveUpdates;
    /**
     * True only for master admins, and cleared once the warning has been shown, so the next save
     * with "no" goes straight to the server.
     */
    private boolean showMessage = false;
    boolean canEditOwnProfile;
    private boolean canManageAll;
    private boolean isEditing = false;
    private String[] dropdownOptions;
    /**
     * View type values that viewTypeFor hands back to createViewHolderForRow.
     */
    private final int TEXT_STYLE = 0;
    private final int DROPDOWN_STYLE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The post starts empty; its flag is set only when edit is pressed, when the dropdown
        // changes, or when state is restored.
        post = new ImportantUpdatesPost();
        this.canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile();

        binding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.importantupdates, null, false);
        setContentView(binding.getRoot());
        setCenteredTitle(R.string.receive_important_updates);
        enableBackButton();

        // The order fixes the index convention: position 0 means yes and position 1 means no.
        this.dropdownOptions = new String[]{ getString(R.string.rp_yes), getString(R.string.rp_no)};
        receiveUpdates = getIntent().getExtras().getBoolean("data");
        canManageAll = getIntent().getExtras().getBoolean("masterAdmin");
        if(canManageAll) showMessage = true;
        // For example, receiveUpdates false gives index 1, so the dropdown starts on no.
        lastDropdownOptionSelected = receiveUpdates? 0 : 1;
        setAppTableViewDataSourceAndDelegate();
    }

    private void validateData() {
        // For example, a master admin picks no and presses save: the first press only shows the
        // warning and sends nothing, and the second press sends the request.
        if(showMessage && !post.getReceiveImportantUpdates()) {
            showMessage = false;
            showAdminWarningDialog();
        }
        else {
            showProgressDialog();
            // The post is serialized to JSON as the request body; this activity is passed as both
            // context and listener, so the reply arrives in onServerRequestFinished.
            ServerCommunication serverCommunication = new ServerCommunication(this, this, HttpType.Post, ServerMethod.SAVE_IMPORTANT_UPDATES, null, Tools.getJsonFromObject(post));
            serverCommunication.execute();
        }
    }

    private void showAdminWarningDialog() {
        ArrayList<AppAlertDialog.Button> buttons = new ArrayList<>();
        buttons.add(new AppAlertDialog.Button(getString(R.string.ok), AppAlertDialog.ButtonStyle.Neutral));
        AppAlertDialog dialog = new AppAlertDialog("", getString(R.string.master_admin_warning_important_updates), buttons, null );
        dialog.show(getSupportFragmentManager(), "importantUpdatesDialog");
    }

    private void setAppTableViewDataSourceAndDelegate() {
        binding.appTableViewImportantUpdates.setAppTableViewDataSourceAndDelegate(new AppTableViewDataSourceAndDelegate() {

            @Override
            public void bindData(AppTableViewBaseViewHolder appTableViewBaseViewHolder, int row, int section) {
                if(row == 0) {
                    // isEditing is passed in, so the row becomes editable only after the edit item
                    // sets it and reloads the table.
                    AppDropdownItemViewHolder.DropdownRowData rowData = new AppDropdownItemViewHolder.DropdownRowData(Arrays.asList(dropdownOptions), lastDropdownOptionSelected, getString(R.string.important_updates_title), isEditing);
                    ((AppDropdownItemViewHolder) appTableViewBaseViewHolder).bindData(rowData, integer -> {
                        // Writes the choice into both the index and the post, so a later save
                        // sends the latest selection.
                        lastDropdownOptionSelected = integer;
                        post.setReceiveImportantUpdates(lastDropdownOptionSelected == 0);
                        return null;
                    });
                }
                else {
                    ((MessageRowViewHolder) appTableViewBaseViewHolder).bindData(getString(R.string.important_updates_notes));
                }
            }

            @Override
            public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup viewGroup, int i) {
                // DROPDOWN_STYLE is the type viewTypeFor gives row 0; any other type builds the
                // notes row.
                if(i == DROPDOWN_STYLE) return AppDropdownItemViewHolder.newInstance(viewGroup);
                else {
                    return MessageRowViewHolder.newInstance(viewGroup);
                }
            }

            @Override
            public void didStartRefreshing(AppTableView appTableView) {

            }

            @Override
            public String noContentMessage() {return null;}

            @Override
            public int numberOfRowsInSection(int i) {
                // Row 0 is the dropdown and row 1 is the notes text.
                return 2;
            }

            @Override
            public int numberOfSections() {
                return 1;
            }

            @Override
            public Pair<String, String> textsForHeaderInSection(int i) {
                return null;
            }

            @Override
            public int viewTypeFor(int i, int i1) {
                return i == 0 ? DROPDOWN_STYLE : TEXT_STYLE;
            }
        });
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving these keeps the selection and editing mode across recreation, for example on
        // rotation.
        outState.putInt("lastDropdownOptionSelected", lastDropdownOptionSelected);
        outState.putBoolean("isEditing", isEditing);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so these values replace the ones onCreate
        // derived from the intent.
        lastDropdownOptionSelected = savedInstanceState.getInt("lastDropdownOptionSelected");
        isEditing = savedInstanceState.getBoolean("isEditing");
        // The post was rebuilt empty in onCreate, so its flag is re-derived from the restored
        // index.
        post.setReceiveImportantUpdates(lastDropdownOptionSelected == 0);
    }

    @Override
    public void onServerRequestFinished(ServerResponse serverResponse) {
        // The progress dialog is hidden on both paths, but only a successful response finishes the
        // activity.
        if(serverResponse.isSuccessful() ) {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Success", UIMessagesManager.ToastDuration.SHORT );
            finish();
        } else {
            hideProgressDialog();
            UIMessagesManager.showToast(this, "Error saving contact information", UIMessagesManager.ToastDuration.SHORT );
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if(canEditOwnProfile) {
            // invalidateOptionsMenu calls this again, which swaps between the edit and save menus
            // as isEditing changes.
            int menuResId = isEditing? R.menu.menu_save : R.menu.menu_edit ;
            // Clearing first keeps the edit and save items from piling up on repeated rebuilds.
            menu.clear();
            getMenuInflater().inflate(menuResId, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()== R.id.menu_action_edit){
            isEditing = true;
            invalidateOptionsMenu();
            binding.appTableViewImportantUpdates.reloadData();
            // Seeds the post with the current setting, so saving without touching the dropdown
            // sends the existing value.
            post.setReceiveImportantUpdates(receiveUpdates);
            return true;
        }
        else if(item.getItemId()== R.id.menu_action_save){
            validateData();
            invalidateOptionsMenu();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}

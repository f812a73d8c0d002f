/*
 * Shows four address fields (street, city/town, state, zip code) in a table and lets the user edit
 * and save them. onCreate copies the string array passed in the intent extra "data" into
 * fieldsText. Each bound row writes its edited text back into that array. The edit menu item turns
 * on editing and rebinds the rows. The done item posts the four values to the server, and
 * onServerRequestFinished closes the screen on success.
 */
package com.eldarel.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.eldarel.beans.AddressInformationPost
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.apptableview.AppTableView
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.InputRowViewHolder
import kotlin.Pair

class AddressActivity : BaseActionBarActivity(), ServerResponseListener {

    private var fieldsListTableView: AppTableView? = null
    private var isEditing = false
    /**
     * Four slots indexed like titles (street, city/town, state, zip code); onCreate fills them, the
     * row callbacks update them and saveAddressInformation reads them.
     */
    var fieldsText = arrayOfNulls<String>(4)

    private var post: AddressInformationPost? = null

    /**
     * Read once when the activity is created; when it is false, no edit or done menu is ever
     * inflated.
     */
    private val canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.address)
        setCenteredTitle(R.string.txt_address)
        enableBackButton()

        val titles = arrayOf(getString(R.string.txt_street), getString(R.string.txt_city_town), getString(R.string.txt_state), getString(R.string.txt_zip_code))
        // Both !! checks throw if the extra or the array is missing, and the array needs at least
        // four entries because rows 0 to 3 index it.
        val addressData = intent.extras!!.getStringArray("data")

        // This replaces the empty four-slot array with a copy, so edits never write into the array
        // held by the intent.
        fieldsText = addressData!!.clone()

        fieldsListTableView = findViewById(R.id.tableView)
        fieldsListTableView!!.appTableViewDataSourceAndDelegate = object : AppTableViewDataSourceAndDelegate {
            override fun didStartRefreshing(tableView: AppTableView) {

            }

            override fun numberOfSections(): Int {
                return 1
            }

            override fun numberOfRowsInSection(section: Int): Int {
                // A fixed count that matches titles, so row indexes 0 to 3 line up with titles and
                // fieldsText.
                return 4
            }

            override fun viewTypeFor(row: Int, section: Int): Int {
                return 1
            }

            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
                return InputRowViewHolder.newInstance(parent)
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                // In read mode the row gets the "Not provided" text, and in edit mode it gets null
                // in that slot.
                val data = InputRowViewHolder.InputRowData(
                        titles[row],
                        fieldsText[row],
                        null,
                        isEditing,
                        null,
                        if (isEditing) null else "Not provided",
                        isEditing)

                // Keep the edited text of this row so it can be saved later
                (holder as InputRowViewHolder).bindData(data, { text, _ ->
                    fieldsText[row] = text
                })
            }

            override fun textsForHeaderInSection(section: Int): Pair<String, String>? {
                return null
            }

            override fun noContentMessage(): String? {
                return null
            }
        }

        fieldsListTableView!!.reloadData()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (canEditOwnProfile) {
            // isEditing picks the menu, so the invalidateOptionsMenu calls below swap edit and
            // done.
            val menuResource = if (isEditing) R.menu.menu_done else R.menu.menu_edit

            menuInflater.inflate(menuResource, menu)

            return super.onCreateOptionsMenu(menu)
        } else {
            // Returning true without inflating anything leaves the bar with no edit option.
            return true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_action_edit) {
            isEditing = true
            // Rebinds every row so the input rows pick up isEditing = true.
            fieldsListTableView!!.reloadData()
            invalidateOptionsMenu()

            return true
        } else if (item.itemId == R.id.menu_action_done) {
            isEditing = false
            saveAddressInformation()
            invalidateOptionsMenu()

            return true
        }

        return super.onOptionsItemSelected(item)
    }

    private fun saveAddressInformation() {
        showProgressDialog()

        // Each !! throws if a slot is still null, for example when the "data" array held a null
        // and the row was never edited.
        post = AddressInformationPost(fieldsText[0]!!, fieldsText[1]!!, fieldsText[2]!!, fieldsText[3]!!)

        // The activity passes itself in, and as a ServerResponseListener it gets the result in
        // onServerRequestFinished.
        ServerCommunication(this, this, HttpType.Post, ServerMethod.SAVE_ADDRESS_INFORMATION, null, Tools.getJsonFromObject(post)).execute()
    }

    /**
     * On success the screen closes. On failure it stays open with fieldsText unchanged, so the
     * user can tap edit and done again to retry.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        if (response.isSuccessful) {
            hideProgressDialog()
            UIMessagesManager.showToast(this, "Success", UIMessagesManager.ToastDuration.SHORT)

            finish()
        } else {
            hideProgressDialog()
            UIMessagesManager.showToast(this, "Error saving address information", UIMessagesManager.ToastDuration.SHORT)
        }
    }
}

/*
 * Shows a list of custom fields, passed in through the intent, as a single-section table and lets
 * the user edit and save them. Each row is drawn by field type as a date picker row, a text input
 * row or a checkbox row. The edit menu action sets isEditing and reloads the table, so rows bind
 * again with change handlers that write straight into the CustomField objects held in
 * customFields. The save action posts that whole list through ServerCommunication with this
 * activity as listener, and onServerRequestFinished closes the screen on success. The edit state
 * and the list are kept across recreation through the instance-state bundle.
 */
package com.eldarel.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.eldarel.beans.CustomField
import com.eldarel.beans.CustomFieldsPost
import com.eldarel.beans.ServerResponse
import com.eldarel.beans.Tools
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.ir.R
import com.eldarel.ir.databinding.ActivityCustomFieldsBinding
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.DataManager
import com.eldarel.manager.UIMessagesManager
import com.eldarel.ui.CustomDatePickerDialog
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import com.eldarel.ui.apptableview.AppTableViewDataSourceAndDelegate
import com.eldarel.viewholders.CheckBoxRowViewHolder
import com.eldarel.viewholders.InputRowViewHolder
import com.eldarel.viewholders.TitleAndDetailRowViewHolder
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * The Activity used to view/edit Custom Fields Information.
 */
class CustomFieldsActivity : BaseActionBarActivity(), ServerResponseListener {

    /**
     * The table reads rows straight from this list, and the row handlers change its elements in
     * place, so a later save sends whatever was edited.
     */
    private lateinit var customFields: ArrayList<CustomField>

    /**
     * Chooses between the edit and save menus and decides whether rows are bound with change
     * handlers; only the edit action sets it to true.
     */
    private var isEditing: Boolean = false

    private var canEditOwnProfile: Boolean = false

    /**
     * Read from the "manageAll" extra, and overwritten by the saved value when the activity is
     * restored.
     */
    private var canManageAll: Boolean = false

    internal lateinit var binding: ActivityCustomFieldsBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.inflate(layoutInflater, R.layout.activity_custom_fields, null, false)
        setContentView(binding.root)

        canEditOwnProfile = DataManager.getInstance().isAllowEditOwnProfile
        canManageAll = intent.extras!!.getBoolean("manageAll")

        setCenteredTitle(R.string.custom_fields)
        enableBackButton()

        var tempData: ArrayList<CustomField>? = null
        if (intent.extras != null) {
            tempData = intent.extras!!.getParcelableArrayList("data")
        }

        // If the "data" extra is missing, the list is empty and the table shows zero rows.
        customFields = tempData ?: ArrayList()

        setAppTableViewDataSourceAndDelegate()
    }

    /**
     * On success the screen closes; on failure it stays open with the edits kept and isEditing
     * still true, so the user can save again.
     */
    override fun onServerRequestFinished(response: ServerResponse) {
        hideProgressDialog()

        if (response.isSuccessful) {
            UIMessagesManager.showToast(this, "Success",
                    UIMessagesManager.ToastDuration.SHORT)
            finish()
        } else {
            UIMessagesManager.showToast(this, "Error saving custom fields information",
                    UIMessagesManager.ToastDuration.SHORT)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // If either flag is false, no menu is inflated and the fields stay read-only.
        if (canManageAll && canEditOwnProfile) {
            val id = if (isEditing) R.menu.menu_save else R.menu.menu_edit
            // Clearing first makes switching between the edit and save menus replace the item
            // rather than add a second one.
            menu.clear()
            menuInflater.inflate(id, menu)
        }
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        if (item.itemId == R.id.menu_action_edit) {
            isEditing = true
            // Rebuilding the menu calls onCreateOptionsMenu again, which now picks the save menu.
            invalidateOptionsMenu()

            // Rebinds every row so the handlers and enabled states for editing are attached.
            binding.tableViewCustomFields.reloadData()

            return true
        } else if (item.itemId == R.id.menu_action_save) {
            // The array holds the same CustomField objects that the rows edited.
            val post = CustomFieldsPost(customFields.toTypedArray())

            // The response arrives in onServerRequestFinished, which hides the progress dialog
            // shown next.
            ServerCommunication(this, this, HttpType.Post, ServerMethod.SAVE_CUSTOM_FIELDS_INFORMATION, null, Tools.getJsonFromObject(post)).execute()
            showProgressDialog()

            invalidateOptionsMenu()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun setAppTableViewDataSourceAndDelegate() {
        binding.tableViewCustomFields.appTableViewDataSourceAndDelegate = object: AppTableViewDataSourceAndDelegate {
            override fun viewTypeFor(row: Int, section: Int): Int {
                // With one section, the row index maps directly to a position in customFields.
                val customField = customFields[row]

                val viewType: Int
                // For example, typeOfColumn 2 gives TEXT_STYLE (1) and an InputRowViewHolder; any
                // value other than 1 or 2 gives a checkbox row.
                viewType = when (customField.typeOfColumn) {
                    1 -> DATE_STYLE
                    2 -> TEXT_STYLE
                    else -> CHECKBOX_STYLE
                }
                return viewType

            }

            override fun createViewHolderForRow(parent: ViewGroup, viewType: Int): AppTableViewBaseViewHolder {
                val viewHolder: AppTableViewBaseViewHolder
                when (viewType) {
                    TEXT_STYLE -> viewHolder = InputRowViewHolder.newInstance(parent)
                    DATE_STYLE -> viewHolder = TitleAndDetailRowViewHolder.newInstance(parent)
                    CHECKBOX_STYLE -> viewHolder = CheckBoxRowViewHolder.newInstance(parent)
                    else -> viewHolder = InputRowViewHolder.newInstance(parent)
                }
                return viewHolder
            }

            override fun bindData(holder: AppTableViewBaseViewHolder, row: Int, section: Int) {
                val customField = customFields[row]
                var viewData: CheckBoxRowViewHolder.CheckBoxRowData? = null

                when (customField.typeOfColumn) {
                    1 -> {
                        // Sets the picker's starting date from the stored value, read as
                        // MM/dd/yyyy in Locale.US. A null value or one that fails to parse leaves
                        // the calendar at the current time.
                        val datePickerHandler: () -> Unit = {
                            val c = Calendar.getInstance()
                            val sdf = SimpleDateFormat("MM/dd/yyyy", Locale.US)

                            try {
                                customField.value?.let { c.time = sdf.parse(it)!! }
                            } catch (e: ParseException) {
                                e.printStackTrace()
                            }


                            val mDatePicker = CustomDatePickerDialog(this@CustomFieldsActivity)
                            mDatePicker.setTitle("Set Date")
                            mDatePicker.showDatePicker(DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
                                // Month starts at 0, so add one
                                customField.value = String.format("%02d", selectedMonth + 1) + "/" + String.format("%02d", selectedDay) + "/" + selectedYear
                                // Redraws only this row so its detail text shows the new value;
                                // for example, selectedMonth 2 and selectedDay 7 store "03/07/"
                                // followed by the year.
                                binding.tableViewCustomFields.reloadRow(row, section)
                            }, c)
                        }

                        (holder as TitleAndDetailRowViewHolder).bindData(
                                    customField.columnName,
                                    if (!customField.value.isNullOrEmpty()) customField.value else "Not provided",
                                    if(isEditing) datePickerHandler else null
                        )
                    }
                    // The text callback overwrites the field's value on every change, and "Not
                    // provided" is passed only when not editing.
                    2 -> {
                        val inputCallback: (String, Int?) -> Unit = { text, _ ->
                            customField.value = text
                        }
                        (holder as InputRowViewHolder).bindData(data = InputRowViewHolder.InputRowData(
                                customField.columnName,
                                customField.value,
                                60,
                                isEditing,
                                null,
                                if(!isEditing) "Not provided" else null,
                                isEditing),
                                onTextChangeListener = if (isEditing) inputCallback else null)
                    }
                    3 -> {
                        // The box is checked only when the value is exactly "1"; a null or any
                        // other string shows unchecked.
                        viewData = CheckBoxRowViewHolder.CheckBoxRowData(title = customField.columnName, subtitle = "", isChecked = customField.value == "1", isEnabled = isEditing)
                        // Stores "1" or "0" to match the check in viewData, then redraws the row.
                        val callback: (Boolean) -> Unit = { isChecked ->
                            customField.value =  if (isChecked) {
                                "1"
                            } else {
                                "0"
                            }
                            binding.tableViewCustomFields.reloadRow(row, section)
                        }
                        (holder as CheckBoxRowViewHolder).bindData(data = viewData, onItemCheckedChange = if (isEditing) callback else null)
                    }
                }
            }

            override fun numberOfRowsInSection(section: Int): Int {
                return customFields.size
            }

            override fun numberOfSections(): Int {
                return 1
            }
        }
    }

    /**
     * Keeps the edit mode, the manage flag and the edited list under keys that
     * onRestoreInstanceState reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isEditing", isEditing)
        outState.putBoolean("manageAll", canManageAll)
        outState.putParcelableArrayList("parcelables", customFields)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isEditing = savedInstanceState.getBoolean("isEditing")
        canManageAll = savedInstanceState.getBoolean("manageAll")
        val data = savedInstanceState.getParcelableArrayList<CustomField>("parcelables")
        // A missing entry leaves an empty list, so the table then shows zero rows.
        customFields = data ?: ArrayList()
    }

    companion object {
        /**
         * View type ids are separate from the typeOfColumn codes: typeOfColumn 1 maps to
         * DATE_STYLE 0, and 2 maps to TEXT_STYLE 1.
         */
        private const val DATE_STYLE = 0
        private const val TEXT_STYLE = 1
        private const val CHECKBOX_STYLE = 2
    }
}

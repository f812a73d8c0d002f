/*
 * Renders a list row for writing a message to emergency contacts. The row holds a message input,
 * an all-members checkbox, a list of membership statuses fed by an adapter the caller supplies,
 * and a send button. newInstance inflates the row, and bindData then wires every view. Text edits
 * go straight to the caller's text callback. The button callback reads the adapter's selected
 * statuses and the checkbox state at the moment of the click.
 */
package com.eldarel.viewholders

import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.adapters.MembershipStatusItemAdapter
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ui.CheckBoxListItem
import com.eldarel.ui.appInput.AppInput
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class EmergencyContactMessageRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    /**
     * Assigned on every bind from the adapter argument and read by the button's click lambda, so
     * bindData must run before any click.
     */
    private lateinit var listAdapter: MembershipStatusItemAdapter
    private val messageInput = itemView.findViewById<AppInput>(R.id.appInputMessageEmergencyContactVH)
    private val recyclerView = itemView.findViewById<RecyclerView>(R.id.recyclerViewEmergencyContactMessageVH)
    private val sendMessageButton = itemView.findViewById<AppButton>(R.id.appButtonEmergencyContactViewHolder)
    /**
     * Same view id as sendMessageButton, so both fields point at one button: the click listener
     * and width set here and the label set through the other reach the same view.
     */
    private val appButton = itemView.findViewById<AppButton>(R.id.appButtonEmergencyContactViewHolder)
    private val checkBoxItem = itemView.findViewById<CheckBoxListItem>(R.id.checkBoxListItemEmergencyContactVH)


    /**
     * This method will set the views data
     *
     * isChecked: whether the "all members" checkbox starts checked
     * */
    fun bindData(
        isChecked: Boolean,
        onTextChangedListener: (String) -> Unit,
        onButtonClickListener: (memberStatuses: String?, isAllContactsSelected: Boolean?) -> Unit,
        adapter: MembershipStatusItemAdapter
    ) {

        checkBoxItem.title = itemView.context.getString(R.string.label_emergencycontacts_all_members)

        messageInput.inputHintText = "Write a Message"

        messageInput.setTextWatcher(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Passes the whole current text, not just the change; a null s would arrive as the
            // string "null" through Kotlin's toString.
            override fun afterTextChanged(s: Editable?) {
                onTextChangedListener.invoke(s.toString())
            }

        })

        listAdapter = adapter

        recyclerView.layoutManager = LinearLayoutManager(itemView.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = listAdapter

        // The list shows only while the checkbox is checked, on every bind and on each toggle.
        checkBoxItem.checked = isChecked
        recyclerView.visibility = if (isChecked) View.VISIBLE else View.GONE
        // Toggling only shows or hides the list; the adapter's selections stay, and the button
        // passes them whether or not the box is checked.
        checkBoxItem.onItemCheckedChange = { checked ->
            when (checked) {
                true -> recyclerView.visibility = View.VISIBLE
                false -> recyclerView.visibility = View.GONE
            }
        }

        appButton.setOnClickListener {onButtonClickListener.invoke(listAdapter.getSelectedMembershipStatuses(), checkBoxItem.checked)}
        appButton.setWrapContentWidth()
        sendMessageButton.buttonText.text = itemView.context.getString(R.string.send)

        messageInput.inputGravity = Gravity.TOP
        // 150 dp in pixels; the input's own minimum is 40 pixels smaller, e.g. a conversion of 450
        // gives the input 410 and the control 450.
        val minimumHeight = Tools.getPixelsFromDp(150, itemView.context)

        messageInput.inputMinHeight = minimumHeight - 40
        messageInput.minimumHeight = minimumHeight
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): EmergencyContactMessageRowViewHolder {
            // attachToRoot is false because the RecyclerView attaches the row itself; parent only
            // supplies layout params.
            val sectionCell = LayoutInflater.from(parent.context).inflate(R.layout.emergency_contact_message_row_vh, parent, false)
            return EmergencyContactMessageRowViewHolder(sectionCell)
        }
    }
}

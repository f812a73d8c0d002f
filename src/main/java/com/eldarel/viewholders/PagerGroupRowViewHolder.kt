/*
 * Shows one pager group row with a name and two check boxes, pre-alert and alert, and forwards
 * user clicks on them to optional callbacks. The PagerGroup overload stores canBeEdited in
 * isEnabled, maps the group into PagerGroupRowData and delegates. The data overload reads
 * isEnabled to enable the boxes and attach listeners, and setBackground reads it to pick the
 * background variant. The data overload never writes isEnabled, so calling it alone keeps the
 * value from the previous binding.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.eldarel.beans.PagerGroup
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class PagerGroupRowViewHolder(itemView: View) :
    AppTableViewBaseViewHolder(itemView) {

    data class PagerGroupRowData(
        val name: String,
        val preAlertEnabled: Boolean,
        val alertEnabled: Boolean
    )

    private val pagerGroupNameTextView: TextView = itemView.findViewById(R.id.pager_group_name)
    private val pagerGroupPreAlertCheckBox: CheckBox = itemView.findViewById(R.id.pager_group_pre_alert_check)
    private val pagerGroupAlertCheckBox: CheckBox = itemView.findViewById(R.id.pager_group_alert_check)
    private var isEnabled = true


    @JvmOverloads
    fun bindData(
        pagerGroup: PagerGroup,
        canBeEdited: Boolean,
        onCheckPreAlert: ((checked: Boolean) -> Unit)? = null,
        onCheckAlert: ((checked: Boolean) -> Unit)? = null
    ) {
        // This has to be set before delegating, because the data overload and setOnCheckLister
        // both read it.
        isEnabled = canBeEdited
        bindData(
            PagerGroupRowData(
                name = pagerGroup.pagerGroupName,
                preAlertEnabled = pagerGroup.preAlert,
                alertEnabled = pagerGroup.alert
            ),
            onCheckPreAlert,
            onCheckAlert
        )
    }

    @JvmOverloads
    fun bindData(
        data: PagerGroupRowData,
        onCheckPreAlert: ((checked: Boolean) -> Unit)? = null,
        onCheckAlert: ((checked: Boolean) -> Unit)? = null
    ) {
        pagerGroupNameTextView.text = data.name
        pagerGroupPreAlertCheckBox.isChecked = data.preAlertEnabled
        pagerGroupAlertCheckBox.isChecked = data.alertEnabled

        // Both boxes follow one flag, so a row is either fully editable or fully locked.
        pagerGroupPreAlertCheckBox.isEnabled = this.isEnabled
        pagerGroupAlertCheckBox.isEnabled = this.isEnabled

        setOnCheckLister(pagerGroupPreAlertCheckBox, onCheckPreAlert)
        setOnCheckLister(pagerGroupAlertCheckBox, onCheckAlert)
    }

    private fun setOnCheckLister(
        checkBox: CheckBox,
        onCheck: ((checked: Boolean) -> Unit)? = null
    ) {
        if (isEnabled && onCheck != null) {
            // A click listener fires after CompoundButton has toggled its state, so isChecked here
            // is the new value. Setting isChecked in bindData does not trigger this listener.
            checkBox.setOnClickListener {
                val isChecked = checkBox.isChecked
                onCheck(isChecked)
            }
        } else {
            // When editing is off or no callback is given, the listener is removed. This stops a
            // recycled row from calling a callback from an earlier binding.
            checkBox.setOnClickListener(null)
        }
    }

    /**
     * Applies the enabled or disabled variant of the background to the whole row.
     */
    override fun setBackground(background: Drawable) {
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): PagerGroupRowViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.pagergroup_row, parent, false)
            return PagerGroupRowViewHolder(view)
        }
    }
}

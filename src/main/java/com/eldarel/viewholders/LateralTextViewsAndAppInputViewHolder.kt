/*
 * A table row that shows an input field with a text on each side, inflated from
 * lateral_texts_and_input_vh. The adapter creates it with newInstance and then calls bindData,
 * which passes the row data, both side texts and the change callback to the AppLateralTextAndInput
 * widget. setInputFilter can be called on its own to limit what the field accepts.
 */
package com.eldarel.viewholders

import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.eldarel.ir.R
import com.eldarel.ui.applateraltextandinput.AppLateralTextAndInput
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class LateralTextViewsAndAppInputViewHolder (itemView: View) : AppTableViewBaseViewHolder(itemView) {

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): LateralTextViewsAndAppInputViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.lateral_texts_and_input_vh, parent, false)

            return LateralTextViewsAndAppInputViewHolder(view)
        }
    }

    var lateralTextAndInput: AppLateralTextAndInput = itemView.findViewById(R.id.lateralTextAndInputVH)
    val parentLayout: LinearLayout = itemView.findViewById(R.id.layoutLateralTextsAndInputViewHolder)

    /**
     * textLeft and textRight default to empty strings but also accept null. Each call overwrites
     * all four widget properties, so a recycled holder keeps nothing from its last row; passing no
     * callback clears the old one.
     */
    fun bindData(appInputRowData: InputRowViewHolder.InputRowData, textLeft: String? = "",
                 textRight: String? = "", onTextChanged: ((String) -> Unit)? = null) {
        lateralTextAndInput.inputData = appInputRowData
        lateralTextAndInput.leftText = textLeft
        lateralTextAndInput.rightText = textRight
        lateralTextAndInput.onTextChanged = onTextChanged
        // The cast requires the widget's parent to be a LinearLayout, or it throws
        // ClassCastException. The params are assigned back after setting an 85 pixel left margin
        // so the view lays itself out again.
        val params = lateralTextAndInput.layoutParams as LinearLayout.LayoutParams
        params.setMargins(85, 0, 0, 0)
        lateralTextAndInput.layoutParams = params
    }

    fun setInputFilter(filter: InputFilter){
        lateralTextAndInput.inputFilter = filter
    }
}

/*
 * Shows a row with a title, an editable text field and a button. newInstance inflates the layout.
 * bindData sets the title and button label, prefills the field, and wires the button to pass the
 * field's current text to the callback.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TitleWithInputAndButtonRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.tvTitle)
    private val detail: EditText = itemView.findViewById(R.id.etDetail)
    private val button: Button = itemView.findViewById(R.id.btnItem)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TitleWithInputAndButtonRowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.title_input_button_list_item,
                parent, false
            )
            return TitleWithInputAndButtonRowViewHolder(view)
        }
    }

    fun bindData(data: TitleWithInputAndButtonRowData, onItemClick: ((String) -> Unit)? = null) {
        title.text = data.title
        // Each bind replaces anything the user typed into the field before.
        detail.setText(data.detail)
        button.text = data.btnTitle
        if (onItemClick != null) {
            button.setOnClickListener {
                // The text is read at click time, not at bind time. For example, binding "" and
                // then typing "42" passes "42".
                onItemClick.invoke(detail.text.toString())
            }
        } else {
            // Clears a handler set by an earlier bind when no callback is given.
            button.setOnClickListener(null)
        }
    }

    data class TitleWithInputAndButtonRowData(
        val title: String?,
        val detail: String?,
        val btnTitle: String?
    )
}

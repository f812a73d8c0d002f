/*
 * Binds a pager control row: a page-counter title and four navigation buttons. Each button reports
 * a fixed name string to one callback supplied by the caller. The longer bindData overload runs
 * the shorter one and then enables or disables the buttons in two pairs, first/left and
 * right/last. Backgrounds go on the inner layout rather than on the item view.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class PagerControlsRowViewHolder(itemView: View) :
    AppTableViewBaseViewHolder(itemView) {

    private val titleForRow: TextView = itemView.findViewById(R.id.tvPageCounter)
    private val buttonFirst: Button = itemView.findViewById(R.id.btnFirstPage)
    private val buttonLeft: Button = itemView.findViewById(R.id.btnLeftPage)
    private val buttonRight: Button = itemView.findViewById(R.id.btnRightPage)
    private val buttonLast: Button = itemView.findViewById(R.id.btnLastPage)
    private val layout: RelativeLayout = itemView.findViewById(R.id.layout)

    fun bindData(title: String?, onItemClick: ((button: String) -> Unit)? = null) {
        titleForRow.text = title
        // With no callback, the listeners are cleared. A recycled holder would otherwise keep
        // calling the callback from its previous binding.
        if (onItemClick != null) {
            buttonFirst.setOnClickListener {
                // The caller's callback has to match these exact strings to tell the buttons
                // apart.
                onItemClick("buttonFirst")
            }
            buttonLeft.setOnClickListener {
                onItemClick("buttonLeft")
            }
            buttonRight.setOnClickListener {
                onItemClick("buttonRight")
            }
            buttonLast.setOnClickListener {
                onItemClick("buttonLast")
            }
        } else {
            buttonFirst.setOnClickListener(null)
            buttonLeft.setOnClickListener(null)
            buttonRight.setOnClickListener(null)
            buttonLast.setOnClickListener(null)
        }
    }

    fun bindData(
        title: String?,
        onItemClick: ((button: String) -> Unit)? = null,
        enableLeftButtons: Boolean? = true,
        enableRightButtons: Boolean? = true
    ) {
        bindData(title, onItemClick)
        // The !! throws if a caller passes null explicitly; only an omitted argument gets the
        // default of true. Each pair gets both isEnabled and isClickable set from the same flag.
        buttonLeft.isEnabled = enableLeftButtons!!
        buttonFirst.isEnabled = enableLeftButtons
        buttonLeft.isClickable = enableLeftButtons
        buttonFirst.isClickable = enableLeftButtons

        buttonRight.isEnabled = enableRightButtons!!
        buttonLast.isEnabled = enableRightButtons
        buttonRight.isClickable = enableRightButtons
        buttonLast.isClickable = enableRightButtons
    }

    override fun setBackground(background: Drawable) {
        layout.background = background
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): PagerControlsRowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.pager_controls_list_item, parent, false)
            return PagerControlsRowViewHolder(view)
        }
    }
}

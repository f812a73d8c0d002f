/*
 * Displays one table row holding a single AppButton inside a RelativeLayout, set up from a
 * ButtonRowData value. newInstance inflates the row layout, and the constructor finds the button
 * and container and sets the button's horizontal padding once. bindData then applies the title,
 * style, gravity, left icon, width and click handler on each bind. It also records a transparency
 * flag that setBackground reads to drop the background supplied by the table.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.content.res.AppCompatResources

import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class ButtonRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private val button = itemView.findViewById<AppButton>(R.id.btnItem)
    private val layout = itemView.findViewById<RelativeLayout>(R.id.layout)
    /**
     * Written by bindData and read by setBackground, so bindData must run first; otherwise a
     * recycled holder keeps the previous row's flag.
     */
    private var transparentBackground: Boolean = false

    init {
        button.horizontalPadding = itemView.context.resources.getDimension(R.dimen.size16).toInt()
    }

    fun bindData(data: ButtonRowData, onItemClick:(() -> Unit)? = null) {
        transparentBackground = data.transparentBackground

        // Clearing the listener stops a recycled holder from firing an earlier row's callback.
        if (!data.enableClick || onItemClick == null) {
            button.setOnClickListener(null)
        } else {
            button.setOnClickListener {
                onItemClick.invoke()
            }
        }

        button.buttonTitle = data.title.orEmpty()
        button.buttonStyle = data.buttonStyle
        layout.gravity = data.buttonGravity ?: Gravity.CENTER
        button.buttonIconLeft = data.inputIconLeft?.let { icon ->
            AppCompatResources.getDrawable(itemView.context, icon)
        }

        // Non-negative widths are in dp; negative values are passed through as layout constants
        button.layoutParams = RelativeLayout.LayoutParams(
            data.widthForButton?.let {
                // Example: 120 is converted from dp to pixels, -2 (WRAP_CONTENT) is used
                // unchanged, and null falls back to MATCH_PARENT.
                if (it >= 0) Tools.getPixelsFromDp(it, itemView.context) else it
            } ?: RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        )
    }

    override fun setBackground(background: Drawable) {
        layout.background = if(this.transparentBackground) null else background
    }

    data class ButtonRowData @JvmOverloads constructor(
        val title: String?,
        val enableClick: Boolean = true,
        val widthForButton: Int?=null,
        val buttonStyle: AppButtonStyle,
        val buttonGravity: Int?=null,
        val inputIconLeft: Int? = null,
        val transparentBackground: Boolean=false
    )

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): ButtonRowViewHolder {
            // attachToRoot is false because the list adds the view itself.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.button_list_item, parent, false)
            return ButtonRowViewHolder(view)
        }
    }
}

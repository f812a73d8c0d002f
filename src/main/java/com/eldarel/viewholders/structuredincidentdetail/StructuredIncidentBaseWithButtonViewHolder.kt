/*
 * Adds a right-hand image button to the shared incident row holder. The init block gives the
 * button a transparent background and centred, bound-adjusted scaling. setButtonClickListener
 * shows the button only while a listener is supplied, and setButtonIcon swaps its drawable.
 */
package com.eldarel.viewholders.structuredincidentdetail

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import androidx.core.view.isVisible
import com.eldarel.ir.R

open class StructuredIncidentBaseWithButtonViewHolder(itemView: View) : StructuredIncidentBaseViewHolder(itemView) {

    private val buttonRight: ImageButton = itemView.findViewById(R.id.imageButtonRight)

    init {
        buttonRight.setBackgroundColor(Color.TRANSPARENT)
        buttonRight.background = ColorDrawable(Color.TRANSPARENT)
        buttonRight.scaleType = ImageView.ScaleType.CENTER_INSIDE
        buttonRight.adjustViewBounds = true
    }

    fun setButtonClickListener(listener: (() -> Unit)?) {
        // Passing null hides the button and drops its old listener, so a reused holder does not
        // keep a stale action.
        listener?.let { click ->
            buttonRight.isVisible = true
            buttonRight.setOnClickListener { click.invoke() }
        }?: kotlin.run {
            buttonRight.isVisible = false
            buttonRight.setOnClickListener(null)
        }
    }

    fun setButtonIcon(buttonIcon: Drawable? = null) {
        buttonRight.setImageDrawable(buttonIcon)
    }

}

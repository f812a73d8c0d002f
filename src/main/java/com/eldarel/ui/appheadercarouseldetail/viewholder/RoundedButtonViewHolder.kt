/*
 * Binds one row's data onto a RoundedButton that serves as the whole item view of a RecyclerView
 * row. newInstance builds the button in code from the parent's context and wraps it in a holder.
 * bind then copies each non-null field of RoundedButtonRowData onto that same button instance.
 */
package com.eldarel.ui.appheadercarouseldetail.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ui.RoundedButton
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonRowData

class RoundedButtonViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * The cast needs the item view to be a RoundedButton, which newInstance ensures by passing one
     * in.
     */
    private val roundedButton = itemView as RoundedButton

    fun bind(buttonData: RoundedButtonRowData) {
        // Null fields are skipped rather than reset, so a recycled holder keeps whatever the
        // earlier row set for them.
        buttonData.buttonShape?.let { roundedButton.buttonShape = it }
        buttonData.buttonColor?.let { roundedButton.buttonColor = it }
        buttonData.buttonText?.let { roundedButton.buttonText = it }
        buttonData.buttonTextColor?.let { roundedButton.buttonTextColor = it }
        buttonData.buttonTextSize?.let { roundedButton.buttonTextSize = it }
        buttonData.buttonIcon?.let { roundedButton.buttonIcon = it }
        buttonData.buttonIconColor?.let { roundedButton.buttonIconColor = it }
        buttonData.borderData?.let { roundedButton.setBorderColor(it.borderColor, it.dropShadowColor) }
        // This runs on every bind, so the listener from the previous row is always replaced.
        roundedButton.setOnClickListener(buttonData.onClickListener)
        buttonData.layoutParams?.let { roundedButton.layoutParams = it }
    }

    companion object {

        @JvmStatic
        fun newInstance(parent: ViewGroup): RoundedButtonViewHolder {

            val context = parent.context

            // No layout params are set here; bind applies them only when the row data supplies
            // some.
            val roundedButton = RoundedButton(context)

            return RoundedButtonViewHolder(roundedButton)
        }
    }
}

/*
 * Shows a chat row as a title with a count badge. The init block restyles the inherited detail
 * text into white text on a rounded red background, and bindData turns a nullable name and a count
 * into the title and detail values it passes to the parent's bindData.
 */
package com.eldarel.viewholders

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.eldarel.ir.R

class ChatRowViewHolder(itemView: View) :
    TitleAndDetailRowViewHolder(itemView) {

    init {
        titleAndDetailListItem.apply {
            textViewDetail.setTextColor(Color.WHITE)
            (textViewDetail.layoutParams as ConstraintLayout.LayoutParams)
                .leftToRight = ConstraintLayout.LayoutParams.UNSET

            textViewDetail.layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT
            textViewDetail.gravity = Gravity.CENTER_VERTICAL or Gravity.CENTER_HORIZONTAL

            // The dimensions are read in pixels and truncated to Int because setPadding takes
            // whole pixels.
            val horizontalPadding =
                itemView.context.resources.getDimension(R.dimen.size10).toInt()
            val verticalPadding =
                itemView.context.resources.getDimension(R.dimen.size3).toInt()

            textViewDetail.setPadding(
                horizontalPadding,
                verticalPadding,
                horizontalPadding,
                verticalPadding
            )

            textViewDetail.background = ContextCompat
                .getDrawable(itemView.context, R.drawable.rounded_rectangle_red)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): ChatRowViewHolder {
            val view = inflateView(parent)

            return ChatRowViewHolder(view)
        }
    }

    /**
     * A null name becomes an empty title. A count of zero or below sends null instead of a number,
     * so count 3 gives "3" and count 0 gives null.
     */
    fun bindData(name: String?, count: Int, onClick: () -> Unit) {
        super.bindData(
            name ?: "",
            if (count > 0) "$count" else null,
            true,
            -1,
            onClick,
            null)
    }
}

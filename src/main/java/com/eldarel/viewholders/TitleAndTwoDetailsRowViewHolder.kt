/*
 * Binds one app-table row that shows a title, two detail lines and an optional indicator icon.
 * newInstance inflates the row layout against the parent without attaching it, and the constructor
 * looks up each view once. bindData then copies a TitleAndTwoDetails value into those views and
 * either sets or clears the row's click handler.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class TitleAndTwoDetailsRowViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val title: TextView = itemView.findViewById(R.id.tvTitle)
    private val subtitle: TextView = itemView.findViewById(R.id.tvSubtitle)
    private val subtitleTwo: TextView = itemView.findViewById(R.id.tvSubtitleTwo)

    private val indicator: ImageView = itemView.findViewById(R.id.ivIndicator)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): TitleAndTwoDetailsRowViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.title_and_two_details_list_item,
                parent, false
            )
            return TitleAndTwoDetailsRowViewHolder(view)
        }
    }

    fun bindData(data: TitleAndTwoDetails, onItemClick: (() -> Unit)? = null) {
        // The row is clickable only when both the flag is set and a callback is given. Clearing
        // the listener otherwise drops any handler left by an earlier bindData call on this
        // holder.
        if (data.enableClick && onItemClick != null) {
            itemView.setOnClickListener { onItemClick.invoke() }
        } else {
            itemView.setOnClickListener(null)
        }
        title.text = data.title
        subtitle.text = data.subtitle
        subtitleTwo.text = data.subtitleTwo
        // A null resource leaves whatever image the view already shows. That may be the layout's
        // image or one set by a previous bind, because nothing clears it.
        data.indicatorImageResource?.let {
            indicator.setImageResource(it)
        }
    }

    data class TitleAndTwoDetails(
        val title: String?,
        val subtitle: String?,
        val subtitleTwo: String?,
        val enableClick: Boolean = true,
        @DrawableRes
        val indicatorImageResource: Int? = R.drawable.ic_row_arrow
    ) {
        /**
         * Spells out the four-argument form so that callers without Kotlin default arguments, such
         * as Java, still get the default arrow icon.
         */
        constructor(
            title: String?,
            subtitle: String?,
            subtitleTwo: String?,
            enableClick: Boolean = true
        ) : this(title, subtitle, subtitleTwo, enableClick, R.drawable.ic_row_arrow)
    }
}

/*
 * Binds one responder row: full name, position, station, called-at and ETA times, an optional
 * sub-header with a counter badge, and an optional unlink icon. The factory inflates the row and
 * the constructor resolves its views. The init block then tints the counter badge once. bindData
 * fills the row from a ResponderData and uses an optional filter list to hide the position,
 * station, called-at and ETA fields.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldarel.beans.ResponderData
import com.eldarel.beans.RespondersDisplayedInformationFilter
import com.eldarel.beans.Tools
import com.eldarel.enums.ResponderPreferencesField
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class NowRespondingViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {
    private val subHeaderLayout: View = itemView.findViewById(R.id.layoutSubHeader)
    private val subHeaderText: TextView = itemView.findViewById(R.id.tvSubHeader)
    private val subHeaderCounter: TextView = itemView.findViewById(R.id.tvSubHeaderCounter)
    private val name: TextView = itemView.findViewById(R.id.nowresponding_row_name)
    private val position: TextView = itemView.findViewById(R.id.nowresponding_row_position)
    private val respondingTo: TextView = itemView.findViewById(R.id.nowresponding_row_station)
    private val calledAt: TextView = itemView.findViewById(R.id.nowresponding_row_calledat)
    private val calledAtLabel: TextView = itemView.findViewById(R.id.addshift_starts_time)
    private val etaBefore: TextView = itemView.findViewById(R.id.nowresponding_row_etabefore)
    private val etaBeforeLabel: TextView = itemView.findViewById(R.id.ondutyrow_name)
    private val ivUnlink: ImageView = itemView.findViewById(R.id.ivUnlink)
    private val tools = Tools()

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): NowRespondingViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.nowrespondingrow, parent, false)
            return NowRespondingViewHolder(view)
        }
    }

    /**
     * mutate() gives this badge its own drawable state, so setting its colour does not recolour
     * other views that share the same background resource. The cast throws if the layout's
     * background is not a GradientDrawable.
     */
    init {
        (subHeaderCounter.background.mutate() as GradientDrawable).let {
            it.setColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.now_responding_item_header_counter_background_color
                )
            )
            subHeaderCounter.background = it
        }

    }

    @JvmOverloads
    fun bindData(
        data: ResponderData,
        unlinkClick: (() -> Unit)? = null,
        filters: List<RespondersDisplayedInformationFilter>? = null,
    ) {
        // With no unlink callback the icon is hidden and the row's own click listener is cleared,
        // so a reused holder keeps no stale handler.
        unlinkClick?.let { onUnlink ->
            ivUnlink.visibility = View.VISIBLE
            ivUnlink.setOnClickListener {
                onUnlink()
            }
        } ?: let {
            ivUnlink.visibility = View.GONE
            itemView.setOnClickListener(null)
        }
        // subHeaderText may be null, in which case the text view is cleared.
        data.subHeaderText.let {
            this.subHeaderText.text = it
        }
        data.subHeaderCounter.let {
            this.subHeaderCounter.text = it.toString()
        }
        // For example, null text with counter 0 hides the sub-header, while counter 3 shows it
        // even when the text is empty.
        this.subHeaderLayout.visibility =
            if ((data.subHeaderText?.isNotEmpty() == true) || data.subHeaderCounter > 0) {
                View.VISIBLE
            } else View.GONE

        name.text = data.name.trim() + " " + data.lastName.trim()

        position.text = data.position.trim()
        // Only the first filter whose field maps to POSITION counts. The field is hidden only when
        // such a filter exists with filterEnabled false. A null list, no match, or an enabled
        // filter leaves it visible.
        position.visibility = filters?.find { ResponderPreferencesField.fromRawValue(it.field) == ResponderPreferencesField.POSITION }.let {
            if (it?.filterEnabled == false)
                View.GONE else View.VISIBLE
        }
        respondingTo.text = data.respondingTo.trim()
        respondingTo.visibility = filters?.find { ResponderPreferencesField.fromRawValue(it.field) ==  ResponderPreferencesField.RESPONDING_TO }.let {
            if (it?.filterEnabled == false)
                View.GONE else View.VISIBLE
        }

        // The trimmed raw value goes through Tools.convertDate before display; the visibility
        // check below does not depend on that result.
        calledAt.text = tools.convertDate(data.calledAt.trim(), 1)
        val calledAtHidden = filters?.find { ResponderPreferencesField.fromRawValue(it.field) ==  ResponderPreferencesField.CALLED_AT }.let {
            it?.filterEnabled == false
        }
        // The label is hidden together with its value, so no caption is left without a time.
        calledAt.visibility = if(calledAtHidden) { View.GONE } else { View.VISIBLE }
        calledAtLabel.visibility = if(calledAtHidden) { View.GONE } else { View.VISIBLE }

        etaBefore.text = tools.convertDate(data.etaBefore.trim(), 1)
        val etaBeforeHidden = filters?.find { ResponderPreferencesField.fromRawValue(it.field) ==  ResponderPreferencesField.ETA_BEFORE }.let {
            it?.filterEnabled == false
        }
        etaBefore.visibility = if(etaBeforeHidden) { View.GONE } else { View.VISIBLE }
        etaBeforeLabel.visibility = if(etaBeforeHidden) { View.GONE } else { View.VISIBLE }
    }

    /**
     * The supplied background is applied to the whole row view, not to any one child.
     */
    override fun setBackground(background: Drawable) {
        itemView.background = background
    }

}

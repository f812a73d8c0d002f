/*
 * Builds a row around a TitleAndDetailListItem that is created in code, not inflated from XML.
 * Every bindData overload fills in defaults and calls the six-argument version. That version sets
 * the item's fields and the click behaviour and stores the enabled flag. The table later reads
 * that flag through setBackground. The class is open, and inflateView is protected so subclasses
 * can build the same view.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.eldarel.ui.appTitleAndDetailListItem.TitleAndDetailListItem
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

open class TitleAndDetailRowViewHolder(itemView: View): AppTableViewBaseViewHolder(itemView) {
    companion object {
        /**
         * Uses RecyclerView.LayoutParams with full width and content height, because the view has
         * no XML layout to supply them.
         */
        @JvmStatic protected fun inflateView(parent: ViewGroup): View {
            val context = parent.context
            val titleAndDetailListItem = TitleAndDetailListItem(context)
            titleAndDetailListItem.layoutParams = RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
            return titleAndDetailListItem
        }
        @JvmStatic fun newInstance(parent: ViewGroup): TitleAndDetailRowViewHolder {
            return TitleAndDetailRowViewHolder(inflateView(parent))
        }
    }

    protected val titleAndDetailListItem: TitleAndDetailListItem
    /**
     * Stays true until a bindData call sets it, and it is read only by setBackground.
     */
    private var isEnabled: Boolean = true

    init {
        titleAndDetailListItem = itemView as TitleAndDetailListItem
    }

    fun bindData(title: String) {
        bindData(title, null, true)
    }

    fun bindData(title: String, detail: String?) {
        bindData(title, detail, true)
    }

    fun bindData(title: String, detail: String?, enabled: Boolean) {
        // Defaults for the shorter overloads are inputType -1, no click handler and no info-icon
        // handler.
        bindData(title, detail, enabled, -1, null, null)
    }

    fun bindData(title: String, onClick: (() -> Unit)?) {
        bindData(title, null, true, -1, onClick, null)
    }

    fun bindData(title: String, detail: String?, onClick: (() -> Unit)?) {
        bindData(title, detail, true, -1, onClick, null)
    }

    fun bindData(title: String, detail: String?, isEnabled: Boolean, onClick: (() -> Unit)?) {
        bindData(title, detail, isEnabled, -1, onClick, null)
    }

    fun bindData(title: String, detail: String?, isEnabled: Boolean, inputType: Int, onClick: (() -> Unit)?) {
        bindData(title, detail, isEnabled, inputType, onClick, null)
    }

    /**
     * Whether onClick is null decides both the arrow and whether the row is clickable. Example:
     * bindData("Name", "x") hides the arrow and clears the listener. Each field is written on
     * every call, so a recycled row keeps nothing from its earlier binding.
     */
    fun bindData(title: String, detail: String?, isEnabled: Boolean, inputType: Int, onClick: (() -> Unit)?, onInfoIconClick: (() -> Unit)?) {
        titleAndDetailListItem.title = title
        titleAndDetailListItem.detail = detail
        titleAndDetailListItem.inputType = inputType
        titleAndDetailListItem.onInfoClick = onInfoIconClick
        when (onClick != null) {
            true -> {
                itemView.setOnClickListener {
                    onClick?.invoke()
                }
                titleAndDetailListItem.showArrowIndicator = true
            }
            else -> {
                titleAndDetailListItem.showArrowIndicator = false
                itemView.setOnClickListener(null)
            }
        }
        // The flag is only stored here, so a disabled row still runs onClick. bindData must run
        // before setBackground for the flag to take effect.
        this.isEnabled = isEnabled
    }

    fun setSpannableDetail(detail: SpannableString?) {
        titleAndDetailListItem.spannableDetail = detail
        // LinkMovementMethod lets link spans in the detail text respond to taps.
        titleAndDetailListItem.textViewDetail.movementMethod = LinkMovementMethod.getInstance()
    }

    override fun setBackground(background: Drawable) {
        // The stored flag and the table's drawable are passed to the base class helper, which
        // picks the drawable to show.
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

}

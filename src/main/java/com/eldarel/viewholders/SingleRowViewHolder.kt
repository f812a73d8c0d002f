package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.SingleListItem
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

/**
 * View holder to display a single row with a title, an optional subtitle and optional
 * left and indicator images.
 *
 * @param titleMaxLines - maximum number of lines of the title
 */
class SingleRowViewHolder(itemView: View, titleMaxLines: Int?) : AppTableViewBaseViewHolder(itemView) {
    /**
     * Only views of type SingleListItem are accepted; any other itemView throws ClassCastException
     * here, which is why newInstance always builds one through inflateView.
     */
    private val singleListItem = itemView as SingleListItem
    /**
     * This holds a color resource id, not a color value; setBackground resolves it through
     * ContextCompat.getColor.
     */
    @ColorRes
    private var backgroundColor: Int? = null

    companion object {

        @JvmOverloads
        @JvmStatic
        fun newInstance(parent: ViewGroup, titleMaxLines: Int? = null): SingleRowViewHolder {
            return SingleRowViewHolder(inflateView(parent), titleMaxLines)
        }

        /**
         * Creates the row view programmatically.
         */
        @JvmStatic
        protected fun inflateView(parent: ViewGroup): View {
            return SingleListItem(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    init {
        singleListItem.setTitleProperties(titleMaxLines)
    }

    /**
     * Binds the full row data; [onItemClick] receives [index] when the row is clicked.
     */
    fun bind(data: SingleRowData, index: Int, onItemClick: ((Int) -> Unit)?) {
        singleListItem.setTitle(title = data.title, bold = data.titleBold)

        // A spanned subtitle takes precedence over the plain subtitle when both are set.
        if (data.subtitleSpanned != null) {
            singleListItem.setSubtitle(data.subtitleSpanned)
        } else {
            singleListItem.setSubtitle(data.subtitle)
        }

        singleListItem.setLeftImageResource(data.leftImageResource)
        singleListItem.setIndicatorImageResource(data.indicatorImageResource)

        // The color is only stored here; setBackground applies it later.
        backgroundColor = data.backgroundColor

        // The listener is set to null when clicks are disabled or there is no callback, so a
        // recycled row does not keep the previous row's click handler.
        singleListItem.setOnClickListener(if (data.enableClick && onItemClick != null) View.OnClickListener { onItemClick(index) } else null)

        // When titleColor, subTitleMaxLines or leftImageColor is null, the view is not touched and
        // keeps whatever it already had.
        data.titleColor?.let {
            singleListItem.setTitleColor(it)
        }

        data.subTitleMaxLines?.let {
            singleListItem.setSubtitleProperties(it)
        }

        data.leftImageColor?.let {
            singleListItem.setLeftImageColor(it)
        }
    }

    /**
     * Simplified version of the bind method with title and subtitle only.
     */
    @JvmOverloads
    fun bind(title: String? = null, subtitle: String? = null, onClick: ((() -> Unit)?) = null){
        // The index is -1 because this overload ignores it. The wrapper lambda is never null, so
        // the row gets a click listener even when onClick is null.
        bind(SingleRowData(title = title, subtitle = subtitle), -1, onItemClick = { onClick?.invoke() })
    }


    /**
     * The tint is applied to the drawable before it is set on the row. Nothing changes when no
     * background color was bound or no layer is returned.
     */
    override fun setBackground(background: Drawable) {
        backgroundColor?.let {
            getBackgroundLayer(background)?.setColor(ContextCompat.getColor(itemView.context, it))
        }
        singleListItem.setItemBackground(background)
    }

    /**
     * @param title - title of the item
     * @param subtitle - optional subtitle of the item
     * @param enableClick - false if the item should not be clickable
     * @param indicatorImageResource - image to be displayed on the right
     * @param leftImageResource - image to be displayed on the left
     * @param titleColor - color of the title text
     * @param subTitleMaxLines - maximum number of lines of the subtitle
     * @param titleBold - make title bold
     * @param backgroundColor - color resource of the background
     * @param leftImageColor - left image tint
     */
    data class SingleRowData @JvmOverloads constructor(
        val title: String?,
        val subtitle: String? = null,
        val enableClick: Boolean = true,
        @DrawableRes val leftImageResource: Int? = null,
        @DrawableRes val indicatorImageResource: Int? = R.drawable.ic_row_arrow,
        @ColorRes val titleColor: Int? = null,
        val subTitleMaxLines: Int? = null,
        val subtitleSpanned: Spannable? = null,
        val titleBold: Boolean = false,
        @ColorRes val backgroundColor: Int? = null,
        @ColorRes val leftImageColor: Int? = null
    )
}

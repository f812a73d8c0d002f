/*
 * A table row whose root view is a single TextView showing a message. It can hold plain text or
 * styled text with clickable links. The Spanned overload of bindData also saves a background
 * color, which setBackground applies later to the gradient layer of the drawable it receives.
 */
package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

/**
 * Message holder that will inflate a view
 * with a single text view.
 *
 * used primarily to display messages.
 */
class MessageRowViewHolder (itemView: View)  : AppTableViewBaseViewHolder(itemView) {

    private var backgroundColor: Int? = null
    /**
     * The inflated layout's root must itself be a TextView, or building the holder throws
     * ClassCastException.
     */
    private val textView: TextView = (itemView as TextView)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): MessageRowViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val view = layoutInflater.inflate(R.layout.message_list_item, parent, false)

            return MessageRowViewHolder(view)
        }
    }

    /**
     * This overload sets only the text. On a recycled holder, the movement method, colors and
     * saved background color from an earlier Spanned bind stay in place.
     */
    fun bindData(message: String) {
        (itemView as TextView).text = message
    }

    fun bindData(message: Spanned, textColor: Int? = null, backgroundColor: Int? = null) {
        textView.text = message
        // LinkMovementMethod makes link spans in the text clickable. The link color is fixed, and
        // the text color falls back to the resource default when textColor is null.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.setLinkTextColor(ContextCompat.getColor(itemView.context, R.color.blue_for_links))
        textView.setTextColor(textColor ?: ContextCompat.getColor(itemView.context, R.color.message_list_item_text_color))
        // The color is only saved here and takes effect the next time setBackground runs.
        this.backgroundColor = backgroundColor
    }

    override fun setBackground(background: Drawable) {
        val backgroundLayer: GradientDrawable? = getBackgroundLayer(background)
        // If getBackgroundLayer returns null, no color is applied, but the drawable is still set.
        // A null saved color falls back to the default resource color.
        backgroundLayer?.setColor(backgroundColor ?: ContextCompat.getColor(itemView.context, R.color.message_list_item_background_color))
        itemView.background = background
    }
}

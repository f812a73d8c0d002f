/*
 * Shows one list row of four title and content text pairs with a trailing arrow. newInstance
 * inflates the layout, and bindData fills the four contents and, when given a
 * TemplateRowTextViewsData, the four titles. bindData also sets or clears the click and long-click
 * handlers, and it shows the arrow only when at least one handler is present.
 */
package com.eldarel.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder

class FourTextRowsViewHolder(itemView: View) : AppTableViewBaseViewHolder(itemView) {

    private val firstContentTextView = itemView.findViewById<TextView>(R.id.firstContentTextView)
    private val secondContentTextView = itemView.findViewById<TextView>(R.id.secondContentTextView)
    private val thirdContentTextView = itemView.findViewById<TextView>(R.id.thirdContentTextView)
    private val fourthContentTextView = itemView.findViewById<TextView>(R.id.fourthContentTextView)
    private val firstTitleTextView = itemView.findViewById<TextView>(R.id.firstTitleTextView)
    private val secondTitleTextView = itemView.findViewById<TextView>(R.id.secondTitleTextView)
    private val thirdTitleTextView = itemView.findViewById<TextView>(R.id.thirdTitleTextView)
    private val fourthTitleTextView = itemView.findViewById<TextView>(R.id.fourthTItleTextView)
    private val imageViewArrow = itemView.findViewById<ImageView>(R.id.fourRowsVHRightArrow)

    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup): FourTextRowsViewHolder {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.four_texts_row, parent, false)

            return FourTextRowsViewHolder(view)
        }
    }

    /**
     * Lets Java callers leave out the trailing optional arguments, which default to null.
     */
    @JvmOverloads
    fun bindData(
        firstTextContent: String?,
        secondTextContent: String?,
        thirdTextContent: String?,
        fourthTextContent: String?,
        onItemClick: (() -> Unit)? = null,
        onItemLongClick: (() -> Boolean)? = null,
        textViewsData: TemplateRowTextViewsData? = null
    ) {

        // Listeners are cleared when absent, so a recycled row does not keep the handlers of a row
        // bound earlier.
        if (onItemClick != null) {
            itemView.setOnClickListener { onItemClick.invoke() }
        } else itemView.setOnClickListener(null)

        if (onItemLongClick != null) {
            // The returned Boolean tells Android whether the long press was consumed; true keeps a
            // normal click from also firing.
            itemView.setOnLongClickListener { onItemLongClick.invoke() }
        } else itemView.setOnLongClickListener(null)

        firstContentTextView.text = firstTextContent
        secondContentTextView.text = secondTextContent
        thirdContentTextView.text = thirdTextContent
        fourthContentTextView.text = fourthTextContent

        //Set the TextViews Titles
        textViewsData?.apply {
            // Runs only when textViewsData is given; with null, the titles keep whatever text the
            // layout or an earlier bind left in them.
            firstTitleTextView.text = textTVFirst
            secondTitleTextView.text = textTVSecond
            thirdTitleTextView.text = textTVThird
            fourthTitleTextView.text = textTVFourth
        }

        // The arrow is hidden when the row takes neither kind of click. Otherwise this method makes it
        // visible again.
        imageViewArrow.visibility = if(onItemClick == null && onItemLongClick == null) View.GONE else View.VISIBLE
    }

    //Data Classes
    data class TemplateRowTextViewsData @JvmOverloads constructor(val textTVFirst: String? = "",
                                        val textTVSecond: String? = "",
                                        val textTVThird: String? = "",
                                        val textTVFourth: String? = "")
}

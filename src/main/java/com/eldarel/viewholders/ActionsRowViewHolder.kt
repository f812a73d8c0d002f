package com.eldarel.viewholders

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import com.eldarel.ir.R
import com.eldarel.ui.apptableview.AppTableViewBaseViewHolder
import kotlin.jvm.JvmStatic

/**
 * ViewHolder class for a single row in a table view with actions.
 *
 * This class is responsible for displaying data and handling user interactions
 * for a single row in a table view. It supports displaying a title, optional
 * images, and clickable options such as primary, secondary, and "more" actions.
 *
 * The `ActionsRowViewHolder` is a subclass of `AppTableViewBaseViewHolder` and
 * provides additional functionality for managing click events and visibility
 * of UI elements based on the provided data.
 *
 * @param itemView The root view of the row layout.
 *
 * @property title The TextView displaying the title of the row.
 * @property imageLeft The ImageView displaying the optional left-side image for the row.
 * @property primaryOption The ImageButton for the primary action option.
 * @property secondaryOption The ImageButton for the secondary action option.
 * @property moreOptions The ImageButton for the "more" actions option.
 * @property isEnabled A flag indicating whether interactions with the row are enabled.
 *
 */
class ActionsRowViewHolder : AppTableViewBaseViewHolder {

    /**
     * Data model for binding data to the ActionsRowViewHolder.
     *
     * This data class is used to encapsulate all the information required to display
     * a row in the table view, including the title, optional images for various actions,
     * and a flag to indicate whether the row is clickable.
     *
     * @param title The title text to be displayed in the row.
     * @param enableClick Whether the row is clickable.
     * @param leftImageResource The drawable resource ID for the optional left-side image.
     * @param primaryImageResource The drawable resource ID for the primary action button.
     * @param secondaryImageResource The drawable resource ID for the secondary action button.
     * @param moreImageResource The drawable resource ID for the "more" actions button.
     *
     */
    data class ActionsRowData @JvmOverloads constructor(
        val title: String?,
        val enableClick: Boolean = true,
        val leftImageResource: Int? = null,
        val primaryImageResource: Int? = null,
        val secondaryImageResource: Int? = null,
        val moreImageResource: Int? = null
    )

    private val title: TextView
    private val imageLeft: ImageView
    private val primaryOption: ImageButton
    private val secondaryOption: ImageButton
    private val moreOptions: ImageButton
    private var isEnabled = true

    constructor(itemView: View) : super(itemView) {
        title = itemView.findViewById(R.id.tvTitle)
        imageLeft = itemView.findViewById(R.id.ivImage)
        primaryOption = itemView.findViewById(R.id.ivPrimaryOption)
        secondaryOption = itemView.findViewById(R.id.ivSecondaryOption)
        moreOptions = itemView.findViewById(R.id.ivMoreOptions)
    }

    /**
     * Binds data to the ViewHolder and sets up click listeners.
     *
     * This method binds data to the view holder and sets up click listeners for the options.
     * The click listeners are only set if the `enableClick` flag in the `data` is set to `true`.
     *
     * @param data The data to be displayed.
     * @param index The index passed to the click listeners.
     * @param onItemClick The listener for the item click event.
     * @param primaryOptionClick The listener for the primary option click event.
     * @param secondaryOptionClick The listener for the secondary option click event.
     * @param moreOptionsClick The listener for the more options click event.
     */
    fun bindData(
        data: ActionsRowData,
        index: Int = -1,
        onItemClick: ((position: Int) -> Unit)? = null,
        primaryOptionClick: ((position: Int) -> Unit)? = null,
        secondaryOptionClick: ((position: Int) -> Unit)? = null,
        moreOptionsClick: ((position: Int) -> Unit)? = null
    ) {
        // Stored so that setBackground, which may run separately from this method, picks the
        // enabled or disabled look from the last bound data. It starts as true, so a holder not
        // yet bound counts as enabled.
        isEnabled = data.enableClick
        title.text = data.title

        // Every branch either sets or clears a listener because the holder is reused for other
        // rows. Skipping the else would leave the previous row's callback firing with its old
        // index.
        if (isEnabled && onItemClick != null) {
            // The index is captured at bind time, so callbacks get -1 when the caller omits it.
            itemView.setOnClickListener { onItemClick(index) }
        } else {
            itemView.setOnClickListener(null)
        }

        // Images and click listeners are set independently. A hidden button may still keep a
        // listener, and a shown one gets none when its callback is null or clicks are disabled.
        if (data.leftImageResource != null) {
            imageLeft.setImageResource(data.leftImageResource)
            imageLeft.visibility = View.VISIBLE
        } else {
            // GONE rather than INVISIBLE, so the title can take the freed space. The old drawable
            // is left in place, because the next non-null bind replaces it.
            imageLeft.visibility = View.GONE
        }

        if (data.primaryImageResource != null) {
            primaryOption.setImageResource(data.primaryImageResource)
            primaryOption.visibility = View.VISIBLE
        } else {
            primaryOption.visibility = View.GONE
        }

        // With enableClick false, the action buttons stay visible if they have images but do
        // nothing when tapped.
        if (isEnabled && primaryOptionClick != null) {
            primaryOption.setOnClickListener { primaryOptionClick(index) }
        } else {
            primaryOption.setOnClickListener(null)
        }

        if (data.secondaryImageResource != null) {
            secondaryOption.setImageResource(data.secondaryImageResource)
            secondaryOption.visibility = View.VISIBLE
        } else {
            secondaryOption.visibility = View.GONE
        }

        if (isEnabled && secondaryOptionClick != null) {
            secondaryOption.setOnClickListener { secondaryOptionClick(index) }
        } else {
            secondaryOption.setOnClickListener(null)
        }

        if (data.moreImageResource != null) {
            moreOptions.setImageResource(data.moreImageResource)
            moreOptions.visibility = View.VISIBLE
        } else {
            moreOptions.visibility = View.GONE
        }

        if (isEnabled && moreOptionsClick != null) {
            moreOptions.setOnClickListener { moreOptionsClick(index) }
        } else {
            moreOptions.setOnClickListener(null)
        }
    }

    /**
     * Sets the background of the ViewHolder.
     *
     * This method sets the background of the ViewHolder as either enabled or disabled based on the `isEnabled` flag.
     *
     * @param background The background to be set.
     */
    override fun setBackground(background: Drawable) {
        // The drawable passed in is not applied directly. getEnabledOrDisabledBackground gets
        // isEnabled from the last bindData.
        itemView.background = getEnabledOrDisabledBackground(isEnabled, background)
    }

    companion object {
        /**
         * Creates a new instance of ActionsRowViewHolder.
         *
         * This method creates a new instance of ActionsRowViewHolder, inflating the layout "single_list_item_with_options" for the view.
         *
         * @param parent The parent ViewGroup to which this view is attached.
         * @return A new instance of ActionsRowViewHolder.
         */
        @JvmStatic
        fun newInstance(parent: ViewGroup): ActionsRowViewHolder {
            // Inflating against parent without attaching it gives the row the parent's layout
            // params, while leaving the parent free to add the view itself.
            val view: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.single_list_item_with_options, parent, false)
            return ActionsRowViewHolder(view)
        }
    }
}

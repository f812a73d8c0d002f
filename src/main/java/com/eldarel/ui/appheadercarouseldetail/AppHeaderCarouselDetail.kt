/*
 * Builds a header bar: a back icon, a title and subtitle block, an expand button, a separator line
 * and a horizontal carousel of rounded buttons. The init block inflates the layout and caches the
 * child views, and every property setter uses them. The setters then change visibility and text to
 * match each value. The carousel is driven by listOfButtonsToShow, and the add, edit and remove
 * methods change that same list in place and notify the adapter by position, matching buttons by
 * tag. Assign a non-null list before calling those methods, because they dereference it with !!.
 */
package com.eldarel.ui.appheadercarouseldetail

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.beans.Tools
import com.eldarel.ir.R
import com.alretia.kaiteki.recyclerview.layout.SpaceItemDecoration
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonAdapter
import com.eldarel.ui.appheadercarouseldetail.adapters.RoundedButtonRowData

class AppHeaderCarouselDetail(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * These secondary constructors give the one- and two-argument forms, delegating to the primary
     * constructor with null attrs and a zero style.
     */
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * A null list clears the adapter and hides the carousel.
     */
    var listOfButtonsToShow: ArrayList<RoundedButtonRowData>? = null
        set(value) {
            when {
                // An adapter is built for each new non-null list, and it keeps that list
                // instance, which the add, edit and remove methods then change in place.
                field == null && value != null -> {
                    recyclerViewButtons.adapter = RoundedButtonAdapter(context, value)
                    recyclerViewButtons.visibility = View.VISIBLE

                }
                // The same list again only refreshes the existing adapter as a whole.
                value != null && value === field -> {
                    // The !! holds because a non-null old list means an earlier call to this
                    // setter already attached an adapter.
                    recyclerViewButtons.adapter!!.notifyDataSetChanged()
                    recyclerViewButtons.visibility = View.VISIBLE
                }
                // Another non-null list gets a fresh adapter bound to that list.
                value != null -> {
                    recyclerViewButtons.adapter = RoundedButtonAdapter(context, value)
                    recyclerViewButtons.visibility = View.VISIBLE
                }
                else -> {
                    recyclerViewButtons.adapter = null
                    recyclerViewButtons.visibility = View.GONE
                }
            }
            // The field is stored only after the when, so each branch compares the old list with
            // the incoming one.
            field = value
        }

    var title : String? = null
        set(value) {
            field = value
            // The header container is shared with subtitle, so it is hidden only when both are null.
            if (value != null) {
                headerTitleAndSubtitleLayout.visibility = View.VISIBLE
                titleToShow.visibility = View.VISIBLE
                titleToShow.text = field
            } else {
                // The current subtitle is read here, so the order in which title and subtitle are
                // set does not matter.
                headerTitleAndSubtitleLayout.visibility = if (subtitle != null) View.VISIBLE else View.GONE
                titleToShow.visibility = View.GONE
                titleToShow.text = ""
            }
        }

    var subtitle : String? = null
        set(value) {
            field = value
            if (value != null) {
                headerTitleAndSubtitleLayout.visibility = View.VISIBLE
                subtitleToShow.visibility = View.VISIBLE
                subtitleToShow.text = field
            } else {
                headerTitleAndSubtitleLayout.visibility = if (title != null) View.VISIBLE else View.GONE
                subtitleToShow.visibility = View.GONE
                subtitleToShow.text = ""
            }
        }

    /**
     * Initializers like this one write the backing field without running the setter, so the
     * layout's own visibility stays until the property is assigned.
     */
    var showSeparatorLine = false
        set(value) {
            field = value
            if (value) {
                separatorLine.visibility = View.VISIBLE
            } else {
                separatorLine.visibility = View.GONE
            }
        }

    /**
     * As with the separator, the default true does not touch expandImage until a value is
     * assigned.
     */
    var showExpandButton = true
        set(value) {
            field = value
            if (value)
                expandImage.visibility = View.VISIBLE
            else
                expandImage.visibility = View.GONE
        }

    /**
     * This must be a drawable resource id, since the setter resolves it with
     * ContextCompat.getDrawable.
     */
    var iconExpandCollapseButton = R.drawable.ic_expand_incident_detail
        set(value) {
            field = value
            expandImage.setImageDrawable(ContextCompat.getDrawable(context, value))
        }

    /**
     * Called from the click listeners set in init, and a null callback makes that click do
     * nothing.
     */
    var onBackPressed : (() -> Unit)? = null
    var onExpandImagePressed : (() -> Unit)? = null

    private val backIcon : ImageView
    private val recyclerViewButtons : RecyclerView
    private val headerTitleAndSubtitleLayout: LinearLayout
    private val titleToShow : TextView
    private val subtitleToShow : TextView
    private val expandImage : ImageView
    private val separatorLine : View
    /**
     * This is in dp and is converted to pixels once in init before being passed to the item
     * decoration.
     */
    private val horizontalMarginInDp = 3

    init {
        // The layout must be inflated into this view before the findViewById calls below can find
        // its children.
        inflate(context, R.layout.view_header_incident_detail, this)
        backIcon = findViewById(R.id.iconBackHeader)
        recyclerViewButtons = findViewById(R.id.recyclerViewRoundedButtons)
        headerTitleAndSubtitleLayout = findViewById(R.id.headerTitleAndSubtitle)
        titleToShow = findViewById(R.id.headerTitle)
        subtitleToShow = findViewById(R.id.headerSubtitle)
        expandImage = findViewById(R.id.buttonExpand)
        separatorLine = findViewById(R.id.separatorView)
        
        // The third argument turns on reverse layout, so index 0 is placed at the end of the row
        // and later items extend back toward the start.
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, true)
        val horizontalSpacing = Tools.getPixelsFromDp(horizontalMarginInDp, context)
        recyclerViewButtons.apply {
            layoutManager = linearLayoutManager
            addItemDecoration(SpaceItemDecoration(horizontalSpacing))
        }
        
        expandImage.setOnClickListener {
            onExpandImagePressed?.invoke()
        }

        backIcon.setOnClickListener {
            onBackPressed?.invoke()
        }
    }

    /**
     * When a button with the same tag already exists, it is replaced at its current index and
     * position is ignored. For example, with tags [a, b], adding a new b at 0 replaces index 1.
     */
    fun addButtonToListAtPosition(button: RoundedButtonRowData, position: Int) {
        if (!existsButtonOnList(button))
            // The position must lie between 0 and the list size, or add throws before the insert
            // notification runs.
            listOfButtonsToShow?.add(position, button).also {
                recyclerViewButtons.adapter!!.notifyItemInserted(position)
            }
        else
            editButtonProperties(button, getIndexOfButtonByTag(button.tag))
    }

    fun editButtonProperties(newProps : RoundedButtonRowData, index: Int) {
        // The index must already be in the list, and the element there is replaced by newProps
        // itself.
        listOfButtonsToShow!![index] = newProps
        recyclerViewButtons.adapter!!.notifyItemChanged(index)
    }

    /**
     * Matching is by tag only, so any object with the same tag removes the stored entry.
     */
    fun removeButtonFromList(button: RoundedButtonRowData) {
        if (existsButtonOnList(button)) {
            val indexOfButtonByTag = getIndexOfButtonByTag(button.tag)
            listOfButtonsToShow?.removeAt(indexOfButtonByTag).also {
                recyclerViewButtons.adapter!!.notifyItemRemoved(indexOfButtonByTag)
            }
        }
    }

    private fun existsButtonOnList(button: RoundedButtonRowData) =
        listOfButtonsToShow!!.any { button.tag == it.tag }

    // Falls back to 0 when no button carries the tag
    private fun getIndexOfButtonByTag(buttonTag: String): Int =
        listOfButtonsToShow!!.indexOfFirst { buttonTag == it.tag}.coerceAtLeast(0)
}

/*
 * Lays out a bar from tablet_section_app_bar with a title, left and right button containers and a
 * separator. Button children passed to it, for example from XML, are caught in addView. Each one
 * is recorded, given this view as its click listener and parked in the inner layout. Once every
 * recorded button has reported an alignment, all of them move into the matching side container.
 * Clicks on those buttons go to onBarButtonClick.
 */
package com.eldarel.ui.tabletsectionbar

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.eldarel.ir.R

class TabletSectionBar  @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    var title: String? = null
        set(value){
            field = value
            tvTitle.text = value
        }

    private val barButtons = arrayListOf<TabletSectionBarBaseButton>()

    /**
     * A set, so a button that reports its alignment more than once is counted once. Its size is
     * compared with barButtons to tell when every button has reported.
     */
    private val alignedButtons = hashSetOf<TabletSectionBarBaseButton>()

    var onBarButtonClick : ((TabletSectionBarBaseButton) -> Unit)? = null

    private lateinit var layout : RelativeLayout
    private lateinit var tvTitle : TextView
    private lateinit var leftButtonsLayout : LinearLayout
    private lateinit var rightButtonsLayout : LinearLayout
    private lateinit var separatorView : View

    var hideSeparatorView = false
        set(value) {
            field = value
            if(value)
                separatorView.visibility = GONE
            else
                separatorView.visibility = VISIBLE
        }

    /**
     * Runs in the constructor, so the lateinit views exist before any XML child reaches addView,
     * which uses layout.
     */
    init {
        initView()
    }

    private fun initView(){
        inflate(context,R.layout.tablet_section_app_bar,this).also {
            layout = it.findViewById(R.id.layout)
            tvTitle = it.findViewById(R.id.tvTitle)
            leftButtonsLayout = it.findViewById(R.id.leftButtonsLayout)
            rightButtonsLayout = it.findViewById(R.id.rightButtonsLayout)
            separatorView = it.findViewById(R.id.tablet_section_bar_separator)
        }
    }

    /**
     * Example: with three buttons, the first two alignment callbacks bring the count to 1 and then
     * 2. The third makes it 3 and triggers setButtons. Any later alignment change triggers it
     * again.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if(child is TabletSectionBarBaseButton){
            child.setOnClickListener(this)
            barButtons.add(child)
            layout.addView(child)
            // Buttons are moved to their side once every one of them has an alignment
            child.onAlignmentSet = {
                alignedButtons.add(child)
                if(alignedButtons.size == barButtons.size){
                    setButtons()
                }
            }
        } else {
            super.addView(child, index, params)
        }
    }

    private fun setButtons() {
        // Each button is first detached from its current parent, because a view that already has a
        // parent cannot be added to another ViewGroup. A null alignment lands on the right side.
        barButtons.onEach {
            (it.parent as? ViewGroup)?.removeView(it)
            if(it.alignment == TabletSectionBarButtonAlignment.LEFT){
                leftButtonsLayout.addView(it)
            } else {
                rightButtonsLayout.addView(it)
            }
        }
    }

    override fun onClick(v: View?) {
        // The cast holds for clicks wired in addView, which gives this listener only to bar
        // buttons.
        onBarButtonClick?.invoke(v as TabletSectionBarBaseButton)
    }

    fun setBarBackground(background: Drawable){
        // Sets the background of the inner layout, not of this view.
        layout.background = background
    }
}

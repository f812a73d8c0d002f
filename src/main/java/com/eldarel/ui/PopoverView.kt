package com.eldarel.ui

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/**
 * Shows a layout in a box pointing at a rectangle of the screen, over a ViewGroup that it fills.
 * A tap outside the box dismisses it. The box goes below the rectangle when it fits there and
 * above it otherwise, centred on the rectangle and kept inside the ViewGroup. The delegate hears
 * the show and dismiss steps in order.
 */
class PopoverView(context: Context, layoutId: Int) : RelativeLayout(context) {

    interface PopoverViewDelegate {
        fun popoverViewWillShow(view: PopoverView)
        fun popoverViewDidShow(view: PopoverView)
        fun popoverViewWillDismiss(view: PopoverView)
        fun popoverViewDidDismiss(view: PopoverView)
    }

    companion object {
        private const val ANIMATION_DURATION = 200L

        /**
         * The view's bounds in screen coordinates.
         */
        @JvmStatic
        fun getFrameForView(view: View): Rect {
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            return Rect(location[0], location[1], location[0] + view.width, location[1] + view.height)
        }
    }

    private val popoverContent: View = LayoutInflater.from(context).inflate(layoutId, this, false)
    private var delegate: PopoverViewDelegate? = null
    private var contentSizeDp: Point? = null
    private var animated = false
    private var dismissing = false

    init {
        // Taps on the content stay in it; taps on the rest of this overlay dismiss the popover.
        popoverContent.isClickable = true
        setOnClickListener { dismissPopover(animated) }
    }

    fun setDelegate(delegate: PopoverViewDelegate?) {
        this.delegate = delegate
    }

    /**
     * The size of the box in dp.
     */
    fun setContentSizeForViewInPopover(size: Point) {
        contentSizeDp = Point(size)
    }

    /**
     * originRect is in screen coordinates, as getFrameForView gives it. arrowDirection is taken for
     * the callers' sake; the side is chosen by the room there is.
     */
    fun showPopoverFromRectInViewGroup(group: ViewGroup, originRect: Rect, arrowDirection: Int, animated: Boolean) {
        this.animated = animated
        val density = resources.displayMetrics.density
        val size = contentSizeDp
        val width = size?.let { (it.x * density).toInt() } ?: LayoutParams.WRAP_CONTENT
        val height = size?.let { (it.y * density).toInt() } ?: LayoutParams.WRAP_CONTENT

        val groupLocation = IntArray(2)
        group.getLocationOnScreen(groupLocation)
        val rect = Rect(originRect)
        rect.offset(-groupLocation[0], -groupLocation[1])

        val boxWidth = if (width > 0) width else 0
        val boxHeight = if (height > 0) height else 0
        val left = (rect.centerX() - boxWidth / 2).coerceIn(0, (group.width - boxWidth).coerceAtLeast(0))
        val top = if (rect.bottom + boxHeight <= group.height || rect.top - boxHeight < 0) {
            rect.bottom
        } else {
            rect.top - boxHeight
        }

        val params = LayoutParams(width, height)
        params.leftMargin = left
        params.topMargin = top
        addView(popoverContent, params)

        delegate?.popoverViewWillShow(this)
        group.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        if (animated) {
            alpha = 0f
            animate().alpha(1f).setDuration(ANIMATION_DURATION).withEndAction {
                delegate?.popoverViewDidShow(this)
            }.start()
        } else {
            alpha = 1f
            delegate?.popoverViewDidShow(this)
        }
    }

    fun dismissPopover(animated: Boolean) {
        val group = parent as? ViewGroup ?: return
        if (dismissing) return
        dismissing = true
        delegate?.popoverViewWillDismiss(this)
        val remove = {
            group.removeView(this)
            removeView(popoverContent)
            dismissing = false
            delegate?.popoverViewDidDismiss(this)
        }
        if (animated) {
            animate().alpha(0f).setDuration(ANIMATION_DURATION).withEndAction { remove() }.start()
        } else {
            remove()
        }
    }
}

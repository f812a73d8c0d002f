/*
 * Handles pull-to-refresh for a horizontal list. onInterceptTouchEvent decides whether to take
 * over a gesture from the child, and onTouchEvent then tracks the drag distance and decides on
 * release whether to refresh. dispatchDraw paints the spinner over the children from that distance
 * or from the refreshing state. A pull can start only when the layout is enabled, is not already
 * refreshing, and its first child cannot scroll further left.
 */
package com.eldarel.ui.horizontalswiperefreshlayout

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration
import android.widget.FrameLayout
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import kotlin.math.abs

/**
 * Pull-to-refresh for a horizontal list: dragging right while the child is at its first item, by
 * at least TRIGGER_DISTANCE_DP, starts refreshing and calls the listener. A spinner shows at the
 * left edge while pulling and refreshing; assigning isRefreshing = false hides it.
 */
class HorizontalSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnRefreshListener {
        fun onRefresh()
    }

    companion object {
        /**
         * The value is in dp, so at a density of 2 the pull must reach 128 px.
         */
        private const val TRIGGER_DISTANCE_DP = 64
        private const val SPINNER_SIZE_DP = 40
    }

    /**
     * This is the distance in pixels that a finger must move before the drag counts as a pull and
     * is no longer a tap.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private val density = resources.displayMetrics.density
    private val triggerDistance = TRIGGER_DISTANCE_DP * density
    private val spinner = CircularProgressDrawable(context).apply {
        setStyle(CircularProgressDrawable.DEFAULT)
    }

    private var listener: OnRefreshListener? = null
    private var initialX = 0f
    private var initialY = 0f
    private var isBeingDragged = false
    private var dragDistance = 0f

    var isRefreshing: Boolean = false
        set(value) {
            // Assigning the same value again does nothing, so the spinner animation is not
            // restarted.
            if (field == value) return
            field = value
            if (value) spinner.start() else spinner.stop()
            invalidate()
        }

    init {
        setWillNotDraw(false)
        // Making this view the spinner's callback lets its animation frames redraw the layout, and
        // verifyDrawable accepts the spinner.
        spinner.callback = this
    }

    fun setOnRefreshListener(listener: OnRefreshListener?) {
        this.listener = listener
    }

    /**
     * With no child, this returns false, so a pull may start.
     */
    private fun canChildScrollLeft(): Boolean = getChildAt(0)?.canScrollHorizontally(-1) ?: false

    private fun canStartPull(): Boolean = isEnabled && !isRefreshing && !canChildScrollLeft()

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (!canStartPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
                isBeingDragged = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = ev.x - initialX
                // Only a rightward drag that is more horizontal than vertical is taken over.
                if (dx > touchSlop && dx > abs(ev.y - initialY)) {
                    isBeingDragged = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isBeingDragged = false
        }
        // Returning true takes the gesture from the child, and the rest of the gesture comes to
        // onTouchEvent.
        return isBeingDragged
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!canStartPull()) return false
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                initialX = ev.x
                initialY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // The distance is measured from the ACTION_DOWN point, and leftward movement
                // counts as 0. For example, a touch down at x=100 that moves to x=260 gives 160
                // px, which passes a 128 px trigger.
                dragDistance = (ev.x - initialX).coerceAtLeast(0f)
                invalidate()
            }
            MotionEvent.ACTION_UP -> {
                // This is read before resetDrag, because resetDrag sets dragDistance back to 0.
                val pulledFarEnough = dragDistance >= triggerDistance
                resetDrag()
                if (pulledFarEnough) {
                    isRefreshing = true
                    listener?.onRefresh()
                }
            }
            MotionEvent.ACTION_CANCEL -> resetDrag()
        }
        // Returning true keeps the remaining events of the gesture coming to this view.
        return true
    }

    private fun resetDrag() {
        isBeingDragged = false
        dragDistance = 0f
        invalidate()
    }

    override fun verifyDrawable(who: Drawable): Boolean = who === spinner || super.verifyDrawable(who)

    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        if (!isRefreshing && dragDistance <= 0f) return
        val size = (SPINNER_SIZE_DP * density).toInt()
        // While pulling, the spinner's right edge follows the finger up to the trigger point. At
        // density 2 with a 50 px drag, the spinner is 80 px wide and left is -30, so part of it is
        // off screen. While refreshing, the spinner stays at 40 px from the edge.
        val left = if (isRefreshing) size / 2 else (dragDistance.coerceAtMost(triggerDistance) - size).toInt()
        val top = (height - size) / 2
        if (!isRefreshing) {
            // While pulling, the arc grows with the distance until the trigger point.
            spinner.setStartEndTrim(0f, (dragDistance / triggerDistance).coerceAtMost(1f) * 0.8f)
        }
        spinner.setBounds(left, top, left + size, top + size)
        spinner.draw(canvas)
    }
}

/*
 * Shows or hides a view by scaling its width over 300 ms, with the right edge as the anchor.
 * expand and collapse both hand off to animateTransition. When the animation ends, it runs the
 * caller's callback first and then the protected internal listener that subclasses can set. A
 * collapse sets the view to GONE only at that point.
 */
package com.eldarel.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation

import androidx.constraintlayout.widget.ConstraintLayout

open class CollapsibleBaseElement @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    protected var onInternalExpandedListener: (() -> Unit)? = null

    protected var onInternalCollapsedListener: (() -> Unit)? = null

    fun expand(onExpandedListener: (() -> Unit)? = null) {
        animateTransition(true, onExpandedListener)
    }

    fun collapse(onCollapsed: (() -> Unit)? = null) {
        animateTransition(false, onCollapsed)
    }

    private fun animateTransition(show: Boolean, onFinish: (() -> Unit)?) {
        // This runs only when the state would change. Expanding an already visible view, or
        // collapsing or expanding an INVISIBLE one, does nothing, and the callback never fires.
        if (show && visibility == View.GONE || !show && visibility == View.VISIBLE) {
            if (show) {
                // The view is made visible before animating, so the scale-up from zero is actually
                // drawn.
                visibility = View.VISIBLE
            }

            val from = if (show) 0.0f else 1.0f
            val to = if (show) 1.0f else 0.0f

            // Only x scales (y stays 1.0). The pivot is at the right edge (1.0) and vertical
            // middle (0.5), so the view grows leftward from its right side.
            val baseAnimation = ScaleAnimation(
                from,
                to,
                1.0f,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                1.0f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            baseAnimation.duration = 300
            baseAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // On collapse the caller's callback runs while the view is still VISIBLE, just
                    // before it becomes GONE.
                    onFinish?.invoke()
                    if (!show) {
                        visibility = View.GONE
                        onInternalCollapsedListener?.invoke()
                    } else {
                        onInternalExpandedListener?.invoke()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationStart(animation: Animation) {
                }
            })
            startAnimation(baseAnimation)
        }
    }
}

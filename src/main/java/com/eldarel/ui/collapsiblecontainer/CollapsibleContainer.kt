/*
 * Wraps caller-supplied children in an inflated frame that has a draggable strip, and resizes
 * itself along one axis between collapsed, default and expanded sizes. Children added through
 * addView go into the inner content container. Touches on the strip resize the view on each move
 * through dragView and resize, and on release they pick the next state; a tap toggles between
 * default and collapsed. Assigning collapsibleState applies the size and fires the matching
 * callback. initValues must run before anything asks for EXPANDED, because that state dereferences
 * expandedSize. expandDirection chooses the axis, the rounded corners and the shadow inset.
 */
package com.eldarel.ui.collapsiblecontainer

import android.content.Context
import android.graphics.PointF
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.eldarel.ir.R
import kotlin.math.abs

class CollapsibleContainer @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr
) {

    /**
     * COLLAPSED shrinks to the strip size, DEFAULT to defaultSize or wrap content, and EXPANDED to
     * expandedSize.
     */
    enum class CollapsibleState {
        COLLAPSED,
        DEFAULT,
        EXPANDED
    }
    /**
     * Every assignment resizes and fires a callback, even when the value is unchanged. The
     * callback still fires if resize rejects the size.
     */
    private var collapsibleState = CollapsibleState.DEFAULT
        set(value) {
            field = value
            when (field) {
                CollapsibleState.COLLAPSED -> {
                    // The collapsed size equals draggableAreaSize, so the strip stays visible and
                    // passes the lower bound in resize.
                    resize(draggableAreaSize.toInt())
                    onCollapsed?.invoke()
                }
                CollapsibleState.DEFAULT -> {
                    // WRAP_CONTENT is a negative constant, so resize applies it only when no drag
                    // is in progress.
                    resize(defaultSize?.toInt() ?: ViewGroup.LayoutParams.WRAP_CONTENT)
                    onExpandedToDefault?.invoke()
                }
                CollapsibleState.EXPANDED -> {
                    // Throws if expandedSize was never set.
                    resize(expandedSize!!.toInt())
                    onExpandedFullSize?.invoke()
                }
            }
        }

    /**
     * Becomes true once a move exceeds 5 px along the axis. While true, taps are suppressed and
     * resize rejects negative layout constants.
     */
    private var isDragging = false
    /**
     * Taken from ACTION_DOWN in the strip's own coordinates, because MotionEvent x and y are
     * relative to the view receiving the event.
     */
    private var startDraggingPosition: PointF? = null
    /** Last touch position while dragging, used on release to pick the next state. */
    private var currentDraggingPosition: PointF? = null
    /**
     * Null means wrap content until the first touch or collapse() stores the measured size.
     */
    private var defaultSize: Float? = null
    /**
     * Size of the container in the expanded state. It's only used as the maximum size
     * while dragging if [canExpandToFullSize] is true.
     * */
    private var expandedSize: Float? = null
    /**
     * Also chooses whether expandedSize or defaultSize caps the size in resize.
     */
    private var canExpandToFullSize = false

    private val isHorizontalExpandDirection get() = expandDirection in
            listOf(CollapsibleContainerExpandDirection.LEFT, CollapsibleContainerExpandDirection.RIGHT)

    private lateinit var parentLayout: ConstraintLayout
    private lateinit var draggableArea: View
    private lateinit var contentContainer: FrameLayout

    /**
     * Loaded from a dimension resource in initView. It is the smallest size resize accepts.
     */
    var draggableAreaSize: Float = 0f
        private set

    /**
     * The [expandDirection] property controls the way the view is expanded, its rounded
     * corners and shadow, and the placement of the draggable area.
     * */
    var expandDirection: CollapsibleContainerExpandDirection = CollapsibleContainerExpandDirection.TOP
        set(value) {
            field = value

            configureViews()
        }

    /**
     * Fires on every move event after the 5 px threshold, before the resize.
     */
    var onDrag: (() -> Unit)? = null
    var onExpandedFullSize: (() -> Unit)? = null
    var onExpandedToDefault: (() -> Unit)? = null
    var onCollapsed: (() -> Unit)? = null

    init {
        initView()
    }

    private fun initView() {
        // Inflation attaches the layout's root through the overridden addView. That root must
        // carry the tag "parentLayout", because contentContainer is not yet assigned at that
        // point.
        inflate(context, R.layout.collapsible_container, this)
        parentLayout = findViewById(R.id.parentLayout)
        draggableArea = findViewById(R.id.draggableArea)
        contentContainer = findViewById(R.id.contentContainer)

        draggableAreaSize = resources.getDimension(R.dimen.collapsible_container_draggable_area_size)

        addDragListener()
    }

    /**
     * @param canExpandToFullSize indicates if the container can be
     * fully expanded or only to the default one.
     * @param collapsibleState indicates the state the container starts in
     * @param defaultSize indicates the default size of the container when it's on the default state.
     * If it's null, [ViewGroup.LayoutParams.WRAP_CONTENT] is used.
     * @param expandedSize similar to [defaultSize] this indicates the expansion size of the view
     * when it's fully expanded.
     * */
    fun initValues(
            canExpandToFullSize: Boolean = false,
            collapsibleState: CollapsibleState = CollapsibleState.DEFAULT,
            defaultSize: Float? = null,
            expandedSize: Float? = null
    ) {
        this.canExpandToFullSize = canExpandToFullSize

        // Vertical directions only. A height of 0 with a bottom constraint stretches the content
        // to the parent's bottom; otherwise it wraps and has no bottom constraint.
        if (!isHorizontalExpandDirection) {
            if (canExpandToFullSize) {
                contentContainer.layoutParams.height = 0
                (contentContainer.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = R.id.parentLayout
            } else {
                contentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                (contentContainer.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom = ConstraintSet.UNSET
            }
        }

        this.defaultSize = defaultSize
        this.expandedSize = expandedSize
        // Assigned last so that resize, triggered by the setter, already sees the new sizes and
        // canExpandToFullSize.
        this.collapsibleState = collapsibleState
    }

    fun clearEventListeners() {
        onDrag = null
        onExpandedFullSize = null
        onCollapsed = null
        onExpandedToDefault = null
    }

    fun collapse() {
        // Stores the current measured size before shrinking, but only from DEFAULT, where that
        // size is the default one. Example: a measured height of 300 becomes defaultSize, so a
        // later DEFAULT restores 300 rather than wrapping.
        if (defaultSize == null
                && collapsibleState == CollapsibleState.DEFAULT) {
            defaultSize = (if (isHorizontalExpandDirection) measuredWidth else measuredHeight).toFloat()
        }
        // Skips reassigning, so onCollapsed does not fire twice.
        if (collapsibleState != CollapsibleState.COLLAPSED) {
            collapsibleState = CollapsibleState.COLLAPSED
        }
    }

    private fun addDragListener() {
        // Reached only through performClick on ACTION_UP, because the touch listener consumes
        // every event.
        draggableArea.setOnClickListener {
            if (!isDragging) {
                collapsibleState = when(collapsibleState) {
                    CollapsibleState.COLLAPSED,
                    CollapsibleState.EXPANDED -> CollapsibleState.DEFAULT
                    CollapsibleState.DEFAULT -> CollapsibleState.COLLAPSED
                }
            }
        }
        draggableArea.setOnTouchListener { view, event ->
            if (defaultSize == null) {
                // Captures the container's measured size on the first touch so resize has an upper
                // bound while dragging.
                defaultSize = (if (isHorizontalExpandDirection) measuredWidth else measuredHeight).toFloat()
            }
            when (event.action) {
                // Down touch
                MotionEvent.ACTION_DOWN -> {
                    startDraggingPosition = PointF(event.x, event.y)
                    currentDraggingPosition = startDraggingPosition
                    isDragging = false
                }
                // Released touch
                MotionEvent.ACTION_UP -> {
                    // If it's dragging when released touch, we configure the collapsible state.
                    if (isDragging) {
                        // Uses the last move position, not the ACTION_UP coordinates.
                        val currentPosition = if (isHorizontalExpandDirection) currentDraggingPosition!!.x else currentDraggingPosition!!.y
                        val startPosition = if (isHorizontalExpandDirection) startDraggingPosition!!.x else startDraggingPosition!!.y
                        // True when the finger moved toward shrinking. Example: for TOP, a start y
                        // of 40 and a last y of 90 gives 90 > 40, so the container collapses or
                        // steps down.
                        val isDraggingNegative =
                            if (expandDirection in listOf(CollapsibleContainerExpandDirection.TOP, CollapsibleContainerExpandDirection.LEFT))
                                currentPosition > startPosition
                            else currentPosition < startPosition

                        // With full expansion, a shrinking drag steps EXPANDED to DEFAULT and
                        // anything else to COLLAPSED. A growing drag steps COLLAPSED to DEFAULT
                        // and anything else to EXPANDED. Without full expansion, only COLLAPSED
                        // and DEFAULT are chosen.
                        collapsibleState =
                            if (canExpandToFullSize) {
                                if (isDraggingNegative) {
                                    if (collapsibleState == CollapsibleState.EXPANDED) CollapsibleState.DEFAULT
                                    else CollapsibleState.COLLAPSED
                                } else {
                                    if (collapsibleState == CollapsibleState.COLLAPSED) CollapsibleState.DEFAULT
                                    else CollapsibleState.EXPANDED
                                }
                            } else {
                                if (isDraggingNegative) CollapsibleState.COLLAPSED
                                else CollapsibleState.DEFAULT
                            }

                    } else {
                        // Routes a tap without a drag to the click listener and its accessibility
                        // handling.
                        view.performClick()
                    }

                    isDragging = false
                    currentDraggingPosition = null
                }
                MotionEvent.ACTION_MOVE -> {
                    val currentPosition = if (isHorizontalExpandDirection) event.x else event.y
                    // Throws if ACTION_MOVE arrives without a preceding ACTION_DOWN.
                    val startPosition = if (isHorizontalExpandDirection) startDraggingPosition!!.x else startDraggingPosition!!.y
                    // Positive means growing. Example: for TOP, a start y of 40 and a current y of
                    // 10 gives delta 30, so the height grows by 30.
                    val delta: Float =
                            if (expandDirection in listOf(CollapsibleContainerExpandDirection.TOP, CollapsibleContainerExpandDirection.LEFT))
                                startPosition - currentPosition
                            else currentPosition - startPosition

                    // Movements of 5 px or less count as part of a tap and do not resize.
                    if (!isDragging && abs(delta) > 5) {
                        isDragging = true
                    }
                    if (isDragging) {
                        onDrag?.invoke()
                        // The delta is added to the current size on every move, not to the size at
                        // touch down.
                        dragView(delta)
                    }
                    currentDraggingPosition = PointF(event.x, event.y)
                }
            }
            // Consuming every event keeps the gesture on the strip, so clicks happen only through
            // performClick.
            true
        }
    }

    private fun dragView(delta: Float) {
        // The new size is the current width or height plus the delta, falling back to the measured
        // value when the laid-out value is negative.
        resize((if (isHorizontalExpandDirection) {
            if (width < 0) measuredWidth else width
        } else {
            if (height < 0) measuredHeight else height
        }) + delta.toInt())
    }

    /**
     * Resizes the width for a horizontal expand direction or the height for a vertical one.
     * A negative layout constant set while not dragging is always applied; any other size
     * outside the allowed range is ignored.
     * @param size the size the layout will have (width or height)
     * */
    private fun resize(size: Int) {
        // Without full expansion, the default size is the cap, so a drag cannot exceed it.
        val maxSize = if (canExpandToFullSize) expandedSize else defaultSize
        // Example: with a strip of 48, a defaultSize of 300 and no full expansion, 320 and 30 are
        // ignored and 200 is applied. WRAP_CONTENT is applied only outside a drag.
        if (
                (size < 0
                        && !isDragging)
                || (size >= draggableAreaSize
                        && (maxSize == null || size <= maxSize.toInt()))
        ) {
            if (isHorizontalExpandDirection) {
                resizeWidth(size)
            } else {
                resizeHeight(size)
            }
        }
    }

    /**
     * Public and unchecked: it skips the range rules in resize. It sets both this view and the
     * inner root so they stay the same size. Reassigning layoutParams triggers a new layout pass.
     */
    fun resizeHeight(height: Int) {
        layoutParams = layoutParams.apply {
            this.height = height
        }
        parentLayout.layoutParams = parentLayout.layoutParams.apply {
            this.height = height
        }
    }

    private fun resizeWidth(width: Int) {
        layoutParams = layoutParams.apply {
            this.width = width
        }
        parentLayout.layoutParams = parentLayout.layoutParams.apply {
            this.width = width
        }
    }

    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        // Anything other than the inflated root goes into contentContainer. The index is dropped,
        // so children are appended. A null child throws.
        if (child!!.tag != "parentLayout") {
            contentContainer.addView(child, params)
        } else {
            super.addView(child, index, params)
        }
    }

    fun expandOrResetToDefaultState() {
        // EXPANDED goes to DEFAULT; any other state goes to EXPANDED, which requires
        // expandedSize.
        collapsibleState =
                if (collapsibleState == CollapsibleState.EXPANDED) CollapsibleState.DEFAULT
                else CollapsibleState.EXPANDED
    }

    // region Layout drawing
    private fun configureViews() {
        // Drawable styling runs before the layout changes. Both read the current expandDirection.
        setShadowAndRoundCorners()
        arrangeViews()
    }

    private fun setShadowAndRoundCorners() {
        val expandDirection = expandDirection
        // Requires parentLayout's background to be a LayerDrawable containing both layer ids as
        // GradientDrawables, or the casts throw.
        val background = parentLayout.background as LayerDrawable
        val shadowColorDrawable = background.findDrawableByLayerId(R.id.shadowColorDrawable) as GradientDrawable
        val backgroundColorDrawable = background.findDrawableByLayerId(R.id.backgroundColorDrawable) as GradientDrawable
        val cornerRadius = context.resources.getDimension(R.dimen.collapsible_container_corner_radius)

        // There are eight values as x/y pairs for top-left, top-right, bottom-right and
        // bottom-left. Only corners touching the edge named by the direction are rounded; for TOP,
        // that is top-left and top-right.
        val cornerRadii = floatArrayOf(
                if (expandDirection in listOf(CollapsibleContainerExpandDirection.LEFT, CollapsibleContainerExpandDirection.TOP)) cornerRadius else 0f, if (expandDirection in listOf(CollapsibleContainerExpandDirection.LEFT, CollapsibleContainerExpandDirection.TOP)) cornerRadius else 0f,
                if (expandDirection in listOf(CollapsibleContainerExpandDirection.RIGHT, CollapsibleContainerExpandDirection.TOP)) cornerRadius else 0f, if (expandDirection in listOf(CollapsibleContainerExpandDirection.RIGHT, CollapsibleContainerExpandDirection.TOP)) cornerRadius else 0f,
                if (expandDirection in listOf(CollapsibleContainerExpandDirection.RIGHT, CollapsibleContainerExpandDirection.BOTTOM)) cornerRadius else 0f, if (expandDirection in listOf(CollapsibleContainerExpandDirection.RIGHT, CollapsibleContainerExpandDirection.BOTTOM)) cornerRadius else 0f,
                if (expandDirection in listOf(CollapsibleContainerExpandDirection.LEFT, CollapsibleContainerExpandDirection.BOTTOM)) cornerRadius else 0f, if (expandDirection in listOf(CollapsibleContainerExpandDirection.LEFT, CollapsibleContainerExpandDirection.BOTTOM)) cornerRadius else 0f
        )
        shadowColorDrawable.cornerRadii = cornerRadii
        backgroundColorDrawable.cornerRadii = cornerRadii

        val shadowOffset = context.resources.getDimension(R.dimen.collapsible_container_shadow_offset).toInt()
        // Layer index 1 is inset by shadowOffset on every side except the one opposite the expand
        // direction. For TOP, the bottom inset is 0.
        background.setLayerInset(1,
                if (expandDirection == CollapsibleContainerExpandDirection.RIGHT) 0 else shadowOffset,
                if (expandDirection == CollapsibleContainerExpandDirection.BOTTOM) 0 else shadowOffset,
                if (expandDirection == CollapsibleContainerExpandDirection.LEFT) 0 else shadowOffset,
                if (expandDirection == CollapsibleContainerExpandDirection.TOP) 0 else shadowOffset
        )
    }

    private fun arrangeViews() {
        // Only RIGHT rearranges the children. Other directions keep the inflated layout.
        if (expandDirection == CollapsibleContainerExpandDirection.RIGHT) {
            parentLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            parentLayout.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT

            // The strip becomes a full-height bar of draggableAreaSize, pinned to the end edge.
            draggableArea.layoutParams.width = draggableAreaSize.toInt()
            draggableArea.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            (draggableArea.layoutParams as ConstraintLayout.LayoutParams).apply {
                bottomToBottom = R.id.parentLayout
                startToStart = ConstraintSet.UNSET
                endToEnd = R.id.parentLayout
            }
            draggableArea.findViewById<View>(R.id.draggableAreaIndicator).apply {
                // The height and width dimensions are swapped so the indicator stands vertically.
                layoutParams.width = context.resources.getDimension(R.dimen.collapsible_container_drag_indicator_height).toInt()
                layoutParams.height = context.resources.getDimension(R.dimen.collapsible_container_drag_indicator_width).toInt()
            }
            // A width of 0 combined with endToStart makes the content fill the space before the
            // strip.
            contentContainer.layoutParams.width = 0
            contentContainer.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            (contentContainer.layoutParams as ConstraintLayout.LayoutParams).apply {
                endToEnd = ConstraintSet.UNSET
                topToBottom = ConstraintSet.UNSET
                bottomToBottom = R.id.parentLayout
                topToTop = R.id.parentLayout
                endToStart = R.id.draggableArea
            }
        }
    }
    // endregion
}

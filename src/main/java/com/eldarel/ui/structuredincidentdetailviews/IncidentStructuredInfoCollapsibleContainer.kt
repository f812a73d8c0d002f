/*
 * Builds a foldable section with a header and a list. It inflates its layout into itself and
 * passes the recycler view, the title and a vertical linear layout manager to
 * StructuredIncidentBaseListView. It also keeps references to the header, icons, content area,
 * back-to-top button and label. Tapping the header flips isExpanded, whose setter redraws the
 * arrow and shows or hides the content container, and then reports the new state through
 * onExpandStateChange. The setters of isExpanded and leftIcon touch views that initViews looks up,
 * which the init block runs first.
 */
package com.eldarel.ui.structuredincidentdetailviews

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eldarel.ir.R
import com.eldarel.ui.appbutton.AppButton
import com.eldarel.ui.appbutton.AppButtonStyle
import com.eldarel.ui.structuredincidenttextview.StructuredIncidentTextView

class IncidentStructuredInfoCollapsibleContainer @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : StructuredIncidentBaseListView(context, attributeSet, defStyleAttr) {
    private lateinit var parentHeaderLayout: RelativeLayout
    private lateinit var imageViewLeftIcon: ImageView
    private lateinit var imageViewCollapseIcon: ImageView
    private lateinit var contentContainer: View
    /**
     * Called after each header tap with the state just set; assigning isExpanded directly does not
     * call it.
     */
    var onExpandStateChange: ((Boolean)-> Unit)? = null
    var onBackToTop: (() -> Unit)? = null
    lateinit var btnBackToTop: AppButton
    lateinit var modifiedContentLabel: TextView
    /**
     * Starts true without running the setter, so the first arrow and content visibility come from
     * the layout until the first assignment.
     */
    var isExpanded: Boolean = true
        set(value) {
            field = value
            collapseOrExpandView()
        }
    /**
     * A non-null drawable shows the left icon; null hides it with GONE so it takes no space in the
     * header.
     */
    var leftIcon: Drawable? = null
        set(value) {
            field = value
            if(value != null) {
                imageViewLeftIcon.visibility = VISIBLE
                imageViewLeftIcon.setImageDrawable(value)
            }
            else {
                imageViewLeftIcon.visibility = GONE
            }
        }

    init {
        initViews()
        // Runs after initViews, so the base class already holds the recycler view and the layout
        // manager.
        super.initItemDecorationToList()

    }

    // Swaps the arrow icon and shows or hides the content for the current expand state
    private fun collapseOrExpandView() {
        // Picks the up arrow when expanded and the down arrow when collapsed.
        val drawable = AppCompatResources.getDrawable(
            context,
            if (isExpanded) R.drawable.ic_arrow_up else R.drawable.ic_arrow_down
        )
        drawable!!.setTint(
            ContextCompat.getColor(
                context,
                R.color.structured_incident_detail_icon_collapse_expand_color
            )
        )
        imageViewCollapseIcon.setImageDrawable(drawable)
        // GONE rather than INVISIBLE takes the content out of layout, so the section shrinks to
        // its header.
        contentContainer.visibility = if (isExpanded) VISIBLE else GONE
    }

    override fun initViews() {
        // Inflating with this as root attaches the layout here, so the findViewById calls below
        // search its children.
        ConstraintLayout.inflate(context, R.layout.structured_incident_collapsible_container_view, this)
        val incomingRecyclerView =
            findViewById<RecyclerView>(R.id.recyclerViewStructuredIncidentCollapsibleContainerView)
        super.setRecyclerView(incomingRecyclerView)
        val titleTextView =
            findViewById<StructuredIncidentTextView>(R.id.tvTitleStructuredIncidentCollapsibleContainerView)
        super.setTextViewTitle(titleTextView)

        parentHeaderLayout = findViewById(R.id.parentHeaderLayoutStructuredIncidentCollapsibleContainerView)
        imageViewLeftIcon = findViewById(R.id.structuredIncidentCollapsibleContainerLeftIconIV)
        imageViewCollapseIcon = findViewById(R.id.ivArrow)
        contentContainer = findViewById(R.id.contentContainer)
        // Gives the button its localized text and the plain style.
        btnBackToTop = findViewById<AppButton>(R.id.btnBackToTop).apply {
            val title = this.context.getString(R.string.back_to_top)
            this.buttonTitle = title
            this.buttonStyle = AppButtonStyle.PLAIN
        }
        modifiedContentLabel = findViewById(R.id.tvNewContent)

        // Example: isExpanded is true; a tap sets it to false, the setter swaps in the down arrow
        // and hides the content, then the callback receives false.
        parentHeaderLayout.setOnClickListener {
            isExpanded = !isExpanded
            onExpandStateChange?.invoke(isExpanded)
        }

        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        super.setLayoutManager(linearLayoutManager)

        // Tints the arrow that comes from the layout, because collapseOrExpandView first runs only
        // when isExpanded is assigned again.
        imageViewCollapseIcon.drawable.setTint(
            ContextCompat.getColor(
                context,
                R.color.structured_incident_detail_icon_collapse_expand_color
            )
        )
        btnBackToTop.setOnClickListener {
            onBackToTop?.invoke()
        }
    }
}

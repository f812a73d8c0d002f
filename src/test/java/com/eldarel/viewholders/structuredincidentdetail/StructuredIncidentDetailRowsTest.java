/*
 * Checks two building blocks of a structured incident's detail on their own, with no list around
 * them. The title-and-detail holder is created with a bare FrameLayout as parent and bound with a
 * title and a detail, leaving every other argument null. Its right-hand image button follows
 * whether a click listener is set. The titled-list view echoes its title through its getter and
 * its title TextView.
 */
package com.eldarel.viewholders.structuredincidentdetail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

import com.eldarel.ir.R;
import com.eldarel.ui.structuredincidentdetailviews.StructuredIncidentTitleAndListView;
import com.eldarel.viewholders.structuredincidentdetail.titleanddetail.StructuredIncidentTitleAndDetailViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import kotlin.Unit;

/**
 * The rows a structured incident's detail is built from: a title with its detail, the row's
 * button shown only with a listener, and a titled list. Hosted in a plain activity.
 */
@RunWith(RobolectricTestRunner.class)
public class StructuredIncidentDetailRowsTest {

    @Test
    public void aTitleAndDetailRowShowsBothAndItsButtonOnlyWithAListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        StructuredIncidentTitleAndDetailViewHolder holder = StructuredIncidentTitleAndDetailViewHolder.Companion.newInstance(parent);

        // Only the title and the detail are given; every other argument is null.
        holder.bindData("Status", "Dispatched", null, null, null, null, null, null, null, null, null, null, null, null, null);
        String shown = holder.getTextView().getText().toString();
        // Checked with contains, because one TextView shows both parts, with a colon after the
        // title.
        assertTrue(shown, shown.contains("Status:"));
        assertTrue(shown, shown.contains("Dispatched"));
        // With no listener set, the button is gone.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.imageButtonRight).getVisibility());

        // Setting a listener is enough to make the button visible.
        holder.setButtonClickListener(() -> Unit.INSTANCE);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.imageButtonRight).getVisibility());
    }

    @Test
    public void aTitledListShowsItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StructuredIncidentTitleAndListView view = new StructuredIncidentTitleAndListView(activity);
        view.setTitle("Units");
        assertEquals("Units", view.getTitle());
        // The title has to reach the TextView, not just the getter.
        assertTrue(((android.widget.TextView) view.findViewById(R.id.textView32)).getText().toString().contains("Units"));
    }
}

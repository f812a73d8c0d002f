/*
 * Tests AppTableView against data sources written here. The table asks an
 * AppTableViewDataSourceAndDelegate for sections, rows, view types, holders, bindings, header
 * texts and an empty message. reloadData rebuilds the RecyclerView from those answers, flattening
 * each section into one header slot followed by its rows. layOut measures the table at a fixed
 * size so that itemAt finds a holder at each position. The collapsible base class puts a title
 * slot after each header, and a tap on that title shows or hides the section's rows.
 */
package com.eldarel.ui.apptableview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.datasources.AppTableViewCollapsableDataSourceAndDelegate;
import com.eldarel.datasources.AppTableViewCollapsableRow;
import com.eldarel.datasources.AppTableViewCollapsableSection;
import com.eldarel.ir.R;
import com.eldarel.viewholders.SingleRowViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Pair;

/**
 * The lists of every screen: a table shows each section's header followed by its rows, tells an
 * empty list by its message, and the collapsible sections of a residential plan open and close.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTableViewTest {

    /**
     * New for each test in setUp. The table is the activity's content view, so it is attached to a
     * window.
     */
    private AppCompatActivity activity;
    private AppTableView table;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        table = new AppTableView(activity);
        activity.setContentView(table);
    }

    private RecyclerView recyclerView() {
        return table.findViewById(R.id.recyclerView);
    }

    /**
     * The first idle runs work posted by reloadData or a click. The exact 1080 by 4000 size makes
     * every item fit. The second idle runs what layout posts.
     */
    private void layOut() {
        ShadowLooper.idleMainLooper();
        table.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        table.layout(0, 0, 1080, 4000);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The holder is null when the position has not been laid out, which makes this throw.
     */
    private View itemAt(int position) {
        RecyclerView.ViewHolder holder = recyclerView().findViewHolderForAdapterPosition(position);
        return holder.itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Two sections of 2 and 3 members, each under a header with its title and count. */
    private static class MembersByStation implements AppTableViewDataSourceAndDelegate {
        /**
         * Section sizes 2 and 3 give the item count and header counts checked below.
         */
        final List<List<String>> sections = Arrays.asList(
                Arrays.asList("Ann", "Bob"), Arrays.asList("Cid", "Dee", "Eve"));
        final List<String> titles = Arrays.asList("Station 1", "Station 2");

        @Override public int numberOfSections() { return sections.size(); }

        @Override public String noContentMessage() { return "No members"; }

        @Override public int numberOfRowsInSection(int section) { return sections.get(section).size(); }

        /**
         * One view type for every row. createViewHolderForRow ignores the type.
         */
        @Override public int viewTypeFor(int row, int section) { return 1; }

        @Override public AppTableViewBaseViewHolder createViewHolderForRow(ViewGroup parent, int type) {
            return SingleRowViewHolder.newInstance(parent);
        }

        /**
         * Only the title is bound; the other two arguments are null.
         */
        @Override public void bindData(AppTableViewBaseViewHolder holder, int row, int section) {
            ((SingleRowViewHolder) holder).bind(sections.get(section).get(row), null, null);
        }

        /**
         * The header's second text is the section's row count as a string.
         */
        @Override public Pair<String, String> textsForHeaderInSection(int section) {
            return new Pair<>(titles.get(section), String.valueOf(sections.get(section).size()));
        }

        @Override public void didStartRefreshing(AppTableView tableView) { }
    }

    @Test
    public void memberListShowsEachStationHeaderFollowedByItsMembers() {
        table.setAppTableViewDataSourceAndDelegate(new MembersByStation());
        table.reloadData();
        layOut();

        // One header slot per section plus its rows: 1 + 2 + 1 + 3.
        assertEquals(7, recyclerView().getAdapter().getItemCount());
        assertTrue(itemAt(0) instanceof AppTableViewHeaderCompact);
        assertEquals("Station 1", text(itemAt(0), R.id.tvPrimaryText));
        assertEquals("2", text(itemAt(0), R.id.tvSecondaryText));
        assertEquals("Ann", text(itemAt(1), R.id.tvTitle));
        assertEquals("Bob", text(itemAt(2), R.id.tvTitle));
        assertTrue(itemAt(3) instanceof AppTableViewHeaderCompact);
        assertEquals("Station 2", text(itemAt(3), R.id.tvPrimaryText));
        assertEquals("Cid", text(itemAt(4), R.id.tvTitle));
        assertEquals("Eve", text(itemAt(6), R.id.tvTitle));
        // The message view is hidden while there is content.
        assertEquals(View.GONE, table.findViewById(R.id.tvMessage).getVisibility());
    }

    @Test
    public void emptyListShowsItsNoContentMessageInsteadOfRows() {
        // Only the section count changes. The other methods stay but are not called with a valid
        // section.
        MembersByStation noMembers = new MembersByStation() {
            @Override public int numberOfSections() { return 0; }
        };
        table.setAppTableViewDataSourceAndDelegate(noMembers);
        table.reloadData();
        layOut();

        assertEquals(0, recyclerView().getAdapter().getItemCount());
        TextView message = table.findViewById(R.id.tvMessage);
        assertEquals(View.VISIBLE, message.getVisibility());
        assertEquals("No members", message.getText().toString());
        // With no items, the list itself is hidden and only the message shows.
        assertEquals(View.GONE, recyclerView().getVisibility());
    }

    /** Pets of a residential plan, one collapsible section each, as the plan screens build them. */
    private static class Pets extends AppTableViewCollapsableDataSourceAndDelegate {
        /**
         * The base class takes the table, and the sections are handed to it through its setter.
         */
        Pets(AppTableView tableView) {
            super(tableView);
            ArrayList<AppTableViewCollapsableSection> sections = new ArrayList<>();
            // The last argument says whether the section starts closed: false here, so both rows
            // show; true for the second pet.
            sections.add(new AppTableViewCollapsableSection("Indoor Pet #1", new ArrayList<>(Arrays.asList(
                    new AppTableViewCollapsableRow("Type:", "Dog", 0),
                    new AppTableViewCollapsableRow("Weight:", "30", 0))),
                    AppTableViewCollapsableSection.Type.COLLAPSABLE, false));
            sections.add(new AppTableViewCollapsableSection("Outdoor Pet #2", new ArrayList<>(Arrays.asList(
                    new AppTableViewCollapsableRow("Type:", "Horse", 0))),
                    AppTableViewCollapsableSection.Type.COLLAPSABLE, true));
            setSections$ir(sections);
        }

        @Override
        public void bindCollapsableData(AppTableViewBaseViewHolder holder, int row, int section) {
            // The row index points into the section's own rows list, whose entries hold the title
            // and subtitle shown.
            AppTableViewCollapsableRow data = getSections$ir().get(section).getRows().get(row);
            ((SingleRowViewHolder) holder).bind(data.getTitle(), data.getSubtitle(), null);
        }
    }

    @Test
    public void tappingAPetTitleClosesOrOpensItsSection() {
        table.setAppTableViewDataSourceAndDelegate(new Pets(table));
        table.reloadData();
        layOut();

        // Section 1: header, title, 2 rows; section 2 is closed: header and title only.
        assertEquals(6, recyclerView().getAdapter().getItemCount());
        assertEquals("Indoor Pet #1", text(itemAt(1), R.id.tvTitle));
        assertEquals("Type:", text(itemAt(2), R.id.tvTitle));
        assertEquals("Dog", text(itemAt(2), R.id.tvSubtitle));
        assertEquals("Outdoor Pet #2", text(itemAt(5), R.id.tvTitle));

        // Closing the first section removes its 2 rows: 6 − 2 = 4, and the second title moves to
        // position 3.
        itemAt(1).performClick();
        layOut();
        assertEquals(4, recyclerView().getAdapter().getItemCount());
        assertEquals("Outdoor Pet #2", text(itemAt(3), R.id.tvTitle));

        // Opening the second section adds its single row at position 4, giving 5 items.
        itemAt(3).performClick();
        layOut();
        assertEquals(5, recyclerView().getAdapter().getItemCount());
        assertEquals("Type:", text(itemAt(4), R.id.tvTitle));
        assertEquals("Horse", text(itemAt(4), R.id.tvSubtitle));
    }
}

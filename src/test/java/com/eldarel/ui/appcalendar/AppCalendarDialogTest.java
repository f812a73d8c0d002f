/*
 * Drives AppCalendarDialog as a user would. showCalendar opens it on a given date with a callback
 * for the picked day. The day grid is a RecyclerView holding whole weeks, and the test measures
 * and lays it out itself so that a view holder exists at each position it reads. Next is found by
 * its visible text and tapped through AppRun.click. A tapped day reaches the callback and closes
 * the dialog. The second test works the year and month dropdown Spinners, which sit inside their
 * container views.
 */
package com.eldarel.ui.appcalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.text.Layout;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.eldarel.AppRun;
import com.eldarel.ir.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Picking a date (shift and event dates): the calendar lays the month out in Monday-first weeks,
 * padded with the neighbouring months' days; the month and year show whole below Previous and Next;
 * Next, tapped by its word, shows the next month, and a tapped day is the date handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class AppCalendarDialogTest {

    /**
     * clear() wipes the current time and every other field first, so the Calendar holds only the
     * given day at midnight. The month is the zero-based Calendar constant.
     */
    private static Calendar date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * grid has to be laid out before this is called.
     */
    private static String label(RecyclerView grid, int position) {
        RecyclerView.ViewHolder holder = grid.findViewHolderForAdapterPosition(position);
        return ((Button) holder.itemView.findViewById(R.id.calendar_day_textview)).getText().toString();
    }

    /**
     * Takes the first view that carries the text and fails if none does. getGlobalVisibleRect is
     * false when nothing of the view shows. Otherwise the visible width must hold the left padding
     * plus the text's full measured width, so a clipped or ellipsized label fails.
     */
    private static void assertShownWhole(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        TextView view = (TextView) found.get(0);
        // What the parents leave of it, from its left edge: its padding, then the whole text.
        Rect shown = new Rect();
        assertTrue(text, view.getGlobalVisibleRect(shown)
                && view.getTotalPaddingLeft() + Layout.getDesiredWidth(text, view.getPaint()) <= shown.width());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    public void februaryGridStartsOnMondayTheTwentySixthOfJanuaryAndNextReturnsADayOfMarch() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppCalendarDialog dialog = new AppCalendarDialog(activity, false);
        AtomicReference<Calendar> picked = new AtomicReference<>();

        // 1 February 2026 is a Sunday: six January days lead, and one March day closes the last week.
        dialog.showCalendar(chosen -> {
            picked.set(chosen);
            return kotlin.Unit.INSTANCE;
        }, date(2026, Calendar.FEBRUARY, 15));
        // Runs the posted work that fills the dialog's views.
        ShadowLooper.idleMainLooper();

        assertShownWhole(dialog.getWindow().getDecorView(), "Feb");
        assertShownWhole(dialog.getWindow().getDecorView(), "2026");
        RecyclerView grid = dialog.findViewById(R.id.calendar_recycler_view);
        assertNotNull(grid);
        // 6 leading days + 28 days of the month + 1 trailing day = 35, which is five Monday-first
        // weeks.
        assertEquals(35, grid.getAdapter().getItemCount());
        // A fixed size large enough that every row fits, so each position gets a bound holder.
        grid.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 700, 3000);

        // Position 0 is the 26th of the previous month and position 5 is its 31st. Position 6 is
        // the 1st. Position 20 is 6 + 14, the 15th. Position 33 is the 28th, and position 34 is
        // the next month's 1st.
        assertEquals("26", label(grid, 0));
        assertEquals("31", label(grid, 5));
        assertEquals("1", label(grid, 6));
        assertEquals("15", label(grid, 20));
        assertEquals("28", label(grid, 33));
        assertEquals("1", label(grid, 34));

        // 1 March 2026 is a Sunday too: six February days lead its 31 days.
        ArrayList<View> next = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, next.size());
        assertTrue(AppRun.click(next.get(0)));
        ShadowLooper.idleMainLooper();
        // 6 leading days + 31 + 5 trailing = 42, which is six weeks.
        assertEquals(42, grid.getAdapter().getItemCount());
        // Laid out again because the item count changed. The size is unchanged, so it is not
        // measured again.
        grid.layout(0, 0, 700, 3000);
        assertEquals("23", label(grid, 0));
        assertEquals("1", label(grid, 6));

        // Position 20 minus 6 leading days is offset 14, the 15th of the month now shown.
        grid.findViewHolderForAdapterPosition(20).itemView.findViewById(R.id.calendar_day_textview).performClick();
        ShadowLooper.idleMainLooper();
        Calendar chosen = picked.get();
        assertEquals(2026, chosen.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, chosen.get(Calendar.MONTH));
        assertEquals(15, chosen.get(Calendar.DAY_OF_MONTH));
        // Picking a day also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void nextStepsIntoALaterMonthOfTheLastYearOffered() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        AppCalendarDialog dialog = new AppCalendarDialog(activity, false);
        dialog.showCalendar(chosen -> kotlin.Unit.INSTANCE, date(2026, Calendar.JANUARY, 15));
        ShadowLooper.idleMainLooper();

        // The year dropdown offers 2016 to 2036; picking its last year shows January 2036.
        Spinner years = dialog.findViewById(R.id.dropdown_years).findViewById(R.id.dropDownSpinnerItem);
        Spinner months = dialog.findViewById(R.id.dropdown_months).findViewById(R.id.dropDownSpinnerItem);
        assertEquals("2036", years.getAdapter().getItem(years.getCount() - 1));
        years.setSelection(years.getCount() - 1);
        // A Spinner reports a new selection through posted work, so the looper is run before the
        // month is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Changing the year keeps the month that was shown.
        assertEquals("Jan", months.getSelectedItem());

        ArrayList<View> next = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(next, "Next", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(AppRun.click(next.get(0)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Next stays within the last offered year: only the month advances.
        assertEquals("Feb", months.getSelectedItem());
        assertEquals("2036", years.getSelectedItem());
    }
}

package com.eldarel.util;

import static org.junit.Assert.assertEquals;

import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.eldarel.ui.appInput.AppInput;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recurrence fields: "every N days" takes only 1 to 730, whatever is typed. */
@RunWith(RobolectricTestRunner.class)
public class InputFilterMinMaxTest {

    @Test
    public void recurrenceDaysFieldKeepsOnlyNumbersFromOneTo730() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // The recurrence rows put the filter on the text field of an AppInput.
        AppInput daysInput = new AppInput(activity);
        activity.setContentView(daysInput);
        EditText days = daysInput.input;
        days.setFilters(new InputFilter[]{new InputFilterMinMax(activity, "1", "730")});

        days.append("7");
        days.append("3");
        assertEquals("73", days.getText().toString());
        days.append("0");
        assertEquals("730", days.getText().toString());
        // 7301 is past the bound, so the keystroke is dropped.
        days.append("1");
        assertEquals("730", days.getText().toString());

        days.setText("");
        assertEquals("", days.getText().toString());
        // 0 is below the bound; 731 above it; letters are not a number.
        days.append("0");
        assertEquals("", days.getText().toString());
        days.append("731");
        assertEquals("", days.getText().toString());
        days.append("x");
        assertEquals("", days.getText().toString());
        days.append("1");
        assertEquals("1", days.getText().toString());

        // Deleting a digit is checked too: 1|0 -> removing the 1 would leave 0.
        days.setText("10");
        days.getText().delete(0, 1);
        assertEquals("10", days.getText().toString());
        days.getText().delete(1, 2);
        assertEquals("1", days.getText().toString());
    }
}

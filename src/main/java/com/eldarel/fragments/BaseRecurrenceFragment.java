/*
 * Base type for recurrence editor fragments; each one validates its input and returns its
 * recurrence as an object, JSON and info text.
 */
package com.eldarel.fragments;

import androidx.fragment.app.Fragment;

public abstract class BaseRecurrenceFragment extends Fragment {
    public RecurrenceFragment recurrenceFragment;

    public abstract String validateValues();

    public abstract Object getRecurrenceObject();

    public abstract String getRecurrenceJson();

    public abstract String getRecurrenceInfo();
}

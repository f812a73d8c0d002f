/*
 * Shows three attendee summaries for an event, taken from the host activity's intent. onCreate
 * reads the extras attending, notattending and notsure, and onCreateView finds the three TextViews
 * and copies the strings into them.
 */
package com.eldarel.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eldarel.ir.R;

public class EventAttendeesFragment extends BaseFragment {

    private TextView textAttending;
    private TextView textNotAttending;
    private TextView textMaybeAttending;
    private String attending;
    private String notattending;
    private String notsure;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(!isTablet);

        // Reads the host activity's intent rather than fragment arguments, so that activity must
        // carry these extras; a missing extra yields null.
        Intent intent = getActivity().getIntent();
        attending = intent.getStringExtra("attending");
        notattending = intent.getStringExtra("notattending");
        notsure = intent.getStringExtra("notsure");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.event_attendees_fragment, container, false);

        textAttending = (TextView) view.findViewById(R.id.textAttending);
        textNotAttending = (TextView) view.findViewById(R.id.textNotAttending);
        textMaybeAttending = (TextView) view.findViewById(R.id.textMaybeAttending);
        setAttendees();

        return view;
    }

    private void setAttendees() {
        // Any exception while setting the text is only printed, and the view is still returned.
        try {
            textAttending.setText(attending);
            textNotAttending.setText(notattending);
            textMaybeAttending.setText(notsure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}

/*
 * Builds a check-in screen by inflating its layout and wiring a back button that finishes the host
 * activity. A check-in button opens a credentials popover anchored to that button inside the root
 * layout. The fragment registers itself as the popover's delegate, and only the will-dismiss
 * callback does anything: it hides the keyboard. A list on the screen is given a CheckInRowAdapter
 * created from the activity.
 */
package com.eldarel.fragments;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.eldarel.adapters.CheckInRowAdapter;
import com.eldarel.beans.Tools;
import com.eldarel.ir.R;
import com.eldarel.ui.PopoverView;

public class CheckInFragment extends BaseFragment implements PopoverView.PopoverViewDelegate {
    public CheckInFragment() {
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base class is discarded; this method returns its own inflated
        // layout instead.
        super.onCreateView(inflater, container, savedInstanceState);

        final View theView = inflater.inflate(R.layout.check_in_fragment, container, false);

        theView.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Captured because inside the anonymous click listener, this refers to the listener, while
        // setDelegate needs the fragment.
        final CheckInFragment self = this;

        theView.findViewById(R.id.btn_check_in).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The popover is added to the root layout, so it is drawn above the rest of this
                // screen.
                RelativeLayout layout = (RelativeLayout) theView.findViewById(R.id.rootLayout);

                PopoverView view = new PopoverView(getActivity(), R.layout.check_in_credentials_dialog);

                view.setContentSizeForViewInPopover(new Point(320, 140));

                view.setDelegate(self);

                //point at the main popover button
                view.showPopoverFromRectInViewGroup(layout, PopoverView.getFrameForView(v), 1, true);

            }
        });

        // The adapter is built from the activity alone, so no row data is passed in here.
        CheckInRowAdapter adapter = new CheckInRowAdapter(getActivity());

        ListView check_in_list = (ListView) theView.findViewById(R.id.check_in_list);

        check_in_list.setAdapter(adapter);

        return theView;
    }

    /**
     * The shown and did-dismiss callbacks are required by PopoverViewDelegate and are left empty
     * here.
     */
    @Override
    public void popoverViewDidShow(PopoverView view) {

    }

    @Override
    public void popoverViewWillShow(PopoverView view) {

    }

    @Override
    public void popoverViewWillDismiss(PopoverView view) {
        // Closes the soft keyboard as the popover is about to be dismissed, so the keyboard does
        // not stay over the screen.
        Tools.hideKeyboard(getActivity());
    }

    @Override
    public void popoverViewDidDismiss(PopoverView view) {

    }
}

/*
 * Builds a tablet screen of up to five list fragments in numbered containers inside a horizontal
 * scroll view: now responding, incidents, on duty, apparatus and upcoming events. onCreate decides
 * whether incidents are enabled. onCreateView hides the second container when they are not,
 * installs a touch filter so the scroll view only scrolls after a clear horizontal drag, and
 * either adds the children or rebinds restored ones by tag. Children call showOrHideLoading, which
 * counts requests so the dialog closes only when the last one ends. onDestroy removes the children
 * from the activity's manager.
 */
package com.eldarel.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;

public class TabletLists extends BaseFragment {

    /**
     * Tags shared by addFragments and recoverFragments for finding each child after recreation.
     */
    private static final String ON_DUTY_FRAGMENT = "onDuty";
    private static final String NOW_RESPONDING_FRAGMENT = "nowResponding";
    private static final String INCIDENTS_FRAGMENT = "incidents";
    private static final String EVENTS_FRAGMENT = "events";
    private static final String APPARATUS_FRAGMENT = "apparatus";

    /**
     * Uses the same rule as the dashboard: incidents or TTD settings enable the second container.
     */
    private boolean areIncidentsEnabled;
    private NowRespondingFragment nowResponding;
    private IncidentListFragmentUX incidents;
    private OnDutyFragment onDuty;
    private UpcomingEventsFragment events;
    private ApparatusFragment apparatus;
    /**
     * Number of show requests still open, never allowed below zero.
     */
    private int showLoadingCounter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),
                this.getClass().getSimpleName(), this.getClass().getSimpleName());
        DataManager dc = DataManager.getInstance();
        areIncidentsEnabled = dc.areIncidentsEnabled() || dc.isTTDSettingsAllowed();
        showLoadingCounter = 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tablet_lists, container, false);
        if (!areIncidentsEnabled) {
            view.findViewById(R.id.tablet_lists_second_container).setVisibility(View.GONE);
        }
        //Hack to disable unintended scroll for horizontal scroll view
        ((HorizontalScrollView) view.findViewById(R.id.tablet_lists_scroll)).setOnTouchListener(new View.OnTouchListener() {
            // A value of -1 means no MOVE has been seen since the last ACTION_UP or ACTION_CANCEL.
            // The first MOVE sets the anchor.
            float posX = -1, newX = -1;
            // Once set by a drag, moving stays true until the finger lifts or the gesture is
            // cancelled; range is the drag threshold in raw pixels.
            boolean moving = false;
            static final int range = 30;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // UP and CANCEL clear the state. They are consumed when no drag happened, so a tap
                // never reaches the scroll view, and passed through after a drag so it can finish
                // its scroll.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    boolean wasMoving = moving;
                    posX = -1;
                    newX = -1;
                    moving = false;
                    return !wasMoving;
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Later MOVEs are consumed until the finger is more than 30 px from the
                    // anchor, after which every MOVE passes through. For example, with anchor 200,
                    // x 225 is blocked and x 235 starts scrolling.
                    newX = event.getRawX();
                    if (posX == -1)
                        posX = event.getRawX();
                    else {
                        if (moving || Math.abs(newX - posX) > range) {
                            moving = true;
                            return false;
                        }
                    }
                    return true;
                } else
                    return false;
            }
        });
        if (savedInstanceState == null) {
            addFragments();
        } else {
            recoverFragments();
        }
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            removeFragments();
        }catch(Exception ce){
            ce.printStackTrace();
        }
    }

    private void addFragments() {
        nowResponding = new NowRespondingFragment();
        nowResponding.setTabletListsListener(this);
        if (areIncidentsEnabled) {
            // The incidents child exists only when enabled; addFragments and removeFragments check
            // it for null instead of rereading the flag.
            incidents = IncidentListFragmentUX.newInstance(null, true);
            incidents.setTabletListsListener(this);
        }
        onDuty = new OnDutyFragment();
        onDuty.setListener(this);
        apparatus = new ApparatusFragment();
        apparatus.setListener(this);
        events = new UpcomingEventsFragment();
        // The events list receives this fragment's arguments only when they carry an EventStart
        // string.
        if (getArguments() != null && getArguments().getString("EventStart") != null) {
            events.setArguments(getArguments());
        }
        events.setListener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // replace clears any fragment already in each container, so the five containers map one to
        // one to the five tags.
        ft.replace(R.id.tablet_lists_first_container, nowResponding, NOW_RESPONDING_FRAGMENT);
        if (incidents != null) {
            ft.replace(R.id.tablet_lists_second_container, incidents, INCIDENTS_FRAGMENT);
        }
        ft.replace(R.id.tablet_lists_third_container, onDuty, ON_DUTY_FRAGMENT);
        ft.replace(R.id.tablet_lists_fourth_container, apparatus, APPARATUS_FRAGMENT);
        ft.replace(R.id.tablet_lists_fifth_container, events, EVENTS_FRAGMENT);
        ft.commit();
    }

    private void recoverFragments() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        // Now-responding, on duty, apparatus and events are used without null checks, so all four
        // must have been restored; only incidents may be missing.
        nowResponding = (NowRespondingFragment) fm.findFragmentByTag(NOW_RESPONDING_FRAGMENT);
        nowResponding.setTabletListsListener(this);
        incidents = (IncidentListFragmentUX) fm.findFragmentByTag(INCIDENTS_FRAGMENT);
        if (incidents != null) {
            incidents.setTabletListsListener(this);
        }
        onDuty = (OnDutyFragment) fm.findFragmentByTag(ON_DUTY_FRAGMENT);
        onDuty.setListener(this);
        apparatus = (ApparatusFragment) fm.findFragmentByTag(APPARATUS_FRAGMENT);
        apparatus.setListener(this);
        events = (UpcomingEventsFragment) fm.findFragmentByTag(EVENTS_FRAGMENT);
        events.setListener(this);
    }

    /**
     * Children live in the activity's manager and outlive this view unless removed here; each null
     * check skips a child that was never created.
     */
    private void removeFragments(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if(incidents != null)
            ft.remove(incidents);
        if(nowResponding!=null)
            ft.remove(nowResponding);
        if(onDuty != null)
            ft.remove(onDuty);
        if(apparatus != null)
            ft.remove(apparatus);
        if(events != null)
            ft.remove(events);
        ft.commit();
    }

    /**
     * A hide hides the dialog only when no other show is open, and the counter is clamped at zero.
     * For example, two shows then one hide leave the count at 1 and the dialog showing.
     */
    public void showOrHideLoading(boolean show) {
        showLoadingCounter = showLoadingCounter + (show ? 1 : -1);
        if (show) {
            showProgressDialog();
        } else if (showLoadingCounter <= 0) {
            showLoadingCounter = 0;
            hideProgressDialog();
        }
    }
}

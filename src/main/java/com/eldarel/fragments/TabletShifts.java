/*
 * Arranges up to three schedule fragments in frame containers and reshapes the layout for
 * orientation and for apparatus mode. When Tools.isApparatus() is true, the first schedule
 * fragment is never created and its container is hidden, and the other two lists stay side by side
 * whatever the orientation. Otherwise the orientation decides the weights and whether those two
 * lists stack or share a row. Each child gets this fragment as its listener, and the public
 * showOrHideLoading counts pending loads so that one progress dialog stays up until every show has
 * been matched by a hide.
 */
package com.eldarel.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.eldarel.beans.Tools;
import com.eldarel.ir.R;

public class TabletShifts extends BaseFragment {

    // Constants
    private static final String MY_SCHEDULE_TAG = "mySchedule";
    /**
     * Each child is added under one of these tags, and a restored instance looks the children up
     * again by the same tags.
     */
    private static final String TODAYS_SCHEDULE_TAG = "todaysSchedule";
    private static final String CUSTOM_SCHEDULE_TAG = "customSchedule";

    // Members
    private MyScheduleFragment mySchedule;
    private TodayScheduleFragment todaysSchedule;
    private CustomScheduleFragment customSchedule;
    private View view;
    /**
     * Counts show requests not yet matched by a hide. It is reset to 0 each time the view is
     * created.
     */
    private int showLoadingCounter;

    /******************************************* Life Cycle *****************************************/

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tablet_shifts, container, false);
        showLoadingCounter = 0;
        
        if (savedInstanceState == null) // new instance of the activity
            addFragments();
        else {
            // find fragments that already showed
            if (!Tools.isApparatus()) {
                // In apparatus mode no fragment was added under MY_SCHEDULE_TAG, so the lookup and
                // its listener registration are skipped.
                mySchedule = (MyScheduleFragment) getFragmentManager().findFragmentByTag(MY_SCHEDULE_TAG);
                mySchedule.setListener(this);
            }
            // The restored children are new objects that still need this new host as their
            // listener.
            todaysSchedule = (TodayScheduleFragment) getFragmentManager().findFragmentByTag(TODAYS_SCHEDULE_TAG);
            todaysSchedule.setListener(this);
            customSchedule = (CustomScheduleFragment) getFragmentManager().findFragmentByTag(CUSTOM_SCHEDULE_TAG);
            customSchedule.setListener(this);
        }

        // The apparatus check takes precedence over orientation, and its layout is fixed for the
        // life of the view.
        if (Tools.isApparatus()) {
            // hide user's schedule
            view.findViewById(R.id.tablet_shifts_my_schedule_container).setVisibility(View.GONE);
            // In portrait on a normal device nothing is changed here, so the inflated layout
            // applies until a configuration change.
            setApparatusDesign();
        }
        // if in landscape orientation, change the layout to fit
        else if (Tools.isLandscape(getActivity()))
            setLayoutForOrientation(Configuration.ORIENTATION_LANDSCAPE);

        return view;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // In apparatus mode configuration changes are ignored, so the fixed side-by-side design
        // from setApparatusDesign stays in place.
        if (!Tools.isApparatus())
            setLayoutForOrientation(newConfig.orientation); // change layout to fit the new orientation
    }

    @Override
    public void onPause() {
        super.onPause();

        // The dialog is hidden without touching showLoadingCounter, so a count left over from
        // before the pause carries on.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // remove the fragments from the activity
        try {
            // Exceptions from the removal are only printed, so onDestroy still completes.
            removeFragments();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**************************************** Methods ***********************************************/

    /**
     * Change the view layout according to the view orientation (landscape or portrait)
     *
     * @param newConfigOrientation - Configuration.ORIENTATION_LANDSCAPE or Configuration.ORIENTATION_PORTRAIT
     */
    private void setLayoutForOrientation(int newConfigOrientation) {
        boolean isLandscape = newConfigOrientation == Configuration.ORIENTATION_LANDSCAPE;

        LinearLayout.LayoutParams myParams = (LinearLayout.LayoutParams) ((FrameLayout) view.findViewById(R.id.tablet_shifts_my_schedule_container)).getLayoutParams();
        // Landscape gives the first schedule a weight of 0.3 and the shared container 0.6.
        // Portrait gives each 0.5.
        myParams.weight = isLandscape ? 0.3f : 0.5f;

        LinearLayout.LayoutParams othersParams;

        LinearLayout layout = (LinearLayout)view.findViewById(R.id.tablet_shifts_schedule_container);
        othersParams = (LinearLayout.LayoutParams)layout.getLayoutParams();
        // A horizontal orientation puts today's list and the custom list side by side, while
        // vertical stacks them.
        layout.setOrientation(isLandscape ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        othersParams.weight = isLandscape ? 0.6f : 0.5f;

        // The two inner lists then get sizes and margins that match the row or column orientation
        // set just above.
        setOthersSchedulesListsLayout(isLandscape);
    }

    /**
     * Change the view layout according to apparatus design
     */
    private void setApparatusDesign() {
        LinearLayout layout = (LinearLayout)view.findViewById(R.id.tablet_shifts_schedule_container);

        layout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout.LayoutParams sharedScheduleParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // The shared container is full width with weight 0, so it takes no weighted share and
        // spans the screen beside the hidden container, offset by a half-padding left margin.
        sharedScheduleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        sharedScheduleParams.weight = 0;
        // getDimension yields a dp number, which Tools.getPixelsFromDp converts to pixels for the
        // margin.
        sharedScheduleParams.leftMargin = Tools.getPixelsFromDp(getDimension(R.dimen.half_border_padding), getActivity());

        setOthersSchedulesListsLayout(true);
    }

    private void setOthersSchedulesListsLayout(boolean isLandscape) {
        LinearLayout.LayoutParams todaysParams = (LinearLayout.LayoutParams) ((FrameLayout) view.findViewById(R.id.tablet_shifts_todays_schedule_container)).getLayoutParams();
        // In a row each list fills the height and has zero width along the row axis, and in a
        // column that is swapped.
        todaysParams.height = isLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : 0;
        todaysParams.width = isLandscape ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        // The quarter padding goes on the facing sides only: right on today's list and left on the
        // custom list in a row, bottom and top when stacked. The gap between the lists is
        // therefore twice the quarter padding.
        todaysParams.rightMargin = isLandscape ? Tools.getPixelsFromDp(getDimension(R.dimen.quarter_border_padding), getActivity()) : 0;
        todaysParams.bottomMargin = isLandscape ? 0 : Tools.getPixelsFromDp(getDimension(R.dimen.quarter_border_padding), getActivity());

        LinearLayout.LayoutParams customParams = (LinearLayout.LayoutParams) ((FrameLayout) view.findViewById(R.id.tablet_shifts_custom_schedule_container)).getLayoutParams();
        customParams.height = isLandscape ?ViewGroup.LayoutParams.MATCH_PARENT : 0;
        customParams.width = isLandscape ? 0 : ViewGroup.LayoutParams.MATCH_PARENT;
        customParams.leftMargin = isLandscape ? Tools.getPixelsFromDp(getDimension(R.dimen.quarter_border_padding), getActivity()) : 0;
        customParams.topMargin = isLandscape ? 0 : Tools.getPixelsFromDp(getDimension(R.dimen.quarter_border_padding), getActivity());
    }

    /**
     * Creates the schedule fragments and adds them to the UI
     */
    private void addFragments() {
        if(!Tools.isApparatus()){
            // The first schedule fragment exists only outside apparatus mode. Otherwise the field
            // stays null, which removeFragments tolerates.
            mySchedule = new MyScheduleFragment();
            mySchedule.setListener(this);
        }
        todaysSchedule = new TodayScheduleFragment();
        todaysSchedule.setListener(this);
        customSchedule = new CustomScheduleFragment();
        customSchedule.setListener(this);

        // All children are added in one transaction, so they appear together.
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        if(!Tools.isApparatus()) {
            fragmentTransaction.replace(R.id.tablet_shifts_my_schedule_container, mySchedule, MY_SCHEDULE_TAG);
        }
        fragmentTransaction.replace(R.id.tablet_shifts_todays_schedule_container, todaysSchedule, TODAYS_SCHEDULE_TAG);
        fragmentTransaction.replace(R.id.tablet_shifts_custom_schedule_container, customSchedule, CUSTOM_SCHEDULE_TAG);
        fragmentTransaction.commit();
    }

    /**
     * Removes all the fragments from the view
     */
    private void removeFragments() {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();

        // The null checks cover apparatus mode, where mySchedule was never created.
        if (mySchedule != null && mySchedule.isAdded())
            fragmentTransaction.remove(mySchedule);

        if (todaysSchedule != null && todaysSchedule.isAdded())
            fragmentTransaction.remove(todaysSchedule);

        if (customSchedule != null && customSchedule.isAdded())
            fragmentTransaction.remove(customSchedule);

        fragmentTransaction.commit();
    }

    /**********************************************************************************************/

    /**
     * Shows progress dialog or hides it, depends on the value of {@code showOrHide} flag
     *
     * @param showOrHide - true for show progress; false for hide progress
     */
    public void showOrHideLoading(boolean showOrHide) {
        // if progress dialog should be visible, make sure that showLoadingCounter is incremented
        // if progress dialog should be hidden, we perform the decrement mechanism
        showLoadingCounter += showOrHide ? 1 : -1;
        
        // For example, two shows raise the counter to 2. The first hide leaves 1 and keeps the
        // dialog up, and the second hide reaches 0 and hides it.
        if(showOrHide)
            showProgressDialog();
        else{
            // if there are no more pending requests, hide progress dialog
            if(showLoadingCounter <= 0){
                // An extra hide would take the counter below zero, so it is clamped back to 0. The
                // next show then starts from 1.
                showLoadingCounter = 0;
                hideProgressDialog();
            }
        }
    }

    /**
     * Reads a dimension resource as a string and returns its whole-number part.
     */
    public int getDimension(int id) {
        String string = getActivity().getString(id);

        // The last five characters are dropped and the rest is parsed as an int. For a string such
        // as "12.0dip" that gives 12. A string shorter than five characters or with a non-integer
        // remainder throws.
        return Integer.parseInt(string.substring(0, string.length() - 5));
    }
}

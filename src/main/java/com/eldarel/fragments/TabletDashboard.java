/*
 * Builds a tablet dashboard with three panes: a now-responding list, an incidents list that may be
 * absent, and a map, each held by a child fragment. The containers are arranged by orientation.
 * onCreate decides whether incidents are enabled and starts subscriber data fetches. onCreateView
 * inflates the layout, wires a draggable divider between panes, and adds or recovers the children
 * by tag. It also registers a one-shot layout listener that splits the space once sizes are known,
 * and rotations repeat that layout work in place. Child fragments call the public methods to open
 * detail views in the incidents container, show an address on the map, refresh the list or count
 * loading requests.
 */
package com.eldarel.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.eldarel.beans.IncidentMessage;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.FireBaseAnalyticsParameterValidator;
import com.eldarel.map.MapFragment;
import com.eldarel.services.FireBaseAnalyticsSender;

public class TabletDashboard extends BaseFragment {

    /**
     * Tags under which addFragments registers the children and recoverFragments finds them after
     * recreation; the two detail tags are only used by openIncident and openTTDIncident.
     */
    private static final String NOW_RESPONDING_FRAGMENT = "nowResponding";
    private static final String INCIDENTS_FRAGMENT = "incidents";
    private static final String MAP_FRAGMENT = "map";
    private static final String INCIDENT_DETAIL_FRAGMENT = "incidentDetail";
    private static final String INCIDENT_DETAIL_FRAGMENT_TTD = "incidentDetailTTD";

    /**
     * isLandscape tracks the current orientation, while areIncidentsEnabled is fixed in onCreate
     * and decides whether the incidents pane, the divider and the incidents list exist at all.
     */
    private boolean isLandscape, areIncidentsEnabled;
    private LinearLayout dashContainer;
    private LinearLayout listsContainer;
    private FrameLayout nowRespondingContainer;
    private RelativeLayout resizer;
    private FrameLayout incidentsContainer;
    private FrameLayout mapContainer;
    private NowRespondingFragment nowResponding;
    private IncidentListFragment incidents;
    private MapFragment mapFragment;
    private IncidentDetailFragment incidentDetail;
    private TTDDetailFragment incidentDetailTTD;
    /**
     * Count of show requests from showOrHideLoading that have not yet been matched by a hide.
     */
    private int showLoadingCounter;
    /**
     * Raw screen Y of the previous divider touch event, so each MOVE can be turned into a delta.
     */
    private float lastResizerY;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(),
                this.getClass().getSimpleName(), this.getClass().getSimpleName());
        Log.d("Tablet dashboard","Tablet dashboard : on create "+ (savedInstanceState!=null));

        showLoadingCounter = 0;
        DataManager dc = DataManager.getInstance();
        // Either flag enables the incidents pane, so an account that only has TTD settings still
        // gets the incidents container.
        areIncidentsEnabled = dc.areIncidentsEnabled() ||dc.isTTDSettingsAllowed();

        // Read once here from the activity; onConfigurationChanged keeps it current afterwards.
        isLandscape = Tools.isLandscape(getActivity());

        // These three fetches are keyed by the login id and each gets its own DataSource; this
        // fragment neither waits for nor reads their results.
        DataManager.getAndSaveSubscriberData(requireContext(), dc.getIdLogin(), new DataSource(requireContext()));
        DataManager.getAndSaveSubscriberFeatures(requireContext(), dc.getIdLogin(), new DataSource(requireContext()),
                null);
        DataManager.getAndSaveDigitalAlertTypes(requireContext(),dc.getIdLogin());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("Tablet dashboard", "Tablet dashboard : on create view");
        View view = inflater.inflate(R.layout.tablet_dashboard, container, false);

        dashContainer = view.findViewById(R.id.tablet_dash_container);
        listsContainer = view.findViewById(R.id.tablet_dash_lists_container);
        nowRespondingContainer = view.findViewById(R.id.tablet_now_responding_container);
        incidentsContainer = view.findViewById(R.id.tablet_incidents_container);
        mapContainer = view.findViewById(R.id.tablet_map_container);
        resizer = view.findViewById(R.id.tablet_dash_resizer);

        // Dragging the divider resizes the pane just before it: the now-responding container in
        // landscape, the whole lists container in portrait.
        resizer.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    lastResizerY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The raw Y change since the previous event is the offset the divider should
                    // move by in this event; a positive value drags it down.
                    int offsetY = (int) (event.getRawY() - lastResizerY);
                    // A move is applied only if the divider's top stays at least 150 px down and
                    // more than 150 px remains below it. For example, top 400 with offset -300
                    // gives 100 and is rejected.
                    if (resizer.getTop() + offsetY >= 150 && (dashContainer.getHeight() - (resizer.getTop() + offsetY + resizer.getHeight())) > 150) {
                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)
                                (isLandscape ? nowRespondingContainer.getLayoutParams() : listsContainer.getLayoutParams());
                        lp.height += offsetY;
                        if (isLandscape) {
                            nowRespondingContainer.setLayoutParams(lp);
                        } else {
                            listsContainer.setLayoutParams(lp);
                        }
                    }
                    // The anchor advances even when the move was rejected, so a blocked drag does
                    // not build up an offset that would jump later.
                    lastResizerY = event.getRawY();
                    break;
                default:
                    break;
            }
            // Returning true consumes every event, including DOWN, which is what keeps the MOVE
            // stream coming to the divider.
            return true;
        });

        // Without incidents, the divider and incidents pane are set to GONE, leaving
        // now-responding and the map.
        if (!areIncidentsEnabled) {
            resizer.setVisibility(View.GONE);
            incidentsContainer.setVisibility(View.GONE);
        }
        // A null bundle means a fresh start, so new children are created. Otherwise the
        // FragmentManager has already restored them, and only references and listeners need
        // rebinding.
        if (savedInstanceState == null) {
            addFragments();
        } else {
            recoverFragments();
        }
        // Container sizes are zero until the first layout pass, so the split is computed from a
        // layout listener rather than here.
        addViewTreeObserver();
        // Only the horizontal arrangements are applied in code here; portrait with incidents keeps
        // the inflated layout's params until the first rotation.
        if (isHorizontalLayout()) {
            setLayoutForOrientation();
        }
        return view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The view is not rebuilt on this path, so orientation, pane params and the size split are
        // all redone in place on the existing views.
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        addViewTreeObserver();
        setLayoutForOrientation();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d("Tablet dashboard","Tablet dashboard : on pause");
        // The dialog is dismissed on pause whatever showLoadingCounter holds; the counter itself
        // is left unchanged.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("Tablet dashboard","Tablet dashboard : on destroy");
        // Children live in the activity's FragmentManager, so they must be removed explicitly. Any
        // exception, such as committing after state has been saved, is only printed.
        try {
            removeFragments();
        }catch (Exception ce){
            ce.printStackTrace();
        }

    }

    /**
     * Adds a listener that retries resizeFragments on each global layout and unregisters itself
     * after the first success, meaning once the container's measured shape matches isLandscape.
     */
    private void addViewTreeObserver(){
        ViewTreeObserver vto = dashContainer.getViewTreeObserver();
        // An observer that is no longer alive cannot accept listeners, so registration is skipped.
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    Log.d("Tablet dashboard", "Tablet dashboard : on global layout");
                    if (resizeFragments()) {
                        dashContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds the LinearLayout params of every pane for the current orientation and incident
     * flag. The divider becomes the second child of listsContainer in landscape, or of
     * dashContainer in portrait.
     */
    private void setLayoutForOrientation() {
        /** CONTAINER **/
        dashContainer.setOrientation(isHorizontalLayout() ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        /** RESIZER **/
        ((ViewGroup) resizer.getParent()).removeView(resizer);
        // The divider is detached from its old parent first, because addView throws for a view
        // that already has a parent.
        if (isLandscape) {
            listsContainer.addView(resizer, 1);
        } else {
            dashContainer.addView(resizer, 1);
        }
        LinearLayout.LayoutParams lpResizer = (LinearLayout.LayoutParams) resizer.getLayoutParams();
        lpResizer.leftMargin = isLandscape ? 0 : Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.border_padding, getActivity()), getActivity());
        lpResizer.rightMargin = isLandscape ? 0 : Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.border_padding, getActivity()), getActivity());
        resizer.setLayoutParams(lpResizer);

        /** LISTS **/
        listsContainer.setOrientation(isLandscape ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        /** LISTS CONTAINER **/
        LinearLayout.LayoutParams lpLists = (LinearLayout.LayoutParams) listsContainer.getLayoutParams();
        // In horizontal layouts, width 0 lets the weight set the lists' share. In vertical mode,
        // the height of 1 is only a placeholder that resizeFragments and the divider later
        // overwrite.
        lpLists.width = isHorizontalLayout() ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
        lpLists.height = isHorizontalLayout() ? LinearLayout.LayoutParams.MATCH_PARENT : 1;
        // Lists and map weights are 0.3 and 0.7 in landscape, 0.4 and 0.6 in portrait without
        // incidents, and 0 for both in portrait with incidents.
        lpLists.weight = isLandscape ? 0.3f : (!areIncidentsEnabled ? 0.4f: 0);
        lpLists.rightMargin = isHorizontalLayout() ? 0 : Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.border_padding, getActivity()), getActivity());
        lpLists.bottomMargin = Tools.getPixelsFromDp(Tools.getIntDimension(isHorizontalLayout() ? R.dimen.border_padding : R.dimen.half_border_padding, getActivity()), getActivity());
        listsContainer.setLayoutParams(lpLists);

        /** NOW RESPONDING **/
        LinearLayout.LayoutParams lpNR = (LinearLayout.LayoutParams) nowRespondingContainer.getLayoutParams();
        // In horizontal layouts, now-responding fills the lists column's width; in portrait with
        // incidents, it shares the row with incidents at weight 0.5 each.
        lpNR.width = isHorizontalLayout() ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
        lpNR.height = LinearLayout.LayoutParams.MATCH_PARENT;
        // With weight 0 in landscape, now-responding's height comes only from resizeFragments and
        // divider drags.
        lpNR.weight = (isLandscape || !areIncidentsEnabled) ? 0 : 0.5f;
        lpNR.rightMargin = isHorizontalLayout() ? 0 : Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.quarter_border_padding, getActivity()), getActivity());
        // The bottom gap only separates now-responding from incidents stacked below it, so it is
        // zero when incidents are off.
        lpNR.bottomMargin = (isLandscape && areIncidentsEnabled) ? Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.half_border_padding, getActivity()), getActivity()) : 0;
        nowRespondingContainer.setLayoutParams(lpNR);

        /** INCIDENTS **/
        LinearLayout.LayoutParams lpInc = (LinearLayout.LayoutParams) incidentsContainer.getLayoutParams();
        // Incidents sit full width under now-responding in landscape, and half width beside it in
        // portrait.
        lpInc.width = isLandscape ? LinearLayout.LayoutParams.MATCH_PARENT : 0;
        lpInc.weight = isLandscape ? 0 : 0.5f;
        lpInc.leftMargin = isLandscape ? 0 : Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.quarter_border_padding, getActivity()), getActivity());
        lpInc.topMargin = isLandscape ? Tools.getPixelsFromDp(Tools.getIntDimension(R.dimen.half_border_padding, getActivity()), getActivity()) : 0;
        incidentsContainer.setLayoutParams(lpInc);

        /** MAP **/
        LinearLayout.LayoutParams lpMap = (LinearLayout.LayoutParams) mapContainer.getLayoutParams();
        lpMap.width = isHorizontalLayout() ? 0 : LinearLayout.LayoutParams.MATCH_PARENT;
        lpMap.weight = isLandscape ? 0.7f : (!areIncidentsEnabled ? 0.6f : 0);
        lpMap.topMargin = Tools.getPixelsFromDp(Tools.getIntDimension(isHorizontalLayout() ? R.dimen.border_padding : R.dimen.half_border_padding,
                getActivity()), getActivity());
        mapContainer.setLayoutParams(lpMap);

    }

    /**
     * True in landscape, or in any orientation when incidents are off; in both cases the lists
     * column and the map sit side by side.
     */
    private boolean isHorizontalLayout() {
        return isLandscape || !areIncidentsEnabled;
    }

    /**
     * Creates the children and places them with replace, so a container that already holds a
     * fragment is cleared first. The incidents list also receives this fragment's arguments, and
     * it is skipped entirely when incidents are off.
     */
    private void addFragments() {
        nowResponding = new NowRespondingFragment();
        nowResponding.setTabletDashboardListener(this);
        if (areIncidentsEnabled) {
            incidents = new IncidentListFragment();
            incidents.setTabletDashboardListener(this);
            if (getArguments() != null)
                incidents.setArguments(getArguments());
        }
        mapFragment = new MapFragment();
        mapFragment.setListener(this);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.tablet_now_responding_container, nowResponding, NOW_RESPONDING_FRAGMENT);
        if (areIncidentsEnabled) {
            ft.replace(R.id.tablet_incidents_container, incidents, INCIDENTS_FRAGMENT);
        }
        ft.replace(R.id.tablet_map_container, mapFragment, MAP_FRAGMENT);
        ft.commit();
    }

    /**
     * Finds the restored children by tag and sets this instance as their listener again.
     * Now-responding and map are used without null checks, so they must have been restored; the
     * incidents list and both detail views may be absent.
     */
    private void recoverFragments() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        nowResponding = (NowRespondingFragment) fm.findFragmentByTag(NOW_RESPONDING_FRAGMENT);
        nowResponding.setTabletDashboardListener(this);
        incidents = (IncidentListFragment) fm.findFragmentByTag(INCIDENTS_FRAGMENT);
        if (incidents != null)
            incidents.setTabletDashboardListener(this);
        incidentDetail = (IncidentDetailFragment) fm.findFragmentByTag(INCIDENT_DETAIL_FRAGMENT);
        if (incidentDetail != null)
            incidentDetail.setListener(this);
        incidentDetailTTD = (TTDDetailFragment) fm.findFragmentByTag(INCIDENT_DETAIL_FRAGMENT_TTD);
        if (incidentDetailTTD != null)
            incidentDetailTTD.setListener(this);
        mapFragment = (MapFragment) fm.findFragmentByTag(MAP_FRAGMENT);
        mapFragment.setListener(this);
    }

    /**
     * Returns false while the container's measured shape does not match isLandscape, which keeps
     * the listener registered. This includes 0 by 0 before layout, which fails both strict
     * comparisons.
     */
    private boolean resizeFragments() {
        //Adjust fragments size
        if ((isLandscape && dashContainer.getWidth() > dashContainer.getHeight()) ||
                (!isLandscape && dashContainer.getHeight() > dashContainer.getWidth())) {
            if (isLandscape) {
                if (areIncidentsEnabled) {
                    LinearLayout.LayoutParams lpNR = (LinearLayout.LayoutParams) nowRespondingContainer.getLayoutParams();
                    // In landscape, now-responding gets half the lists column minus half the
                    // divider; for example, a 1000 px column and a 20 px divider give 490.
                    lpNR.height = listsContainer.getHeight() / 2 - resizer.getHeight() / 2;
                    nowRespondingContainer.setLayoutParams(lpNR);
                }
            } else {
                if (areIncidentsEnabled) {
                    LinearLayout.LayoutParams lpLists = (LinearLayout.LayoutParams) listsContainer.getLayoutParams();
                    // In portrait, the lists get half the dash height minus half the divider and
                    // three border paddings; for example, 1600, 20 and 16 give 800 - 10 - 48 =
                    // 742.
                    lpLists.height = dashContainer.getHeight() / 2 - resizer.getHeight() / 2 - Tools.getIntDimension(R.dimen.border_padding, getActivity()) * 3;
                    listsContainer.setLayoutParams(lpLists);
                }
            }
            return true;
        } else
            return false;
    }

    /**
     * Removes every child that was created or recovered; the null checks cover children that never
     * existed, such as incidents when disabled.
     */
    private void removeFragments(){
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        if(nowResponding!=null)
            ft.remove(nowResponding);
        if(incidents != null)
            ft.remove(incidents);
        if(incidentDetail != null)
            ft.remove(incidentDetail);
        if(incidentDetailTTD != null)
            ft.remove(incidentDetailTTD);
        if(mapFragment != null)
            ft.remove(mapFragment);
        ft.commit();
    }

    /**
     * In full-screen mode, the lists pane is hidden, along with the divider when it exists. The
     * divider stays GONE when incidents are off, whatever the argument.
     */
    public void btnMapFullScreenPressed(boolean isFullScreen) {
        listsContainer.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        if(areIncidentsEnabled) {
            resizer.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Adds the detail view on top of the incidents container with add, not replace, so the list
     * stays underneath. This happens only when no detail is attached; one that was created but
     * later removed is replaced by a new fragment with the new bundle.
     */
    public void openIncident(Bundle b) {
        if (incidentDetail == null || !incidentDetail.isAdded()) {
            try {
                incidentDetail = new IncidentDetailFragment();
                incidentDetail.setListener(this);
                incidentDetail.setArguments(b);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.tablet_incidents_container, incidentDetail, INCIDENT_DETAIL_FRAGMENT).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The TTD variant has its own field and tag and checks only its own state, so a TTD detail and
     * a regular detail can be attached at the same time.
     */
    public void openTTDIncident(Bundle b) {
        if (incidentDetailTTD == null || !incidentDetailTTD.isAdded()) {
            try {
                incidentDetailTTD = new TTDDetailFragment();
                incidentDetailTTD.setListener(this);
                incidentDetailTTD.setArguments(b);
                getActivity().getSupportFragmentManager().beginTransaction().add(R.id.tablet_incidents_container, incidentDetailTTD, INCIDENT_DETAIL_FRAGMENT_TTD).commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the message's incident data, bounds mode and caller-marker flags into the map before
     * requesting directions to its address. It then records an analytics event whose values are
     * derived from the message's extra information.
     */
    public void showAddress(IncidentMessage message) {
        mapFragment.setIncidentData(message.getId(), message.getBody(), message.getVerifiedAddressId(),
                message.getVerifiedAddressStatus(), message.getUpdatedOn(), message.getVerifiedAddressAddedBy(),
                message.getLongDirection(), message.getIncidentExtraInformation());
        mapFragment.setOverrideBounds(message.isOverrideBounds());
        mapFragment.sendPetitionToReceiveHrefCallerShown();
        mapFragment.enableFireBaseAnalyticsMobileAppCallerMarkerShownEventEvent();
        mapFragment.showDirectionsTo(message.getAddress());

        FireBaseAnalyticsSender.trackOpenMapFromIncident(requireContext(),
                FireBaseAnalyticsParameterValidator.getUserType(),
                FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(message.getIncidentExtraInformation()),
                FireBaseAnalyticsParameterValidator.getIncidentApplicationType(message.getIncidentExtraInformation()));
    }

    /**
     * Relies on mapFragment being set by addFragments or recoverFragments, so it must not be
     * called before onCreateView.
     */
    public void removeMapIncidentData() {
        mapFragment.removeIncidentData();

    }

    /**
     * Relies on nowResponding having been set in onCreateView.
     */
    public void refreshNowResponding() {
        nowResponding.refresh();

    }

    /**
     * Each show raises the counter and shows the dialog. Any hide resets the counter to zero and
     * hides the dialog whatever the count, so two shows followed by one hide leave it hidden.
     */
    public void showOrHideLoading(boolean show) {
        showLoadingCounter = showLoadingCounter + (show ? 1 : -1);
        if (show) {
            showProgressDialog();
        } else {
            if (showLoadingCounter <= 0) {
                showLoadingCounter = 0;
                hideProgressDialog();
            } else {
                showLoadingCounter = 0;
                hideProgressDialog();
            }
        }
    }
}

/*
 * Shows a web map page inside a WebView for viewing and editing hydrants, markers, fire lines and
 * geofences, and connects that page to native screens. Native code drives the page by loading
 * javascript: URLs, most of them built by MapCommandsHelper. The page answers by navigating to
 * custom URL schemes, handled in shouldOverrideUrlLoading, and by alert messages caught in
 * onJsAlert. A map tap records an EventTriggered value and the selected id; the action button then
 * either asks the page for the new point's address or fetches the item's detail from the server,
 * and that opens a detail screen whose outcome returns through onActivityResult. The page is
 * loaded once, either immediately when location is unavailable or from the first accurate location
 * reading, and the mapLoaded, userLocation and geofence fields carry state between these
 * callbacks.
 */
package com.eldarel.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.activities.MainTabletContainerActivity;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.FireLineMarkerData;
import com.eldarel.beans.GeocodeResult;
import com.eldarel.beans.GeometryLocation;
import com.eldarel.beans.HydrantData;
import com.eldarel.beans.MarkerAddress;
import com.eldarel.beans.MarkerData;
import com.eldarel.beans.MarkerType;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MapViewMode;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DarkModeManager;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.map.GeoLocation;
import com.eldarel.map.MapCommandsHelper;
import com.eldarel.requests.GeocodeRequests;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.MapSearchBar;
import com.eldarel.ui.MapViewsDialog;
import com.eldarel.ui.RoundedButton;
import com.eldarel.ui.tabletsectionbar.TabletSectionBar;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Receives its own button clicks through onClick and ServerCommunication replies through
 * onServerRequestFinished, so every button and every detail request routes back into this one
 * object.
 */
public class MarkersFragment extends BaseMapFragment implements ServerResponseListener, View.OnClickListener {
    public static final String TAG = "MarkersFragment";
    /**
     * Hosts the map page; every map command is sent by loading a javascript: URL into it, so
     * initControls must have found it before any command is sent.
     */
    private WebView webViewHydrants;
    private ListView searchResultsListView;
    private MapSearchBar mapSearchBar;
    private View actionMenu;
    private RoundedButton actionButton, btnMeasureDistance;
    /**
     * Set by the page's tap callbacks and read by the action button, getMarkerDetail and
     * onActivityResult to decide which request or detail screen applies; null until the first tap.
     */
    private EventTriggered eventTriggered;
    private DataManager dataManager;
    /**
     * Rebuilt from each geocode response and indexed by row position when a result row is tapped,
     * so the list adapter must be built from this same list.
     */
    private ArrayList<GeoLocation> searchResults;
    /**
     * Id text taken from the tapped URL and sent with the subscriber id in the detail requests.
     */
    private String selectedMarkerId;
    /**
     * Parsed from the page's loadedAddress alert; its coordinates and address parts seed a new
     * hydrant or marker.
     */
    private MarkerAddress markerAddress;
    /**
     * Marker type chosen in the type list, or type 53 set when a fire-line detail arrives;
     * onActivityResult reads its id to choose prompts and drawing steps.
     */
    private MarkerType addedMarkerType;
    /**
     * Set as soon as loadMap starts the request, so later location readings only move the
     * current-location marker instead of reloading the page.
     */
    private boolean mapLoaded = false;
    private boolean isUsng;// grid overlay shown
    private boolean isPOI;// setting for points of interest
    /**
     * Button bar whose visibility the page's single-click reports toggle.
     */
    private View layoutButtons;
    private RoundedButton btnToolbar1;
    private RoundedButton btnToolbar2;
    private RoundedButton btnToolbar3;
    private RoundedButton btnToolbar4;
    /**
     * Id of the geofence being edited, or -1 when none; together with drawingModeGeofence it
     * decides whether toolbar buttons act on a fire line (both -1) or on a geofence.
     */
    private long markerIdGeofence = -1;
    /**
     * Drawing mode reported for the selected geofence, or -1 when none is selected.
     */
    private long drawingModeGeofence = -1;
    /**
     * Changed only by the Dexter callbacks; it gates location updates in onCreate, onPause and
     * onResume and the immediate map load in onCreateView.
     */
    private boolean hasLocationPermission = false;
    private RoundedButton btnMyLocation;
    /**
     * Starts from the agency's default view and changes when the map views dialog reports a
     * different mode.
     */
    private MapViewMode mapView;
    /**
     * Whether the TrackingService reports tracking; read from the service in onCreateView, updated
     * by the broadcast receiver, and sent to the page to colour its tracking icon.
     */
    private boolean isTrackingOn;
    /**
     * Separate from isTrackingOn: follows the page's tracking URL and only colours the my-location
     * button.
     */
    private boolean isTracking;
    /**
     * Set when the page reports an added point; the next single-click report then clears it
     * instead of toggling the button bar, and a geofence reset leaves the action menu open while
     * it is set.
     */
    private boolean isAddHydrant;
    /**
     * Prefix for commands to the page object of that name; loading such a URL runs the rest as
     * script inside the page.
     */
    private static final String mapControlPrefix = "javascript:IARMapControl.";

    /**
     * Location passed in the arguments; shown once the page reports it has loaded.
     */
    private Location initialLocation;
    /**
     * Last reading with accuracy of 50 or better, or a position reported by the page; while null,
     * searches and the loaded page centre on the agency instead.
     */
    private Location userLocation;
    /**
     * True whenever any arguments were given, which keeps the options menu on tablets.
     */
    private boolean fromMapping;
    /**
     * Equals the literal request code used by openSettings, so returning from the system settings
     * screen re-runs the permission check.
     */
    private final static int MAP_PERMISSION_RESULT = 101;
    /**
     * Shared request code for the hydrant, fire-line and marker detail screens.
     */
    private static final int MARKER_DETAIL_RESULT = 100;
    /**
     * Toggled by the measure button and sent to the page on each toggle.
     */
    private boolean isMeasuringDistance;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Reports this screen to Firebase Analytics under the class's simple name.
        FirebaseAnalytics.getInstance(requireContext()).setCurrentScreen(requireActivity(), getClass().getSimpleName(), getClass().getSimpleName());

        // Checks fine location permission with Dexter; the listener sets hasLocationPermission and
        // decides what follows.
        Dexter.withActivity(getActivity())
                .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                        hasLocationPermission = true;
                        // When the map-info flag is unset it is saved as true and a new
                        // MarkersFragment replaces the content of R.id.container; otherwise the
                        // same is done for an unset first-map flag. With both flags set, only the
                        // permission flag changes.
                        if (!SharedPreferencesManager.getMapInfo()) {
                            SharedPreferencesManager.saveMapInfo(true);
                            MarkersFragment markersFragment = new MarkersFragment();
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.container, markersFragment).commit();
                        } else {
                            if (!SharedPreferencesManager.getFirtsMap()) {
                                SharedPreferencesManager.saveFirtsMap(true);
                                MarkersFragment markersFragment = new MarkersFragment();
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.container, markersFragment).commit();
                            }

                        }
                    }
                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                        hasLocationPermission = false;
                        Handler handler = new Handler(); // Wait 10s before showing the settings dialog
                        // showSettingsDialog checks isAdded, so this delayed call does nothing if
                        // the fragment has left its activity in the meantime.
                        handler.postDelayed(() -> showSettingsDialog(), 10 * 1000);
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        // Continues straight to the system request without showing a rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).check();

        dataManager = DataManager.getInstance();
        DataSource dataSource = new DataSource(getActivity());
        // Agency settings for the logged-in id supply the default map view.
        AgencySettings currentAgencySettings = dataSource.getDBAgencySettings(dataManager.getIdLogin());
        this.mapView = MapViewMode.init(currentAgencySettings.getDefaultMapView());
        this.isTracking = false;
        this.isPOI = true;
        // Any arguments at all count as being opened from mapping.
        fromMapping = getArguments() != null;
        if (getArguments() != null) {
            // The location extra, if present, is shown after the page signals it has loaded.
            initialLocation = (Location) getArguments().get("location");
        }

        /*
            Menu options are shown on phones, or on tablets when opened from mapping
         */
        setHasOptionsMenu((isTablet && !this.fromMapping ? false : true));

        // The manager's update callback feeds each reading into handleNewLocation, which either
        // loads the map or moves the current-location marker.
        UserLocationManager userLocationManager = this.userLocationManager = new UserLocationManager(requireContext(), location -> {
            handleNewLocation(location);
            return null;
        });

        // Runs only if the permission flag is already true at this point; a last known location is
        // used at once when one exists, then continuous updates start.
        if (hasLocationPermission) {

            userLocationManager.getLastLocation(location -> {

                if (location != null)
                    handleNewLocation(location);

                return null;
            });

            userLocationManager.startLocationUpdates();
        }
    }

    /**
     * Created in onCreate; onPause and onResume stop and restart its updates while permission is
     * held.
     */
    private UserLocationManager userLocationManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity's type, not a stored flag, picks the tablet or phone layout here.
        boolean isTablet = false;

        if (getActivity() instanceof MainTabletContainerActivity)
            isTablet = true;
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, (isTablet ? R.layout.tablet_hydrants : R.layout.hydrants), container, false);
        View root = binding.getRoot();
        // Binds the views and sets up the WebView before any callback below can send it commands.
        initControls(root);

        if (isTablet) {
            // On tablets the options button lives in the section bar instead of the options menu.
            this.setTabletSectionBar((TabletSectionBar) root.findViewById(R.id.tabletSectionBar));
            this.getTabletSectionBar().setOnBarButtonClick((button) -> {

                if (button.getId() == R.id.hydrantsOptionsButton) {
                    this.showOptionsDialog();
                }

                return null;
            });
        }

        // Reset each time the view is built and then read from the current TrackingService, since
        // the receiver only changes it when a status broadcast arrives.
        this.isTrackingOn = false;

        TrackingService trackingService = this.dataManager.getTrackingService();

        if (trackingService != null && trackingService.isTracking()) {
            this.isTrackingOn = true;
        }

        mapSearchBar = root.findViewById(R.id.mapSearchBar);
        // Searches run from the bar's search action; empty text shows a toast instead.
        mapSearchBar.setOnSearch(s -> {
            tryToSearchAddress(s);
            return null;
        });

        // Cancelling the search only hides the results list; the results stay in searchResults.
        mapSearchBar.setOnCancelButtonClick(() -> {
            searchResultsListView.setVisibility(View.GONE);
            return null;
        });

        this.layoutButtons = root.findViewById(R.id.layoutButtons);


        // Without location service or permission no reading will arrive to centre on, so the page
        // loads now with the subscriber-address default; otherwise the first reading accurate to
        // 50 triggers loadMap.
        if (!Tools.locationServiceEnabled(getActivity()) || !this.hasLocationPermission)
            loadMap(null);

        return root;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The title is set only for the phone container activity; the exact class comparison
        // excludes subclasses.
        if (context.getClass() == MainContainerActivity.class) {
            ((MainContainerActivity) requireActivity()).setActionBarTitle("Hydrants / Markers");
        }

        // Pairs with the unregister in onDetach, so tracking-status broadcasts update the map only
        // while attached.
        BroadcastMessageHelper.registerReceiver(
                requireContext(),
                broadcastReceiver,
                BroadcastMessageHelper.Action.TrackingStatusChange
        );
    }

    @Override
    public void onDetach() {
        super.onDetach();

        BroadcastMessageHelper.unregisterReceiver(requireContext(), broadcastReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Hides any progress left by a pending page or server request before the screen is paused.
        hideProgressDialog();

        // Location updates stop while paused and restart in onResume, only when permission is
        // held.
        if (hasLocationPermission && userLocationManager != null)
            userLocationManager.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasLocationPermission && userLocationManager != null)
            userLocationManager.startLocationUpdates();
    }

    @Override
    public void onDestroy() {
        // Hide markers
        String hideHydrants = MapCommandsHelper.getShowMarkersCommandWithOptions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        // All ten layer options are sent as 0 before the fragment is destroyed, so the page is
        // left showing none of them.
        this.webViewHydrants.loadUrl(hideHydrants);

        hideProgressDialog();

        super.onDestroy();


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears existing items first so repeated calls never stack a second settings item.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_settings, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The settings item opens the same options dialog as the tablet bar button.
        if (item.getItemId() == R.id.menu_action_settings) {
            showOptionsDialog();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // Toolbar buttons act on a fire line when no geofence is active (both geofence fields -1)
        // and on the selected geofence when its id is positive; in any other combination they do
        // nothing.
        int id = view.getId();
        switch (id) {

            case R.id.btnToolbar1:
                // Cancel drops the fire line or the geofence edit and hides the toolbar.
                if (markerIdGeofence == -1 && drawingModeGeofence == -1) {
                    String cancelFireLine = "javascript:IARMapControl.fireLineCancel();";
                    webViewHydrants.loadUrl(cancelFireLine);
                    manageToolBar(false, false, null);
                } else {
                    if (markerIdGeofence > 0) {
                        String s = "javascript:IARMapControl.cancelGeofence();";
                        Log.d("Mapping",s);
                        webViewHydrants.loadUrl(s);
                        manageToolBar(false, false, null);
                    }
                }

                break;
            case R.id.btnToolbar2:
                // Delete applies only to a selected geofence; fire lines are deleted through the
                // third button.
                if (markerIdGeofence > 0) {
                    String s = "javascript:IARMapControl.deleteGeofences(" + String.valueOf(markerIdGeofence) + ");";
                    Log.d("Mapping",s);
                    webViewHydrants.loadUrl(s);
                }
                break;
            case R.id.btnToolbar3:
                // The third button deletes the fire line, or switches the selected geofence into
                // edit mode, matching its Delete or Edit label.
                if (markerIdGeofence == -1 && drawingModeGeofence == -1) { String s = "javascript:IARMapControl.deleteFireLine();"
                    ;
                    webViewHydrants.loadUrl(s);
                } else {
                    if (markerIdGeofence > 0) {
                        String s = "javascript:IARMapControl.editGeofence();";
                        Log.d("Mapping",s);
                        webViewHydrants.loadUrl(s);
                    }
                }
                break;
            case R.id.btnToolbar4:
                Log.d("Mapping","markerIdGeofence " + markerIdGeofence);
                // Save stores the fire line or the selected geofence and hides the toolbar; the
                // geofence fields keep their values until the page reports -1 through
                // showallgeofencetoolbar.
                if (markerIdGeofence == -1 && drawingModeGeofence == -1) {
                    String s = "javascript:IARMapControl.saveFireLine();";
                    webViewHydrants.loadUrl(s);
                    manageToolBar(false, false, null);
                } else {
                    if (markerIdGeofence > 0) {
                        String s = "javascript:IARMapControl.saveGeofence(" + String.valueOf(markerIdGeofence) + ");";
                        Log.d("Mapping",s);
                        webViewHydrants.loadUrl(s);
                        manageToolBar(false, false, null);
                    }

                }

                break;
            case R.id.hydrantsOptionsButton:
                this.showOptionsDialog();
                break;
            case R.id.hydrantsButtonAction:

                // This progress is hidden by onServerRequestFinished for detail requests, or by
                // the loadedAddress alert when adding.
                showProgressDialog();

                if (this.eventTriggered == EventTriggered.addMarker) {
                    // For a new point the page is asked for its data; onJsAlert handles the
                    // loadedAddress reply and opens the type list.
                    webViewHydrants.loadUrl("javascript:IARMapControl.callNewHydrantDataRecent();");
                } else {
                    if (this.eventTriggered == EventTriggered.clickFireLineMarker) getFireLineMarkerDetail();
                    else
                        getMarkerDetail();
                }
                break;
            case R.id.hydrantsButtonCancelActionMenu:
                // Closes the menu and tells the page to drop a point just placed.
                this.cancelActionMenu();
                break;
            case R.id.buttonHydrantsMyLocation:
                // Asks the page to recentre the map.
                webViewHydrants.loadUrl(mapControlPrefix + "changeMapCenter();");
                break;
            case R.id.measureDistanceBtn:
                // Toggles measuring; the button turns blue while measuring and the page receives
                // the new state.
                this.isMeasuringDistance = !this.isMeasuringDistance;
                btnMeasureDistance.setButtonIconColor(ContextCompat.getColor(requireContext(), this.isMeasuringDistance ? R.color.blue : R.color.map_button_text_and_icon_color));
                webViewHydrants.loadUrl(MapCommandsHelper.getMeasureDistanceCommand(this.isMeasuringDistance));
                break;
            case R.id.buttonHydrantsMapViews:
                // The dialog reports all three settings at once; each is compared with the stored
                // value and only changed ones are sent, since the grid command toggles rather than
                // sets the grid.
                MapViewsDialog mapViewsDialog = new MapViewsDialog(this.isUsng, this.mapView, false, (isUsng, isExistingPointsOfInterestVisible, mapView) -> {
                    boolean isUsngChanged = isUsng != this.isUsng;
                    if (isUsngChanged) {
                        this.isUsng = isUsng;
                        String gridView = MapCommandsHelper.getToggleGridViewCommand();
                        webViewHydrants.loadUrl(gridView);
                    }

                    boolean isExistingPointsOfInterestVisibleChanged = isExistingPointsOfInterestVisible != this.isPOI;
                    if (isExistingPointsOfInterestVisibleChanged) {
                        this.isPOI = isExistingPointsOfInterestVisible;
                        // Points of interest are styled for the current dark-mode state; a missing
                        // context counts as light mode.
                        boolean isDarkMode = (this.getContext() != null && DarkModeManager.isAppInDarkMode(this.getContext()));
                        webViewHydrants.loadUrl(MapCommandsHelper.getPointOfInterestCommand(isDarkMode, isExistingPointsOfInterestVisible));
                    }

                    boolean isMapViewChanged = this.mapView != mapView;
                    if (isMapViewChanged) {
                        this.mapView = mapView;
                        // map view names indexed by MapViewMode value - 1
                        String[] mapViewNames = new String[]{"ROADMAP", "SATELLITE", "TERRAIN", "HYBRID"};
                        // For example, a mode value of 2 gives index 1, SATELLITE.
                        String viewCommand = MapCommandsHelper.getViewCommand(mapViewNames[this.mapView.getValue() - 1]);
                        webViewHydrants.loadUrl(viewCommand);
                    }
                    return null;
                }, this.isPOI);
                mapViewsDialog.show(this.getActivity().getSupportFragmentManager(), "MapViews");
                break;
        }


    }

    /**
     * Sets which of the four toolbar buttons show. Outside geofence mode arrVals is not read and
     * may be null, and showToolbar shows cancel, delete and save for a fire line. In geofence mode
     * arrVals must not be null and its first value decides: 0 shows only cancel, 1 shows all four,
     * any other positive id shows all four and selects that geofence, -1 hides all and clears the
     * selection; other negative values change nothing.
     */
    private void manageToolBar(Boolean showToolbar, Boolean isGeofence, String[] arrVals) {
        // The third button reads Edit for geofences and Delete for fire lines, matching its two
        // actions in onClick.
        btnToolbar3.setButtonText(getString(isGeofence ? R.string.edit : R.string.delete));
        if (!isGeofence) {
            if (showToolbar) {
                btnToolbar4.setVisibility(View.VISIBLE);
                btnToolbar3.setVisibility(View.VISIBLE);
                btnToolbar2.setVisibility(View.GONE);// delete button is only shown for a selected geofence
                btnToolbar1.setVisibility(View.VISIBLE);
            } else {
                btnToolbar4.setVisibility(View.GONE);
                btnToolbar3.setVisibility(View.GONE);
                btnToolbar2.setVisibility(View.GONE);
                btnToolbar1.setVisibility(View.GONE);
            }

        } else {
            if (arrVals.length > 0) {
                long markerID = Long.parseLong(arrVals[0]);
                if (markerID == 0) {
                    btnToolbar4.setVisibility(View.GONE);
                    btnToolbar3.setVisibility(View.GONE);
                    btnToolbar2.setVisibility(View.GONE);
                    btnToolbar1.setVisibility(View.VISIBLE);


                } else if (markerID == 1) {
                    btnToolbar4.setVisibility(View.VISIBLE);
                    btnToolbar3.setVisibility(View.VISIBLE);
                    btnToolbar2.setVisibility(View.VISIBLE);
                    btnToolbar1.setVisibility(View.VISIBLE);
                } else if (markerID > 0) {
                    btnToolbar4.setVisibility(View.VISIBLE);
                    btnToolbar3.setVisibility(View.VISIBLE);
                    btnToolbar2.setVisibility(View.VISIBLE);
                    btnToolbar1.setVisibility(View.VISIBLE);
                    // Stored so the toolbar and the action button act on this geofence until the
                    // page reports -1.
                    markerIdGeofence = markerID;
                    if (arrVals.length > 1)
                        drawingModeGeofence = Long.parseLong(arrVals[1]);
                    this.selectedMarkerId = arrVals[0];
                    // Marks the selection so the action button fetches its detail through
                    // getMarkerDetail, which uses the documents method for this event.
                    this.eventTriggered = EventTriggered.clickGeofence;

                    // active action menu
                    showMenu();
                } else if (markerID == -1) {
                    btnToolbar4.setVisibility(View.GONE);
                    btnToolbar3.setVisibility(View.GONE);
                    btnToolbar2.setVisibility(View.GONE);
                    btnToolbar1.setVisibility(View.GONE);

                    // Clearing both fields returns the toolbar buttons to fire-line mode.
                    markerIdGeofence = -1;
                    drawingModeGeofence = -1;

                    // While an added point is pending, its action menu stays visible.
                    if (!isAddHydrant)
                        actionMenu.setVisibility(View.GONE);
                }
            } else {
                btnToolbar4.setVisibility(View.GONE);
                btnToolbar3.setVisibility(View.GONE);
                btnToolbar2.setVisibility(View.GONE);
                btnToolbar1.setVisibility(View.GONE);

            }
        }
    }

    /**
     * Looks up the views and sends every click to onClick; manageToolBar runs first so the toolbar
     * starts hidden, and initWebView runs once the WebView is found.
     */
    private void initControls(View rootView) {
        searchResultsListView = rootView.findViewById(R.id.listViewHydrantsSearchResult);
        actionMenu = rootView.findViewById(R.id.hydrantsActionMenu);
        actionButton = rootView.findViewById(R.id.hydrantsButtonAction);
        btnMeasureDistance = rootView.findViewById(R.id.measureDistanceBtn);
        btnToolbar4 = rootView.findViewById(R.id.btnToolbar4);
        btnToolbar3 = rootView.findViewById(R.id.btnToolbar3);
        btnToolbar2 = rootView.findViewById(R.id.btnToolbar2);
        btnToolbar1 = rootView.findViewById(R.id.btnToolbar1);
        manageToolBar(false, false,null);

        webViewHydrants = rootView.findViewById(R.id.webViewHydrants);

        initWebView();

        actionButton.setOnClickListener(this);
        btnMyLocation = rootView.findViewById(R.id.buttonHydrantsMyLocation);
        btnMyLocation.setOnClickListener(this);
        btnMeasureDistance.setOnClickListener(this);
        btnToolbar4.setOnClickListener(this);
        btnToolbar3.setOnClickListener(this);
        btnToolbar2.setOnClickListener(this);
        btnToolbar1.setOnClickListener(this);
        rootView.findViewById(R.id.hydrantsButtonCancelActionMenu).setOnClickListener(this);
        rootView.findViewById(R.id.buttonHydrantsMapViews).setOnClickListener(this);

        // Row position i indexes searchResults, the same list showAddressResults built the adapter
        // from.
        searchResultsListView.setOnItemClickListener((adapterView, view, i, l) -> {
            searchResultsListView.setVisibility(View.GONE);
            mapSearchBar.hideCancelButton();

            showLocation(searchResults.get(i));
        });
    }


    /**
     * Enables JavaScript, which the page and every javascript: command need, and installs the two
     * clients through which the page reports back.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = webViewHydrants.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);

        webViewHydrants.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A load error hides the progress so it does not stay on screen.
                Log.d("hydrant", "hydrants on recived error: " + errorCode + ":" + description + "\n" + failingUrl);
                hideProgressDialog();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("Mapping","Should override url: "+ url);
                String originalUrl = url;
                // Lower-cased with a fixed locale so commands match whatever case the page uses;
                // originalUrl keeps the exact text for file links and error toasts.
                url = url.toLowerCase(Locale.US);
                // The page finished loading: it gets the init and tracking-icon commands, centres
                // on the agency when no user location is known yet, and shows any location passed
                // in the arguments.
                if (url.startsWith("loadedmap")) {

                    hideProgressDialog();
                    // Load initial info
                    webViewHydrants.loadUrl(MapCommandsHelper.getInitVariablesCommand());

                    // Set icon color by tracking status
                    webViewHydrants.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(MarkersFragment.this.isTrackingOn));

                    // Center on the agency when no user location is known
                    if (userLocation == null)
                        webViewHydrants.loadUrl(MapCommandsHelper.getCallAgencyLocationCommand());

                    if (initialLocation != null) {
                        showLocation(initialLocation);
                    }

                    return true;
                }
                else if (url.startsWith("addhydrant")) {
                    // A point was placed for a new item; the flag also changes how the next
                    // single-click report is treated.
                    MarkersFragment.this.eventTriggered = EventTriggered.addMarker;
                    isAddHydrant = true;
                    showMenu();
                    return true;
                }
                else if (url.startsWith("clickhydrant")) {
                    String hydrantId = url.replace("clickhydrant://", "");
                    if (dataManager.isCanManageHydrants() && Integer.valueOf(hydrantId) != 0) {
                        MarkersFragment.this.eventTriggered = EventTriggered.clickHydrant;
                        selectedMarkerId = hydrantId;
                        showMenu();
                    } else {
                        MarkersFragment.this.cancelActionMenu();
                    }
                    return true;

                }
                else if (url.startsWith("clickmarkerwithlabel") || url.startsWith("clickmarker") || url.startsWith("clickmarkeruploaddocument") || url.startsWith("clickgeofence")) {
                    String markerId = url.substring(url.lastIndexOf("/") + 1);
                    if (dataManager.isCanManageMarkers() && Integer.valueOf(markerId) != 0) {
                        // The longer prefixes are tested before falling back to clickMarker, since
                        // clickmarker also starts clickmarkerwithlabel and
                        // clickmarkeruploaddocument.
                        MarkersFragment.this.eventTriggered = url.startsWith("clickmarkerwithlabel") ? EventTriggered.clickMarkerWithLabel : (url.startsWith("clickmarkeruploaddocument") ? EventTriggered.clickDocumentMarker : (url.startsWith("clickgeofence") ? EventTriggered.clickGeofence : EventTriggered.clickMarker));

                        // active action menu
                        selectedMarkerId = markerId;
                        showMenu();
                    } else {
                        MarkersFragment.this.cancelActionMenu();
                    }
                    return true;

                }
                else if (url.startsWith("clickfirelinemarker")){
                    // clickfirelinemarker does not start with clickmarker, so only this branch
                    // takes it; it does not return, and control runs on through the later tests,
                    // none of which match it, to the final return true.
                    String markerId = url.substring(url.lastIndexOf("/") + 1);
                    MarkersFragment.this.eventTriggered = EventTriggered.clickFireLineMarker;
                    selectedMarkerId = markerId;
                    // active action menu
                    showMenu();
                }

                if (url.startsWith("loadedaddress")) {
                    // Asks the page for the new point's data and routes it back as an alert
                    // prefixed loadedAddress=, which onJsAlert parses.
                    webViewHydrants.loadUrl("javascript:alert('loadedAddress=' + IARMapControl.getNewHydrantData());");
                    return true;
                } else if (url.startsWith("startloadinghydrants")) {
                    showProgressDialog();
                    // hide the progress after a while in case loading never ends
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hideProgressDialog();
                        }
                    }, 15000);
                    return true;
                } else if (url.startsWith("endloadinghydrants")) {
                    hideProgressDialog();
                    return true;
                } else if (url.startsWith("error")) {
                    hideProgressDialog();
                    if (getActivity() != null)
                        UIMessagesManager.showToast(getActivity(), originalUrl);
                    return true;
                } else if (url.startsWith("tracking")) {
                    String lastChar = "" + url.charAt(url.length() - 1);
                    int status = Integer.valueOf(lastChar);
                    boolean isTracking = (status == 1);
                    if (isTracking != MarkersFragment.this.isTracking) {
                        MarkersFragment.this.isTracking = isTracking;
                        MarkersFragment.this.btnMyLocation.setButtonIconColor(ContextCompat.getColor(MarkersFragment.this.requireContext(), isTracking ? R.color.blue : R.color.map_button_text_and_icon_color));
                    }

                    return true;
                } else if (url.startsWith("https://esmc") || url.contains("/azurestoragefiles/")) {
                    Intent intent;

                    intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.FILE_VIEWER);
                    intent.putExtra("fileUrl", originalUrl);
                    intent.putExtra("wideScreen", true);
                    startActivity(intent);

                    return true;
                }
                else if (url.startsWith("falselinepoints")) {
                    // A fire line has points, so its toolbar is shown; this branch does not return
                    // and ends at the final return true.
                    manageToolBar(true, false, null);
                }

                if (url.startsWith("isoneclick")) {
                    // The first single click after an added point only clears the flag; later ones
                    // toggle the button bar.
                    if (!isAddHydrant) {
                        if (layoutButtons.getVisibility() == View.GONE)
                            layoutButtons.setVisibility(View.VISIBLE);
                        else
                            layoutButtons.setVisibility(View.GONE);
                    }else{
                        isAddHydrant = false;
                    }
                    return true;
                }
                else if (url.startsWith("isdoubleclick")) {
                    // Double clicks are consumed with no action.
                    return true;
                }
                else if (url.startsWith("showallgeofencetoolbar")) {
                    // Passes the comma-separated values, e.g. 7,2, to manageToolBar in geofence
                    // mode.
                    String val = url.replace("showallgeofencetoolbar://", "");
                    String[] arrVals = val.split(",");
                    manageToolBar(true, true, arrVals);
                    return true;
                }

                else if (url.contains("residentialplanid")) {

                    // The text null means no plan, so no detail screen opens.
                    String id = url.replace("residentialplanid://", "");
                    if (id !=null && !id.toLowerCase().equals("null")) {
                        Intent i = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.RESIDENTIAL_DETAIL);
                        i.putExtra("id", id);
                        startActivity(i);
                    }

                    return true;
                }
                else if (url.contains("iamresponding") || url.contains("iartest")) {
                    //command from maps
                    return super.shouldOverrideUrlLoading(view, originalUrl);
                }


                // Any URL not matched above is consumed and never loaded; only the two delegated
                // patterns reach the default handling, which lets the WebView load them.
                return true;
            }

        });

        // The page returns data by calling alert with a prefixed message; handled messages are
        // confirmed and consumed so no dialog appears, and others get the default alert handling.
        webViewHydrants.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Example: markerPosition=(40.1,-75.2) becomes 40.1,-75.2, then latitude 40.1 and
                // longitude -75.2.
                if (message.startsWith("markerPosition=")) {
                    message = message.replace("markerPosition=(", "");
                    message = message.replace(")", "");

                    String position = message;
                    String[] latlongArray = position.split(",");
                    Location loc = new Location("gps");
                    loc.setLatitude(Double.parseDouble(latlongArray[0]));
                    loc.setLongitude(Double.parseDouble(latlongArray[1]));
                    // A position from the page becomes the user location and re-runs a search if
                    // the bar holds text.
                    setCurrentLocation(loc);
                    result.confirm();
                    return true;
                } else if (message.startsWith("loadedAddress=")) {
                    message = message.replace("loadedAddress=", "");
                    // Parsed as JSON into MarkerAddress; only while adding does it hide the
                    // progress and open the type list.
                    markerAddress = Tools.getObjectFromJson(message, MarkerAddress.class);
                    if (MarkersFragment.this.eventTriggered == EventTriggered.addMarker) {
                        hideProgressDialog();
                        showMarkerTypeList();
                    }
                    result.confirm();
                    return true;
                }

                return super.onJsAlert(view, url, message, result);
            }


            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
            }
        });

        try {
            // Switches the WebView to software rendering through reflection; if the method is
            // absent the exception is ignored and rendering is left as it was.
            webViewHydrants.getClass().getMethod("setLayerType", int.class, Paint.class).invoke(webViewHydrants, View.LAYER_TYPE_SOFTWARE, null);
        } catch (NoSuchMethodException e) {
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the position and looks up any typed address again with it.
     */
    private void setCurrentLocation(Location location) {
        this.userLocation = location;
        String address = mapSearchBar.getText();
        if (address.length() > 0)
            this.tryToSearchAddress(address);
    }

    /**
     * Empty text only shows a toast; otherwise the keyboard is hidden before searching.
     */
    private void tryToSearchAddress(String address) {
        if (address.length() > 0) {
            Tools.hideKeyboard(getActivity());
            searchAddress(address);
        } else
            UIMessagesManager.showToast(getActivity(), "Please write an address", UIMessagesManager.ToastDuration.LONG);
    }

    /**
     * It will load the map into the webview
     *
     * @param location to define the center of the map if it is not null
     */
    @SuppressLint("DefaultLocale")
    private void loadMap(Location location) {
        // This progress is hidden by the loadedmap URL, a load error, or onPause.
        showProgressDialog();
        Map<String, String> params = new HashMap<>();
        // The token and app version go as extra HTTP headers with this page request.
        params.put("Authorization", "Token " + SharedPreferencesManager.getToken());
        params.put("Version", Tools.getVersion(getMyApp().getApplicationContext()));

        DataSource dataSource = new DataSource(getMyApp().getApplicationContext());
        AgencySettings currentAgencySettings = dataSource.getDBAgencySettings(dataManager.getIdLogin());

        // Without a location the page is told to use the subscriber address; with one it gets e.g.
        // lat=40.1&long=-75.2.
        String locationParamWeb = "knownLocation=subscriber_address";

        if (location != null)
            locationParamWeb = "lat=" + location.getLatitude() + "&long=" + location.getLongitude();

        DataManager dataManager = DataManager.getInstance();

        // This flag is sent as the text True or False, while the next two are sent as 1 or 0.
        String value = dataManager.isAllowToWatchResidentialPlanDetails() ? "True" : "False";
        int isAllowToGetHoneywell = (dataManager.isAllowToGetHoneywell() ? 1 : 0);
        int isAllowToGetRSOSBuilding = (dataManager.isAllowToGetRsosBuilding() ? 1 : 0);
        boolean darkModeEnabled = (this.getContext() != null && DarkModeManager.isAppInDarkMode(this.getContext()));

        // Locale.US keeps the numbers in ASCII digits whatever the device locale; the values fill
        // the placeholders strictly in order, so a new parameter needs a placeholder and an
        // argument at the same position.
        String urlHydrant = String.format(Locale.US,"%s?hydranteditmode=true&isMobile=true&osType=0&%s&nightMode=%s&showHydrants=%d&showMarkers=%d&showApparatus=%d&showMember=%d&view=%s&subscriberId=%s&initialZoom=%d&showLastNames=%d&showAsPerson=%d&permittedToCreateGeofences=True&showGeofences=%d&showResidentialPlans=%d&residentialPlansDistance=%d&allowToWatchResidentialPlanDetails=%s&allowGetHoneywellApi=%s&allowGetHoneywellRSOS=%s&screenName=%s",
            InterfaceIaR.serverConfig.getMapUrl(),
            locationParamWeb,
            darkModeEnabled,
            SharedPreferencesManager.getShowHydrantsOption(),
            SharedPreferencesManager.getShowMarkersOption(),
            SharedPreferencesManager.getShowApparatusOption(),
            SharedPreferencesManager.getShowMembersOption(),
            MapCommandsHelper.getDefaultMapViewName(currentAgencySettings.getDefaultMapView()),
            SharedPreferencesManager.getSubscriberId(),
            currentAgencySettings.getInitialMapZoom(),
            SharedPreferencesManager.getShowLastNamesOption(),
            SharedPreferencesManager.getShowPersonOption(),
            SharedPreferencesManager.getShowGeofencesOption(),
            SharedPreferencesManager.getShowResidentialPlansOption(),
            SharedPreferencesManager.getShowResidentialPlansDistanceOption(),
                value,
                isAllowToGetHoneywell,
            isAllowToGetRSOSBuilding,
            MapCommandsHelper.MapSource.MarkersHydrants.getValue()
        );

        Log.d("Mapping","initial url = " + urlHydrant);

        this.webViewHydrants.loadUrl(urlHydrant, params);

        // Set right after the request starts, before the page has finished, so a location reading
        // arriving meanwhile does not start a second load.
        this.mapLoaded = true;
    }

    /**
     * Picks the server method from the tap event; any event other than hydrant, plain marker or
     * labelled marker, a geofence included, uses the documents method. The reply comes back to
     * onServerRequestFinished.
     */
    private void getMarkerDetail() {
        ServerMethod method;

        if (this.eventTriggered == EventTriggered.clickHydrant) {
            method = ServerMethod.HYDRANT;
        } else if (this.eventTriggered == EventTriggered.clickMarker) {
            method = ServerMethod.MARKERS;
        }
        else if (this.eventTriggered == EventTriggered.clickMarkerWithLabel) {
            method = ServerMethod.MARKERS_WITH_LABEL;
        } else {
            method = ServerMethod.MARKERS_WITH_DOCUMENTS;
        }

        new ServerCommunication(getActivity(), this, HttpType.Get, method, new Object[]{
                SharedPreferencesManager.getSubscriberId(),
                selectedMarkerId
        }, null).execute();
    }

    /**
     * Always requests fire-line info for selectedMarkerId; onServerRequestFinished opens its
     * detail screen.
     */
    public void getFireLineMarkerDetail() {
        ServerMethod method;

        method = ServerMethod.GET_FIRE_LINE_MARKER_INFO;

        new ServerCommunication(getActivity(), this, HttpType.Get, method, new Object[]{
                SharedPreferencesManager.getSubscriberId(),
                selectedMarkerId
        }, null).execute();
    }

    /**
     * Closes the menu and tells the page to drop any point just placed.
     */
    private void cancelActionMenu() {
        this.actionMenu.setVisibility(View.GONE);
        this.webViewHydrants.loadUrl(mapControlPrefix + "cancelAdded();");
    }

    /**
     * Typed coordinates are shown directly; with no known user location the map only centres on
     * the agency and no geocoding runs; otherwise the geocoder is queried with the user location.
     */
    private void searchAddress(String address) {
        Location location = MapCommandsHelper.getCoordinatesFromString(address);

        if (location != null) {
            this.showLocation(location);
        } else if (this.userLocation == null) {
            this.webViewHydrants.loadUrl(MapCommandsHelper.getCallAgencyLocationCommand());
        } else {
            showProgressDialog();

            GeocodeRequests.getLocationsFromAddress(this.requireContext(), address, this.userLocation, null, null, response -> {
                this.hideProgressDialog();

                // A fresh list per response, so row taps index the latest results; results without
                // a location are skipped.
                this.searchResults = new ArrayList<>();

                if (response != null) {
                    List<GeocodeResult> results = response.getResults();

                    if (results != null) {
                        for (GeocodeResult result : results) {
                            GeometryLocation resultLocation = result.getLocation();

                            if (resultLocation != null)
                                this.searchResults.add(new GeoLocation(result.getFormattedAddress(), resultLocation.getLatitude(), resultLocation.getLongitude(), result.getPartialMatch()));
                        }
                    }
                }

                this.showAddressResults();

                return null;
            });
        }
    }

    private void showMenu() { // show menu options after tap location or hydrant
        // The button reads add-new for a placed point and edit/view for a tapped item.
        actionButton.setButtonText(getString(this.eventTriggered == EventTriggered.addMarker ? R.string.add_new_marker : R.string.edit_view_detail));
        actionMenu.bringToFront();
        actionMenu.setVisibility(View.VISIBLE);
    }

    /**
     * More than one result fills the list and shows the cancel button, exactly one is shown on the
     * map at once, and none shows a toast.
     */
    private void showAddressResults() {
        boolean hasMoreThanOne = this.searchResults.size() > 1;

        if (hasMoreThanOne) {
            String[] addresses = new String[this.searchResults.size()];

            for (int i = 0; i < this.searchResults.size(); i++)
                addresses[i] = this.searchResults.get(i).getAddress();

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.addressresult_row, R.id.addressResultText, addresses);
            searchResultsListView.setAdapter(adapter);
            searchResultsListView.setVisibility(View.VISIBLE);
            mapSearchBar.showCancelButton();
        } else if (this.searchResults.size() == 1) {
            this.showLocation(this.searchResults.get(0));
        } else {
            UIMessagesManager.showToast(getActivity(), "Location not found", UIMessagesManager.ToastDuration.LONG);
        }
    }

    private void showLocation(Location location) {
        // Wraps a plain Location with an empty address so both kinds share one command.
        this.showLocation(new GeoLocation("", location.getLatitude(), location.getLongitude()));
    }

    private void showLocation(GeoLocation location) {
        // Builds the page command from the two coordinates, e.g. addLocation(new
        // google.maps.LatLng(40.1,-75.2)).
        String showLocation = "javascript:IARMapControl.addLocation(new google.maps.LatLng(" + location.getLatitude() + "," + location.getLongitude() + "));";
        this.webViewHydrants.loadUrl(showLocation);
    }

    /**
     * Hydrant, fire-line and marker details all open with the same request code and a
     * markerDataJson extra, so onActivityResult handles them together.
     */
    private void openHydrantDetail(HydrantData data) {
        String json = Tools.getJsonFromObject(data);
        Bundle bundle = new Bundle();
        bundle.putString("markerDataJson", json);

        Intent intent = BaseSectionActivity.createIntent(this.requireContext(), SectionFragmentType.HYDRANT_DETAIL, bundle);
        startActivityForResult(intent, MARKER_DETAIL_RESULT);
    }

    public void openFireLineMarkerDetail(FireLineMarkerData data) {
        String json = Tools.getJsonFromObject(data);
        Bundle bundle = new Bundle();
        bundle.putString("markerDataJson", json);

        Intent intent = BaseSectionActivity.createIntent(this.requireContext(), SectionFragmentType.FIRE_LINE_DETAIL, bundle);
        startActivityForResult(intent, MARKER_DETAIL_RESULT);
    }

    /**
     * A null marker, e.g. from an unparsable server reply, shows a generic error instead of
     * opening a screen.
     */
    private void openMarkerDetail(MarkerData data) {
        if (data != null) {
            String json = Tools.getJsonFromObject(data);
            Bundle bundle = new Bundle();
            bundle.putString("markerDataJson", json);

            Intent intent = BaseSectionActivity.createIntent(this.requireContext(), SectionFragmentType.MARKER_DETAIL, bundle);
            startActivityForResult(intent, MARKER_DETAIL_RESULT);
        } else {
            UIMessagesManager.showToast(this.requireContext(), getString(R.string.generic_error));
        }
    }

    /**
     * The dialog's result is handled by optionsDialogResultLauncher.
     */
    private void showOptionsDialog() {
        Intent intent = this.getOptionsDialogIntent(false, false);
        this.optionsDialogResultLauncher.launch(intent);
    }

    /**
     * Registered as a field initialiser because the Activity Result API requires registration
     * before the fragment is created; after saved settings it resends the layer options, sends
     * measuring off to the page, and resends the agency mapping settings.
     */
    ActivityResultLauncher<Intent> optionsDialogResultLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        result -> {

            if (result.getResultCode() == Activity.RESULT_OK) {
                // There are no request codes
                Intent data = result.getData();

                if (data != null && data.getBooleanExtra("mapSettingsSaved", false)) {
                    String showMarkers = MapCommandsHelper.getShowMarkersCommandWithOptions(SharedPreferencesManager.getShowHydrantsOption(), SharedPreferencesManager.getShowMarkersOption(), SharedPreferencesManager.getShowGeofencesOption(), SharedPreferencesManager.getShowApparatusOption(), SharedPreferencesManager.getShowMembersOption(), SharedPreferencesManager.getShowLastNamesOption(), SharedPreferencesManager.getShowPersonOption(), 0, SharedPreferencesManager.getShowResidentialPlansOption(), 0);

                    webViewHydrants.loadUrl(showMarkers);
                    webViewHydrants.loadUrl(MapCommandsHelper.getMeasureDistanceCommand(false));

                    DataSource dataSource = new DataSource(getActivity());
                    AgencySettings currentAgencySettings = dataSource.getDBAgencySettings(this.dataManager.getIdLogin());
                    webViewHydrants.loadUrl(MapCommandsHelper.getMappingSettingsCommand(currentAgencySettings.isMappingShowFullRoute(), currentAgencySettings.getMappingZoom(), currentAgencySettings.isDisplayRoute()));
                }
            }
        });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Follow-up steps run only for a detail screen confirmed with RESULT_OK after adding an
        // item or opening a fire-line marker; a hidden layer triggers a prompt to show it.
        if (requestCode == MARKER_DETAIL_RESULT) {
            if (resultCode == Activity.RESULT_OK &&
                    (eventTriggered == EventTriggered.addMarker || eventTriggered == EventTriggered.clickFireLineMarker)) {
                // Type 1 is a hydrant. The next branch catches every other type, 53 and 54
                // included, while markers are hidden, so their drawing steps below run only when
                // the markers option is not 0.
                if (this.addedMarkerType.getMarkerTypeID() == 1 && SharedPreferencesManager.getShowHydrantsOption() == 0) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage("Would you like to switch Current View from No Hydrants to Our Hydrants so that new Hydrants can be seen?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SharedPreferencesManager.saveMarkersOptions(1, 0, -1, -1, -1, -1, -1, 0, -1, 0);
                                    String showMarkers = MapCommandsHelper.getShowMarkersCommandWithOptions(1, SharedPreferencesManager.getShowMarkersOption(), SharedPreferencesManager.getShowGeofencesOption(), SharedPreferencesManager.getShowApparatusOption(), SharedPreferencesManager.getShowMembersOption(), SharedPreferencesManager.getShowLastNamesOption(), SharedPreferencesManager.getShowPersonOption(), 0, SharedPreferencesManager.getShowResidentialPlansOption(), 0);
                                    webViewHydrants.loadUrl(showMarkers);
                                }
                            })
                            .setNegativeButton("No", null).show();
                } else if (this.addedMarkerType.getMarkerTypeID() != 1 && SharedPreferencesManager.getShowMarkersOption() == 0) {
                    new android.app.AlertDialog.Builder(getActivity())
                            .setMessage("Would you like to switch Current View from No Markers to Our Markers so that new Markers can be seen?")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    SharedPreferencesManager.saveMarkersOptions(-1, 0, 1, 1, -1, -1, -1, 0, -1, 0);
                                    String showMarkers = MapCommandsHelper.getShowMarkersCommandWithOptions(SharedPreferencesManager.getShowHydrantsOption(), 1, SharedPreferencesManager.getShowGeofencesOption(), SharedPreferencesManager.getShowApparatusOption(), SharedPreferencesManager.getShowMembersOption(), SharedPreferencesManager.getShowLastNamesOption(), SharedPreferencesManager.getShowPersonOption(), 0, SharedPreferencesManager.getShowResidentialPlansOption(), 0);
                                    webViewHydrants.loadUrl(showMarkers);
                                }
                            })
                            .setNegativeButton("No", null).show();
                } else if (this.addedMarkerType.getMarkerTypeID() == 53){
                    //Add Line
                    String FireLineName = data.getStringExtra("name");
                    String FireLineDesc = data.getStringExtra("description");
                    boolean isCreationFirstPointFireLine = data.getBooleanExtra("isNew", false);
                    // The line command is sent only for a new line, so polyline_ID is -1 whenever
                    // it is used.
                    String polyline_ID =  "-1";
                    if (!isCreationFirstPointFireLine)
                        polyline_ID = data.getStringExtra("markerID");

                    if (isCreationFirstPointFireLine){
                        // Name and description are escaped because they are placed inside
                        // single-quoted script strings.
                        String js = "javascript:IARMapControl.fireLineToolbarToggle('show', '" + escapeJsString(FireLineName) + "', '" + escapeJsString(FireLineDesc) + "', " + polyline_ID + ",true); ";
                        webViewHydrants.loadUrl(js);
                        manageToolBar(true, false, null);
                    }
                } else if (this.addedMarkerType.getMarkerTypeID() == 54){
                    //Add Geofence
                    boolean isCreationFirstPointGeofence = data.getBooleanExtra("isNew", false);
                    // Geofence id and drawing mode are kept for the toolbar even when no drawing
                    // starts; missing extras give -1 and 0.
                    long drawingMode = data.getLongExtra("drawingMode", 0);
                    markerIdGeofence = data.getLongExtra("markerID", -1);
                    drawingModeGeofence = drawingMode;
                    if (isCreationFirstPointGeofence){
                        String js = "javascript:IARMapControl.startGeofenceDrawing(" + drawingMode + "," + markerIdGeofence + ");" ;
                        Log.d("Mapping",js);
                        webViewHydrants.loadUrl(js);
                    }
                }
            }
        } else if (requestCode == MAP_PERMISSION_RESULT) {
            // Returning from app settings re-checks the permission, replaces this fragment in
            // R.id.container with a new instance and loads the map with no centre.
            Dexter.withActivity(getActivity())
                    .withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                    .withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            hasLocationPermission = true;
                            if (isAdded())
                                UIMessagesManager.showToast(getActivity(), "\"Location\" permission has been granted.", UIMessagesManager.ToastDuration.LONG);
                            if (!SharedPreferencesManager.getMapInfo())
                                SharedPreferencesManager.saveMapInfo(true);
                        }

                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {
                            hasLocationPermission = false;
                            showSettingsDialog();

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                            permissionToken.continuePermissionRequest();
                        }
                    }).check();
            MarkersFragment markersFragment = new MarkersFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.container, markersFragment).commit();

            loadMap(null);

            // Returns here so the repaint below is skipped.
            return;
        }

        // Every other result, the detail branch above included, repaints hydrants and closes the
        // action menu.
        this.webViewHydrants.loadUrl("javascript:IARMapControl.repaintHydrants();");
        this.cancelActionMenu();
    }

    // escapes a value placed inside a single-quoted JavaScript string
    private static String escapeJsString(String value) {
        // A null value stays null, and Java string concatenation then writes the text null between
        // the quotes.
        if (value == null)
            return null;
        // Backslashes are escaped first so those added for quotes and line breaks are not doubled;
        // e.g. O'Brien becomes O\'Brien.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Type 1 needs hydrant permission, type 54 needs geofence permission, and every other type
     * needs marker permission.
     */
    private ArrayList<MarkerType> getValidMarkerTypes() {
        ArrayList<MarkerType> markerTypes = new ArrayList<>();

        for (MarkerType markerType : DataManager.getInstance().getMarkerTypes()) {
            if (markerType.getMarkerTypeID() == 1) {
                if (dataManager.isCanManageHydrants())
                    markerTypes.add(markerType);
            } else if (markerType.getMarkerTypeID() == 54) {
                //geofence can create?
                if (dataManager.permittedToCreateGeofences()){
                    markerTypes.add(markerType);
                }
            }else if (dataManager.isCanManageMarkers())
                markerTypes.add(markerType);
        }

        return markerTypes;
    }

    /**
     * Image file of each permitted type, in the same order as getValidMarkerTypes.
     */
    private List<String> getMarkerTypeURLS() {
        ArrayList<MarkerType> markerTypes = this.getValidMarkerTypes();
        ArrayList<String> urls = new ArrayList<>();

        for (int i = 0; i < markerTypes.size(); i++)
            urls.add(markerTypes.get(i).getImageFile());

        return urls;
    }

    private void showMarkerTypeList() {
        // The chosen type decides the detail screen: 1 a hydrant and any type other than 53 a
        // marker, both filled from markerAddress, while 53 is a fire line carrying only the
        // subscriber id.
        MarkerTypeListFragment markerTypeListFragment = new MarkerTypeListFragment(this.getValidMarkerTypes(), (markerType) -> {
            this.addedMarkerType = markerType;

            if (markerType.getMarkerTypeID() == 1) {
                // Long.parseLong throws NumberFormatException if the stored subscriber id is not
                // numeric.
                openHydrantDetail(new HydrantData(Long.parseLong(SharedPreferencesManager.getSubscriberId()), markerAddress.getLatitude(), markerAddress.getLongitude(), markerAddress.getStreetNumber(), markerAddress.getStreet(), markerAddress.getCity(), markerAddress.getState(), markerAddress.getCountry()));
            } else if(markerType.getMarkerTypeID() == 53) {
                openFireLineMarkerDetail(new FireLineMarkerData(Long.parseLong(SharedPreferencesManager.getSubscriberId())));
            } else{
                openMarkerDetail(new MarkerData(Long.parseLong(SharedPreferencesManager.getSubscriberId()), markerType.getMarkerTypeID(), markerAddress.getLatitude(), markerAddress.getLongitude(), markerAddress.getStreetNumber(), markerAddress.getStreet(), markerAddress.getCity(), markerAddress.getState(), markerAddress.getCountry()));
            }

            return null;
        });

        // Shown only while resumed and not being removed, so no dialog is committed after the
        // fragment's state has been saved.
        if (isResumed() && !isRemoving())
            markerTypeListFragment.show(this, "marker_types_list");
    }

    @Override
    public void onServerRequestFinished(ServerResponse response) {
        // Progress is hidden for every reply; unsuccessful replies do nothing more.
        hideProgressDialog();

        if (response.isSuccessful()) {
            if (response.getMethod() == ServerMethod.HYDRANT) {
                openHydrantDetail(Tools.getObjectFromJson(response.getResponseString(), HydrantData.class));
            } else if (response.getMethod() == ServerMethod.MARKERS || response.getMethod() == ServerMethod.MARKERS_WITH_LABEL  || response.getMethod() == ServerMethod.MARKERS_WITH_DOCUMENTS) {
                openMarkerDetail(Tools.getObjectFromJson(response.getResponseString(), MarkerData.class));
            } else if (response.getMethod() == ServerMethod.GET_FIRE_LINE_MARKER_INFO){
                // Records type 53 so onActivityResult takes the fire-line path when the detail
                // screen closes.
                this.addedMarkerType = new MarkerType();
                this.addedMarkerType.setMarkerTypeID(53);
                openFireLineMarkerDetail(Tools.getObjectFromJson(response.getResponseString(), FireLineMarkerData.class));
            }
        }
    }

    private void handleNewLocation(Location newLocation) {
        // Location accuracy is in metres; readings worse than 50 are dropped without updating
        // userLocation, e.g. 80 is ignored and 30 is used.
        if (newLocation.getAccuracy() <= 50) {
            this.userLocation = newLocation;

            if (!this.mapLoaded) {
                Log.d("hydrants", "hydrants load map from location changed");
                loadMap(newLocation);
            } else {
                String updateMarker = MapCommandsHelper.getUpdateMarkerCommand(newLocation, "currentLocation");
                webViewHydrants.loadUrl(updateMarker);
            }
        }
    }


    private void showSettingsDialog() {
        // A delayed or asynchronous caller can reach this after the fragment left its activity.
        if (!isAdded())
            return;

        // Progress is hidden first so it does not sit over the dialog.
        hideProgressDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Location permissions");
        builder.setMessage("IaR mapping needs location permission to work properly. You can grant it in app settings.");
        builder.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        // Cancelling opens a second dialog with the same settings option; its own cancel just
        // closes it.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
                builder1.setTitle("Permission required" + "   \n");
                builder1.setMessage("This app has not been granted the \"Location\" permission yet to work properly. Please enable it.");
                builder1.setPositiveButton("GO TO SETTINGS", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                openSettings();
                            }
                        })
                        .setNegativeButton("Cancel", null);
                AlertDialog dialog1 = builder1.create();
                dialog1.show();
            }
        });
        builder.show();
    }

    // navigating user to app settings
    private void openSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

        Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
        intent.setData(uri);
        // Code 101 equals MAP_PERMISSION_RESULT, so onActivityResult re-checks the permission on
        // return.
        startActivityForResult(intent, 101);
    }

    /**
     * Created with the fragment, so the same instance is registered in onAttach and unregistered
     * in onDetach; each broadcast updates isTrackingOn and the page icon, using false when the
     * extra is missing.
     */
    private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            isTrackingOn = intent.getBooleanExtra("trackingStatus", false);
            MarkersFragment.this.webViewHydrants.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(isTrackingOn));
        }
    };

    /**
     * Kinds of map tap, recorded from the page's URLs; they pick the action button text, the
     * detail request and whether onActivityResult follows up.
     */
    enum EventTriggered {
        addMarker,
        clickHydrant,
        clickMarker,
        clickMarkerWithLabel,
        clickFireLineMarker,

        clickDocumentMarker,
        clickGeofence
    }
}

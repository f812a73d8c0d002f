/*
 * Runs a map screen whose map lives in a WebView page. Native code drives the page by passing
 * command strings built by MapCommandsHelper to loadUrl. The page answers in three ways: hrefs
 * decoded in overrideUrl, alert messages caught in onJsAlert, and a MapJavascriptInterface
 * registered as "AndroidInterface". Incident data comes from fragment arguments, setIncidentData
 * or server responses, and updateData turns it into caller coordinates and breadcrumbs. Location
 * fixes from UserLocationManager start the first page load, and search results go through
 * showIncidentLocation, which sets the destination and asks for directions. Directions requested
 * before the page sends "loadedmap" are queued in the view model and replayed by
 * checkPendingActions.
 */
package com.eldarel.map;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Point;
import android.location.Location;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.speech.tts.Voice;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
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

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.activities.MainContainerActivity;
import com.eldarel.adapters.TriWordsAdapter;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.Breadcrumb;
import com.eldarel.beans.BuildingShowedData;
import com.eldarel.beans.GeocodeResult;
import com.eldarel.beans.GeometryLocation;
import com.eldarel.beans.IncidentExtraInformation;
import com.eldarel.beans.IncidentMessage;
import com.eldarel.beans.IncidentTrackingInformation;
import com.eldarel.beans.IncidentWithBreadcrumbs;
import com.eldarel.beans.LiteBreadcrumb;
import com.eldarel.beans.RapidSOSMappingParameterCoordinates;
import com.eldarel.beans.RapidSOSMappingParameters;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.Tools;
import com.eldarel.database.DataSource;
import com.eldarel.enums.FireBaseAnalyticsEnums;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.MapViewMode;
import com.eldarel.enums.MappingIndicatorMarkerType;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.fragments.BaseMapFragment;
import com.eldarel.fragments.TabletDashboard;
import com.eldarel.implementations.ServerCommunication;
import com.eldarel.interfaces.MapEventsListener;
import com.eldarel.interfaces.MapJavascriptInterface;
import com.eldarel.ir.R;
import com.eldarel.ir.databinding.MapContainerBinding;
import com.eldarel.listeners.MapViewPortListener;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.manager.BroadcastMessageHelper;
import com.eldarel.manager.DarkModeManager;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.FireBaseAnalyticsParameterValidator;
import com.eldarel.manager.SharedPreferencesManager;
import com.eldarel.manager.UIMessagesManager;
import com.eldarel.manager.UserLocationManager;
import com.eldarel.requests.GeocodeRequests;
import com.eldarel.requests.ResponderRequests;
import com.eldarel.requests.What3WordsRequests;
import com.eldarel.services.FireBaseAnalyticsSender;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.AppAlertDialog;
import com.eldarel.ui.MapSearchBar;
import com.eldarel.ui.MapViewsDialog;
import com.eldarel.ui.tabletsectionbar.TabletSectionBarImageButton;
import com.eldarel.viewmodel.MapViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ServerResponseListener so that every ServerCommunication built with this as listener
 * reports to onServerRequestFinished, which handles only INCIDENT_MESSAGES and INCIDENT_EXTRA_INFO
 * responses.
 */
public class MapFragment extends BaseMapFragment implements ServerResponseListener
{
	public static final String TAG = "MapFragment";
	private static final int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;
	/**
	 * Request code for the incident detail and additional information screens; when either
	 * returns, onActivityResult clears modalScreenOpen so that another modal screen can open.
	 */
	private static final int OPEN_MODAL_SCREEN_REQUEST_CODE = 102;
	/**
	 * Generated binding for map_container, set in onCreateView; every method that touches a view
	 * or sends a map command reads it, so none of them may run before the view exists.
	 */
	MapContainerBinding binding;
	/**
	 * Created lazily on the first press of the play button in speechMessage, and stopped, shut
	 * down and nulled in onDestroyView.
	 */
	private TextToSpeech tts;
	/**
	 * Set by openHydrantsSection and consumed once in onResume, which resends the saved marker
	 * options when the user comes back to the map.
	 */
	private boolean refreshMap;
	/**
	 * Pending destination text, taken from the "address" argument, the search bar or an incident
	 * message; onFinishedLoad and setCurrentLocation pass it on to showDirectionsTo while it is
	 * non-null.
	 */
	public String navigateToAddress;
	/**
	 * Passed to GeocodeRequests with every address lookup; replaced by the value in each incident
	 * message the server returns.
	 */
	private boolean overrideBounds;
	/**
	 * Kept in the saved instance state and restored in onCreate, so a recreated fragment does not
	 * send the batch of building-marker analytics events again.
	 */
	private boolean firebaseEventBuildingMarkerShownOnMapSent = false;
	/**
	 * Raw JSON of the last INCIDENT_MESSAGES response; it is broadcast on "custom-event-name"
	 * right away on tablets or in onDestroy otherwise, and nulled after sending so it goes out at
	 * most once.
	 */
	private String dataIncidentString;
	/**
	 * Zero means no incident: fromIncident, the validate button, the incident detail href and the
	 * linked response all test incidentId > 0, and removeIncidentData sets it back to 0.
	 */
	private long incidentId;
	private String incidentMessage;
	/**
	 * The verified address id, status and author are passed to the validate-direction and
	 * address-data commands; searchForAddress treats status 1 or 3 as a verified address.
	 */
	private long verifiedAddressId;
	private long verifiedAddressStatus;
	private String verifiedAddressAddedBy;
	private String updatedOn;
	/**
	 * Used in searchForAddress: when the status is 1 or 3, this text is not empty and the validate
	 * button is visible, it replaces the text in the search bar.
	 */
	private String longDirection;
	/**
	 * Set when the page reports finishvalidatedirectionnomarkerchange with value 1, so the
	 * INCIDENT_MESSAGES response that follows does not move the map through showDirectionsTo; that
	 * response resets it to false.
	 */
	private boolean verifiedAddressChangeMarket = false;
	/**
	 * Makes onFinishedLoad run at most once: whichever comes first, onPageFinished or the
	 * "loadedmap" href, calls it and clears this flag.
	 */
	private boolean forceLoadOnlyOnce = true;

	/**
	 * Last accepted fix (accuracy 50 m or better) or the marker position reported by a page alert;
	 * while null, searches and onFinishedLoad fall back to the agency location command.
	 */
	private Location currentLocation;
	private boolean isMeasuringDistance;
	/**
	 * Mirrors the last digit of the page's "tracking" href and only colours the my-location
	 * button; isTrackingOn, below, holds the tracking service state.
	 */
	private boolean isTracking;
	/**
	 * Reflects the tracking service; it drives the response button icon and colour and the
	 * tracking command sent to the page on "loadedmap".
	 */
	private boolean isTrackingOn;
	private boolean fromIncident;
	private MapViewModel viewModel;
	private DataManager dataManager;

    /**
     * Marker type the destination button last centered on; when it is BREADCRUMBS,
     * verifyAndCleanBreadcrumbs clears the breadcrumb layer before the map centers anywhere else.
     */
    private MappingIndicatorMarkerType lastCentered = MappingIndicatorMarkerType.INCIDENT;
    private IncidentExtraInformation incidentExtraInformation;
	/**
	 * Caller mapping parameters taken from the extra information; while non-null and street view
	 * is off, the switch destination button is shown, and callerSelectedLocation reads the caller
	 * coordinates from them.
	 */
	private RapidSOSMappingParameters rapidSOSMappingParameters;
	/**
	 * Sent with incidentId in the INCIDENT_EXTRA_INFO request and in the breadcrumb command;
	 * updateData replaces it whenever it gets non-null extra information.
	 */
	private long subscriberId = 0;

    /**
     * Current destination paired with whether it came from a location rather than an address
     * search (driveto href or three-word lookup); null means no destination, and most route
     * actions then show "Please enter a valid address.".
     */
    private Pair<GeoLocation, Boolean> selectedLocation;
    private MapViewPortListener mapViewPortListener;
	/**
	 * On tablets, showLoading and the full-screen button call into this dashboard, so setListener
	 * must run before either can be triggered there.
	 */
	private TabletDashboard listener;
	/**
	 * Set at the end of loadMap; once true, new fixes only move the current-location marker, and a
	 * rebuilt view of the retained fragment reloads the page directly.
	 */
	private boolean mapLoaded = false;

	/**
	 * Delay in milliseconds between two checks of the tracking service.
	 */
	private final int interval = 5000;
	/**
	 * The no-argument Handler uses the looper of the thread that constructs the fragment; the
	 * runnable is posted and removed only through this handler.
	 */
	private final Handler trackingStateHandler = new Handler();
	/**
	 * When false, the next run of the runnable skips rescheduling once and then sets it back to
	 * true; when the service reports it is not tracking, the runnable returns early and leaves it
	 * false.
	 */
	private boolean isContinueRunnable = true;

	// Periodically keeps the tracking button in sync with the tracking service state.
	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			TrackingService trackingService = dataManager.getTrackingService();
			if(trackingService != null) {
				// When the service exists but has stopped tracking, the button is updated and
				// polling ends here without a new post, until onCreateView or the response button
				// posts the runnable again.
				if(!trackingService.isTracking()) {
					isTrackingOn = false;
					isContinueRunnable = false;
					setTrackingButtonState();
					return;
				}
				isTrackingOn = true;
				setTrackingButtonState();
			}
			// Pending copies are removed before posting, so at most one poll is queued, 5000 ms
			// ahead; a null tracking service skips the check but still reschedules.
			if(isContinueRunnable) {
				trackingStateHandler.removeCallbacks(runnable);
				trackingStateHandler.postDelayed(runnable, interval);
			}
			isContinueRunnable = true;
		}
	};

	/**
	 * Registered in onAttach for TrackingStatusChange and unregistered in onDetach; a missing
	 * "trackingStatus" extra counts as tracking off.
	 */
	private final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			isTrackingOn = intent.getBooleanExtra("trackingStatus", false);
			// Only apparatus devices tell the page the new tracking state here;
			// setTrackingButtonState does nothing on apparatus devices, so for them the button
			// stays unchanged.
			if (Tools.isApparatus()) {
				binding.webView.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(isTrackingOn));
			}
			setTrackingButtonState();
		}
	};

	@Override
	public void onSaveInstanceState(@NonNull Bundle outState) {
		super.onSaveInstanceState(outState);
		// Lets onCreate restore the flag, so the building batch in
		// sendEventsToListOfHoneywellBuildings is not reported twice after recreation.
		outState.putBoolean("firebaseEventBuildingMarkerShownOnMapSent", firebaseEventBuildingMarkerShownOnMapSent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The view model is scoped to this fragment and built by its Factory from the Application;
		// it holds map settings and the pending-action flags that checkPendingActions reads.
		viewModel = new ViewModelProvider(this, new MapViewModel.Factory(requireActivity().getApplication())).get(MapViewModel.class);
		// A retained instance keeps fields such as mapLoaded and currentLocation across
		// configuration changes while the view is rebuilt, which is why onCreateView checks
		// mapLoaded before asking for permission again.
		setRetainInstance(true);
		dataManager = DataManager.getInstance();
		// Phones get the options menu; tablets reach the same options through the section bar set
		// up in initViews.
		setHasOptionsMenu(!isTablet);
		DataSource db = new DataSource(getActivity());

		// Each argument read guards against a missing Bundle; absent keys give null strings or 0,
		// and a missing incidentId leaves fromIncident false.
		navigateToAddress = getArguments() != null ? getArguments().getString("address") : null;
		overrideBounds = getArguments() != null && getArguments().getBoolean("overrideBounds");
		incidentId = getArguments() != null ? getArguments().getLong("incidentId") : 0;
		verifiedAddressId = getArguments() != null ? getArguments().getLong("verifiedAddressId") : 0;
		verifiedAddressStatus = getArguments() != null ? getArguments().getLong("verifiedAddressStatus") : 0;
		verifiedAddressAddedBy = getArguments() != null ? getArguments().getString("verifiedAddressAddedBy") : "";
		updatedOn = getArguments() != null ? getArguments().getString("updatedOn") : "";
		longDirection = getArguments() != null ? getArguments().getString("longDirection") : "";
		fromIncident = incidentId > 0;
		incidentMessage = getArguments() != null ? getArguments().getString("incidentMessage") : null;
		if(savedInstanceState != null) {
			firebaseEventBuildingMarkerShownOnMapSent = savedInstanceState.getBoolean("firebaseEventBuildingMarkerShownOnMapSent");
		}
		// The extra information arrives as a JSON string argument and is parsed into
		// IncidentExtraInformation; without it eip is null and updateData leaves the caller fields
		// unset.
		IncidentExtraInformation eip = getArguments() != null && getArguments().getString("incidentExtraInformation") != null ?
			Tools.getObjectFromJson(getArguments().getString("incidentExtraInformation"), IncidentExtraInformation.class) : null;
		this.incidentExtraInformation = eip;
		// Kept separately because the additional-information screen opened from the
		// "loadrapidsosdata" href receives it as an extra.
		if(incidentExtraInformation != null && incidentExtraInformation.getApplication() != null) {
			rsosCallerApplication = incidentExtraInformation.getApplication();
		}
		updateData(this.incidentExtraInformation);

		refreshMap = false;

		isTracking = false;
		isTrackingOn = false;
		isMeasuringDistance = false;

		// The route is displayed when zooming to the destination is off, otherwise according to
		// the agency setting; for example, zoom on with isDisplayRoute false gives false.
		displayRoute = !viewModel.getZoomInToDestination() || db.getDBAgencySettings(dataManager.getIdLogin()).isDisplayRoute();

		// Debugging of WebView contents stays off for the whole process, since the call is static.
		WebView.setWebContentsDebuggingEnabled(false);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = DataBindingUtil.inflate(inflater, R.layout.map_container, container, false);
		binding.executePendingBindings();

		View view = binding.getRoot();

		viewModel.resetProperties();

		initViews();

		// The tracking button is set from the service on every view creation, before the polling
		// loop starts.
		isTrackingOn = false;
		TrackingService trackingService = dataManager.getTrackingService();
		if(trackingService != null && trackingService.isTracking()) isTrackingOn = true;
		setTrackingButtonState();

		// Removing first keeps a retained instance from queuing a second polling loop when its
		// view is rebuilt.
		trackingStateHandler.removeCallbacks(runnable);
		trackingStateHandler.postDelayed(runnable, interval);

		// Three cases: a page was already loaded, so reload it and use the location if one is
		// known; location services are on, so ask for permission and let the first accurate fix or
		// the denial load it; otherwise load without a location.
		if(mapLoaded) {
			loadMap(currentLocation != null);
		} else if(Tools.locationServiceEnabled(requireActivity())) {
			checkLocationPermission();
		} else {
			// Location service (GPS) is disabled. So, no location updates available.
			// Load the map like there is no location available.
			loadMap(false);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// The incident JSON from an INCIDENT_MESSAGES response that was not broadcast earlier (on
		// phones) is sent to local listeners when the fragment is destroyed.
		if(dataIncidentString != null) {
			// Sending the data of the incident requested.
			Intent intent = new Intent("custom-event-name");
			intent.putExtra("dataIncidentString", dataIncidentString);
			dataIncidentString = null;
			LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
		}
	}

	/**
	 * Asks for fine location through Dexter. On grant it wires UserLocationManager to
	 * handleNewLocation, which loads the map on the first fix of 50 m accuracy or better; on
	 * denial it loads the map without location at once and offers settings 10 seconds later.
	 */
	public void checkLocationPermission()
	{
		Dexter.withActivity(getActivity())
			.withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
			.withListener(new PermissionListener()
			{
				@Override
				public void onPermissionGranted(PermissionGrantedResponse response)
				{
					// permission is granted.
					hasLocationPermission = true;

					// Every update from the manager goes through handleNewLocation, so only fixes
					// with accuracy of 50 m or better are kept.
					userLocationManager = new UserLocationManager(requireContext(), location -> {
						handleNewLocation(location);
						return null;
					});

					// The grant callback can arrive after the fragment has left its activity, and
					// requireContext-based work must not run then.
					if (isAdded())
					{
						// The last known location, when there is one, is handled right away, so
						// the map can load before the first live update.
						userLocationManager.getLastLocation(location -> {
							if(location != null)
								handleNewLocation(location);

							return null;
						});

						userLocationManager.startLocationUpdates();
					}
				}

				@Override
				public void onPermissionDenied(PermissionDeniedResponse response)
				{
					hasLocationPermission = false;

					// showSettingsDialog checks isAdded itself, so the delayed call does nothing
					// if the fragment has gone in the meantime.
					new android.os.Handler().postDelayed(() -> {
						showSettingsDialog();
					}, 10000);

					// hasLocationPermission is false at this point, so this always loads the map
					// without the user's location.
					loadMap(hasLocationPermission);
				}

				@Override
				public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token)
				{
					// The request continues without showing any rationale first.
					token.continuePermissionRequest();
				}
			}).check();
	}

	/**
	 * Wires the search bar, the map buttons, the tablet section bar and the response, play and
	 * validate buttons, and sets up the WebView last; initial visibility depends on fromIncident,
	 * permissions and isTablet.
	 */
	private void initViews() {
		// init w3wSuggestion list.
		binding.w3wSuggestionsRecyclerView.addItemDecoration(new DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL));

		initMapSearchBar();
		// The search bar starts with the "address" argument, which may be null.
		binding.mapSearchBar.setText(navigateToAddress);
		binding.mapSearchBar.clearFocus();

		// The views dialog returns all three settings; each is compared with the view model, and a
		// command goes to the page only for the ones that changed.
		binding.buttonViews.setOnClickListener(v ->
			new MapViewsDialog(viewModel.getUSNGEnabled(), viewModel.getMapView(), true, (usngEnabled, poiEnabled, mapView) -> {
				if(usngEnabled != viewModel.getUSNGEnabled()) {
					viewModel.setUSNGEnabled(usngEnabled);
					// The grid command carries no on or off value, so it is sent only when the
					// setting changes, which keeps the page and the view model in step.
					binding.webView.loadUrl(MapCommandsHelper.getToggleGridViewCommand());
				}

				if(poiEnabled != viewModel.getPoiEnabled()) {
					viewModel.setPoiEnabled(poiEnabled);
					boolean isAppModalWidgetsOnDarkMode = getContext()!=null && DarkModeManager.isAppInDarkMode(getContext());
					binding.webView.loadUrl(MapCommandsHelper.getPointOfInterestCommand(isAppModalWidgetsOnDarkMode,poiEnabled));
					// Only the points-of-interest change is written back with viewModel.save()
					// here.
					viewModel.save();
				}

				// Street view needs a destination: without one a warning appears and
				// isStreetViewActive stays false; with one, the destination button is hidden while
				// street view is on.
				if (mapView == MapViewMode.STREET_VIEW) {
					if (!isStreetViewActive) {
						viewModel.setMapView(mapView);
						if (this.selectedLocation == null) {
							ValidationIssue("Please enter a valid address.");
						} else {
							isStreetViewActive = true;
							String cmdShowStreetView = MapCommandsHelper.getShowStreetViewCommand(this.selectedLocation.first);
							binding.webView.loadUrl(cmdShowStreetView);
							setButtonDestinationVisibility();
						}
					}
				} else if (viewModel.getMapView() != mapView) {
					viewModel.setMapView(mapView);
					if(isStreetViewActive)
					{
						if(this.selectedLocation != null) {
							String cmdShowStreetView = MapCommandsHelper.getShowStreetViewCommand(this.selectedLocation.first);
							binding.webView.loadUrl(cmdShowStreetView);
						}
						isStreetViewActive = false;
						setButtonDestinationVisibility();
					}
					// Maps getValue() to a map type name by position: 1 is ROADMAP, 2 SATELLITE, 3
					// TERRAIN, 4 HYBRID; any value outside 1 to 4 would throw
					// ArrayIndexOutOfBoundsException.
					String cmd = MapCommandsHelper.getViewCommand(new String[]{
						"ROADMAP", "SATELLITE", "TERRAIN", "HYBRID"
					}[mapView.getValue() - 1]);
					binding.webView.loadUrl(cmd);
				}

				return null;
            },viewModel.getPoiEnabled()).show(getActivity().getSupportFragmentManager(), "MapViews"));

	
	// Centers on the user only when a fix exists; without one, a tap has no effect.
	binding.myLocationButton.setOnClickListener(view -> {
			if (currentLocation != null) {
                String cmdTrack = MapCommandsHelper.getCurrentLocationCommand(currentLocation);
				Log.d("","tracking:// " + cmdTrack);
                binding.webView.loadUrl(cmdTrack);

            }
        });

		// Each tap flips measuring mode, colours the icon blue while it is on, and tells the page
		// the new state.
		binding.measureDistanceButton.setOnClickListener(view -> {
			isMeasuringDistance = !isMeasuringDistance;
			binding.measureDistanceButton.setButtonIconColor(ContextCompat.getColor(requireContext(), isMeasuringDistance?R.color.blue:R.color.map_button_text_and_icon_color));
			binding.webView.loadUrl(MapCommandsHelper.getMeasureDistanceCommand(isMeasuringDistance));
		});

        // Validation first closes the three-word info window, centers on the incident (clearing
        // any breadcrumbs) and removes building markers; the member id is parsed with
        // Long.parseLong, which throws if it is not numeric.
        binding.validateLocationButton.setOnClickListener(view -> {
				destroyInfoWindow();
                callerSelectedLocation(MappingIndicatorMarkerType.INCIDENT, true);
				callCleanHoneywellBuildingsCommand();
                String cmd = MapCommandsHelper.getValidateDirection(verifiedAddressId, verifiedAddressStatus, Long.parseLong(SharedPreferencesManager.getMemberId()), incidentId, verifiedAddressAddedBy);
                binding.webView.loadUrl(cmd);
        });

		// The order of the four entries sets the indexes 0 to 3 checked in the callback below.
		binding.moreOptionsBtn.setOnClickListener(view -> {
			List<String> items = new ArrayList<String>() {{
				add("Navigate (Google Maps)");
				add("Navigate (Waze)");
				// Offers "Hide" only while directions are shown and they were not closed by hiding
				// the route, unless the route is shown; for example, selected, closed by hiding
				// the route and route hidden gives "Written Directions".
				add(isWriteDirectionsSelected && (!flagWriteDirectionsClosedFromMapRoute || displayRoute) ? "Hide Written Directions" : "Written Directions");
				add(displayRoute ? "Hide Route on Map" : "Show Route on Map");
			}};

			new AppAlertDialog(getString(R.string.more_options), null, null,null, items, which -> {
				if (which == 0) {
					navigate(0);
				} else if (which == 1) {
					navigate(1);
				} else if (which == 2) {
					// Written directions need the route on; each use toggles
					// isWriteDirectionsSelected, and the analytics event is sent only when they
					// are turned on.
					if (displayRoute) {
						if (selectedLocation == null || currentLocation == null) {
							ValidationIssue("Please enter a valid address.");
						} else {
							callerSelectedLocation(MappingIndicatorMarkerType.INCIDENT,true);
							String cmdDirections = MapCommandsHelper.getDirectionsCommand();
							binding.webView.loadUrl(cmdDirections);
							if(!isWriteDirectionsSelected){
								FireBaseAnalyticsSender.trackViewWrittenDirections(requireContext(), FireBaseAnalyticsParameterValidator.getUserType());
							}
							isWriteDirectionsSelected = !isWriteDirectionsSelected;
						}
					} else {
						UIMessagesManager.showToast(getContext(), getString(R.string.written_directions_message), UIMessagesManager.ToastDuration.LONG);
					}
				} else if (which == 3) {
					if (selectedLocation == null) {
						UIMessagesManager.showToast(requireContext(), getString(R.string.enter_a_valid_address));
					} else {
						// Hiding or showing the route depends on the global map setting cached in
						// DataSource; when that is off, only the maintenance warning appears.
						if (new DataSource(getActivity()).getCacheMapSettings().isEnableMapFeatureGlobally()) {
							callerSelectedLocation(MappingIndicatorMarkerType.INCIDENT, true);
							displayRoute = !displayRoute;
							String cmd = MapCommandsHelper.getToggleRouteDisplayCommand();
							binding.webView.loadUrl(cmd);
							// If a destination is defined
							if (selectedLocation != null) {
								// Showing the destination again asks for directions with the new
								// displayRoute, because showIncidentLocation passes the address
								// string only when the route is displayed and the destination came
								// from an address search.
								showIncidentLocation(selectedLocation.first, selectedLocation.second, false);
							}
							flagWriteDirectionsClosedFromMapRoute = !displayRoute && isWriteDirectionsSelected;
						} else {
							ValidationIssue("Full route is currently undergoing maintenance, please check back soon. Thank you.");
						}
					}
				}
				return null;
			}).show(requireActivity().getSupportFragmentManager(), "MoreOptionsDialog");
		});

		// Tablets use the section bar for full screen, navigation and options; on phones the
		// options live in the menu.
		if(isTablet) {
			this.setTabletSectionBar(binding.tabletSectionBar);

			getTabletSectionBar().setOnBarButtonClick(button -> {
				int id = button.getId();

				if (id == R.id.mappingFullScreenButton) {
					// The full-screen state is toggled here and passed to the tablet dashboard, so
					// listener must already be set.
					isMapFullScreen = !isMapFullScreen;
					((TabletSectionBarImageButton)button).setImageResource(ContextCompat.getDrawable(requireContext(), isMapFullScreen?R.drawable.ic_contract:R.drawable.ic_expand));
					listener.btnMapFullScreenPressed(isMapFullScreen);
				} else if (id == R.id.mappingNavigateButton) {
					AgencySettings settings = new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin());
					int defaultNavigation = settings.getDefaultNavigationApp();

					// The agency default app selects navigation: 0 opens Google Maps, 1 opens
					// Waze, and any other value does nothing.
					if (defaultNavigation == 0)
						navigate(0);
					else if (defaultNavigation == 1)
						navigate(1);
				} else if (id == R.id.mappingOptionsButton)
					showOptionsDialog();

				return null;
			});
		}

		// Hidden until onPageFinished decides, from the tracking and permission settings, whether
		// to show it.
		binding.btnResponseStatus.setVisibility(View.GONE);

		binding.btnResponseStatus.setOnClickListener(view -> {
			// Apparatus devices open the response status section; other devices use the button as
			// a tracking on and off switch.
			if (Tools.isApparatus()) {
				Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.RESPONSE_STATUS);
				intent.putExtra("openToResponseFrom", FireBaseAnalyticsEnums.OpenFromToRespond.FROM_MAP);
				startActivity(intent);
			} else {
				// Stopping tells the page, stops and clears member tracking, and repaints the
				// button right away.
				if (isTrackingOn) {
					isTrackingOn = false;
					binding.webView.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(false));
					dataManager.stopMemberTrackingAndClear(getActivity());
					setTrackingButtonState();
				} else {
					// The on state is set before the response request returns, so the button shows
					// stop at once; tracking itself starts only in the callback, when
					// iamResponding is true.
					isTrackingOn = true;
					// Fire base analytics event to track map "Respond Now" click
					FireBaseAnalyticsSender.trackRespondNowFromMap(
						requireContext(),
						dataManager.isAllowLinkingResponders() && incidentId > 0
					);
					String DEFAULT_RESPONSE_VALUE = "Not Selected";

					// The profile's default code supplies the response command; without a match
					// both the command and the code are null, and the tracking information records
					// "Not Selected".
					ResponseCode defaultCode = getDefaultRespondNow();
					String command = defaultCode != null ? defaultCode.getKeyentry() : null;

					// The incident id goes with the response only when responders may be linked
					// and an incident is open; otherwise null is sent.
					ResponderRequests.sendResponse(requireContext(), command, dataManager.isAllowLinkingResponders() && incidentId > 0 ? incidentId : null, iamResponding -> {
						if (iamResponding) {
							String responseSent = getString(R.string.response_sent);
							UIMessagesManager.showToast(getActivity(), responseSent, UIMessagesManager.ToastDuration.LONG);

							String responseType = defaultCode != null ? defaultCode.getKeyentry() : DEFAULT_RESPONSE_VALUE;

							IncidentTrackingInformation i = new IncidentTrackingInformation(null, null, responseType);

							binding.webView.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(true));
							dataManager.startTracking(getActivity(), true, i);
						}
						return null;
					});

					setTrackingButtonState();

					// Queues an extra check 5000 ms later; with the flag false, that run does not
					// reschedule itself, so the regular loop is not doubled, and then it sets the
					// flag back to true.
					isContinueRunnable = false;
					trackingStateHandler.postDelayed(runnable, interval);
				}
			}
		});

		// The spoken incident message is offered only on phones opened for an incident.
		if(fromIncident && !isTablet) {
			binding.playButton.setOnClickListener(v -> speechMessage());
		} else {
			binding.playButton.setVisibility(View.GONE);
		}

		// Hidden until a "showmaid" href supplies ids; showMAID opens the section with those ids.
		binding.maidButton.setVisibility(View.GONE);

		binding.maidButton.setOnClickListener(v -> showMAID());

		// The validate button needs both the permission to verify addresses and an incident.
		binding.validateLocationButton.setVisibility((dataManager.permittedToVerifyIncidentAddresses() && fromIncident ? View.VISIBLE : View.GONE));

		// The destination button starts with the incident icon; callerSelectedLocation changes it
		// to match the marker it centers on.
		binding.switchDestinationMarkerButton.setButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_iar));

		setButtonDestinationVisibility();

		binding.switchDestinationMarkerButton.setOnClickListener(view -> {
			centerLocationOptionsToggle();
		});

		// The WebView is set up after all listeners, since its callbacks use the buttons and the
		// search bar.
		initWebView();
	}

	/**
	 * The bar has two search types, each with its own saved text: switching stores the current
	 * text in the field of the type being left and restores the text of the other.
	 */
	private void initMapSearchBar() {
		binding.mapSearchBar.setShowSwitchSearchTypeButton(true);

		binding.mapSearchBar.setOnSearchTypeChanged(searchType -> {
			boolean was3w = this.flag3words;
			this.flag3words = searchType == MapSearchBar.SearchType.What3Words;

			// Leaving three-word mode hides the suggestions, saves the words and cancels any
			// pending suggestion timer before the address text comes back.
			if(was3w) {
				setW3WListVisible(false);
				this.string3WordsAddress = binding.mapSearchBar.getText();

				w3wTimer.cancel();
				binding.mapSearchBar.setText(this.stringLocation);
			} else {
				setAddressResultsVisible(false);
				this.stringLocation = binding.mapSearchBar.getText();
				binding.mapSearchBar.setText(this.string3WordsAddress);
			}

			return null;
		});

		// Any edit drops the current incident data and cancels the pending suggestion lookup, so
		// typing always ends the incident context.
		binding.mapSearchBar.setOnTextChange(text -> {
			removeIncidentData();
			w3wTimer.cancel();

			// Suggestions are looked up only in three-word mode and only when the text differs
			// from the words last chosen, so showing a resolved result does not start a new
			// lookup.
			if(flag3words && !text.equals(triWordsSearched)) {
				// The text is split on dots: "a.b.c" gives 3 parts and is searched, "a..c" has an
				// empty part and is rejected, and "a.b." gives 2 parts because split drops
				// trailing empty strings.
				String[] textValues = text.split("\\.");
				boolean containsSpaceError;

				if(Arrays.asList(textValues).contains("")) {
					containsSpaceError = true;
				} else {
					containsSpaceError = false;
				}

				if(textValues.length == 3 && !containsSpaceError) {
					// A cancelled java.util.Timer cannot schedule again, so each accepted text
					// gets a new Timer.
					w3wTimer = new Timer();

					// Waits 1000 ms; any edit in that time cancels the timer, so only the last
					// text is sent for suggestions.
					w3wTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							// TimerTask runs on the timer's own thread, so the fragment is checked
							// with isAdded and the request and list updates move to the UI thread.
							if(isAdded()) {
								requireActivity().runOnUiThread(() -> {
									showLoading(true);
									What3WordsRequests.getSuggestions(requireActivity(), text, words -> {
										showLoading(false);

										if (words != null && !words.isEmpty()) {
											// Tapping a suggestion resolves its words through
											// getData3Words, which sets the destination.
											TriWordsAdapter adapter = new TriWordsAdapter(words, isTablet, index -> {
												String select3Words = words.get(index).getWords();
												getData3Words(select3Words);
												return null;
											});

											binding.w3wSuggestionsRecyclerView.setAdapter(adapter);

											setW3WListVisible(true);
										} else {
											setW3WListVisible(false);
										}

										return null;
									});
								});
							}
						}
					}, 1000);
				} else {
					setW3WListVisible(false);
				}
			}

			return null;
		});

		// Submitting clears the info window and the incident data, then branches on the search
		// type; the switch button is disabled until the search path enables it again.
		binding.mapSearchBar.setOnSearch(search -> {
			destroyInfoWindow();
			binding.mapSearchBar.setSwitchButtonEnabled(false);
			removeIncidentData();

			// Tells searchForAddress that this search came from the user, so it clears building
			// markers once and resets the flag.
			searchAction = true;
			if(flag3words) {
				binding.mapSearchBar.setSwitchButtonEnabled(true);
				getData3Words(search);
			} else {
				tryToSearch();
			}
			return null;
		});

		// Cancel hides both result lists; each hide method keeps the cancel button only while the
		// other list is visible.
		binding.mapSearchBar.setOnCancelButtonClick(() -> {
			setW3WListVisible(false);
			setAddressResultsVisible(false);

			return null;
		});
	}

	/**
	 * Expects a JSON array of objects with "buildingSource" and "isActive" and sends one analytics
	 * event per element, with the last argument false. The sent flag is set only after the whole
	 * loop, so a JSON error partway through leaves it false and the batch can be sent again later.
	 */
	private void sendEventsToListOfHoneywellBuildings(String htmlString){
		JSONArray jsonArray;
		BuildingShowedData item ;
		if(!firebaseEventBuildingMarkerShownOnMapSent){
			try {
				jsonArray = new JSONArray(htmlString);

				// Retrieve each object and get its value.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);

					String buildingSource = jsonObject.getString("buildingSource");
					boolean isActive = jsonObject.getBoolean("isActive");

					item = new BuildingShowedData(buildingSource, isActive);

					FireBaseAnalyticsSender.trackBuildingMarkerDetails(
						requireContext(),
						FireBaseAnalyticsParameterValidator.getUserType(),
						FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(incidentExtraInformation),
						FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation),
						item.isActive() ? FireBaseAnalyticsEnums.HasValue.VALUE_YES : FireBaseAnalyticsEnums.HasValue.VALUE_NO,
						item.getBuildingSource(),
						false);
				}
				firebaseEventBuildingMarkerShownOnMapSent = true;
			} catch (Exception e) {
				Log.d("HoneywellJsonArrayException: ", e.toString());
			}
		}
	}

	/**
	 * Enables JavaScript, registers the event interface under the name "AndroidInterface", routes
	 * navigations to overrideUrl and catches page alerts that carry a marker position or a view
	 * port.
	 */
	private void initWebView()
	{
		WebSettings webSettings = binding.webView.getSettings();
		webSettings.setBuiltInZoomControls(false);
		webSettings.setJavaScriptEnabled(true);

	// Methods of a JavaScript interface run on a WebView background thread, which is why the
	// handlers below post their work to the WebView before touching the context or analytics.
	binding.webView.addJavascriptInterface(new MapJavascriptInterface(new MapEventsListener() {
			@Override
			public void onMapLoaded() {

			}

			@Override
			public void onBuildingShowed(String building) {
				binding.webView.post(() -> {
					// Each single building event is parsed with Gson and reported with the last
					// argument true, unlike the batch path, which passes false.
					BuildingShowedData buildingShowedData = new Gson().fromJson(building, BuildingShowedData.class);
					FireBaseAnalyticsSender.trackBuildingMarkerDetails(
						requireContext(),
						FireBaseAnalyticsParameterValidator.getUserType(),
						FireBaseAnalyticsParameterValidator.has911CallerYesOrNo(incidentExtraInformation),
						FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation),
						buildingShowedData.isActive() ? FireBaseAnalyticsEnums.HasValue.VALUE_YES : FireBaseAnalyticsEnums.HasValue.VALUE_NO,
						buildingShowedData.getBuildingSource(),
						true);
				});
			}

			@Override
			public void onHoneywellVisible(String htmlString) {
				binding.webView.post(() -> {
					// Skips null, empty and the literal text "null", which the page may send when
					// it has no buildings.
					if(htmlString != null && !htmlString.isEmpty() && !htmlString.equals("null")){
						sendEventsToListOfHoneywellBuildings(htmlString);
					}
				});
			}

			@Override
			public void onDigitalAlertSelected(String da) {

			}

			@Override
			public void onDigitalAlertVisible(String da) {

			}
		}),"AndroidInterface");
		binding.webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				Log.d("Map", "override url " + url);
				// overrideUrl returns false only for the "iamresponding" and "iartest" patterns;
				// those then fall through to the superclass, which lets the WebView load them.
				return overrideUrl(url) || super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				Log.d("WebVIew", "Finished load");
				// The response button is shown when member tracking is allowed with a non-zero
				// tracking time, or on apparatus devices, and in both cases only with location
				// permission.
				if(dataManager.allowMemberTracking() && viewModel.getTrackingTime() != 0 && hasLocationPermission) {
					binding.btnResponseStatus.setVisibility(View.VISIBLE);
				} else if(Tools.isApparatus() && hasLocationPermission) {
					binding.btnResponseStatus.setVisibility(View.VISIBLE);
				}

				// Only the first finished page runs onFinishedLoad; later page loads just update
				// the response button.
				if(forceLoadOnlyOnce) {
					binding.mapSearchBar.setSwitchButtonEnabled(false);
					onFinishedLoad();
					// This variable is also set to false when the "loadedmap" href is received.
					forceLoadOnlyOnce = false;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
				super.onReceivedError(view, errorCode, description, failingUrl);
				Log.d("Map", "Error loading map - " + description);
				ValidationIssue("An error has occurred, please try again later.");
			}
		});
		binding.webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result)
			{
				// An alert such as "markerPosition=(40.1,-3.2)" becomes the coordinates 40.1 and
				// -3.2; setCurrentLocation may then start showDirectionsTo, and confirming the
				// alert and returning true keep the dialog from showing.
				if (message.startsWith("markerPosition="))
				{
					String[] coords = message.replace("markerPosition=(", "").replace(")", "").split(",");
					Log.d("get subscriber location", message);
					Location myLocation = new Location("gps");
					myLocation.setLatitude(Double.parseDouble(coords[0]));
					myLocation.setLongitude(Double.parseDouble(coords[1]));
					setCurrentLocation(myLocation);
					result.confirm();
					return true;
				}
				else if (message.startsWith("viewPort="))
				{
					// The text after "viewPort=" goes to the view port listener with the WebView
					// size; this answers the request sent by getViewPort.
					setViewPort(message.replace("viewPort=", ""));

					result.confirm();
					return true;
				}

				return super.onJsAlert(view, url, message, result);
			}
		});
	}

	/**
	 * true shows the speaker icon (ready to play), false the stop icon (speaking).
	 */
	private void setSpeechButtonIcon(boolean play) {
		binding.playButton.setButtonIcon(ContextCompat.getDrawable(requireContext(), play?R.drawable.ic_speaker:R.drawable.ic_stop_with_padding));
	}

	/**
	 * Does nothing on apparatus devices or when detached; otherwise stop on red while tracking,
	 * car on blue when not.
	 */
	private void setTrackingButtonState() {
		if(isAdded() && !Tools.isApparatus()) {
			binding.btnResponseStatus.setButtonIcon(ContextCompat.getDrawable(requireContext(), isTrackingOn?R.drawable.ic_stop_with_padding:R.drawable.ic_car));
			binding.btnResponseStatus.setButtonText(getString(R.string.tracking));
			binding.btnResponseStatus.setButtonColor(ContextCompat.getColor(requireContext(), isTrackingOn?R.color.map_button_red_background_color:R.color.map_button_blue_background_color));
		}
	}

	/**
	 * Words of the last resolved three-word address; the text listener skips a lookup when the bar
	 * shows exactly these.
	 */
	private String triWordsSearched = "";
	private String string3WordsAddress = "";
	private String stringLocation = "";
	/**
	 * Replaced on every accepted three-word text and cancelled on each edit or on a change of
	 * search type.
	 */
	private Timer w3wTimer = new Timer();
	private final boolean enable3words = true;
	private boolean flag3words = false;

	/**
	 * An empty string only shows a warning. Otherwise the words are resolved; no data means
	 * "Address not found", and a result becomes the destination with the words as search text.
	 */
	private void getData3Words(String triWords){
		if(triWords.equals("")) {
			setW3WListVisible(false);
			new AlertDialog.Builder(getActivity()).setTitle("Warning").setMessage("Please enter a valid address.").setNegativeButton(
				"OK", null).show();
		}else {
			What3WordsRequests.getData(getActivity(), triWords, data -> {
				if(data == null) {
					setW3WListVisible(false);
					new AlertDialog.Builder(getActivity()).setTitle("").setMessage("Address not found").setNegativeButton(
						"OK", null).show();
				} else {
					// Set before setText so that, if the text listener fires, its equality check
					// skips another suggestion lookup.
					triWordsSearched = data.getWords();
					binding.mapSearchBar.setText(data.getWords());
					setW3WListVisible(false);
					binding.mapSearchBar.setSwitchButtonEnabled(false);
					binding.mapSearchBar.clearFocus();
					removeIncidentData();
					String address ="";
					// The empty address keeps showIncidentLocation from overwriting the words in
					// the bar, and fromCurrentLocation true makes the directions command receive
					// the location itself instead of an address string.
					showIncidentLocation(new GeoLocation(address, data.getCoordinates().getLatitude(), data.getCoordinates().getLongitude()),true, false);
				}

				return null;
			});
		}
	}

    /**
     * Only the breadcrumb layer drawn by a BREADCRUMBS centering is cleaned; any other last type
     * leaves the page unchanged.
     */
    private void verifyAndCleanBreadcrumbs()
    {
        if(lastCentered == MappingIndicatorMarkerType.BREADCRUMBS)
        {
            String cmdCleanBreadcrumbs = MapCommandsHelper.cleanBreadcrumbs();
            binding.webView.loadUrl(cmdCleanBreadcrumbs);
        }
    }

	/**
	 * Used when there is no destination: INCIDENT moves to the caller, CALLER fetches extra
	 * information (the response draws breadcrumbs), and BREADCRUMBS recenters on the user and goes
	 * back to INCIDENT; without a fix that last step does nothing.
	 */
	private void singleLocationOption() {
		if (lastCentered == MappingIndicatorMarkerType.BREADCRUMBS) {
			if (currentLocation == null) return;
			String cmdShowLocation = MapCommandsHelper.getGoToLocationCommand(currentLocation, false, null);
			binding.switchDestinationMarkerButton.setButtonIcon(ContextCompat.getDrawable(requireContext(), R.drawable.ic_iar));
			binding.webView.loadUrl(cmdShowLocation);
			lastCentered = MappingIndicatorMarkerType.INCIDENT;
		} else if (lastCentered == MappingIndicatorMarkerType.CALLER) {
			getUpdatedExtraInfo();
		} else if (lastCentered == MappingIndicatorMarkerType.INCIDENT) {
			callerSelectedLocation(MappingIndicatorMarkerType.CALLER, true);
		}
	}

	/**
	 * Exactly one of the three cycle flags is true at any time; the toggle below moves the single
	 * true flag caller to breadcrumbs to incident and back to caller.
	 */
	private boolean flagIncident = false;
	private boolean flagCaller = true;
	private boolean flagBreadcrums = false;
	/**
	 * Whether written directions are showing; toggled from the more-options dialog.
	 */
	private boolean isWriteDirectionsSelected = false;
	private boolean flagWriteDirectionsClosedFromMapRoute = false;

	/**
	 * With a destination, presses cycle caller, then breadcrumbs (fetched fresh from the server),
	 * then incident; for example the first press from the initial state centers on the caller and
	 * arms breadcrumbs.
	 */
	private void centerLocationOptionsToggle() {
		if(selectedLocation == null) {
			singleLocationOption();
			return;
		}

		if (!flagIncident) {
			if (flagCaller) {
				flagBreadcrums = true;
				flagCaller = false;
				callerSelectedLocation(MappingIndicatorMarkerType.CALLER, true);
			} else if (flagBreadcrums) {
				flagIncident = true;
				flagBreadcrums = false;
				getUpdatedExtraInfo();
			}
		} else {
			flagIncident = false;
			flagCaller = true;
			flagBreadcrums = false;
			callerSelectedLocation(MappingIndicatorMarkerType.INCIDENT, true);
		}
	}
	/**
	 * Builds one command per marker type and sends it: CALLER and INCIDENT center the map,
	 * BREADCRUMBS draws the breadcrumb trail. Without caller parameters the caller point stays at
	 * latitude 0, longitude 0, and INCIDENT without a destination centers on that point.
	 */
	private void callerSelectedLocation(MappingIndicatorMarkerType type, boolean verifyBreadcrumbs) {
		// Cleaning must come before lastCentered is overwritten, because verifyAndCleanBreadcrumbs
		// decides from the previous type.
		if(verifyBreadcrumbs) verifyAndCleanBreadcrumbs();
		lastCentered = type;
		boolean showBreadcrumbs = false;
		String cmdShowLocation = null;
		Location locationCaller = new Location("");

		RapidSOSMappingParameters rapidSOSMappingParameters = this.rapidSOSMappingParameters;
		if(rapidSOSMappingParameters != null) {
			locationCaller.setLatitude(rapidSOSMappingParameters.getCoordinates().getLatitude());
			locationCaller.setLongitude(rapidSOSMappingParameters.getCoordinates().getLongitude());
		}

		int markerIconId;

		switch (type) {
			// Caller
			case CALLER:
				sendShowCallerLocationEvent();
				// Centering on the caller also passes the destination when there is one.
				cmdShowLocation = MapCommandsHelper.getGoToLocationCommand(locationCaller, true, (selectedLocation != null ? selectedLocation.first : null));
				markerIconId = R.drawable.ic_caller;
				break;
			// Incident
			case INCIDENT:
				cmdShowLocation = MapCommandsHelper.getGoToLocationCommand((selectedLocation != null ? selectedLocation.first : locationCaller), false, null);
				markerIconId = R.drawable.ic_iar;
				break;
			// BreadCrumbs
			case BREADCRUMBS:
				sendShowBreadCrumbsEvent();
				showBreadcrumbs = true;
				markerIconId = R.drawable.ic_breadcrumbs;
				break;
			// Only the three handled types are allowed; any other value throws
			// IllegalStateException.
			default:
				throw new IllegalStateException("Unexpected value: " + type);
		}

		if (showBreadcrumbs) {
			// The trail command needs caller and destination coordinates, the distance limit and
			// the breadcrumbs; it reads incidentExtraInformation, which the INCIDENT_EXTRA_INFO
			// path sets through updateData just before calling this.
			RapidSOSMappingParameterCoordinates lc = new RapidSOSMappingParameterCoordinates(locationCaller.getLatitude(), locationCaller.getLongitude());
			RapidSOSMappingParameterCoordinates li = null;

			if(selectedLocation != null) {
				li = new RapidSOSMappingParameterCoordinates(selectedLocation.first.getLatitude(), selectedLocation.first.getLongitude());
			}

			IncidentWithBreadcrumbs incidentBe = new IncidentWithBreadcrumbs(incidentId, subscriberId, lc, li, this.rapidSOSMappingParameters, this.incidentExtraInformation.getDistanceLimit(), this.breadcrumbs);
			cmdShowLocation = MapCommandsHelper.initIncidentBreadCrumbs(incidentBe);
		}

		binding.switchDestinationMarkerButton.setButtonIcon(ContextCompat.getDrawable(requireContext(), markerIconId));

		binding.webView.loadUrl(cmdShowLocation);
	}

	/**
	 * Asynchronous GET of the extra information for incidentId and subscriberId; the result
	 * reaches onServerRequestFinished, which refreshes the data and then draws breadcrumbs.
	 */
	private void getUpdatedExtraInfo() {
		Object[] parameters = new Object[]{incidentId, subscriberId};

		ServerCommunication extraInfoRequest = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.INCIDENT_EXTRA_INFO, parameters, null);
		extraInfoRequest.execute();
	}

	/**
	 * Rebuilt from scratch by each updateData call that gets non-null information.
	 */
	private List<LiteBreadcrumb> breadcrumbs;

	/**
	 * Builds the first page URL with or without the user's location, adds the authorization and
	 * version headers, and marks the map as loaded; the hydrant distance is 0 unless a destination
	 * is already selected.
	 */
	private void loadMap(boolean myLocation) {
		showLoading(true);

		int showHydrantsDistance = 0;
		if(selectedLocation != null) {
			showHydrantsDistance = SharedPreferencesManager.getShowHydrantsDistanceOption();
		}

		boolean isAppModalWidgetsOnDarkMode = getContext()!=null && DarkModeManager.isAppInDarkMode(getContext());

		String mapUrl;
		if(!myLocation) {
			// Without current location
			mapUrl = MapCommandsHelper.getInitialMapUrl(MapCommandsHelper.MapSource.Mapping, "subscriber_address",
				viewModel.getMappingZoom(),
				viewModel.getZoomInToDestination(),
				viewModel.getMapView().getValue(),
				viewModel.getInitialZoom(),
				showHydrantsDistance, displayRoute, isAppModalWidgetsOnDarkMode);
		}
		else {
			// With current location
			mapUrl = MapCommandsHelper.getInitialMapUrl(MapCommandsHelper.MapSource.Mapping, currentLocation,
				viewModel.getMappingZoom(),
				viewModel.getZoomInToDestination(),
				viewModel.getMapView().getValue(),
				viewModel.getInitialZoom(),
				showHydrantsDistance, displayRoute, isAppModalWidgetsOnDarkMode);
		}

		Map<String, String> headers = new HashMap<>();

		// requireContext would throw when detached, so the version header then uses a fixed
		// string.
		if(isAdded()) {
			headers.put("Authorization", "Token " + SharedPreferencesManager.getToken());
			headers.put("Version", Tools.getVersion(requireContext()));
		} else {
			headers.put("Authorization", "Token " + SharedPreferencesManager.getToken());
			headers.put("Version", "1.41.3");
		}

		Log.d("Mapping", "initial url = " + mapUrl);
		// The request to report the caller marker is sent before the page URL starts loading.
		binding.webView.loadUrl(MapCommandsHelper.getStartSendHrefForCaller());
		binding.webView.loadUrl(mapUrl, headers);

		mapLoaded = true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		// Clearing first keeps a second inflate from duplicating the menu items.
		menu.clear();
		inflater.inflate(R.menu.map, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.mapping_options) {
			showOptionsDialog();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
    public void onPause() {
        super.onPause();

        hideProgressDialog();
        Log.d("Map", "Pausing Map Fragment");

		// Location updates pause with the fragment and restart in onResume, only once permission
		// was granted and a manager exists.
		if(hasLocationPermission && userLocationManager != null) userLocationManager.stopLocationUpdates();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("Map", "Resuming Map Fragment");
		if(hasLocationPermission && userLocationManager != null) userLocationManager.startLocationUpdates();

        // Set by openHydrantsSection; the saved marker options are sent once when the user
        // returns, then the flag is cleared.
        if (refreshMap) {
            refreshMap = false;

            binding.webView.loadUrl(MapCommandsHelper.getShowMarkersCommandWithOptions(SharedPreferencesManager.getShowHydrantsOption(), SharedPreferencesManager.getShowMarkersOption(), SharedPreferencesManager.getShowGeofencesOption(), SharedPreferencesManager.getShowApparatusOption(), SharedPreferencesManager.getShowMembersOption(), SharedPreferencesManager.getShowLastNamesOption(), SharedPreferencesManager.getShowPersonOption(), SharedPreferencesManager.getShowHydrantsDistanceOption(), SharedPreferencesManager.getShowResidentialPlansOption(), SharedPreferencesManager.getShowResidentialPlansDistanceOption()));
        }

        // Registers this map with DataManager; onDestroyView clears the reference.
        dataManager.setMap(this);
    }

    @Override
	public void onAttach(@NonNull Context context)
	{
		super.onAttach(context);
		// Registered on attach and removed on detach, so tracking status changes arrive only while
		// attached.
		BroadcastMessageHelper.registerReceiver(requireContext(), broadcastReceiver, BroadcastMessageHelper.Action.TrackingStatusChange);

		if(context instanceof MainContainerActivity) {
			((MainContainerActivity)context).setActionBarTitle("Mapping");
		}
	}

	@Override
	public void onDetach()
	{
		super.onDetach();
		BroadcastMessageHelper.unregisterReceiver(requireContext(), broadcastReceiver);
	}

    @Override
    public void onDestroyView() {
		// Runs before super.onDestroyView while the binding is still usable: the registration is
		// cleared, all marker categories are hidden with zeros, breadcrumbs are cleaned, speech is
		// released and polling stops.
		dataManager.setMap(null);

		binding.webView.loadUrl(MapCommandsHelper.getShowMarkersCommandWithOptions(0, 0, 0, 0, 0, 0, 0, 0, 0, 0));

		// Clears the breadcrumbs if they were the last centered indicator.
		verifyAndCleanBreadcrumbs();

		Log.d("Map", "Destroying Map Fragment");

		if(tts != null) {
			tts.stop();
			tts.shutdown();
			tts = null;
		}
		trackingStateHandler.removeCallbacks(runnable);

		super.onDestroyView();
    }

    /* ************************************** Button's methods ************************************** */

    Map<String, String> listVoices = new HashMap<>();

	/**
	 * One button with three states: the first press creates the engine and plays once it is ready,
	 * a press while speaking stops, and later presses replay unless no default engine exists.
	 */
	private void speechMessage()
	{
		if (tts == null)
        {
			showLoading(true);
            tts = new TextToSpeech(getActivity(), status -> {
				// tts is nulled by onDestroyView, so the engine can finish initializing after its
				// owner has been released.
				if (tts == null)
                {
					showLoading(false);
					UIMessagesManager.showToast(getActivity(), "At this time, the IaR app doesn't have access to any voice from your device.");
				} else if (tts.getEngines().size() == 0) {
				} else if (status == TextToSpeech.SUCCESS) {
					tts.setOnUtteranceProgressListener(mUtteranceListener);
					showLoading(false);

					String lang;
					DataSource db = new DataSource(getActivity());
					AgencySettings agencySettings = db.getDBAgencySettings(dataManager.getIdLogin());

					lang = agencySettings.getVoiceLanguage();

					// Get the Voice list and add them to the List
					for (Voice voice : tts.getVoices()) {
						//Filter by English language
						if (voice.getName().contains("en-us")) {
							//Filter by no need to be connected to download
							if (!voice.isNetworkConnectionRequired()) {
								if (voice.getName().contains("en-us-x-iol-local")) {
									listVoices.put("Male", voice.getName());
								} else if (voice.getName().contains("en-us-x-tpf-local") || voice.getName().contains("en-us-x-sfg-local") ||
										   voice.getName().contains("en-us-x-iob-local") || voice.getName().contains("en-us-x-iom-local") ||
										   voice.getName().contains("en-us-x-tpd-local") || voice.getName().contains("en-us-x-iog-local") ||
										   voice.getName().contains("en-us-x-tpc-local")) {
									listVoices.put("Female", voice.getName());
								}
							}
						}
					}

					tts.setLanguage(Locale.US);
					String voiceName = "";
					// voiceName ends as the voice stored under the agency voice language key, when
					// that key exists.
					for (int i = 0; i < listVoices.size(); i++) {
						if(listVoices.containsKey(lang)) {
							voiceName = listVoices.get(lang);
						}
					}

					Voice voice = null;
					for(Voice item:tts.getVoices()){
						if(item.getName().contains(voiceName)) {
							voice = item;
							break;
						}
					}

					// Without a matching voice the engine keeps its default voice for Locale.US.
					if(voice != null) tts.setVoice(voice);

					play();
				}

				}, "com.google.android.tts"); // Add the TTS engine
		}else if (tts.isSpeaking()) {
			setSpeechButtonIcon(true);
			tts.stop();
        } else if (tts.getDefaultEngine() == null) {
			showLoading(false);
			UIMessagesManager.showToast(getActivity(), "At this time, the IaR app doesn't have access to any voice from your device.");
		} else {
			setSpeechButtonIcon(false);
			play();
		}
	}

	/**
	 * Opens the section only when a "showmaid" href supplied ids; the comma-separated ids are
	 * passed as they are.
	 */
	private void showMAID() {
		if (!arrayIdMaidStr.equals("")) {
			Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.MAID);
			intent.putExtra("maidarray", arrayIdMaidStr);

			startActivity(intent);
		}
	}

	String mostRecentUtteranceID;
	private void play()
	{
		// nextInt() may be negative, so this id ranges from -9999998 to 9999998.
		mostRecentUtteranceID = "" + new Random().nextInt() % 9999999;

		Bundle params = new Bundle();
		params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, mostRecentUtteranceID);

		float volume = 1.0f;

        // Specify the volume level
		params.putFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME, volume);

		// Speech plays on the alarm stream at full volume.
		params.putString(TextToSpeech.Engine.KEY_PARAM_STREAM, String.valueOf(AudioManager.STREAM_ALARM));

		String utteranceId = "IARSpeech";
		// This replaces the bundle's utterance id with "IARSpeech", while speak receives the
		// random id as its own argument.
		params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);

		// QUEUE_FLUSH drops anything queued or playing; after removeIncidentData the message is an
		// empty string.
		tts.speak(incidentMessage, TextToSpeech.QUEUE_FLUSH, params, mostRecentUtteranceID);
		setSpeechButtonIcon(false);
	}

	/**
	 * Progress callbacks arrive off the main thread, so onDone moves the icon change to the UI
	 * thread.
	 */
	private final UtteranceProgressListener mUtteranceListener = new UtteranceProgressListener() {
		@Override
		public void onDone(final String utteranceId) {
			getActivity().runOnUiThread(() -> setSpeechButtonIcon(true));
		}

		@SuppressWarnings("deprecation")
		@Override
		public void onError(final String utteranceId) {

		}

		@Override
		public void onStart(final String utteranceId) {

		}
	};

	/***
	 * @param preferred : 0 for google maps and 1 for Waze
	 */
	protected void navigate(int preferred) {
		// Coordinates are formatted with %f under Locale.US so the decimal separator is a dot; for
		// example 40.5, -3.25 gives "google.navigation:q=40.500000,-3.250000". When no app can
		// handle the intent, the user is offered the store page instead.
		if (selectedLocation == null) {
			ValidationIssue("Please enter a valid address.");
		} else {
			String uri;

			if (preferred == 0) {
				uri = String.format(Locale.US, "google.navigation:q=%f,%f", selectedLocation.first.getLatitude(), selectedLocation.first.getLongitude());
			} else
				uri = String.format(Locale.US, "waze://?ll=%f,%f&navigate=yes", selectedLocation.first.getLatitude(),
						selectedLocation.first.getLongitude());

			Intent launchMap = new Intent(Intent.ACTION_VIEW);
			launchMap.setData(Uri.parse(uri));

			Intent chooser = Intent.createChooser(launchMap, "Launch Map");

			if (canHandleIntent(launchMap)) {
				startActivity(chooser);
			} else {
				String message = preferred == 0 ? "Google Navigation is not installed on your phone, do you want to install it?" : "Waze is not installed on your phone, do you want to install it?";
				new AlertDialog.Builder(getActivity()).setTitle("").setMessage(message).setPositiveButton("Yes", (dialog, which) -> {
					String packageName = preferred == 0 ? "market://details?id=com.google.android.gms.maps" : "market://details?id=com.waze";
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(packageName)));
				}).setNegativeButton("No", null).show();
			}
		}
	}

	/**
	 * True when at least one activity accepts the intent with MATCH_DEFAULT_ONLY; navigate checks
	 * the intent itself, not the chooser.
	 */
	public boolean canHandleIntent(Intent intent) {
		PackageManager packageManager = getActivity().getPackageManager();
		List<ResolveInfo> resolved = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return resolved.size() > 0;
	}

	/**
	 * Registered at field initialization, since registerForActivityResult must be called before
	 * the fragment is created. "editMarkersButtonPressed" opens hydrants; "mapSettingsSaved"
	 * resends markers with the distance filters set to 0 without a destination, stops measuring,
	 * and applies the agency mapping settings.
	 */
	ActivityResultLauncher<Intent> optionsDialogResultLauncher = registerForActivityResult(
		new ActivityResultContracts.StartActivityForResult(),
		result -> {
			if (result.getResultCode() == Activity.RESULT_OK) {
				Intent data = result.getData();
				if (data != null) {
					if(data.getBooleanExtra("editMarkersButtonPressed", false)) {
						openHydrantsSection();
					} else if (data.getBooleanExtra("mapSettingsSaved", false)) {
						binding.webView.loadUrl(MapCommandsHelper.getShowMarkersCommandWithOptions(SharedPreferencesManager.getShowHydrantsOption(),
							SharedPreferencesManager.getShowMarkersOption(),
							SharedPreferencesManager.getShowGeofencesOption(),
							SharedPreferencesManager.getShowApparatusOption(),
							SharedPreferencesManager.getShowMembersOption(),
							SharedPreferencesManager.getShowLastNamesOption(),
							SharedPreferencesManager.getShowPersonOption(),
							selectedLocation != null ? SharedPreferencesManager.getShowHydrantsDistanceOption() : 0,
							SharedPreferencesManager.getShowResidentialPlansOption(),
							selectedLocation != null ? SharedPreferencesManager.getShowResidentialPlansDistanceOption() : 0));
						binding.webView.loadUrl(MapCommandsHelper.getMeasureDistanceCommand(false));

						AgencySettings agencySettings = new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin());
						binding.webView.loadUrl(MapCommandsHelper.getMappingSettingsCommand(agencySettings.isMappingShowFullRoute(), agencySettings.getMappingZoom(), agencySettings.isDisplayRoute()));
					}
				}
			}
		});

	private void showOptionsDialog() {
		// The options screen learns whether the user may manage hydrants or markers and whether a
		// destination is selected.
		Intent optionsDialogIntent = getOptionsDialogIntent(dataManager.isCanManageHydrants() || dataManager.isCanManageMarkers(), selectedLocation != null);
		optionsDialogResultLauncher.launch(optionsDialogIntent);
	}

	/**
	 * Sends the destination when there is one, otherwise the current location, which can be null.
	 */
	protected void openHydrantsSection() {
		// The markers are reloaded in onResume when the user comes back to the map.
		refreshMap = true;

		Intent search = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.HYDRANTS);
		Location sendLocation = selectedLocation != null && selectedLocation.first != null ? selectedLocation.first : currentLocation;
		search.putExtra("location", sendLocation);
		startActivity(search);
	}

	/**
	 * Called when the map has finished loading; searches for the pending address if there is one.
	 */
	public void onFinishedLoad() {
		showLoading(false);

		if (currentLocation == null) {
			binding.webView.loadUrl(MapCommandsHelper.getCallAgencyLocationCommand());
			binding.mapSearchBar.setSwitchButtonEnabled(true);
		} else if (navigateToAddress != null) {
			showDirectionsTo(navigateToAddress);
		} else {
			binding.mapSearchBar.setSwitchButtonEnabled(true);
		}
	}

	/**
	 * Send the petition to receive the Caller marker.
	 */
	public void sendPetitionToReceiveHrefCallerShown() {
		binding.webView.loadUrl(MapCommandsHelper.getStartSendHrefForCaller());
	}

	/**
	 * Enable the possibility to send the FireBase Analytics event that will indicate that the caller
	 * marker was shown on the map.
	 */
	public void enableFireBaseAnalyticsMobileAppCallerMarkerShownEventEvent() {
		viewModel.setCanSendMobileAppCallerMarkShownPerIncident(true);
	}

	/**
	 * After "loadedmap" the search runs at once with crossbounds true; before it, the address and
	 * a caller marker request are queued in the view model for checkPendingActions.
	 */
	public void showDirectionsTo(String address) {
		binding.mapSearchBar.setText(address);
		binding.mapSearchBar.clearFocus();
		if(viewModel.getReceivedHrefLoadedMap()) {
			// When the href "loadedmap" HAS BEEN already received.
			searchForAddress(address,true);
		} else {
			// When the href "loadedmap" HAS NOT BEEN yet received.
			viewModel.setPendingToShowDirectionsTo(true);
			viewModel.setPendingAddressToShow(address);
			// Request to receive the last location marker of caller.
			viewModel.setPendingToSendPetitionToReceiveHrefCallerShown(true);
		}
	}

	/**
	 * Set by a submitted search and consumed by the next coordinate search in searchForAddress.
	 */
	private boolean searchAction = false;
	/**
	 * The bar text becomes navigateToAddress and is searched with crossbounds false; an empty bar
	 * only warns and enables the switch button again.
	 */
	private void tryToSearch() {
		navigateToAddress = binding.mapSearchBar.getText();
		if (navigateToAddress != null && navigateToAddress.length() > 0) {
			searchForAddress(navigateToAddress, false);
		} else {
			ValidationIssue("Please enter a valid address.");
			binding.mapSearchBar.setSwitchButtonEnabled(true);
		}
	}

	private void destroyInfoWindow(){
		String cmdDestroyThreeWordsInfoWindow = MapCommandsHelper.destroyThreeWordsInfoWindow();
		Log.d("","destroyThreeWordsInfoWindow:// " + cmdDestroyThreeWordsInfoWindow);
		binding.webView.loadUrl(cmdDestroyThreeWordsInfoWindow);
	}

	/**
	 * Runs on the "clickoncurrentlocation" href: the words for the current location are requested
	 * (longitude first), then the map centers on the user, a share text goes to the clipboard and
	 * an info window shows the words and coordinates, for example "words </br> 40.500000,
	 * -3.250000".
	 */
	private void getDrawWhatThreeWordsInfoWindow(){
		if(currentLocation != null) {
			showLoading(true);
			What3WordsRequests.getWords(getActivity(), currentLocation.getLongitude(), currentLocation.getLatitude(), wword -> {
				getActivity().runOnUiThread(() -> {
							showLoading(false);
							String cmdShowLocation = MapCommandsHelper.getGoToLocationCommand(currentLocation, false, null);
							Log.d("", "currentLocation:// " + cmdShowLocation);
							binding.webView.loadUrl(cmdShowLocation);

							String threeWords;
							if (wword.getWords() != null) {
								threeWords = wword.getWords();
							} else {
								// Without words the fallback text is used both in the clipboard
								// text and in the info window.
								threeWords = "Invalid or non-existent 3 word address";
							}
							String nonFormattedThreeWords = String.format(Locale.US, "Here is a precise what3words address, made of 3 random words. Every 10ft square in the world has its own unique what3words address. \n \n ///%s \nhttps://w3w.co/%s", threeWords, threeWords);

							android.content.ClipboardManager clipboard = (android.content.ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
							ClipData clip = ClipData.newPlainText("simple text", nonFormattedThreeWords);
							clipboard.setPrimaryClip(clip);
							String infoWindowWhit3Words = String.format(Locale.US, "%s </br> %f, %f", threeWords, currentLocation.getLatitude(), currentLocation.getLongitude());
							String cmdDrawWhatThreeWordsInfoWindow = MapCommandsHelper.getDrawWhatThreeWordsInfoWindow(currentLocation, infoWindowWhit3Words);
							Log.d("", "getWhatThreeWords:// " + cmdDrawWhatThreeWordsInfoWindow);

							binding.webView.loadUrl(cmdDrawWhatThreeWordsInfoWindow);

							UIMessagesManager.showToast(requireContext().getApplicationContext(), "The what3words address was copied to the clipboard", UIMessagesManager.ToastDuration.SHORT, Gravity.CENTER,0,0);
						}
				);

				return null;
			});
		}
	}

	/**
	 * Shows a one-button "Warning" dialog; used for every validation and load error message on
	 * this screen.
	 */
	public void ValidationIssue(String msg) {
		new AlertDialog.Builder(getActivity()).setTitle("Warning").setMessage(msg).setNegativeButton("OK", null).show();
	}

	/**
	 * Null only enables the switch button again. Text that MapCommandsHelper reads as coordinates
	 * is sent directly as an address-data command; otherwise a geocode lookup runs when there is a
	 * fix, and without a fix the agency location is shown.
	 */
	public void searchForAddress(String address, boolean crossbounds) {
		if (address == null) {
			binding.mapSearchBar.setSwitchButtonEnabled(true);
			return;
		}
		Location l = MapCommandsHelper.getCoordinatesFromString(address);
		if (l != null) {
			// valid coordinates
			showProgressDialog();
			String cmdAddress = MapCommandsHelper.getAddressDataCommand(l, incidentId, verifiedAddressId, verifiedAddressStatus, verifiedAddressAddedBy, Long.parseLong(SharedPreferencesManager.getMemberId()), updatedOn);
			binding.webView.loadUrl(cmdAddress);
			// Building markers are cleared only for a search the user submitted, then the flag is
			// reset.
			if(searchAction) {
				callCleanHoneywellBuildingsCommand();
				searchAction = false;
			}

			if((verifiedAddressStatus == 1 || verifiedAddressStatus == 3) &&
			   !"".equals(longDirection) &&
			   binding.validateLocationButton.getVisibility() == View.VISIBLE) {
				binding.mapSearchBar.setText(longDirection);
			}

			binding.mapSearchBar.setSwitchButtonEnabled(true);
		} else if (currentLocation == null) {
			binding.webView.loadUrl(MapCommandsHelper.getCallAgencyLocationCommand());
			binding.mapSearchBar.setSwitchButtonEnabled(true);
		} else {
			getLocationFromAddress(address, crossbounds);
		}
	}

	/**
	 * Requests the locations matching the given address.
	 *
	 * @param data : Address to get coordinates for
	 */
	@SuppressWarnings("ConstantConditions")
	private void getLocationFromAddress(String data, boolean crossBound) {
		// The current location is the reference point for the geocode request, so without one the
		// method only enables the switch button again.
		if(isFragmentAttached()) {
			if (currentLocation == null) {
				binding.mapSearchBar.setSwitchButtonEnabled(true);
				return;
			}

			showLoading(true);
			binding.mapSearchBar.setSwitchButtonEnabled(true);

	GeocodeRequests.getLocationsFromAddress(requireContext(), data, currentLocation, this.incidentId, overrideBounds, response -> {
		showLoading(false);

		List<GeoLocation> addressResults = new ArrayList<>();
		if (response != null) {
			// A missing intoBounds counts as inside; with crossBound true and results out of
			// bounds, the list stays empty and setAddressResults reports "Incident Location not
			// found".
			boolean intoBounds = response.getIntoBounds() != null ? response.getIntoBounds() : true;

			if (!crossBound || intoBounds) {
				List<GeocodeResult> results = response.getResults();

				if (results != null) {
					for (GeocodeResult result : results) {
						GeometryLocation location = result.getLocation();

						// Results without geometry are skipped, so the list can be shorter than
						// the response.
						if (location != null) {
							GeoLocation coordinates = new GeoLocation(result.getFormattedAddress(), location.getLatitude(), location.getLongitude(), result.getPartialMatch());
							addressResults.add(coordinates);
						}
					}
				}
			}
		}

		setAddressResults(addressResults);
		return null;
	});
		}
	}

	/**
	 * One result is shown directly with the list hidden; two or more fill the list, show the first
	 * and let a tap show any other; zero clears the destination, reloads marker options, warns and
	 * recenters on the user.
	 */
	private void setAddressResults(List<GeoLocation> results) {
		if (results != null) {
			// With several results, the first one is shown and the user can pick another one from the list.
			if(results.size() == 1) {
				validationToShowIncidentLocation(results.get(0), false);
			} else {
				String[] addresses = new String[results.size()];

				for (int i = 0; i < results.size(); i++) {
					GeoLocation gl = results.get(i);
					addresses[i] = gl.getAddress();
				}

				if(isAdded()) {
					ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.addressresult_row, R.id.addressResultText, addresses);

					binding.addressResultsListView.setAdapter(adapter);
					if (results.size() > 0) {
						validationToShowIncidentLocation(results.get(0), true);
						// A tapped result skips the partial-match prompt that the first result
						// went through.
						binding.addressResultsListView.setOnItemClickListener((adapterView, view, i, l) -> showIncidentLocation(results.get(i), false, false));
					} else {
						selectedLocation = null;
						reloadMappingOptions();
						new AlertDialog.Builder(getActivity()).setMessage("Incident Location not found").setNegativeButton("OK", null).show();
						String cmdCenterLocation = MapCommandsHelper.getCenterLocationCommand(currentLocation.getLatitude(), currentLocation.getLongitude(), true, incidentId,
								Long.valueOf(SharedPreferencesManager.getMemberId()), rapidSOSMappingParameters);
						binding.webView.loadUrl(cmdCenterLocation);
					}
				}
			}
		}
	}

	/**
	 * A partial match asks first: "Don't map it" stores the location as destination and only
	 * centers on it, with no directions; "Map it" continues to showIncidentLocation.
	 */
	private void validationToShowIncidentLocation(final GeoLocation l, boolean showResults) {
		setAddressResultsVisible(showResults);
		if (l.isPartialMatch()) {
			new AlertDialog.Builder(getActivity())
				.setMessage("Only a partial address match was found")
				.setNegativeButton("Don't map it", (dialogInterface, i) -> {
					selectedLocation = new Pair<GeoLocation, Boolean>(l, false);
					String cmdCenterLocation = MapCommandsHelper.getCenterLocationCommand(l.getLatitude(), l.getLongitude(), false, incidentId,
						Long.valueOf(SharedPreferencesManager.getMemberId()), rapidSOSMappingParameters);
					binding.webView.loadUrl(cmdCenterLocation);
				})
				.setPositiveButton("Map it", (dialogInterface, i) -> showIncidentLocation(l, false, showResults)).show();
		} else
			showIncidentLocation(l, false, showResults);
	}

	/**
	 * Stores the destination, centers on it, clears building markers on every call after the
	 * first, updates the search text outside three-word mode, requests directions when there is a
	 * fix and reapplies the marker options so distance filters use the new destination.
	 */
	private void showIncidentLocation(final GeoLocation le, boolean fromCurrentLocation, boolean showResults) {
        selectedLocation = new Pair<GeoLocation, Boolean>(le, fromCurrentLocation);

        // Log + Center
        Log.i("Map", String.format("selected %f, %f", le.getLatitude(), le.getLongitude()));
        String cmdCenterLocation = MapCommandsHelper.getCenterLocationCommand(le.getLatitude(), le.getLongitude(), false, incidentId,
			Long.valueOf(SharedPreferencesManager.getMemberId()), rapidSOSMappingParameters);
        // Clean Honeywell Marker on other locations
		if(wasPreviousIncidentOrSearch){
			callCleanHoneywellBuildingsCommand();
		} else {
			wasPreviousIncidentOrSearch = true;
		}
		binding.webView.loadUrl(cmdCenterLocation);

        if (le.getAddress() != null && !le.getAddress().isEmpty() && !flag3words) {
            binding.mapSearchBar.setText(le.getAddress());
        }

        binding.mapSearchBar.setSwitchButtonEnabled(true);

        if (currentLocation != null) {
            // For example, an address search with the route shown gives useAddress false and sends
            // the address string; a hidden route or a location-based destination sends the
            // location object instead.
            boolean useAddress = fromCurrentLocation || !displayRoute;
			String cmdDirections = MapCommandsHelper.getDirectionsCommand(currentLocation, !useAddress ? le.getAddress() : le, useAddress, rapidSOSMappingParameters);
            binding.webView.loadUrl(cmdDirections);

			setAddressResultsVisible(showResults);
        }

		reloadMappingOptions();
    }

	/**
	 * The cancel button stays while either result list is visible and is hidden only when both are
	 * gone.
	 */
	private void setAddressResultsVisible(boolean visible) {
    	binding.addressResultsListView.setVisibility(visible ? View.VISIBLE : View.GONE);

		if(visible) {
			binding.mapSearchBar.showCancelButton();
		} else if(binding.w3wSuggestionsRecyclerView.getVisibility() != View.VISIBLE) {
			binding.mapSearchBar.hideCancelButton();
		}
	}

	private void setW3WListVisible(boolean visible) {
		binding.w3wSuggestionsRecyclerView.setVisibility(visible ? View.VISIBLE : View.GONE);

		if(visible) {
			binding.mapSearchBar.showCancelButton();
		} else if(binding.addressResultsListView.getVisibility() != View.VISIBLE) {
			binding.mapSearchBar.hideCancelButton();
		}
	}

	/* ************************************** Setters and Getters ************************************** */
	public void setCurrentLocation(Location myLocation) {
		currentLocation = myLocation;
		if (navigateToAddress != null) {
			showDirectionsTo(navigateToAddress);
		}
	}

	/**
	 * Tablets delegate to the dashboard listener, which must be set; phones use the progress
	 * dialog.
	 */
	private void showLoading(boolean visible) {
        if(isTablet) {
            listener.showOrHideLoading(visible);
        } else if(visible) {
            showProgressDialog();
        } else {
            hideProgressDialog();
        }
    }

	public void setListener(TabletDashboard fragment) {
		listener = fragment;
	}

	public void setOverrideBounds(boolean overrideBounds) {
		this.overrideBounds = overrideBounds;
	}

	/**
	 * Replaces the incident fields without waiting for the server. A null eip keeps the previous
	 * extra information and caller parameters because updateData ignores null, and the validate
	 * button here depends only on the permission.
	 */
	public void setIncidentData(long incidentId, String incidentMessage, long verifiedAddressId, long verifiedAddressStatus, String updatedOn, String verifiedAddressAddedBy, String longDirection, IncidentExtraInformation eip) {
		this.incidentId = incidentId;
		this.incidentMessage = incidentMessage;
		this.verifiedAddressId = verifiedAddressId;
		this.verifiedAddressStatus = verifiedAddressStatus;
		this.updatedOn = updatedOn;
		this.verifiedAddressAddedBy = verifiedAddressAddedBy;
		this.longDirection = longDirection;
		this.incidentExtraInformation = eip;

		destroyInfoWindow();

		if(flag3words) binding.mapSearchBar.setCurrentSearchType(MapSearchBar.SearchType.Address);
		binding.mapSearchBar.setSwitchButtonEnabled(false);

		updateData(eip);

		binding.validateLocationButton.setVisibility((dataManager.permittedToVerifyIncidentAddresses() ? View.VISIBLE : View.GONE));
		setButtonDestinationVisibility();
	}

	/**
	 * Recentering on the incident runs first, while the caller parameters still exist, since
	 * callerSelectedLocation reads them; the extra information and breadcrumbs are left unchanged,
	 * and the page stops reporting caller hrefs.
	 */
	public void removeIncidentData() {
		if(this.rapidSOSMappingParameters != null) callerSelectedLocation(MappingIndicatorMarkerType.INCIDENT, true);
		incidentId = 0;
		incidentMessage = "";
		verifiedAddressId = 0;
		verifiedAddressStatus = 0;
		updatedOn = "";
		verifiedAddressAddedBy = "";
		longDirection = "";
		this.rapidSOSMappingParameters = null;
		this.selectedLocation = null;

		binding.validateLocationButton.setVisibility(View.GONE);
		binding.webView.loadUrl(MapCommandsHelper.getStopSendHrefForCaller());

		setButtonDestinationVisibility();
	}

	/**
	 * Shown only with caller parameters and while street view is off.
	 */
	private void setButtonDestinationVisibility() {
		binding.switchDestinationMarkerButton.setVisibility(rapidSOSMappingParameters != null && !isStreetViewActive ? View.VISIBLE : View.GONE);
	}

	/**
	 * Asynchronous: the page answers with a "viewPort=" alert that reaches setViewPort.
	 */
	public void getViewPort() {
		binding.webView.loadUrl(MapCommandsHelper.getViewPortCommand());
	}

	public void setMapViewPortListener(MapViewPortListener listener) {
		this.mapViewPortListener = listener;
	}

	/**
	 * Without a registered listener the view port text is dropped.
	 */
	public void setViewPort(String viewPort) {
		if (mapViewPortListener != null)
			mapViewPortListener.viewPortRetrieved(viewPort, new Point(binding.webView.getWidth(), binding.webView.getHeight()));
	}

	/* ************************************** END ************************************** */
	/**
	 * Checks if there are any pending actions to be done after finish loading map
	 */
	private void checkPendingActions() {
		if(viewModel.isPendingToSendPetitionToReceiveHrefCallerShown()) {
			// The map has not been loaded yet, the request for receiving the last marker for Caller has
			// been delayed until the map is loaded.
			// Make the delayed request.
			sendPetitionToReceiveHrefCallerShown();
			viewModel.setPendingToSendPetitionToReceiveHrefCallerShown(false);
		}

		if(viewModel.isPendingToShowDirectionsTo()) {
			// The directions requested before the map was loaded are shown now.
			showDirectionsTo(viewModel.getPendingAddressToShow());
			viewModel.setPendingToShowDirectionsTo(false);
		}
	}

	private boolean hasLocationPermission;

	// state of the street view feature
	private boolean isStreetViewActive;

	private boolean displayRoute = true;

	/**
	 * Guards against opening a second modal screen from repeated hrefs; reset only in
	 * onActivityResult with OPEN_MODAL_SCREEN_REQUEST_CODE.
	 */
	private boolean modalScreenOpen;
	private boolean isMapFullScreen;

	/**
	 * False only until the first showIncidentLocation call, which skips clearing building markers
	 * once.
	 */
	private boolean wasPreviousIncidentOrSearch = false;

	/**
	 * Comma-separated ids from the last "showmaid" href, or empty when none.
	 */
	private String arrayIdMaidStr = "";


	/* ****************************************** WebView methods ****************************************** */

	private boolean overrideUrl(String href) {
		String lower = href.toLowerCase(Locale.US);

		if (lower.startsWith("loadedmap")) {
			// The page is ready: its variables, tracking state and points-of-interest setting are
			// initialized, then the pending actions run, and onFinishedLoad runs if onPageFinished
			// has not already done so.
			viewModel.setReceivedHrefLoadedMap(true);

			binding.webView.loadUrl(MapCommandsHelper.getInitVariablesCommand());
			binding.webView.loadUrl(MapCommandsHelper.getTrackingEnabledDisabledCommand(isTrackingOn));
			boolean isAppModalWidgetsOnDarkMode = getContext()!=null && DarkModeManager.isAppInDarkMode(getContext());
			binding.webView.loadUrl(MapCommandsHelper.getPointOfInterestCommand(isAppModalWidgetsOnDarkMode,viewModel.getPoiEnabled()));

			checkPendingActions();

			if (forceLoadOnlyOnce) {
				onFinishedLoad();
				forceLoadOnlyOnce = false;
			}
			return true;
		} else if (lower.startsWith("startloadinghydrants")) {
			showProgressDialog();
			return true;
		} else if (lower.startsWith("endloadinghydrants")) {
			hideProgressDialog();
			return true;
		} else if (lower.startsWith("error")) {
			if (getActivity() != null) {
				UIMessagesManager.showToast(getActivity(), href);
			}
			return true;
		} else if (lower.startsWith("tracking")) {
			int tracking = Integer.valueOf(lower.charAt(lower.length() - 1) + "");

			// This reads as (tracking == 1) != isTracking, so the icon is repainted only when the
			// state changes.
			if (tracking == 1 != isTracking) {
				isTracking = tracking == 1;
				binding.myLocationButton.setButtonIconColor(ContextCompat.getColor(requireContext(), isTracking ?R.color.blue:R.color.map_button_text_and_icon_color));
			}
			return true;
		} else if (lower.startsWith("callerlocationshown") && isFragmentAttached() && viewModel.getCanSendMobileAppCallerMarkShownPerIncident()) {
			// Send the event to FireBase Analytics CallerMarker shown on map
			FireBaseAnalyticsSender.trackMobileAppCallerMarkerShown(
				requireContext(),
				FireBaseAnalyticsParameterValidator.getUserType(),
				FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation));

			// Sent or not, the event will be sent just one time per incident.
			binding.webView.loadUrl(MapCommandsHelper.getStopSendHrefForCaller());
			viewModel.setCanSendMobileAppCallerMarkShownPerIncident(false);
		} else if (lower.startsWith("driveto")) {
			hideProgressDialog();

			String[] coords = lower.replace("driveto://", "").split("_");
			GeoLocation l = new GeoLocation("", Double.valueOf(coords[0]), Double.valueOf(coords[1]));
			showIncidentLocation(l, true, false);

			return true;
		} else if (lower.contains("https://esmc") || lower.contains("/azurestoragefiles/")) {
			Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.FILE_VIEWER);
			intent.putExtra("fileUrl", href);
			intent.putExtra("wideScreen", true);
			startActivity(intent);

			return true;
		} else if (lower.startsWith("finishvalidatedirectionnomarkerchange")) {
			String value = lower.replace("finishvalidatedirectionnomarkerchange://", "");
			// Only value "1" requests the incident again; the response then skips moving the map
			// because verifiedAddressChangeMarket is set.
			if (value.equals("1")) {
				verifiedAddressChangeMarket = true; // Verify if the incident message call belongs to a 'Autocorrect verification' or another kind of call to the method.
				Object[] parameters = new Object[]{incidentId, new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin()).getInfDisplay(),};
				ServerCommunication request = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.INCIDENT_MESSAGES, parameters, null);
				request.execute();
			}
			return true;
		} else if (lower.startsWith("finishvalidatedirection")) {
			String value = lower.replace("finishvalidatedirection://", "");
			// Values "0" and "1" reload the incident messages, whose response then calls
			// showDirectionsTo on phones.
			if (value.equals("0") || value.equals("1")) {
				Object[] parameters = new Object[]{incidentId, new DataSource(getActivity()).getDBAgencySettings(dataManager.getIdLogin()).getInfDisplay(),};
				ServerCommunication request = new ServerCommunication(getActivity(), this, HttpType.Get, ServerMethod.INCIDENT_MESSAGES, parameters, null);
				request.execute();
			}
			return true;
		} else if (lower.startsWith("startvalidatedirectionmembersuccess")) {
			return true;
		} else if (lower.startsWith("addressverification")) {
			String value = lower.replace("addressverification://", "");
			if (value.equals("2")) {
				new AlertDialog.Builder(getActivity()).setMessage("You only have 60 seconds to validate destination").setPositiveButton("Ok", null).setCancelable(false).show();
			} else if (value.equals("3") || value.equals("4")) {
				new AlertDialog.Builder(getActivity()).setMessage("The Incident cannot be verified.").setPositiveButton("Ok", null).setCancelable(false).show();
			} else if (lower.contains("0_")) {
				value = lower.replace("addressverification://0_", "");
				new AlertDialog.Builder(getActivity()).setMessage("The Incident is being verified. Please wait " + value + " seconds").setPositiveButton("Ok", null).setCancelable(false).show();
			}
			return true;
		} else if (lower.startsWith("isoneclick")) {
			// A single tap on the map hides or shows the button row and flips the validate button
			// as well.
			if (binding.buttonsLayout.getVisibility() == View.GONE) {
				binding.buttonsLayout.setVisibility(View.VISIBLE);
			} else {
				binding.buttonsLayout.setVisibility(View.GONE);
			}
			changeVisibilityOfValidateLocationButton();

			return true;
		} else if (lower.startsWith("isdoubleclick")) {
			return true;
		} else if (lower.startsWith("clickoncurrentlocation")) {
			getDrawWhatThreeWordsInfoWindow();
			return true;
		} else if (lower.startsWith("showmaid")) {
			String value = lower.replace("showmaid://", "");
			String[] ids = value.split(",");
			if (ids.length > 0 && !ids[0].equals("")) {
				binding.maidButton.setVisibility(View.VISIBLE);
				arrayIdMaidStr = value;
			} else {
				binding.maidButton.setVisibility(View.GONE);
				arrayIdMaidStr = "";
			}
			return true;
		} else if (lower.contains("residentialplanid")) {
			String value = lower.replace("residentialplanid://", "");
			// The literal "null" plan id opens nothing.
			if (!value.equalsIgnoreCase("null")) {
				Intent intent = Tools.createBaseSectionActivityIntent(getActivity(), SectionFragmentType.RESIDENTIAL_DETAIL);
				intent.putExtra("id", value);
				startActivity(intent);
			}
			return true;
		} else if (lower.contains("loadrapidsosdata")) {
			if(!modalScreenOpen) {
				modalScreenOpen = true;

				Bundle bundle = new Bundle();
				bundle.putLong("incidentId", this.incidentId);
				sendOpenRSOSExtraInfoFireBaseEvent();
				Intent intent = BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.INCIDENT_ADDITIONAL_INFORMATION, bundle);
				intent.putExtra("rsosCallerApplication", rsosCallerApplication);
				intent.putExtra("openFromMap", true);
				startActivityForResult(intent, OPEN_MODAL_SCREEN_REQUEST_CODE);
			}
			return true;
		} else if (lower.contains("loadincidentdata")) {
			// Incident detail opens only on phones with an incident, and never over another modal
			// screen.
			if(incidentId > 0 && !isTablet && !modalScreenOpen) {
				modalScreenOpen = true;
				Bundle bundle = new Bundle();
				bundle.putLong("messageid", incidentId);
				bundle.putBoolean("fromMap", true);
				startActivityForResult(BaseSectionActivity.createIntent(requireContext(), SectionFragmentType.INCIDENT_DETAIL, bundle), OPEN_MODAL_SCREEN_REQUEST_CODE);

			}
			return true;
		} else if (lower.contains("iamresponding") || lower.contains("iartest")) {
			// Returned false so that shouldOverrideUrlLoading lets the WebView load these URLs
			// itself.
			return false;
		}

		return true;
	}

	private void sendShowCallerLocationEvent() {
		// Send the event to FireBase Analytics that will notify that the map was
		// centered on caller point.
		FireBaseAnalyticsSender.trackCenterCallerLocation(
			requireContext(),
			FireBaseAnalyticsParameterValidator.getUserType(),
			FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation));
	}

	private void sendShowBreadCrumbsEvent() {
		// Send the event to FireBase Analytics that will notify that the breadcrumbs will be shown.
		FireBaseAnalyticsSender.trackShowBreadCrumbs(
			requireContext(),
			FireBaseAnalyticsParameterValidator.getUserType(),
			FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation));
	}

	/**
	 * Toggles only when the user may verify addresses and an incident is open; otherwise the
	 * button is left as it is.
	 */
	private void changeVisibilityOfValidateLocationButton() {
		if (dataManager.permittedToVerifyIncidentAddresses() && incidentId > 0) {
			if (binding.validateLocationButton.getVisibility() == View.VISIBLE) {
				binding.validateLocationButton.setVisibility(View.GONE);
			} else {
				binding.validateLocationButton.setVisibility(View.VISIBLE);
			}
		}
	}

	private void sendOpenRSOSExtraInfoFireBaseEvent() {
		// Send the event to FireBase Analytics that will notify that the RapidSOS Extra Information window will be shown
		FireBaseAnalyticsSender.trackRapidSOSExtraInformationClick(
			requireContext(),
			FireBaseAnalyticsParameterValidator.getUserType(),
			FireBaseAnalyticsParameterValidator.getIncidentApplicationType(incidentExtraInformation),
			true);
	}

	/**
	 * Get the default response code that the user has in profile
	 * @return the default response code
	 */
	private ResponseCode getDefaultRespondNow() {
		String defaultRespondNowValue = dataManager.getDefaultRespondNow();
		List<ResponseCode> responseCodes = dataManager.getResponseCodes();

		for (ResponseCode code : responseCodes) {
			if (code.getId() == Long.parseLong(defaultRespondNowValue)){
				return code;
			}
		}
		return null;
	}

	/* ************************************** END ************************************** */

	/**
	 * Refreshes the mapping markers with the saved mapping options.
	 */
	private void reloadMappingOptions() {
		int hydrantsOption = SharedPreferencesManager.getShowHydrantsOption();
		int hydrantsDistanceOption = SharedPreferencesManager.getShowHydrantsDistanceOption();
		int markersOption = SharedPreferencesManager.getShowMarkersOption();
		int apparatusOption = SharedPreferencesManager.getShowApparatusOption();
		int membersOption = SharedPreferencesManager.getShowMembersOption();
		int names = SharedPreferencesManager.getShowLastNamesOption();
		int personal = SharedPreferencesManager.getShowPersonOption();
		int geofences = SharedPreferencesManager.getShowGeofencesOption();
		int residentialPlansOption = SharedPreferencesManager.getShowResidentialPlansOption();
		int residentialPlansDistanceOption = SharedPreferencesManager.getShowResidentialPlansDistanceOption();

		// The distance filters need a destination as their center, so both fall back to 0 without
		// one.
		if(selectedLocation == null) {
			// Don't show any markers of hydrants inside a determined distance from the selected location
			// because there is not a selected location.
			hydrantsDistanceOption = 0;
			residentialPlansDistanceOption = 0;
		}

		binding.webView.loadUrl(MapCommandsHelper.getShowMarkersCommandWithOptions(hydrantsOption, markersOption, geofences, apparatusOption, membersOption, names, personal, hydrantsDistanceOption, residentialPlansOption, residentialPlansDistanceOption));
	}

	/**
	 * Failed responses are ignored apart from hiding the progress dialog. An incident message
	 * replaces all incident fields and the caller data, then moves the map only on phones when not
	 * after a no-marker-change validation; extra information refreshes the data and draws
	 * breadcrumbs.
	 */
	@Override
	public void onServerRequestFinished(ServerResponse response) {
        hideProgressDialog();

		if (response.isSuccessful()) {
			if(response.getMethod() == ServerMethod.INCIDENT_MESSAGES) {
				IncidentMessage message = Tools.getObjectFromJson(response.getResponseString(), IncidentMessage.class);
				dataIncidentString = response.getResponseString();
				navigateToAddress = message.getAddress();
				overrideBounds = message.isOverrideBounds();
				incidentId = message.getId();
				incidentMessage = message.getBody();
				verifiedAddressId = message.getVerifiedAddressId();
				verifiedAddressStatus = message.getVerifiedAddressStatus();
				verifiedAddressAddedBy = message.getVerifiedAddressAddedBy();
				updatedOn = message.getUpdatedOn();
				longDirection = message.getLongDirection();
				updateData(message.getIncidentExtraInformation());
				setButtonDestinationVisibility();

				// The empty statement makes tablets and no-marker-change validations skip
				// showDirectionsTo.
				if (verifiedAddressChangeMarket || isTablet)
					;
				else showDirectionsTo(navigateToAddress);

				// Sending the data of the incident requested.
				if (isTablet) {
					Intent intent = new Intent("custom-event-name");
					intent.putExtra("dataIncidentString", dataIncidentString);
					dataIncidentString = null;
					LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
				}

				verifiedAddressChangeMarket = false;
			} else if(response.getMethod() == ServerMethod.INCIDENT_EXTRA_INFO) {
				updateData(Tools.getObjectFromJson(response.getResponseString(), IncidentExtraInformation.class));
				callerSelectedLocation(MappingIndicatorMarkerType.BREADCRUMBS, true);
			}
		}
	}

	/**
	 * A null argument changes nothing. Otherwise the caller parameters and subscriber id are
	 * replaced and breadcrumbs are rebuilt: with no pings, the caller position becomes the single
	 * breadcrumb when both coordinates exist, and otherwise the list stays empty.
	 */
	private void updateData(IncidentExtraInformation eip) {
		if(eip != null) {
			this.incidentExtraInformation = eip;
			this.rapidSOSMappingParameters = incidentExtraInformation.getRapidSOSMappingParameters();
			this.subscriberId = incidentExtraInformation.getSubscriberId();
			this.breadcrumbs = new ArrayList<>();
			List<Breadcrumb> cs = eip.getBreadcrumbs();
			if(cs == null || cs.size() == 0) {
				Double lat = eip.getLatitude();
				Double lon = eip.getLongitude();

				if (lat != null && lon != null) { // if there are not breadcrumbs, add caller as a breadcrumb
					LiteBreadcrumb b = new LiteBreadcrumb(lat.toString(), lon.toString(), eip.getLocationTime(), eip.getUncertaintyRadius());
					breadcrumbs.add(b);
				}
			} else {
				// there are breadcrumbs from pings
				for(Breadcrumb breadcrumb : cs) {
					breadcrumbs.add(breadcrumb.toLiteBreadcrumb());
				}
			}
		}
	}

	/**
	 * Only fixes with accuracy of 50 m or better count; a fix of 65 m is ignored. The first
	 * accepted fix loads the page and later ones move the current-location marker.
	 */
	private void handleNewLocation(Location myLocation) {
		if(myLocation.getAccuracy() <= 50) {
			currentLocation = myLocation;
			if(!mapLoaded) {
				loadMap(true);
			} else {
				String cmdUpdateMarker = MapCommandsHelper.getUpdateMarkerCommand(currentLocation, "currentLocation");
				binding.webView.loadUrl(cmdUpdateMarker);
			}
		}
	}

	/**
	 * If the user cancels the first dialog, a second one asks again; both open the app settings
	 * screen.
	 */
	private void showSettingsDialog() {
		if(isAdded()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Location permissions");
			builder.setMessage(
				"IaR mapping needs location permission to work properly. " + "You can grant it in app settings.");
			builder.setPositiveButton("GO TO SETTINGS", (dialog, which) -> {
				dialog.cancel();
				openSettings();
			});
			builder.setNegativeButton("Cancel", (dialog, which) -> {
				AlertDialog.Builder builder1 = new AlertDialog.Builder(getActivity());
				builder1.setTitle("Permission required   \n").setMessage(
						"This app has not been granted the " + "\"Location\" permission yet to work properly. Please enable it.")
					.setPositiveButton("GO TO SETTINGS", (dialog1, which1) -> {
						dialog1.cancel();
						openSettings();
					}).setNegativeButton("Cancel", null);
				builder1.create().show();
			});
			builder.show();
		}
	}

	// Request code used when navigating to app settings
	private static final int MAP_PERMISSION_RESULT = 101;

	private void openSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
		intent.setData(uri);
		startActivityForResult(intent, MAP_PERMISSION_RESULT);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == MAP_PERMISSION_RESULT) {
			Dexter.withActivity(getActivity())
				.withPermission(Manifest.permission.ACCESS_FINE_LOCATION)
				.withListener(new PermissionListener() {
					@Override
					public void onPermissionGranted(PermissionGrantedResponse response) {
						// Permission was granted by the user.
						hasLocationPermission = true;

						if (isAdded()) {
							userLocationManager = new UserLocationManager(requireContext(), location -> {
								handleNewLocation(location);
								return null;
							});

							if (!SharedPreferencesManager.getMapInfo()) {
								SharedPreferencesManager.saveMapInfo(true);
							}

							UIMessagesManager.showToast(getActivity(), "\"Location\" permission has been " + "granted.", UIMessagesManager.ToastDuration.LONG);
						}
					}

					@Override
					public void onPermissionDenied(PermissionDeniedResponse response) {
						hasLocationPermission = false;
						// Show a message to inform the user about this problem and re-ask
						showSettingsDialog();
					}

					@Override
					public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
						token.continuePermissionRequest();
					}
				}).check();
			if(!isTablet) {
				MapFragment m = new MapFragment();
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, m).commit();
			}
		} else if(requestCode == OPEN_MODAL_SCREEN_REQUEST_CODE) {
			// Clears the guard so the next "loadrapidsosdata" or "loadincidentdata" href can open
			// a screen.
			modalScreenOpen = false;
		}
	}

	/**
	 * Null until permission is granted; onPause and onResume check it before stopping or starting
	 * updates.
	 */
	private UserLocationManager userLocationManager;
	/**
	 * Set from the extra information argument in onCreate and passed to the additional information
	 * screen.
	 */
	private String rsosCallerApplication = null;

	/**
	 * Public so callers can clear the building markers, as validation and searches do here.
	 */
	public void callCleanHoneywellBuildingsCommand(){
		String cmdCleanHoneywellBuildings = MapCommandsHelper.getCleanHoneywellBuildingsCommand();
		binding.webView.loadUrl(cmdCleanHoneywellBuildings);
	}
}

/*
 * Keeps one process-wide DataManager that holds the selected login id, the agency name and an
 * AgencyCacheData snapshot, and most public getters and setters just pass through to that
 * snapshot. The snapshot is loaded from the local DataSource, either blocking or with a callback,
 * or rebuilt from a server member device profile when the stored last-update date is older than a
 * given date; updatingDataFromServer stops a second refresh from starting while one is pending.
 * The same object runs GPS tracking: a location permission check, a server request for tracking
 * parameters, then starting and binding TrackingService, with trackingServiceIntent marking a
 * running service until stopGPSTrakingService clears it. Static helpers fetch subscriber features,
 * subscriber data and digital alert types into the DataSource, and show a password-changed dialog
 * that can stop tracking and send the user back to the agency list.
 */
package com.eldarel.manager;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.eldarel.activities.ListAgenciesActivity;
import com.eldarel.beans.AgencyCacheData;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.ChatSettings;
import com.eldarel.beans.FlowRate;
import com.eldarel.beans.IncidentTrackingInformation;
import com.eldarel.beans.MarkerType;
import com.eldarel.beans.MemberDeviceProfile;
import com.eldarel.beans.MemberStation;
import com.eldarel.beans.MembershipCategory;
import com.eldarel.beans.MembershipStatus;
import com.eldarel.beans.MutualAidAgenciesResponse;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.PagerGroup;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ServerResponse;
import com.eldarel.beans.SubscriberData;
import com.eldarel.beans.SubscriberFeaturesData;
import com.eldarel.beans.TelephoneKey;
import com.eldarel.beans.Tools;
import com.eldarel.beans.TrackingParameters;
import com.eldarel.beans.WaterSourceType;
import com.eldarel.database.DataSource;
import com.eldarel.enums.HttpType;
import com.eldarel.enums.ServerMethod;
import com.eldarel.fragments.LoginDialog;
import com.eldarel.fragments.MemberTrackingParameters;
import com.eldarel.ir.R;
import com.eldarel.listeners.ServerResponseListener;
import com.eldarel.map.MapFragment;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;
import com.eldarel.requests.DigitalAlertRequests;
import com.eldarel.requests.MemberDeviceProfileRequests;
import com.eldarel.requests.SubscriberRequests;
import com.eldarel.requests.TrackingRequests;
import com.eldarel.services.ServiceBinder;
import com.eldarel.services.TrackingService;
import com.eldarel.ui.AppAlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Acts as a ServerResponseListener, but of all responses it only logs a successful DELETE on
 * MEMBER_TRACKING and takes no other action.
 */
public class DataManager implements ServerResponseListener {
	//singleton part
	private static final DataManager instance=new DataManager(); 
	private DataManager(){}; 
	/**
	 * Reloads only when no login is selected yet (idLogin of 0 or less) and a positive loginId is
	 * given; otherwise the current snapshot is kept even if loginId differs. The load blocks until
	 * the DataSource returns the cache for that id.
	 */
	public void reInitDataManagerIfNeeded(Context context, int loginId){
		if(getIdLogin() <= 0 && loginId > 0){
			idLogin = loginId;
			readCacheDataFromDBSync(context);
		}
	}

	/**
	 * Invokes onCompleteCallback exactly once on either path, after the asynchronous DB read
	 * finishes or at once when no reload is needed. It is invoked without a null check here, so
	 * callers must pass a non-null callback.
	 */
	public void reInitDataManagerIfNeeded(Context context, int loginId, Function0<Unit> onCompleteCallback){
		if(getIdLogin() <= 0 && loginId > 0){
			idLogin = loginId;
			readCacheDataFromDB(context, () -> {
				onCompleteCallback.invoke();
				return null;
			});
		}else {
			onCompleteCallback.invoke();
		}
	}

	/**
	 * A null agencyShortName keeps the previous agency name.
	 */
	public void setSelectedAgencyData(int loginId, String memberId, String subscriberId, String token, int userType, String agencyShortName){
		// Only the id changes here; agencyCacheData still holds the previous login's data until
		// readCacheDataFromDB, readCacheDataFromDBSync or setMemberDeviceProfile replaces it.
		idLogin = loginId;
		if(agencyShortName != null)
			agencyName = agencyShortName;
		// Member id, subscriber id, token and user type are stored through
		// SharedPreferencesManager rather than kept in fields; startTrackingService later reads
		// the member id back from there.
		SharedPreferencesManager.saveUserInfo(memberId, subscriberId, token, userType);
	}

	//---------------------
	public boolean isAllowToGetHoneywell() {
		// Like the other delegating accessors, this reads whichever AgencyCacheData was assigned
		// last, so its value changes as soon as a DB read or profile refresh swaps the snapshot.
		return agencyCacheData.getAllowToGetHoneywell();
	}
	public boolean isAllowToGetRsosBuilding() {
		return agencyCacheData.getAllowToGetRsosBuilding();
	}

	private String agencyName;
	/**
	 * An untyped value that callers set and read; nothing in this class inspects it.
	 */
	private Object necessaryInfo; 

	public static DataManager getInstance() {
		return instance;
	}  

	public String getAgencyName() {
		return agencyName;
	}
	public void setAgencyName(String agencyName) {
		this.agencyName = agencyName;
	}
	public Object getNecessaryInfo() {
		return necessaryInfo;
	}
	public void setNecessaryInfo(Object necessaryInfo) {
		this.necessaryInfo = necessaryInfo;
	}

	public boolean isCanClearNowResponding() {
		return agencyCacheData.getCanClearNowResponding();
	}
	public String getDefaultRespondNow() {
		return agencyCacheData.getDefaultRespondNow();
	}
	public ArrayList<ResponseCode> getResponseCodes() {
		return agencyCacheData.getResponseCodes();
	}
	public void setResponseCodes(ArrayList<ResponseCode> responseCodes) {
		agencyCacheData.setResponseCodes(responseCodes);
	}
	/**
	 * Clears the selection flag in place on the shared ResponseCode objects, so every holder of
	 * that list sees the change; a null list is skipped.
	 */
	public void cleanResponseCodeSelection() {
		ArrayList<ResponseCode> responseCodes=agencyCacheData.getResponseCodes();
		if(responseCodes!=null) {
			for (ResponseCode responseCode : responseCodes) {
				responseCode.setSelected(false);
			}
		}
	}
	public ArrayList<TelephoneKey> getTelephoneKeys() {
		return agencyCacheData.getTelephoneKeys();
	}
	public String getPhoneNumber() {
		return agencyCacheData.getPhoneNumber();
	}

	public String getSecondaryPhoneNumber() {
		return agencyCacheData.getSecondaryPhoneNumber();
	}

	public void setPhoneNumber(String number) {
		agencyCacheData.setPhoneNumber(number);
	}

	public void setSecondaryPhoneNumber(String number) {
		agencyCacheData.setSecondaryPhoneNumber(number);
	}

	public boolean isCanEditApparatusStatus() {
		return agencyCacheData.getCanEditApparatusStatus();
	}

	public boolean isCanSendMessages() {
		return agencyCacheData.getCanSendMessages();
	}
	public String getCustomScheduleStartDate() {
		return agencyCacheData.getCustomScheduleStartDate();
	}
	public void setCustomScheduleStartDate(String customScheduleStartDate) {
		agencyCacheData.setCustomScheduleStartDate(customScheduleStartDate);
	}
	public int getCustomScheduleFirstSort() {
		return agencyCacheData.getCustomScheduleFirstSort();
	}
	public void setCustomScheduleFirstSort(int customScheduleFirstSort) {
		agencyCacheData.setCustomScheduleFirstSort(customScheduleFirstSort);
	}
	public int getCustomScheduleSecondSort() {
		return agencyCacheData.getCustomScheduleSecondSort();
	}
	public void setCustomScheduleSecondSort(int customScheduleSecondSort) {
		agencyCacheData.setCustomScheduleSecondSort(customScheduleSecondSort);
	}
	public String getUserFirstName() {
		return agencyCacheData.getUserFirstName();
	}
	public String getUserLastName() {
		return agencyCacheData.getUserLastName();
	}

	public ArrayList<OndutyLocationsResponse> getLocations() {
		return agencyCacheData.getLocations();
	}
	public void setLocations(ArrayList<OndutyLocationsResponse> locations) {
		agencyCacheData.setLocations(locations);
	}
	public ArrayList<OndutyCategoriesResponse> getCategories() {
		return agencyCacheData.getCategories();
	}
	public MemberItem[] getMemberList() {
		return agencyCacheData.getMemberList();
	}
	public void setMemberList(MemberItem[] memberList) {
		agencyCacheData.setMemberList(memberList);
	}

	public String getNowRespondingSorts() {
		return agencyCacheData.getNowRespondingSorts();
	}
	public void setNowRespondingSorts(String nowResponding) {
		agencyCacheData.setNowRespondingSorts(nowResponding);
	}

	public String getOnDutySorts() {
		return agencyCacheData.getOnDutySorts();
	}

	public String getMutualOnDutySorts() {
		return agencyCacheData.getMutualOnDutySorts();
	}

	public void setOnDutySorts(String onDutySorts) {
		agencyCacheData.setOnDutySorts(onDutySorts);
	}

	public void setMutualOnDutySorts(String mutualOnDutySorts) {
		agencyCacheData.setMutualOnDutySorts(mutualOnDutySorts);
	}

	/**
	 * A value of 0 or less means no agency is selected, which is what both
	 * reInitDataManagerIfNeeded overloads test for.
	 */
	private int idLogin;
	public int getIdLogin() {
		return idLogin;
	}

	public boolean areIncidentsEnabled(){
		return agencyCacheData.getAreIncidentsEnabled();
	}

	/**
	 * Refreshes when the DB has no last-update value for the login, or when diffDate parses to a
	 * later moment than that stored value. It does nothing without a context or while a refresh is
	 * already pending. diffDate is passed on as the date saved with the new cache.
	 */
	public static void checkDataManagerUpdate(String diffDate, int activeLoginId, Context context) {
		if (context != null) {
			String lastUpdate = new DataSource(context).getLastUpdate(activeLoginId);
			boolean needUpdate = lastUpdate == null || lastUpdate.isEmpty();
			needUpdate = checkLastUpdate(diffDate, lastUpdate, needUpdate);

			if (needUpdate && !instance.updatingDataFromServer) {
				getAndStoreAgencyCacheData(context, activeLoginId, diffDate, null);
			}
		}
	}

	/**
	 * Instance form of the static check that uses the currently selected idLogin.
	 */
	public void checkDataManagerUpdate(String diffDate,  Context context) {
		checkDataManagerUpdate(diffDate, idLogin, context);
	}

	/**
	 * Parses only when an update is not already required and diffDate is present; a null diffDate
	 * with a stored date means no update. Both strings use the HTTP-date style pattern with
	 * Locale.US, so English day and month names parse on any device locale. Equal moments give
	 * after() false, so no update, and a ParseException leaves needUpdate false.
	 */
	private static boolean checkLastUpdate(String diffDate, String lastUpdate, boolean needUpdate) {
		if (!needUpdate && diffDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
			try {
				Date diffDateObj = formatter.parse(diffDate);
				Date lastDateObj = formatter.parse(lastUpdate);
				needUpdate = diffDateObj != null && diffDateObj.after(lastDateObj);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return needUpdate;
	}

	/**
	 * Resets selection on both the member and messaging group lists in place; each list is skipped
	 * when null.
	 */
	public void deselectMembersAndGroups() {
		if (agencyCacheData.getMemberList() != null)
			for (MemberItem memberItem : agencyCacheData.getMemberList()) {
				memberItem.setSelected(false);
			}
		if (agencyCacheData.getGroupList() != null)
			for (MessagingGroupItem messagingGroupItem : agencyCacheData.getGroupList()) {
				messagingGroupItem.setSelected(false);
			}
	}

	public boolean isCanManageEvents() {
		return agencyCacheData.getCanManageEvents();
	}

	public boolean isCanManageHydrants() {
		return agencyCacheData.getCanManageHydrants();
	}

	public boolean isCanDeleteHydrants() {
		return agencyCacheData.getCanDeleteHydrants();
	}

	public boolean isCanManageMarkers() {
		return agencyCacheData.getCanManageMarkers();
	}

	public boolean isCanDeleteMarkers() {
		return agencyCacheData.getCanDeleteMarkers();
	}

	public ArrayList<FlowRate> getFlowRates() {
		return agencyCacheData.getFlowRates();
	}

	public ArrayList<WaterSourceType> getWaterSourceTypes() {
		return agencyCacheData.getWaterSourceTypes();
	}

	public ArrayList<MarkerType> getMarkerTypes() {
		return agencyCacheData.getMarkerTypes();
	}

	/**
	 * Linear search by id that returns the first match, so with duplicate ids the earliest entry
	 * wins; returns null when the list is missing or nothing matches.
	 */
	public MarkerType getMarkerTypeWithId(long markerTypeID) {
		ArrayList<MarkerType> types = agencyCacheData.getMarkerTypes();
		if (types != null) {
			for (MarkerType markerType : types) {
				if (markerType.getMarkerTypeID() == markerTypeID)
					return markerType;
			}
		}
		return null;
	}

	public String getDefaultDutyLocation() {
		return agencyCacheData.getDefaultDutyLocation();
	}

	public long getDefaultDutyCategory() {
		return agencyCacheData.getDefaultDutyCategory();
	}

	public int getDefaultDutyShiftLength() {
		return agencyCacheData.getDefaultDutyShiftLength();
	}

	public boolean isCanScheduleMessages() {
		return agencyCacheData.getCanScheduleMessages();
	}

	public int getScheduledMessagesDaysDisplayed() {
		return agencyCacheData.getScheduledMessagesDaysDisplayed();
	}

	public void setScheduledMessagesDaysDisplayed(int scheduledMessagesDaysDisplayed) {
		agencyCacheData.setScheduledMessagesDaysDisplayed(scheduledMessagesDaysDisplayed);
	}

	public boolean allowMemberTracking() {
		return agencyCacheData.getAllowMemberTracking();
	}

	public void setAllowSecretList(boolean allowSecretMemberList) {
		agencyCacheData.setAllowSecretList(allowSecretMemberList);
	}

	public boolean isEnableChatFeature() {
		return agencyCacheData.getEnableChatFeature();
	}

	public boolean isAllowSpecialShifts() {
		return agencyCacheData.getAllowSpecialShifts();
	}

	public boolean allowOverrideDND() {
		return agencyCacheData.getAllowOverrideDND();
	}

	public boolean showEmergencyContact() {
		return agencyCacheData.getShowEmergencyContact();
	}

	public boolean permittedToVerifyIncidentAddresses() {
		return agencyCacheData.getPermittedToVerifyIncidentAddresses();
	}

	public boolean permittedToCreateGeofences() {
		return agencyCacheData.getPermittedToCreateGeofences();
	}

	public boolean isAllowCreateChats() {
		return agencyCacheData.getAllowCreateChats();
	}
    public boolean isAllowToWatchResidentialPlanDetails(){
		return agencyCacheData.getAllowToWatchResidentialPlanDetails();
	}	
	public boolean isAllowRapidSOS(){
		return agencyCacheData.getAllowRapidSOS();
	}
	
    public boolean isAllowLinkingResponders(){
		return agencyCacheData.getAllowLinkingResponders();
	}
	public boolean isTTDSettingsAllowed(){
		return agencyCacheData.isTTDSettingsAllowed();
	}
	/**
	 * Held only in memory on the singleton and not written to the DataSource or preferences.
	 */
	private boolean isNightModeActive;

	public boolean isNightModeActive(){
		return isNightModeActive;
	}

	public void setNightModeActive(boolean nightModeActive){
		this.isNightModeActive = nightModeActive;
	}

	/**
	 * A MapFragment reference that callers set and read; the singleton keeps it until it is
	 * replaced.
	 */
	private MapFragment map;

	public void setMap(MapFragment map) {
		this.map = map;
	}

	public MapFragment getMap() {
		return map;
	}


	public ArrayList<MembershipStatus> getMembershipStatuses() {
		return agencyCacheData.getMembershipStatuses();
	}

	public ChatSettings getChatSettings() {
		return agencyCacheData.getChatSettings();
	}

	public ArrayList<MutualAidAgenciesResponse> getMutualAidAgencies() {
		return agencyCacheData.getMutualAidAgencies();
	}

	public int getMailingCountry() {
		return agencyCacheData.getMailingCountry();
	}

	public boolean isCanEditScrollMessage() {
		return agencyCacheData.getCanEditScrollMessage();
	}

	public boolean isAllowEditOwnProfile() {
		return agencyCacheData.getAllowEditOwnProfile();
	}

	public boolean isAllowAllMembersSchedule() {
		return agencyCacheData.getAllowAllMembersSchedule();
	}

	public boolean isAllowPastCurrentFutureSchedule() {
		return agencyCacheData.getAllowPastCurrentFutureSchedule();
	}

	public boolean isAllowCurrentFutureSchedule() {
		return agencyCacheData.getAllowCurrentFutureSchedule();
	}

	public boolean isAllowFutureSchedule() {
		return agencyCacheData.getAllowFutureSchedule();
	}

	public ArrayList<MemberStation> getMemberStations() {
		return agencyCacheData.getMemberStations();
	}

	public ArrayList<MembershipCategory> getMembershipCategories() {
		return agencyCacheData.getMembershipCategories();
	}

	public boolean isAllowMyLS() {
		return agencyCacheData.getAllowMyLS();
	}

	public boolean isAllowMyLSManagement() {
		return agencyCacheData.getAllowMyLSManagement();
	}

	public boolean isAllowMyLSAlert() {
		return agencyCacheData.getAllowMyLSAlert();
	}

	/**
	 * Set true when getAndStoreAgencyCacheData starts and false when its response callback runs;
	 * checkDataManagerUpdate will not start another refresh while it is true.
	 */
	private boolean updatingDataFromServer;

	//---------------------
	private AgencyCacheData agencyCacheData=new AgencyCacheData();
	/**
	 * mBounded and trackingService are set only through these callbacks; stopGPSTrakingService
	 * relies on mBindRequested to decide whether to unbind.
	 */
	ServiceConnection mConnection = new ServiceConnection() {
		// Clears the bound state and service reference but leaves mBindRequested set, so
		// stopGPSTrakingService still calls unbindService for the earlier bind.
		public void onServiceDisconnected(ComponentName name) {
			Log.d("", "Service is disconnected");
			mBounded = false;
			trackingService = null;
		}

		// The cast only holds when the service returns a ServiceBinder, which is the case for the
		// in-process TrackingService bound in startTrackingService.
		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d("", "Service is connected");
			mBounded = true;
			ServiceBinder mLocalBinder = (ServiceBinder) service;
			trackingService = (TrackingService) mLocalBinder.getService();
		}
	};
	/**
	 * Non-null means a tracking service was started and not yet stopped; isGPSTrackingOn and
	 * stopGPSTrakingService both test it.
	 */
	private Intent trackingServiceIntent = null;
	private TrackingService trackingService;
	private boolean mBounded;
	private boolean mBindRequested;

	/**
	 * Builds a fresh cache from the profile and swaps it into memory only when the request belongs
	 * to the currently selected login, so a response that arrives after an agency switch is saved
	 * for its own login without replacing the live snapshot. A null profile does nothing, and the
	 * callback is then never invoked.
	 */
	public void setMemberDeviceProfile(Context context, int requestLoginId, String diffDate, MemberDeviceProfile memberDeviceProfile, Function0<Unit> onCompleteCallback){
		if(memberDeviceProfile != null){
			AgencyCacheData data = new AgencyCacheData(memberDeviceProfile);
			if(requestLoginId == this.idLogin)
				agencyCacheData = data;
			new DataSource(context).saveCacheData(requestLoginId, data, diffDate, onCompleteCallback);
		}
	}

	/**
	 * Replaces the in-memory snapshot with what the DataSource returns for idLogin, so idLogin
	 * must already be set.
	 */
	public void readCacheDataFromDBSync(Context context){
		agencyCacheData = new DataSource(context).readCacheDataFromDB(idLogin);
	}

	/**
	 * The snapshot is replaced before the optional callback runs, so the callback already sees the
	 * new data.
	 */
	public void readCacheDataFromDB(Context context, Function0<Unit> onCompleteCallback){
		new DataSource(context).readCacheDataFromDB(idLogin, agencyCacheData -> {
			this.agencyCacheData = agencyCacheData;
			if(onCompleteCallback != null)
				onCompleteCallback.invoke();
			return null;
		});
	}

	@Override
	public void onServerRequestFinished(ServerResponse response) {
		if (response.isSuccessful()) {
			if (response.getMethod() == ServerMethod.MEMBER_TRACKING) {
				if (response.getRequestType() == HttpType.Delete) {
					Log.d("Tracking", "AVL: clear member tracking success");

				}
			}
		}
	}

	//GPS tracking service Monitoring

	public void setGPSTrackingService(Intent intentService) {
		// The first recorded intent wins and later ones are only logged while it is set;
		// startTrackingService stops the service first, which clears it so the new intent is
		// recorded.
		if (trackingServiceIntent == null) {
			trackingServiceIntent = intentService;
		} else {
			Log.d("GPSTracking Monitor", "This service is already a service running, it won't execute again");
		}
	}

	/**
	 * The order matters: any previous service is stopped and unbound first, then the intent is
	 * recorded, the tracked member id is set and the service is started and bound. tracking must
	 * be non-null because its incident fields are copied into the extras.
	 */
	public void startTrackingService(Context context, TrackingParameters parameters, boolean forMember, IncidentTrackingInformation tracking) {
		Log.d("Tracking", "startTrackingService");
		stopGPSTrakingService(context);
		Intent intent = new Intent(context, TrackingService.class);
		intent.putExtra("trackingParams", parameters);
		intent.putExtra("forMember", forMember);
		intent.putExtra("incidentId", tracking.getIncidentId());
		intent.putExtra("incidentPhoneNumber", tracking.getCallerPhoneNumber());
		intent.putExtra("responseTo", tracking.getRespondTo());
		setGPSTrackingService(intent);
		// Long.parseLong throws NumberFormatException if the stored member id is null or not
		// numeric, and then no service is started.
		setTrackingMemberId(Long.parseLong(SharedPreferencesManager.getMemberId()));
		// The application context is used for both start and bind, so the service and the binding
		// are not tied to the calling activity's lifecycle.
		context.getApplicationContext().startService(intent);
		// trackingService is filled in later, when mConnection.onServiceConnected runs, so it can
		// still be null right after this call.
		context.getApplicationContext().bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
		mBindRequested = true;
	}

	/**
	 * Resets trackingMemberId to -1 and unbinds only if a bind was requested, since unbinding an
	 * unbound connection throws.
	 */
	public void stopGPSTrakingService(Context context) {
		// Once this branch runs, trackingMemberId is -1 and the intent is null, so isGPSTrackingOn
		// returns false for every member id.
		if (trackingServiceIntent != null) {
			Log.d("GPSTracking Monitor", "Calling service to stop");
			context.getApplicationContext().stopService(trackingServiceIntent);
			trackingServiceIntent = null;
			setTrackingMemberId(-1);
			if(mBindRequested) {
				context.getApplicationContext().unbindService(mConnection);
				mBindRequested = false;
				mBounded = false;
			}
		} else {
			Log.d("GPSTracking Monitor", "There is nothing to stop");
		}
	}


	/**
	 * -1 means no member is being tracked; startTrackingService sets the real id and
	 * stopGPSTrakingService resets it.
	 */
	private long trackingMemberId = -1;

	public boolean isGPSTrackingOn(long memberId) {
		// Both the id match and the recorded intent are needed; an id alone stays set only until
		// stopGPSTrakingService runs.
		return trackingMemberId == memberId && trackingServiceIntent != null; //If there is already a running service
	}

	public void setTrackingMemberId(long memberId) {
		trackingMemberId = memberId;
	}

	public void startTracking(final Activity activity, final boolean forMember, IncidentTrackingInformation incidentTrackingInformation) {
		// Dexter asks for fine location. When a rationale is due it just continues the request
		// without extra UI, and a grant with forMember false takes no further action.
		Dexter.withActivity(activity).withPermission(Manifest.permission.ACCESS_FINE_LOCATION).withListener(new PermissionListener() {
			@Override
			public void onPermissionGranted(PermissionGrantedResponse response) {
				if (forMember) {
					sendStartTrackingRequest(activity, incidentTrackingInformation);
				}
			}

			@Override
			public void onPermissionDenied(PermissionDeniedResponse response) {
				UIMessagesManager.showToast(activity, "Please grant location permission before using tracking", UIMessagesManager.ToastDuration.LONG);
			}

			@Override
			public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
				token.continuePermissionRequest();
			}
		}).check();
	}

	/**
	 * Sends the request only when member tracking is allowed, the agency's mapping tracking time
	 * is not 0 and location services are on; otherwise it returns silently.
	 */
	public void sendStartTrackingRequest(final Activity activity, final IncidentTrackingInformation incidentTrackingInformation) {
		AgencySettings agencySettings = new DataSource(activity).getDBAgencySettings(getIdLogin());
		if (allowMemberTracking() && agencySettings.getMappingTrackingUserTime() != 0 && Tools.locationServiceEnabled(activity)) {
			TrackingRequests.sendTrackingInformationForMembers(activity,
					(success, responseObj) -> {
							// A failed request or unusable body is ignored; settings are read again
							// from the database at response time rather than reusing the copy read
							// before the request.
							if (!success)
								return null;
							MemberTrackingParameters memberTrackingParameters = Tools.getObjectFromJson(responseObj, MemberTrackingParameters.class);
							if (memberTrackingParameters == null)
								return null;
							AgencySettings agencySettings1 = new DataSource(activity).getDBAgencySettings(getIdLogin());
							// The minutes setting is turned into seconds and any negative product
							// is clamped to -1. For example 15 gives 900, -1 gives -60 and then
							// -1, and 0 stays 0 if the setting changed to 0 while the request was
							// pending.
							int stopTrackingTime = Math.max(-1, (agencySettings1.getMappingTrackingUserTime()*60)); //In seconds
							memberTrackingParameters.setStopTrackingTime(stopTrackingTime);
							// Passing true for forMember marks the service as member tracking;
							// startTrackingService also replaces any service already running.
							startTrackingService(activity, memberTrackingParameters, true, incidentTrackingInformation);
						return null;
					}, incidentTrackingInformation);

		}
	}

	/**
	 * Acts only when the bound service reference is present, and it neither clears
	 * trackingServiceIntent nor unbinds, so isGPSTrackingOn can still return true afterwards.
	 */
	public void stopMemberTrackingAndClear(Context context) {
		Log.d("Tracking", "stopMemberTrackingAndClear");
		if (trackingService != null) {
			trackingService.stopAndClear(null);
		}
	}

	public TrackingService getTrackingService() {
		return trackingService;
	}

	/**
	 * Kept only in memory on the singleton; callers set and read it as a whole list.
	 */
	private ArrayList<PagerGroup> pagerGroupSubscriptions;

	public ArrayList<PagerGroup> getPagerGroupSubscriptions() {
		return pagerGroupSubscriptions;
	}

	public void setPagerGroupSubscriptions(ArrayList<PagerGroup> pagerGroupSubscriptions) {
		this.pagerGroupSubscriptions = pagerGroupSubscriptions;
	}

	/**
	 * Returns the path segment just before the first "GetFile" segment. For example
	 * "a/b/photo.jpg/GetFile/x" splits into five parts with GetFile at index 3, so index 2 gives
	 * "photo.jpg".
	 */
	public String separateNameOfImageFromUrl(String url) {
		String filename = "";
		String[] path = url.split("/");
		// Stays 0 when no segment equals "GetFile", so the first segment is returned; a leading
		// slash makes that an empty string.
		int pathIndex = 0;
		for (int i = 0; i < path.length; i++) {
			if (path[i].equals("GetFile")) {
				// If "GetFile" is the very first segment this becomes -1, and indexing path with
				// it throws ArrayIndexOutOfBoundsException.
				pathIndex = (i - 1);
				break;
			}
		}
		filename = path[pathIndex];
		return filename;
	}

	/**
	 * True while the password-changed dialog flow is open; each of the three button paths, or
	 * dismissal of the login dialog, sets it back to false.
	 */
	private boolean askingForCredentials = false;

	/**
	 * Needs an AppCompatActivity because the dialogs and finishAffinity use it; any other context
	 * returns at once. Nothing is shown when the DataSource has no decrypted agency for loginId.
	 * Tracking is stopped before the dialog is shown.
	 */
	public static void askForUserCredentials(Context context, int loginId) {
		if (!(context instanceof AppCompatActivity)) {
			return;
		}

		new DataSource(context).getDecryptedAgency(loginId, response -> {
			if (response == null)
				return null;

			instance.stopGPSTrakingService(context);
			instance.askingForCredentials = true;

			ArrayList<AppAlertDialog.Button> buttons = new ArrayList<AppAlertDialog.Button>(){
				{
					add(new AppAlertDialog.Button(context.getString(R.string.password_changed_new_login_text)));
					add(new AppAlertDialog.Button(context.getString(R.string.password_changed_enter_password_text)));
					add(new AppAlertDialog.Button(context.getString(R.string.cancel), AppAlertDialog.ButtonStyle.Neutral));
				}
			};

			// The message depends on whether the stored user type is an apparatus or a member,
			// while the title and buttons stay the same.
			AppAlertDialog dialog = new AppAlertDialog(context.getString(R.string.password_changed_title), context.getString(Tools.isApparatus(response.getUserType()) ? R.string.password_changed_apparatus_message : R.string.password_changed_member_message), buttons);
			dialog.setOnButtonClick(index -> {
				// Index 0 finishes the whole task stack and opens the agency list with loginId as
				// the deleteAgencySessionBusy extra, index 1 opens LoginDialog, and any other
				// index (the Cancel button) just clears the flag.
				if(index == 0){
					instance.askingForCredentials = false;
					Intent intent = new Intent(context, ListAgenciesActivity.class);
					intent.putExtra("deleteAgencySessionBusy", loginId);
					((AppCompatActivity)context).finishAffinity();
					context.startActivity(intent);
				}else if(index == 1){
					dialog.dismiss();
					LoginDialog dialogFragment = new LoginDialog();
					// The flag is cleared on login dialog dismissal rather than right away, so it
					// stays true while the user types the password.
					dialogFragment.setOnDismissListener((dialogInterface) -> instance.askingForCredentials = false);
					dialogFragment.show((AppCompatActivity) context, "login_dialog");
				}else{
					instance.askingForCredentials = false;
				}
				return null;
			});
			dialog.show((AppCompatActivity)context, "passwordChangedDialog");
			return null;
		});
	}

	/**
	 * Marks a refresh as pending, then fetches the member device profile. On success the callback
	 * gets true and the profile only after setMemberDeviceProfile has finished saving; a null
	 * profile gives false and null at once. The callback may be null.
	 */
	public static void getAndStoreAgencyCacheData(Context context, int loginId, String newDate, Function2<Boolean, MemberDeviceProfile, Unit> onCompleteCallback){
		instance.updatingDataFromServer = true;
		MemberDeviceProfileRequests.getMemberDeviceProfileData(context, memberDeviceProfileData -> {
           // Cleared before the result is checked, so a failed fetch also allows the next
           // checkDataManagerUpdate to retry.
           instance.updatingDataFromServer = false;
			if(memberDeviceProfileData != null){
				instance.setMemberDeviceProfile(context, loginId, newDate, memberDeviceProfileData
						, () -> {
							if(onCompleteCallback != null)
								onCompleteCallback.invoke(true, memberDeviceProfileData);
						return null;
						});
			}else{
				if(onCompleteCallback != null)
					onCompleteCallback.invoke(false, null);
			}
			return null;
		});
	}

	/**
	 * Features are saved only when the response is non-null, but the optional callback runs either
	 * way, so it cannot tell success from failure.
	 */
	public static void getAndSaveSubscriberFeatures(Context context, int loginId, DataSource dataSource, Function0<Unit> onCompleteCallback){
		SubscriberRequests.getSubscriberFeatures(context,  loginId, true, subscriberFeatures -> {
			if(subscriberFeatures != null){
				// Only the subscriber id, incident UX, apparatus UX, tracking option and
				// last-modified date are copied into the stored SubscriberFeaturesData.
				dataSource.updateSubscriberFeatures(loginId, new SubscriberFeaturesData(subscriberFeatures.getSubscriberId(), subscriberFeatures.getIncidentUX(), subscriberFeatures.getApparatusUX(), subscriberFeatures.getShowTrackingOption(), subscriberFeatures.getLastDateModified()));
			}
			if(onCompleteCallback != null)
				onCompleteCallback.invoke();
			return null;
		});
	}

	public static void getAndSaveSubscriberData(Context context, int loginId, DataSource dataSource){
		// Uses loadDataFromDB true and no callback.
		getAndSaveSubscriberData(context, loginId, dataSource, true, null);
	}

	public static void getAndSaveSubscriberData(Context context, int loginId, DataSource dataSource,  boolean loadDataFromDB, Function1<SubscriberData, Unit> callback){
		// On a non-null result both the location and the digital alert preferences are updated
		// from the same SubscriberData. The callback then receives that data, which is null on
		// failure.
		SubscriberRequests.getSubscriberData(context,  loginId, loadDataFromDB, subscriberData -> {
			if(subscriberData != null) {
				dataSource.updateSubscriberDataLocation(loginId, subscriberData);
				dataSource.updateDigitalAlertsSubscriberPreferences(loginId, subscriberData);
			}
			if(callback != null)
				callback.invoke(subscriberData);
			return null;
		});
	}

	public static void getAndSaveDigitalAlertTypes(Context context, int loginId){
		// The fetched event types are saved through a new DataSource made from the same context; a
		// null result saves nothing, and no callback reports the outcome.
		DigitalAlertRequests.getDigitalAlertTypes(context, loginId, null, false, false, digitalAlertEventTypesResponses -> {
			if(digitalAlertEventTypesResponses != null){
				DataSource dataSource = new DataSource(context);
				dataSource.saveDigitalAlertEventTypes(digitalAlertEventTypesResponses);
			}

			return null;
		});
	}
}

/*
 * Local SQLite persistence for agency logins, their settings, and the server data cached for each
 * login. Most public methods call open() or openForReading(), use the shared database handle for
 * ContentValues writes or Cursor reads, and end with close(), so no handle stays open between
 * calls. Credentials, names and tokens pass through SecureCrypto on the way in and out of the
 * agency table. saveCacheData clears and refills the cache tables from one AgencyCacheData, and
 * readCacheDataFromDB builds one back from the same tables. The overloads that take Kotlin
 * Function objects wrap a synchronous reader or writer in BackgroundTaskHelper.execute and hand
 * its result to the given callback.
 */
package com.eldarel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.eldarel.beans.Agency;
import com.eldarel.beans.AgencyCacheData;
import com.eldarel.beans.AgencySettings;
import com.eldarel.beans.AuthResponse;
import com.eldarel.beans.ChatSettings;
import com.eldarel.beans.DigitalAlertPreferencesData;
import com.eldarel.beans.DigitalAlertType;
import com.eldarel.beans.FlowRate;
import com.eldarel.beans.MapSettings;
import com.eldarel.beans.MarkerGroup;
import com.eldarel.beans.MarkerType;
import com.eldarel.beans.MemberStation;
import com.eldarel.beans.MembershipCategory;
import com.eldarel.beans.MembershipStatus;
import com.eldarel.beans.MutualAidAgenciesResponse;
import com.eldarel.beans.OndutyCategoriesResponse;
import com.eldarel.beans.OndutyLocationFilter;
import com.eldarel.beans.OndutyLocationsResponse;
import com.eldarel.beans.PagerGroupFilter;
import com.eldarel.beans.RespondersDisplayedInformationFilter;
import com.eldarel.beans.ResponseCode;
import com.eldarel.beans.ResponseCodeFilter;
import com.eldarel.beans.SecureCrypto;
import com.eldarel.beans.SubscriberData;
import com.eldarel.beans.SubscriberFeaturesData;
import com.eldarel.beans.TelephoneKey;
import com.eldarel.beans.Tools;
import com.eldarel.beans.TypesData;
import com.eldarel.beans.WaterSourceType;
import com.eldarel.enums.ResponderPreferencesSection;
import com.eldarel.manager.BackgroundTaskHelper;
import com.eldarel.model.MemberItem;
import com.eldarel.model.MessagingGroupItem;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public class DataSource {

	/**
	 * Helper built from the Context; every open, openForReading and close call goes through it, so
	 * all methods of this instance share one helper.
	 */
	private DatabaseHandler dbhelper;
	/**
	 * Handle the most recent open() or openForReading() call returned. Private helpers and
	 * existsCacheDataTable use it as they find it, so they depend on their caller having opened it
	 * and not yet closed it.
	 */
	private SQLiteDatabase database;

	/**
	 * Only builds the helper; no database is opened until a method calls open() or
	 * openForReading().
	 */
	public DataSource(Context context) {
		dbhelper = new DatabaseHandler(context);
	}

	/**
	 * Open database for Writing
	 * @throws SQLException
	 */
	public void open() throws SQLException {
		// Reassigns the shared handle, so a nested call that opens again replaces the handle the
		// outer method holds.
		database = dbhelper.getWritableDatabase();
	}

	/**
	 * Open database to Read only
	 * @throws SQLException
	 */
	public void openForReading() throws SQLException {
		database = dbhelper.getReadableDatabase();
	}

	/**
	 * Close database
	 */
	public void close() {
		// Closes the helper, which closes the handle held in database. A method that calls another
		// public method of this class must finish its own queries first, because the nested call
		// ends with this close.
		dbhelper.close();
	}

	/**
	 * Insert a new agency into the database.
	 * The credential and name fields are stored encrypted.
	 *
	 * @param agency to be inserted into the db.
	 * @return the new agency's id.
	 */
	public int addAgency(Agency agency) {
		// Opens for writing and closes before returning, so the caller needs no open handle.
		open();
		ContentValues values = new ContentValues();
		values.put("user", SecureCrypto.encrypt(agency.getUser()));
		values.put("password", SecureCrypto.encrypt(agency.getPassword()));
		values.put("shortname", SecureCrypto.encrypt(agency.getShortName()));
		values.put("longname", SecureCrypto.encrypt(agency.getLongName()));
		values.put("displayName", SecureCrypto.encrypt(agency.getDisplayName()));
		values.put("userType", agency.getUserType());
		values.put("subscriberId", agency.getSubscriberId());
		values.put("memberId", agency.getMemberId());
		values.put("token", SecureCrypto.encrypt(agency.getToken()));
		values.put("deviceId", agency.getDeviceId());
		values.put("alertDate", agency.getAlertDate());
		values.put("alertType", agency.getAlertType());
		values.put("alertChecked", agency.getAlertChecked());
		values.put("secretAlertDate", agency.getSecretAlertDate());
		values.put("secretAlertChecked", agency.getSecretAlertChecked());
		values.put("tipsDate", agency.getLastTipsDate());
		values.put("tipsChecked", agency.getLastTipsChecked());
		values.put("featuresDate", agency.getLastFeaturesDate());
		values.put("featuresChecked", agency.getLastFeaturesChecked());
		values.put("regionalAlertDate", agency.getRegionalAlertDate());
		values.put("regionalAlertChecked", agency.getRegionalAlertChecked());
		values.put("announcementsDate", agency.getAnnouncementsDate());
		values.put("announcementsChecked", agency.isAnnouncementsChecked());

		// Auth tokens
		String authAccessToken = agency.getAuthAccessToken() != null ? SecureCrypto.encrypt(agency.getAuthAccessToken()) : null;
		// A null access token is stored as NULL instead of being encrypted, and decryptAgency
		// skips NULL tokens the same way, so "no token" survives the round trip.
		values.put("authAccessToken", authAccessToken);

		String authRefreshToken = agency.getAuthRefreshToken() != null ? SecureCrypto.encrypt(agency.getAuthRefreshToken()) : null;
		values.put("authRefreshToken", authRefreshToken);

		values.put("authTokenDuration", agency.getAuthTokenDuration());

		// Insert Row
		int id = (int) database.insert("agency", null, values);
		close();

		// The row id SQLite assigned, narrowed from long to int; SQLiteDatabase.insert reports a
		// failed insert as -1.
		return id;
	}

	/**
	 * Updates basic agency data in the database.
	 *
	 * @param agencyIdLogin
	 * @param user
	 * @param password
	 * @param shortname
	 * @param longname
	 * @param displayName
	 * @param generatedToken
	 */
	public void updateAgency(int agencyIdLogin, String user, String password, String shortname, String longname, String displayName, String generatedToken) {
		// Rewrites only the credential and name columns plus token for the row whose id_login
		// matches; alert, identity and auth columns keep their stored values. All six string
		// values are encrypted before they are stored.
		open();
		ContentValues values = new ContentValues();
		values.put("user", SecureCrypto.encrypt(user));
		values.put("password", SecureCrypto.encrypt(password));
		values.put("shortname", SecureCrypto.encrypt(shortname));
		values.put("longname", SecureCrypto.encrypt(longname));
		values.put("displayName", SecureCrypto.encrypt(displayName));
		values.put("token", SecureCrypto.encrypt(generatedToken));

		// Updating Row
		database.update("agency", values, "id_login = ?", new String[]{String.valueOf(agencyIdLogin)});
		close();
	}

	/**
	 * Updates basic agency data in the database.
	 *
	 * @param agencyIdLogin
	 * @param displayName
	 * @param userType
	 * @param subscriberId
	 * @param memberId
	 * @param generatedToken
	 */
	public void updateAgency(int agencyIdLogin, String displayName, int userType, long subscriberId,
	                         long memberId, String generatedToken) {
		// Rewrites the identity columns for one id_login; displayName and token are encrypted
		// while userType, subscriberId and memberId are stored as given. Credentials and name
		// columns are left as stored.
		open();
		ContentValues values = new ContentValues();
		values.put("displayName", SecureCrypto.encrypt(displayName));
		values.put("userType", userType);
		values.put("subscriberId", subscriberId);
		values.put("memberId", memberId);
		values.put("token", SecureCrypto.encrypt(generatedToken));

		// Updating Row
		database.update("agency", values, "id_login = ?", new String[]{String.valueOf(agencyIdLogin)});
		close();
	}

	/**
	 * Updates the auth tokens for the specified agency in the local database.
	 *
	 * @param idLogin
	 * @param auth
	 */
	public void updateAgencyAuthTokens(int idLogin, AuthResponse auth) {
		open();
		ContentValues values = new ContentValues();

		// A null auth response, or a null token inside it, clears the stored token to NULL rather
		// than keeping the old one.
		String authAccessToken = (auth != null && auth.getAccessToken() != null) ? SecureCrypto.encrypt(auth.getAccessToken()) : null;
		values.put("authAccessToken", authAccessToken);

		String authRefreshToken = (auth != null && auth.getRefreshToken() != null) ? SecureCrypto.encrypt(auth.getRefreshToken()) : null;
		values.put("authRefreshToken", authRefreshToken);

		// Missing expiry becomes 0; otherwise the value is converted with Long.valueOf, so an
		// expiresIn of 3600 is stored as 3600.
		long authTokenDuration = (
				auth != null && auth.getExpiresIn() != null
			? Long.valueOf(auth.getExpiresIn())
			: 0
		);
		values.put("authTokenDuration", authTokenDuration);

		// Updating Row
		database.update("agency", values, "id_login = ?", new String[]{String.valueOf(idLogin)});
		close();
	}

	/**
	 * Updates the secret alert data for the specified agency in the database.
	 *
	 * @param date
	 * @param checked
	 * @param subscriberId
	 */
	public void updateSecretAlert(String date, boolean checked, long subscriberId) {
		// Keyed by subscriberId rather than id_login, so every agency row with that subscriber
		// receives the same values.
		open();
		ContentValues values = new ContentValues();
		// A null date leaves the stored date unchanged, while the checked flag is written on every
		// call.
		if (date != null) values.put("secretAlertDate", date);
		values.put("secretAlertChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf
				(subscriberId)});
		close();
	}

	/**
	 * Updates the regional notice alert data for the specified agency in the database.
	 *
	 * @param date
	 * @param checked
	 * @param subscriberId
	 */
	public void updateRegionalNoticeAlert(String date, boolean checked, long subscriberId) {
		open();
		ContentValues values = new ContentValues();
		if (date != null) values.put("regionalAlertDate", date);
		values.put("regionalAlertChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf(subscriberId)});
		close();
	}

	/**
	 * Same pattern as updateSecretAlert for the tips columns: a null date keeps the stored one,
	 * the flag is always written, and all rows for the subscriberId are updated.
	 */
	public void updateTips(String date, boolean checked, long subscriberId) {
		open();
		ContentValues values = new ContentValues();
		if (date != null) values.put("tipsDate", date);
		values.put("tipsChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf(subscriberId)});
		close();
	}

	/**
	 * Feature-notice counterpart of updateTips; a null date leaves featuresDate as stored.
	 */
	public void updateFeatures(String date, boolean checked, long subscriberId) {
		open();
		ContentValues values = new ContentValues();
		if (date != null) values.put("featuresDate", date);
		values.put("featuresChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf(subscriberId)});
		close();
	}

	/**
	 * Date and type are each written only when non-null, so a call with both null changes only
	 * alertChecked.
	 */
	public void updateAlert(String date, String type, boolean checked, long subscriberId) {
		open();
		ContentValues values = new ContentValues();
		if (date != null) values.put("alertDate", date);
		if (type != null) values.put("alertType", type);
		values.put("alertChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf(subscriberId)});
		close();
	}

	/**
	 * Announcement counterpart of updateTips, keyed by subscriberId.
	 */
	public void updateAnnouncements(String date, boolean checked, long subscriberId) {
		open();
		ContentValues values = new ContentValues();
		if (date != null) values.put("announcementsDate", date);
		values.put("announcementsChecked", checked);

		// Updating Row
		database.update("agency", values, "subscriberId = ?", new String[]{String.valueOf(subscriberId)});
		close();
	}

	/**
	 * The agencyId argument is matched against id_login.
	 */
	public void updateDeviceId(long deviceId, int agencyId) {
		open();
		ContentValues values = new ContentValues();
		values.put("deviceId", deviceId);

		// Updating Row
		database.update("agency", values, "id_login = ?", new String[]{String.valueOf(agencyId)});
		close();
	}

	/**
	 * Because this overload takes a long, it looks the agency up by subscriberId; the int overload
	 * further down looks up by id_login. The agency given to the completion lambda, possibly null,
	 * is forwarded to completionHandler, and null is returned for Unit.
	 */
	public void getDecryptedAgency(long subscriberId, Function1<Agency, Unit> completionHandler) {
		BackgroundTaskHelper.execute(
				() -> getDecryptedAgency(subscriberId),
				agency -> {
					completionHandler.invoke(agency);
					return null;
				}
		);
	}

	/**
	 * Overload choice decides the key: getDecryptedAgency(5L) searches subscriberId,
	 * getDecryptedAgency(5) searches id_login.
	 */
	public Agency getDecryptedAgency(long subscriberId) {
		return getAgencyWithCondition("subscriberId=" + subscriberId, true);
	}

	/**
	 * The lookup compares the encrypted form of shortname with the stored column, so it finds a
	 * row only when SecureCrypto.encrypt yields the same text for the same input as it did when
	 * the row was written.
	 */
	public Agency getDecryptedAgency(String shortname) {
		return getAgencyWithCondition("shortname='" +  SecureCrypto.encrypt(shortname) + "'", true);
	}

	/**
	 * Returns the row exactly as stored, with credentials and names still encrypted.
	 */
	public Agency getAgency(int idLogin) {
		return getAgencyWithCondition("id_login=" + idLogin, false);
	}

	/**
	 * Shared reader behind the lookups: runs the query with the given WHERE text, maps only the
	 * first matching row, and returns null when none matches.
	 */
	private Agency getAgencyWithCondition(String condition, boolean decrypt) {
		open();
		Agency agency = null;

		String[] fields = new String[]{"id_login", "user", "password", "shortname", "longname",
				"displayName", "userType", "subscriberId", "memberId", "token", "alertDate",
				"alertType", "alertChecked", "deviceId", "secretAlertDate", "secretAlertChecked",
				"tipsDate", "tipsChecked", "featuresDate", "featuresChecked",
				"regionalAlertDate", "regionalAlertChecked", "announcementsDate",
				"announcementsChecked", "authAccessToken", "authRefreshToken", "authTokenDuration"};
		Cursor cursor = database.query("agency", fields, condition, null,
				null, null, null);

		// With several matching rows only the first is used.
		if (cursor.moveToFirst()) {
			agency = cursorToAgency(cursor);
		}
		cursor.close();
		close();

		// Decryption runs after close() because it needs no database access; a null agency is
		// returned untouched.
		if (agency != null && decrypt) {
			agency = decryptAgency(agency);
		}

		return agency;
	}

	/**
	 * Decrypts in place and returns the same object, so the argument itself is changed. The six
	 * credential and name fields are always passed to SecureCrypto.decrypt.
	 */
	public Agency decryptAgency(Agency agency) {
		if (agency == null) return null;;
		agency.setLongName(SecureCrypto.decrypt(agency.getLongName()));
		agency.setShortName(SecureCrypto.decrypt(agency.getShortName()));
		agency.setDisplayName(SecureCrypto.decrypt(agency.getDisplayName()));
		agency.setPassword(SecureCrypto.decrypt(agency.getPassword()));
		agency.setToken(SecureCrypto.decrypt(agency.getToken()));
		agency.setUser(SecureCrypto.decrypt(agency.getUser()));

		// Auth tokens may be NULL in the table (see addAgency and updateAgencyAuthTokens), so they
		// are decrypted only when present.
		if (agency.getAuthAccessToken() != null) {
			agency.setAuthAccessToken(SecureCrypto.decrypt(agency.getAuthAccessToken()));
		}

		if (agency.getAuthRefreshToken() != null) {
			agency.setAuthRefreshToken(SecureCrypto.decrypt(agency.getAuthRefreshToken()));
		}

		return agency;
	}

	/**
	 * id_login counterpart of the long overload above; the agency handed to the completion lambda
	 * is forwarded to completionHandler.
	 */
	public void getDecryptedAgency(int idLogin, Function1<Agency, Unit> completionHandler) {
		BackgroundTaskHelper.execute(
				() -> getDecryptedAgency(idLogin),
				agency -> {
					completionHandler.invoke(agency);
					return null;
				}
		);
	}

	/**
	 * Reads the raw row, then decryptAgency; returns null when no row has this id_login.
	 */
	public Agency getDecryptedAgency(int idLogin) {
		return decryptAgency(getAgency(idLogin));
	}

	/**
	 * Single mapping used by both insert and update, so the two stay in step; a new settings
	 * column must be added here and in cursorToAgencySettings and the column list of
	 * getDBAgencySettings. id_login is included, so an update also rewrites the key with the same
	 * value.
	 */
	private ContentValues getContentValuesFromAgencySettings(AgencySettings agencySettings) {
		ContentValues values = new ContentValues();
		values.put("id_login", agencySettings.getIdLogin());
		values.put("incidentEnabled", agencySettings.getIncidentEnabled());
		values.put("messagingEnabled", agencySettings.getMessagingEnabled());
		values.put("mappingZoom", agencySettings.getMappingZoom());
		values.put("infDisplay", agencySettings.getInfDisplay());
		values.put("incidentFormat", agencySettings.getIncidentNotificationFormat());
		values.put("messagingFormat", agencySettings.getMessagingNotificationFormat());
		values.put("msgRingDuration", agencySettings.getMessagingRingtoneDuration());
		values.put("incidentRingDuration", agencySettings.getIncidentRingtoneDuration());
		values.put("incidentRingtone", agencySettings.getIncidentRingtone());
		values.put("messagingRingtone", agencySettings.getMessagingRingtone());
		values.put("ttdRingtonePreAlert", agencySettings.getTtdPreAlertRingtone());
		values.put("ttdRingtoneAlert", agencySettings.getTtdAlertRingtone());
		values.put("incidentOlderThan", agencySettings.getIncidentDeleteOlderThan());
		values.put("messagingOlderThan", agencySettings.getMessagingDeleteOlderThan());
		values.put("autoRefreshInterval", agencySettings.getAutoRefreshInterval());
		values.put("mappingShowFullRoute", agencySettings.isMappingShowFullRoute());
		values.put("mappingTrackingUserTime", agencySettings.getMappingTrackingUserTime());
		values.put("defaultMapView", agencySettings.getDefaultMapView());
		values.put("overrideSilentMode", agencySettings.getOverrideSilentMode());
		values.put("initialMapZoom", agencySettings.getInitialMapZoom());
		values.put("voiceLanguage", agencySettings.getVoiceLanguage());
		values.put("autoPlayVoice", agencySettings.getAutoPlayVoice());
		values.put("incidentHeartHealthy", agencySettings.isIncidentHeartHealthy());
		values.put("messagingHeartHealthy", agencySettings.isMessagingHeartHealthy());
		values.put("showSecretList",agencySettings.isShowSecretList());
		values.put("defaultFragment", agencySettings.getDefaultFragment());
		values.put("defaultNavigationApp", agencySettings.getDefaultNavigationApp());
		values.put("ttdAutoplay", agencySettings.isTtdAutoplay());
		values.put("ttdDeviceId", agencySettings.getTtdDeviceId());
		values.put("mappingDisplayRoute", agencySettings.isDisplayRoute());
		values.put("agencyRegionalMemberSelected", agencySettings.getRegionalNoticesMemberSelected());
		values.put("RegionalNoticeRingtone", agencySettings.getRegionalNoticesRingtone());
		values.put("RegionalNoticeEnable", agencySettings.getRegionalNoticesEnable());
		values.put("incidentMapBetaUser", agencySettings.isBetaUserForIncidentMap());
		values.put("digitalAlertEnabled", agencySettings.getDigitalAlertEnabled());
		values.put("digitalAlertRingtone", agencySettings.getDigitalAlertRingtone());
		values.put("digitalAlertRingDuration", agencySettings.getDigitalAlertRingtoneDuration());
		values.put("digitalAlertFormat", agencySettings.getDigitalAlertNotificationFormat());
		return values;
	}

	/**
	 * Plain insert with no conflict handling; callers can use checkLocalAgencySettings to decide
	 * between this and updateAgencySettings.
	 */
	public void addAgencySettings(AgencySettings agencySettings) {
		open();
		ContentValues values = getContentValuesFromAgencySettings(agencySettings);

		// Inserting Row
		database.insert("agencysettings", null, values);
		close();
	}

	/**
	 * Matches on the settings object's own id_login; an update that matches no row changes nothing
	 * and inserts nothing.
	 */
	public void updateAgencySettings(AgencySettings agencySettings) {
		open();
		ContentValues values = getContentValuesFromAgencySettings(agencySettings);

		// Updating Row
		database.update("agencysettings", values, "id_login=?", new String[]{String.valueOf(agencySettings.getIdLogin())});
		close();
	}

	/**
	 * Updates only an existing cacheData row; until saveCacheData has created the row for this
	 * id_login the sort is not stored.
	 */
	public void updateNowRespondingSorts(String sort, int id_login) {
		open();
		ContentValues values = new ContentValues();
		values.put("nowRespondingSorts", sort);

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * Same rule as updateNowRespondingSorts: no cacheData row, no change.
	 */
	public void updateOnDutySorts(String sort, int id_login) {
		open();
		ContentValues values = new ContentValues();
		values.put("onDutySorts", sort);

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * Writes only mutualOnDutySorts of an existing cacheData row.
	 */
	public void updateMutualOnDutySorts(String sort, int id_login) {
		open();
		ContentValues values = new ContentValues();
		values.put("mutualOnDutySorts", sort);

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * Writes only myScheduleStartDate of an existing cacheData row.
	 */
	public void updateMyScheduleStartDate(String date, int id_login) {
		open();
		ContentValues values = new ContentValues();
		values.put("myScheduleStartDate", date);

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * false unless the agencysettings row exists and its column holds exactly 1.
	 */
	public boolean isMappingPOIEnabled(int id_login) {
		open();
		boolean isEnabled = false;

		Cursor cursor = database.query(
				"agencysettings",
				new String[]{"mapPointOfInterestEnabledForSubscriber"},
				"id_login=?",
				new String[]{String.valueOf(id_login)},
				null, null, null
		);

		// The count check on the next line guards getInt, since moveToFirst on an empty cursor
		// leaves no row to read.
		cursor.moveToFirst();
		// A NULL column reads as 0 through getInt, so NULL also gives false.
		if ( cursor.getCount() > 0 && cursor.getInt(0) == 1 ) {
			isEnabled = true;
		}

		cursor.close();
		close();

		return isEnabled;
	}

	/**
	 * Updates only; with no agencysettings row for id_login nothing is stored.
	 */
	public void updateValueForMappingPOI(boolean value, int id_login) {
		open();

		ContentValues values = new ContentValues();
		values.put("mapPointOfInterestEnabledForSubscriber", value);

		// Updating Row
		database.update("agencysettings", values, "id_login=?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * The three custom schedule columns are written together on an existing cacheData row.
	 */
	public void updateCustomScheduleSettings(String startDate, int firstSort, int secondSort, int id_login) {
		open();
		ContentValues values = new ContentValues();
		values.put("customScheduleStartDate", startDate);
		values.put("customScheduleFirstSort", firstSort);
		values.put("customScheduleSecondSort", secondSort);

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * Stores only latitude and longitude in the cacheData row for id_login; other SubscriberData
	 * fields are not kept here.
	 */
	public void updateSubscriberDataLocation(int id_login, SubscriberData subscriberData) {
		open();
		ContentValues values = new ContentValues();
		values.put("subscriberLatitude", subscriberData.getLatitude());
		values.put("subscriberLongitude", subscriberData.getLongitude());

		// Updating Row
		database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
		close();
	}

	/**
	 * Returns "" when no cacheData row exists, but null when the row exists with a NULL logo
	 * column.
	 */
	public String getLastUrlAgencyLogo(int id_login) {
		open();
		String logoUrl = "";

		Cursor cursor = database.query("cacheData", new String[]{"logoFileLocation"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// Only the first matching row is read.
		if ( cursor.moveToFirst() ) logoUrl = cursor.getString(0);

		cursor.close();
		close();

		return logoUrl;
	}

	public SubscriberData getSubscriberDataLocation(int id_login, long subscriberId) {
		open();
		SubscriberData subscriberData = null;

		Cursor cursor = database.query("cacheData", new String[]{"subscriberLatitude", "subscriberLongitude"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// Both columns must be non-NULL, otherwise the method returns null rather than a
		// half-filled location.
		if ( cursor.moveToFirst() && !cursor.isNull(0) && !cursor.isNull(1) ) {
			// Both coordinates are read as text and parsed; a NULL column returns null instead.
			// The long subscriberId is narrowed to int for SubscriberData.
			subscriberData = new SubscriberData((int) subscriberId, Double.valueOf(cursor.getString(0)),
					Double.valueOf(cursor.getString(1)), null);
		}

		cursor.close();
		close();

		return subscriberData;
	}

	/**
	 * Runs the synchronous location read through BackgroundTaskHelper.execute and forwards the
	 * result, which may be null, to completionHandler.
	 */
	public void getSubscriberDataLocation(int id_login, long subscriberId, Function1<SubscriberData, Unit> completionHandler) {
		BackgroundTaskHelper.execute(
				() -> getSubscriberDataLocation(id_login, subscriberId),
				subscriberData -> {
					completionHandler.invoke(subscriberData);
					return null;
				}
		);
	}
	
	/**
	 * Replaces all cached data for one login. It checks the agency row, writes the cacheData row,
	 * then clears and refills each list table in turn within a single open handle; filter tables
	 * are only added to, so enabled flags the user chose survive a refresh. The completion lambda
	 * calls completeion when that parameter is non-null.
	 */
	public void saveCacheData(
			int id_login,
			AgencyCacheData cacheData,
			String cacheLastUpdate,
			Function0<Unit> completeion
	) {
		BackgroundTaskHelper.execute(
				() -> {
					// getAgency opens and closes on its own, so it has to run before open() below;
					// called later it would close the handle the writes use.
					Agency agency = getAgency(id_login);
					// A missing agency, or one with id_login 0 or less, ends the work before any
					// table is touched.
					if (agency == null || agency.getIdLogin() <= 0) return false;

					// From here on only private helpers and existsCacheDataTable use the handle,
					// and none of them opens or closes it, so one handle serves every write until
					// close() at the end.
					open();
					ContentValues values = new ContentValues();
					values.put("canClearNowResponding", cacheData.getCanClearNowResponding());
					values.put("canEditApparatusStatus", cacheData.getCanEditApparatusStatus());
					values.put("canSendMessages", cacheData.getCanSendMessages());
					values.put("incidentsEnabled", cacheData.getAreIncidentsEnabled());
					values.put("agencyPhoneNumber", cacheData.getPhoneNumber());
					values.put("defaultRespondNow", cacheData.getDefaultRespondNow());
					values.put("userFirstName", cacheData.getUserFirstName());
					values.put("userLastName", cacheData.getUserLastName());
					values.put("nowRespondingSorts", cacheData.getNowRespondingSorts());
					values.put("onDutySorts", cacheData.getOnDutySorts());
					values.put("myScheduleStartDate", cacheData.getMyScheduleStartDate());
					values.put("customScheduleStartDate", cacheData.getCustomScheduleStartDate());
					values.put("customScheduleFirstSort", cacheData.getCustomScheduleFirstSort());
					values.put("customScheduleSecondSort", cacheData.getCustomScheduleSecondSort());
					values.put("eventsDaysDisplayed", cacheData.getEventsDaysDisplayed());
					values.put("canManageEvents", cacheData.getCanManageEvents());
					values.put("canManageHydrants", cacheData.getCanManageHydrants());
					values.put("canDeleteHydrants", cacheData.getCanDeleteHydrants());
					values.put("canManageMarkers", cacheData.getCanManageMarkers());
					values.put("canDeleteMarkers", cacheData.getCanDeleteMarkers());
					values.put("defaultDutyLocation", cacheData.getDefaultDutyLocation());
					values.put("defaultDutyCategory", cacheData.getDefaultDutyCategory());
					values.put("defaultShiftLength", cacheData.getDefaultDutyShiftLength());
					values.put("canScheduleMessages", cacheData.getCanScheduleMessages());
					values.put("scheduledMessagesDaysDisplayed", cacheData.getScheduledMessagesDaysDisplayed());
					values.put("allowMemberTracking", cacheData.getAllowMemberTracking());
					values.put("allowOverrideDnd", cacheData.getAllowOverrideDND());
					values.put("show_emergency_contacts", cacheData.getShowEmergencyContact());
					values.put("permittedToVerifyIncidentAddresses", cacheData.getPermittedToVerifyIncidentAddresses());
					values.put("permittedToCreateGeofences", cacheData.getPermittedToCreateGeofences());
					values.put("allowSecretList", cacheData.getAllowSecretList());
					values.put("MailingCountry", cacheData.getMailingCountry());
					values.put("enableChatFeature", cacheData.getEnableChatFeature());
					values.put("allowCreateChats", cacheData.getAllowCreateChats());
					values.put("allowSpecialShifts", cacheData.getAllowSpecialShifts());
					values.put("canEditScrollMessage", cacheData.getCanEditScrollMessage());
					values.put("allowTTD", cacheData.isTTDSettingsAllowed());
					values.put("allowTTDMember", cacheData.isTTDSettingsAllowedMember());
					values.put("allowEditOwnProfile", cacheData.getAllowEditOwnProfile());
					values.put("mutualOnDutySorts", cacheData.getMutualOnDutySorts());
					values.put("allMembersSchedule", cacheData.getAllowAllMembersSchedule());
					values.put("allowPCFSchedule", cacheData.getAllowPastCurrentFutureSchedule());
					values.put("allowCFSchedule", cacheData.getAllowCurrentFutureSchedule());
					values.put("allowFSchedule", cacheData.getAllowFutureSchedule());
					values.put("agencySecondaryPhoneNumber", cacheData.getSecondaryPhoneNumber());
					values.put("allowMyLS", cacheData.getAllowMyLS());
					values.put("residentialPlanAllowed", cacheData.getAllowMyLSManagement());
					values.put("communityAppAlert", cacheData.getAllowMyLSAlert());
					values.put("allowToWatchResidentialPlanDetails", cacheData.getAllowToWatchResidentialPlanDetails());
					values.put("allowRapidSOS", cacheData.getAllowRapidSOS());
					values.put("allowLinkingResponders", cacheData.getAllowLinkingResponders());
					values.put("allowToGetHoneywell", cacheData.getAllowToGetHoneywell());
					values.put("allowToGetRsosBuilding", cacheData.getAllowToGetRsosBuilding());
					values.put("logoFileLocation", cacheData.getLogoFileLocation());
					// An empty or null timestamp is replaced by the current time as an
					// English-locale RFC 1123-style string in GMT, with any "+00:00" text removed.
					String lastUpdate = cacheLastUpdate;
					if (lastUpdate == null || lastUpdate.length() == 0) {
						SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US);
						dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
						lastUpdate = dateFormat.format(new Date()).replace("+00:00", "");
					}
					values.put("lastUpdate", lastUpdate);

					// Updating or inserting Row
					if (existsCacheDataTable(id_login)) {
						// Existing row: update in place, keeping columns this method does not set,
						// such as the subscriber coordinates and the POI flag stored elsewhere.
						database.update("cacheData", values, "id_login = ?", new String[]{String.valueOf(id_login)});
					} else {
						// Only a new row needs its key, since updates already match on id_login.
						values.put("id_login", id_login);
						database.insert("cacheData", null, values);
					}

					// Deleting Rows
					database.delete("cacheMessageGroups", "id_login = ?", new String[]{String.valueOf(id_login)});

					// Each list table is cleared for this login before refilling, so a null list
					// from the server leaves that table empty, not stale.
					MessagingGroupItem[] privateMessagingGroups = cacheData.getGroupList();
					if (privateMessagingGroups != null) {
						// Updating or inserting Rows
						for (MessagingGroupItem groupItem: privateMessagingGroups) {
							insertMessageGroup(id_login, groupItem.getGroupId(), groupItem.getGroupTitle());
						}
					}

					// Deleting Rows
					database.delete("cacheMessageMembers", "id_login = ?", new String[]{String.valueOf(id_login)});

					MemberItem[] privateMessagingMembers = cacheData.getMemberList();
					if (privateMessagingMembers != null) {
						// Updating or inserting Rows
						for (MemberItem memberItem: privateMessagingMembers) {
							// Member ids arrive as strings and are stored as doubles; text that is
							// not a number makes Double.parseDouble throw and stops the save. A
							// memberId of "42" is stored as 42.0 and read back as "42".
							insertMessageMember(id_login, Double.parseDouble(memberItem.getMemberId()), memberItem.getMemberFullName());
						}
					}

					// Deleting Rows
					database.delete("cacheOnDutyCategories", "id_login = ?", new String[]{String.valueOf(id_login)});

					ArrayList<OndutyCategoriesResponse> ondutyCategories = cacheData.getCategories();
					if (ondutyCategories != null) {
						// Updating or inserting Rows from OnDuty Categories
						for (OndutyCategoriesResponse ondutyCategory: ondutyCategories) {
							insertOnDutyCategory(id_login, ondutyCategory.getId(), ondutyCategory.getDescription());
						}
					}

					// Deleting Rows
					database.delete("cacheOnDutyLocations", "id_login = ?", new String[]{String.valueOf(id_login)});

					// Each location also gets a filter row; insertOnDutyLocationFilter keeps an
					// existing one instead of duplicating it.
					ArrayList<OndutyLocationsResponse> ondutyLocations = cacheData.getLocations();
					if (ondutyLocations != null) {
						// Updating or inserting Rows from OnDuty Locations
						for (OndutyLocationsResponse ondutyLocation: ondutyLocations) {
							insertOnDutyLocation(id_login, ondutyLocation.getStation());

							// Also insert a Filter
							insertOnDutyLocationFilter(id_login, ondutyLocation.getStation());
						}
					}

					// Deleting Rows
					database.delete("cacheResponseCodes", "id_login = ?", new String[]{String.valueOf(id_login)});

					ArrayList<ResponseCode> responseCodes = cacheData.getResponseCodes();
					if (responseCodes != null) {
						// Updating or inserting Rows from Response Codes
						for (ResponseCode responseCode: responseCodes) {
							// Response codes are stored per login; their filter rows are added by
							// the next step only for non-apparatus user types.
							insertResponseCode(
									id_login,
									responseCode.getId(),
									responseCode.getKeyentry(),
									responseCode.getStatusForTracking(),
									responseCode.getCustomSortOrder());

							// Also insert a Filter, except for apparatus users
							if (!Tools.isApparatus(agency.getUserType())) insertResponseCodeFilter(id_login, responseCode.getKeyentry());
						}
					}

					// Flow rates are kept in one table shared by all logins and are cleared only
					// when the server sent a list; a null list keeps the previous rows.
					ArrayList<FlowRate> flowRates = cacheData.getFlowRates();
					if (flowRates != null) {
						// Deleting Rows
						database.delete("cacheFlowRates", null, null);

						// Updating or inserting Rows from Flow Rate
						for (FlowRate flowRate: flowRates) {
							insertFlowRate(flowRate.getId(), flowRate.getName());
						}
					}

					// Water source types, unlike flow rates, are per login and are cleared even
					// when the new list is null.
					database.delete("cacheWaterSourceTypes", "id_login = ?", new String[]{String.valueOf(id_login)});

					ArrayList<WaterSourceType> waterSourceTypes = cacheData.getWaterSourceTypes();
					if (waterSourceTypes != null) {
						// Updating or inserting Rows from Water Source Types
						for (WaterSourceType waterSourceType: waterSourceTypes) {
							insertWaterSource(id_login, waterSourceType.getId(), waterSourceType.getName());
						}
					}

					// Delete table
					database.delete("cacheMarkerTypes", null, null);
					// Marker types live in a table shared by all logins and are cleared
					// unconditionally, so the last login saved sets them for every login.
					ArrayList<MarkerType> marketTypes = cacheData.getMarkerTypes();
					if (marketTypes != null) {
						for (MarkerType markerType: marketTypes) {
							insertMarkerType(markerType.getMarkerTypeID(), markerType.getName(),
									markerType.getImageFile(), markerType.getGroup(), markerType.hasEndDate());
						}
					}

					// Delete table
					database.delete("cacheMarkerGroups", null, null);
					// Marker groups follow the same shared, last-save-wins rule as marker types.
					ArrayList<MarkerGroup> markerGroups = cacheData.getMarkerGroups();
					if (markerGroups != null) {
						for (MarkerGroup markerGroup: markerGroups) {
							insertMarkerGroup(markerGroup.getMarkerGroupID(), markerGroup.getDescription());
						}
					}

					// Deleting Rows
					database.delete("cacheMembershipStatuses", "id_login = ?", new String[]{String.valueOf(id_login)});

					// Updating or inserting Rows from Membership Statuses
					ArrayList<MembershipStatus> membershipStatuses = cacheData.getMembershipStatuses();
					// Statuses are stored under this login's id_login, cleared just before.
					if (membershipStatuses != null) {
						for (MembershipStatus membershipStatus: membershipStatuses) {
							insertMembershipStatuses(membershipStatus.getMembershipStatusId(),
									id_login, membershipStatus.getStatusName(), membershipStatus.isDefault());
						}
					}

					// Deleting Rows
					database.delete("cacheChatSettings", null, null);
					// The chat settings table is cleared for everyone and holds at most the one
					// row inserted here.
					ChatSettings chatSettings = cacheData.getChatSettings();
					if ( chatSettings != null ) insertChatSettings(chatSettings.isEnableChatFeatureGlobally());

					// Deleting Rows
					database.delete("cacheMapSettings", null, null);
					// Like chat settings, the map settings table keeps at most one global row.
					MapSettings mapSettings = cacheData.getMapSettings();
					if ( mapSettings != null ) insertMapSettings(mapSettings.isEnableMapFeatureGlobally());

					// Deleting Rows
					database.delete("cacheMutualAidAgencies", "id_login = ?", new String[]{String.valueOf(id_login)});

					// Updating or inserting Rows
					ArrayList<MutualAidAgenciesResponse> mutualAidAgencies = cacheData.getMutualAidAgencies();
					// Mutual aid agencies are cleared and refilled per login.
					if ( mutualAidAgencies != null ) {
						for (MutualAidAgenciesResponse mutualAidAgency: mutualAidAgencies) {
							insertMutualAidAgency(id_login, mutualAidAgency.getSubscriberId(),
									mutualAidAgency.getName(), mutualAidAgency.getFullName(), mutualAidAgency.getLoginName());
						}
					}

					// Deleting Rows
					database.delete("cacheTelephoneKeys", "id_login = ?", new String[]{String.valueOf(id_login)});
					ArrayList<TelephoneKey> telephoneKeys = cacheData.getTelephoneKeys();
					if (telephoneKeys != null) {
						// Updating or inserting Rows from Telephone Keys
						for (TelephoneKey telephoneKey: telephoneKeys) {
							// Telephone keys also feed filtersResponseCodes, so one filter table
							// covers response codes and keys alike, again skipped for apparatus
							// user types.
							insertTelephoneKey(id_login, telephoneKey.getId(), telephoneKey.getKeyentry());

							// Also insert a Filter, except for apparatus users
							if (!Tools.isApparatus(agency.getUserType())) insertResponseCodeFilter(id_login, telephoneKey.getKeyentry());
						}
					}

					// Deleting Rows
					database.delete("cacheMemberStations", "id_login = ?", new String[]{String.valueOf(id_login)});
					// Member stations are stored per login with the subscriber each one belongs
					// to.
					ArrayList<MemberStation> memberStations = cacheData.getMemberStations();
					if (memberStations != null) {
						for (MemberStation memberStation: memberStations) {
							insertMemberStations(memberStation.getStationID(), id_login, memberStation.getSubscriberId(), memberStation.getName());
						}
					}

					// Deleting Rows
					database.delete("cacheMembershipCategories", "id_login = ?", new String[]{String.valueOf(id_login)});
					// Categories are cleared per login and refilled with their default flag.
					ArrayList<MembershipCategory> memberCategories = cacheData.getMembershipCategories();
					if (memberCategories != null) {
						for (MembershipCategory membershipCategory: memberCategories) {
							insertMembershipCategories(membershipCategory.getCategoryid(), id_login, membershipCategory.getSubscriberId(), membershipCategory.getCategoryname(), membershipCategory.getIsDefault());
						}
					}

					// Single close for the whole save, paired with the open() above.
					close();
					// The result is passed on as the lambda's parameter, which the completion
					// lambda ignores.
					return true;
				},
				unused -> {
					// completeion is optional; null means the caller wants no notice.
					if (completeion != null) completeion.invoke();
					return null;
				});
	}

	/**
	 * Like the other insert helpers below, this writes through the handle saveCacheData opened and
	 * never opens or closes it, so it works only while that handle is open.
	 */
	private void insertMessageGroup(int id_login, double id, String title) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("title", title);

		// Inserting Row
		database.insert("cacheMessageGroups", null, values);
	}

	/**
	 * The id is a double because saveCacheData parses member id strings with Double.parseDouble.
	 */
	private void insertMessageMember(int id_login, double id, String fullName) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("fullName", fullName);

		// Inserting Row
		database.insert("cacheMessageMembers", null, values);
	}

	private void insertOnDutyCategory(int id_login, double id, String description) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("description", description);

		// Inserting Row
		database.insert("cacheOnDutyCategories", null, values);
	}

	/**
	 * One row per station name per login.
	 */
	private void insertOnDutyLocation(int id_login, String location) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("station", location);

		// Inserting Row
		database.insert("cacheOnDutyLocations", null, values);
	}
	
	/**
	 * statusForTracking is stored as a boolean, which SQLite keeps as 1 or 0 and
	 * getCacheResponseCodesForAgencyId turns back into a boolean.
	 */
	private void insertResponseCode(int id_login, double id, String keyEntry, boolean statusForTracking, int customSortOrder) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("keyEntry", keyEntry);
		values.put("statusForTracking", statusForTracking);
		values.put("customSortOrder", customSortOrder);

		// Inserting Row
		database.insert("cacheResponseCodes", null, values);
	}

	/**
	 * Adds a filter row for a key without touching filterEnabled, so a key the user already
	 * filtered keeps its flag.
	 */
	private void insertResponseCodeFilter(int id_login, String keyEntry) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("keyEntry", keyEntry);

		// Inserting or Updating Row
		int id = (int) database.insertWithOnConflict("filtersResponseCodes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		// With CONFLICT_IGNORE the insert reports -1 when the row is skipped. The update then
		// matches on keyEntry alone, so every row with that key gets this id_login and keyEntry
		// whatever login it was stored under.
		if (id == -1) database.update("filtersResponseCodes", values, "keyEntry=?", new String[]{keyEntry});
	}

	/**
	 * Location counterpart of insertResponseCodeFilter; filterEnabled is never written here.
	 */
	private void insertOnDutyLocationFilter(int id_login, String location) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("ondutyLocation", location);

		// Inserting or Updating Row
		int id = (int) database.insertWithOnConflict("filtersOndutyLocations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
		// A skipped insert falls back to an update matched on the location text alone, across all
		// logins.
		if (id == -1) database.update("filtersOndutyLocations", values, "ondutyLocation=?", new String[]{location});
	}

	/**
	 * No id_login column: flow rates are global, matching the unconditional delete in
	 * saveCacheData.
	 */
	private void insertFlowRate(long id, String name) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);

		// Inserting Row
		database.insert("cacheFlowRates", null, values);
	}

	/**
	 * Stores the login id with each water source so getCacheWaterSourceTypesForAgencyId can filter
	 * and rebuild it.
	 */
	private void insertWaterSource(int id_login, int id, String name) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("name", name);

		// Inserting Row
		database.insert("cacheWaterSourceTypes", null, values);
	}


	/**
	 * Global row as well; hasEndDate becomes 1 or 0 and is read back with a greater-than-0 test.
	 */
	private void insertMarkerType(int id, String name, String imageFile, int markerGroup, boolean hasEndDate) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("name", name);
		values.put("imageFile", imageFile);
		values.put("markerGroupId", markerGroup);
		values.put("hasEndDate", hasEndDate);
		database.insert("cacheMarkerTypes", null, values);
	}

	/**
	 * Global group row keyed by markerGroupId, which marker types refer to through their
	 * markerGroupId column.
	 */
	private void insertMarkerGroup(int id, String description) {
		ContentValues values = new ContentValues();
		values.put("markerGroupId", id);
		values.put("description", description);
		database.insert("cacheMarkerGroups", null, values);
	}
	
	/**
	 * Argument order differs from the column order: the status id comes first and the login id
	 * second.
	 */
	private void insertMembershipStatuses(long membershipStatusId, int id_login, String membershipStatusName, boolean isDefault) {
		ContentValues values = new ContentValues();
		values.put("membershipStatusId", membershipStatusId);
		values.put("id_login", id_login);
		values.put("membershipStatusName", membershipStatusName);
		values.put("isDefault", isDefault);

		// Inserting Row
		database.insert("cacheMembershipStatuses", null, values);
	}

	/**
	 * Single global row; saveCacheData clears the table before calling this.
	 */
	private void insertChatSettings(boolean enableChatFeatureGlobally) {
		ContentValues values = new ContentValues();
		values.put("EnableChatFeatureGlobally", enableChatFeatureGlobally);
		database.insert("cacheChatSettings", null, values);
	}

	/**
	 * The map flag is stored in the EnableRoutingFeatureGlobally column, which getCacheMapSettings
	 * reads back.
	 */
	private void insertMapSettings(boolean enableMapFeatureGlobally) {
		ContentValues values = new ContentValues();
		values.put("EnableRoutingFeatureGlobally", enableMapFeatureGlobally);
		database.insert("cacheMapSettings", null, values);
	}

	/**
	 * Per-login row; subscriberId here is the mutual aid agency's own subscriber, not the login's.
	 */
	private void insertMutualAidAgency(int id_login, int subscriberId, String name, String fullName,
						   String loginName) {
		ContentValues values = new ContentValues();

		values.put("id_login", id_login);
		values.put("subscriberId", subscriberId);
		values.put("name", name);
		values.put("fullName", fullName);
		values.put("loginName", loginName);

		// Inserting Row
		database.insert("cacheMutualAidAgencies", null, values);
	}

	/**
	 * Keys are stored per login, with the id as a double as in the response code table.
	 */
	private void insertTelephoneKey(int id_login, double id, String keyEntry) {
		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("id", id);
		values.put("keyEntry", keyEntry);

		// Inserting Row
		database.insert("cacheTelephoneKeys", null, values);
	}

	/**
	 * Row per station, keyed by station id and login.
	 */
	private void insertMemberStations(long id, int id_login, int subscriberId, String name) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("id_login", id_login);
		values.put("subscriberId", subscriberId);
		values.put("name", name);

		// Inserting Row
		database.insert("cacheMemberStations", null, values);
	}

	/**
	 * isDefault stored as 1 or 0 and read back with a not-0 test.
	 */
	private void insertMembershipCategories(long id, int id_login, int subscriberId, String name, boolean isDefault) {
		ContentValues values = new ContentValues();
		values.put("id", id);
		values.put("id_login", id_login);
		values.put("subscriberId", subscriberId);
		values.put("name", name);
		values.put("isDefault", isDefault);

		// Inserting Row
		database.insert("cacheMembershipCategories", null, values);
	}

	/**
	 * Gets the value for last update field on cacheData table
	 * @param id_login
	 * @return
	 */
	public String getLastUpdate(int id_login){
		// Returns "" when there is no cacheData row or a SQLException is caught, and null when the
		// row's lastUpdate is NULL.
		String lastUpdateSql = "";
		try{
			openForReading();

			//Get Last Update column for given agency
			Cursor cursor = database.query("cacheData", new String[]{"lastUpdate"},
					"id_login = ?", new String[]{String.valueOf(id_login)},
					null, null, null);

			// The column is looked up by name, so a projection change does not shift this read.
			if ( cursor.moveToFirst() ) lastUpdateSql = cursor.getString(cursor.getColumnIndex("lastUpdate"));

			cursor.close();

			close();
		} catch ( SQLException ex ) {
			ex.printStackTrace();
		}

		return lastUpdateSql;
	}

	/**
	 * Runs the synchronous reader through BackgroundTaskHelper.execute and forwards the resulting
	 * AgencyCacheData to completeion.
	 */
	public void readCacheDataFromDB(int agencyId, Function1<AgencyCacheData, Unit> completeion) {
		BackgroundTaskHelper.execute(
				() -> readCacheDataFromDB(agencyId),
				cacheData -> {
					completeion.invoke(cacheData);
					return null;
				}
		);
	}

	/**
	 * Always returns an object: with no cacheData row the scalar fields keep AgencyCacheData
	 * defaults and only the lists from the per-table readers are filled.
	 */
	public AgencyCacheData readCacheDataFromDB(int agencyId) {
		AgencyCacheData cacheData = new AgencyCacheData();

		open();

		// Positions 0 to 49 in this projection are read by index below, so inserting a column
		// before the end shifts every read after it.
		Cursor cursor = database.query("cacheData",
				new String[]{
						"canClearNowResponding", "canEditApparatusStatus", "canSendMessages", "agencyPhoneNumber",
						"defaultRespondNow", "userFirstName", "userLastName", "nowRespondingSorts", "onDutySorts",
						"myScheduleStartDate", "customScheduleStartDate", "customScheduleFirstSort", "customScheduleSecondSort",
						"incidentsEnabled", "lastUpdate", "eventsDaysDisplayed", "canManageEvents", "canManageHydrants", "canDeleteHydrants",
						"canManageMarkers", "canDeleteMarkers", "defaultDutyLocation", "defaultDutyCategory", "defaultShiftLength",
						"canScheduleMessages", "scheduledMessagesDaysDisplayed", "allowMemberTracking", "allowOverrideDnd",
						"show_emergency_contacts", "permittedToVerifyIncidentAddresses", "permittedToCreateGeofences", "allowSecretList",
						"MailingCountry", "enableChatFeature", "allowCreateChats", "allowSpecialShifts", "canEditScrollMessage", "allowTTD", "allowTTDMember",
						"allowEditOwnProfile", "mutualOnDutySorts", "allMembersSchedule", "allowPCFSchedule", "allowCFSchedule", "allowFSchedule",
						"agencySecondaryPhoneNumber", "allowMyLS", "residentialPlanAllowed", "communityAppAlert", "allowToWatchResidentialPlanDetails",
						"allowRapidSOS","allowLinkingResponders",  "allowToGetHoneywell", "allowToGetRsosBuilding", "logoFileLocation"},
				"id_login = ?", new String[]{String.valueOf(agencyId)},
				null, null, null);

		// Integer flags become booleans with greater-than-0, so any positive value means true and
		// NULL, read as 0, means false.
		if (cursor.moveToFirst()) {
			// Set cacheData!
			cacheData.setCanClearNowResponding(cursor.getInt(0) > 0);
			cacheData.setCanEditApparatusStatus(cursor.getInt(1) > 0);
			cacheData.setCanSendMessages(cursor.getInt(2) > 0);
			cacheData.setPhoneNumber(cursor.getString(3));
			cacheData.setDefaultRespondNow(cursor.getString(4));
			cacheData.setUserFirstName(cursor.getString(5));
			cacheData.setUserLastName(cursor.getString(6));
			cacheData.setNowRespondingSorts(cursor.getString(7));
			cacheData.setOnDutySorts(cursor.getString(8));
			cacheData.setMyScheduleStartDate(cursor.getString(9));
			cacheData.setCustomScheduleStartDate(cursor.getString(10));
			cacheData.setCustomScheduleFirstSort(cursor.getInt(11));
			cacheData.setCustomScheduleSecondSort(cursor.getInt(12));
			cacheData.setAreIncidentsEnabled(cursor.getInt(13) > 0);
			cacheData.setLastUpdate(cursor.getString(14));
			cacheData.setEventsDaysDisplayed(cursor.getInt(15));
			cacheData.setCanManageEvents(cursor.getInt(16) > 0);
			cacheData.setCanManageHydrants(cursor.getInt(17) > 0);
			cacheData.setCanDeleteHydrants(cursor.getInt(18) > 0);
			cacheData.setCanManageMarkers(cursor.getInt(19) > 0);
			cacheData.setCanDeleteMarkers(cursor.getInt(20) > 0);
			cacheData.setDefaultDutyLocation(cursor.getString(21));
			cacheData.setDefaultDutyCategory(cursor.getInt(22));
			cacheData.setDefaultDutyShiftLength(cursor.getInt(23));
			cacheData.setCanScheduleMessages(cursor.getInt(24) > 0);
			cacheData.setScheduledMessagesDaysDisplayed(cursor.getInt(25));
			cacheData.setAllowMemberTracking(cursor.getInt(26) > 0);
			cacheData.setAllowOverrideDND(cursor.getInt(27) > 0);
			cacheData.setShowEmergencyContact(cursor.getInt(28) > 0);
			cacheData.setPermittedToVerifyIncidentAddresses(cursor.getInt(29) > 0);
			cacheData.setPermittedToCreateGeofences(cursor.getInt(30) > 0);
			cacheData.setAllowSecretList(cursor.getInt(31) > 0);
			cacheData.setMailingCountry(cursor.getInt(32));
			cacheData.setEnableChatFeature(cursor.getInt(33) > 0);
			cacheData.setAllowCreateChats(cursor.getInt(34) > 0);
			cacheData.setAllowSpecialShifts(cursor.getInt(35) > 0);
			cacheData.setCanEditScrollMessage(cursor.getInt(36) > 0);
			cacheData.setTTDSettingsAllowed(cursor.getInt(37) > 0);
			cacheData.setTTDSettingsAllowedMember(cursor.getInt(38) > 0);
			cacheData.setAllowEditOwnProfile(cursor.getInt(39) > 0);
			cacheData.setMutualOnDutySorts(cursor.getString(40));
			cacheData.setAllowAllMembersSchedule(cursor.getInt(41) > 0);
			cacheData.setAllowPastCurrentFutureSchedule(cursor.getInt(42) > 0);
			cacheData.setAllowCurrentFutureSchedule(cursor.getInt(43) > 0);
			cacheData.setAllowFutureSchedule(cursor.getInt(44) > 0);
			cacheData.setSecondaryPhoneNumber(cursor.getString(45));
			cacheData.setAllowMyLS(cursor.getInt(46) > 0);
			cacheData.setAllowMyLSManagement(cursor.getInt(47) > 0);
			cacheData.setAllowMyLSAlert(cursor.getInt(48) > 0);
			cacheData.setAllowToWatchResidentialPlanDetails(cursor.getInt(49) > 0);
			// The last four flags are found by name, and each setter runs only when getColumnIndex
			// reports a real column, not -1.
			int allowRapidSosColumnIndex = cursor.getColumnIndex("allowRapidSOS");
			if (allowRapidSosColumnIndex >= 0) cacheData.setAllowRapidSOS(cursor.getInt(allowRapidSosColumnIndex) > 0);
			int allowLinkingRespondersColumnIndex = cursor.getColumnIndex("allowLinkingResponders");
			if (allowLinkingRespondersColumnIndex >= 0) cacheData.setAllowLinkingResponders(cursor.getInt(allowLinkingRespondersColumnIndex) > 0);
			int allowToGetHoneywellColumnIndex = cursor.getColumnIndex("allowToGetHoneywell");
			if (allowToGetHoneywellColumnIndex >= 0) cacheData.setAllowToGetHoneywell(cursor.getInt(allowToGetHoneywellColumnIndex) > 0);
			int allowToGetRsosBuildingIndex = cursor.getColumnIndex("allowToGetRsosBuilding");
			if (allowToGetRsosBuildingIndex >= 0) cacheData.setAllowToGetRsosBuilding(cursor.getInt(allowToGetRsosBuildingIndex) > 0);
		}
		// Closing here is required, since every reader below opens and closes the helper on its
		// own.
		cursor.close();
		close();

		// Each list comes from its own table and query; global tables such as flow rates and
		// marker types give the same content for every login.
		cacheData.setGroupList(getCacheMessageGroupsForAgencyId(agencyId));
		cacheData.setMemberList(getCacheMessageMembersForAgencyId(agencyId));
		cacheData.setCategories(getCacheOnDutyCategoriesForAgencyId(agencyId));
		cacheData.setLocations(getCacheOnDutyLocationsForAgencyId(agencyId));
		cacheData.setResponseCodes(getCacheResponseCodesForAgencyId(agencyId));
		cacheData.setFlowRates(getCacheFlowRates());
		cacheData.setWaterSourceTypes(getCacheWaterSourceTypesForAgencyId(agencyId));
		cacheData.setMarkerTypes(getCacheMarkerTypes());
		cacheData.setMarkerGroups(getCacheMarkerGroups());
		cacheData.setMembershipStatuses(getCacheMembershipStatuses(agencyId));
		cacheData.setChatSettings(getCacheChatSettings());
		cacheData.setMapSettings(getCacheMapSettings());
		cacheData.setMutualAidAgencies(getCacheMutualAidAgencies(agencyId));
		cacheData.setTelephoneKeys(getCacheTelephoneKeysForAgencyId(agencyId));
		cacheData.setMemberStations(getCacheMemberStations(agencyId));
		cacheData.setMembershipCategories(getCacheMembershipCategories(agencyId));
		// The logo is read in its own query rather than from the cursor above, so it is "" when
		// the row is missing.
		cacheData.setLogoFileLocation(getLastUrlAgencyLogo(agencyId));

		return cacheData;
	}

	/**
	 * Group ids are stored as doubles but read with getInt, so a stored 7.0 becomes 7.
	 */
	public MessagingGroupItem[] getCacheMessageGroupsForAgencyId(int id_login) {
		ArrayList<MessagingGroupItem> messagingGroups = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMessageGroups",
				new String[] {"id","title"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// moveToNext from before the first row visits every row and none on an empty cursor, which
		// yields an empty array.
		while(cursor.moveToNext()) messagingGroups.add(
				new MessagingGroupItem(cursor.getInt(0), cursor.getString(1))
		);

		cursor.close();
		close();

		// A presized array is passed so toArray fills and returns this same array.
		MessagingGroupItem[] arrayMessagingGroups = new MessagingGroupItem[messagingGroups.size()];
		arrayMessagingGroups = messagingGroups.toArray(arrayMessagingGroups);

		return arrayMessagingGroups;
	}

	/**
	 * The projection lists fullName first, so column 0 is the name and column 1 the id.
	 */
	public MemberItem[] getCacheMessageMembersForAgencyId(int id_login) {
		ArrayList<MemberItem> messagingMembers = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMessageMembers",
				new String[] {"fullName","id"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// The double id is read as an int and turned into text, so a stored 42.0 comes back as
		// "42".
		while(cursor.moveToNext()) messagingMembers.add(
				new MemberItem(cursor.getString(0), String.valueOf(cursor.getInt(1)))
		);

		cursor.close();
		close();

		MemberItem[] arrayMessagingMembers = new MemberItem[messagingMembers.size()];
		arrayMessagingMembers = messagingMembers.toArray(arrayMessagingMembers);

		return arrayMessagingMembers;
	}

	/**
	 * Rows come back in no set order, since the query has no ORDER BY.
	 */
	public ArrayList<OndutyCategoriesResponse> getCacheOnDutyCategoriesForAgencyId(int id_login) {
		ArrayList<OndutyCategoriesResponse> ondutyCategories = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheOnDutyCategories",
				new String[] {"id","description"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// The constructor's second argument is always 0 here; only id and description are read
		// from the table.
		while(cursor.moveToNext()) ondutyCategories.add(
				new OndutyCategoriesResponse(cursor.getInt(0), 0, cursor.getString(1))
		);
		cursor.close();
		close();
		return ondutyCategories;
	}

	/**
	 * One OndutyLocationsResponse per stored station name for this login.
	 */
	public ArrayList<OndutyLocationsResponse> getCacheOnDutyLocationsForAgencyId(int id_login) {
		ArrayList<OndutyLocationsResponse> ondutyLocations = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheOnDutyLocations",
				new String[] {"station"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) ondutyLocations.add(
				new OndutyLocationsResponse(cursor.getString(0))
		);
		cursor.close();
		close();
		return ondutyLocations;
	}
	
	/**
	 * Each ResponseCode carries the subscriberId of this login's agency, which needs a decrypting
	 * lookup before the cache query opens its own handle.
	 */
	public ArrayList<ResponseCode> getCacheResponseCodesForAgencyId(int id_login) {
		ArrayList<ResponseCode> responseCodes = new ArrayList<>();

		//Get Subscriber id
		Agency agency = getDecryptedAgency(id_login);

		open();

		Cursor cursor = database.query("cacheResponseCodes",
				new String[] {"id","keyEntry", "statusForTracking", "customSortOrder"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// The agency is used without a null check, so this needs an agency row for id_login
		// whenever cached codes exist.
		while(cursor.moveToNext()) {
			ResponseCode responseCode = new ResponseCode(cursor.getInt(0),
					agency.getSubscriberId(),
					cursor.getString(1),
					(cursor.getInt(2) != 0),
					cursor.getInt(3));
			responseCodes.add(responseCode);
		}
		cursor.close();
		close();
		return responseCodes;
	}

	/**
	 * Same order as the response codes reader: agency lookup first, then its own open, query and
	 * close.
	 */
	public ArrayList<TelephoneKey> getCacheTelephoneKeysForAgencyId(int id_login) {
		ArrayList<TelephoneKey> telephoneKeys = new ArrayList<>();

		//Get Subscriber id
		Agency agency = getDecryptedAgency(id_login);

		open();

		Cursor cursor = database.query("cacheTelephoneKeys",
				new String[] {"id","keyEntry"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// As with response codes, a missing agency row with cached keys stops this loop with an
		// exception.
		while(cursor.moveToNext()) {
			TelephoneKey telephoneKey = new TelephoneKey(cursor.getInt(0),
					agency.getSubscriberId(),
					cursor.getString(1));
			telephoneKeys.add(telephoneKey);
		}
		cursor.close();
		close();
		return telephoneKeys;
	}

	/**
	 * Returns an empty list when no agency row exists, since the subscriber id is needed for each
	 * filter.
	 */
	public ArrayList<ResponseCodeFilter> getResponseCodeFiltersForAgencyId(int id_login) {
		ArrayList<ResponseCodeFilter> responseCodeFilters = new ArrayList<>();

		//Get Subscriber id
		Agency agency = getDecryptedAgency(id_login);
		// Returning here needs no close because nothing has been opened yet in this method.
		if ( agency == null ) return responseCodeFilters;

		open();

		Cursor  cursor = database.query("filtersResponseCodes",
				new String[] {"keyEntry", "filterEnabled"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			ResponseCodeFilter responseCodeFilter = new ResponseCodeFilter(agency.getSubscriberId(),
					cursor.getString(0),
					(cursor.getInt(1) != 0));
			responseCodeFilters.add(responseCodeFilter);
		}
		cursor.close();
		close();
		return responseCodeFilters;
	}

	/**
	 * Reads only the rows for the given login and section; the section's raw value is what is
	 * stored and compared.
	 */
	public List<RespondersDisplayedInformationFilter> getRespondersDisplayedInformationFilters(int id_login, ResponderPreferencesSection section) {
		List<RespondersDisplayedInformationFilter> responderDetailFilters = new ArrayList<>();
		open();
		Cursor cursor = database.query("filtersDisplayInformation",
				new String[] {"section", "dataField", "filterEnabled"},
				"id_login = ? AND section = ?",
				new String[]{
						String.valueOf(id_login),
						section.getValue()
				},
				null, null, null);

		while (cursor.moveToNext()) {
			// Each row's section text is turned back into the enum with fromRawValue.
			ResponderPreferencesSection respSection = ResponderPreferencesSection.fromRawValue(cursor.getString(0));
			RespondersDisplayedInformationFilter respDetailFilter = new RespondersDisplayedInformationFilter(
					respSection,
					cursor.getString(1),
					(cursor.getInt(2) > 0)
			);
			responderDetailFilters.add(respDetailFilter);
		}
		cursor.close();
		close();

		return responderDetailFilters;
	}

	/**
	 * Always returns a preferences object; with no rows its type list is empty.
	 */
	public DigitalAlertPreferencesData getDigitalAlertsSubscriberPreferences(int id_login) {
		ArrayList<TypesData> typesData = new ArrayList<>();

		open();

		Cursor cursor = database.query("digitalAlertsSubscriberPreferences",
				new String[] {"id_login", "subscriberId", "digitalAlertEventType","digitalAlertDistance",
						"digitalAlertEventTypeEnabledForSubscriber"},
				"id_login=?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			// Distance is read as text and parsed, so a NULL or non-numeric value makes
			// Integer.parseInt throw.
			TypesData digitalAlertData = new TypesData(
					cursor.getString(2),
					Integer.parseInt(cursor.getString(3)),
					(cursor.getInt(4) != 0)
			);

			typesData.add(digitalAlertData);
		}

		DigitalAlertPreferencesData digitalAlertPreferencesData = new DigitalAlertPreferencesData(typesData);

		cursor.close();
		close();

		return digitalAlertPreferencesData;
	}

	/**
	 * Loads the digital alert preferences of the given agency in the background and hands them to onComplete.
	 *
	 * - enabledOnly = true: only the event types enabled by the subscriber are returned (possibly an empty list).
	 *
	 * - enabledOnly = false: all event types stored for the subscriber are returned.
	 *
	 * @param id_login: Login Agency ID to read the preferences for.
	 * @param enabledOnly: Whether to keep only the enabled event types.
	 * @param onComplete: Receives the preferences.
	 * */
	public void getDigitalAlertsSubscriberPreferences(int id_login, boolean enabledOnly, final Function1<DigitalAlertPreferencesData, Unit> onComplete) {
		BackgroundTaskHelper.execute(
				() -> getDigitalAlertsSubscriberPreferences(id_login),
				digitalAlertPreferencesData -> {
					// Example: stored types A enabled, B disabled, C enabled give a list with A
					// and C; with enabledOnly false all three are passed on.
					if (enabledOnly && digitalAlertPreferencesData.getTypes() != null) {
						ArrayList<TypesData> typesData = new ArrayList<>();
						for (int i = 0; i < digitalAlertPreferencesData.getTypes().size(); i++) {
							TypesData type = digitalAlertPreferencesData.getTypes().get(i);
							if (type.getEnabled()) typesData.add(type);
						}
						onComplete.invoke(new DigitalAlertPreferencesData(typesData));
					} else {
						onComplete.invoke(digitalAlertPreferencesData);
					}

					return null;
				});
	}

	/**
	 * Returns null when the login has no stored permissions row.
	 */
	public SubscriberFeaturesData getSubscriberFeatures(int id_login) {
		open();

		Cursor cursor = database.query("subscriberFeaturesPermissions",
				new String[] {"id_login", "subscriberId", "lastDateModified", "incidentUxPermission", "apparatusUxPermission", "showApparatusTrackingButtonPermission"},
				"id_login=?", new String[]{String.valueOf(id_login)},
				null, null, null);

		SubscriberFeaturesData subscriberFeatures = null;

		// Column 0, id_login, is selected but not read; the subscriber id in column 1 is parsed
		// from text.
		if (cursor.moveToFirst()) {
			subscriberFeatures = new SubscriberFeaturesData(
					Integer.parseInt(cursor.getString(1)),
					(cursor.getInt(3) != 0),
					(cursor.getInt(4) != 0),
					(cursor.getInt(5) != 0),
					cursor.getString(2)
			);
		}

		cursor.close();
		close();

		return subscriberFeatures;
	}

	/**
	 * Filter ids are read as text and the flag as not-0, so NULL reads as disabled.
	 */
	public ArrayList<PagerGroupFilter> getPagerGroupFiltersForAgencyId(int id_login) {
		ArrayList<PagerGroupFilter> pagerGroupFilters = new ArrayList<>();

		open();

		Cursor cursor = database.query("filtersPagerGroups",
				new String[] {"id", "name", "filterEnabled"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			PagerGroupFilter pagerGroupFilter = new PagerGroupFilter(cursor.getString(0),
					cursor.getString(1),
					(cursor.getInt(2) != 0));
			pagerGroupFilters.add(pagerGroupFilter);
		}
		cursor.close();
		close();

		return pagerGroupFilters;
	}

	/**
	 * Upsert per filter: insert first, and when the insert is ignored fall back to an update.
	 */
	public void updateResponseCodeFiltersForAgencyId(int id_login, List<ResponseCodeFilter> responseCodeFilters) {
		open();

		for(ResponseCodeFilter filter: responseCodeFilters) {
			ContentValues values = new ContentValues();
			values.put("id_login", id_login);
			values.put("keyEntry", filter.getKeyentry());
			values.put("filterEnabled", filter.isEnabled());

			// Inserting or Updating Row
			int id = (int) database.insertWithOnConflict("filtersResponseCodes", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			// The fallback matches on keyEntry alone, so rows with that key under any login take
			// this login id and enabled flag.
			if (id == -1) database.update("filtersResponseCodes", values, "keyEntry=?", new String[]{filter.getKeyentry()});
		}
		close();
	}

	/**
	 * CONFLICT_REPLACE deletes a conflicting row and inserts the new one, so each filter replaces
	 * a stored one when the table's constraints count it as the same.
	 */
	public void  updateRespondersDisplayedInformationFilters(int id_login, List<RespondersDisplayedInformationFilter> respondersFilter) {
		open();

		for (RespondersDisplayedInformationFilter filter : respondersFilter) {
			ContentValues values = new ContentValues();
			values.put("id_login", id_login);
			values.put("section", filter.getSection().getValue());
			values.put("dataField", filter.getField());
			values.put("filterEnabled", filter.getFilterEnabled());

			database.insertWithOnConflict(
					"filtersDisplayInformation",
					null,
					values,
					SQLiteDatabase.CONFLICT_REPLACE);
		}

		close();
	}

	/**
	 * Clears the login's stored preferences before inserting, so a null preferences object or type
	 * list leaves the login with none.
	 */
	public void updateDigitalAlertsSubscriberPreferences(int id_login, SubscriberData subscriberData) {
		open();
		// Delete Rows
		database.delete("digitalAlertsSubscriberPreferences", "id_login = ?", new String[]{String.valueOf(id_login)});

		// All rows take the subscriber id from subscriberData rather than from the agency table.
		DigitalAlertPreferencesData digitalAlertPreferencesData = subscriberData.getDigitalAlertPreferences();
		if (digitalAlertPreferencesData != null) {
			List<TypesData> digitalAlerts = digitalAlertPreferencesData.getTypes();
			if (digitalAlerts != null) {
				for (TypesData digitalAlertFilter : digitalAlerts) {
					ContentValues values = new ContentValues();
					values.put("id_login", id_login);
					values.put("subscriberId", subscriberData.getSubscriberId());
					values.put("digitalAlertEventType", digitalAlertFilter.getEventType());
					values.put("digitalAlertDistance", digitalAlertFilter.getDistance());
					values.put("digitalAlertEventTypeEnabledForSubscriber", digitalAlertFilter.getEnabled());
					database.insert("digitalAlertsSubscriberPreferences", null, values);
				}
			}
		}

		close();
	}


	/**
	 * Update first; only when no row for id_login exists is one inserted.
	 */
	public void updateSubscriberFeatures(int id_login, SubscriberFeaturesData subscriberFeaturesData) {
		open();

		ContentValues values = new ContentValues();
		values.put("id_login", id_login);
		values.put("subscriberId", subscriberFeaturesData.getSubscriberId());
		values.put("lastDateModified", subscriberFeaturesData.getLastDateModified());
		values.put("incidentUxPermission", subscriberFeaturesData.getIncidentUX());
		values.put("apparatusUxPermission", subscriberFeaturesData.getApparatusUX());
		values.put("showApparatusTrackingButtonPermission", subscriberFeaturesData.getShowTrackingOption());

		int rowsUpdated = database.update(
				"subscriberFeaturesPermissions",
				values,
				"id_login=?",
				new String[]{String.valueOf(id_login)});

		// update returns the number of changed rows, so 0 means the login had no permissions row
		// yet.
		if (rowsUpdated == 0) {
			database.insertWithOnConflict("subscriberFeaturesPermissions", null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}

		close();
	}

	/**
	 * Pager filters are upserted like response code filters, keyed by the filter id.
	 */
	public void updatePagerGroupFiltersForAgencyId(int id_login, ArrayList<PagerGroupFilter> pagerGroupFilters) {
		open();

		for(PagerGroupFilter filter: pagerGroupFilters) {
			ContentValues values = new ContentValues();
			values.put("id_login", id_login);
			values.put("id", filter.getId());
			values.put("name", filter.getName());
			values.put("filterEnabled", filter.isSelected());

			// Inserting or Updating Row
			int id = (int) database.insertWithOnConflict("filtersPagerGroups", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			// The fallback update matches on id alone, across every login.
			if (id == -1) database.update("filtersPagerGroups", values, "id=?", new String[]{filter.getId()});
		}
		close();
	}

	/**
	 * Uses the agency's subscriber id for each filter; the agency is not null-checked, so a login
	 * with stored filters but no agency row makes the loop throw.
	 */
	public ArrayList<OndutyLocationFilter> getOndutyLocationFiltersForAgencyId(int id_login) {
		ArrayList<OndutyLocationFilter> ondutyLocationFilters = new ArrayList<>();

		//Get Subscriber id
		Agency agency = getDecryptedAgency(id_login);

		open();

		Cursor cursor = database.query("filtersOndutyLocations",
				new String[] {"ondutyLocation", "filterEnabled"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			OndutyLocationFilter ondutyLocationFilter = new OndutyLocationFilter(agency.getSubscriberId(),
					cursor.getString(0),
					(cursor.getInt(1) != 0));
			ondutyLocationFilters.add(ondutyLocationFilter);
		}
		cursor.close();
		close();
		return ondutyLocationFilters;
	}

	/**
	 * Writes the enabled flag for each location, inserting new rows and updating skipped ones.
	 */
	public void updateOnDutyLocationFiltersForAgencyId(int id_login, List<OndutyLocationFilter> ondutyLocationFilters) {
		open();

		for(OndutyLocationFilter filter: ondutyLocationFilters) {
			ContentValues values = new ContentValues();
			values.put("id_login", id_login);
			values.put("ondutyLocation", filter.getLocation());
			values.put("filterEnabled", filter.isEnabled());

			// Inserting or Updating Row
			int id = (int) database.insertWithOnConflict("filtersOndutyLocations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
			// Matched on location text only, so a location name shared by several logins is
			// updated for all of them.
			if (id == -1) database.update("filtersOndutyLocations", values, "ondutyLocation=?",
					new String[]{filter.getLocation()});
		}
		close();
	}

	/**
	 * Reads the shared flow rate table, so the result is the same for every login.
	 */
	public ArrayList<FlowRate> getCacheFlowRates() {
		ArrayList<FlowRate> flowRates = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheFlowRates",
				new String[] {"id","name"},
				null, null,
				null, null, null);

		while(cursor.moveToNext()) flowRates.add(
				new FlowRate(cursor.getInt(0), cursor.getString(1))
		);
		cursor.close();
		close();

		return flowRates;
	}

	/**
	 * The login id is put into each WaterSourceType from the argument, not read from the row.
	 */
	public ArrayList<WaterSourceType> getCacheWaterSourceTypesForAgencyId(int id_login) {
		ArrayList<WaterSourceType> waterSources = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheWaterSourceTypes",
				new String[] {"id","name"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		// Column 0 is the type id and column 1 its name.
		while(cursor.moveToNext()) waterSources.add(
				new WaterSourceType(id_login, cursor.getInt(0), cursor.getString(1))
		);
		cursor.close();
		close();
		return waterSources;
	}

	/**
	 * Global marker types; hasEndDate is rebuilt with a greater-than-0 test.
	 */
	public ArrayList<MarkerType> getCacheMarkerTypes() {
		ArrayList<MarkerType> markerTypes = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMarkerTypes",
				new String[] {"id","name","imageFile", "markerGroupId", "hasEndDate"},
				null, null, null, null, null);

		while(cursor.moveToNext()) {
			MarkerType markerType = new MarkerType(cursor.getInt(0), cursor.getString(1),
					cursor.getString(2), cursor.getInt(3), (cursor.getInt(4) > 0));
			markerTypes.add(markerType);
		}
		cursor.close();
		close();

		return markerTypes;
	}

	/**
	 * Global marker groups in stored row order.
	 */
	public ArrayList<MarkerGroup> getCacheMarkerGroups() {
		ArrayList<MarkerGroup> markerGroups = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMarkerGroups",
				new String[] {"markerGroupId","description"},
				null, null, null, null, null);

		while(cursor.moveToNext()) {
			MarkerGroup markerGroup = new MarkerGroup(cursor.getInt(0), cursor.getString(1));
			markerGroups.add(markerGroup);
		}
		cursor.close();
		close();

		return markerGroups;
	}

	/**
	 * null when no cacheData row exists or its column is NULL.
	 */
	public String getDefaultResponseForAgencyId(int id_login) {
		String defaultRespondNow = null;

		open();

		Cursor cursor = database.query("cacheData",
				new String[] {"defaultRespondNow"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		if ( cursor.moveToFirst() ) defaultRespondNow = cursor.getString(0);

		cursor.close();
		close();

		return defaultRespondNow;
	}

	/**
	 * Returns 0 both when the row is missing and when the column is NULL.
	 */
	public int getMailingCountryForAgencyId(int id_login) {
		int mailingCountry = 0;

		open();

		Cursor cursor = database.query("cacheData",
				new String[] {"MailingCountry"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		if ( cursor.moveToFirst() ) mailingCountry = cursor.getInt(0);

		cursor.close();
		close();

		return mailingCountry;
	}

	/**
	 * The login id passed in is copied into each status; the stored flag becomes false only for 0.
	 */
	public ArrayList<MembershipStatus> getCacheMembershipStatuses(int id_login) {
		ArrayList<MembershipStatus> membershipStatuses = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMembershipStatuses",
				new String[] {"membershipStatusId","membershipStatusName", "isDefault"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()){
			MembershipStatus membershipStatus = new MembershipStatus(
					cursor.getInt(0),
					id_login,
					cursor.getString(1),
					(cursor.getInt(2)==0?false:true)
			);
			membershipStatuses.add(membershipStatus);
		}
		cursor.close();
		close();

		return membershipStatuses;
	}

	/**
	 * Returns a default ChatSettings when the global table is empty; otherwise the first row's
	 * flag.
	 */
	public ChatSettings getCacheChatSettings() {
		ChatSettings chatSettings = new ChatSettings();

		open();

		Cursor cursor = database.query("cacheChatSettings",
				new String[] {"EnableChatFeatureGlobally"},
				null, null,
				null, null, null);

		// The null test runs before moveToFirst, but close() below is called on the cursor without
		// one.
		if ( cursor != null && cursor.moveToFirst() ) {
			boolean enable = cursor.getInt(0) > 0;
			chatSettings.setEnableChatFeatureGlobally(enable);
		}

		cursor.close();
		close();

		return chatSettings;
	}

	/**
	 * Per-login chat flag from cacheData, separate from the global setting read by
	 * getCacheChatSettings; false when the row is missing.
	 */
	public boolean isChatFeatureEnabled(int id_login) {
		boolean isChatEnable = false;
		open();

		Cursor cursor = database.query("cacheData",
				new String[] {"enableChatFeature"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		if ( cursor.moveToFirst() ) isChatEnable = (cursor.getInt(0) > 0);
		cursor.close();

		close();

		return isChatEnable;
	}

	/**
	 * Default MapSettings when empty; otherwise the stored routing flag becomes the map flag.
	 */
	public MapSettings getCacheMapSettings() {
		MapSettings mapSettings = new MapSettings();

		open();

		Cursor cursor = database.query("cacheMapSettings",
				new String[] {"EnableRoutingFeatureGlobally"},
				null, null,
				null, null, null);

		if ( cursor != null && cursor.moveToFirst() ) {
			boolean enable = cursor.getInt(0) > 0;
			mapSettings.setEnableMapFeatureGlobally(enable);
		}

		cursor.close();
		close();

		return mapSettings;
	}
	
	/**
	 * Rebuilds the mutual aid list for one login in stored order.
	 */
	public ArrayList<MutualAidAgenciesResponse> getCacheMutualAidAgencies(int id_login) {
		ArrayList<MutualAidAgenciesResponse> cacheMutualAidAgencies = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMutualAidAgencies",
				new String[] {"subscriberId", "name", "fullName", "loginName"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			MutualAidAgenciesResponse mutualAidAgency = new MutualAidAgenciesResponse(cursor.getInt(0),
					cursor.getString(1), cursor.getString(2), cursor.getString(3));
			cacheMutualAidAgencies.add(mutualAidAgency);
		}
		cursor.close();
		close();

		return cacheMutualAidAgencies;
	}

	/**
	 * Stations for one login; id and subscriberId are read as ints.
	 */
	public ArrayList<MemberStation> getCacheMemberStations(int id_login) {
		ArrayList<MemberStation> cacheMembershipStatuses = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMemberStations",
				new String[] {"id", "subscriberId", "name"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			MemberStation memberStation = new MemberStation(cursor.getInt(0), cursor.getInt(1),
					cursor.getString(2));
			cacheMembershipStatuses.add(memberStation);
		}
		cursor.close();
		close();

		return cacheMembershipStatuses;
	}

	/**
	 * Categories for one login with their default flag.
	 */
	public ArrayList<MembershipCategory> getCacheMembershipCategories(int id_login) {
		ArrayList<MembershipCategory> cacheMemebershipCategories = new ArrayList<>();

		open();

		Cursor cursor = database.query("cacheMembershipCategories",
				new String[] {"id", "subscriberId", "name", "isDefault"},
				"id_login = ?", new String[]{String.valueOf(id_login)},
				null, null, null);

		while(cursor.moveToNext()) {
			MembershipCategory membershipCategory = new MembershipCategory(cursor.getInt(0),
					cursor.getInt(1), cursor.getString(2), (cursor.getInt(3) != 0));
			cacheMemebershipCategories.add(membershipCategory);
		}
		cursor.close();
		close();

		return cacheMemebershipCategories;
	}
	
	/**
	 * Never returns null: a missing row gives a fresh AgencySettings with that class's defaults.
	 */
	public AgencySettings getDBAgencySettings(int id_login) {
		// Get new open for reading request
		openForReading();
		
		// Find the local agency settings, default settings if none
		AgencySettings agencySettings = null;
		Cursor cursor = database.query("agencysettings", new String[] {"id_login",
						"incidentEnabled",
						"infDisplay",
						"messagingEnabled",
						"mappingZoom",
						"incidentFormat",
						"incidentRingDuration",
						"messagingFormat",
						"msgRingDuration",
						"autoRefreshInterval",
						"incidentRingtone",
						"messagingRingtone",
						"incidentOlderThan",
						"messagingOlderThan",
						"mappingShowFullRoute",
						"mappingTrackingUserTime",
						"defaultMapView",
						"overrideSilentMode",
						"initialMapZoom",
						"voiceLanguage",
						"autoPlayVoice",
						"incidentHeartHealthy",
						"messagingHeartHealthy",
						"showSecretList",
						"defaultFragment",
						"defaultNavigationApp",
						"ttdRingtonePreAlert",
						"ttdRingtoneAlert",
						"ttdAutoplay",
						"ttdDeviceId",
						"mappingDisplayRoute",
						"agencyRegionalMemberSelected",
						"RegionalNoticeRingtone",
						"RegionalNoticeEnable",
						"incidentMapBetaUser",
						"digitalAlertEnabled",
						"digitalAlertRingtone",
						"digitalAlertRingDuration",
						"digitalAlertFormat"},
				"id_login=?",
				new String[] {String.valueOf(id_login)},
				null,
				null,
				null);

		// If settings exists, parse them
		if (cursor.getCount() > 0) {
			// The count check above ensures moveToFirst lands on a row before mapping.
			cursor.moveToFirst();
			agencySettings = cursorToAgencySettings(cursor);
		} else {
			agencySettings = new AgencySettings();
		}

		// Clean up stuff
		cursor.close();
		close();

		// Return the agency settings
		return agencySettings;
	}

	/**
	 * Returns a boolean of whether a local agency has been added with the passed short name.
	 * @param shortname
	 * @param user
	 * @param password
	 * @return
	 */
	public boolean checkLocalAgency(String shortname, String user, String password) {		
		// Encrypt data
		String sshortname = SecureCrypto.encrypt(shortname);
		SecureCrypto.encrypt(user);
		SecureCrypto.encrypt(password);
		
		// Perform initial settings check for the agency
		open();
		// true when at least one agency row stores the encrypted form of shortname; the match has
		// the same encryption requirement as the shortname lookup above.
		Cursor cursor = database.query("agency", new String[] {"shortname"},
				"shortname=?", new String[]{sshortname}, null, null, null);
		cursor.moveToFirst();
		int size = cursor.getCount();
		cursor.close();
		close();
		if (size > 0) return true;  //Logged on before
		return false;
	}

	/**
	 * Returns a boolean of whether the specified agency has local settings.
	 * @return true or false
	 */
	public boolean checkLocalAgencySettings(String id_login) {
		// Perform initial settings check for the agency
		open();
		// id_login is passed as text and bound as the query argument.
		Cursor cursor = database.query("agencysettings", new String[] {"id_login"},
				"id_login=?", new String[]{id_login}, null, null, null);
		cursor.moveToFirst();
		int size = cursor.getCount();
		cursor.close();
		close();
		if (size > 0) return true;  //Logged on before
		return false;
	}

	/**
	 * Checks for a cacheData row, not for the table. It uses the open handle without opening or
	 * closing it, so saveCacheData can keep writing afterwards.
	 */
	public boolean existsCacheDataTable(int id_login) {
		// Perform initial settings check for the agency
		Cursor cursor = database.query("cacheData", new String[] {"id_login"},
				"id_login = ?", new String[]{String.valueOf(id_login)}, null, null, null);

		// The result depends only on getCount, so the moveToFirst is not needed for it.
		cursor.moveToFirst();

		int size = cursor.getCount();

		cursor.close();

		return (size > 0);
	}

	/**
	 * The projection has no alert or auth columns, so cursorToAgency skips those fields. The
	 * agencies come back still encrypted, since no decryptAgency call follows.
	 */
	public List<Agency> getAllAgencies() {
		List<Agency> agencies = new ArrayList<>();
		
		open();
		
		Cursor cursor = database.query("agency", new String[] {"id_login",
				"user",
				"password",
				"longname",
				"shortname",
				"displayName",
				"userType",
				"subscriberId",
				"memberId",
				"token",
				"deviceId"},
				null, null, null, null, null);
		
		// Walks every row with isAfterLast; an empty table gives an empty list.
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			Agency agency = cursorToAgency(cursor);
			agencies.add(agency);
			cursor.moveToNext();
		}
		cursor.close();
		close();
		return agencies;
	}
	
	/**
	 * Removes the login from each per-login table named below; shared global tables are not
	 * touched.
	 */
	public void deleteAgency(int id_login) {
		String idString = String.valueOf(id_login);
		
		open();
		
		// An exception from any delete skips the ones after it, but the handle is still closed
		// afterwards.
		try {
			database.delete("agency", "id_login = ?", new String[] { idString });
			database.delete("agencysettings", "id_login = ?", new String[] { idString });
			database.delete("cacheData", "id_login = ?", new String[] { idString });
			database.delete("cacheMessageGroups", "id_login = ?", new String[] { idString });
			database.delete("cacheMessageMembers", "id_login = ?", new String[] { idString });
			database.delete("cacheOnDutyCategories", "id_login = ?", new String[] { idString });
			database.delete("cacheOnDutyLocations", "id_login = ?", new String[] { idString });
			database.delete("cacheResponseCodes", "id_login = ?", new String[] { idString });
			database.delete("cacheWaterSourceTypes", "id_login = ?", new String[] { idString });
			database.delete("filtersResponseCodes", "id_login = ?", new String[] { idString });
			database.delete("filtersOndutyLocations", "id_login = ?", new String[] { idString });
			database.delete("cacheTelephoneKeys", "id_login = ?", new String[] { idString });
			database.delete("filtersPagerGroups", "id_login = ?", new String[] { idString });
			database.delete("filtersDisplayInformation", "id_login = ?", new String[] { idString });
			database.delete("subscriberFeaturesPermissions", "id_login = ?", new String[] { idString });
			database.delete("digitalAlertsSubscriberPreferences", "id_login = ?", new String[] { idString });
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		close();
	}

	/** Obtain an Agency from a database cursor. Fields read before an error keep their values. */
	private Agency cursorToAgency(Cursor cursor) {
		Agency agency = new Agency();
		
		try {
			// Columns here are found by name, so the various projections of the agency table can
			// share this mapper.
			agency.setIdLogin(cursor.getInt(cursor.getColumnIndex("id_login")));
			agency.setUser(cursor.getString(cursor.getColumnIndex("user")));
			agency.setPassword(cursor.getString(cursor.getColumnIndex("password")));
			agency.setShortName(cursor.getString(cursor.getColumnIndex("shortname")));
			agency.setLongName(cursor.getString(cursor.getColumnIndex("longname")));
			agency.setDisplayName(cursor.getString(cursor.getColumnIndex("displayName")));
			agency.setUserType(cursor.getInt(cursor.getColumnIndex("userType")));
			agency.setSubscriberId(cursor.getLong(cursor.getColumnIndex("subscriberId")));
		    agency.setMemberId(cursor.getLong(cursor.getColumnIndex("memberId")));
			agency.setToken(cursor.getString(cursor.getColumnIndex("token")));
			
			//Get Alerts Info
			if (cursor.getColumnIndex("alertDate") > 0) {
				// getColumnIndex gives -1 when the projection lacks the column, so these optional
				// fields are only read when a caller selected them.
				agency.setAlertDate(cursor.getString(cursor.getColumnIndex("alertDate")));
			}

			if (cursor.getColumnIndex("announcementsDate") > 0) {
				agency.setAnnouncementsDate(cursor.getString(cursor.getColumnIndex("announcementsDate")));
			}
			
			if (cursor.getColumnIndex("alertType") > 0) {
				agency.setAlertType(cursor.getString(cursor.getColumnIndex("alertType")));
			}

			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("alertChecked") > 0) {
				// Flags are read as text and compared with "1": a stored 1 gives true, 0 gives
				// false, and NULL leaves the Agency default.
				String checked = cursor.getString(cursor.getColumnIndex("alertChecked"));
				if (checked != null) {
					agency.setAlertChecked(checked.equals("1"));
				}
			}
			
			if (cursor.getColumnIndex("announcementsChecked") > 0) {
				String checked = cursor.getString(cursor.getColumnIndex("announcementsChecked"));
				if (checked != null) {
					agency.setAnnouncementsChecked(checked.equals("1"));
				}
			}
			
			if (cursor.getColumnIndex("secretAlertDate") > 0) {
				agency.setSecretAlertDate(cursor.getString(cursor.getColumnIndex("secretAlertDate")));
			}
			
			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("secretAlertChecked") > 0) {
				String checked = cursor.getString(cursor.getColumnIndex("secretAlertChecked"));
				if (checked != null) {
					agency.setSecretAlertChecked(checked.equals("1"));
				}
			}
			
			if (cursor.getColumnIndex("regionalAlertDate") > 0) {
				agency.setRegionalAlertDate(cursor.getString(cursor.getColumnIndex("regionalAlertDate")));
			}

			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("regionalAlertChecked") > 0) {
				String checked = cursor.getString(cursor.getColumnIndex("regionalAlertChecked"));
				if (checked != null) {
					agency.setRegionalAlertChecked(checked.equals("1"));
				}
			}
			
			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("tipsDate") > 0) {
				agency.setLastTipsDate(cursor.getString(cursor.getColumnIndex("tipsDate")));
			}
			
			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("tipsChecked") > 0) {
				String checked = cursor.getString(cursor.getColumnIndex("tipsChecked"));
				if (checked != null) {
					agency.setLastTipsChecked(checked.equals("1"));
				}
			}
			
			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("featuresDate") > 0) {
				agency.setLastFeaturesDate(cursor.getString(cursor.getColumnIndex("featuresDate")));
			}
			
			//Check if the local database includes fields added after schema supports them, existing app couldn't be updated
			if (cursor.getColumnIndex("featuresChecked") > 0) {
				String checked = cursor.getString(cursor.getColumnIndex("featuresChecked"));
				if (checked != null) {
					agency.setLastFeaturesChecked(checked.equals("1"));
				}
			}

			// deviceId is read without a presence check, so every projection passed here must
			// include it.
			agency.setDeviceId(cursor.getLong(cursor.getColumnIndex("deviceId")));

			// The auth columns use a non-negative test and are set only when the projection
			// includes them.
			int authAccessTokenIndex = cursor.getColumnIndex("authAccessToken");
			if (authAccessTokenIndex >= 0) agency.setAuthAccessToken(cursor.getString(authAccessTokenIndex));

			int authRefreshTokenIndex = cursor.getColumnIndex("authRefreshToken");
			if (authRefreshTokenIndex >= 0) agency.setAuthRefreshToken(cursor.getString(authRefreshTokenIndex));

			int authTokenDurationIndex = cursor.getColumnIndex("authTokenDuration");
			if (authTokenDurationIndex >= 0) agency.setAuthTokenDuration(cursor.getLong(authTokenDurationIndex));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return agency;
	}

	/**
	 * Uses the column's value unless it is NULL. Example: mappingZoom NULL with default 80 gives
	 * 80, while a stored 120 gives 120.
	 */
	private int getIntSetting(String settingName, int defaultValue, Cursor cursor) {
		return (
			!cursor.isNull(cursor.getColumnIndex(settingName))
		? cursor.getInt(cursor.getColumnIndex(settingName))
		: defaultValue );
	}

	/** Obtain a AgencySettings object from a database cursor. Fields read before an error keep their values. */
	private AgencySettings cursorToAgencySettings(Cursor cursor) {
		AgencySettings agencySettings = new AgencySettings();
		
		try {
			agencySettings.setIdLogin(cursor.getInt(cursor.getColumnIndex("id_login")));
			agencySettings.setIncidentEnabled(cursor.getString(cursor.getColumnIndex("incidentEnabled")));
			agencySettings.setInfDisplay(cursor.getString(cursor.getColumnIndex("infDisplay")));
			agencySettings.setMessagingEnabled(cursor.getString(cursor.getColumnIndex("messagingEnabled")));
			// Integer settings that may be NULL go through getIntSetting; 80 for mappingZoom and
			// -1 for the others are the fallbacks.
			agencySettings.setMappingZoom(getIntSetting("mappingZoom", 80, cursor));
			agencySettings.setIncidentNotificationFormat(cursor.getString(cursor.getColumnIndex("incidentFormat")));
			agencySettings.setIncidentRingtone(cursor.getString(cursor.getColumnIndex("incidentRingtone")));
			agencySettings.setIncidentRingtoneDuration(getIntSetting("incidentRingDuration", -1, cursor));
			agencySettings.setMessagingNotificationFormat(cursor.getString(cursor.getColumnIndex("messagingFormat")));
			agencySettings.setMessagingRingtone(cursor.getString(cursor.getColumnIndex("messagingRingtone")));
			agencySettings.setMessagingRingtoneDuration(getIntSetting("msgRingDuration",-1, cursor));
			agencySettings.setTtdPreAlertRingtone(cursor.getString(cursor.getColumnIndex("ttdRingtonePreAlert")));
			agencySettings.setTtdAlertRingtone(cursor.getString(cursor.getColumnIndex("ttdRingtoneAlert")));
			agencySettings.setMessagingDeleteOlderThan(getIntSetting("messagingOlderThan",-1, cursor));
			agencySettings.setIncidentDeleteOlderThan(getIntSetting("incidentOlderThan",-1, cursor));
			agencySettings.setAutoRefreshInterval(getIntSetting("autoRefreshInterval", -1,cursor));
			agencySettings.setMappingShowFullRoute(cursor.getInt(cursor.getColumnIndex("mappingShowFullRoute")) > 0);
			agencySettings.setMappingTrackingUserTime(cursor.getInt(cursor.getColumnIndex("mappingTrackingUserTime")));
			agencySettings.setDefaultMapView(cursor.getInt(cursor.getColumnIndex("defaultMapView")));
			agencySettings.setOverrideSilentMode(cursor.getInt(cursor.getColumnIndex("overrideSilentMode")) > 0);
			agencySettings.setInitialMapZoom(cursor.getInt(cursor.getColumnIndex("initialMapZoom")));
			agencySettings.setVoiceLanguage(cursor.getString(cursor.getColumnIndex("voiceLanguage")));
			agencySettings.setAutoPlayVoice(cursor.getInt(cursor.getColumnIndex("autoPlayVoice")) > 0);
			agencySettings.setIncidentHeartHealthy(cursor.getInt(cursor.getColumnIndex("incidentHeartHealthy")) > 0);
			agencySettings.setMessagingHeartHealthy(cursor.getInt(cursor.getColumnIndex("messagingHeartHealthy")) > 0);
			agencySettings.setShowSecretList(cursor.getInt(cursor.getColumnIndex("showSecretList")) > 0);
			agencySettings.setDefaultFragment(getIntSetting("defaultFragment", -1,cursor));
			agencySettings.setDefaultNavigationApp(getIntSetting("defaultNavigationApp", -1,cursor));
			agencySettings.setTtdAutoplay(cursor.getInt(cursor.getColumnIndex("ttdAutoplay")) > 0);
			agencySettings.setTtdDeviceId(cursor.getString(cursor.getColumnIndex("ttdDeviceId")));
			agencySettings.setDisplayRoute(cursor.getInt(cursor.getColumnIndex("mappingDisplayRoute")) > 0);
			agencySettings.setRegionalNoticesMemberSelected(cursor.getString(cursor.getColumnIndex("agencyRegionalMemberSelected")));
			agencySettings.setRegionalNoticesRingtone(cursor.getString(cursor.getColumnIndex("RegionalNoticeRingtone")));
			agencySettings.setRegionalNoticesEnable(cursor.getString(cursor.getColumnIndex("RegionalNoticeEnable")));
			int betaUserColumnIndex = cursor.getColumnIndex("incidentMapBetaUser");
			// The beta flag is read only when the column is found, which keeps the mapper working
			// with projections that leave it out.
			if (betaUserColumnIndex >= 0) agencySettings.setBetaUserForIncidentMap(cursor.getInt(betaUserColumnIndex) > 0);
			agencySettings.setDigitalAlertEnabled(cursor.getString(cursor.getColumnIndex("digitalAlertEnabled")));
			agencySettings.setDigitalAlertRingtone(cursor.getString(cursor.getColumnIndex("digitalAlertRingtone")));
			agencySettings.setDigitalAlertRingtoneDuration(getIntSetting("digitalAlertRingDuration",-1, cursor));
			agencySettings.setDigitalAlertNotificationFormat(cursor.getString(cursor.getColumnIndex("digitalAlertFormat")));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		return agencySettings;
	}

	/**
	 * An empty list is ignored and leaves the stored types in place; otherwise the whole table is
	 * replaced.
	 */
	public void saveDigitalAlertEventTypes(final List<DigitalAlertType> digitalAlertEventTypes) {
		if (!digitalAlertEventTypes.isEmpty()) {
			BackgroundTaskHelper.execute(() -> {
				open();

				// The table is shared by all logins and cleared before the new types are inserted.
				database.delete("digitalAlertsEventTypes", null, null);

				for (DigitalAlertType digitalAlertType : digitalAlertEventTypes) {
					ContentValues values = new ContentValues();
					values.put("digitalAlertEventType", digitalAlertType.getId());
					values.put("digitalAlertEventTypeName", digitalAlertType.getName());
					database.insert("digitalAlertsEventTypes", null, values);
				}

				close();

				return null;
			}, null);
		}
	}

	/**
	 * Reads every stored event type and forwards the list, empty if none are stored, to
	 * completeion.
	 */
	public void getDigitalAlertEventTypes(Function1<List<DigitalAlertType>, Unit> completeion) {
		BackgroundTaskHelper.execute(() -> {
			ArrayList<DigitalAlertType> digitalAlertEventTypes = new ArrayList<>();

			open();

			Cursor cursor = database.query("digitalAlertsEventTypes",
					new String[] {"digitalAlertEventType", "digitalAlertEventTypeName"},
					null, null,
					null, null, null);

			while(cursor.moveToNext()) {
				DigitalAlertType digitalAlertType = new DigitalAlertType(
						cursor.getString(0),
						cursor.getString(1)
				);

				digitalAlertEventTypes.add(digitalAlertType);
			}

			cursor.close();
			close();

			return digitalAlertEventTypes;
		}, digitalAlertEventTypes -> {
			completeion.invoke(digitalAlertEventTypes);
			return null;
		});
	}
}

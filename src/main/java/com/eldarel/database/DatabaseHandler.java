/*
 * Defines and migrates the app's local SQLite schema through Android's SQLiteOpenHelper. A new
 * database file gets all of its tables from onCreate. An existing file whose stored version is
 * below DATABASE_VERSION goes through onUpgrade, which first applies version-gated ALTER TABLE and
 * CREATE TABLE steps in ascending order, then drops and recreates all seventeen cache tables in
 * their current layout. The agency, agencysettings, filter, feature-permission and digital-alert
 * tables are not dropped, so they keep their rows and depend on those gated steps to reach the
 * current columns. updateTableFiltersPagerGroups is called only from onUpgrade, and it rebuilds
 * one filter table while copying its rows across.
 */
package com.eldarel.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.eldarel.beans.PagerGroupFilter;

import java.util.ArrayList;

/**
 * This is a class in charge to manage local DB storage for the application
 */
public class DatabaseHandler extends SQLiteOpenHelper {
	/* Database version */
	private static final int DATABASE_VERSION = 51;
	/* Database name */
	private static final String DATABASE_NAME = "IaRDB";
	/* Token to create a boolean SQLite field */
	public static final String BOOLEAN = " boolean ";
	/* Token to add integer fields */
	public static final String INTEGER = " integer ";
	/* Token to add text fields */
	public static final String TEXT = " text ";
	/* Token to drop table */
	private static final String DROP = "DROP TABLE IF EXISTS ";

	/**
	 * Passes the fixed file name and DATABASE_VERSION to SQLiteOpenHelper, with no cursor factory.
	 * Raising DATABASE_VERSION is what makes onUpgrade run on existing installs, so any schema
	 * change needs a matching gated step in onUpgrade as well as the same change in onCreate.
	 */
	public DatabaseHandler(Context context) {
		// The helper compares the version stored in the file with this number when the database is
		// first opened. It calls onCreate if the file does not exist yet, and onUpgrade if the
		// stored version is lower.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Builds the full current schema in one pass for a fresh install, so no upgrade step ever runs
	 * on it. Many column definitions are assembled from the padded BOOLEAN, INTEGER and TEXT
	 * tokens. Their leading and trailing spaces are what separate the names, for example
	 * "incidentEnabled" + TEXT + "NOT NULL " becomes "incidentEnabled text NOT NULL ". Columns
	 * marked NOT NULL with a DEFAULT can be left out of inserts. NOT NULL columns without a
	 * default, such as mappingZoom and customSortOrder, must be supplied on every insert or the
	 * insert fails.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

		/* Users information */
		db.execSQL("create table agency"
				+ "(id_login integer primary key autoincrement,"
				+ "user text , "
				+ "password text , "
				+ "longname text , "
				+ "alertType text , "
				+ "alertDate text , "
				+ "alertChecked boolean , "
				+ "shortname text , "
				+ "displayName text , "
				+ "userType integer , "
				+ "subscriberId integer , "
				+ "memberId integer , "
				+ "token text , "
				+ "deviceId integer , "
				+ "secretAlertDate text , "
				+ "secretAlertChecked boolean , "
				+ "tipsDate text , "
				+ "tipsChecked boolean ,"
				+ "featuresDate text , "
				+ "featuresChecked boolean ,"
				+ "regionalAlertDate text , "
				+ "regionalAlertChecked boolean ,"
				+ "announcementsDate text , "
				+ "announcementsChecked boolean ,"
				+ "authAccessToken text , "
				+ "authRefreshToken text , "
				+ "authTokenDuration integer );");
		/* Agency settings */
		db.execSQL("create table agencysettings"
				+ "(id_login integer NOT NULL ,"
				+ "infDisplay text NOT NULL DEFAULT '4',"
				+ "mappingZoom integer NOT NULL," + "incidentRingtone text "
				+ " ," + "messagingRingtone text " + "," + "incidentOlderThan"
				+ TEXT + "," + "messagingOlderThan" + TEXT + ","
				+ "incidentFormat" + TEXT + " " + " DEFAULT 'Popup'" + ","
				+ "messagingFormat" + TEXT + " " + " DEFAULT 'Popup',"
				+ "autoRefreshInterval" + INTEGER + " " + " DEFAULT 0,"
				+ "incidentEnabled" + TEXT + "NOT NULL "
				+ " DEFAULT 'true'," + "incidentRingDuration" + INTEGER + " "
				+ " DEFAULT 30000," + "msgRingDuration" + INTEGER + " "
				+ " DEFAULT 30000," + "messagingEnabled" + TEXT
				+ "NOT NULL " + " DEFAULT 'true',"
				+ "mappingShowFullRoute" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 1," + "mappingTrackingUserTime" + INTEGER
				+ "NOT NULL " + "DEFAULT 0," + "defaultMapView" + INTEGER
				+ "NOT NULL " + "DEFAULT 4," + "overrideSilentMode"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 0," + "initialMapZoom "
				+ INTEGER + "NOT NULL " + "DEFAULT 75," + "voiceLanguage"
				+ TEXT + "," + "autoPlayVoice" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0," + " incidentHeartHealthy" + BOOLEAN
				+ "NOT NULL " + "DEFAULT 1," + " messagingHeartHealthy"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 1," + " showSecretList"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 0," + "defaultFragment"
				+ INTEGER + " " + " DEFAULT 0," + "defaultNavigationApp"
				+ INTEGER + " " + " DEFAULT 0," + "ttdRingtonePreAlert"
				+ TEXT + " ," + "ttdRingtoneAlert" + TEXT + " ,"
				+ "ttdAutoplay" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "ttdDeviceId" + TEXT + " ," + "mappingDisplayRoute"
				+ BOOLEAN + "NOT NULL DEFAULT 1," 
				+ "agencyRegionalMemberSelected" + TEXT + " ,"
				+ "RegionalNoticeRingtone" + TEXT + " ,"
				+ "RegionalNoticeEnable" + TEXT + " ,"
				+ "incidentMapBetaUser" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "mapPointOfInterestEnabledForSubscriber" + BOOLEAN + " DEFAULT 0,"
				+"digitalAlertEnabled"+ TEXT + "NOT NULL " + " DEFAULT 'true',"
				+"digitalAlertRingtone"+ TEXT + " ,"
				+"digitalAlertRingDuration"+ INTEGER + " " + " DEFAULT 30000,"
				+ "digitalAlertFormat" + TEXT + " " + " DEFAULT 'Popup');");
		/* Cached data */
		db.execSQL("create table cacheData"
				+ "(id_login integer NOT NULL," + "canClearNowResponding"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 0,"
				+ "canEditApparatusStatus" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0," + "canSendMessages" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0," + "agencyPhoneNumber" + TEXT + ","
				+ "defaultRespondNow" + TEXT + "," + "userFirstName" + TEXT
				+ "," + "userLastName" + TEXT + "," + "nowRespondingSorts"
				+ TEXT + "," + "onDutySorts" + TEXT + "," + "myScheduleStartDate"
				+ TEXT + "," + "customScheduleStartDate" + TEXT + ","
				+ "customScheduleFirstSort" + INTEGER + ","
				+ "customScheduleSecondSort" + INTEGER + ","
				+ "lastUpdate" + TEXT + "," + "incidentsEnabled"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 0," + "eventsDaysDisplayed"
				+ INTEGER + "," + " canManageEvents" + BOOLEAN + "NOT NULL " 
				+ "DEFAULT 0" + ",canManageHydrants" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0" + ",canDeleteHydrants" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0" + ",canManageMarkers" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0" + ",canDeleteMarkers" + BOOLEAN + "NOT NULL "
				+ "DEFAULT 0" + ",defaultDutyLocation" + TEXT + ","
				+ "defaultDutyCategory" + INTEGER + " NOT NULL "
				+ "DEFAULT 0" + ",defaultShiftLength" + INTEGER + " NOT NULL "
				+ "DEFAULT 30" + ",canScheduleMessages" + BOOLEAN + " NOT NULL "
				+ "DEFAULT 0" + "," + "scheduledMessagesDaysDisplayed" + INTEGER + ","
				+ "allowMemberTracking" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowOverrideDnd" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "show_emergency_contacts" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "permittedToVerifyIncidentAddresses" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "permittedToCreateGeofences" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowSecretList" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "MailingCountry" + INTEGER + "NOT NULL DEFAULT 1,"
				+ "enableChatFeature" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+ "allowCreateChats" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+ "allowSpecialShifts" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+ "canEditScrollMessage" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+ "allowTTD" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+ "allowTTDMember" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+ "allowEditOwnProfile" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+ "mutualOnDutySorts" + TEXT + ","
				+ "allMembersSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowPCFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowCFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "agencySecondaryPhoneNumber" + TEXT + ","
				+ "allowMyLS" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "residentialPlanAllowed" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "communityAppAlert" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowToWatchResidentialPlanDetails" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowRapidSOS" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowLinkingResponders" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowToGetHoneywell" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+ "allowToGetRsosBuilding" + BOOLEAN + " NOT NULL DEFAULT 0,"
				+ "logoFileLocation" + TEXT + ","
				+ "subscriberLatitude" + TEXT + ","
				+ "subscriberLongitude" + TEXT + ");");
		// Most cache and filter tables carry an id_login value that matches agency.id_login, which
		// is an autoincrement key, so those ids are not reused. No foreign key is declared, so
		// deleting an agency row does not remove these rows.
		db.execSQL("create table cacheMessageGroups"
				+ "(id_login integer NOT NULL," + "id integer NOT NULL,"
				+ "title text NOT NULL);");
		db.execSQL("create table cacheMessageMembers"
				+ "(id_login integer NOT NULL," + "id integer NOT NULL,"
				+ "fullName text NOT NULL);");
		db.execSQL("create table cacheOnDutyCategories"
				+ "(id_login integer NOT NULL," + "id integer NOT NULL,"
				+ "description text NOT NULL);");
		// Holds only station names per login, with no numeric id, so duplicate names for one login
		// are not rejected.
		db.execSQL("create table cacheOnDutyLocations"
				+ "(id_login integer NOT NULL,"
				+ "station text NOT NULL);");
		// In this fresh-install layout customSortOrder has no default, so every insert into this
		// table must provide it.
		db.execSQL("create table cacheResponseCodes"
				+ "(id_login integer NOT NULL,"
				+ "id integer NOT NULL,"
				+ "keyEntry text NOT NULL,"
				+ "statusForTracking boolean NOT NULL DEFAULT 0,"
				+ "customSortOrder integer NOT NULL);");
		// Has no id_login column, so its rows are shared by all logins rather than kept per login.
		db.execSQL("create table cacheFlowRates"
				+ "(id integer NOT NULL,"
				+ "name" + TEXT +" );");
		db.execSQL("create table cacheWaterSourceTypes"
				+ "(id_login integer NOT NULL,"
				+ "id integer NOT NULL,"
				+ "name" + TEXT +" );");
		// markerGroupId matches rows in cacheMarkerGroups by value only. hasEndDate defaults to 0
		// when an insert omits it.
		db.execSQL("create table cacheMarkerTypes"
				+ "(id integer NOT NULL,"
				+ "name" + TEXT +" ," + "imageFile" + TEXT + "," + "markerGroupId integer NOT NULL, hasEndDate boolean NOT NULL DEFAULT 0" + ");");
		// Like cacheFlowRates and cacheMarkerTypes, this table has no id_login and is shared by
		// all logins.
		db.execSQL("create table cacheMarkerGroups"
				+ "(markerGroupId integer NOT NULL,"
				+ "description" + TEXT +" );");				
		db.execSQL("create table cacheMembershipStatuses"
				+ "(membershipStatusId integer NOT NULL,"
				+ "id_login integer NOT NULL,"
				+ "membershipStatusName text NOT NULL," 
				+ "isDefault boolean NOT NULL DEFAULT 0"
				+ ");");
		// A single-flag table with no key, so the code that writes it decides how many rows it
		// holds.
		db.execSQL("create table cacheChatSettings"
				+ "(EnableChatFeatureGlobally boolean NOT NULL DEFAULT 0);");
		// Same single-flag shape as cacheChatSettings, holding only the routing flag.
		db.execSQL("create table cacheMapSettings"
				+ "(EnableRoutingFeatureGlobally boolean NOT NULL DEFAULT 0);");
		db.execSQL("create table cacheMutualAidAgencies"
				+ "(id_login integer NOT NULL,"
				+ "subscriberId integer NOT NULL,"
				+ "name" + TEXT + "," + "fullName" + TEXT + "," + "loginName" + TEXT + ");");
		// keyEntry alone is the primary key, so a given keyEntry can have only one row no matter
		// which id_login wrote it. A second insert with the same keyEntry conflicts.
		db.execSQL("create table filtersResponseCodes"
				+ "(id_login integer NOT NULL,"
				+ "keyEntry text NOT NULL PRIMARY KEY,"
				+ "filterEnabled boolean NOT NULL DEFAULT 1"
				+ ");");
		// Like filtersResponseCodes, the location text alone is the key, not the pair of login and
		// location.
		db.execSQL("create table filtersOndutyLocations"
				+ "(id_login integer NOT NULL,"
				+ "ondutyLocation text NOT NULL PRIMARY KEY,"
				+ "filterEnabled boolean NOT NULL DEFAULT 1"
				+ ");");
		db.execSQL("create table cacheTelephoneKeys"
				+ "(id_login integer NOT NULL,"
				+ "id integer NOT NULL,"
				+ "keyEntry text NOT NULL"
				+ "); ");
		// The key is the pair (id_login, id), so the same pager group id may appear once for each
		// login.
		db.execSQL("create table filtersPagerGroups"
				+ "(id_login integer NOT NULL,"
				+ "id text NOT NULL,"
				+ "name text NOT NULL,"
				+ "filterEnabled boolean NOT NULL DEFAULT 1,"
				+ "PRIMARY KEY(id_login, id));");
		db.execSQL("create table cacheMemberStations"
				+ "(id_login integer NOT NULL,"
				+ "id integer NOT NULL,"
				+ "subscriberId integer NOT NULL,"
				+ "name text NOT NULL"
				+ "); ");
		db.execSQL("create table cacheMembershipCategories"
				+ "(id_login integer NOT NULL,"
				+ "id integer NOT NULL,"
				+ "subscriberId integer NOT NULL,"
				+ "name text NOT NULL, "
				+ "isDefault boolean NOT NULL DEFAULT 0"
				+ ");");
		// The key spans login, section and dataField, so each field of each section has at most
		// one enabled flag per login.
		db.execSQL("create table filtersDisplayInformation"
				+ "(id_login integer NOT NULL,"
				+ "section text NOT NULL,"
				+ "dataField text NOT NULL,"
				+ "filterEnabled boolean NOT NULL DEFAULT 1,"
				+ "PRIMARY KEY(id_login, section, dataField));");
		// Has no primary key, so repeated inserts for one login and subscriber add more rows
		// rather than replacing the existing one.
		db.execSQL("create table subscriberFeaturesPermissions"
				+ "(id_login integer NOT NULL,"
				+ "subscriberId integer NOT NULL,"
				+ "lastDateModified" + TEXT + ","
				+ "incidentUxPermission boolean NOT NULL DEFAULT 0,"
				+ "apparatusUxPermission boolean NOT NULL DEFAULT 0,"
				+ "showApparatusTrackingButtonPermission boolean NOT NULL DEFAULT 0"
				+ ");");
		// Also has no key. digitalAlertDistance falls back to 0 when an insert omits it.
		db.execSQL("create table digitalAlertsSubscriberPreferences"
				+ "(id_login integer NOT NULL,"
				+ "subscriberId integer NOT NULL,"
				+ "digitalAlertEventType" + TEXT + ","
				+ "digitalAlertEventTypeEnabledForSubscriber" + BOOLEAN + ","
				+ "digitalAlertDistance integer NOT NULL DEFAULT 0"
				+ ");");
		// The event type text is the primary key, so each type has at most one display name.
		db.execSQL("create table digitalAlertsEventTypes"
				+ "(digitalAlertEventType text NOT NULL PRIMARY KEY,"
				+ "digitalAlertEventTypeName" + TEXT +" );");
	}

	/**
	 * Runs the gated steps from top to bottom. Every "oldVersion < n" block applies to every older
	 * file, so one call can bring a very old file up through all later steps. For example, from
	 * version 5 the first two blocks are skipped and every block from "< 7" onward runs. From
	 * version 50 only the "< 51" block runs before the cache rebuild.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// String.format uses the default locale for %d. The message is only a log line and does
		// not affect the upgrade.
		Log.i("DatabaseHandler", String.format("Upgrading database from %d  to %d",oldVersion,newVersion));
		// This block runs only when upgrading from exactly version 1, unlike the cumulative "<"
		// checks that follow.
		if (oldVersion == 1){
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentFormat text  "
					+ "DEFAULT 'Popup'");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN messagingFormat text  "
					+ "DEFAULT 'Popup'");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentRingDuration "+INTEGER + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN msgRingDuration "+INTEGER + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN autoRefreshInterval "+INTEGER + "  ");			
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentRingtone text  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN messagingRingtone text   ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentOlderThan "+INTEGER + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN messagingOlderThan "+INTEGER + "  ");
		}
		// Adding a NOT NULL column to an existing table in SQLite requires a non-null default. The
		// DEFAULT clauses here let existing rows receive 1 and 0.
		if (oldVersion <= 4) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN mappingShowFullRoute "+BOOLEAN + "NOT NULL " + "DEFAULT 1");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN mappingTrackingUserTime "+INTEGER + "NOT NULL " + "DEFAULT 0");
		}
		if (oldVersion < 7) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN defaultMapView "+INTEGER + "NOT NULL " + "DEFAULT 4");
		}
		if (oldVersion < 9) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN overrideSilentMode "+BOOLEAN + "NOT NULL " + "DEFAULT 0");
		}
		// These agency columns are added without defaults, so rows that already exist get NULL in
		// each of them.
		if (oldVersion < 11) {
			db.execSQL("ALTER TABLE agency ADD COLUMN displayName "+TEXT);
			db.execSQL("ALTER TABLE agency ADD COLUMN userType "+INTEGER);
			db.execSQL("ALTER TABLE agency ADD COLUMN subscriberId "+INTEGER);
			db.execSQL("ALTER TABLE agency ADD COLUMN memberId "+INTEGER);
			db.execSQL("ALTER TABLE agency ADD COLUMN token "+TEXT);
		}
		if (oldVersion < 12) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN initialMapZoom "+INTEGER + "NOT NULL " + "DEFAULT 75");
		}
		if (oldVersion < 13) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN voiceLanguage "+TEXT);
		}
		// alertChecked is added as text with default '0', while onCreate declares it boolean. Code
		// that reads it has to handle both storage forms across fresh and upgraded installs.
		if (oldVersion < 15) {
			db.execSQL("ALTER TABLE agency ADD COLUMN alertDate "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN alertType "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN alertChecked "+TEXT + " DEFAULT '0'");
		}
		if (oldVersion < 16) {
			db.execSQL("ALTER TABLE agency ADD COLUMN deviceId "+INTEGER);
		}
		if(oldVersion < 17){
			db.execSQL("ALTER TABLE cacheData ADD COLUMN show_emergency_contacts "+BOOLEAN + "NOT NULL DEFAULT 0 ");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN permittedToVerifyIncidentAddresses "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		if(oldVersion < 18){
			db.execSQL("ALTER TABLE cacheData ADD COLUMN permittedToCreateGeofences "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		if (oldVersion < 19) {
			db.execSQL("ALTER TABLE agency ADD COLUMN secretAlertDate "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN secretAlertChecked "+TEXT + " DEFAULT '0'");
		}
		if (oldVersion < 20) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN autoPlayVoice "+BOOLEAN + "NOT NULL " + "DEFAULT 0");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentHeartHealthy "+BOOLEAN + "NOT NULL " + "DEFAULT 0");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN messagingHeartHealthy "+BOOLEAN + "NOT NULL " + "DEFAULT 0");
		}
		if (oldVersion < 21) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN showSecretList "+BOOLEAN + "NOT NULL " + "DEFAULT 0");
		}
		if (oldVersion < 22) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN defaultFragment "+INTEGER + "NOT NULL " + "DEFAULT 0");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN defaultNavigationApp "+INTEGER + "NOT NULL " + "DEFAULT 0");
		}
		if (oldVersion < 25) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowCreateChats "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		if (oldVersion < 28) {
			db.execSQL("ALTER TABLE agency ADD COLUMN tipsDate "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN tipsChecked "+TEXT + " DEFAULT '0'");

			db.execSQL("ALTER TABLE agency ADD COLUMN featuresDate "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN featuresChecked "+TEXT + " DEFAULT '0'");
		}
		// The filter tables are created, not altered, because files older than version 29 do not
		// have them. Later blocks that touch these tables rely on this step having run first.
		if (oldVersion < 29) {
			db.execSQL("create table filtersResponseCodes"
					+"(id_login integer NOT NULL,"
					+"keyEntry text NOT NULL PRIMARY KEY,"
					+"filterEnabled boolean NOT NULL DEFAULT 1"
					+");");
			db.execSQL("create table filtersOndutyLocations"
					+"(id_login integer NOT NULL,"
					+"ondutyLocation text NOT NULL PRIMARY KEY,"
					+"filterEnabled boolean NOT NULL DEFAULT 1"
					+");");
		}
		if (oldVersion < 30) {
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN ttdRingtonePreAlert "+TEXT + "  "); 
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN ttdRingtoneAlert "+TEXT + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN ttdAutoplay "+BOOLEAN + "NOT NULL DEFAULT 0" );
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN ttdDeviceId "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowTTD "+BOOLEAN + "NOT NULL DEFAULT 0 ");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowTTDMember "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		// Creates filtersPagerGroups for files older than 32. The "< 43" block that rebuilds this
		// table depends on this step having run first, whether in this call or in an earlier
		// upgrade.
		if (oldVersion < 32) {
			db.execSQL("create table filtersPagerGroups"
					+"(id_login integer NOT NULL,"
					+"id text NOT NULL,"
					+"name text NOT NULL,"
					+"filterEnabled boolean NOT NULL DEFAULT 1,"
					+"PRIMARY KEY(id_login, id));");
			 
		}
		if (oldVersion < 33) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowEditOwnProfile "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		if (oldVersion < 34) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN mutualOnDutySorts "+TEXT + " ");
		}
		if (oldVersion < 35) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allMembersSchedule "+BOOLEAN + "NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN mappingDisplayRoute "+BOOLEAN + "NOT NULL DEFAULT 1");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowPCFSchedule "+BOOLEAN + "NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowCFSchedule "+BOOLEAN + "NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowFSchedule "+BOOLEAN + "NOT NULL DEFAULT 0");
		}
		if (oldVersion < 36) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN agencySecondaryPhoneNumber "+TEXT + " ");
		}
		if (oldVersion < 37) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowMyLS "+BOOLEAN + "NOT NULL DEFAULT 0 ");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN residentialPlanAllowed "+BOOLEAN + "NOT NULL DEFAULT 0 ");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN communityAppAlert "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		
		// The DEFAULT 0 is required because SQLite cannot add a NOT NULL column to an existing
		// table without a non-null default.
		if(oldVersion < 39){
			db.execSQL("ALTER TABLE cacheResponseCodes ADD COLUMN customSortOrder "+INTEGER + "NOT NULL DEFAULT 0 ");
		}
		
		if(oldVersion < 41){
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN agencyRegionalMemberSelected "+TEXT + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN RegionalNoticeRingtone "+TEXT + "  ");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN RegionalNoticeEnable "+TEXT + "  ");
			db.execSQL("ALTER TABLE agency ADD COLUMN regionalAlertDate "+TEXT + " DEFAULT ''");
			db.execSQL("ALTER TABLE agency ADD COLUMN regionalAlertChecked "+TEXT + " DEFAULT '0'");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowToWatchResidentialPlanDetails "+BOOLEAN + "NOT NULL DEFAULT 0 ");
		}
		
		if(oldVersion < 42){
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowRapidSOS "+BOOLEAN + "NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowLinkingResponders "+BOOLEAN + "NOT NULL DEFAULT 0");
		}

		// Must stay after the "< 32" block. For example, from version 30 the table is first
		// created empty and then rebuilt here with no rows to copy. From version 40 its existing
		// rows are read out and written back.
		if(oldVersion < 43){
			updateTableFiltersPagerGroups(db);
		}
		
		// Files older than 44 have no display-information filter table, so it is created with the
		// same composite key that onCreate uses.
		if (oldVersion < 44) {
			db.execSQL("create table filtersDisplayInformation"
					+"(id_login integer NOT NULL,"
					+"section text NOT NULL,"
					+"dataField text NOT NULL,"
					+"filterEnabled boolean NOT NULL DEFAULT 1,"
					+"PRIMARY KEY(id_login, section, dataField));");			 
		}
		if(oldVersion < 45){
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowToGetHoneywell "+BOOLEAN + "NOT NULL DEFAULT 0");
			db.execSQL("ALTER TABLE cacheData ADD COLUMN allowToGetRsosBuilding "+BOOLEAN + "NOT NULL DEFAULT 0");
		}

		// announcementsDate and announcementsChecked have no default, so existing agency rows get
		// NULL. Only incidentMapBetaUser is NOT NULL with a default of 0.
		if(oldVersion < 46){
			db.execSQL("ALTER TABLE cacheData ADD COLUMN logoFileLocation "+TEXT);
			db.execSQL("ALTER TABLE agency ADD COLUMN announcementsDate "+TEXT);
			db.execSQL("ALTER TABLE agency ADD COLUMN announcementsChecked "+BOOLEAN);
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN incidentMapBetaUser "+BOOLEAN + "NOT NULL DEFAULT 0");
		}

		// Files older than 47 get the table directly in its full form, including the
		// tracking-button column.
		if(oldVersion < 47){
			db.execSQL("create table subscriberFeaturesPermissions"
					+"(id_login integer NOT NULL,"
					+"subscriberId integer NOT NULL,"
					+"lastDateModified" + TEXT + ","
					+ "incidentUxPermission boolean NOT NULL DEFAULT 0,"
					+ "apparatusUxPermission boolean NOT NULL DEFAULT 0,"
					+ "showApparatusTrackingButtonPermission boolean NOT NULL DEFAULT 0"
					+");");			 
		}

		// Uses == rather than <. A file already at version 47 has the table without the
		// tracking-button column, so only that column is added. For example, from 46 the table is
		// created above and this is skipped, and from 48 neither step runs.
		if(oldVersion == 47){
			db.execSQL("ALTER TABLE subscriberFeaturesPermissions ADD COLUMN showApparatusTrackingButtonPermission "+BOOLEAN + "NOT NULL DEFAULT 0");
		}
		
		// No NOT NULL here, so existing rows get 0 from the default, but later writes may still
		// store NULL.
		if(oldVersion < 49){
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN mapPointOfInterestEnabledForSubscriber "+BOOLEAN + " DEFAULT 0");
		}
		// Adds the subscriber coordinates and the digital-alert settings columns, and creates both
		// digital-alert tables that files older than 50 lack. The cacheData columns added here are
		// discarded a few steps later when that table is dropped and rebuilt.
		if (oldVersion < 50) {
			db.execSQL("ALTER TABLE cacheData ADD COLUMN subscriberLatitude " + TEXT);
			db.execSQL("ALTER TABLE cacheData ADD COLUMN subscriberLongitude " + TEXT);

			db.execSQL("create table digitalAlertsSubscriberPreferences"
					+ "(id_login integer NOT NULL,"
					+ "subscriberId integer NOT NULL,"
					+ "digitalAlertEventType" + TEXT + ","
					+ "digitalAlertEventTypeEnabledForSubscriber" + BOOLEAN + ","
					+ "digitalAlertDistance integer NOT NULL DEFAULT 0"
					+ ");");

			// Here digitalAlertEnabled has a default of 'true' but no NOT NULL, unlike the
			// onCreate layout, so upgraded rows can later hold NULL.
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN digitalAlertEnabled " + TEXT + " DEFAULT 'true'");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN digitalAlertRingtone " + TEXT);
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN digitalAlertRingDuration " + INTEGER + " DEFAULT 30000");
			db.execSQL("ALTER TABLE agencysettings ADD COLUMN digitalAlertFormat text  " + "DEFAULT 'Popup'");

			db.execSQL("create table digitalAlertsEventTypes"
					+ "(digitalAlertEventType text NOT NULL PRIMARY KEY,"
					+ "digitalAlertEventTypeName" + TEXT + " );");
		}

		// Adds three nullable token columns to agency. Existing logins get NULL in each until the
		// code that writes them fills them in.
		if (oldVersion < 51) {
			db.execSQL("ALTER TABLE agency ADD COLUMN authAccessToken text ");
			db.execSQL("ALTER TABLE agency ADD COLUMN authRefreshToken text ");
			db.execSQL("ALTER TABLE agency ADD COLUMN authTokenDuration integer ");
		}

		// Runs on every upgrade regardless of oldVersion. Every cache table is dropped, and its
		// rows are lost, so whatever the earlier gated steps left in them does not carry over. IF
		// EXISTS keeps this from failing on tables that an older file never had.
		db.execSQL(DROP + "cacheData");
		db.execSQL(DROP + "cacheMessageGroups");
		db.execSQL(DROP + "cacheMessageMembers");
		db.execSQL(DROP + "cacheOnDutyCategories");
		db.execSQL(DROP + "cacheOnDutyLocations");
		db.execSQL(DROP + "cacheResponseCodes");
		db.execSQL(DROP + "cacheFlowRates");
		db.execSQL(DROP + "cacheWaterSourceTypes");
		db.execSQL(DROP + "cacheMarkerTypes");
		db.execSQL(DROP + "cacheMarkerGroups");
		db.execSQL(DROP + "cacheMembershipStatuses");
		db.execSQL(DROP + "cacheChatSettings");
		db.execSQL(DROP + "cacheMapSettings");
		db.execSQL(DROP + "cacheMutualAidAgencies");
		db.execSQL(DROP + "cacheTelephoneKeys");
		db.execSQL(DROP + "cacheMemberStations");
		db.execSQL(DROP + "cacheMembershipCategories");

		// Recreates the cache tables with the same definitions as onCreate. Whenever a cache
		// column changes in onCreate, the same change must be made here, or upgraded installs and
		// fresh installs end up with different cache layouts.
		db.execSQL("create table cacheData"
				+"(id_login integer NOT NULL,"
				+"canClearNowResponding" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0," + "canEditApparatusStatus" + BOOLEAN
				+"NOT NULL " + "DEFAULT 0," + "canSendMessages"
				+ BOOLEAN + "NOT NULL " + "DEFAULT 0,"
				+"agencyPhoneNumber" + TEXT + ","
				+"defaultRespondNow" + TEXT + ","
				+"userFirstName" + TEXT + ","
				+"userLastName" + TEXT + ","
				+"nowRespondingSorts" + TEXT + ","
				+"onDutySorts" + TEXT + ","
				+"myScheduleStartDate" + TEXT + ","
				+"customScheduleStartDate" + TEXT + ","
				+"customScheduleFirstSort" + INTEGER + ","
				+"customScheduleSecondSort" + INTEGER + ","
				+"lastUpdate" + TEXT + ","
				+"incidentsEnabled" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0," + "eventsDaysDisplayed" + INTEGER
				+"," + " canManageEvents" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0" + ",canManageHydrants" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0" + ",canDeleteHydrants" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0" + ",canManageMarkers" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0" + ",canDeleteMarkers" + BOOLEAN + "NOT NULL "
				+"DEFAULT 0" + ",defaultDutyLocation" + TEXT + ","
				+"defaultDutyCategory" + INTEGER + " NOT NULL "
				+"DEFAULT 0" + ",defaultShiftLength" + INTEGER + " NOT NULL "
				+"DEFAULT 30" + ",canScheduleMessages" + BOOLEAN + " NOT NULL "
				+"DEFAULT 0" + "," + "scheduledMessagesDaysDisplayed" + INTEGER + ","
				+"allowMemberTracking" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowOverrideDnd" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"show_emergency_contacts" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"permittedToVerifyIncidentAddresses" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"permittedToCreateGeofences" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowSecretList" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"MailingCountry" + INTEGER + "NOT NULL DEFAULT 1,"
				+"enableChatFeature" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+"allowCreateChats" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+"allowSpecialShifts" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+"canEditScrollMessage" + BOOLEAN + "NOT NULL DEFAULT 1,"
				+"allowTTD" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+"allowTTDMember" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+"allowEditOwnProfile" + BOOLEAN  + "NOT NULL DEFAULT 0,"
				+"mutualOnDutySorts" + TEXT + ","
				+"allMembersSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowPCFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowCFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowFSchedule" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"agencySecondaryPhoneNumber" + TEXT + ","
				+"allowMyLS" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"residentialPlanAllowed" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"communityAppAlert" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowToWatchResidentialPlanDetails" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowRapidSOS" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowLinkingResponders" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowToGetHoneywell" + BOOLEAN + "NOT NULL DEFAULT 0,"
				+"allowToGetRsosBuilding" + BOOLEAN + " NOT NULL DEFAULT 0,"
				+"logoFileLocation" + TEXT + ","
				+"subscriberLatitude" + TEXT + ","
				+"subscriberLongitude" + TEXT + ");");
		db.execSQL("create table cacheMessageGroups"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL," + "title text NOT NULL);");
		db.execSQL("create table cacheMessageMembers"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL," + "fullName text NOT NULL);");
		db.execSQL("create table cacheOnDutyCategories"
				+"(id_login integer NOT NULL," 
				+"id integer NOT NULL,"
				+"description text NOT NULL);");
		db.execSQL("create table cacheOnDutyLocations"
				+"(id_login integer NOT NULL,"
				+"station text NOT NULL);");
		// Matches onCreate, where customSortOrder is NOT NULL without a default, so inserts after
		// an upgrade must also supply it.
		db.execSQL("create table cacheResponseCodes"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL,"
				+"keyEntry text NOT NULL,"
				+"statusForTracking boolean NOT NULL DEFAULT 0," 
				+"customSortOrder integer NOT NULL);"); 
		db.execSQL("create table cacheFlowRates"
				+"(id integer NOT NULL,"
				+"name" + TEXT +" );");
		db.execSQL("create table cacheWaterSourceTypes"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL,"
				+"name" + TEXT +" );");
		db.execSQL("create table cacheMarkerTypes"
				+"(id integer NOT NULL,"
				+"name" + TEXT +" ," + "imageFile" + TEXT + "," + "markerGroupId integer NOT NULL, hasEndDate boolean NOT NULL DEFAULT 0" + ");");
		db.execSQL("create table cacheMarkerGroups"
				+"(markerGroupId integer NOT NULL,"
				+"description" + TEXT +" );");
		db.execSQL("create table cacheMembershipStatuses"
				+"(membershipStatusId integer NOT NULL,"
				+"id_login integer NOT NULL,"
				+"membershipStatusName text NOT NULL,"
				+"isDefault boolean NOT NULL DEFAULT 0"
				+");");
		db.execSQL("create table cacheChatSettings"
				+"(EnableChatFeatureGlobally boolean NOT NULL DEFAULT 0);");
		db.execSQL("create table cacheMapSettings"
				+"(EnableRoutingFeatureGlobally boolean NOT NULL DEFAULT 0);");
		db.execSQL("create table cacheMutualAidAgencies"
				+"(id_login integer NOT NULL,"
				+"subscriberId integer NOT NULL,"
				+"name" + TEXT + "," + "fullName" + TEXT + "," + "loginName" + TEXT + ");");
		db.execSQL("create table cacheTelephoneKeys"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL,"
				+"keyEntry text NOT NULL"
				+"); ");
		// This layout matches onCreate, including the NOT NULL name column, so upgraded and fresh
		// installs store member stations the same way.
		db.execSQL("create table cacheMemberStations"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL,"
				+"subscriberId integer NOT NULL,"
			    + "name text NOT NULL"
			    +"); ");
		db.execSQL("create table cacheMembershipCategories"
				+"(id_login integer NOT NULL,"
				+"id integer NOT NULL,"
				+"subscriberId integer NOT NULL,"
				+"name text NOT NULL, "
				+"isDefault boolean NOT NULL DEFAULT 0"
				+");");
	}
	
	/** Rebuilds the filtersPagerGroups table, keeping its existing rows.
	 * @param db - Database
	 */
	private void updateTableFiltersPagerGroups(SQLiteDatabase db) {
		
		// Holds every existing row in memory, because the table is dropped before the rows are
		// written back.
		ArrayList<PagerGroupFilter> pagerGroupFilters = 
				new ArrayList<PagerGroupFilter>();
		
		// Reads all rows with no filter or ordering. Column indexes 0 to 3 follow this projection,
		// which the getString and getInt calls below rely on.
		Cursor cur = db.query("filtersPagerGroups", 
				new String[] { "id_login","id", "name", "filterEnabled"}, 
				null, null, null, null, null);
		
		// An empty table leaves the list empty, and the table is then simply recreated with no
		// rows. Any nonzero filterEnabled value is read as true.
		while(cur.moveToNext()){
			pagerGroupFilters.add(new PagerGroupFilter(cur.getString(1), 
					cur.getString(2), cur.getInt(3) != 0,false,cur.getString(0)));
		}
  
		// The cursor is closed before the drop, and all rows have already been copied, so nothing
		// still reads the old table.
		cur.close();
		
		// Dropping and recreating replaces the table definition in full, with the composite
		// primary key (id_login, id).
		db.execSQL(DROP + "filtersPagerGroups");
		
		// Uses the same definition as onCreate and the "< 32" step, so the rebuilt table matches a
		// fresh install.
		db.execSQL("create table filtersPagerGroups"
				+ "(id_login integer NOT NULL,"
				+ "id text NOT NULL,"
				+ "name text NOT NULL,"
				+ "filterEnabled boolean NOT NULL DEFAULT 1,"
				+ "PRIMARY KEY(id_login, id));"); 
		
		// Writes the saved rows back in the order they were read, taking each value from the
		// PagerGroupFilter getters.
		for(PagerGroupFilter pgf: pagerGroupFilters){
			ContentValues valuesP = new ContentValues();
			/* Pager group filter values */
			valuesP.put("id_login", pgf.getIdLogin());
			// id and name were read as strings and are written back as strings. id_login was also
			// read as text, and SQLite's integer affinity converts a numeric string back to an
			// integer when it is stored.
			valuesP.put("id",pgf.getId());
			valuesP.put("name",pgf.getName());
			// A Boolean in ContentValues is stored as 1 or 0, so the filterEnabled values read
			// above round-trip as 1 or 0.
			valuesP.put("filterEnabled",pgf.isSelected());
			// With CONFLICT_REPLACE, a second row with the same (id_login, id) replaces the first,
			// so the last one copied wins. The call returns -1 only when the insert itself fails.
			long idP = db.insertWithOnConflict("filtersPagerGroups", null, valuesP,
		              SQLiteDatabase.CONFLICT_REPLACE);
			// Runs only after a failed insert. It then tries to update existing rows in place
			// rather than add a new one.
			if(idP == -1){
		        // The where clause matches on id alone, so every row with that id is updated,
		        // whatever its id_login.
		        db.update("filtersPagerGroups", valuesP, "id=?",new String[]{pgf.getId()});
		    }
		}
		
	}
}

/*
 * Static helpers read and write app settings in two private SharedPreferences files: one holds
 * only the device token, the other holds user identity, map marker options, availability, color
 * mode, flags and a notification counter. Most getters obtain their Context from
 * MyApp.getContext() and return a fixed fallback when that context is null or the key was never
 * written. The device-token, color-mode and notification-ID methods take a Context argument
 * instead. Every writer commits with apply(), which updates the in-memory copy at once so later
 * reads in the process see the new value while the disk write finishes in the background. Paired
 * save and get methods must use the same key and file, so renaming a key constant orphans any
 * value already stored under the old name.
 */
package com.eldarel.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.eldarel.enums.AppColorMode;
import com.eldarel.ir.MyApp;

public class SharedPreferencesManager {
    /**
     * Name of the file holding only the device token, kept separate from IAR_PREFERENCES, so its
     * value is not stored alongside the keys below.
     */
    private static final String DEVICE_TOKEN_PREFERENCES = "MyPreferences";
    private static final String DEVICE_TOKEN_PREFERENCES_DEVICE_TOKEN = "deviceToken";
    /**
     * Name of the file that every key constant below is stored in.
     */
    private static final String IAR_PREFERENCES = "IAR_Preferences";
    private static final String IAR_PREFERENCES_MEMBER_ID = "IAR_Preferences_member_id";
    private static final String IAR_PREFERENCES_SUBSCRIBER_ID = "IAR_Preferences_subscriber_id";
    private static final String IAR_PREFERENCES_USER_TYPE = "IAR_Preferences_user_type";
    private static final String IAR_PREFERENCES_TOKEN = "IAR_Preferences_token";
    // Preferences markers
    private static final String IAR_PREFERENCES_SHOW_HYDRANTS = "IAR_Preferences_show_hydrants";
    private static final String IAR_PREFERENCES_MEASURE_UNIT = "IAR_Preferences_measure_unit";
    private static final String IAR_PREFERENCES_SHOW_HYDRANTS_DISTANCE = "IAR_Preferences_show_hydrants_distance";
    private static final String IAR_PREFERENCES_SHOW_MARKERS = "IAR_Preferences_show_markers";
    private static final String IAR_PREFERENCES_SHOW_MEMBERS = "IAR_Preferences_show_members";
    private static final String IAR_PREFERENCES_SHOW_LAST_NAMES = "IAR_Preferences_show_last_names";
    private static final String IAR_PREFERENCES_SHOW_PERSON = "IAR_Preferences_show_person";
    private static final String IAR_PREFERENCES_SHOW_GEOFENCES = "IAR_Preferences_show_geofences";
    private static final String IAR_PREFERENCES_SHOW_APPARATUS = "IAR_Preferences_show_apparatus";
    private static final String IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS = "IAR_Preferences_show_residential_plans";
    private static final String IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS_DISTANCE = "IAR_Preferences_show_residential_plans_distance";
    /**
     * Boolean flag key written by setUsingSecureEncryption and read by isUsingSecureEncryption,
     * false until set.
     */
    private static final String IAR_PREFERENCES_USING_SECURE_ENCRYPTION = "IAR_Preferences_using_secure_encryption";
    private static final String IAR_PREFERENCES_AVAIL_AVAILABLE = "IAR_Preferences_avail_available";
    private static final String IAR_PREFERENCES_AVAIL_LOCATION = "IAR_Preferences_avail_location";
    private static final String IAR_PREFERENCES_AVAIL_TIME = "IAR_Preferences_avail_time";
    private static final String IAR_PREFERENCES_RELOAD_MAP = "IAR_Preferences_reload_map";
    private static final String IAR_PREFERENCES_APP_COLOR_MODE = "IAR_Preferences_app_color_mode";
    private static final String IAR_PREFERENCES_TTS_GOOGLE_ENGINE = "IAR_Preferences_tts_google_engine";
    private static final String IAR_PREFERENCES_FIRST_RELOAD_MAP = "IAR_Preferences_first_reload_map";
    /**
     * Counter key advanced on each call to getNextNotificationId.
     */
    private static final String IAR_PREFERENCES_NEXT_NOTIFICATION_ID = "IAR_Preferences_next_notification_id";
    /**
     * Stores an int version number, 0 until setLastSeenIncidentMappingOnboardingVersion writes
     * one.
     */
    private static final String IAR_PREFERENCES_INCIDENT_MAPPING_LAST_SEEN_ONBOARDING_VERSION = "IAR_Preferences_incident_map_last_seen_onboarding_version";

    /**
     * Falls back to an empty string, not null, when no token has been stored.
     */
    public static String getDeviceToken(Context context) {
        SharedPreferences pref = context.getSharedPreferences(DEVICE_TOKEN_PREFERENCES, Context.MODE_PRIVATE);
        return pref.getString(DEVICE_TOKEN_PREFERENCES_DEVICE_TOKEN, "");
    }

    /**
     * Writes through the passed Context to the token-only file; apply() returns before the value
     * reaches disk.
     */
    public static void setDeviceToken(Context context, String deviceToken) {
        context.getSharedPreferences(DEVICE_TOKEN_PREFERENCES, Context.MODE_PRIVATE).edit().putString(DEVICE_TOKEN_PREFERENCES_DEVICE_TOKEN, deviceToken).apply();
    }

    /**
     * All four identity values go through one editor, so a single apply() commits them together.
     * getMemberId, getSubscriberId and getToken return null, and getUserType returns -1, until
     * this has run.
     */
    public static void saveUserInfo(String id, String subscriberId, String token, int userType) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(IAR_PREFERENCES_MEMBER_ID, id);
        editor.putString(IAR_PREFERENCES_SUBSCRIBER_ID, subscriberId);
        editor.putString(IAR_PREFERENCES_TOKEN, token);
        editor.putInt(IAR_PREFERENCES_USER_TYPE, userType);
        editor.apply();
    }

    /**
     * Stores the reload-map flag that getMapInfo reads back.
     */
    public static void saveMapInfo(boolean mapReload) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IAR_PREFERENCES_RELOAD_MAP, mapReload);
        editor.apply();
    }

    /**
     * Returns false both when the flag was never saved and when MyApp has no context.
     */
    public static boolean getMapInfo() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean(IAR_PREFERENCES_RELOAD_MAP, false);
        }
        return false;
    }

    /**
     * When no mode is saved, the raw value -1 is passed to AppColorMode.fromRawValue, so what
     * comes back then is decided by that method. A null context returns null without reading
     * anything.
     */
    public static AppColorMode getSelectedAppColorMode(Context context) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return AppColorMode.fromRawValue(pref.getInt(IAR_PREFERENCES_APP_COLOR_MODE, -1));
        }
        return null;
    }

    /**
     * Stores mode.getValue(), the int that getSelectedAppColorMode later passes to fromRawValue,
     * so the two stay consistent only while getValue and fromRawValue map to each other. The mode
     * must not be null, since getValue is called on it.
     */
    public static void saveSelectedAppColorMode(Context context, AppColorMode mode) {
        SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IAR_PREFERENCES_APP_COLOR_MODE, mode.getValue());
        editor.apply();
    }

    /**
     * Stores the first-reload-map flag read by getFirtsMap.
     */
    public static void saveFirtsMap(boolean firtsMap) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IAR_PREFERENCES_FIRST_RELOAD_MAP, firtsMap);
        editor.apply();
    }

    /**
     * Returns false when unset or when there is no context.
     */
    public static boolean getFirtsMap() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean(IAR_PREFERENCES_FIRST_RELOAD_MAP, false);
        }
        return false;
    }

    /**
     * Stores the engine flag read by getIarPreferencesTtsGoogleEngine.
     */
    public static void setIarPreferencesTtsGoogleEngine(boolean enabled) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IAR_PREFERENCES_TTS_GOOGLE_ENGINE, enabled);
        editor.apply();
    }

    /**
     * An unset key yields true, but a null context yields false, so the two fallbacks differ.
     */
    public static boolean getIarPreferencesTtsGoogleEngine() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean(IAR_PREFERENCES_TTS_GOOGLE_ENGINE, true);
        }
        return false;
    }

    /**
     * Returns null when no member ID was saved or there is no context; saveUserInfo is the only
     * writer shown.
     */
    public static String getMemberId() {
        Context context = MyApp.getContext();
        String iarPreferencesMemberId = null;
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            iarPreferencesMemberId = pref.getString(IAR_PREFERENCES_MEMBER_ID, null);
        }
        return iarPreferencesMemberId;
    }

    public static String getSubscriberId() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getString(IAR_PREFERENCES_SUBSCRIBER_ID, null);
        }
        return null;
    }

    public static String getToken() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getString(IAR_PREFERENCES_TOKEN, null);
        }
        return null;
    }

    /**
     * Returns -1 when saveUserInfo has not run or there is no context.
     */
    public static int getUserType() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_USER_TYPE, -1);
        }
        return -1;
    }

    /**
     * Each argument is written only when it is zero or more, so a negative value leaves that
     * option as it was. For example, saveMarkersOptions(0, -1, -1, -1, -1, -1, -1, -1, -1, -1)
     * stores 0 for hydrants and keeps every other saved value. The argument order differs from the
     * order of the key constants, so callers must follow the parameter list.
     */
    public static void saveMarkersOptions(int showHydrants, int showHydrantsDistance, int showMarkers, int showGeofences, int showApparatus, int showMembers, int showLastNames, int showPerson, int rpOption, int rpDistance) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (showHydrants >= 0) editor.putInt(IAR_PREFERENCES_SHOW_HYDRANTS, showHydrants);
        if (showHydrantsDistance >= 0)
            editor.putInt(IAR_PREFERENCES_SHOW_HYDRANTS_DISTANCE, showHydrantsDistance);
        if (showMarkers >= 0) editor.putInt(IAR_PREFERENCES_SHOW_MARKERS, showMarkers);
        if (showGeofences >= 0) editor.putInt(IAR_PREFERENCES_SHOW_GEOFENCES, showGeofences);
        if (showApparatus >= 0) editor.putInt(IAR_PREFERENCES_SHOW_APPARATUS, showApparatus);
        if (showMembers >= 0) editor.putInt(IAR_PREFERENCES_SHOW_MEMBERS, showMembers);
        if (showLastNames >= 0) editor.putInt(IAR_PREFERENCES_SHOW_LAST_NAMES, showLastNames);
        if (showPerson >= 0) editor.putInt(IAR_PREFERENCES_SHOW_PERSON, showPerson);
        if (rpOption >= 0) editor.putInt(IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS, rpOption);
        if (rpDistance >= 0) editor.putInt(IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS_DISTANCE, rpDistance);
        editor.apply();

    }

    /**
     * Calls equals on the argument, so null throws; an empty string skips the write and keeps the
     * stored unit.
     */
    public static void saveMeasuringUnits(String meassureUnit) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        if (!meassureUnit.equals(""))
            editor.putString(IAR_PREFERENCES_MEASURE_UNIT, meassureUnit);
        editor.apply();
    }


    /**
     * Returns "feet" when no unit was ever saved; unlike the other getters, it does not check
     * whether the context is null.
     */
    public static String getShowMeasuringUnitOption() {
        Context context = MyApp.getContext();
        SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        String defaultValue = "feet";
        if (pref.contains(IAR_PREFERENCES_MEASURE_UNIT))
            return pref.getString(IAR_PREFERENCES_MEASURE_UNIT, defaultValue);
        return defaultValue;
    }

    /**
     * Defaults to 1 when unset or when there is no context.
     */
    public static int getShowHydrantsOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_HYDRANTS, 1);
        }
        return 1;
    }

    /**
     * Defaults to 0 when unset or when there is no context.
     */
    public static int getShowHydrantsDistanceOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_HYDRANTS_DISTANCE, 0);
        }
        return 0;
    }

    /**
     * Defaults to 0 when unset or when there is no context.
     */
    public static int getShowResidentialPlansDistanceOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS_DISTANCE, 0);
        }
        return 0;
    }

    /**
     * Defaults to 1 when unset or when there is no context.
     */
    public static int getShowMarkersOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_MARKERS, 1);
        }
        return 1;
    }

    /**
     * Defaults to 2 here, unlike the 0 and 1 defaults of the other marker options.
     */
    public static int getShowResidentialPlansOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_RESIDENTIAL_PLANS, 2);
        }
        return 2;
    }

    /**
     * Defaults to 0 when unset or when there is no context.
     */
    public static int getShowGeofencesOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_GEOFENCES, 0);
        }
        return 0;
    }

    /**
     * Defaults to 1 when unset or when there is no context.
     */
    public static int getShowApparatusOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_APPARATUS, 1);
        }
        return 1;
    }

    /**
     * The fallback depends on DataManager.getInstance().allowMemberTracking(): 1 when it returns
     * true, else 0. That fallback is used both for an unset key and a null context, while a saved
     * value always overrides it. DataManager is queried on every call, even when a value is
     * stored.
     */
    public static int getShowMembersOption() {
        int defaultValue = 0;
        if (DataManager.getInstance().allowMemberTracking()) defaultValue = 1;
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_MEMBERS, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Defaults to 1 when unset or when there is no context.
     */
    public static int getShowLastNamesOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_LAST_NAMES, 1);
        }
        return 1;
    }

    /**
     * Defaults to 0 when unset or when there is no context.
     */
    public static int getShowPersonOption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_SHOW_PERSON, 0);
        }
        return 0;
    }

    public static void setUsingSecureEncryption(boolean usingSecureEncryption) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IAR_PREFERENCES_USING_SECURE_ENCRYPTION, usingSecureEncryption);
        editor.apply();
    }

    /**
     * Returns false until setUsingSecureEncryption stores true, and also whenever there is no
     * context.
     */
    public static boolean isUsingSecureEncryption() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean(IAR_PREFERENCES_USING_SECURE_ENCRYPTION, false);
        }
        return false;
    }

    /**
     * Saves all three availability values in one apply(). Until the first save, the getters report
     * available true, location 0 and time 0.
     */
    public static void saveAvailInfo(boolean available, int location, int time) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(IAR_PREFERENCES_AVAIL_AVAILABLE, available);
        editor.putInt(IAR_PREFERENCES_AVAIL_LOCATION, location);
        editor.putInt(IAR_PREFERENCES_AVAIL_TIME, time);
        editor.apply();
    }

    /**
     * Defaults to true, so with no stored data the user reads as available.
     */
    public static boolean getAvailAvailable() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getBoolean(IAR_PREFERENCES_AVAIL_AVAILABLE, true);
        }
        return true;
    }

    public static int getAvailLocation() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_AVAIL_LOCATION, 0);
        }
        return 0;
    }

    public static int getAvailTime() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_AVAIL_TIME, 0);
        }
        return 0;
    }

    public static void setLastSeenIncidentMappingOnboardingVersion(int value) {
        SharedPreferences pref = MyApp.getContext().getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt(IAR_PREFERENCES_INCIDENT_MAPPING_LAST_SEEN_ONBOARDING_VERSION, value);
        editor.apply();
    }

    /**
     * Returns 0 until a version is recorded, and also when there is no context.
     */
    public static int getLastSeenIncidentMappingOnboardingVersion() {
        Context context = MyApp.getContext();
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
            return pref.getInt(IAR_PREFERENCES_INCIDENT_MAPPING_LAST_SEEN_ONBOARDING_VERSION, 0);
        }
        return 0;
    }

    /**
     * Reads the stored counter, stores its successor and returns the value it read. Starting from
     * nothing, calls return 0, 1, 2 and so on. The read and the write are separate steps, not a
     * single atomic operation.
     */
    public static int getNextNotificationId(Context context) {
        // Get the next notification ID from storage
        SharedPreferences pref = context.getSharedPreferences(IAR_PREFERENCES, Context.MODE_PRIVATE);
        // Int max value is ~2 * 10^9.
        int current = pref.getInt(IAR_PREFERENCES_NEXT_NOTIFICATION_ID, 0);
        // The modulo wraps the counter before it can overflow. For example, if current is
        // Integer.MAX_VALUE - 1, then current + 1 equals Integer.MAX_VALUE, and Integer.MAX_VALUE
        // % Integer.MAX_VALUE is 0, so the next call returns 0 instead of a negative number.
        int next = (current + 1) % Integer.MAX_VALUE;
        // apply() updates the in-memory value at once, so an immediate second call reads the
        // incremented counter even before it is written to disk.
        pref.edit().putInt(IAR_PREFERENCES_NEXT_NOTIFICATION_ID, next).apply();

        // Return the ID read before incrementing.
        return current;
    }
}

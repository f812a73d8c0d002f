package com.eldarel.beans;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.location.LocationManager;
import android.os.Build;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.location.LocationManagerCompat;

import com.eldarel.activities.BaseSectionActivity;
import com.eldarel.database.DataSource;
import com.eldarel.enums.SectionFragmentType;
import com.eldarel.enums.UserType;
import com.eldarel.interfaces.InterfaceIaR;
import com.eldarel.ir.R;
import com.eldarel.manager.DataManager;
import com.eldarel.manager.FirebaseDatabaseManager;
import com.eldarel.manager.SharedPreferencesManager;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: JSON conversion, date conversion, screen and device facts, and a few shortcuts
 * to services. The static members need no instance; the date-string helpers (convertDate, addZero
 * and the strTo* parsers) are instance methods, so callers create a Tools first.
 */
public class Tools {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_WITH_NULLS = new GsonBuilder().serializeNulls().create();

    /**
     * ISO-8601 style date-times as servers send them: a 'T' or a space between date and time,
     * optional seconds, any number of fraction digits, and an optional Z or numeric offset.
     */
    private static final Pattern ISO_DATE_TIME = Pattern.compile(
            "^(\\d{4})-(\\d{2})-(\\d{2})[T ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?\\s*(Z|[+-]\\d{2}(?::?\\d{2})?)?$");

    /**
     * Non-ISO forms convertDate also reads, tried after the patterns of
     * InterfaceIaR.formatsDateTime.
     */
    private static final String[] EXTRA_INPUT_PATTERNS = {
            "M/d/yyyy h:mm:ss a",
            "M/d/yyyy h:mm a",
            "M/d/yyyy H:mm:ss",
            "M/d/yyyy H:mm",
            "M/d/yyyy",
            "HH:mm:ss"
    };

    private static final long MILLIS_PER_MINUTE = 60_000L;

    public Tools() {
    }

    // region JSON

    /**
     * Returns null for null input or JSON that does not fit the class.
     */
    public static <T> T getObjectFromJson(String json, Class<T> classOfT) {
        if (json == null) {
            return null;
        }
        try {
            return GSON.fromJson(json, classOfT);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Parses a JSON array into a list of the given element type. Returns null for null input or
     * JSON that is not such an array.
     */
    public static <T> ArrayList<T> getObjectArrayFromJson(String json, Class<T> elementClass) {
        if (json == null) {
            return null;
        }
        Type listType = TypeToken.getParameterized(ArrayList.class, elementClass).getType();
        try {
            return GSON.fromJson(json, listType);
        } catch (JsonParseException | IllegalStateException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Null fields are left out of the JSON.
     */
    public static String getJsonFromObject(Object object) {
        return GSON.toJson(object);
    }

    /**
     * Null fields are written as JSON nulls, so the server sees them as cleared.
     */
    public static String getJsonFromObjectWithNulls(Object object) {
        return GSON_WITH_NULLS.toJson(object);
    }

    /**
     * Returns a copy without the null entries, of the same array type. A null array stays null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] removeNulls(T[] array) {
        if (array == null) {
            return null;
        }
        List<T> kept = new ArrayList<>(array.length);
        for (T item : array) {
            if (item != null) {
                kept.add(item);
            }
        }
        T[] result = (T[]) Array.newInstance(array.getClass().getComponentType(), kept.size());
        return kept.toArray(result);
    }

    /**
     * False for a null array.
     */
    public static boolean containsLong(long[] array, long value) {
        if (array == null) {
            return false;
        }
        for (long item : array) {
            if (item == value) {
                return true;
            }
        }
        return false;
    }

    // endregion

    // region Dates (static)

    /**
     * Formats in the device time zone with US symbols. Returns null for a null date.
     */
    public static String getStringFromDate(Date date, String format) {
        if (date == null) {
            return null;
        }
        return new SimpleDateFormat(format, Locale.US).format(date);
    }

    /**
     * Reads the text in the device time zone with US symbols. Text after the pattern is ignored.
     */
    public static Date getDateFromString(String date, String format) throws ParseException {
        if (date == null) {
            throw new ParseException("No date to parse", 0);
        }
        return new SimpleDateFormat(format, Locale.US).parse(date);
    }

    /**
     * For a date whose fields hold a UTC wall-clock time but were read in the device zone: returns
     * the date whose device-zone fields show the same moment in device time.
     */
    public static Date dateFromUTC(Date utcDate) {
        if (utcDate == null) {
            return null;
        }
        long time = utcDate.getTime();
        return new Date(time + TimeZone.getDefault().getOffset(time));
    }

    /**
     * The reverse of dateFromUTC: returns the date whose device-zone fields show the UTC
     * wall-clock time of the given moment, for formatting with a literal 'Z'.
     */
    public static Date dateToUTC(Date localDate) {
        if (localDate == null) {
            return null;
        }
        long time = localDate.getTime();
        return new Date(time - TimeZone.getDefault().getOffset(time));
    }

    /**
     * Like dateFromUTC, but shifts a UTC wall-clock date by the given zone offset instead of the
     * device's. The offset is in hours (a value beyond 14 either way can only be minutes and is
     * read as such); a null offset leaves the date unchanged.
     */
    public static Date dateFromUTCWithOffset(Date utcDate, Integer timeZoneOffset) {
        if (utcDate == null) {
            return null;
        }
        if (timeZoneOffset == null) {
            return new Date(utcDate.getTime());
        }
        int offset = timeZoneOffset;
        long offsetMinutes = Math.abs(offset) <= 14 ? offset * 60L : offset;
        return new Date(utcDate.getTime() + offsetMinutes * MILLIS_PER_MINUTE);
    }

    public static Date addMinutesToDate(int minutes, Date date) {
        if (date == null) {
            return null;
        }
        return new Date(date.getTime() + minutes * MILLIS_PER_MINUTE);
    }

    /**
     * Rounds up to the next multiple of the interval within the hour and drops seconds, e.g. 10:07
     * with 15 gives 10:15. A minute already on a multiple is kept.
     */
    public static Date roundDateToNextMinutesInterval(Date date, int minutesInterval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (minutesInterval > 0) {
            int remainder = calendar.get(Calendar.MINUTE) % minutesInterval;
            if (remainder != 0) {
                calendar.add(Calendar.MINUTE, minutesInterval - remainder);
            }
        }
        return calendar.getTime();
    }

    /**
     * Rounds down to the previous multiple of the interval within the hour and drops seconds,
     * e.g. 10:22 with 15 gives 10:15.
     */
    public static Date roundDateToPreviousMinutesInterval(Date date, int minutesInterval) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (minutesInterval > 0) {
            int remainder = calendar.get(Calendar.MINUTE) % minutesInterval;
            calendar.add(Calendar.MINUTE, -remainder);
        }
        return calendar.getTime();
    }

    /**
     * A shift length in words, wrapped as " (…)", e.g. 510 gives " (8 hrs 30 mins)". Callers
     * either append it to the decimal hours or cut the first two and the last character to keep
     * the words.
     */
    public static String getDefaultShiftTimeString(int minutes) {
        int hours = minutes / 60;
        int rest = minutes % 60;
        StringBuilder text = new StringBuilder();
        if (hours > 0) {
            text.append(hours).append(hours == 1 ? " hr" : " hrs");
        }
        if (rest > 0 || hours == 0) {
            if (text.length() > 0) {
                text.append(' ');
            }
            text.append(rest).append(rest == 1 ? " min" : " mins");
        }
        return " (" + text + ")";
    }

    // endregion

    // region Dates (instance)

    /**
     * Rewrites a date string in pattern InterfaceIaR.formatsDateTime[format]. The input may be an
     * ISO date-time (with or without fraction and zone), one of the formatsDateTime patterns or a
     * US month/day/year form. An input with a zone is converted to the device zone; one without is
     * taken as device time. Output patterns ending in a quoted 'Z' are written in UTC. A null
     * input gives ""; an input that cannot be read is returned unchanged.
     */
    public String convertDate(String date, int format) {
        if (date == null) {
            return "";
        }
        String text = date.trim();
        if (text.isEmpty()) {
            return "";
        }
        Date parsed = parseAnyDate(text);
        if (parsed == null) {
            return date;
        }
        String pattern = InterfaceIaR.formatsDateTime[format];
        SimpleDateFormat output = new SimpleDateFormat(pattern, Locale.US);
        if (pattern.endsWith("'Z'")) {
            output.setTimeZone(TimeZone.getTimeZone("UTC"));
        }
        return output.format(parsed);
    }

    /**
     * Two digits for 0 to 9, e.g. 5 gives "05"; other values as they are.
     */
    public String addZero(int value) {
        return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
    }

    /**
     * Reads "yyyy-MM-dd" (anything after it is ignored) in the device zone. Null if unreadable.
     */
    public Date strToFORMATYYYYMMDD(String date) {
        return parseOrNull(date, "yyyy-MM-dd");
    }

    /**
     * Reads "yyyy-MM-ddTHH:mm" (seconds and a zone after it are ignored) in the device zone. Null
     * if unreadable.
     */
    public Date strToFORMATYYYYMMDDHHMM(String date) {
        return parseOrNull(date, "yyyy-MM-dd'T'HH:mm");
    }

    /**
     * "yyyy-MM-dd" as a full date, e.g. "Tuesday, March 05, 2024". Unreadable input is returned
     * unchanged.
     */
    public String dateFormatStrFull(String date) {
        Date parsed = strToFORMATYYYYMMDD(date);
        if (parsed == null) {
            return date;
        }
        return new SimpleDateFormat("EEEE, MMMM dd, yyyy", Locale.US).format(parsed);
    }

    private static Date parseOrNull(String date, String format) {
        if (date == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(format, Locale.US).parse(date.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseAnyDate(String text) {
        Date iso = parseIsoDate(text);
        if (iso != null) {
            return iso;
        }
        Set<String> patterns = new LinkedHashSet<>();
        Collections.addAll(patterns, InterfaceIaR.formatsDateTime);
        Collections.addAll(patterns, EXTRA_INPUT_PATTERNS);
        for (String pattern : patterns) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            if (pattern.endsWith("'Z'")) {
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
            }
            ParsePosition position = new ParsePosition(0);
            Date parsed = format.parse(text, position);
            // The whole text has to match, so "10:30" is not read as a partial date.
            if (parsed != null && position.getIndex() == text.length()) {
                return parsed;
            }
        }
        return null;
    }

    private static Date parseIsoDate(String text) {
        Matcher matcher = ISO_DATE_TIME.matcher(text);
        if (!matcher.matches()) {
            return null;
        }
        String zone = matcher.group(8);
        Calendar calendar = zone == null
                ? Calendar.getInstance()
                : Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.clear();
        calendar.setLenient(false);
        calendar.set(Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2)) - 1,
                Integer.parseInt(matcher.group(3)), Integer.parseInt(matcher.group(4)),
                Integer.parseInt(matcher.group(5)),
                matcher.group(6) != null ? Integer.parseInt(matcher.group(6)) : 0);
        String fraction = matcher.group(7);
        if (fraction != null) {
            // Only milliseconds are kept: ".5" is 500 ms and ".1234567" is 123 ms.
            String millis = (fraction + "00").substring(0, 3);
            calendar.set(Calendar.MILLISECOND, Integer.parseInt(millis));
        }
        long time;
        try {
            time = calendar.getTimeInMillis();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (zone != null && !zone.equals("Z")) {
            String digits = zone.replace(":", "");
            int sign = digits.charAt(0) == '-' ? -1 : 1;
            int hours = Integer.parseInt(digits.substring(1, 3));
            int minutes = digits.length() > 3 ? Integer.parseInt(digits.substring(3, 5)) : 0;
            time -= sign * (hours * 60L + minutes) * MILLIS_PER_MINUTE;
        }
        return new Date(time);
    }

    // endregion

    // region Screen and device

    /**
     * Reads R.bool.isTablet, the same flag the layouts use. False without a context.
     */
    public static boolean isTablet(Context context) {
        return context != null && context.getResources().getBoolean(R.bool.isTablet);
    }

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Converts dp to whole pixels for the context's screen (the system screen without a context).
     */
    public static int getPixelsFromDp(int dp, Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(dp * resources.getDisplayMetrics().density);
    }

    /**
     * A dimension resource in whole dp, e.g. 16dp gives 16 whatever the screen density.
     */
    public static int getIntDimension(int dimensionResId, Context context) {
        Resources resources = context.getResources();
        return Math.round(resources.getDimension(dimensionResId) / resources.getDisplayMetrics().density);
    }

    /**
     * Hides the soft keyboard of the activity's window, whichever view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focused = activity.getCurrentFocus();
        View view = focused != null ? focused : activity.getWindow().getDecorView();
        hideKeyboard(activity, view);
    }

    /**
     * Hides the soft keyboard that the view's window shows.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager inputMethodManager =
                (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * The app's version name from the package manager, "" if it cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String versionName = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * Manufacturer and model, e.g. "Google Pixel 7"; the manufacturer is not repeated when the
     * model already starts with it.
     */
    public static String getDeviceModel() {
        String manufacturer = Build.MANUFACTURER != null ? Build.MANUFACTURER.trim() : "";
        String model = Build.MODEL != null ? Build.MODEL.trim() : "";
        if (manufacturer.isEmpty() || model.toLowerCase(Locale.US).startsWith(manufacturer.toLowerCase(Locale.US))) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    private static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * The first IPv4 address of an active, non-loopback interface, "" if there is none.
     */
    public static String getIPAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.isUp() || networkInterface.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * True when the device's location setting is on.
     */
    public static boolean locationServiceEnabled(Context context) {
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager != null && LocationManagerCompat.isLocationEnabled(locationManager);
    }

    /**
     * Removes a posted notification. -1, the value callers pass when they have no id, does
     * nothing.
     */
    public static void cancelNotification(int notificationId, Context context) {
        if (notificationId == -1 || context == null) {
            return;
        }
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(notificationId);
        }
    }

    // endregion

    // region Validation

    /**
     * The text as typed must be one well-formed address; surrounding spaces make it invalid.
     */
    public static boolean isValidEmail(CharSequence email) {
        return email != null && email.length() > 0 && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * An address that dispatch messages can be sent to: a single well-formed email address.
     */
    public static boolean isValidDispatchEmail(CharSequence email) {
        return isValidEmail(email);
    }

    /**
     * A North American number: ten digits, or eleven starting with 1, once spaces, dots, dashes,
     * parentheses and a leading '+' are removed.
     */
    public static boolean isValidPhone(String phone) {
        if (phone == null) {
            return false;
        }
        String digits = phone.trim().replaceAll("[\\s().-]", "");
        if (digits.startsWith("+")) {
            digits = digits.substring(1);
        }
        if (!digits.matches("\\d+")) {
            return false;
        }
        return digits.length() == 10 || (digits.length() == 11 && digits.charAt(0) == '1');
    }

    // endregion

    // region Session and app shortcuts

    /**
     * True when the signed-in user of the selected agency is an apparatus.
     */
    public static boolean isApparatus() {
        return isApparatus(SharedPreferencesManager.getUserType());
    }

    public static boolean isApparatus(int userType) {
        return userType == UserType.Apparatus.value;
    }

    /**
     * Settings of the agency selected in DataManager, read from the database.
     */
    public static AgencySettings getCurrentAgencySettings(Context context) {
        return new DataSource(context).getDBAgencySettings(DataManager.getInstance().getIdLogin());
    }

    /**
     * Root of the realtime database for the agency's mailing country.
     */
    public static DatabaseReference getFirebaseInstance(int mailingCountry) {
        return FirebaseDatabaseManager.getDatabaseInstance(mailingCountry);
    }

    /**
     * Intent for the section screen that hosts the given fragment, with no extras yet.
     */
    public static Intent createBaseSectionActivityIntent(Context context, SectionFragmentType fragmentType) {
        return BaseSectionActivity.createIntent(context, fragmentType);
    }

    // endregion
}

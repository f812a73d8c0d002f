package com.eldarel.interfaces;

import com.eldarel.model.ServerCommunicationConfig;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * App-wide constants: the server configuration and the fixed option lists and date patterns that
 * several screens share.
 */
public interface InterfaceIaR {

    /**
     * Built from the same defaults that ManagementApiActivity shows. Most getters reload the parts
     * from the default SharedPreferences, so an override saved on that screen replaces these. The
     * GraphQL URL is recomputed by getGraphqlUrl; the value here is what the defaults give.
     */
    ServerCommunicationConfig serverConfig = new ServerCommunicationConfig(
            "https", "api01-p1", "iartest", "tracking01-p1",
            "https://ttd-uat.stagealert.example/ttd");

    /**
     * Date patterns, addressed by index (Tools.convertDate writes its output in the pattern of the
     * index it is given). Patterns whose last part is a quoted 'Z' are written in UTC.
     * <ul>
     * <li>0, 2, 4 and 15: the server's local date-time, e.g. 2024-03-05T14:07:09. Pattern 4 also
     * stores the maximum response time as midnight plus the minutes.</li>
     * <li>1: time of day, e.g. 02:07 PM.</li>
     * <li>3: date only as sent to the server, e.g. 2024-03-05.</li>
     * <li>5: on-duty end, e.g. 14:07 Mar 05.</li>
     * <li>6: date and time for lists. The '.' between date and time is what the secret list splits
     * on.</li>
     * <li>7: date-time with milliseconds, the form incidents are handed on in.</li>
     * <li>8: date for shift headers, e.g. Mar 05, 2024.</li>
     * <li>9: short date, e.g. 03/05/2024.</li>
     * <li>10: hours and minutes, e.g. 01:30.</li>
     * <li>11: custom schedule start and end.</li>
     * <li>12: the legacy search date form, e.g. 3/05/2024 2:07:09 PM.</li>
     * <li>13: UTC date-time for the server, e.g. 2024-03-05T19:07:09Z.</li>
     * <li>14: audio incident rows.</li>
     * </ul>
     */
    String[] formatsDateTime = {
            "yyyy-MM-dd'T'HH:mm:ss",
            "hh:mm a",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd",
            "yyyy-MM-dd'T'HH:mm:ss",
            "HH:mm MMM dd",
            "MMM dd, yyyy. hh:mm a",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "MMM dd, yyyy",
            "MM/dd/yyyy",
            "HH:mm",
            "MM/dd/yyyy hh:mm a",
            "M/dd/yyyy h:mm:ss a",
            "yyyy-MM-dd'T'HH:mm:ss'Z'",
            "MM/dd/yy hh:mm a",
            "yyyy-MM-dd'T'HH:mm:ss"
    };

    /**
     * Text-message help table. Entry 0 of both lists is the header; each later carrier is paired
     * with the address suffix at the same index of mailList.
     */
    String[] carrierList = {
            "Carrier",
            "AT&T",
            "Boost Mobile",
            "Consumer Cellular",
            "Cricket Wireless",
            "Google Fi",
            "Metro by T-Mobile",
            "Sprint",
            "T-Mobile",
            "U.S. Cellular",
            "Verizon",
            "Virgin Mobile"
    };

    String[] mailList = {
            "Text message address",
            "number@txt.att.net",
            "number@sms.myboostmobile.com",
            "number@mailmymobile.net",
            "number@sms.cricketwireless.net",
            "number@msg.fi.google.com",
            "number@mymetropcs.com",
            "number@messaging.sprintpcs.com",
            "number@tmomail.net",
            "number@email.uscc.net",
            "number@vtext.com",
            "number@vmobl.com"
    };

    /**
     * Car colors offered in the membership preferences; the chosen text is what is saved.
     */
    String[] CARCOLORS = {
            "Black", "Blue", "Brown", "Gold", "Gray", "Green", "Maroon", "Orange", "Purple", "Red",
            "Silver", "Tan", "White", "Yellow"
    };

    /**
     * Sort fields of the custom schedule. The position in this array is the sort id that is saved
     * and sent.
     */
    String[] CUSTOMSORT = {
            "Name", "Position", "On Duty For", "On Duty At", "Start", "End"
    };

    /**
     * Maximum response time: minutes mapped to their label, in picker order. The membership
     * screen looks a stored time up by its minutes past midnight (midnight as 1), so every value
     * the server may hold must be a key here.
     */
    Map<Integer, String> maxResponseTime = Collections.unmodifiableMap(new LinkedHashMap<Integer, String>() {{
        put(1, "1 minute");
        put(2, "2 minutes");
        put(3, "3 minutes");
        put(4, "4 minutes");
        put(5, "5 minutes");
        put(10, "10 minutes");
        put(15, "15 minutes");
        put(20, "20 minutes");
        put(25, "25 minutes");
        put(30, "30 minutes");
        put(45, "45 minutes");
        put(60, "1 hour");
        put(90, "1 hour 30 minutes");
        put(120, "2 hours");
    }});

    /**
     * Shift reminders: the saved key (hours before the shift, two digits; "00" is none) mapped to
     * its label, in picker order.
     */
    Map<String, String> shiftReminders = Collections.unmodifiableMap(new LinkedHashMap<String, String>() {{
        put("00", "None");
        put("01", "1 hour before");
        put("02", "2 hours before");
        put("04", "4 hours before");
        put("08", "8 hours before");
        put("12", "12 hours before");
        put("24", "24 hours before");
    }});
}

/*
 * Checks Tools' JSON and date conversions while the JVM default zone is pinned to New York. A
 * ResponseCode turned into JSON and parsed back keeps its fields, and JSON that is malformed or
 * has the wrong shape parses to null. A UTC wall-clock date shifts to local time and back. The
 * before and after hooks swap and restore the default zone, so the expected strings hold on any
 * machine.
 */
package com.eldarel.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** Tools' JSON and date conversions, which every server call and list row rests on. */
@RunWith(RobolectricTestRunner.class)
public class ToolsConversionsTest {

    /**
     * The machine's zone, saved so other tests in the same JVM get it back.
     */
    private TimeZone deviceZone;

    @Before
    public void setDeviceZone() {
        deviceZone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
    }

    @After
    public void restoreDeviceZone() {
        TimeZone.setDefault(deviceZone);
    }

    @Test
    public void responseCodeSurvivesJsonRoundTripAndBrokenJsonGivesNull() {
        String json = Tools.getJsonFromObject(new ResponseCode(7, 42, "Responding", true, 3));
        assertTrue(json, json.contains("\"KeyEntry\":\"Responding\""));

        ResponseCode back = Tools.getObjectFromJson(json, ResponseCode.class);
        assertEquals(7, back.getId());
        assertEquals("Responding", back.getKeyentry());
        assertEquals(3, back.getCustomSortOrder());

        assertNull(Tools.getObjectFromJson("{\"Id\": 7, \"KeyEntry\": ", ResponseCode.class));
        // An object where an array is expected also gives null, not an exception.
        assertNull(Tools.getObjectArrayFromJson("{\"Id\": 7}", ResponseCode.class));
    }

    @Test
    public void utcWallClockDatesConvertBothWaysAndBadTextIsRejected() throws ParseException {
        // 2024-03-01 12:30 UTC is 07:30 in New York.
        Date utcWallClock = Tools.getDateFromString("2024-03-01 12:30", "yyyy-MM-dd HH:mm");
        Date local = Tools.dateFromUTC(utcWallClock);
        // getStringFromDate shows the shifted instant as New York wall-clock time.
        assertEquals("2024-03-01 07:30", Tools.getStringFromDate(local, "yyyy-MM-dd HH:mm"));

        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // Read in UTC, the shifted instant shows the original wall clock, so dateFromUTC moved the
        // instant itself, not only how it is shown.
        assertEquals("2024-03-01 12:30", utc.format(local));

        // dateToUTC reverses the shift exactly, so the round trip gives an equal Date.
        assertEquals(utcWallClock, Tools.dateToUTC(local));

        try {
            Tools.getDateFromString("yesterday", "yyyy-MM-dd HH:mm");
            // Runs only if no ParseException was thrown.
            fail("text that is no date must be refused");
        } catch (ParseException expected) {
        }
    }
}

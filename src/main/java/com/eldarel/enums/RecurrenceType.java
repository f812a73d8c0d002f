/*
 * Four recurrence intervals, from hourly to monthly, that carry no extra data.
 */
package com.eldarel.enums;

public enum RecurrenceType {
    Hourly,
    Daily,
    Weekly,
    Monthly;
}

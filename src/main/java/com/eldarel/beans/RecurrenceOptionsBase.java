/*
 * Common contract for recurrence option types, each reporting a fixed type-name string.
 */
package com.eldarel.beans;

public interface RecurrenceOptionsBase {
    String recurrenceType();
}

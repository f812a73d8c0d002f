/*
 * Pairs each new-message action with a fixed int code, 0 through 6, held in the public field
 * value.
 */
package com.eldarel.enums;

public enum NewMessageAction {
    Send(0),
    SendAndSaveAsTemplate(1),
    ScheduleForFutureDelivery(2),
    ScheduleAndSaveAsTemplate(3),
    SendAndUpdateTemplate(4),
    UpdateSchedule(5),
    ScheduleAndUpdateTemplate(6);

    public int value;
    NewMessageAction(int value) {
        this.value = value;
    }
}

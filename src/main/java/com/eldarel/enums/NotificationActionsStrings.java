/*
 * Lists notification actions, each paired with the label text that toString returns in place of
 * the constant name.
 */
package com.eldarel.enums;

public enum NotificationActionsStrings {
    close("Respond/No GPS"),
    defaultMap("Respond & Map"),
    details("Respond & Detail"),
    mapPlay("Map & Play"),
    Responding("See Responders"),
    view("Open"),
    Map("Map"),
    Attending("Attending"),
    notAttending("Not Attending"),
    unSure("Not Sure");


    private final String text;

    NotificationActionsStrings(final String text) {
        this.text = text;
    }

    /**
     * Returns the label, so defaultMap prints as "Respond & Map" wherever the constant is turned
     * into a string.
     */
    @Override
    public String toString() {
        return text;
    }
}

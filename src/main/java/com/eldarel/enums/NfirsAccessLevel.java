/*
 * Pairs each NFIRS access level with a display name and an int code, and looks levels up by either
 * one through maps built once when the class loads.
 */
package com.eldarel.enums;

import java.util.Arrays;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

public enum NfirsAccessLevel {
    NONE("None", -1),
    SIMPLE("Simple NFIRS", 0),
    BASIC("Basic NFIRS", 2),
    /**
     * The int codes do not follow declaration order: BASIC is 2 and FULL is 1, so compare levels
     * by code, not by ordinal().
     */
    FULL("Full NFIRS", 1);

    static final Map<String, NfirsAccessLevel> names;
    static final Map<Integer, NfirsAccessLevel> values;
    static {
        names = Arrays.stream(NfirsAccessLevel.values()).collect(Collectors.toMap(NfirsAccessLevel::getName, Function.identity()));
        values = Arrays.stream(NfirsAccessLevel.values()).collect(Collectors.toMap(NfirsAccessLevel::getValue, Function.identity()));
    }

    private final String name;
    private final int value;

    NfirsAccessLevel(String name, int value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Returns the display name, such as "Full NFIRS", not the constant name FULL.
     */
    @Override
    public String toString() {
        return name;
    }

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any name or value not in the map.
     */
    public static NfirsAccessLevel fromName(String name) {
        return names.get(name);
    }

    public static NfirsAccessLevel fromValue(int value) {
        return values.get(value);
    }
}

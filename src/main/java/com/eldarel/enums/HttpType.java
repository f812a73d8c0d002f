/*
 * Maps each constant to the upper-case HTTP verb string returned by getValue.
 */
package com.eldarel.enums;

public enum HttpType {
    Get("GET"),

    Post("POST"),

    Put("PUT"),

    Delete("DELETE");

    String value;

    HttpType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}

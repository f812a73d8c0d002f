/*
 * Two message kinds with no fields, told apart only by name.
 */
package com.eldarel.enums;

public enum MessageType {
    Template,
    Scheduled;
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.eldarel.notifications;

public class RegistrationIntentService {
}

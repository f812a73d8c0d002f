/*
 * Declares the HTTP header names sent or read in server exchanges as compile-time string
 * constants. The values mix capitalization styles, and header map lookups compare keys exactly, so
 * a constant matches only a header spelled the same way.
 */
package com.eldarel.implementations

object RequestHeaders {
    const val  AUTHORIZATION: String                 = "Authorization"
    const val  SOURCE_SYSTEM: String                 = "sourcesystem"
    const val  LAST_MODIFIED_DISPATCHER: String      = "Last-Modified-Dispatcher"
    const val  LAST_SYSTEM_ALERT: String             = "Last-System-Alert"
    const val  FULL_USER_NAME: String                = "fullusername"
    const val  SUBSCRIBER_ON_SCREEN_NAME: String     = "subscriberonscreenname"
    const val  VERSION: String                       = "Version"
    const val  LAST_MODIFIED_DEVICE_PROFILE: String  = "Last-Modified-Device-Profile"
    const val  LAST_CONTENT_UPDATE: String           = "Last-Content-Update"
    const val  ALLOW_CONFLICT: String                = "Allow-Conflict"
    const val  JWT_EXCHANGE: String                  = "jwt-exchange"
}

/*
 * Maps authentication error code strings to constants. fromValue scans all values for an exact
 * string match and returns null for any code it does not list.
 */
package com.eldarel.enums

enum class AuthErrorType(val value: String) {
	InvalidClient("invalid_client"),
	InvalidScope("invalid_scope"),
	InvalidGrant("invalid_grant"),
	InvalidRequest("invalid_request"),
	UnsupportedGrantType("unsupported_grant_type");
	companion object {
		@JvmStatic
		fun fromValue(value: String): AuthErrorType? {
			for (enum in values()) {
				if (enum.value == value) return enum
			}
			return null
		}
	}
}

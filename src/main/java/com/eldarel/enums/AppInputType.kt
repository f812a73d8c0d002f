/*
 * Enumerates the kinds of text input field the app tells apart; these constants carry no raw
 * values.
 */
package com.eldarel.enums

enum class AppInputType {
	TEXT_SINGLE_LINE,
	TEXT_MULTI_LINE,
	EMAIL,
	PHONE,
	NUMBER,
	PASSWORD
}

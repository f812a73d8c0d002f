/*
 * Pairs a text label with a float value, and is Java Serializable.
 */
package com.eldarel.beans

import java.io.Serializable

data class TextAndValueObject(
    var text: String,
    var value: Float
) : Serializable

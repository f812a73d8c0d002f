/*
 * Holds the argument key shared by WebviewFragment's factory and onCreate.
 */
@file:JvmName("WebviewFragmentKt")

package com.eldarel.fragments

internal const val IS_ALERTS = "isAlerts"

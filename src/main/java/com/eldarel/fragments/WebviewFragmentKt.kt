@file:JvmName("WebviewFragmentKt")

package com.eldarel.fragments

import android.webkit.WebView

/**
 * Shared key for writing the flag in newInstance and reading it in onCreate.
 */
internal const val IS_ALERTS = "isAlerts"

/**
 * Top-level lateinit. It throws if read before onCreateView assigns it.
 */
lateinit var webView: WebView

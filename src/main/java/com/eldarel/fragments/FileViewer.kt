package com.eldarel.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.eldarel.ir.R

/**
 * Shows the file at the "fileUrl" argument in a web view. With "wideScreen" the page is laid out
 * at its own width and zoomed out to fit the screen.
 */
class FileViewer : BaseFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_webview, container, false)
        val webView: WebView = view.findViewById(R.id.fragment_webview)
        val wideScreen = arguments?.getBoolean("wideScreen", false) ?: false
        webView.settings.javaScriptEnabled = true
        webView.settings.setSupportZoom(true)
        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false
        webView.settings.useWideViewPort = wideScreen
        webView.settings.loadWithOverviewMode = wideScreen
        arguments?.getString("fileUrl")?.let { webView.loadUrl(it) }
        return view
    }
}

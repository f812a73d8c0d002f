/*
 * Shows the page at a URL string in a WebView with a transparent background, JavaScript and zoom
 * enabled. newInstance stores the string in the argument bundle. onCreate reads it into
 * contentUrlString before onCreateView inflates the layout and loads it.
 */
package com.eldarel.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.eldarel.ir.R

/**
 * Bundle key written by newInstance and read back in onCreate.
 */
private const val CONTENT_URL_STRING = "contentUrlString"

 class WebContentFragment : BaseFragment() {
    private lateinit var contentUrlString: String
    companion object {
        @JvmStatic
        fun newInstance(contentUrlString: String) =
            WebContentFragment().apply {
                arguments = Bundle().apply {
                    putString(CONTENT_URL_STRING, contentUrlString)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        contentUrlString = arguments?.getString(CONTENT_URL_STRING) ?: ""
    }

     override fun onCreateView(
         inflater: LayoutInflater,
         container: ViewGroup?,
         savedInstanceState: Bundle?,
     ): View? {
         // attachToRoot is false because the fragment manager adds the returned view to the
         // container itself.
         val view: View = inflater.inflate(R.layout.fragment_webview, container, false)
         val webView: WebView = view.findViewById<WebView>(R.id.fragment_webview)
         webView.loadUrl(contentUrlString)
         webView.setBackgroundColor(Color.TRANSPARENT)
         webView.settings.javaScriptEnabled = true
         webView.settings.setSupportZoom(true)

         return view
     }
}

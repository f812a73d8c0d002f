package com.eldarel.fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.eldarel.ir.R

private const val HTML_STRING = "htmlString"

class HTMLContentFragment : BaseFragment() {

    private lateinit var htmlString: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments or key fall back to an empty page, so onCreateView never reads an
        // uninitialised lateinit.
        htmlString = arguments?.getString(HTML_STRING) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_webview, container, false)
        val webView = view.findViewById<WebView>(R.id.fragment_webview)
        // The markup is passed inline; the charset in the MIME type keeps non-ASCII text decoding
        // as UTF-8.
        webView.loadDataWithBaseURL(null, htmlString, "text/html; charset=utf-8", "UTF-8", null)
        // Replaces the WebView's default white so the layout behind shows through.
        webView.setBackgroundColor(Color.TRANSPARENT)
        return view
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param htmlString the html String to load
         * @return A new instance of fragment HTMLContentFragment.
         */
        @JvmStatic
        fun newInstance(htmlString: String) = HTMLContentFragment().apply {
            arguments = Bundle().apply {
                putString(HTML_STRING, htmlString)
            }
        }
    }
}

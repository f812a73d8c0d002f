/*
 * Shows either the alerts or the management web page in a WebView once a session token has been
 * fetched from the server. onCreateView sets the title, shows a progress dialog, starts the
 * IAR_TOKEN request and inflates the WebView. The reply reaches onServerRequestFinished, which
 * stores the token as a cookie and only then loads the page, so the cookie is set before the page
 * is requested. The alerts flag reaches the fragment through the arguments written by newInstance.
 */
package com.eldarel.fragments

import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView

import com.eldarel.activities.MainContainerActivity
import com.eldarel.beans.ServerResponse
import com.eldarel.enums.HttpType
import com.eldarel.enums.ServerMethod
import com.eldarel.implementations.ServerCommunication
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.R
import com.eldarel.listeners.ServerResponseListener
import com.eldarel.manager.SharedPreferencesManager
import com.eldarel.map.WebViewEventsListener

/**
 * A simple [BaseFragment] subclass.
 * Use the [WebviewFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class WebviewFragment : BaseFragment(), WebViewEventsListener, ServerResponseListener {
    /**
     * Filled from arguments in onCreate and force-unwrapped later, so the fragment must be built
     * with arguments carrying IS_ALERTS, as newInstance does.
     */
    private var isAlerts: Boolean? = null

    /** This fragment's own page; it throws if read before onCreateView assigns it. */
    private lateinit var webView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isAlerts = it.getBoolean(IS_ALERTS)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        if (activity is MainContainerActivity) {
            (activity as MainContainerActivity).setActionBarTitleAndRefreshMenu(
                if (isAlerts!!) "MyLS Alerts" else "MyLS Management", true
            )
        }
        showProgressDialog()
        // Sends the subscriber and member ids with the request. The reply comes back to
        // onServerRequestFinished because this fragment is passed as the listener.
        ServerCommunication(
            requireContext(),
            this,
            HttpType.Get,
            ServerMethod.IAR_TOKEN,
            arrayOf(SharedPreferencesManager.getSubscriberId(), SharedPreferencesManager.getMemberId()),
            null
        ).execute()

        // Remote debugging of page content is switched on only when the app is built debuggable.
        if ((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val root = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = root.findViewById(R.id.fragment_webview)
        // Enabled here, ahead of the loadUrl call in onServerRequestFinished, so the page loads
        // with scripts allowed.
        webView.settings.javaScriptEnabled = true
        return root
    }

    override fun OnError() {
        TODO("Not yet implemented")
    }

    override fun overrideUrl(url: String?): Boolean {
        TODO("Not yet implemented")
    }

    override fun onServerRequestFinished(iarResponse: ServerResponse?) {
        if (iarResponse != null) {
            val cookieManager = CookieManager.getInstance()
            // Double quotes are stripped from the response, so a token returned as "abc" is stored
            // as IarSession=Token=abc.
            cookieManager.setCookie(
                ".webapp.example",
                "IarSession=Token=" + iarResponse.responseString.replace("\"", "")
            )

            // Alerts mode appends "alerts" directly to the base URL; management uses the base URL
            // unchanged.
            val url: String = if (isAlerts!!) InterfaceIaR.serverConfig.getMyLSBaseUrl() + "alerts"
            else InterfaceIaR.serverConfig.getMyLSBaseUrl()
            webView.loadUrl(url)
        }
        // The dialog is hidden whether or not a response arrived, so a null response leaves the
        // page empty but does not keep the dialog up.
        hideProgressDialog()

    }

    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @return A new instance of fragment WebviewFragment.
         */
        @JvmStatic
        fun newInstance(isAlerts: Boolean) =
            WebviewFragment().apply {
                // Stores the flag under IS_ALERTS for onCreate to read back; arguments are kept
                // when the fragment is recreated.
                arguments = Bundle().apply {
                    putBoolean(IS_ALERTS, isAlerts)
                }
            }
    }
}

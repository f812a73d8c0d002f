/*
 * Shows a WebView for one of two MyLS pages, chosen by a boolean fragment argument. onCreateView
 * sets the title, shows a progress dialog and starts a GET token request with the stored
 * subscriber and member ids. It then prepares the WebView. onServerRequestFinished turns the
 * response into session cookies and loads the page. The callback reads `webView`, which is
 * assigned later in the same onCreateView that starts the request.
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
import kotlin.jvm.JvmStatic

class MyLSWebViewFragment : BaseFragment(), ServerResponseListener {
    lateinit var webView: WebView
    /**
     * Set only in onCreate from the arguments, and later dereferenced with !!. A fragment created
     * without arguments therefore throws in onCreateView, so newInstance should be used.
     */
    private var isAlerts: Boolean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isAlerts = it.getBoolean(IS_ALERTS)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (activity is MainContainerActivity) {
            (activity as MainContainerActivity).setActionBarTitle(if (isAlerts!!) "MyLS Alerts" else "MyLS Management");
        }
        showProgressDialog();
        ServerCommunication(
            requireContext(), this,
            HttpType.Get, ServerMethod.IAR_TOKEN,
            arrayOf<String>(
                SharedPreferencesManager.getSubscriberId(),
                SharedPreferencesManager.getMemberId()
            ), null
        ).execute();

        // Remote debugging of WebView contents is switched on only when the app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((requireContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        val fragmentLayout = inflater.inflate(R.layout.fragment_webview, container, false)

        webView = fragmentLayout.findViewById(R.id.fragment_webview)
        webView.settings.setJavaScriptEnabled(true);

        return fragmentLayout
    }

    override fun onServerRequestFinished(response: ServerResponse?) {
        // On a null response no cookies are set and no page loads, but the progress dialog is
        // still hidden below.
        if (null != response) {
            // The token comes back as a quoted JSON string
            CookieManager.getInstance().setCookie(
                InterfaceIaR.serverConfig.getMyLSCookieDomain(),
                "IarSession=Token=" + response.getResponseString().replace("\"", "")
            );
            CookieManager.getInstance()
                .setCookie(InterfaceIaR.serverConfig.getMyLSCookieDomain(), "iar-mobile=2.9.2");

            // With isAlerts true the URL is the base URL plus "alerts", and otherwise it is the
            // base URL alone.
            webView.loadUrl(if (isAlerts!!) InterfaceIaR.serverConfig.getMyLSBaseUrl() + "alerts" else InterfaceIaR.serverConfig.getMyLSBaseUrl())
        }
        hideProgressDialog();
    }

    companion object {
        const val IS_ALERTS = "isAlerts"

        @JvmStatic
        fun newInstance(isMyLSAlert: Boolean): MyLSWebViewFragment {
            // Stores the flag under IS_ALERTS, which onCreate reads back. For example,
            // newInstance(true) gives the "MyLS Alerts" title and the alerts URL.
            return MyLSWebViewFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(IS_ALERTS, isMyLSAlert)
                }
            }
        }
    }
}

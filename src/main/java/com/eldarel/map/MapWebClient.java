/*
 * Forwards WebView load errors and navigation requests to a WebViewEventsListener, which can claim
 * a URL so the WebView does not load it.
 */
package com.eldarel.map;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MapWebClient extends WebViewClient {
    private WebViewEventsListener listener;
    
    public MapWebClient(WebViewEventsListener theListener) {
	listener = theListener;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
	    String failingUrl) {
	super.onReceivedError(view, errorCode, description, failingUrl);
	Log.d("Map", "Error loading map - " + description);
	listener.OnError();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	Log.d("Map", "override url " + url);
	// If the listener claims the URL, this returns true and the WebView skips loading it;
	// otherwise the default decides.
	return listener.overrideUrl(url) || super.shouldOverrideUrlLoading(view, url);
    }
}

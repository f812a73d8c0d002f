/*
 * Callbacks a WebView client raises for URL navigation and load errors.
 */
package com.eldarel.map;

public interface WebViewEventsListener {
    public boolean overrideUrl(String url);
    public void OnError();
}

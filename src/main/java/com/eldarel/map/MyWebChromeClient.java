/*
 * Uses JavaScript alert() calls from the map page as a message channel. Alerts starting with
 * markerPosition= or viewPort= are parsed, passed to the MapFragment and confirmed without a
 * dialog; any other alert gets default handling.
 */
package com.eldarel.map;

import android.location.Location;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class MyWebChromeClient extends WebChromeClient {

    private MapFragment map;

    public MyWebChromeClient(MapFragment map) {
	super();
	this.map = map;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message,
	    JsResult result) {
	boolean ret = false;
	String markerPositionStr = "markerPosition=";
	String viewPortStr = "viewPort=";
	if (message.startsWith(markerPositionStr)) {
	    // Strips the prefix and parentheses, so "markerPosition=(10.5,-20.25)" gives latitude 10.5
	    // and longitude -20.25; a non-numeric part throws NumberFormatException.
	    String stringLoc = message.replace(markerPositionStr + "(", "").replace(
		    ")", "");
	    String[] coords = stringLoc.split(",");
	    Log.d("get subscriber location", message);
	    Location loc = new Location("gps");
	    loc.setLatitude(Double.parseDouble(coords[0]));
	    loc.setLongitude(Double.parseDouble(coords[1]));

	    map.setCurrentLocation(loc);
	    result.confirm();
	    ret = true;
	} else {
	    if (message.startsWith(viewPortStr)) {
		// The text after the prefix is passed on unparsed.
		map.setViewPort(message.replace(viewPortStr, ""));
		result.confirm();
		ret = true;
		
	    } else {
		ret = super.onJsAlert(view, url, message, result);
	    }
	}
	return ret;
    }
}

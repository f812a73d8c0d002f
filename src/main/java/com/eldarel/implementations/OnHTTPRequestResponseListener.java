/*
 * Callback that receives the HTTPRequestResponse when a request finishes.
 */
package com.eldarel.implementations;

public interface OnHTTPRequestResponseListener {
	void onRequestFinished(HTTPRequestResponse result);
}

/*
 * Registers and unregisters the device's push id with the API's devices endpoint. Each request
 * sends a JSON body holding DeviceToken and an Authorization token header. register posts and
 * retries failures with randomized exponential backoff, reporting the outcome through
 * CommonUtilities. unregister sends one DELETE and clears the library's registered-on-server flag
 * only on success. Both block the calling thread on network I/O, and register also blocks on its
 * sleeps.
 */
package com.eldarel.notifications;

import android.content.Context;
import android.util.Log;

import com.google.android.gcm.GCMRegistrar;
import com.eldarel.interfaces.InterfaceIaR;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public final class ServerUtilities {
    

    /**
     * Retry policy: at most 5 attempts, with a first wait of 2000 ms plus up to 999 ms of random
     * jitter.
     */
    private static final int MAX_ATTEMPTS = 5;
    private static final int BACKOFF_MILLI_SECONDS = 2000;
    private static final Random random = new Random();
    /**
     * Built once at class load by appending "devices" directly, so a base ending in "/api/" yields
     * "/api/devices".
     */
    private static final String SERVER_URL = InterfaceIaR.serverConfig.getApiUrl()+"devices";

    /**
     * Register this account/device pair within the server.
     * 
     */
    public static void register(final Context context, String deviceToken,
	    final String regId) {
	Log.i(TAG, "registering device");
	String serverUrl = SERVER_URL;
	Map<String, String> params = new HashMap<String, String>();
	// regId becomes the body's DeviceToken, while the deviceToken argument is used as the
	// Authorization token in post.
	params.put("DeviceToken", regId);
	params.put("Type", "0");
	
	// The wait doubles after each failure: from 2400 ms, the waits before attempts 2 to 5 are
	// 2400, 4800, 9600 and 19200 ms. No wait follows the fifth failure.
	long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
	for (int i = 1; i <= MAX_ATTEMPTS; i++) {
	    Log.d(TAG, "Attempt #" + i + " to register");
	    try {
		// Only IOException is retried; the IllegalArgumentException for a malformed URL propagates
		// out of register.
		post(serverUrl, params, deviceToken);
		CommonUtilities.displayMessage(context,
		"Push notifications settings have been saved.");
		return;
	    } catch (IOException e) {
		// Retry on any error.
		Log.e(TAG, "Failed to register on attempt " + i + ":"
			+ e);
		if (i == MAX_ATTEMPTS) {
		    break;
		}
		try {
		    Log.d(TAG, "Sleeping for " + backoff + " ms before retry");
		    Thread.sleep(backoff);
		} catch (InterruptedException e1) {
		    // Activity finished before we complete - exit.
		    Log.d(TAG,
			    "Thread interrupted: abort remaining retries!");
		    // Restores the interrupt flag and returns without showing the failure message.
		    Thread.currentThread().interrupt();
		    return;
		}
		// increase backoff exponentially
		backoff *= 2;
	    }
	}
	// Reached only after all five attempts have failed.
	CommonUtilities.displayMessage(context,
		"Failed to register for push notifications.");

    }

    /**
     * Unregister this account/device pair within the server.
     */
    public static void unregister(final Context context, final String registrationId, String accessToken) {
	Log.i(TAG, "unregistering device");
	Map<String, String> params = new HashMap<String, String>();
	params.put("DeviceToken", registrationId);
	
	try {
	    // On IOException nothing is reported and the registered-on-server flag is left unchanged.
	    delete(SERVER_URL, params, accessToken);
	    GCMRegistrar.setRegisteredOnServer(context, false);
	    CommonUtilities.displayMessage(context,
		"Device unregisterd");
	} catch (IOException e) {
	}
    }

    /**
     * Issue a POST request to the server.
     * 
     * @param endpoint
     *            POST address.
     * @param params
     *            request parameters.
     * 
     * @throws IOException
     *             propagated from POST.
     */
    private static void post(String endpoint,
	    Map<String, String> params, String token) throws IOException {
	
	URL url;
	try {
	    url = new URL(endpoint);
	} catch (MalformedURLException e) {
	    // A bad URL surfaces as IllegalArgumentException rather than IOException, so callers'
	    // IOException handling does not cover it.
	    throw new IllegalArgumentException("invalid url: " + endpoint);
	}
    String body = new JSONObject(params).toString();
	
	Log.v(TAG, "Posting request to " + url);
	// getBytes uses the platform default charset; its length sets the fixed streaming size, which
	// must equal the bytes written.
	byte[] bytes = body.getBytes();
	HttpURLConnection conn = null;
	try {
	    
	    Log.e("URL", "> " + url);
	    conn = (HttpURLConnection) url.openConnection();
	    conn.setRequestProperty("Authorization",
	    		"Token "+token);
	    conn.setDoOutput(true);
	    conn.setUseCaches(false);
	    conn.setFixedLengthStreamingMode(bytes.length);
		conn.setRequestMethod("POST");
	    conn.setRequestProperty("Content-Type",
		"application/json");
	    // post the request
	    OutputStream out = conn.getOutputStream();
	    out.write(bytes);
	    out.close();
	    // handle the response
	    int status = conn.getResponseCode();
	    
	    // If response is not success
	    if (status != 200 && status != 204) {
		// Any status other than 200 or 204, other 2xx codes included, counts as a failure and
		// makes register retry.
		throw new IOException(
		    "Post failed with error code " + status);
		
	    }
	} finally {
	    if (conn != null) {
		// Runs on success and on failure alike.
		conn.disconnect();
	    }
	}

    }

    
    /**
     * Sends the same request as post, but with the DELETE method; it uses the same JSON body and
     * the same success rule of 200 or 204.
     */
    private static void delete(String endpoint,
            Map<String, String> params, String token) throws IOException {
        
        URL url;
        try {
            url = new URL(endpoint);
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + endpoint);
        }
        String body = new JSONObject(params).toString();
    	
    	Log.v(TAG, "Posting request to " + url);
    	byte[] bytes = body.getBytes();
    	HttpURLConnection conn = null;
        try {
            Log.e("URL", "> " + url);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Authorization",
            		"Token "+token);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setFixedLengthStreamingMode(bytes.length);
            conn.setRequestMethod("DELETE");
            conn.setRequestProperty("Content-Type",
        		"application/json");
            // post the request
            OutputStream out = conn.getOutputStream();
            out.write(bytes);
            out.close();
            // handle the response
            int status = conn.getResponseCode();
            
            // If response is not success
            if (status != 200 && status != 204) {
        	throw new IOException(
        	    "Post failed with error code " + status);
        	
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }

    }

    private static final String TAG = "IAR";

}

/*
 * Callback contract that receives the ServerResponse object once a server request finishes.
 */
package com.eldarel.listeners;

import com.eldarel.beans.ServerResponse;

public interface ServerResponseListener {
    void onServerRequestFinished(ServerResponse serverResponseObj);
}

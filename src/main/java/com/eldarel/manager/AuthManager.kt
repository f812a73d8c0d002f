package com.eldarel.manager

import android.content.Context
import com.eldarel.requests.AuthRequests

class AuthManager private constructor() {

    /**
     * Login ids with a refresh request in flight, so each id has at most one pending request.
     */
    private val refreshingTokenIdLogins: MutableSet<Int> = mutableSetOf()
    private val refreshTokenListeners: HashMap<Int, ArrayList<RefreshTokenListener>> = hashMapOf()

    companion object {
        private val instance = AuthManager()
        fun refreshToken(context: Context, agencyLoginId: Int, listener: RefreshTokenListener? = null) {
            /*
                * listener parameter used to ensure that it will be notified from the token refresh.
                  It will be notified only if it's added before returning from the refresh request
                * Even if we don't add the listener the refresh method will still be executed.
            */
            instance.addListenerIfNeeded(agencyLoginId, listener)
            instance.refreshTokenIfNeeded(context, agencyLoginId)
        }
    }

    interface RefreshTokenListener {
        fun onTokenRefreshed(newToken: String?)
    }

    private fun refreshTokenIfNeeded(context: Context, agencyLoginId: Int) {
        // A second call for the same id while a request is pending only registers its listener. It
        // shares the pending result and starts no new request.
        if (!refreshingTokenIdLogins.contains(agencyLoginId)) {
            refreshingTokenIdLogins.add(agencyLoginId)
            AuthRequests.oAuthRefreshToken(context, agencyLoginId) { newAccessToken: String? ->
                refreshingTokenIdLogins.remove(agencyLoginId)
                notifyAndRemoveListeners(agencyLoginId, newAccessToken)
            }
        }
    }

    private fun addListenerIfNeeded(agencyLoginId: Int, listener: RefreshTokenListener? = null) {
        if (listener != null) {
            if (!refreshTokenListeners.containsKey(agencyLoginId))
                refreshTokenListeners[agencyLoginId] = arrayListOf()
            // The same listener is never queued twice for one id, so it is notified once per
            // refresh.
            if (!refreshTokenListeners[agencyLoginId]!!.contains(listener))
                refreshTokenListeners[agencyLoginId]!!.add(listener)
        }
    }

    private fun notifyAndRemoveListeners(agencyLoginId: Int, newAccessToken: String?) {
        val agencyListeners = refreshTokenListeners[agencyLoginId]
        // Each listener is dropped once notified, so every refresh delivers to it only once. One
        // added to this id during the loop is reached in the same pass.
        while (!agencyListeners.isNullOrEmpty()) {
            agencyListeners.first().onTokenRefreshed(newAccessToken)
            agencyListeners.removeFirst()
        }
    }
}

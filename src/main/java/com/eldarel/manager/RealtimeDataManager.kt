/*
 * Keeps one SignalR hub connection running while any listener is registered, and routes incoming
 * notifications to listeners by topic. Registering a listener starts the connection if it is
 * disconnected. Once it connects, the stored user is subscribed; if no agency is stored,
 * reconnection is switched off and the connection is stopped. Each ProcessNotification message is
 * posted to the main thread, its topic is mapped to an Event and its JSON payload parsed; Ping is
 * answered with Pong, and other events go to their listeners. A close or a failed start tries
 * again while listeners remain, and removing the last listener stops the connection.
 */
package com.eldarel.manager

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.microsoft.signalr.HubConnection
import com.microsoft.signalr.HubConnectionBuilder
import com.microsoft.signalr.HubConnectionState
import com.eldarel.beans.Tools
import com.eldarel.database.DataSource
import com.eldarel.interfaces.InterfaceIaR
import com.eldarel.ir.MyApp
import io.reactivex.rxjava3.observers.DisposableCompletableObserver
import java.lang.reflect.Type

class RealtimeDataManager private constructor() {
    /**
     * One listener list per event; an event's key is removed once its list becomes empty.
     */
    private val listeners = HashMap<Event, ArrayList<OnRealtimeEventListener>>()
    private lateinit var connection: HubConnection
    // False after a stop with no stored agency; set again when a listener registers.
    @Volatile
    private var reconnectAllowed = true

    enum class Event(val value: String) {
        PING("Ping"),
        UPDATE_INCIDENT_STRUCTURED("updateincidentstructured"),
        NEW_INCIDENT("newincidentstructured");

        companion object {
            /**
             * Matches the server topic exactly, case included, so an unknown or null topic gives
             * null.
             */
            @JvmStatic
            fun fromValue(value: String?): Event? {
                for (event in Event.values()) {
                    if (event.value == value) {
                        return event
                    }
                }
                return null
            }
        }
    }

    /**
     * Names of hub methods invoked on the server.
     */
    private enum class ConnectionMethods(val value: String) {
        PONG("Pong"),
        SUBSCRIBE_USER("SubscribeUser")
    }

    init {
        // Built once with the singleton; the handlers are attached here, before any start, so the
        // first message already has a handler.
        connection = HubConnectionBuilder
            .create(InterfaceIaR.serverConfig.signalRUrl)
            .build()
        addEventListener()
    }

    private fun addEventListener() {
        connection.on(
            "ProcessNotification",
            { results: Map<String, String> ->
                Handler(Looper.getMainLooper()).post {
                    Log.d("SignalR", "SignalR message received: $results")
                    notifyEvent(results)
                }
            },
            Map::class.java as Type
        )

        connection.onClosed { exception ->
            Log.d(
                "SignalR",
                "SignalR connection closed ${if (exception != null) "with exception " + exception.message else "with no errors"}"
            )
            // The restart check runs on the main thread; after a stop for a missing agency,
            // reconnectAllowed is already false, so no restart follows.
            Handler(Looper.getMainLooper()).post {
                if (reconnectAllowed) {
                    connectIfNeeded()
                }
            }
        }
    }

    private fun notifyEvent(results: Map<String, String>) {
        // For example, a topic of "Ping" maps to PING, while "ping" matches nothing and the whole
        // message is ignored.
        val event = Event.fromValue(results["topic"])
        if (event == null) {
            // Event not defined
        } else {
            // Get hashmap of payload
            val payload: HashMap<String, Any>? = results["payload"]?.let {
                // The payload is a JSON string nested in the map; when it is absent, payload is
                // null and listeners receive null.
                Tools.getObjectFromJson(it, HashMap<String, Any>().javaClass)
            }

            // Send pong for Ping event, else notify each received event
            if (event == Event.PING) {
                sendPong(payload)
            } else {
                listeners[event]?.let { actions ->
                    for (action in ArrayList(actions)) {
                        action.onRealtimeEventReceived(event, payload)
                    }
                }
            }
        }
    }

    private fun isThereAnyListener(): Boolean {
        // True when any event has at least one listener.
        return listeners.values.any { arrayList -> arrayList.isNotEmpty() }
    }

    private fun connectIfNeeded() {
        // Starts only from DISCONNECTED, so calls made while connecting or connected do nothing,
        // and repeated registrations do not start the connection twice.
        if (connection.connectionState == HubConnectionState.DISCONNECTED && isThereAnyListener()) {
            connection.start().subscribeWith(
                object : DisposableCompletableObserver() {
                    override fun onStart() {
                        Log.d("SignalR", "SignalR-onStart connection ${connection.connectionState}")
                    }

                    override fun onError(throwable: Throwable) {
                        Log.d(
                            "SignalR",
                            "SignalR-onError connection " + connection.connectionState + ", error: ${throwable.message}, cause: ${throwable.cause?.message}\""
                        )
                        // Each retry goes back through the same check, so retries stop once no
                        // listener remains or the connection has left DISCONNECTED.
                        Handler(Looper.getMainLooper()).post { connectIfNeeded() }
                    }

                    override fun onComplete() {
                        Log.d("SignalR", "SignalR-onComplete connection ${connection.connectionState}")
                        // Runs after every successful start, including restarts after a close, so
                        // the user is subscribed again on each new connection.
                        subscribeUser()
                    }
                }
            )
        }
    }

    private fun subscribeUser() {
        val idLogin = DataManager.getInstance().idLogin
        // Looks up the stored agency for the current login; the callback then either subscribes
        // with that identity or gives up the connection.
        DataSource(MyApp.getContext()).getDecryptedAgency(idLogin) { agency ->
            if (agency != null) {
                val data = mapOf(
                    "UserId" to JWTHelper.getSubject(agency.authAccessToken),
                    "UserName" to agency.user,
                    "LegacyTenantId" to agency.subscriberId.toLong(),
                    "LegacyUserId" to agency.memberId.toLong(),
                    "UserType" to agency.userType.toInt(),
                    "ApplicationName" to "IaR Apps"
                )

                BackgroundTaskHelper.execute({
                    // blockingGet waits for the hub's reply, so the invoke runs in a background
                    // task and the second block logs the reply.
                    val map = connection.invoke(
                        Map::class.java,
                        ConnectionMethods.SUBSCRIBE_USER.value,
                        data
                    ).blockingGet() as Map<*, *>

                    return@execute map

                }) {
                    Log.d("SignalR", "SignalR SubscribeUser response: $it")
                }
            } else {
                // Cleared before stopping so that onClosed does not restart; a later
                // registerReceiver sets it back to true.
                reconnectAllowed = false
                disconnect()
            }
        }
    }

    private fun sendPong(data: HashMap<String, Any>?) {
        // Without a payload there is no userId to echo back, so this Ping goes unanswered.
        if (data == null) {
            //There is no "userId", so it's not possible to send Pong
            return
        }

        // Echoes the server's userId together with this connection's id; a payload without userId
        // sends null for it.
        val parameters = mapOf(
            "userId" to data["userId"],
            "connectionId" to connection.connectionId
        )

        Log.d("SignalR", "SignalR sending Pong")
        // The reply is neither awaited nor used.
        connection.invoke(Map::class.java, ConnectionMethods.PONG.value, parameters)
    }

    private fun disconnect() {
        // Stops even while listeners remain; whether onClosed then restarts depends on
        // reconnectAllowed and on any listener being left.
        instance.connection.stop()
    }

    interface OnRealtimeEventListener {
        fun onRealtimeEventReceived(event: Event, data: Map<String, Any>?)
    }

    companion object {
        /**
         * Created eagerly, so the first use of the companion builds the hub connection from the
         * server config.
         */
        private val instance: RealtimeDataManager = RealtimeDataManager()

        @JvmStatic
        fun registerReceiver(listener: OnRealtimeEventListener, event: Event) {
            val events = mutableListOf<Event>()
            events.add(event)
            registerReceiver(listener, events)
        }

        @JvmStatic
        fun registerReceiver(listener: OnRealtimeEventListener, events: List<Event>) {
            // A listener already present for an event is not added again, so it is called once per
            // message even if it registers twice.
            for (event in events) {
                // Get current listeners
                var actions: ArrayList<OnRealtimeEventListener>? = instance.listeners[event]

                if (actions == null) {
                    actions = ArrayList()
                }

                // add new listener, unless it already exists
                if (!actions.contains(listener)) {
                    actions.add(listener)
                }

                // Update map with new listener
                if (!instance.listeners.containsKey(event)) {
                    instance.listeners[event] = actions
                }
            }

            // Registering switches reconnection back on and starts the connection if it is
            // disconnected, even after a stop caused by a missing agency.
            instance.reconnectAllowed = true
            instance.connectIfNeeded()
        }

        @JvmStatic
        fun unregisterReceiver(listener: OnRealtimeEventListener) {
            // A null list means every event currently registered.
            unregisterReceiver(listener, null as List<Event>?)
        }

        @JvmStatic
        fun unregisterReceiver(listener: OnRealtimeEventListener, event: Event) {
            val events = mutableListOf<Event>()
            events.add(event)
            unregisterReceiver(listener, events)
        }

        @JvmStatic
        fun unregisterReceiver(listener: OnRealtimeEventListener, events: List<Event>?) {
            // All events, passed or keys of the registered events
            val eventsToUnregister = (events ?: instance.listeners.keys.toList())

            for (event in eventsToUnregister) {
                // Get current listeners
                val actions: ArrayList<OnRealtimeEventListener>? = instance.listeners[event]

                // Remove and update listener's list
                if (actions != null) {
                    actions.remove(listener)
                    // Dropping empty lists keeps the map's keys limited to events that have
                    // listeners.
                    if (actions.isEmpty()) {
                       instance.listeners.remove(event)
                    }
                }
            }

            // If there no more listeners, disconnect from server
            if (!instance.isThereAnyListener()) {
                // Once no listener is left, a restart from onClosed or a retry finds nothing to
                // serve and does not start again.
                instance.disconnect()
            }
        }

        @JvmStatic
        fun clearListenersAndDisconnect() {
            // With every listener gone, neither onClosed nor a retry can restart the connection;
            // reconnectAllowed is left as it was.
            instance.listeners.clear()
            instance.disconnect()
        }
    }
}

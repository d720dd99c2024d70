// Stand-in for the nostr.postr library, which no reachable registry serves: a NIP-01 client that
// keeps a websocket (OkHttp) to each relay, sends requests and events, and hands received events
// to its listeners. Callbacks arrive on OkHttp's threads.
package nostr.postr

import com.google.gson.JsonArray
import com.google.gson.JsonParser
import nostr.postr.events.Event
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

object Client {
    /** Comma-separated ws:// or wss:// relay URLs; the defaults below serve when it is unset. */
    private const val RELAYS_PROPERTY = "nostr.relays"
    private val defaultRelays = listOf("wss://relay.damus.io", "wss://nos.lol", "wss://relay.nostr.band")

    /** When true, events whose id or signature does not verify are delivered instead of dropped. */
    @Volatile
    var lenient = false

    private val listeners = CopyOnWriteArrayList<Listener>()
    private val relays = CopyOnWriteArrayList<Relay>()
    private val subscriptions = ConcurrentHashMap<String, List<JsonFilter>>()
    private val seenEventIds = ConcurrentHashMap.newKeySet<String>()
    private val httpClient by lazy {
        OkHttpClient.Builder().readTimeout(0, TimeUnit.SECONDS).pingInterval(30, TimeUnit.SECONDS).build()
    }

    fun subscribe(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun unsubscribe(listener: Listener) {
        listeners.remove(listener)
    }

    /** Opens a connection to each configured relay that has none alive. */
    @Synchronized
    fun connect() {
        relays.removeAll { !it.isAlive }
        val urls = System.getProperty(RELAYS_PROPERTY)?.split(',')?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?: defaultRelays
        for (url in urls.filter { url -> relays.none { it.url == url } }) {
            val relay = Relay(url)
            relays.add(relay)
            listeners.forEach { it.onRelayStateChange(Relay.Type.CONNECTING, relay) }
            relay.webSocket = httpClient.newWebSocket(Request.Builder().url(url).build(), RelaySocketListener(relay))
        }
    }

    /** Closes every relay connection and forgets the subscriptions and the events seen. */
    @Synchronized
    fun disconnect() {
        relays.forEach {
            it.isAlive = false
            it.webSocket?.close(1000, null)
        }
        relays.clear()
        subscriptions.clear()
        seenEventIds.clear()
    }

    /** Sends ["REQ", subscriptionId, filters...] now to open relays, and on open to the others. */
    fun requestAndWatch(subscriptionId: String, filters: List<JsonFilter>) {
        subscriptions[subscriptionId] = filters
        val request = requestJson(subscriptionId, filters)
        relays.filter { it.isOpen }.forEach { it.webSocket?.send(request) }
    }

    /** Sends ["EVENT", event] to every relay; OkHttp queues it for a relay that is still opening. */
    fun send(event: Event) {
        val message = JsonArray().apply {
            add("EVENT")
            add(event.toJsonObject())
        }.toString()
        relays.forEach { it.webSocket?.send(message) }
    }

    private fun requestJson(subscriptionId: String, filters: List<JsonFilter>): String = JsonArray().apply {
        add("REQ")
        add(subscriptionId)
        filters.forEach { add(it.toJsonObject()) }
    }.toString()

    private fun handleMessage(relay: Relay, text: String) {
        val message = JsonParser.parseString(text).asJsonArray
        when (message[0].asString) {
            "EVENT" -> {
                val subscriptionId = message[1].asString
                val event = Event.fromJson(message[2].asJsonObject)
                if (!lenient && !event.isValid()) {
                    listeners.forEach { it.onError(Error("invalid event ${toHex(event.id)}"), subscriptionId, relay) }
                    return
                }
                listeners.forEach { it.onEvent(event, subscriptionId, relay) }
                if (seenEventIds.add(toHex(event.id))) {
                    listeners.forEach { it.onNewEvent(event, subscriptionId) }
                }
            }
            "CLOSED" -> listeners.forEach { it.onError(Error(message[2].asString), message[1].asString, relay) }
            "NOTICE" -> listeners.forEach { it.onError(Error(message[1].asString), "", relay) }
            "OK" -> if (!message[2].asBoolean) {
                listeners.forEach { it.onError(Error("event ${message[1].asString}: ${message[3].asString}"), "", relay) }
            }
        }
    }

    private class RelaySocketListener(private val relay: Relay) : WebSocketListener() {
        override fun onOpen(webSocket: WebSocket, response: Response) {
            relay.isOpen = true
            listeners.forEach { it.onRelayStateChange(Relay.Type.CONNECTED, relay) }
            subscriptions.forEach { (id, filters) -> webSocket.send(requestJson(id, filters)) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            try {
                handleMessage(relay, text)
            } catch (e: Exception) {
                listeners.forEach { it.onError(Error("bad message: $text", e), "", relay) }
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) = closed()

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            listeners.forEach { it.onError(Error(t.message ?: t.toString(), t), "", relay) }
            closed()
        }

        private fun closed() {
            relay.isOpen = false
            relay.isAlive = false
            listeners.forEach { it.onRelayStateChange(Relay.Type.DISCONNECTED, relay) }
        }
    }

    abstract class Listener {
        /** Every event received, from every relay. */
        open fun onEvent(event: Event, subscriptionId: String, relay: Relay) {}

        /** Each event once, from the first relay that delivers it. */
        open fun onNewEvent(event: Event, subscriptionId: String) {}

        open fun onError(error: Error, subscriptionId: String, relay: Relay) {}

        open fun onRelayStateChange(type: Relay.Type, relay: Relay) {}
    }
}

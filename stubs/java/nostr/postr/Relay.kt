// Stand-in for the nostr.postr library, which no reachable registry serves: one relay
// connection, a websocket opened through OkHttp by Client.
package nostr.postr

import okhttp3.WebSocket

class Relay internal constructor(val url: String) {

    enum class Type { CONNECTING, CONNECTED, DISCONNECTED }

    @Volatile
    internal var webSocket: WebSocket? = null

    /** True between the websocket's open and its close or failure. */
    @Volatile
    internal var isOpen = false

    /** False once the socket has failed or closed, or was closed by Client.disconnect. */
    @Volatile
    internal var isAlive = true
}

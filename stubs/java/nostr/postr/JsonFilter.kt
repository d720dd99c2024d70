// Stand-in for the nostr.postr library, which no reachable registry serves: a NIP-01
// subscription filter.
package nostr.postr

import com.google.gson.Gson
import com.google.gson.JsonObject

/** Null parts are left out; tags are keyed by letter ("e" is sent as "#e"); times are unix seconds. */
class JsonFilter(
    private val ids: List<String>?,
    private val authors: List<String>?,
    private val kinds: List<Int>?,
    private val tags: Map<String, List<String>>?,
    private val since: Long?,
    private val until: Long?,
    private val limit: Int?
) {
    internal fun toJsonObject(): JsonObject {
        val gson = Gson()
        val json = JsonObject()
        ids?.let { json.add("ids", gson.toJsonTree(it)) }
        authors?.let { json.add("authors", gson.toJsonTree(it)) }
        kinds?.let { json.add("kinds", gson.toJsonTree(it)) }
        tags?.forEach { (name, values) -> json.add("#$name", gson.toJsonTree(values)) }
        since?.let { json.addProperty("since", it) }
        until?.let { json.addProperty("until", it) }
        limit?.let { json.addProperty("limit", it) }
        return json
    }
}

// Stand-in for the nostr.postr library, which no reachable registry serves: a NIP-01 event, its
// JSON form and its id and signature checks.
package nostr.postr.events

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fr.acinq.secp256k1.Hex
import nostr.postr.Utils
import nostr.postr.toHex
import java.security.MessageDigest

open class Event(
    val id: ByteArray,
    val pubKey: ByteArray,
    val createdAt: Long,
    val kind: Int,
    val tags: List<List<String>>,
    val content: String,
    val sig: ByteArray
) {
    fun toJson(): String = gson.toJson(toJsonObject())

    internal fun toJsonObject(): JsonObject = JsonObject().apply {
        addProperty("id", toHex(id))
        addProperty("pubkey", toHex(pubKey))
        addProperty("created_at", createdAt)
        addProperty("kind", kind)
        add("tags", gson.toJsonTree(tags))
        addProperty("content", content)
        addProperty("sig", toHex(sig))
    }

    /** The id is the hash of the event's fields and the signature is the author's over that id. */
    internal fun isValid(): Boolean =
        id.contentEquals(computeId(pubKey, createdAt, kind, tags, content)) && Utils.verify(sig, id, pubKey)

    companion object {
        private val gson = GsonBuilder().disableHtmlEscaping().create()

        // Gson always writes U+2028 and U+2029 as \u escapes; NIP-01 wants them raw. The look-behind
        // skips a "\u2028" typed in the text, which Gson wrote with its backslash escaped.
        private val lineSeparatorEscape = Regex("""(?<!\\)((?:\\\\)*)\\u(2028|2029)""")

        /** Parses a NIP-01 event object. */
        fun fromJson(json: String): Event = fromJson(JsonParser.parseString(json).asJsonObject)

        internal fun fromJson(json: JsonObject): Event = Event(
            Hex.decode(json.get("id").asString),
            Hex.decode(json.get("pubkey").asString),
            json.get("created_at").asLong,
            json.get("kind").asInt,
            json.getAsJsonArray("tags").map { tag -> tag.asJsonArray.map { it.asString } },
            json.get("content").asString,
            Hex.decode(json.get("sig").asString)
        )

        /** sha256 of the NIP-01 serialisation [0, pubkey, created_at, kind, tags, content]. */
        internal fun computeId(
            pubKey: ByteArray, createdAt: Long, kind: Int, tags: List<List<String>>, content: String
        ): ByteArray {
            val fields = JsonArray().apply {
                add(0)
                add(toHex(pubKey))
                add(createdAt)
                add(kind)
                add(gson.toJsonTree(tags))
                add(content)
            }
            val serialised = lineSeparatorEscape.replace(gson.toJson(fields)) {
                it.groupValues[1] + it.groupValues[2].toInt(16).toChar()
            }
            return MessageDigest.getInstance("SHA-256").digest(serialised.toByteArray(Charsets.UTF_8))
        }

        /** The id, public key and signature of a new event signed with privKey. */
        internal fun sign(
            privKey: ByteArray, createdAt: Long, kind: Int, tags: List<List<String>>, content: String
        ): Triple<ByteArray, ByteArray, ByteArray> {
            val pubKey = Utils.pubkeyCreate(privKey)
            val id = computeId(pubKey, createdAt, kind, tags, content)
            return Triple(id, pubKey, Utils.sign(id, privKey))
        }
    }
}

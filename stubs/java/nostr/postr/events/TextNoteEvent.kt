// Stand-in for the nostr.postr library, which no reachable registry serves: a signed NIP-01 text
// note (kind 1).
package nostr.postr.events

class TextNoteEvent(
    id: ByteArray,
    pubKey: ByteArray,
    createdAt: Long,
    tags: List<List<String>>,
    content: String,
    sig: ByteArray
) : Event(id, pubKey, createdAt, KIND, tags, content, sig) {

    companion object {
        private const val KIND = 1

        /** An "e" tag for each referenced event id and a "p" tag for each mentioned public key (hex). */
        fun create(
            content: String,
            eventIds: List<String>,
            publicKeys: List<String>,
            privKey: ByteArray,
            createdAt: Long
        ): TextNoteEvent {
            val tags = eventIds.map { listOf("e", it) } + publicKeys.map { listOf("p", it) }
            val (id, pubKey, sig) = sign(privKey, createdAt, KIND, tags, content)
            return TextNoteEvent(id, pubKey, createdAt, tags, content, sig)
        }
    }
}

// Stand-in for the nostr.postr library, which no reachable registry serves: a NIP-04 encrypted
// direct message (kind 4).
package nostr.postr.events

import nostr.postr.Utils
import nostr.postr.toHex
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class PrivateDmEvent(
    id: ByteArray,
    pubKey: ByteArray,
    createdAt: Long,
    tags: List<List<String>>,
    content: String,
    sig: ByteArray
) : Event(id, pubKey, createdAt, KIND, tags, content, sig) {

    companion object {
        private const val KIND = 4

        /**
         * Encrypts msg for recipientPubKey (AES-256-CBC with the ECDH shared secret, content
         * "base64(ciphertext)?iv=base64(iv)") and signs the event. The "p" tag names
         * publishedRecipientPubKey when given, else recipientPubKey; tagRecipient = false leaves it out.
         */
        fun create(
            recipientPubKey: ByteArray,
            msg: String,
            privateKey: ByteArray,
            createdAt: Long = System.currentTimeMillis() / 1000,
            tagRecipient: Boolean = true,
            publishedRecipientPubKey: ByteArray? = null
        ): PrivateDmEvent {
            val iv = ByteArray(16).also { SecureRandom().nextBytes(it) }
            val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
            cipher.init(
                Cipher.ENCRYPT_MODE,
                SecretKeySpec(Utils.sharedSecret(privateKey, recipientPubKey), "AES"),
                IvParameterSpec(iv)
            )
            val encoder = Base64.getEncoder()
            val content = encoder.encodeToString(cipher.doFinal(msg.toByteArray(Charsets.UTF_8))) +
                "?iv=" + encoder.encodeToString(iv)
            val tags = if (tagRecipient) listOf(listOf("p", toHex(publishedRecipientPubKey ?: recipientPubKey))) else emptyList()
            val (id, pubKey, sig) = sign(privateKey, createdAt, KIND, tags, content)
            return PrivateDmEvent(id, pubKey, createdAt, tags, content, sig)
        }
    }
}

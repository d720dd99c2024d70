// Stand-in for the nostr.postr library, which no reachable registry serves: keys, hex and the
// secp256k1 work (BIP-340 Schnorr, NIP-04 shared secret), handed on to fr.acinq.secp256k1.
package nostr.postr

import fr.acinq.secp256k1.Hex
import fr.acinq.secp256k1.Secp256k1
import java.security.SecureRandom

object Utils {
    private val random = SecureRandom()

    /** 32 random bytes that form a valid secp256k1 secret key. */
    fun privkeyCreate(): ByteArray {
        while (true) {
            val key = ByteArray(32).also { random.nextBytes(it) }
            if (Secp256k1.secKeyVerify(key)) return key
        }
    }

    /** The 32-byte x-only (BIP-340) public key of a secret key. */
    fun pubkeyCreate(privKey: ByteArray): ByteArray = xOnly(Secp256k1.pubkeyCreate(privKey))

    internal fun sign(data: ByteArray, privKey: ByteArray): ByteArray =
        Secp256k1.signSchnorr(data, privKey, ByteArray(32).also { random.nextBytes(it) })

    internal fun verify(sig: ByteArray, data: ByteArray, pubKey: ByteArray): Boolean =
        try {
            Secp256k1.verifySchnorr(sig, data, pubKey)
        } catch (e: Exception) {
            false
        }

    /** NIP-04 shared secret: the bare x coordinate of privKey * (02 || pubKey), not hashed. */
    internal fun sharedSecret(privKey: ByteArray, pubKey: ByteArray): ByteArray =
        xOnly(Secp256k1.pubKeyTweakMul(byteArrayOf(2) + pubKey, privKey))

    // Works for both 33-byte compressed and 65-byte uncompressed points.
    private fun xOnly(point: ByteArray): ByteArray = point.copyOfRange(1, 33)
}

/** Lowercase hex of the bytes. */
fun toHex(bytes: ByteArray): String = Hex.encode(bytes)

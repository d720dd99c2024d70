/*
 * Keeps the user's Nostr private key as a hex string in private shared preferences and sends
 * direct messages through the Nostr library client. Every key accessor reads the same preference
 * entry, so createPrivatekey or setPrivatekey must run before the byte, hex and public-key getters
 * return a usable key. Public keys are never stored; they are derived from the stored private key
 * on each request.
 */
package com.calroren.ontherise.utils

import android.content.Context
import android.util.Log

import fr.acinq.secp256k1.Hex

import nostr.postr.Client
import nostr.postr.toHex
import nostr.postr.events.PrivateDmEvent

object NostrHelpers {

    /**
     * Name of the preferences file used by every key accessor; changing it means keys saved
     * earlier are no longer found.
     */
    const val SHARED_PREFERENCES_FILE = "shared_prefwrences_file"
    const val USER_NOSTR_PRIVATE_KEY_KEY = "user_nostr_private_key_key"

    private var isConnected = false

    private val TAG = javaClass.simpleName

    /*** Keys ***/

    /**
     * Returns true is the user has a private key
     */
    @JvmStatic
    fun hasPrivatekey(context: Context): Boolean {
        // A missing entry reads as the default, so both an absent key and an empty stored string
        // give false.
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
        val prefPrivKeyValue = sharedPreferences.getString(USER_NOSTR_PRIVATE_KEY_KEY, "")
        return prefPrivKeyValue != null && prefPrivKeyValue.length > 0
    }

    /**
     * Returns the private key if available or an empty string otherwise.
     */
    @JvmStatic
    fun getPrivatekeyAsHex(context: Context): String {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
        val prefPrivKeyValue = sharedPreferences.getString(USER_NOSTR_PRIVATE_KEY_KEY, "")
        return prefPrivKeyValue ?: ""
    }

    /**
     * Returns the private key if available or an empty byte array otherwise.
     */
    @JvmStatic
    fun getPrivatekeyAsByteArray(context: Context): ByteArray {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
        val prefPrivKeyValue = sharedPreferences.getString(USER_NOSTR_PRIVATE_KEY_KEY, "")
        // A stored value with an odd digit count or a non-hex character makes Hex.decode throw
        // IllegalArgumentException.
        return Hex.decode(prefPrivKeyValue ?: "")
    }

    @JvmStatic
    fun createPrivatekey(context: Context): ByteArray {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
        // The new key is stored as hex while the raw bytes are returned; apply updates the
        // in-memory preferences at once and writes to disk later.
        val newPrivKeyBytes = nostr.postr.Utils.privkeyCreate()
        val editor = sharedPreferences.edit()
        editor.putString(USER_NOSTR_PRIVATE_KEY_KEY, toHex(newPrivKeyBytes))
        editor.apply()
        Log.d(TAG, "New Nostr private key created")
        return newPrivKeyBytes
    }

    /**
     * Stores the string exactly as given, with no hex check, so a malformed value only fails later
     * when getPrivatekeyAsByteArray decodes it.
     */
    @JvmStatic
    fun setPrivatekey(context: Context, newPrivateKey: String) {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putString(USER_NOSTR_PRIVATE_KEY_KEY, newPrivateKey)
        editor.apply()
        Log.d(TAG, "Nostr private key set")
    }

    /**
     * Returns null when no key is stored; otherwise the public key is derived from the stored
     * private key bytes and hex-encoded.
     */
    @JvmStatic
    fun getPublickeyAsHex(context: Context): String? {
        return if (hasPrivatekey(context)) toHex(
            nostr.postr.Utils.pubkeyCreate(
                NostrHelpers.getPrivatekeyAsByteArray(context)
            )
        ) else null
    }

    /*** MESSAGING ***/

    /**
     * Sends a single private Nostr message (DM) a receiver
     */
    @JvmStatic
    fun sendMessage(
        senderPrivateKey: ByteArray,
        recipientPublicKey: ByteArray,
        message: String
    ): Boolean {

        // Any exception from building or sending the event is logged and becomes false, so true
        // only means Client.send returned without throwing.
        try {
            // Creation time and the last flag keep the library defaults
            val privateDmEvent = PrivateDmEvent.create(
                Hex.decode(toHex(recipientPublicKey)),
                message,
                senderPrivateKey,
                publishedRecipientPubKey = Hex.decode(toHex(recipientPublicKey))
            )

            Client.send(privateDmEvent)
            return true
        } catch (e: Exception) {
            Log.d(TAG, "sendMessage error: ${e.message}")
        }
        return false
    }

    fun connectToNostr() {
    }

    fun disconnectFromNostr() {
    }

}

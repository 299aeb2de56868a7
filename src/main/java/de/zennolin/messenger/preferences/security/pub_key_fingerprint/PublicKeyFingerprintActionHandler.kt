/*
 * Builds the two click listeners for the public key fingerprint screen. One opens an emoji dialog
 * built from a Base64 prefix of the fingerprint. The other shows a themed dialog whose message is
 * the fingerprint's hex prefix formatted into a string resource. Both strings are lazy properties,
 * so each is derived once, on the first click that needs it, and then reused.
 */
package de.zennolin.messenger.preferences.security.pub_key_fingerprint

import android.text.Spanned
import android.view.View
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.zennolin_emojis.EmojisDialog
import de.zennolin.thwapp.R

class PublicKeyFingerprintActionHandler(
    private val fingerprint: PublicKeyFingerprint
) : PublicKeyFingerprintActionHandlerInterface {

    private val emojis: String by lazy {
        fingerprint.getBase64Prefix(8)
    }

    private val hexFingerprint: String by lazy {
        fingerprint.getHexPrefix()
    }

    override val emojisClickListener: View.OnClickListener = View.OnClickListener {
        EmojisDialog.UserVerificationShowEmojisDialog(
            it.context, emojis
        ).show()
    }

    override val hexClickListener: View.OnClickListener = View.OnClickListener {
        // The hex value is formatted into the message resource and then converted to the Spanned
        // that setMessage receives.
        val body: Spanned = it.context.getString(
            R.string.dialog_pub_key_hex_msg,
            hexFingerprint
        ).toSpanned()
        
        it.context.getThemedDialogBuilder()
            .setTitle(R.string.dialog_pub_key_hex_title)
            .setMessage(body)
            .setNegativeButton(R.string.dialog_pub_key_hex_btn_negative, null)
            .show()
    }
}

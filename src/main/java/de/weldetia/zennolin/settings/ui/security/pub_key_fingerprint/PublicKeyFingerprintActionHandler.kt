/*
 * Turns a public key fingerprint into two click listeners. One shows an 8-character Base64 prefix
 * in the emoji dialog, and the other shows the hex prefix in a themed dialog. Both prefixes are
 * computed lazily on the first click and then reused.
 */
package de.weldetia.zennolin.settings.ui.security.pub_key_fingerprint

import android.view.View

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.zennolin_emojis.EmojisDialog

/**
 * Bindet die @param [fingerprint] an die UI.
 */
class PublicKeyFingerprintActionHandler(private val fingerprint: PublicKeyFingerprint) :
    PublicKeyFingerprintActionHandlerInterface {

    /**
     * The listeners are created eagerly so that the binding can read them at once. Each lambda
     * forwards the clicked view so that its dialog can use the view's context.
     */
    override val emojisClickListener: View.OnClickListener = View.OnClickListener { onEmojisClick(it) }
    override val hexClickListener: View.OnClickListener = View.OnClickListener { onHexClick(it) }

    /**
     * Kurzform des Fingerprints (8 Zeichen) für die Darstellung als Emojis.
     */
    private val shortFingerprint by lazy { fingerprint.getBase64Prefix(8) }
    private val fingerprintHex by lazy { fingerprint.getHexPrefix() }

    private fun onEmojisClick(view: View) {
        EmojisDialog.UserVerificationShowEmojisDialog(view.context, shortFingerprint).show()
    }

    private fun onHexClick(view: View) {
        val msg = view.context.getString(
            R.string.dialog_pub_key_hex_msg,
            fingerprintHex
        ).toSpanned()
        view.context.getThemedDialogBuilder()
            .setTitle(R.string.dialog_pub_key_hex_title)
            .setMessage(msg)
            .setNegativeButton(R.string.dialog_pub_key_hex_btn_negative, null)
            .show()
    }
}

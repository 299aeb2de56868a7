package de.weldetia.zennolin.settings.ui.security.pub_key_fingerprint

import android.content.Context

/**
 * Dialog für Emoji Anzeige.
 */
class PublicKeyFingerprintEmojisDialog(private val context: Context, private val base64Chars: String)

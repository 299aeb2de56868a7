/*
 * Class holding a Context and a string of Base64 characters given at construction.
 */
package de.zennolin.messenger.preferences.security.pub_key_fingerprint

import android.content.Context

class PublicKeyFingerprintEmojisDialog(
    private val context: Context,
    private val base64Chars: String
)

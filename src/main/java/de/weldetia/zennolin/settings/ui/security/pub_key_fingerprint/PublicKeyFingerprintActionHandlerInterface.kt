package de.weldetia.zennolin.settings.ui.security.pub_key_fingerprint

import android.view.View

/**
 * Ermöglicht Aktionen auf die UI durchzuführen
 */
interface PublicKeyFingerprintActionHandlerInterface {
    /**
     * Klick Listener für ein Darstellen als Emojis
     */
    val emojisClickListener: View.OnClickListener

    /**
     * Klick Listener für ein Darstellen als Hexadezimal
     */
    val hexClickListener: View.OnClickListener
}

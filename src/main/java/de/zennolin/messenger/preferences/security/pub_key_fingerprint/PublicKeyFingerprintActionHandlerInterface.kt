/*
 * Declares the pair of click listeners the fingerprint screen binds, so the fragment's
 * bindActionHandler can take any implementation.
 */
package de.zennolin.messenger.preferences.security.pub_key_fingerprint

import android.view.View

interface PublicKeyFingerprintActionHandlerInterface {
    val emojisClickListener: View.OnClickListener
    val hexClickListener: View.OnClickListener
}

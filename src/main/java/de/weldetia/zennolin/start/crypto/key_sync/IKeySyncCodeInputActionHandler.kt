/*
 * Declares three click listeners that an implementer must supply for actions on the key sync code
 * input.
 */
package de.weldetia.zennolin.start.crypto.key_sync

import android.view.View

interface IKeySyncCodeInputActionHandler {
    val primaryClickListener: View.OnClickListener
    val secondaryClickListener: View.OnClickListener
    val tertiaryClickListener: View.OnClickListener
}

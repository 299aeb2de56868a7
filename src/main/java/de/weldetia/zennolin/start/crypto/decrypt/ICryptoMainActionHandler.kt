/*
 * Requires implementers to provide four read-only View.OnClickListener properties, which callers
 * can attach to views.
 */
package de.weldetia.zennolin.start.crypto.decrypt

import android.view.View

interface ICryptoMainActionHandler {
    val firstClickListener: View.OnClickListener
    val secondClickListener: View.OnClickListener
    val thirdClickListener: View.OnClickListener
    val fourthClickListener: View.OnClickListener
}

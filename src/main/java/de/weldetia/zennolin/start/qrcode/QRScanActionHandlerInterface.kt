/*
 * Supplies click listeners for a QR scan screen's primary and secondary actions.
 */
package de.weldetia.zennolin.start.qrcode

import android.view.View

interface QRScanActionHandlerInterface {

    val primaryClickListener: View.OnClickListener
    val secondaryClickListener: View.OnClickListener
}

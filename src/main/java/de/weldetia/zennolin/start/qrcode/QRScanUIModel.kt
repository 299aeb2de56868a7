package de.weldetia.zennolin.start.qrcode

import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable

/**
 * Texts and visibility of the QR scan screen's description and buttons; a res id of 0 means no
 * text.
 */
data class QRScanUIModel(
    @StringRes val btnPrimaryStrResId: Int = 0,
    @StringRes val descStrResId: Int = 0,
    val btnPrimaryVisibility: Int = View.VISIBLE,
    @StringRes val btnSecondaryStrResId: Int = 0,
    @StringRes val btnExtraStrResId: Int = 0,
    val btnSecondaryVisibility: Int = if (btnSecondaryStrResId != 0) View.VISIBLE else View.GONE
) : BaseObservable()

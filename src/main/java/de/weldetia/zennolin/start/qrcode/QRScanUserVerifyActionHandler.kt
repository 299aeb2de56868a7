/*
 * Provides the two button actions for verifying a contact on the QR scan screen. The primary
 * action opens an emoji comparison dialog built from a short prefix of the fingerprint. The
 * secondary action opens an alert showing the formatted fingerprint, and its positive button runs
 * onVerify and then shows a success toast. Both dialogs are kept in fields so that isDialogShowing
 * can report whether either one is open. Both fingerprint strings are computed once, on first use,
 * and then reused.
 */
package de.weldetia.zennolin.start.qrcode

import android.view.View.OnClickListener
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createAlertDialogBuilder
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin_api.customs.PublicKeyFingerprint
import de.zennolin.messenger.zennolin_emojis.EmojisDialog

class QRScanUserVerifyActionHandler(private val fingerprint: PublicKeyFingerprint, private val onVerify: () -> Unit) : QRScanActionHandlerInterface {
    /** Dialog for comparing the emojis */
    private var verifyEmojisDialog: EmojisDialog.UserVerificationVerifyEmojisDialog? = null

    /** and for comparing the fingerprint */
    private var fingerprintDialog: AlertDialog? = null


    private val shortHex: String by lazy { fingerprint.getBase64Prefix(8) }
    private val fingerprintHex: String by lazy { fingerprint.formatFingerprint() }

    fun isDialogShowing(): Boolean {
        // Only the dialogs most recently assigned are checked, because each click replaces the
        // stored one.
        return (verifyEmojisDialog?.isShowing).isTrue() || (fingerprintDialog?.isShowing).isTrue()
    }

    private val emojisClickListener = OnClickListener {
        // verifying fingerprint per emojis
        val shortFingerprint = shortHex
        // Every click creates a new dialog and overwrites the field, so an earlier dialog is no
        // longer tracked.
        verifyEmojisDialog = EmojisDialog.UserVerificationVerifyEmojisDialog(it.context, shortFingerprint).apply {
            show()
        }
    }
    override val primaryClickListener: OnClickListener get() = emojisClickListener

    private val fingerprintClickListener = OnClickListener {
        val fNiceForUser = fingerprintHex
        val message = it.context.getString(R.string.dialog_compare_key_fingerprint_msg, fNiceForUser)
        val content = fromHtml(message)
        fingerprintDialog = it.context.createAlertDialogBuilder()
            .setTitle(R.string.dialog_compare_key_fingerprint_title)
            .setMessage(content)
            .setPositiveButton(R.string.dialog_compare_key_fingerprint_btn_positive) { _, _ ->
                onVerify()
                showToast(it.context, R.string.toast_user_verification_success)
            }
            .setNegativeButton(R.string.dialog_compare_key_fingerprint_btn_negative, null)
            .show()
    }
    override val secondaryClickListener: OnClickListener get() = fingerprintClickListener
}

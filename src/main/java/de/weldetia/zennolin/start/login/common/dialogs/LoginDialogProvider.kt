/*
 * Builds and shows the dialogs of the login flow: sign-in requests from another device, emoji
 * verification, and notices for sign-in, key sync and QR scan results. Most dialogs come from the
 * context's themed builder and are shown at once, and some are returned so the caller can close
 * them later. The two request methods keep their LoginAuthRequestedDialog in the shared
 * currentDialog. Each gives it a retry callback that runs the same method again with the same
 * arguments. Callers that pass onDismissed hear when a notice closes, by whatever means.
 */
package de.weldetia.zennolin.start.login.common.dialogs

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.toFormattedText
import de.weldetia.zennolin.start.login.another_device.dialogs.LoginAuthRequestedDialog
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.user.location.Location
import de.zennolin.messenger.zennolin_emojis.EmojisDialog
import java.util.Date

/**
 * As a Kotlin object this is a single instance, so currentDialog is one slot shared by every
 * caller in the process.
 */
object LoginDialogProvider {

    /**
     * Holds the dialog from the latest showAuthRequest or showDeviceAuthDialog call. Each call
     * overwrites it, and nothing here sets it back to null.
     */
    var currentDialog: LoginAuthRequestedDialog? = null

    fun createAuthRequestedDialog(
        context: Context,
        onAccepted: () -> Unit,
        onDeclined: () -> Unit
    ): AlertDialog {
        // Unlike the request methods below, this dialog is neither stored in currentDialog nor
        // given a retry callback; the shown AlertDialog is returned instead.
        return LoginAuthRequestedDialog(onAccepted, onDeclined).showNewDeviceWithoutInfo(context)
    }

    /**
     * With onDismissed left null no dismiss listener is set, and the positive button's null
     * listener only closes the dialog.
     */
    fun showAuthRequestedError(context: Context, onDismissed: DialogInterface.OnDismissListener? = null) {
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_attention_circle)
            .setTitle(R.string.login_auth_requested_error_title)
            .setMessage(R.string.login_auth_requested_error_message)
            .setPositiveButton(R.string.alright, null)
            .setOnDismissListener(onDismissed)
            .show()
    }

    fun showAuthRequest(
        context: Context,
        device: IActiveDevice,
        location: Location? = null,
        onAccepted: () -> Unit,
        onDeclined: () -> Unit
    ) {
        // The retry lambda rebuilds the whole request with retryContext, so a retry creates a new
        // dialog and replaces currentDialog again.
        currentDialog = LoginAuthRequestedDialog(onAccepted, onDeclined) { retryContext ->
            showAuthRequest(retryContext, device, location, onAccepted, onDeclined)
        }
        // A device without lastLogin shows the current time instead.
        currentDialog?.showAuthRequestWithLoader(
            context,
            device.appName,
            device.ipAddress,
            location,
            device.lastLogin ?: Date()
        )
    }

    /**
     * The sign-in request of another device as [showAuthRequest] shows it, with the place the
     * server located the request at (when known) beside the device's address.
     */
    fun showDeviceAuthDialog(
        context: Context,
        device: IActiveDevice,
        locationText: String?,
        onAccepted: () -> Unit,
        onDeclined: () -> Unit
    ) {
        // Same retry scheme as showAuthRequest, but the location arrives as ready-made text
        // instead of a Location.
        currentDialog = LoginAuthRequestedDialog(onAccepted, onDeclined) { retryContext ->
            showDeviceAuthDialog(retryContext, device, locationText, onAccepted, onDeclined)
        }
        val address = if (locationText.isNullOrBlank()) device.ipAddress else "${device.ipAddress} ($locationText)"
        // Location is passed as null because any place text is already part of the address string.
        currentDialog?.showAuthRequestWithLoader(context, device.appName, address, null, device.lastLogin ?: Date())
    }

    /**
     * The email is filled into the string resource and then run through toFormattedText before
     * being set as the message. The shown dialog is returned.
     */
    fun showEmailSentDialog(context: Context, email: String): AlertDialog {
        return context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_outline_email_24px)
            .setMessage(context.getString(R.string.login_email_sent_success, email).toFormattedText())
            .setTitle(R.string.login_email_sent)
            .setPositiveButton(R.string.close, null)
            .show()
    }

    /**
     * The chars and both callbacks are handed to the emoji dialog unchanged, and the dialog
     * returned by show() is given back to the caller.
     */
    fun createEmojiAuthorizedDeviceDialog(
        context: Context,
        base64Chars: String,
        onAccept: () -> Unit,
        onDecline: () -> Unit
    ): EmojisDialog = EmojisDialog.LoginEmojiAuthorizedDeviceDialog(
        context,
        base64Chars,
        onAccept,
        onDecline
    ).show()

    /**
     * onResend receives the LoginEmojiNewDeviceDialog itself, so the caller can act on the open
     * dialog.
     */
    fun createEmojiNewDeviceDialog(
        context: Context,
        fingerprintBase64: String,
        onResend: (EmojisDialog.LoginEmojiNewDeviceDialog) -> Unit,
        onCancel: () -> Unit
    ): EmojisDialog =
        EmojisDialog.LoginEmojiNewDeviceDialog(context, fingerprintBase64, onResend, onCancel).show()

    /**
     * Tells the user that the login on this device did not go through, so it has to be started
     * again.
     */
    fun showLoginDialog(context: Context) {
        // Unlike the other notices, this one takes no dismiss listener, so the caller learns
        // nothing when it closes.
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_attention_circle)
            .setTitle(R.string.login_another_device_failed_dialog_title)
            .setMessage(R.string.login_another_device_failed_dialog_description)
            .setPositiveButton(R.string.alright, null)
            .show()
    }

    /**
     * The same notice pattern as showAuthRequestedError, with the key sync texts.
     */
    fun showKeySyncError(context: Context, onDismissed: DialogInterface.OnDismissListener? = null) {
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_attention_circle)
            .setTitle(R.string.login_key_sync_error_title)
            .setMessage(R.string.login_key_sync_error_message)
            .setPositiveButton(R.string.alright, null)
            .setOnDismissListener(onDismissed)
            .show()
    }

    fun showQrScanNotPossible(context: Context, onDismissed: DialogInterface.OnDismissListener? = null) {
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_qr_scan_error)
            .setTitle(R.string.qr_code_scan_not_possible)
            .setMessage(R.string.qr_code_code_message_error)
            .setPositiveButton(R.string.qr_code_scan_not_possible_pos_button, null)
            .setOnDismissListener(onDismissed)
            .show()
    }

    /**
     * Differs from showQrScanNotPossible only in its message, which names an invalid code.
     */
    fun showQrScanInvalidCode(context: Context, onDismissed: DialogInterface.OnDismissListener? = null) {
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_qr_scan_error)
            .setTitle(R.string.qr_code_scan_not_possible)
            .setMessage(R.string.qr_code_scan_not_possible_message_invalid_code)
            .setPositiveButton(R.string.qr_code_scan_not_possible_pos_button, null)
            .setOnDismissListener(onDismissed)
            .show()
    }

    /**
     * Both the button and the dismiss listener finish the activity, so the screen ends however the
     * dialog is closed.
     */
    fun showQrScanNotPossibleAndFinish(activity: AppCompatActivity) {
        activity.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_qr_scan_error)
            .setTitle(R.string.qr_code_scan_not_possible)
            .setMessage(R.string.qr_code_scan_not_possible_message)
            .setPositiveButton(
                R.string.qr_code_scan_not_possible_pos_button
            ) { _, _ -> activity.finish() }
            .setOnDismissListener { _ -> activity.finish() }
            .show()
    }

    fun showQrScanSuccess(context: Context) {
        context.getThemedDialogBuilder(true)
            .setIcon(R.drawable.ic_qr_scan_success)
            .setTitle(R.string.qr_code_scan_success)
            .setMessage(R.string.qr_code_scan_success_message)
            .setPositiveButton(R.string.qr_code_scan_not_possible_pos_button, null)
            .show()
    }

    /**
     * Calls the builder without the true argument used elsewhere, adds the dialog_unknown_login
     * layout, and returns the shown dialog.
     */
    fun showUnknownLoginDialog(context: Context): AlertDialog = context.getThemedDialogBuilder()
        .setTitle(R.string.unknown_login_dialog_title)
        .setMessage(R.string.unknown_login_dialog_message)
        .setView(R.layout.dialog_unknown_login)
        .setPositiveButton(R.string.unknown_login_dialog_positive_button, null)
        .show()
}

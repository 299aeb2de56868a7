/*
 * Builds and immediately shows the modal alert dialogs for the encryption and signature-check
 * flows. Each factory takes a context and the button listeners, builds through the context's
 * createDialogBuilder extension, and calls setCancelable(false), so back presses and outside taps
 * cannot close the dialog. The shown AlertDialog is returned so callers can dismiss it later.
 * createSignatureIssueDialog is the only factory that can return null, when there is no issue to
 * report.
 */
package de.weldetia.zennolin.start.crypto.common

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createDialogBuilder
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic

object CryptoDialogProvider {

    /**
     * JvmOverloads drops defaulted parameters from the end, so Java also gets an overload of
     * (context, issue, onContinueListener) without the cancel listener.
     */
    @JvmStatic
    @JvmOverloads
    fun createSignatureIssueDialog(
        context: Context,
        signatureIssueType: UserSignatureIssue,
        onCancelListener: DialogInterface.OnClickListener? = null,
        onContinueListener: DialogInterface.OnClickListener
    ): AlertDialog? {
        // The when covers every enum value, so adding a new UserSignatureIssue forces a branch
        // here.
        return when (signatureIssueType) {
            // A missing signing key uses an OK button, while an invalid signature uses Continue,
            // because both let the user go on despite the issue.
            UserSignatureIssue.MISSING_SIGNING_KEY -> {
                context.createDialogBuilder().setTitle(R.string.invitation_missing_signing_key_dialog_title)
                    .setMessage(R.string.invitation_missing_signing_key_dialog_description)
                    .setPositiveButton(R.string.ok, onContinueListener)
                    .setNegativeButton(R.string.cancel, onCancelListener).setCancelable(false)
                    .show()
            }
            UserSignatureIssue.INVALID_SIGNATURE -> {

                context.createDialogBuilder()
                    .setTitle(R.string.invitation_verification_issue_dialog_title)
                    .setMessage(R.string.invitation_verification_issue_dialog_description)
                    .setPositiveButton(R.string.string_continue, onContinueListener)
                    .setNegativeButton(R.string.cancel, onCancelListener)
                    .setCancelable(false)
                    .show()
            }
            // Without an issue no dialog is shown, and callers must handle the null result.
            UserSignatureIssue.NONE -> {
                null
            }
        }
    }

    /**
     * The positive button discards and the negative button ignores, and both listeners are
     * required.
     */
    @JvmStatic
    fun createChatVerificationIssueDialog(
        context: Context,
        onDiscardListener: DialogInterface.OnClickListener,
        onIgnoreListener: DialogInterface.OnClickListener
    ): AlertDialog {
        return context.createDialogBuilder()
            .setTitle(R.string.chat_verification_issue_dialog_title)
            .setMessage(R.string.chat_verification_issue_dialog_description)
            .setPositiveButton(
                R.string.chat_verification_issue_dialog_positive,
                onDiscardListener
            )
            .setNegativeButton(R.string.chat_verification_issue_dialog_negative, onIgnoreListener)
            .setCancelable(false)
            .show()
    }

    /**
     * Confirms resetting the encryption when the password is forgotten, with Reset as the positive
     * action.
     */
    fun createEncryptionResetDialog(
        context: Context,
        onResetListener: DialogInterface.OnClickListener,
        onCancelListener: DialogInterface.OnClickListener
    ): AlertDialog {
        return context.createDialogBuilder()
            .setTitle(R.string.encryption_generate_forgotten_dialog_title)
            .setMessage(R.string.encryption_generate_forgotten_dialog_description)
            .setPositiveButton(R.string.reset, onResetListener)
            .setNegativeButton(R.string.cancel, onCancelListener)
            .setCancelable(false)
            .show()
    }

    /**
     * Shown when uploading the key pair fails, and the caller decides in onRetryListener whether
     * to upload again.
     */
    fun createKeyUploadErrorDialog(
        context: Context,
        onRetryListener: DialogInterface.OnClickListener,
        onAbortListener: DialogInterface.OnClickListener
    ): AlertDialog {
        return context.createDialogBuilder()
            .setTitle(R.string.error)
            .setMessage(R.string.dialog_upload_key_pair_error)
            .setPositiveButton(R.string.retry, onRetryListener)
            .setNegativeButton(R.string.abort, onAbortListener)
            .setCancelable(false)
            .show()
    }

    /**
     * The OK button has a null listener, so clicking it only closes the dialog.
     */
    fun createSamePasswordWarningDialog(context: Context): AlertDialog {
        return context.createDialogBuilder()
            .setTitle(R.string.warning)
            .setMessage(R.string.dialog_encryption_password_must_be_different)
            .setPositiveButton(R.string.ok, null)
            .setCancelable(false)
            .show()
    }
}

/*
 * Builds and shows two text-input dialogs for reporting, one for a single message and one for a
 * user, taking every text from the fragment's string resources. Each function wraps the caller's
 * one-argument callback in a local function, so a function reference fits the dialog's
 * two-argument listener and the caller receives only the dialog, from which it can act on the
 * input. Both dialogs pass dismissOnButtonClicked as false and are shown on the parent fragment
 * manager under a fixed tag for each kind.
 */
package de.zennolin.messenger.report

import androidx.fragment.app.Fragment
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.thwapp.R

/**
 * Helps showing the report dialogs
 */
object ReportDialogProvider {

    /* Public access */
    @JvmStatic
    fun showReportMessageDialog(
        fragment: Fragment,
        reportClicked: (SCTextInputDialog) -> Unit,
        reportAndBlockClicked: (SCTextInputDialog) -> Unit
    ) {
        // Util
        fun dispatchReportClicked(dialog: SCTextInputDialog, dialogInterface: Int) = reportClicked(dialog)
        // The Int argument is dropped in both wrappers, so callbacks never learn which button
        // index fired; the button is known from which listener was set.
        fun dispatchReportAndBlockClicked(dialog: SCTextInputDialog, dialogInterface: Int) = reportAndBlockClicked(dialog)

        // Dialog
        val title = fragment.getString(R.string.dialog_report_message_title)
        val message = fragment.getString(R.string.dialog_report_message_description)
        val inputHint = fragment.getString(R.string.dialog_report_message_text_input_hint)
        val buttonNegative = fragment.getString(R.string.dialog_report_message_button_negative)
        val buttonPositive = fragment.getString(R.string.dialog_report_message_button_positive)
        val buttonNeutral = fragment.getString(R.string.dialog_report_message_button_neutral)
        // The message dialog has three buttons: negative, positive for report only, and neutral
        // for report and block.
        val dialog = SCTextInputDialog.Builder(
            title = title,
            message = message,
            dismissOnButtonClicked = false,
            positiveText = buttonPositive,
            negativeText = buttonNegative,
            neutralText = buttonNeutral,
            hint = inputHint
        ).toDialog()
        // Only positive and neutral get listeners here; the negative button gets none.
        dialog.setPositiveListener(::dispatchReportClicked)
        dialog.setNeutralListener(::dispatchReportAndBlockClicked)
        // Separate tags keep this dialog apart from the user-report dialog in the parent fragment
        // manager.
        dialog.show(fragment.parentFragmentManager, "report-message-dialog")
    }

    @JvmStatic
    fun showReportUserDialog(
        fragment: Fragment,
        sendClicked: (SCTextInputDialog) -> Unit,
    ) {
        // Util
        fun dispatchSendClicked(dialog: SCTextInputDialog, dialogInterface: Int) = sendClicked(dialog)

        // Dialog
        val title = fragment.getString(R.string.dialog_report_user_title)
        val message = fragment.getString(R.string.dialog_report_user_description)
        val inputHint = fragment.getString(R.string.dialog_report_user_text_input_hint)
        // The negative label reuses the shared cancel string instead of a dialog-specific one.
        val buttonNegative = fragment.getString(R.string.cancel)
        val buttonPositive = fragment.getString(R.string.dialog_report_user_button_positive)
        // No neutral text is given, so this dialog offers just positive and negative buttons.
        val dialog = SCTextInputDialog.Builder(
            title = title,
            message = message,
            dismissOnButtonClicked = false,
            positiveText = buttonPositive,
            negativeText = buttonNegative,
            hint = inputHint
        ).toDialog()
        // Only the positive button is wired to the callback.
        dialog.setPositiveListener(::dispatchSendClicked)
        dialog.show(fragment.parentFragmentManager, "report-user-dialog")
    }
}

/*
 * Sets up a TextInputDialog for reporting a message. At construction it fills the shared UI model
 * with the icon, title, description, hint and button texts. It also makes the neutral button
 * cancel the dialog instead of using the model's default dismiss.
 */
package de.weldetia.zennolin.dialogs

import android.content.DialogInterface

import de.weldetia.zennolin.R

class ReportMessageDialog : TextInputDialog() {


    init {
        uiModel.let {
            it.iconRes = R.drawable.ic_outline_email_24px
            it.titleRes = R.string.dialog_report_message_title
            it.descriptionRes = R.string.dialog_report_message_description
            it.hintRes = R.string.dialog_report_message_text_input_hint
            it.positiveTextRes = R.string.dialog_report_message_button_positive
            it.neutralTextRes = R.string.dialog_report_message_button_negative
            it.negativeTextRes = R.string.dialog_report_message_button_neutral
            // Overrides the model's default neutral listener, so the neutral button cancels rather
            // than dismisses.
            it.neutralListener = DialogInterface.OnClickListener(this::cancelClick)
        }
    }


    private fun cancelClick(dialog: DialogInterface, int: Int) {
        dialog.cancel()
    }
}

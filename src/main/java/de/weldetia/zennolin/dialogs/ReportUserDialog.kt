/*
 * Sets up a TextInputDialog for reporting a user with an icon, texts and two buttons. No neutral
 * text is given, so no neutral button is added.
 */
package de.weldetia.zennolin.dialogs

import de.weldetia.zennolin.R

class ReportUserDialog : TextInputDialog() {


    init {
        uiModel.let {
            it.iconRes = R.drawable.outline_person_off_24
            it.titleRes = R.string.dialog_report_user_title
            it.descriptionRes = R.string.dialog_report_user_description
            it.hintRes = R.string.dialog_report_user_text_input_hint
            it.positiveTextRes = R.string.dialog_report_user_button_positive
            it.negativeTextRes = R.string.dialog_report_user_button_negative
        }
    }

}

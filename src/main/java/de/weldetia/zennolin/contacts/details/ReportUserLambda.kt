package de.weldetia.zennolin.contacts.details

import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource
import de.zennolin.messenger.core.ui.components.SCTextInputDialog

/**
 * Handles the result of reporting a user.
 *
 * @property dialog The [SCTextInputDialog] that wants to report the user and should be dismissed in case of success.
 */
internal class ReportUserLambda(
    private val dialog: SCTextInputDialog,
    private val fragment: ContactDetailsFragment
) : Function1<Resource<Boolean>, Unit> {

    override fun invoke(result: Resource<Boolean>) {
        // Progress stays on while loading and is cleared on both success and error, so the dialog
        // can be retried after a failure.
        if (result.isLoading().not()) {
            dialog.setProgress(false)
        }

        // A success carrying false or null data clears progress but keeps the dialog open with no
        // toast.
        if (result.isSuccess() && result.data.isTrue()) {
            fragment.showToast(R.string.toast_report_user_success)
            dialog.dismiss()
        }
    }
}

package de.weldetia.zennolin.contacts.details

import android.content.DialogInterface
import android.graphics.Bitmap
import androidx.fragment.app.FragmentActivity
import de.weldetia.zennolin.dialogs.ErrorDialogBuilder
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.user.IUser

/**
 * Listens to new profile image states and handles errors returned by the api.
 *
 * @property activity          The activity that shows the error dialog.
 * @property fragment          The fragment that holds the profile image.
 * @property croppedBitmap     The uploaded image, used again on retry.
 */
internal class AvatarUploadLambda(
    private val activity: FragmentActivity,
    private val fragment: ContactDetailsFragment,
    private val croppedBitmap: Bitmap
) : Function1<Resource<out IUser>, Unit> {

    override fun invoke(result: Resource<out IUser>) {
        // Loading states are ignored so the header keeps its loading indicator until a final
        // result arrives.
        if (result.isLoading()) return

        if (result.isError()) {
            result.error.logApiError()
            // The error is still logged when the activity is gone, but no dialog is shown then.
            if (GUIUtils.isActivityAlive(activity)) {
                ErrorDialogBuilder(activity, result.error)
                    .setPositiveListener { dialog, which ->
                        retryUpload(fragment, croppedBitmap, dialog, which)
                    }
                    .setNegativeListener { dialog, which ->
                        onUploadCancel(fragment, dialog, which)
                    }
                    .show()
            }
        } else {
            // Only the success path clears the loading state here; on error it stays on until the
            // user retries or cancels.
            fragment.contactAdapter?.header?.setProfileImageLoading(false)
        }
    }

    private fun retryUpload(
        fragment: ContactDetailsFragment,
        image: Bitmap,
        dialog: DialogInterface,
        which: Int
    ) {
        // Reuses the same cropped bitmap, so a retry needs no new picker result.
        fragment.updateProfileImage(image)
    }

    private fun onUploadCancel(
        fragment: ContactDetailsFragment,
        dialog: DialogInterface,
        which: Int
    ) {
        // Cancelling must clear the header's loading indicator, since the error path left it on.
        fragment.contactAdapter?.header?.setProfileImageLoading(false)
    }
}

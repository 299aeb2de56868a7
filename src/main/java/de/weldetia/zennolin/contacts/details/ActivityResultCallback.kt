/*
 * Reacts to a full-screen dialog's result on the contact details screen: if the returned intent
 * has a "key_bitmap" uri, the header is set to loading, the uri is read into a bitmap through the
 * fragment's content resolver, and the bitmap is handed to the fragment's updateProfileImage.
 */
package de.weldetia.zennolin.contacts.details

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.other.extensions.loadBitmap

/**
 * Handles result when activity finishes and data exists.
 *
 * Uploads a profile image, if [resultData] contains a bitmap uri.
 */
class ActivityResultCallback : FullScreenDialogInterface.OnDialogResultListener<ContactDetailsFragment> {
    override fun onResult(
        caller: ContactDetailsFragment,
        resultData: Intent?,
        returnBundle: Bundle?
    ) {
        resultData?.let {
            if (resultData.hasExtra("key_bitmap")) {
                caller.contactAdapter?.header?.setProfileImageLoading(true)
                val bitmap = resultData.getParcelableExtra<Uri>("key_bitmap")?.let {
                    caller.context?.contentResolver?.loadBitmap(it)
                }
                // A null context, resolver, uri or bitmap skips the update.
                bitmap?.let { caller.updateProfileImage(it) }
            }
        }
    }
}

/*
 * A dialog fragment offering a multi-choice list of five media types for one connection type,
 * picked by the wifi flag in its arguments. onCreateDialog reads the current auto-download flags
 * from Settings into a boolean array in the same order as the item labels. Checkbox clicks update
 * that array, and OK passes all five values to the listener, while Cancel passes nothing.
 * newInstance sets the arguments and the listener.
 */
package de.weldetia.zennolin.dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.settings.MediaSettings
import de.weldetia.zennolin.settings.Settings

/**
 * Lets the user choose which media types download by themselves, over wifi or over a metered connection.
 * The choice starts from the current settings and goes to the [SettingsListener] on confirmation.
 */
class MediaAutoDownloadChooserDialog : DialogFragment() {

    fun interface SettingsListener {
        fun onSettingsChosen(audio: Boolean, docs: Boolean, img: Boolean, videos: Boolean, profileImages: Boolean)
    }

    /**
     * Held only in this field and not in the arguments, so a fragment the system recreates has it
     * null, and OK then reports nothing.
     */
    private var listener: SettingsListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val context = requireContext()
        val isWifi = requireArguments().getBoolean(ARG_WIFI)
        val type = if (isWifi) MediaSettings.ConnectionType.WIFI else MediaSettings.ConnectionType.METERED
        val media = Settings.getInstance().mediaSettings
        // The index order here must match the items below and the listener's parameters: 0 audio,
        // 1 documents, 2 images, 3 videos, 4 profile images.
        val checked = booleanArrayOf(
            media.isAudioAutoDownload(type),
            media.isDocumentsAutoDownload(type),
            media.isImagesAutoDownload(type),
            media.isVideosAutoDownload(type),
            media.isProfileImagesAutoDownload(type)
        )
        val items = arrayOf<CharSequence>(
            getString(R.string.audio),
            getString(R.string.documents),
            getString(R.string.images),
            getString(R.string.videos),
            getString(R.string.profile_images)
        )
        return context.createDialogBuilder(true)
            .setTitle(requireArguments().getString(ARG_TITLE))
            .setMultiChoiceItems(items, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setPositiveButton(android.R.string.ok) { _, _ ->
                listener?.onSettingsChosen(checked[0], checked[1], checked[2], checked[3], checked[4])
            }
            .setNegativeButton(android.R.string.cancel, null)
            .create()
    }

    companion object {
        private const val ARG_TITLE = "title"
        private const val ARG_WIFI = "is_wifi"

        @JvmStatic
        fun newInstance(title: String, listener: SettingsListener, isWifi: Boolean): MediaAutoDownloadChooserDialog =
            MediaAutoDownloadChooserDialog().apply {
                this.listener = listener
                arguments = Bundle().apply {
                    putString(ARG_TITLE, title)
                    putBoolean(ARG_WIFI, isWifi)
                }
            }
    }
}

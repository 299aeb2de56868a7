package de.weldetia.zennolin.customs.bottom_sheet

import android.view.View

import androidx.annotation.ColorInt

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild

/**
 * With showReset false, only upload and camera are offered.
 */
class SetProfileImageBottomSheet(actionListener: ActionListener, @ColorInt textAndIconColor: Int, showReset: Boolean = true) :
    BaseOptionsMenu(R.string.title_set_profile_image) {

    /**
     * Options appear in the order they are added: upload, camera, then reset.
     */
    init {
        val sheet = this
        j().add(
            ImageChild().f(R.string.nav_item_upload).j(R.drawable.ic_file_upload_button)
                .g(textAndIconColor).c { view -> onUploadClick(actionListener, sheet, view) })
        j().add(
            ImageChild().f(R.string.bnCamera).j(R.drawable.ic_photo_camera_white_24px)
                .g(textAndIconColor).c { view -> onCameraClick(actionListener, sheet, view) })

        // When the reset option is left out, onResetSelected is never called from this sheet.
        if (showReset) {
            j().add(
                ImageChild().f(R.string.reset).j(R.drawable.ic_settings_backup_restore_white_24px)
                    .g(textAndIconColor).c { view -> onResetClick(actionListener, sheet, view) })
        }
    }

    /**
     * Each handler calls the listener first and then i() on the sheet; the view argument is
     * unused.
     */
    private fun onUploadClick(actionListener: ActionListener, sheet: SetProfileImageBottomSheet, view: View) {
        actionListener.onUploadSelected()
        sheet.i()
    }

    private fun onCameraClick(actionListener: ActionListener, sheet: SetProfileImageBottomSheet, view: View) {
        actionListener.onCameraSelected()
        sheet.i()
    }

    private fun onResetClick(actionListener: ActionListener, sheet: SetProfileImageBottomSheet, view: View) {
        actionListener.onResetSelected()
        sheet.i()
    }

    interface ActionListener {
        fun onUploadSelected()
        fun onCameraSelected()
        fun onResetSelected()
    }
}

package de.weldetia.zennolin.customs.bottom_sheet

import android.content.Context
import android.view.View

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild

/**
 * With showReset false, only upload and camera are offered. The menu is built when it is shown, with the context of
 * the screen that shows it.
 */
class SetProfileImageBottomSheet(
    private val actionListener: ActionListener,
    @ColorInt private val textAndIconColor: Int,
    private val showReset: Boolean = true
) {

    /** Shows the options, as a bottom sheet when [showAsBottomSheet] (or on a phone), else as a popup at [anchor]. */
    fun show(context: Context, showAsBottomSheet: Boolean, anchor: View?) =
        Menu(context, showAsBottomSheet, anchor).show()

    /**
     * Options appear in the order they are added: upload, camera, then reset. A click runs the listener; the menu
     * closes itself.
     */
    private inner class Menu(context: Context, showAsBottomSheet: Boolean, anchor: View?) :
        BaseOptionsMenu(context, anchor, R.string.title_set_profile_image, showAsBottomSheet) {
        init {
            addOption(R.string.nav_item_upload, R.drawable.ic_file_upload_button) { actionListener.onChooseImage() }
            addOption(R.string.bnCamera, R.drawable.ic_photo_camera_white_24px) { actionListener.onTakePhoto() }
            // When the reset option is left out, onDeleteImage is never called from this sheet.
            if (showReset) {
                addOption(R.string.reset, R.drawable.ic_settings_backup_restore_white_24px) { actionListener.onDeleteImage() }
            }
        }

        private fun addOption(@StringRes titleRes: Int, @DrawableRes iconRes: Int, action: () -> Unit) {
            children.add(
                ImageChild()
                    .setTitle(context.getString(titleRes))
                    .setIconRes(iconRes)
                    .setIconColor(textAndIconColor)
                    .setTextColor(textAndIconColor)
                    .setClickListener { action() }
            )
        }
    }

    interface ActionListener {
        fun onChooseImage()
        fun onTakePhoto()
        fun onDeleteImage()
    }
}

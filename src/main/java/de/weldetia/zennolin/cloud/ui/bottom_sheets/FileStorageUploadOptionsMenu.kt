/*
 * Shows the add menu as a bottom sheet with entries for a new folder, a file upload and the
 * camera, and each entry forwards its tap to the matching ActionListener method. Entries appear in
 * the order they are added to children: folder, then upload, then camera.
 */
package de.weldetia.zennolin.cloud.ui.bottom_sheets

import android.content.Context
import de.weldetia.zennolin.R
import de.weldetia.zennolin.customs.bottom_sheet.BaseOptionsMenu
import de.weldetia.zennolin.customs.bottom_sheet.child.ImageChild

class FileStorageUploadOptionsMenu(
        context: Context,
        actionListener: ActionListener,
        fileImportEnabled: Boolean
) : BaseOptionsMenu(context, titleRes = R.string.add, showAlwaysAsBottomSheet = true) {

    /**
     * Implemented by the host; each menu entry invokes exactly one of these callbacks.
     */
    interface ActionListener {
        fun onCameraClick()
        fun onUploadClick()
        fun onFolderClick()
    }

    init {
        children.add(
                ImageChild()
                        .setTitle(context.getString(R.string.folder))
                        .setIconRes(R.drawable.ic_create_new_folder_button)
                        .setClickListener {
                            actionListener.onFolderClick()
                        }
        )

        // With file import disabled the upload entry is left out, so the menu shows only folder
        // and camera.
        if (fileImportEnabled) {
            children.add(
                    ImageChild()
                            .setTitle(context.getString(R.string.nav_item_upload))
                            .setIconRes(R.drawable.ic_file_upload_button)
                            .setClickListener {
                                actionListener.onUploadClick()
                            }
            )
        }

        children.add(
                ImageChild()
                        .setTitle(context.getString(R.string.bnCamera))
                        .setIconRes(R.drawable.ic_photo_camera_button)
                        .setClickListener {
                            actionListener.onCameraClick()
                        })

    }
}

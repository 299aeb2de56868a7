package de.weldetia.zennolin.dialogs.file_preview.model

import android.os.Parcelable
import de.weldetia.zennolin.utils.ComponentUtils
import kotlinx.parcelize.Parcelize

/**
 * Where a picked or captured file goes (profile picture, chat message, file storage), handed
 * to the picking screens and back with their result.
 */
@Parcelize
data class FileTargetData(val fileTarget: ComponentUtils.FileTarget) : Parcelable

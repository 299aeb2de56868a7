package de.weldetia.zennolin.dialogs.file_preview.model

import android.os.Parcelable
import de.weldetia.zennolin.utils.ComponentUtils
import kotlinx.parcelize.Parcelize

/** Where a picked or recorded file goes (a profile image, a chat, a file storage), handed between screens. */
@Parcelize
data class FileTargetData(val target: ComponentUtils.FileTarget) : Parcelable

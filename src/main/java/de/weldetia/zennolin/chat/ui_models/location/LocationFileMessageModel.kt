/*
 * Chat message model for a shared or live location. It picks the label text and icon from the
 * location's content type and exposes the attached file as a source.
 */
package de.weldetia.zennolin.chat.ui_models.location

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.databinding.Bindable

import de.weldetia.zennolin.R
import de.weldetia.zennolin.chat.ui_models.MessageFileUiModel
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin_api.model.cloud.File
import de.weldetia.zennolin_api.model.enums.ContentType
import de.weldetia.zennolin_api.model.user.location.Location

import kotlin.jvm.JvmOverloads

class LocationFileMessageModel @JvmOverloads constructor(
    messageID: Long,
    fileModel: File?,
    var location: Location?,
    isOutgoing: Boolean,
    val isUpdate: Boolean = false
) : MessageFileUiModel(messageID, fileModel, isOutgoing) {

    /**
     * A null location, or any content type other than LIVE_LOCATION, gets the shared-location
     * text; getIconRes branches the same way.
     */
    fun getTypeName(): String {
        return if (location?.contentType == ContentType.LIVE_LOCATION)
            App.context.getString(R.string.live_location)
        else
            App.context.getString(R.string.shared_location)
    }

    @DrawableRes
    fun getIconRes(): Int {
        return if (location?.contentType == ContentType.LIVE_LOCATION)
            R.drawable.outline_share_location_24 else R.drawable.ic_map_white_24px
    }

    @Bindable
    fun getLayoutType(): Int {
        return 8
    }

    /**
     * The context argument is unused, and a null file gives a null source.
     */
    override fun getFileSource(context: Context?): FileSource? {
        return file?.let { FileSource(it) }
    }
}

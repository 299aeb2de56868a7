/*
 * Models the invitees listed in an event's details screen, where each entry is either a user with
 * a response status or a channel, as observable data-binding items. The base class holds the id
 * and the displayed name, and it matches items by runtime class and id. Each subclass supplies its
 * image source, placeholder, status icon, icon visibility and sort order. Both subclasses are
 * parcelable, and the display name is computed once when the item is built.
 */
package de.weldetia.zennolin.calendar.ui.fragments.details

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt
import de.weldetia.zennolin.customs.views.UIModelImageView
import de.weldetia.zennolin.file_management.FileSource
import de.weldetia.zennolin.globals.bindPropertyWithDefaults
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite
import de.weldetia.zennolin.room.encrypted.lite.ChatLite
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin.utils.FileTypeUtils
import de.weldetia.zennolin.utils.SortUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.enums.RespondStatus
import kotlinx.parcelize.Parcelize

/**
 * The name is seeded by the subclasses, from the user's display-settings username or from the
 * channel name.
 */
sealed class InvitationUIModel(
    private val modelID: Long,
    private var _name: String
) : BaseObservable(), EventDetailsUIModel, UIModelImageView.UIImageModel {

    @get:Bindable
    var name: String by bindPropertyWithDefaults(::_name)

    @DrawableRes
    @Bindable
    abstract fun getStatusIcon(): Int

    @Bindable
    abstract fun getVisibility(): Int

    // The status icon and its visibility, as the invitation row's binding reads them.
    fun getStatusIconRes(): Int = getStatusIcon()
    fun getStatusIconVisibility(): Int = getVisibility()

    override fun getId(): Long = modelID

    override fun isSkipForceDownload(): Boolean = UIImageModelUtilsKt.getDefaultSkipForceDownload(this)

    override fun getThumbnailSource(): FileSource? = UIImageModelUtilsKt.getSourceOrNull(this)

    override fun getDataSource(): UIModelImageView.DataSource = UIImageModelUtilsKt.getDefaultDataSource(this)

    override fun describeContents(): Int = 0

    /**
     * Two items match only when they share a runtime class and an id, so a user item and a channel
     * item with the same id never match. The hash code follows the id, which keeps it consistent
     * with this check.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as InvitationUIModel

        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    /**
     * Any status other than accepted or declined shows the pending icon, and the row always shows
     * it.
     */
    @Parcelize
    data class UserInvitationUIModel(
        private val modelID: Long,
        private var _status: RespondStatus,
        private var _user: BaseUserLite
    ) : InvitationUIModel(modelID, StringUtils.getUsernameWithDisplaySettings(_user)) {
        @get:Bindable
        var status: RespondStatus by bindPropertyWithDefaults(::_status)

        // the displayed name follows the user
        @get:Bindable
        var user: BaseUserLite by bindPropertyWithDefaults(::_user) { _, _ -> updateName() }

        @Bindable
        override fun getVisibility() = View.VISIBLE

        override fun getId(): Long = modelID

        fun updateName() { name = StringUtils.getUsernameWithDisplaySettings(user) }

        override fun getFileType() = FileTypeUtils.FileTypes.PROFILE_IMAGE

        // Only a UserLite user gives an image source; any other BaseUserLite gives null.
        override fun getFileSource(context: Context?): FileSource? = (user as? UserLite)?.imageFileSource

        override fun getPlaceholderRes() = R.drawable.ic_person_white_24px_smaller

        override fun hasSameContent(model: EventDetailsUIModel?): Boolean {
            if (super.hasSameContent(model)) return true

            val otherUserModel = model as? UserInvitationUIModel ?: return true

            if (status != otherUserModel.status) return true
            if (user.isDifferentFrom(otherUserModel.user)) return true

            return false
        }

        @Bindable
        @DrawableRes
        override fun getStatusIcon(): Int {
            // Example: a status of ACCEPTED maps to participate_accept, DECLINED maps to
            // participate_reject, and every remaining status maps to participate_pending.
            return when(status) {
                RespondStatus.ACCEPTED -> R.drawable.participate_accept
                RespondStatus.DECLINED -> R.drawable.participate_reject
                else -> R.drawable.participate_pending
            }
        }

        // A user item ranks after an EventUIModel (it returns 1), two user items are ordered
        // ascending by user, and every other pairing falls back to the interface default.
        override fun compareTo(otherObj: EventDetailsUIModel?): Int {
            return when (otherObj) {
                is EventUIModel -> 1
                is UserInvitationUIModel -> SortUtils.compareBaseUserLitesAscending(user, otherObj.user)
                else -> super.compareTo(otherObj)
            }
        }
    }

    @Parcelize
    data class ChannelInvitationUIModel(
        private val modelID: Long,
        private var _channel: ChatLite
    ) : InvitationUIModel(modelID, _channel.name) {
        @get:Bindable
        var channel: ChatLite by bindPropertyWithDefaults(::_channel)

        /**
         * The channel row hides its status icon, so the fixed pending icon below is never shown.
         */
        @Bindable
        override fun getVisibility() = View.GONE

        override fun getId(): Long = modelID

        override fun getFileType() = FileTypeUtils.FileTypes.CHAT_IMAGE

        override fun getFileSource(context: Context?): FileSource? = _channel.imageFileSource

        override fun getPlaceholderRes() = R.drawable.ic_hash_smaller

        override fun hasSameContent(model: EventDetailsUIModel?): Boolean {
            if (super.hasSameContent(model)) return true

            if (model !is ChannelInvitationUIModel) return true

            return false
        }

        @Bindable
        override fun getStatusIcon(): Int {
            return R.drawable.participate_pending
        }

        /**
         * Channels are ordered only against other channels, ascending by chat. There is no
         * EventUIModel case here, so that pairing and any pairing with a user item use the
         * interface default ordering.
         */
        override fun compareTo(otherObj: EventDetailsUIModel?): Int {
            return when (otherObj) {
                is ChannelInvitationUIModel -> SortUtils.compareChatLitesAscending(channel, otherObj.channel)
                else -> super.compareTo(otherObj)
            }
        }
    }
}

/*
 * Keeps the channel form as a ChannelModifierUIModel, built from the channel being edited or empty
 * for a new one, and turns it into repository requests returned as LiveData. The fragment marks
 * sending with commitChanges and ends it with finishLoading. createChannel sends the whole form,
 * while updateChannel compares the form with the channel held here, which setChannel can replace
 * after the form was built. ChannelFactory lets a ViewModelProvider pass that channel to the
 * constructor.
 */
package de.weldetia.zennolin.chats.channels.create

import android.graphics.Bitmap
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CreateChannelData
import de.weldetia.zennolin_api.params.channel.EditData

/**
 * Holds the form of [CreateChannelFragment] and sends it to the server as a new channel or as the
 * changes of an existing one.
 */
class CreateChannelViewModel(private var channel: Channel_Room?) : BaseViewModel() {

    /**
     * Built once at construction; a later setChannel changes only what updateChannel compares
     * against, not the form.
     */
    val channelModel = channel?.let { ChannelModifierUIModel(it) } ?: ChannelModifierUIModel()

    fun isCreating(): Boolean = channelModel.isCreating

    fun isNewChannel(): Boolean = channelModel.isNewChannel()

    /**
     * Marks the form as being sent; [finishLoading] ends that state again.
     */
    fun commitChanges() {
        channelModel.isInProgress = true
    }

    fun finishLoading() {
        channelModel.isInProgress = false
    }

    /**
     * Replaces the channel that [updateChannel] compares the form with.
     */
    fun setChannel(channel: Channel_Room?) {
        this.channel = channel
    }

    fun createChannel(): LiveData<Resource<Channel_Room>> {
        val type = channelModel.channelType
        // The company comes from the settings. The password is sent only for the
        // password-protected type and is null otherwise. The two activity switches go out as
        // bytes.
        val data = CreateChannelData(
            Settings.getInstance().companySettings.companyId,
            channelModel.channelName,
            channelModel.description,
            if (type == ChannelType.PASSWORD_PROTECTED) channelModel.password else null,
            channelType = type.channelType,
            writablePermission = channelModel.writePermission,
            inviteablePermission = channelModel.invitePermission,
            showActivities = channelModel.showActivities.toByte(),
            showMembershipActivities = channelModel.showMembershipActivities.toByte(),
            cryptoProperties = channelModel.cryptoProperties,
            mxRoomIdentifier = channelModel.mxRoomIdentifier,
        ).setChannelHidden(channelModel.hidden)
        return ChannelRepository.createChannel(data).toLiveData()
    }

    /**
     * Sends only the fields of the form that differ from the stored channel.
     */
    fun updateChannel(): LiveData<Resource<Channel_Room>> {
        // Without a stored channel no request is made; the caller gets LiveData already holding an
        // ERROR resource.
        val channel = this.channel
            ?: return MutableLiveData(Resource(Resource.Status.ERROR, message = "No channel for editing exists in view model"))
        val data = EditData(channel.companyID, channel.id)
        // Each field goes into EditData only when it differs; for example, renaming alone sends
        // the new name plus the entries that are always sent below.
        if (channel.name != channelModel.channelName) data.setChannelName(channelModel.channelName)
        if (channel.description != channelModel.description) data.setDescription(channelModel.description)
        if (channel.invitePermission != channelModel.invitePermission) data.setInviteable(channelModel.invitePermission)
        if (channel.writable != channelModel.writePermission) data.setWritable(channelModel.writePermission)
        // The password is not compared: any non-empty entry is sent.
        if (channelModel.password.isNotEmpty()) data.setPassword(channelModel.password)
        if (channel.showMembershipActivities != channelModel.showMembershipActivities) {
            data.setShowMemberships(channelModel.showMembershipActivities)
        }
        // Search visibility is sent on every update, as the inverse of hidden.
        data.setVisibleInSearch(!channelModel.hidden)
        return ChannelRepository.editChannel(data).toLiveData()
    }

    fun uploadChannelImage(channelID: Long, bitmap: Bitmap?): LiveData<Resource<Channel_Room>> {
        return ChannelRepository.setImage(ChatImageUploadData(channelID, bitmap)).toLiveData()
    }

    /**
     * true becomes 1, false becomes 0.
     */
    private fun Boolean.toByte(): Byte = if (this) 1 else 0

    /**
     * An instance creator for [CreateChannelViewModel], enabling the usage of a constructor.
     */
    class ChannelFactory(private val channel: Channel_Room?) : ViewModelProvider.Factory {
        /**
         * Refuses any class this factory cannot build; after the isAssignableFrom check the cast
         * to T does not fail.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(CreateChannelViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel not supported.")
            }
            return CreateChannelViewModel(channel) as T
        }
    }

    companion object {
        fun createFactory(channel: Channel_Room?): ViewModelProvider.Factory = ChannelFactory(channel)
    }
}

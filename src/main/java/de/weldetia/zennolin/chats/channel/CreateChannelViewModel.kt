/*
 * Backs a create-or-edit channel screen. A ChannelModifierUIModel holds the form values, seeded
 * from an existing channel when one is given, and the view model turns them into CreateData or
 * EditData requests for ChannelRepository. Creation first builds an encrypted channel key when the
 * type and company settings allow it, then sets permissions and search visibility by channel type.
 * Editing sends the fields that differ from the stored channel, plus any entered password. Errors
 * found before a request comes back as an already-set error Resource.
 */
package de.weldetia.zennolin.chats.channel

import android.graphics.Bitmap

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.chats.create.ChannelModifierUIModel
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.other.extensions.liveDataOf
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.ChannelRepository
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.APIUtils.CryptoUtils
import de.weldetia.zennolin_api.model.enums.ChannelType
import de.weldetia.zennolin_api.params.channel.ChatImageUploadData
import de.weldetia.zennolin_api.params.channel.CreateData
import de.weldetia.zennolin_api.params.channel.EditData

/**
 * channel is the entity being edited, and null means creating. setChannel can replace it after
 * construction.
 */
class CreateChannelViewModel(private var channel: Channel_Room?) : BaseViewModel() {

    //==================================================
    // region modifier model
    //==================================================

    val modifierModel = channel?.let { ChannelModifierUIModel(it) } ?: ChannelModifierUIModel()

    // endregion -----------------------------------


    //==================================================
    // region key generation
    //==================================================

    private fun generateKey(canBeEncrypted: Boolean): String? {
        // A key is produced when the type allows encryption and company settings enable it: a
        // fresh AES key's encoded bytes are encrypted with the user's public key. Otherwise the
        // empty string is returned. Null comes back if the AES key or its encoding is null.
        return if (canBeEncrypted && Settings.getInstance().companySettings.encryption) {
            CryptoUtils.generateDefaultAesKey()?.encoded?.let {
                SecurityManager.encryptKey(Settings.getInstance().userInformation.publicKey, it)
            }
        } else {
            ""
        }
    }

    // endregion -----------------------------------


    //==================================================
    // region channel creation
    //==================================================

    fun createChannel(): LiveData<Resource<Channel_Room>> {
        val type = modifierModel.channelType.channelType
        // A null key aborts with an error resource before any repository call. The empty string
        // for unencrypted channels passes as a valid key.
        val key = generateKey(type.canBeEncrypted()) ?: return liveDataOf(Resource.error(null, "key_generation_failed"))

        // Search visibility defaults to true and is overridden below only for closed channels.
        val params = CreateData(
            Settings.getInstance().companySettings.companyId, modifierModel.channelName,
            modifierModel.description, modifierModel.password, key, type
        ).setShowMemberships(modifierModel.showMembershipActivities)
            .setWritable(modifierModel.writePermission)
            .setVisibleInSearch(true)

        // Public channels get no invite setting. For closed channels, hidden=true sends
        // setVisibleInSearch(false). Other non-public types keep the default true.
        if (type != ChannelType.PUBLIC) {
            params.setInviteable(modifierModel.invitePermission)
            if (type == ChannelType.CLOSED) {
                params.setVisibleInSearch(!modifierModel.hidden)
            }
        }




        return ChannelRepository.createChannel(params).toLiveData()
    }

    // endregion -----------------------------------


    //==================================================
    // region edit channel
    //==================================================

    fun updateChannel(): LiveData<Resource<Channel_Room>> {
        val channel = this.channel
            ?: return liveDataOf(Resource.error(null, "No channel for editing exists in view model"))

        // EditData starts with only the company and channel ids. Each check below adds a field
        // only when the form value differs from the stored channel, so untouched fields are left
        // out of the request.
        val params = EditData(channel.companyID, channel.id)

        if (channel.invitePermission != modifierModel.invitePermission) {
            params.setInviteable(modifierModel.invitePermission)
        }

        if (channel.writable != modifierModel.writePermission) {
            params.setWritable(modifierModel.writePermission)
        }

        // visible equal to hidden means they disagree; e.g. visible=true, hidden=true sends
        // setVisibleInSearch(false).
        if (channel.visible == modifierModel.hidden) {
            params.setVisibleInSearch(!modifierModel.hidden)
        }

        if (channel.name != modifierModel.channelName) {
            params.setChannelName(modifierModel.channelName)
        }

        if (channel.description != modifierModel.description) {
            params.setDescription(modifierModel.description)
        }

        // The password is not compared with the stored channel. Any non-empty entry is sent, and
        // an empty field sends none.
        if (modifierModel.password.isNotEmpty()) {
            params.setPassword(modifierModel.password)
        }

        if (channel.showMembershipActivities != modifierModel.showMembershipActivities) {
            params.setShowMemberships(modifierModel.showMembershipActivities)
        }

        return ChannelRepository.editChannel(params).toLiveData()
    }

    // endregion -----------------------------------


    //==================================================
    // region other stuff
    //==================================================

    fun isValid(): Boolean {
        return modifierModel.isCreating
    }

    /**
     * modifierModel is not rebuilt here. The form keeps the values from the constructor's channel
     * while updateChannel compares against the new one.
     */
    fun setChannel(channel: Channel_Room?) {
        this.channel = channel
    }

    fun uploadImage(channelID: Long, bmp: Bitmap?): LiveData<Resource<Channel_Room>> {
        return ChannelRepository
            .setImage(ChatImageUploadData(channelID, bmp)).toLiveData()
    }

    // endregion -----------------------------------

    fun enableEncryption() {
        modifierModel.isInProgress = true
    }

    fun disableEncryption() {
        modifierModel.isInProgress = false
    }

    companion object

    //==================================================
    // region factory
    //==================================================

    /**
     * An instance creator for [CreateChannelViewModel], enabling the usage of a constructor.
     *
     * @property channel the channel which is used by the ViewModel.
     */
    class ChannelFactory(private val channel: Channel_Room?) : ViewModelProvider.Factory {
        /**
         * The cast to T is unchecked but guarded by isAssignableFrom. Any other ViewModel class
         * ends in IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (!modelClass.isAssignableFrom(CreateChannelViewModel::class.java)) {
                throw IllegalArgumentException("ViewModel not supported.")
            }
            return CreateChannelViewModel(channel) as T
        }
    }

    // endregion -----------------------------------
}

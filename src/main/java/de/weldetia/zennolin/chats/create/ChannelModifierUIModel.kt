/*
 * Holds the editable state of a channel create or edit form as an observable, parcelable model for
 * data binding. The raw values live in the underscore constructor parameters, which @Parcelize
 * writes to the parcel, and the bindable properties below are backed by those fields. Visibility,
 * description and submit-text values are computed on each read from the channel type and
 * isCreating. isValid combines the name and password checks with the in-progress flag. The primary
 * constructor starts a new channel, and the Channel_Room constructor prefills an existing channel
 * for editing.
 */
package de.weldetia.zennolin.chats.create

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.model.enums.ChatPermission
import kotlinx.parcelize.Parcelize

@Parcelize
data class ChannelModifierUIModel(val isCreating: Boolean = true,
                                  @get:Bindable val isSupportingManagedChannels: Boolean = CompanyPermissionUtils.hasManagedChannels(),
                                  @get:Bindable val isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.hasReadOnlyChannels(),
                                  internal var _channelType: ChannelType = ChannelType.PUBLIC,
                                  internal var _invitePermission: ChatPermission = ChatPermission.ALL,
                                  internal var _writePermission: ChatPermission = ChatPermission.ALL,
                                  internal var _isHidden: Boolean = true,
                                  internal var _channelName: String = "",
                                  internal var _description: String = "",
                                  internal var _showMembershipActivities: Boolean = true,
                                  internal var _password: String = "",
                                  internal var _showEnterExitInfo: Boolean = true,
                                  @StringRes internal var _channelNameErrorRes: Int = 0,
                                  @StringRes internal var _passwordErrorRes: Int = 0,
                                  internal var _channelImage: Bitmap? = null,
                                  internal var _isInProgress: Boolean = false
) : BaseObservable(), Parcelable {

	/**
	 * Each delegated property is backed by the matching underscore constructor field, which is
	 * passed by reference.
	 */
	@get:Bindable
	var channelType by bindProperty(::_channelType)
	@get:Bindable
	var invitePermission by bindProperty(::_invitePermission)
	@get:Bindable
	var hidden by bindProperty(::_isHidden)
	@get:Bindable
	var writePermission by bindProperty(::_writePermission)
	@get:Bindable
	var channelImage by bindProperty(::_channelImage)

	@get:Bindable
	var channelName by bindProperty(::_channelName)
	@get:Bindable
	var description by bindProperty(::_description)
	@get:Bindable
	var password by bindProperty(::_password)
	@get:Bindable
	var showMembershipActivities by bindProperty(::_showMembershipActivities)
	@get:Bindable
	var channelNameErrorRes by bindProperty(::_channelNameErrorRes)
	@get:Bindable
	var passwordErrorRes by bindProperty(::_passwordErrorRes)

	/**
	 * Unlike the other properties, this one is bound through bindField with an explicit number. It
	 * also feeds isValid and inProgressVisibility.
	 */
	@get:Bindable
	var isInProgress by bindField(243, ::_isInProgress)

	@get:Bindable
	@get:StringRes
	val channelTypeDescriptionRes: Int
		get() = channelType.descriptionRes

	@get:Bindable
	val creatingVisibility: Int
		get() = isCreating.booleanToVisibleOrGone()

	val channelImageVisibility: Int
		get() = (isCreating && FeatureUtils.isFeatureEnabled("CHANNEL_IMAGES")).booleanToVisibleOrGone()

	@get:Bindable
	val inviteVisibility: Int
		get() = (channelType == ChannelType.INVITATION).booleanToVisibleOrGone()

	@get:Bindable
	val nonCompanyVisibility: Int
		get() = (channelType != ChannelType.COMPANY).booleanToVisibleOrGone()
	/**
	 * Visible for every type other than COMPANY and PUBLIC, for example INVITATION or
	 * PASSWORD_PROTECTED.
	 */
	@get:Bindable
	val privateChannelVisibility: Int
		get() = (channelType != ChannelType.COMPANY && channelType != ChannelType.PUBLIC).booleanToVisibleOrGone()

	@get:Bindable
	val passwordProtectedVisibility: Int
		get() = (channelType == ChannelType.PASSWORD_PROTECTED).booleanToVisibleOrGone()
	/**
	 * Yields an empty string for any other type, so a password typed before switching away from
	 * PASSWORD_PROTECTED is not returned.
	 */
	@get:Bindable
	val effectivePassword: String
		get() = if (channelType == ChannelType.PASSWORD_PROTECTED) password else ""

	@get:StringRes
	val submitTextRes: Int
		get() = if (isCreating) R.string.create_channel else R.string.save_changes

	@get:Bindable
	val inProgressVisibility: Int
		get() = isInProgress.booleanToVisibleOrGone()

	val creatingVisibilityValue: Int
		get() = isCreating.booleanToVisibleOrGone()

	/**
	 * Each validator returns -1 for valid input, so the <= 0 test passes only when neither reports
	 * an error resource. The form also counts as invalid while a submission is in progress.
	 */
	val isValid: Boolean
		@Bindable
		get() = validateChannelName() <= 0 && validatePassword() <= 0 && !isInProgress

	// Returns the error string resource, or -1 if the name is valid
	private fun validateChannelName(): Int {
		// InputValidationUtils reports success as 0, which is mapped to -1 here.
		val error = InputValidationUtils.validateChannelName(channelName)
		return if (error == 0) -1 else error
	}

	// Returns the error string resource, or -1 if no check applies or the password is valid
	private fun validatePassword(): Int {
		// The password is checked only when creating a PASSWORD_PROTECTED channel; when editing,
		// any password passes.
		if (channelType != ChannelType.PASSWORD_PROTECTED || !isCreating)
			return -1
		val error = InputValidationUtils.validatePassword(password)
		return if (error == 0) -1 else error
	}

	/**
	 * Builds edit-mode state from a stored channel. An unrecognised channelType key falls back to
	 * PUBLIC, and hidden is the inverse of visible via isFalse. A null description becomes empty
	 * and a null showMembershipActivities becomes true. Password, image, error and progress fields
	 * keep their defaults.
	 */
	constructor(channel: Channel_Room, isSupportingManagedChannels: Boolean = CompanyPermissionUtils.hasManagedChannels(), isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.hasReadOnlyChannels()) : this(
		isCreating = false,
		isSupportingManagedChannels = isSupportingManagedChannels,
		isSupportingReadOnlyChannels = isSupportingReadOnlyChannels,
		_channelType = ChannelType.findByKey(channel.channelType) ?: ChannelType.PUBLIC,
		_invitePermission = channel.invitePermission,
		_writePermission = channel.writable,
		_isHidden = channel.visible.isFalse(),
		_channelName = channel.name,
		_description = channel.description ?: "",
		_showMembershipActivities = channel.showMembershipActivities ?: true
	)

	/**
	 * True for any permission other than ALL, so a loaded SELECTED or MANAGER value counts as
	 * protected.
	 */
	@Bindable
	fun isInviteProtected(): Boolean = invitePermission != ChatPermission.ALL

	@Bindable
	fun isWriteProtected(): Boolean = writePermission != ChatPermission.ALL

	fun setInviteProtected(isProtected: Boolean) {
		// Enabling protection always picks MANAGER, so turning it off and on again replaces any
		// other stored permission with MANAGER.
		invitePermission = if (isProtected) ChatPermission.MANAGER else ChatPermission.ALL
	}

	fun setWriteProtected(isProtected: Boolean) {
		// Write protection maps to SELECTED rather than MANAGER.
		writePermission = if (isProtected) ChatPermission.SELECTED else ChatPermission.ALL
	}

	fun changePassword(password: String) {
		this.password = password
	}

	fun updateChannelNameError() {
		// Stores -1 when the name is valid, so a cleared error is -1 rather than the default 0.
		channelNameErrorRes = validateChannelName()
	}

	fun updatePasswordError() {
		// Also stores -1 when the password check does not apply to the current type or mode.
		passwordErrorRes = validatePassword()
	}
}

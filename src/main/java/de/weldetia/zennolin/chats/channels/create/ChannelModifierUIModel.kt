/*
 * Holds the form state for creating or editing a chat channel and exposes it to Android data
 * binding. Input values live in the primary constructor's underscore fields. The two secondary
 * constructors fill those fields from a stored or API channel and set isCreating to false. Derived
 * getters turn the channel type, the creation mode and feature flags into visibilities and string
 * resources, and declare which bindable properties they depend on. Private check functions
 * recompute error codes from the current input. validate and the update functions store those
 * codes in the bindable error fields, while isFormValid evaluates the checks directly.
 */
package de.weldetia.zennolin.chats.channels.create

import android.graphics.Bitmap
import android.os.Parcelable
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.extensions.toVisibleOrInvisible
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.globals.delegatedBindableWithId
import de.weldetia.zennolin.model.enums.ChannelType
import de.weldetia.zennolin.other.extensions.isFalse
import de.weldetia.zennolin.other.extensions.isResId
import de.weldetia.zennolin.other.extensions.noResId
import de.weldetia.zennolin.other.extensions.orDefault
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.room.encrypted.entities.Channel_Room
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.channel.CryptoProperties
import de.weldetia.zennolin_api.model.enums.ChatPermission
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.parcelize.Parcelize

/**
 * The underscore constructor fields are the state that Parcelize writes and that data class
 * equality compares; the public bindable properties below are delegates built on references to
 * them.
 */
@Parcelize
data class ChannelModifierUIModel(
    val isCreating: Boolean = true,
    @get:Bindable
    val isSupportingManagedChannels: Boolean = CompanyPermissionUtils.supportsManagedChannels(),
    @get:Bindable
    val isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.supportsReadOnlyChannels(),
    internal var _channelType: ChannelType = ChannelType.INVITATION,
    internal var _invitePermission: ChatPermission = ChatPermission.ALL,
    internal var _writePermission: ChatPermission = ChatPermission.ALL,
    internal var _isHidden: Boolean = true,
    internal var _channelName: String = "",
    internal var _description: String = "",
    internal var _showActivities: Boolean = true,
    internal var _showMembershipActivities: Boolean = true,
    internal var _password: String = "",
    internal var _repeatedPassword: String = "",
    internal var _showEnterExitInfo: Boolean = true,
    @StringRes internal var _channelNameErrorRes: Int = 0,
    @StringRes internal var _passwordErrorRes: Int = 0,
    internal var _repeatPasswordErrorRes: Int = 0,
    internal var _channelImage: Bitmap? = null,
    internal var _isInProgress: Boolean = false,
    internal var _mxRoomIdentifier: String? = null,
) : BaseObservable(), Parcelable {

    /**
     * Many derived getters declare "channelType" as their bindable dependency, so this property
     * drives most of the form's visibilities.
     */
    @get:Bindable
    var channelType: ChannelType by delegatedBindable(::_channelType)

    @get:Bindable
    var invitePermission: ChatPermission by delegatedBindable(::_invitePermission)

    @get:Bindable
    var hidden: Boolean by delegatedBindable(::_isHidden)

    @get:Bindable
    var writePermission: ChatPermission by delegatedBindable(::_writePermission)

    @get:Bindable
    var channelImage: Bitmap? by delegatedBindable(::_channelImage)

    @get:Bindable
    var channelName: String by delegatedBindable(::_channelName)

    @get:Bindable
    var description: String by delegatedBindable(::_description)

    /** Password UI update logic. */
    @get:Bindable
    var password: String by delegatedBindable(::_password)

    @get:Bindable
    var showActivities: Boolean by delegatedBindable(::_showActivities)

    /** Password-repeat UI update logic. */
    @get:Bindable
    var repeatedPassword: String by delegatedBindable(::_repeatedPassword)

    @get:Bindable
    var showMembershipActivities: Boolean by delegatedBindable(::_showMembershipActivities)

    /**
     * Holds the last result of checkChannelNameError, which is -1 when the validator returned 0.
     */
    @get:Bindable
    var channelNameErrorRes: Int by delegatedBindable(::_channelNameErrorRes)

    @get:Bindable
    var passwordErrorRes: Int by delegatedBindable(::_passwordErrorRes)

    @get:Bindable
    var repeatPasswordErrorRes: Int by delegatedBindable(::_repeatPasswordErrorRes)

    @get:Bindable
    var isInProgress: Boolean by delegatedBindableWithId(377, ::_isInProgress)

    /**
     * This is declared in the class body, not the primary constructor, so it is not among the
     * values Parcelize writes or equals compares; it starts from the default crypto properties.
     */
    @get:Bindable
    var cryptoProperties: CryptoProperties = CryptoProperties.getDefault()

    @get:Bindable
    var mxRoomIdentifier: String? by delegatedBindable(::_mxRoomIdentifier)

    /**
     * Builds an edit model from a stored channel. An unknown type key falls back to PUBLIC, and
     * hidden is the inverse of visible. A null description becomes "", and null activity flags
     * become true. The password, error, image, progress and Matrix fields keep their defaults.
     */
    constructor(
        channel: Channel_Room,
        isSupportingManagedChannels: Boolean = CompanyPermissionUtils.supportsManagedChannels(),
        isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.supportsReadOnlyChannels()
    ) : this(
        false,
        isSupportingManagedChannels, isSupportingReadOnlyChannels,
        ChannelType.findByKey(channel.channelType) ?: ChannelType.PUBLIC,
        channel.invitePermission,
        channel.writable,
        channel.visible.isFalse(),
        channel.name,
        channel.description ?: "",
        channel.showActivities ?: true,
        channel.showMembershipActivities ?: true,
    )

    /** Creates the UI model from an existing channel. */
    constructor(
        channel: Channel,
        isSupportingManagedChannels: Boolean = CompanyPermissionUtils.supportsManagedChannels(),
        isSupportingReadOnlyChannels: Boolean = CompanyPermissionUtils.supportsReadOnlyChannels()
    ) : this(
        false, isSupportingManagedChannels, isSupportingReadOnlyChannels,
        ChannelType.findByKey(channel),
        channel.inviteable,
        channel.writable,
        !channel.isVisible,
        channel.name,
        channel.descriptionOrEmpty,
        channel.showActivities.orDefault(true),
        channel.showMembershipActivities.orDefault(true)
    )

    /** Determines if federation is allowed based on company permissions and type. */
    fun isFederationAllowed(): Boolean {
        // Both the company permission and the channel type's own capability must allow federation;
        // isMatrixEnabled and federationVisibility reuse this result.
        return CompanyPermissionUtils.supportsFederation() && channelType.channelType.canBeFederated()
    }

    /**
     * Declared dependent on channelType, so the description text is re-read whenever the type
     * changes.
     */
    @get:StringRes
    @get:Bindable("channelType")
    val descriptionRes: Int
        get() = channelType.descriptionRes

    /**
     * The label, action and repeat hint all switch wording between creating and editing.
     */
    @get:StringRes
    val passwordLabelRes: Int
        get() = if (isCreating) R.string.password else R.string.new_password

    @get:StringRes
    val passwordActionRes: Int
        get() = if (isCreating) R.string.password else R.string.change_password

    /**
     * Shown only when editing a password-protected channel; while creating, this stays hidden even
     * for that type.
     */
    @get:Bindable("channelType")
    val passwordVisibility: Int
        get() = (channelType == ChannelType.PASSWORD_PROTECTED && !isCreating).toVisibility()

    /**
     * Unlike passwordVisibility, this depends on the type alone and is shown in both modes.
     */
    @get:Bindable("channelType")
    val passwordProtectedVisibility: Int
        get() = (channelType == ChannelType.PASSWORD_PROTECTED).toVisibility()

    @get:Bindable("channelType")
    val isPasswordProtected: Boolean
        get() = channelType == ChannelType.PASSWORD_PROTECTED

    @get:StringRes
    val repeatPasswordHintRes: Int
        get() = if (isCreating) R.string.hint_repeat_password else R.string.hint_repeat_new_password

    /** Key rotation time of the crypto properties in hours; the properties keep it in milliseconds. */
    var lifetimeMillis: Long
        /**
         * Converts the stored milliseconds to whole hours, truncating, so 86_400_000 becomes 24
         * and 5_400_000 (1.5 h) becomes 1.
         */
        @Bindable get() = cryptoProperties.rotateAfterTime.toDuration(DurationUnit.MILLISECONDS).inWholeHours
        @Bindable set(newTime) {
            // Converts hours back to milliseconds, so 48 is stored as 172_800_000.
            cryptoProperties.rotateAfterTime = newTime.toDuration(DurationUnit.HOURS).inWholeMilliseconds
        }

    var isInviteProtected: Boolean
        /**
         * Any permission other than ALL reads as protected, not just the MANAGER value the setter
         * writes.
         */
        @Bindable get() = invitePermission != ChatPermission.ALL
        set(isInviteProtected) {
            // A loaded permission other than ALL or MANAGER is only replaced once this setter
            // runs.
            invitePermission = if (isInviteProtected) ChatPermission.MANAGER else ChatPermission.ALL
        }

    var isWriteProtected: Boolean
        /**
         * Like isInviteProtected, any permission except ALL counts as protected, while the setter
         * writes SELECTED.
         */
        @Bindable get() = writePermission != ChatPermission.ALL
        set(isWriteProtected) {
            writePermission = if (isWriteProtected) ChatPermission.SELECTED else ChatPermission.ALL
        }

    /**
     * Same value as isCreating, which is fixed at construction.
     */
    fun isNewChannel(): Boolean = isCreating

    /** Matrix addresses are offered where the channel can be federated. */
    fun isMatrixEnabled(): Boolean = isFederationAllowed()

    /**
     * Passing null clears the stored Matrix room identifier.
     */
    fun setMatrixAddress(address: String?) {
        mxRoomIdentifier = address
    }

    /** Updates all error resources of the form from its current input. */
    fun validate() {
        // Each update recomputes from the current fields, so the three calls are independent of
        // one another's order.
        updateChannelNameError()
        updatePasswordError()
        updateRepeatPasswordError()
    }

    /**
     * Same result as isFormValid.
     */
    fun isValid(): Boolean = isFormValid()

    /** Submit update-logic */
    fun updateRepeatPasswordError() {
        repeatPasswordErrorRes = checkRepeatPasswordError()
    }

    fun updateChannelNameError() {
        // checkChannelNameError maps a validator result of 0 to -1 before storing it.
        channelNameErrorRes = checkChannelNameError()
    }

    fun updatePasswordError() {
        passwordErrorRes = checkPasswordError()
    }

    private fun isEncryptionAvailable(): Boolean {
        // Encryption is offered only for new ENCRYPTED channels while the MEGOLM feature is
        // active; edit models never get it.
        return FeatureUtils.isActive("MEGOLM") && channelType == ChannelType.ENCRYPTED && isCreating
    }

    private fun checkChannelNameError(): Int {
        // The validator's 0 becomes -1, and any other result passes through unchanged.
        return InputValidationUtils.validateChannelName(channelName).takeUnless { it == 0 } ?: -1
    }

    private fun checkPasswordError(): Int {
        // Returns -1 whenever the type is not password-protected or the model is editing, so only
        // new password-protected channels get a strength check.
        return if (channelType == ChannelType.PASSWORD_PROTECTED && isCreating) {
            InputValidationUtils.validatePassword(password).takeUnless { it == 0 } ?: -1
        } else -1
    }

    private fun checkRepeatPasswordError(): Int {
        // Applies in both modes once either password field is non-empty; with both empty the
        // result is noResId.
        return if (channelType == ChannelType.PASSWORD_PROTECTED && (password.isNotEmpty() || repeatedPassword.isNotEmpty())) {
            // Validates the repeated text itself, not the first password.
            val isUnsafePassword = InputValidationUtils.validatePassword(repeatedPassword)
            // A strength error on the repeat wins over a mismatch. If the repeat passes, "abc"
            // against "abd" yields password_mismatch, and equal texts return the validator's
            // result.
            if (!isUnsafePassword.isResId() && password != repeatedPassword) {
                R.string.password_mismatch
            } else {
                isUnsafePassword
            }
        } else {
            noResId()
        }
    }

    /** Required Submit Property */
    @Bindable(
        "channelName", "password", "channelType", "inProgress", "channelNameErrorRes", "passwordErrorRes",
        "repeatedPassword"
    )
    /**
     * The Bindable list names the inputs that make data binding re-evaluate this method. The
     * checks are recomputed here rather than read from the stored error fields, so validity does
     * not depend on validate having run. The name check accepts any value up to 0.
     */
    fun isFormValid(): Boolean {
        // A repeat-password error blocks submission both when creating and when editing. A form
        // that is in progress is never valid.
        return checkChannelNameError() <= 0 && !checkPasswordError().isResId()
                && !checkRepeatPasswordError().isResId()
                && !isInProgress
    }

    /** Required Submit Property */
    @get:Bindable("inProgress")
    val inProgressVisibility: Int
        get() = isInProgress.toVisibility()

    /** Required Submit Property */
    @get:StringRes
    val submitButtonRes: Int
        get() = if (isCreating) R.string.create_channel else R.string.save_changes

    /**
     * Visible only when isFederationAllowed holds.
     */
    @get:Bindable("channelType")
    val federationVisibility: Int
        get() = isFederationAllowed().toVisibility()

    /**
     * Visible for every type except COMPANY.
     */
    @get:Bindable("channelType")
    val companyVisibility: Int
        get() = (channelType != ChannelType.COMPANY).toVisibility()

    /**
     * Hidden for both COMPANY and PUBLIC.
     */
    @get:Bindable("channelType")
    val privateVisibility: Int
        get() = (channelType != ChannelType.COMPANY && channelType != ChannelType.PUBLIC).toVisibility()

    /**
     * Visible only for INVITATION channels.
     */
    @get:Bindable("channelType")
    val invitationVisibility: Int
        get() = (channelType == ChannelType.INVITATION).toVisibility()

    /**
     * Requires creation mode and the CHANNEL_IMAGES feature, and excludes ENCRYPTED channels.
     */
    @get:Bindable("channelType")
    val channelImageVisibility: Int
        get() = (isCreating && FeatureUtils.isActive("CHANNEL_IMAGES") && channelType != ChannelType.ENCRYPTED).toVisibility()

    /**
     * Needs encryption to be available and the encryption settings flag from settings() to be
     * enabled.
     */
    @get:Bindable("channelType")
    val encryptionSettingVisibility: Int
        get() = (isEncryptionAvailable() && settings().isEncryptionSettingsEnabled()).toVisibility()

    /**
     * Uses toVisibleOrInvisible rather than toVisibility, unlike the other visibilities here.
     */
    @get:Bindable("channelType")
    val encryptedVisibility: Int
        get() = (channelType == ChannelType.ENCRYPTED).toVisibleOrInvisible()

    /**
     * Derived from isCreating, which is a constructor value.
     */
    @get:Bindable
    val creatingVisibility: Int
        get() = isCreating.toVisibility()

    /**
     * Gives the same result as creatingVisibility, but without a Bindable annotation.
     */
    val creatingFlagVisibility: Int
        get() = isCreating.toVisibility()

    /**
     * Mirrors isEncryptionAvailable, without the settings check that encryptionSettingVisibility
     * adds.
     */
    @get:Bindable("channelType")
    val encryptionVisibility: Int
        get() = isEncryptionAvailable().toVisibility()

    /**
     * Recomputed whenever showActivities changes.
     */
    @get:Bindable("showActivities")
    val showActivitiesVisibility: Int
        get() = showActivities.toVisibility()
}

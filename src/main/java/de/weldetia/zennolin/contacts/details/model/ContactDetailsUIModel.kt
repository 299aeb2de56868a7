/*
 * Defines the row models for a contact-details list: a header for another user's contact page or
 * for the own profile, company section titles, and one row per user attribute. Each row is a
 * data-binding observable that is also a sorted-list element, so its ordering decides where it
 * appears. Headers sort first, then each company, each followed by its own attributes. Header
 * subclasses keep the shown user and online flag in constructor fields and expose them through
 * bindable delegates. Loading and permission setters raise change notifications only when a value
 * actually changes.
 */
package de.weldetia.zennolin.contacts.details.model

import android.content.Context
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.observedBindable
import de.weldetia.zennolin.globals.propertyBindable
import de.weldetia.zennolin.other.extensions.defaultDrawableRes
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.other.MaterialItemDecorationListItem
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import kotlinx.parcelize.RawValue

/**
 * The base row of the sorted list; modelID is the list identity and rowType the layout resource
 * used to inflate the row.
 */
@Parcelize
sealed class ContactDetailsUIModel(
    @Transient
    open val modelID: Long,
    @Transient
    @LayoutRes
    open val rowType: Int
) : BaseObservable(), SortedListBaseElement<ContactDetailsUIModel, Long>,
    MaterialItemDecorationListItem {

    override fun getId(): Long = modelID

    /** A copy of this row model. */
    abstract fun copy(): ContactDetailsUIModel

    /**
     * Reports no change only when model is this row's class or a subclass of it and carries the
     * same id; anything else counts as changed.
     */
    override fun hasChangedFrom(model: ContactDetailsUIModel): Boolean {
        return !(javaClass.isAssignableFrom(model.javaClass) && id == model.id)
    }

    @Parcelize
    data class Company(
        val companyName: String,
        override val modelID: Long,
        @LayoutRes
        override val rowType: Int = R.layout.row_section_title
    ) : ContactDetailsUIModel(modelID, rowType) {

        /**
         * Not a constructor parameter, so it is neither parceled nor carried over by the
         * data-class copy(), and comes back false on each copy.
         */
        @IgnoredOnParcel
        private var selected: Boolean = false

        override fun hasSectionHeader(): Boolean = true

        override fun isSectionVisible(): Boolean = selected

        /**
         * Calls the generated data-class copy, so the result is a new instance equal by
         * constructor fields.
         */
        override fun copy(): Company {
            return copy(modelID = modelID)
        }

        /**
         * Company 7 sorts after any header, before company 9, and before its own attribute rows,
         * whose company id is 7, so each company title heads its attributes.
         */
        override fun compareTo(other: ContactDetailsUIModel): Int {
            return when (other) {
                is Header -> 1
                is Company -> {
                    modelID.compareTo(other.modelID)
                }

                is UserAttribute -> {
                    if (modelID == other.userAttribute.companyID) {
                        -1
                    } else {
                        modelID.compareTo(other.userAttribute.companyID)
                    }
                }
            }
        }
    }

    @Parcelize
    data class ContactHeader(
        override val context: @RawValue Context,
        override var _user: IUser?,
        override var _isOnline: Boolean = _user?.online?.toInt() == 1,
        override val modelID: Long = -1,
        @LayoutRes
        override val rowType: Int = R.layout.row_header_contact,
        internal var _verificationStatus: UserVerificationStatus = UserVerificationStatus.NOT_VERIFIED
    ) : Header(context, _user, _isOnline, modelID, rowType) {

        /**
         * Read on every access, so a feature-flag change shows on the next rebind without
         * rebuilding the model.
         */
        val verificationFeatureVisibility: Int
            get() = FeatureUtils.isFeatureEnabled("USER_VERIFICATION").toVisibility()

        @Bindable("verificationStatus")
        fun getVerificationIcon() = verificationStatus.icon

        @Bindable("verificationStatus")
        fun getVerificationTint() = verificationStatus.tint

        /**
         * Stored in _verificationStatus through propertyBindable; the icon, tint and
         * icon-visibility getters name it as their dependency, so setting it refreshes all three.
         */
        @IgnoredOnParcel
        @get:Bindable
        var verificationStatus: UserVerificationStatus by propertyBindable(
            this,
            this::_verificationStatus
        )

        @Bindable("verificationStatus")
        fun getVerificationIconVisibility() =
            (verificationStatus.hasIcon() && FeatureUtils.isFeatureEnabled("USER_VERIFICATION")).toVisibility()

        /**
         * Backed by _user; the comparator and the process function are handed to observedBindable
         * together with this model.
         */
        @IgnoredOnParcel
        @get:Bindable
        override var user: IUser? by observedBindable(
            this,
            this::_user,
            ContactHeaderUserComparator,
            ContactHeaderProcessUserFunction(this)
        )

        /**
         * Backed by _isOnline, which defaults to true only when the user's online value converts
         * to 1; a null user gives false.
         */
        @IgnoredOnParcel
        @get:Bindable
        override var isOnline: Boolean by bindable(this, 559, this::_isOnline)

        override fun copy(): ContactHeader {
            return copy(modelID = modelID)
        }

    }


    @Parcelize
    data class ProfileHeader(
        override val context: @RawValue Context,
        override var _user: IUser?,
        override var _isOnline: Boolean = _user?.online?.toInt() == 1,
        override val modelID: Long = -1,
        @LayoutRes
        override val rowType: Int = R.layout.row_header_profile
    ) : Header(context, _user, _isOnline, modelID, rowType) {

        @IgnoredOnParcel
        @get:Bindable
        override var user: IUser? by observedBindable(
            this,
            this::_user,
            ProfileHeaderUserComparator,
            ProfileHeaderProcessUserFunction(this)
        )

        @IgnoredOnParcel
        @get:Bindable
        override var isOnline: Boolean by bindable(this, 559, this::_isOnline)

        override fun copy(): ProfileHeader {
            return copy(modelID = modelID)
        }
    }

    /**
     * Shared logic of both headers; the permission and feature values are read once in init, so a
     * new instance, for example via copy(), is needed to pick up changed company settings.
     */
    sealed class Header(
        open val context: @RawValue Context,
        open var _user: IUser?,
        open var _isOnline: Boolean = _user?.online?.toInt() == 1,
        override val modelID: Long = -1,
        @LayoutRes
        override val rowType: Int
    ) : ContactDetailsUIModel(modelID, rowType) {

        private var hasPermissionToContact: Boolean = false

        private var clickable: Boolean = false

        private var profileImageLoading: Boolean = false

        private var loadingContactButtons: Boolean = false

        private val contactable: Boolean

        private val voipAvailable: Boolean

        private val videoCallAvailable: Boolean

        init {
            // calls of either kind need both company permissions
            val callsAllowed = CompanyPermissionUtils.hasCallPermission() && CompanyPermissionUtils.isCallingEnabled()
            // Contact stays allowed for any permission result other than FORBIDDEN.
            contactable = CompanyPermissionUtils.getContactPermission() != CompanyPermissionUtils.Result.FORBIDDEN
            voipAvailable = callsAllowed && FeatureUtils.isFeatureEnabled("VOIP")
            videoCallAvailable = callsAllowed && FeatureUtils.isFeatureEnabled("VOIP_VIDEO")
        }

        /**
         * The divider follows clickable, which only setLoaded changes and which raises no
         * notification.
         */
        override fun hasDivider(): Boolean = clickable

        /**
         * All headers tie with each other and sort before every other row type.
         */
        override fun compareTo(other: ContactDetailsUIModel?): Int {
            return when (other) {
                is Header -> 0
                else -> -1
            }
        }

        @get:Bindable
        val contactableVisibility: Int
            get() = contactable.toVisibility()

        @get:Bindable
        val isProfileImageLoading: Boolean
            get() = profileImageLoading

        @Bindable
        fun getLoadingContactButtons(): Boolean = loadingContactButtons

        @Bindable("loadingContactButtons", "hasPermissionToContact", "user")
        fun getContactButtonsVisibility(): Int {
            // While loading the buttons are INVISIBLE, keeping their space, and on the own profile
            // they are GONE, so the loading check wins over the own-user check.
            return if (loadingContactButtons) View.INVISIBLE
            else if (user?.id == ownUserId()) View.GONE
            else View.VISIBLE
        }

        @get:Bindable
        val username: String
            get() = StringUtils.getUsername(user)

        @get:Bindable
        val voipAvailableVisibility: Int
            get() = voipAvailable.toVisibility()

        @get:Bindable
        val videoCallAvailableVisibility: Int
            get() = videoCallAvailable.toVisibility()

        @get:Bindable
        abstract var isOnline: Boolean

        @get:Bindable
        abstract var user: IUser?

        @Bindable("loadingContactButtons", "user")
        fun getLoadingButtonsVisibility(): Int {
            // Shows the loading indicator only while loading and only when the shown user's id
            // differs from ownUserId().
            return (if (loadingContactButtons) user?.id != ownUserId() else false).toVisibility()
        }

        @Bindable("profileImageLoading")
        fun getProfileImageLoadingVisibility(): Int {
            return profileImageLoading.toVisibility()
        }

        @Bindable
        fun getStatusText(): String {
            return if (user?.id == ownUserId()) {
                StringUtils.getOwnUserStatus(context)
            } else {
                StringUtils.getUserStatusString(user, context, true)
            }
        }

        @DrawableRes
        @Bindable("user")
        fun getNotificationIcon(): Int {
            // Only an explicit false switches the icon; a null user or null status falls back to
            // defaultDrawableRes().
            return if (user?.userStatus?.isNotificationsEnabled == false) {
                R.drawable.ic_outline_notifications_off
            } else defaultDrawableRes()
        }

        /**
         * Notifying only on an actual change avoids rebinding the row when the same permission is
         * set again.
         */
        fun setHasPermissionToContact(hasPermissionToContact: Boolean) {
            if (this.hasPermissionToContact != hasPermissionToContact) {
                this.hasPermissionToContact = hasPermissionToContact
                notifyPropertyChanged(353)
            }
        }

        @Bindable
        fun getHasPermissionToContact(): Boolean = hasPermissionToContact

        /**
         * Same change-only rule as the permission setter.
         */
        fun setLoadingContactButtons(isLoading: Boolean) {
            if (loadingContactButtons != isLoading) {
                loadingContactButtons = isLoading
                notifyPropertyChanged(450)
            }
        }

        /** Whether the company lets this user contact others. */
        val isChatAllowed: Boolean
            get() = contactable

        fun setLoading(isLoading: Boolean) = setLoadingContactButtons(isLoading)

        fun setUploading(isUploading: Boolean) = setProfileImageLoading(isUploading)

        /** A loaded header is set off from the rows below it. */
        fun setLoaded(loaded: Boolean) {
            // Marks the header as clickable, which hasDivider returns.
            clickable = loaded
        }

        fun setProfileImageLoading(isLoading: Boolean) {
            if (profileImageLoading != isLoading) {
                profileImageLoading = isLoading
                notifyPropertyChanged(612)
            }
        }

        @Bindable("online")
        fun getOnlineStatusBadgeVisibility(): Int {
            // Needs both the feature flag and the online state; with the flag off the badge stays
            // hidden even for online users.
            return (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && this.isOnline).toVisibility()
        }

        fun onUserChanged(oldValue: IUser?, newValue: IUser?) {
            // A new user without an online value keeps the current online state instead of
            // resetting it.
            isOnline = newValue?.online?.let { it.toInt() == 1 } ?: isOnline

            // A user arriving for the first time raises both notifications at once; clearing the
            // user raises none.
            if (oldValue == null && newValue != null) {
                notifyPropertyChanged(343)
                notifyPropertyChanged(761)
                return
            }
            if (newValue == null) return
            if (oldValue == null) return
            // Between two users, a changed first or last name raises only the first id, and a
            // changed status only the second, so a status-only update skips the name rebind.
            if (newValue.firstName != oldValue.firstName || newValue.lastName != oldValue.lastName) {
                notifyPropertyChanged(343)
            }
            if (newValue.status != oldValue.status) {
                notifyPropertyChanged(761)
            }
        }

        @Bindable("user")
        fun getOwnUserVisibility() = (user?.id == ownUserId()).toVisibility()

        // The names the profile header's binding reads: the online badge, the profile image's
        // progress and edit button, and the status row with its notification icon.
        val badgeVisibility: Int get() = getOnlineStatusBadgeVisibility()
        val progressVisibility: Int get() = getProfileImageLoadingVisibility()
        val floatingButtonVisibility: Int get() = getOwnUserVisibility()
        val subtitle: String get() = getStatusText()
        val iconTitle: Int get() = getNotificationIcon()
        /**
         * Null when the user or the user status is missing.
         */
        val description: String? get() = user?.userStatus?.name
    }

    /**
     * With Long ids, the default modelID shifts the attribute id left by 32 and adds the company
     * id: attribute 3 in company 7 gives 3·2^32+7 = 12884901895.
     */
    @Parcelize
    data class UserAttribute(
        val userAttribute: UserAttribute_Room,
        val noValueString: String,
        override val modelID: Long = (userAttribute.companyUserAttributeID shl 32) + userAttribute.companyID,
        @LayoutRes
        override val rowType: Int = R.layout.row_user_attribute
    ) : ContactDetailsUIModel(modelID, rowType) {
        // The names the attribute row's binding reads.
        val value: String get() = displayValue
        val attribute: UserAttribute_Room get() = userAttribute

        val displayValue: String
            get() {
                val value = userAttribute.value
                // A blank value, including whitespace only such as "  ", is shown as
                // noValueString.
                return if (value.isBlank()) noValueString else value
            }

        /**
         * Mirrors Company.compareTo: an attribute sorts after its own company, and among
         * attributes of one company by attribute id, so (7,3) comes before (7,5).
         */
        override fun compareTo(other: ContactDetailsUIModel): Int {
            return when (other) {
                is Header -> 1
                is Company -> {
                    if (other.modelID == userAttribute.companyID) {
                        1
                    } else {
                        userAttribute.companyID.compareTo(other.modelID)
                    }
                }

                is UserAttribute -> {
                    if (other.userAttribute.companyID == userAttribute.companyID) {
                        userAttribute.companyUserAttributeID.compareTo(other.userAttribute.companyUserAttributeID)
                    } else {
                        userAttribute.companyID.compareTo(other.userAttribute.companyID)
                    }
                }
            }
        }

        override fun copy(): UserAttribute {
            return copy(modelID = modelID)
        }

        companion object {
            /**
             * Builds the row with the placeholder text from the given context's resources, so
             * callers need not pass it.
             */
            fun UserAttribute_Room.toUserAttribute(context: Context) =
                UserAttribute(this, context.getString(R.string.no_user_attribute_value))
        }
    }

}

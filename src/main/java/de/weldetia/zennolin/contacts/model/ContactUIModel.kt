package de.weldetia.zennolin.contacts.model

import android.content.Context
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.BR
import de.weldetia.zennolin.extensions.booleanToVisibleOrGone
import de.weldetia.zennolin.globals.bindField
import de.weldetia.zennolin.globals.bindProperty
import de.weldetia.zennolin.other.extensions.getCurrentUserId
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.User

/**
 * The initial online flag is taken from the given user and falls back to false when there is none.
 * It is kept separately, so later updates can change it without a user being replaced.
 */
class ContactUIModel(private var _user: User?, private val context: Context, private var _isOnline: Boolean = _user?.isOnline ?: false) :
    BaseObservable() {

    @get:Bindable
    var hasPermission: Boolean = false
        set(hasPermissionToContact) {
            // Only real changes notify, which keeps bindings from re-rendering on repeated
            // identical writes.
            if (field != hasPermissionToContact) {
                field = hasPermissionToContact
                notifyPropertyChanged(BR.hasPermissionToContact)
            }
        }

    @get:Bindable
    var isLoadingContactButtons: Boolean = false
        set(loadingContactButtons) {
            if (field != loadingContactButtons) {
                field = loadingContactButtons
                // This property's Bindable id is loadingContactButtons, because the getter is
                // named isLoadingContactButtons. The derived visibilities otherUserVisibility and
                // loadingOtherUserVisibility read this flag but are not notified here.
                notifyPropertyChanged(BR.loadingContactButtons)
            }
        }

    @get:Bindable
    var user: User? by bindProperty(
        ::_user,
        // the user counts as unchanged only if an old user exists and reports no changes
        { oldUser: User?, cachedUser: User? -> oldUser != null && !oldUser.isChanged(cachedUser) }
    ) { oldUser, cachedUser ->
        when (oldUser) {
            // if old user was null, we need to refresh everything
            null -> {
                // With no previous user every derived text may differ, so both name and status
                // bindings are refreshed.
                notifyPropertyChanged(BR.username)
                notifyPropertyChanged(BR.status)
                isOnline = cachedUser?.isOnline ?: false
            }
            else -> {
                // Setting the user to null after a non-null user sends no notifications from this
                // branch.
                if (cachedUser != null) {
                    // if at least one of the fields (from name) has been changed or updated, we need to update all elements that display the username
                    if (cachedUser.firstName != oldUser.firstName || cachedUser.lastName != oldUser.lastName) {
                        notifyPropertyChanged(BR.username)
                    }

                    // if the status has changed or updated, we need to update the status text
                    if (cachedUser.status != oldUser.status) {
                        notifyPropertyChanged(BR.status)
                    }

                    // The online state follows the new user, and it notifies only through its own
                    // bound field.
                    isOnline = cachedUser.isOnline
                }
            }
        }
    }

    @get:Bindable
    var isOnline: Boolean by bindField(BR.online, ::_isOnline)

    private val hasCompanyAccess: Boolean
    private val voipEnabled: Boolean
    private val videoEnabled: Boolean

    /**
     * Permissions and feature flags are read once at construction, so later changes do not reach
     * this model until it is recreated.
     */
    init {
        // Voice and video both require company VoIP plus permission to start calls. Each then
        // needs its own feature flag.
        val voipAvailable = CompanyPermissionUtils.hasVoip() && CompanyPermissionUtils.canCreateVoipCalls()
        // Any conversation permission other than FORBIDDEN counts as access.
        hasCompanyAccess = CompanyPermissionUtils.getConversationPermission() != CompanyPermissionUtils.Result.FORBIDDEN
        voipEnabled = voipAvailable && FeatureUtils.isFeatureEnabled("VOIP")
        videoEnabled = voipAvailable && FeatureUtils.isFeatureEnabled("VOIP_VIDEO")
    }

    @get:Bindable
    val companyVisibility: Int
        get() = hasCompanyAccess.booleanToVisibleOrGone()

    @get:Bindable
    val voipVisibility: Int
        get() = voipEnabled.booleanToVisibleOrGone()

    @get:Bindable
    val videoVisibility: Int
        get() = videoEnabled.booleanToVisibleOrGone()

    @get:Bindable
    val otherUserVisibility: Int
        get() = (!isLoadingContactButtons && hasPermission && user?.id != getCurrentUserId()).booleanToVisibleOrGone()

    @get:Bindable
    val loadingOtherUserVisibility: Int
        get() = (isLoadingContactButtons && user?.id != getCurrentUserId()).booleanToVisibleOrGone()

    @get:Bindable
    val username: String
        get() = StringUtils.getUsername(user)

    @get:Bindable
    val userStatusText: String
        get() = StringUtils.getUserStatusString(user, context, true)

    @get:Bindable
    val onlineBadgeVisibility: Int
        get() = (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE") && isOnline).booleanToVisibleOrGone()

    // The names the contact screen's binding reads: the badge, the status line, the progress bar,
    // the action row, and its chat, video and voice buttons.
    val badgeVisibility: Int get() = onlineBadgeVisibility
    val subtitle: String get() = userStatusText
    val progressVisibility: Int get() = loadingOtherUserVisibility
    val overflowVisibility: Int get() = otherUserVisibility
    val firstActionVisibility: Int get() = companyVisibility
    val secondActionVisibility: Int get() = videoVisibility
    val thirdActionVisibility: Int get() = voipVisibility
}

/*
 * Turns one UINotification into the text, badge and icon values that a notification list row binds
 * to, keeping them as observable, parcelable state. The secondary constructor starts from the
 * primary constructor's defaults, stamps the relative time, then fills in only the fields that
 * matter for the notification's NotiType. Each bindable property is backed by an underscored
 * constructor field through delegatedBindable. Only the constructor fields are parcelled, while
 * equality and hashing compare the eight bindable values.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.os.Parcelable
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.extensions.noResourceId
import de.weldetia.zennolin.other.extensions.ownUserId
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.DeviceTypeUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.EventType
import de.weldetia.zennolin_api.model.enums.NotiType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.ChannelInvitation
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.notfication.EventNotificationChild
import de.weldetia.zennolin_api.model.notfication.MembershipExpiresChild
import de.weldetia.zennolin_api.model.notfication.MembershipRequestChild
import de.weldetia.zennolin_api.model.notfication.PollNotificationChild
import de.weldetia.zennolin_api.model.user.User
import de.zennolin.thwapp.R
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

@Parcelize
data class NotificationUIModel(
    internal var _title: String = "",
    internal var _description: String = "",
    internal var _date: String = "",
    internal var _badge: String = "",
    internal var _badgeVisibility: Int = View.GONE,
    @DrawableRes internal var _logo: Int = noResourceId(),
    @DrawableRes internal var _badgeBackground: Int = R.color.badge_bg_color,
    @ColorRes internal var _logoBackgroundColor: Int = noResourceId()
) : BaseObservable(), Parcelable {

    companion object {
        /**
         * Shared by the INVITE, MEMBERSHIP_GRANTED and EVENT_INVITE branches, so that every
         * accepted or granted state shows the same symbol.
         */
        private const val checkMark: String = "\u2713"
    }

    @IgnoredOnParcel
    @get:Bindable
    var title: String by delegatedBindable(::_title)

    @IgnoredOnParcel
    @get:Bindable
    var description: String by delegatedBindable(::_description)

    @IgnoredOnParcel
    @get:Bindable
    var date: String by delegatedBindable(::_date)

    @IgnoredOnParcel
    @get:Bindable
    var badge: String by delegatedBindable(::_badge)

    @IgnoredOnParcel
    @get:DrawableRes
    @get:Bindable
    var logo: Int by delegatedBindable(::_logo)

    @IgnoredOnParcel
    @get:DrawableRes
    @get:Bindable
    var badgeBackground: Int by delegatedBindable(::_badgeBackground)

    @IgnoredOnParcel
    @get:Bindable
    var badgeVisibility: Int by delegatedBindable(::_badgeVisibility)

    @IgnoredOnParcel
    @get:ColorRes
    @get:Bindable
    var logoBackgroundColor: Int by delegatedBindable(::_logoBackgroundColor)

    /**
     * Every branch writes only some fields. Anything a branch leaves alone keeps the
     * primary-constructor default, so a new NotiType branch must set every field it needs.
     */
    constructor(notification: UINotification, context: Context) : this() {
        // Set before the when, so the date is filled in even when a branch returns early or the
        // type is unknown.
        val timeString = DateUtils.getTimeDifferenceChatOverview(context, notification.time)
        date = timeString

        when (notification.type) {
            NotiType.INVITE -> {
                val invite = notification.inviteContent
                val sender = invite?.sender
                title = String.format("%s %s", sender?.firstName, sender?.lastName)
                description = String.format(
                    context.getString(R.string.invite_text),
                    StringUtils.getChatNameWithPrefix(invite?.chat)
                ).fromHtml().toString()
                logo = R.drawable.ic_invitation_48dp_smaller
                // Only an accepted invite gets the highlighted badge colour; open and any other
                // status keep badge_bg_color.
                badgeBackground = if (invite?.status == RespondStatus.ACCEPTED) {
                    R.color.font_color_online
                } else {
                    R.color.badge_bg_color
                }
                // OPEN shows "?", ACCEPTED shows checkMark, and every other status, including a
                // null invite, shows the other escaped symbol.
                badge = when {
                    invite?.status == RespondStatus.OPEN -> "?"
                    invite?.status == RespondStatus.ACCEPTED -> checkMark
                    else -> "\u2718"
                }
                badgeVisibility = View.VISIBLE
            }
            NotiType.NEW_DEVICE -> {
                // Without an active device the constructor returns here, leaving a row with only
                // the date and default values.
                val device = notification.activeDevice ?: return
                title = context.getString(R.string.new_device_signed_in)
                description = DeviceTypeUtils.getDeviceName(context, device)
                logo = DeviceTypeUtils.getDeviceIcon(device)
                // The logo is highlighted only when the device has encryption enabled; otherwise no
                // background colour resource is set.
                logoBackgroundColor = if (device.isEncryption) {
                    R.color.font_color_online
                } else {
                    noResourceId()
                }
                badgeVisibility = View.GONE
            }
            NotiType.KEY_REQUEST -> {
                // A missing key-request user ends construction early, like the other
                // required-child checks below.
                val sender: User = notification.keyRequestUser ?: return
                title = context.getString(R.string.notification_title_key_resetted)
                val senderName = StringUtils.getUserName(sender)
                // The sender's name is both inserted into the warning string and passed again as
                // the section to make bold.
                description = StringUtils.makeSectionOfTextBold(
                    context.getString(
                        R.string.warning_send_keys_to_user,
                        senderName
                    ),
                    senderName
                ).toString()
                logo = R.drawable.ic_vpn_key_48dp_smaller
                badgeVisibility = View.GONE
            }

            NotiType.MEMBERSHIP_REQUEST -> {
                // A child of any other type, or a null child, leaves the row holding only the
                // date.
                val child = notification.child as? MembershipRequestChild ?: return
                title = StringUtils.getChatNameWithPrefix(child.channel)
                // A requestCount of -1 is replaced by quantity 1 when choosing the plural. For
                // example, 3 selects the form for 3 and -1 selects the singular form. The badge
                // stays GONE here.
                description = context.resources.getQuantityText(
                    R.plurals.member_request_plural,
                    if (child.channel.requestCount != -1L) child.channel.requestCount.toInt() else 1
                ).toString()
                logo = R.drawable.ic_hash
            }
            NotiType.MEMBERSHIP_GRANTED -> {
                val child = notification.child as? MembershipRequestChild ?: return
                // Unlike MEMBERSHIP_REQUEST, this branch shows a visible checkMark badge on the
                // online colour.
                title = StringUtils.getChatNameWithPrefix(child.channel).toString()
                description = context.getString(R.string.access_granted_text)
                badgeVisibility = View.VISIBLE
                badge = checkMark
                badgeBackground = R.color.font_color_online
                logo = R.drawable.ic_hash
            }
            NotiType.MEMBERSHIP_EXPIRES -> {
                val child = notification.child as? MembershipExpiresChild ?: return
                title = context.getString(R.string.membership_expires_title)
                // Fills the company name and the formatted expiry date into the description. The
                // "!" badge with the error colour marks the membership as expiring.
                description = context.getString(R.string.membership_expires_desc, child.companyName, DateUtils.formatDate(context, child.expiry))
                badgeVisibility = View.VISIBLE
                badgeBackground = R.color.error_light
                badge = "!"
                logo = R.drawable.ic_company_48dp
            }


            NotiType.EVENT_INVITE -> {
                val event: Event? = (notification.child as? EventNotificationChild)?.event
                // The cast and the null check both return early, so a non-event child and an
                // event-less child are handled the same way.
                if (event == null) return
                title = context.getString(R.string.notification_title_event_invite)
                description = context.getString(
                    R.string.notification_description_event_invite,
                    StringUtils.getUserName(event.creator),
                    event.name
                ).fromHtml()
                    .toString()

                // The badge state depends on the current user's own invitation, not on the event
                // as a whole.
                val userInvite = event.findUserInvitation(ownUserId())

                // Any non-null responded value counts as answered. Accepted shows checkMark on the
                // online colour; any other answer shows the other symbol on the default
                // background. No invitation or no response shows "?".
                if (userInvite?.responded != null) {
                    if (userInvite.status == RespondStatus.ACCEPTED) {
                        badge = checkMark
                        badgeBackground = R.color.font_color_online
                    } else {
                        badge = "\u2718"
                    }
                } else {
                    badge = "?"
                }
                // The badge text is always set above, but it only becomes visible for PERSONAL
                // events; other event types keep the GONE default.
                if (event.type == EventType.PERSONAL) {
                    badgeVisibility = View.VISIBLE
                }
                logo = R.drawable.ic_event_small
            }

            NotiType.EVENT_INVITE_RESPONSE -> {
                // This branch has no early return, so a missing event still produces a row with
                // the logo, the title and a description built from a null name.
                val event = (notification.child as? EventNotificationChild)?.event
                logo = R.drawable.ic_event_small
                title = context.getString(R.string.notification_title_event_invite_response)
                description = context.getString(
                    R.string.notification_description_event_invite_response,
                    event?.name
                ).fromHtml()
                    .toString()
            }

            NotiType.EVENT_CREATED -> {
                val child: EventNotificationChild = notification.child as? EventNotificationChild ?: return
                val event: Event = child.event ?: return


                val invitations: List<ChannelInvitation> = event.channelInvitations
                // Collected only so its size can choose the plural form below.
                val channelInvitations = ArrayList<ChannelInvitation>()

                val creator = StringUtils.getUserName(event.creator)
                val allowedChannelNames = StringBuilder()

                invitations.forEach { invitation ->
                    val invitedChannel: Channel? = invitation.channel
                    // Only channels marked accessible are named and counted; null channels and
                    // inaccessible ones are skipped.
                    if (invitedChannel?.isAccessible == true) {
                        channelInvitations.add(invitation)
                        allowedChannelNames.append(StringUtils.getChatNameWithPrefix(invitedChannel))
                        allowedChannelNames.append(", ")
                    }
                }

                // remove the trailing separator
                if (allowedChannelNames.length > 2) {
                    // Removes the final ", " that the loop appends. For example, accessible
                    // channels A and B build "A, B, ", which becomes "A, B". With no accessible
                    // channels the builder stays empty and nothing is removed.
                    allowedChannelNames.delete(allowedChannelNames.length - 2, allowedChannelNames.length)
                }

                // The plural form follows the number of accessible channels, which can be 0. The
                // creator and the joined names fill the format arguments.
                description = context.resources.getQuantityString(
                    R.plurals.notification_description_channel_event_created,
                    channelInvitations.size,
                    creator,
                    allowedChannelNames
                ).fromHtml().toString()
                title = context.getString(R.string.notification_title_event_channel)
                logo = R.drawable.ic_event_small
            }

            NotiType.POLL_INVITED -> {
                // The three poll branches differ only in their string resources. Each passes the
                // poll name, which is null when the child is not a PollNotificationChild or has no
                // poll.
                title = context.getString(R.string.poll_notification_invited_title)
                description = context.getString(
                    R.string.poll_notification_invited_short,
                    (notification.child as? PollNotificationChild)?.poll?.name
                ).fromHtml().toString()
                logo = R.drawable.ic_poll_small
            }

            NotiType.POLL_EDITED -> {
                title = context.getString(R.string.poll_notification_edited_title)
                description = context.getString(
                    R.string.poll_notification_edited_short,
                    (notification.child as? PollNotificationChild)?.poll?.name
                ).fromHtml().toString()
                logo = R.drawable.ic_poll_small
            }

            NotiType.POLL_ANSWERED -> {
                title = context.getString(R.string.poll_notification_answered_title)
                description = context.getString(
                    R.string.poll_notification_answered_short,
                    (notification.child as? PollNotificationChild)?.poll?.name
                ).fromHtml().toString()
                logo = R.drawable.ic_poll_small
            }

            else -> {
                // nothing we know
            }
        }
    }

    // The values above under the names the two-line row's binding reads (its dirty bits name the
    // properties: the subtitle view shows the title, the sender view the date).
    fun getSubTitle(): String = title
    fun getSender(): String = date
    fun getBody(): String = description
    fun getAvatarResId(): Int = logo
    fun getAvatarBackgroundColor(): Int = logoBackgroundColor
    /**
     * The badge colour is exposed under this name, so changing badgeBackground changes this value
     * too.
     */
    fun getTitleBackground(): Int = badgeBackground

    /**
     * Zero declares that the parcelled content carries no special objects such as file
     * descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * Compares the eight bindable values rather than relying on the data-class equality. Two
     * models built from different notifications but showing the same row are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NotificationUIModel) return false

        if (title != other.title) return false
        if (description != other.description) return false
        if (date != other.date) return false
        if (badge != other.badge) return false
        if (badgeVisibility != other.badgeVisibility) return false
        if (logo != other.logo) return false
        if (badgeBackground != other.badgeBackground) return false
        if (logoBackgroundColor != other.logoBackgroundColor) return false

        return true
    }

    /**
     * Hashes exactly the eight properties that equals compares, folding each one in with the
     * factor 31, so equal models always give equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + date.hashCode()
        result = 31 * result + badge.hashCode()
        result = 31 * result + badgeVisibility.hashCode()
        result = 31 * result + logo.hashCode()
        result = 31 * result + badgeBackground.hashCode()
        result = 31 * result + logoBackgroundColor.hashCode()
        return result
    }

}

/*
 * Turns a tap on a notification row into the matching dialog or screen, chosen by the
 * notification's type in the click listener. Dialogs and server calls go through the connection
 * objects. When a call succeeds, its callback changes the shared adapter inside launchUi, either
 * removing the row or refreshing it. Most dialogs have a delete button, and it always goes through
 * deleteNotification, so a row is only removed after the server confirms the delete. The handler
 * keeps no state of its own besides the fragment, the adapter and a ChatsViewModel scoped to the
 * fragment.
 */
package de.zennolin.messenger.app_notifications.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chats.common.viewmodel.ChatsViewModel
import de.weldetia.zennolin.coroutines.launchInViewLifecycleIO
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.SecurityManager
import de.weldetia.zennolin.extensions.fromHtml
import de.weldetia.zennolin.extensions.getColorCompat
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.log
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.polls.PollParticipateFragment
import de.weldetia.zennolin.fragments.polls.results.view.PollResultsFragment
import de.weldetia.zennolin.other.extensions.currentUserId
import de.weldetia.zennolin.other.extensions.observeOnce
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.DeviceTypeUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.account.IActiveDevice
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.enums.NotiType
import de.weldetia.zennolin_api.model.enums.RespondStatus
import de.weldetia.zennolin_api.model.events.ChannelInvitation
import de.weldetia.zennolin_api.model.events.Event
import de.weldetia.zennolin_api.model.notfication.EventNotificationChild
import de.weldetia.zennolin_api.model.notfication.MembershipExpiresChild
import de.weldetia.zennolin_api.model.notfication.MembershipRequestChild
import de.weldetia.zennolin_api.model.notfication.PollNotificationChild
import de.weldetia.zennolin_api.model.notfication.UnknownNotificationChild
import de.weldetia.zennolin_api.params.account.DeactivateDeviceData
import de.weldetia.zennolin_api.params.events.EventsRespondData
import de.weldetia.zennolin_api.params.notification.InviteDecisionData
import de.weldetia.zennolin_api.params.notification.NotificationDeleteData
import de.jalvirio.zennolin.stashlog.logDebug
import de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment
import de.zennolin.messenger.settings.Settings
import de.zennolin.thwapp.R
import java.util.ArrayList
import java.util.Date
import javax.annotation.Nonnull
import kotlinx.coroutines.cancel

/**
 * Holds the hosting fragment, which supplies the context, the activity for fragment navigation and
 * the ViewModel owner, and the adapter whose rows are removed or refreshed after server calls.
 */
class NotificationFragmentHandler(
    val fragment: Fragment,
    val adapter: NotificationAdapter,
) {

    /** The Button CLick Listener. */
    var listener: NotificationRecyclerFragment.OnNotificationClickListener =
        object : NotificationRecyclerFragment.OnNotificationClickListener {
            // Dispatches on notification.type alone; the type-specific data is read from
            // notification.child or other fields and cast as needed, so a child of an unexpected
            // class usually reaches the handler as null.
            override fun onNotificationClick(caller: View, notification: UINotification) {
                when (notification.type) {
                    NotiType.INVITE -> showNotificationDialog(caller, notification)
                    NotiType.KEY_REQUEST -> keyRequestClickAction(caller, notification)
                    // Event invite responses deliberately do nothing when tapped.
                    NotiType.EVENT_INVITE_RESPONSE -> {}
                    // If the child is not an EventNotificationChild, the event is null and
                    // showEventDetail returns without showing a dialog.
                    NotiType.EVENT_CREATED -> showEventDetail(
                        caller,
                        notification,
                        notification.child?.let { (it as? EventNotificationChild)?.event })

                    NotiType.NEW_DEVICE -> showNewDeviceDialog(caller, notification)
                    NotiType.MEMBERSHIP_REQUEST -> showMembershipRequest(notification)
                    NotiType.MEMBERSHIP_GRANTED -> openGrantedChannel(notification)
                    NotiType.MEMBERSHIP_EXPIRES -> showMembershipExpires(caller, notification)
                    NotiType.EVENT_INVITE -> showEventInvite(
                        caller,
                        notification,
                        notification.child?.let { (it as? EventNotificationChild)?.event })

                    // The toast only appears when there is no poll. If the activity is not a
                    // BaseActivity, the if still yields Unit, so run is skipped and the tap does
                    // nothing.
                    NotiType.POLL_ANSWERED -> {
                        (notification.child as? PollNotificationChild)?.poll?.let { poll ->
                            val activity = fragment.activity
                            if (activity is BaseActivity) {
                                activity.showBundleFragment(PollResultsFragment.newInstanceBundle(poll), true)
                            }
                        } ?: run {
                            fragment.context?.showToast(R.string.unknown)
                        }
                    }

                    // The poll may be null here and is passed to
                    // PollParticipateFragment.newInstance as it is; nothing opens unless the
                    // activity is a BaseActivity.
                    NotiType.POLL_INVITED, NotiType.POLL_EDITED -> fragment.activity.let {
                        if (it is BaseActivity) {
                            val poll = (notification.child as? PollNotificationChild)?.poll
                            it.showBundleFragment(PollParticipateFragment.newInstance(poll), true)
                            Unit
                        }
                    }

                    else -> showUnknownDialog(notification)
                }
            }
        }

    /**
     * Created lazily with the fragment as owner, so it is first touched in respondToInvitation and
     * needs the fragment to be attached by then.
     */
    internal val viewModel: ChatsViewModel by fragment.viewModels()

    /**
     * Deactivate active Device.
     * @param view Caller
     * @param device the device that will be removed
     * @param n the corresponding notification to be deleted
     */
    private fun deactivateDevice(view: View, device: IActiveDevice, n: UINotification) {
        // The server removes the device by its deviceID; only after that succeeds is the
        // notification itself deleted.
        val params = DeactivateDeviceData(device.deviceID)

        // Errors are shown as a dialog on the caller view's context instead of being only logged.
        BaseFragment.getConnection().accountConn.deactivateDevice(
            params,
            { deleteNotification(n) },
            { e -> GUIUtils.showError(view.context, e) })
    }

    /**
     * Delete notification.
     */
    private fun deleteNotification(n: UINotification) {
        // The server delete comes first; the row is removed only when the server answers true, so
        // a false result leaves the row in the list.
        val params = NotificationDeleteData(n.idPrimitive)
        ConnectionUtils.getConnection().notiConn.deleteNotification(params, { aBoolean ->
            if (aBoolean) launchUi {
                // Removal goes through launchUi because the adapter is changed from the connection
                // callback.
                adapter.removeItem(n)
            }
        }, { error -> error?.log() })
    }

    /**
     * Show notification dialog.
     * @param view the view
     * @param n the notification
     */
    private fun showEventInvite(view: View, n: UINotification, event: Event?) {
        val activity = view.context

        // Inflated without a parent, since the view is handed to the dialog builder via setView.
        val layout = LayoutInflater.from(view.context)
            .inflate(R.layout.dialog_notification_event_invite, null)

        val timeView = layout.requireViewById<TextView>(R.id.tv_time)
        // The time view is made visible before the null check below, but if the event or its start
        // is missing the method returns, so no dialog is shown at all.
        timeView.visibility = View.VISIBLE
        val date: Date = event?.start ?: return
        timeView.text = DateUtils.formatEventDate(view.context, date, event.isAllDay, true)

        layout.requireViewById<TextView>(R.id.tv_location).apply {
            // The location row stays in its layout default state when the location string is
            // empty.
            if (event.location.isNotEmpty()) {
                text = event.location
                visibility = View.VISIBLE
            }
        }

        // The message is formatted from the creator's full name and the event name, then parsed as
        // HTML.
        layout.requireViewById<TextView>(R.id.tv_event_invite_message).apply {
            text = activity.getString(
                R.string.notification_description_event_invite,
                StringUtils.getFullName(event.creator),
                event.name
            ).fromHtml()
        }

        // look if we have to reply to someone
        val currentInvitation = event.findUserInvitation(currentUserId())
        val inviteReplied = currentInvitation != null
        val reply = currentInvitation?.status
        // True only when the current user has an invitation, it has a responded value and its
        // status is not OPEN. Example: responded set but status still OPEN gives false, so accept
        // and decline buttons are offered.
        var status = currentInvitation?.responded != null && reply != RespondStatus.OPEN && inviteReplied
        if (status) {
            // show status in tv instead
            layout.requireViewById<TextView>(R.id.tv_event_invite_status).apply {

                // Any answered status other than ACCEPTED is shown as declined, in the danger
                // colour.
                text = view.context.getString(
                    if (reply == RespondStatus.ACCEPTED) {
                        R.string.invite_accepted
                    } else {
                        R.string.invite_declined
                    }
                ).fromHtml()

                setTextColor(
                    view.context.getColorCompat(
                        if (reply == RespondStatus.ACCEPTED) {
                            R.color.state_ok
                        } else {
                            R.color.state_danger
                        }
                    )
                )
                visibility = View.VISIBLE
            }
        }

        activity.getThemedDialogBuilder().run {
            setView(layout)
            setTitle(R.string.notification_title_event_invite)
            // Delete is offered in every case, whether or not the invitation was answered.
            setNeutralButton(R.string.delete) { _, _ ->
                deleteNotification(n)
            }
            // With no invitation for this user, or one already answered, only OK is shown;
            // otherwise accept and decline call respondToEvent with the matching status.
            if (currentInvitation == null || status) {
                setPositiveButton(R.string.ok, null)
            } else {
                setPositiveButton(R.string.toAccept) { _, _ ->
                    respondToEvent(event, RespondStatus.ACCEPTED, n)
                }
                setNegativeButton(R.string.toDecline) { _, _ ->
                    respondToEvent(event, RespondStatus.DECLINED, n)
                }
            }
            show()
        }
    }

    private fun handleInvitationError(context: Context, error: Error, n: UINotification) {
        // Only the "not_found" error key is handled, by dropping the row and telling the user;
        // every other error key is ignored here.
        when (error.key) {
            "not_found" -> launchUi {
                adapter.removeItem(n)
                context.showToast(R.string.invitation_reaction_failed)
            }
        }
    }

    /**
     * Stores the chosen status on the notification's invite model before the row is refreshed, so
     * the adapter redraws with the new status.
     */
    private fun respondToInvitation(n: UINotification, status: RespondStatus) {
        val model = n.inviteContent
        model?.status = status
        if (status == RespondStatus.ACCEPTED) {
            // After an accept, the accepted chat is loaded through the ViewModel and observed for
            // a single value; with no model or no chat, ChatDataManager.updateChannels(false) runs
            // instead.
            model?.chat?.let { parent ->
                val id = parent.idPrimitive
                logDebug("Update channel after accepting invitation...")
                launchUi {
                    viewModel.getChat(id, ChatType.CHANNEL)
                        ?.observeOnce { cancel() }
                }

            } ?: ChatDataManager.updateChannels(false)
        }
        // Runs for both accept and decline, so the row always shows the new status.
        launchUi {
            adapter.updateItem(n)
        }
    }

    /**
     * Show notification dialog.
     * @param view the view
     * @param n the notification
     */
    private fun showNotificationDialog(view: View, n: UINotification) {
        val activity: Context = view.context
        // A missing inviteContent compares as not OPEN, so it leads to the delete dialog like an
        // already answered invite.
        val isOpen = n.inviteContent?.status == RespondStatus.OPEN

        when {
            isOpen -> showInviteDialog(activity, n)
            else -> AppNotificationsDialogProvider.showDeleteDialog(activity, n) { deleteNotification(n) }
        }
    }

    private fun respondInvite(context: Context, n: UINotification, status: Boolean) {
        // With no invite content there is nothing to answer and the method returns silently.
        val parent = n.inviteContent ?: return
        val id = parent.idPrimitive
        val conn = ConnectionUtils.getConnection()
        val params = InviteDecisionData(id)
        when {
            // An accept is recorded only when the server answers true; a decline is recorded
            // whatever the callback value is. Both routes hand errors to handleInvitationError.
            status -> conn.channelConn.acceptChannelInvite(params,
                { b -> if (b) respondToInvitation(n, RespondStatus.ACCEPTED) },
                { handleInvitationError(context, it, n) }
            )

            else -> conn.channelConn.declineChannelInvite(params,
                { respondToInvitation(n, RespondStatus.DECLINED) },
                { handleInvitationError(context, it, n) }
            )
        }
    }

    /**
     * Show Key reset dialog.
     * @param view Caller view
     * @param n the notification
     */
    private fun keyRequestClickAction(view: View, n: UINotification) {
        val context: Context = view.context
        val msg = context.getString(
            R.string.warning_send_keys_to_user,
            StringUtils.getFullName(n.keyRequestUser),
        )
        // The same full name that was put into msg, so makeSectionOfTextBold can find and bold
        // that part of the message.
        var name = StringUtils.getFullName(n.keyRequestUser)

        context.getThemedDialogBuilder().run {
            setTitle(R.string.notification_title_key_resetted)
            setMessage(StringUtils.makeSectionOfTextBold(msg, name))

            setPositiveButton(R.string.confirm) { _, _ ->
                n.keyRequestUser?.let {
                    // Removes the notification only after sendMissingKeysToUser calls its completion callback.
                    // A null user makes confirm do nothing.
                    SecurityManager.sendMissingKeysToUser(it.idPrimitive) {
                        launchUi {
                            adapter.removeItem(n)
                        }
                    }
                }
            }

            // Declining only closes the dialog; the notification stays in the list.
            setNegativeButton(R.string.toDecline, null)
            show()
        }

    }

    private fun showMembershipExpires(caller: View, @Nonnull n: UINotification) {
        // May be null when the fragment's activity is not a BaseActivity, in which case the extend
        // button closes the dialog without opening anything.
        val activity = fragment.activity as? BaseActivity
        val context = caller.context
        // A hard cast: the child must be a MembershipExpiresChild or null, and a null child or
        // missing expiry means no dialog.
        val membership = n.child as MembershipExpiresChild?

        val expiresAt = membership?.expiry ?: return

        val date: String = DateUtils.formatDate(context, expiresAt)
        // The message is built from the company name and the formatted expiry date.
        val msg = context.getString(R.string.membership_expires_desc, membership.companyName, date)

        context.getThemedDialogBuilder().apply {
            setTitle(R.string.membership_expires_title)
            setMessage(msg)
            setPositiveButton(R.string.ok, null)
            setNeutralButton(R.string.delete) { _, _ ->
                deleteNotification(n)
            }
            // Extend opens the company info screen for the membership's companyId.
            setNegativeButton(R.string.extend) { _, _ ->
                activity?.let {
                    val fragId = membership.companyId
                    // A null company name ends the click without opening the company screen.
                    val fragName = membership.companyName ?: return@setNegativeButton
                    it.showBundleFragment(CompanyInfoFragment.createBundle(fragId), true)
                }
            }
            show()
        }
    }

    /**
     * Open granted channel upon accept.
     * @param n the Notification
     */
    private fun openGrantedChannel(n: UINotification) {
        // Guards against being called for any other notification type.
        if (n.type != NotiType.MEMBERSHIP_GRANTED) return
        // Hard cast like in showMembershipExpires; a null child or channel returns without
        // navigating.
        val data = n.child as MembershipRequestChild?
        var channel = data?.channel ?: return

        // Opens the chat itself for the granted channel, but only when the activity is a
        // BaseActivity.
        val b = ChatFragment.createBundle(channel)

        (fragment.activity as? BaseActivity)?.showBundleFragment(b, true)
    }

    /**
     * Show Membership request.
     * @param n the Notification
     */
    private fun showMembershipRequest(n: UINotification) {
        // A soft cast here, so a child of another class just ends the method.
        val data = n.child as? MembershipRequestChild ?: return
        val channel: Channel = data.channel ?: return
        (fragment.activity as? BaseActivity)?.showBundleFragment(
            BaseChatInfoFragment.createArgsForChat(
                channel,
                ChatActivity::class.java
            ), true
        )
    }

    /**
     * Response to an Event invite
     * @param event the event
     * @param respondStatus the new status to be set
     * @param notification the appropriate notification, for further adjustments
     */
    private fun respondToEvent(event: Event, respondStatus: RespondStatus, notification: UINotification) {
        val eventId = event.idPrimitive
        // The response is sent for the current user id on this event.
        val params = EventsRespondData(eventId, respondStatus, currentUserId())

        // On success the row is only refreshed; the notification object itself is not changed
        // here. Errors are just logged.
        BaseFragment.getConnection().eventConn.respondToEvent(
            params,
            { _ -> launchUi { adapter.updateItem(notification) } },
            { error -> error?.log() })
    }

    private fun showEventDetail(view: View, n: UINotification, event: Event?) {
        val context = view.context
        // Reuses the event invite layout, but only the time, location and message views are filled
        // in.
        val layout = LayoutInflater.from(context)
            .inflate(R.layout.dialog_notification_event_invite, null)

        val timeView = layout.requireViewById<TextView>(R.id.tv_time)
        timeView.visibility = View.VISIBLE
        val date: Date = event?.start ?: return
        timeView.text = DateUtils.formatEventDate(view.context, date, event.isAllDay, true)

        layout.requireViewById<TextView>(R.id.tv_location).apply {
            if (event.location.isNotEmpty()) {
                text = event.location
                visibility = View.VISIBLE
            }
        }

        layout.requireViewById<TextView>(R.id.tv_event_invite_message).apply {

            val owner = StringUtils.getFullName(event.creator)

            val sb = StringBuilder()
            // Collects every channel invitation and appends each channel's name followed by a
            // separator, so the count and the name list stay in step.
            val cl = ArrayList<ChannelInvitation>().apply {
                event.channelInvitations.forEach {
                    add(it)
                    sb.append(StringUtils.getChatName(it.channel))
                    sb.append(", ")
                }
            }

            // Drops the ", " left after the last channel name, so "A, B, " becomes "A, B". With no
            // channel invitations the builder is empty and nothing is removed.
            val msg = sb.delete(maxOf(sb.length - 2, 0), sb.length)

            // The plural form is chosen by the number of invited channels. With two channels A and
            // B the text reads from the owner's name and "A, B".
            text = context.resources.getQuantityString(
                R.plurals.notification_description_channel_event_created,
                cl.size,
                owner,
                msg.toString()
            ).fromHtml()
        }

        context.getThemedDialogBuilder().run {
            setView(layout)
            // The title includes the event name, unlike the fixed title of the invite dialog.
            setTitle(context.getString(R.string.notification_title_event_detail, event.name))
            setPositiveButton(R.string.ok, null)
            setNeutralButton(R.string.delete) { _, _ ->
                deleteNotification(n)
            }
            show()
        }
    }

    /**
     * Show new device dialog, offering to deactivate a device other than this one.
     * @param view Caller view
     * @param n the notification
     */
    private fun showNewDeviceDialog(view: View, n: UINotification) {
        val context = view.context
        val device = n.activeDevice
        // A null device puts null into both format arguments instead of skipping the dialog.
        val msg = context.getString(
            R.string.notification_new_device_message,
            device?.let { DeviceTypeUtils.getDeviceName(context, it) },
            device?.ipAddress
        )

        context.getThemedDialogBuilder().run {
            setTitle(R.string.new_device_signed_in)
            setMessage(msg)
            setPositiveButton(R.string.ok, null)
            setNeutralButton(R.string.delete) { _, _ ->
                deleteNotification(n)
            }
            // Deactivation is offered only when the notified device differs from this device's
            // stored login deviceID. With no device, the button still appears whenever the stored
            // id is not null, but tapping it does nothing.
            if (Settings.getInstance().loginInformation.deviceID != device?.deviceId) {
                setNegativeButton(R.string.deactivate_device) { _, _ ->
                    device?.let {
                        deactivateDevice(view, it, n)
                    }
                }
            }

            show()
        }
    }

    private fun showUnknownDialog(n: UINotification) {
        // Hard cast again: the child must be an UnknownNotificationChild or null.
        val child = (n.child as UnknownNotificationChild?)
        // Without an attached context no dialog can be built, so the tap is dropped.
        val context = fragment.context ?: return
        context.getThemedDialogBuilder()?.apply {
            setTitle(R.string.unknown)
            // With the DEV_UNKNOWN_NOTIFICATION_CONTENT_JSON feature enabled, the raw JSON of the
            // child is shown; otherwise a generic unknown-type text is shown.
            setMessage(
                if (FeatureUtils.isEnabled("DEV_UNKNOWN_NOTIFICATION_CONTENT_JSON"))
                    child?.json
                else
                    fragment.context?.getString(R.string.notification_type_unknown)
            )
            setPositiveButton(R.string.ok, null)
            setNeutralButton(R.string.delete) { _, _ ->
                deleteNotification(n)
            }
            show()
        }
    }

    /**
     * Show private channel invitation dialog.
     * @param context the activity
     * @param n the notification
     */
    private fun showInviteDialog(context: Context, n: UINotification) {
        // The provider builds the invitation dialog. Its boolean callback, where true means accept
        // and false means decline, is routed to respondInvite with the same context and
        // notification.
        AppNotificationsDialogProvider.createInvitationDialogModel(context, n) { b -> respondInvite(context, n, b) }
        // When CHAT_ACCESS_SIGNATURES is enabled, the row is also refreshed in an IO coroutine
        // tied to the fragment's view lifecycle.
        if (FeatureUtils.isEnabled("CHAT_ACCESS_SIGNATURES")) {
            fragment.launchInViewLifecycleIO {
                adapter.updateItem(n)
            }
        }
    }
}

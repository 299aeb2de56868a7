/*
 * Builds a settings screen that lists eight notification categories, each with an on/off switch, a
 * subtitle naming its sound and vibration style, and a tap target that opens a per-category
 * customization screen. onCreateView inflates the data-binding layout and stores the binding;
 * initViews then attaches a fresh ActionHandler and ViewModel to it. ActionHandler turns row taps
 * into fragment navigation. ViewModel reads and writes the notificationSettings taken from
 * Settings.getInstance(), and each setter calls notifyPropertyChanged right after its write.
 * Because dataBinding is lateinit and only assigned in onCreateView, initViews has to run after
 * onCreateView.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentNotificationTypesBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.settings.NotificationSettings.NotificationSettingsType
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils

/**
 * The top bar title comes from getTitleRes, which is required by ResourceActionBarInterface.
 */
class NotificationTypesFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    /**
     * Reading this before onCreateView has assigned it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataBinding: FragmentNotificationTypesBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Cloning the inflater with a ContextThemeWrapper makes the layout's views resolve theme
        // attributes against the secondary style, without changing the activity's own theme.
        val secondaryStyledInflater = inflater.cloneInContext(ContextThemeWrapper(inflater.context, ThemeUtils.getSecondaryStyle()))
        // attachToRoot is false because the fragment returns the root view and the fragment
        // manager attaches it to the container itself.
        dataBinding = FragmentNotificationTypesBinding.inflate(secondaryStyledInflater, container, false)
        return dataBinding.root
    }

    override fun initViews(view: View, context: Context) {
        // Each call creates a new handler and view model. The view model reads both visibility
        // values once, at construction, while the checked states and subtexts are looked up again
        // on every getter call.
        dataBinding.setActionHandler(ActionHandler())
        dataBinding.setViewModel(ViewModel())
    }


    override fun getTitleRes(): Int {
        return R.string.url_advanced_settings
    }

    /**
     * This is an inner class, so its listeners can call the enclosing fragment's getString and
     * openFragmentFromBundle.
     */
    inner class ActionHandler {
        /**
         * Each listener is built once per handler, so every getter returns the same instance each
         * time the binding asks for it.
         */
        private val calendarEventsClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.CALENDAR_EVENTS)
        private val channelClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.CHANNEL)
        private val channelInvitationClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.CHANNEL_INVITATION)
        private val conversationClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.CONVERSATION)
        private val groupConversationClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.GROUP_CONVERSATION)
        private val membershipRequestClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.MEMBERSHIP_REQUEST)
        private val newDeviceClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.NEW_DEVICE)
        private val pollsClickListener: View.OnClickListener = getClickListener(NotificationSettingsType.POLLS)

        /**
         * The lambda captures the type, so one shared handler method serves all eight rows.
         */
        private fun getClickListener(type: NotificationSettingsType): View.OnClickListener {
            return View.OnClickListener { v -> onNotificationTypeClicked(type, v) }
        }

        /**
         * Only the captured type differs between rows. For example, a tap on the polls row
         * resolves the POLLS title resource into a string and opens the customization screen with
         * it and POLLS.text.
         */
        private fun onNotificationTypeClicked(type: NotificationSettingsType, v: View) {
            // The title string is resolved here from the type's title resource, and the type is
            // passed on by its text value. The second argument to openFragmentFromBundle is true.
            openFragmentFromBundle(CustomizeNotificationFragment.newInstance(getString(NotificationSettingsType.getTitleRes(type)), type.text), true)
        }

        /**
         * The slot number in the getter name, not the field order, decides which row gets which
         * listener; slot 2 is channel invitations and slot 3 is channels.
         */
        fun getNotificationSwitch1ClickListener(): View.OnClickListener {
            return calendarEventsClickListener
        }

        fun getNotificationSwitch2ClickListener(): View.OnClickListener {
            return channelInvitationClickListener
        }

        fun getNotificationSwitch3ClickListener(): View.OnClickListener {
            return channelClickListener
        }

        fun getNotificationSwitch4ClickListener(): View.OnClickListener {
            return conversationClickListener
        }

        fun getNotificationSwitch5ClickListener(): View.OnClickListener {
            return groupConversationClickListener
        }

        fun getNotificationSwitch6ClickListener(): View.OnClickListener {
            return membershipRequestClickListener
        }

        fun getNotificationSwitch7ClickListener(): View.OnClickListener {
            return newDeviceClickListener
        }

        fun getNotificationSwitch8ClickListener(): View.OnClickListener {
            return pollsClickListener
        }
    }

    // Switch rows 1-8 of the binding: calendar events, channel invitations, channels, conversations, group
    // conversations, membership requests, new devices, polls (the same numbering in ActionHandler).
    class ViewModel : BaseObservable() {

        /**
         * Every getter and setter goes through this one reference, taken when the view model is
         * constructed.
         */
        private val notificationSettings = Settings.getInstance().notificationSettings

        /**
         * This is a computed getter with no backing field. Each binding read asks
         * notificationSettings again, so after a property notification the switch shows the value
         * actually stored.
         */
        @get:Bindable
        val isNotificationSwitch3Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.CHANNEL)

        @get:Bindable
        val isNotificationSwitch4Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.CONVERSATION)

        @get:Bindable
        val isNotificationSwitch5Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.GROUP_CONVERSATION)

        @get:Bindable
        val isNotificationSwitch7Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.NEW_DEVICE)

        @get:Bindable
        val isNotificationSwitch2Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.CHANNEL_INVITATION)

        @get:Bindable
        val isNotificationSwitch1Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.CALENDAR_EVENTS)

        @get:Bindable
        val isNotificationSwitch8Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.POLLS)

        @get:Bindable
        val isNotificationSwitch6Checked: Boolean get() = notificationSettings.isEnabledFor(NotificationSettingsType.MEMBERSHIP_REQUEST)

        @get:StringRes
        val notificationSwitch3SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.CHANNEL)

        @get:StringRes
        val notificationSwitch4SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.CONVERSATION)

        @get:StringRes
        val notificationSwitch5SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.GROUP_CONVERSATION)

        @get:StringRes
        val notificationSwitch7SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.NEW_DEVICE)

        @get:StringRes
        val notificationSwitch2SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.CHANNEL_INVITATION)

        @get:StringRes
        val notificationSwitch1SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.CALENDAR_EVENTS)

        @get:StringRes
        val notificationSwitch8SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.POLLS)

        @get:StringRes
        val notificationSwitch6SubText: Int
            get() = getNotificationStyleTextRes(NotificationSettingsType.MEMBERSHIP_REQUEST)

        /**
         * This is an initializer, not a getter, so it is evaluated once per view model. For
         * example, with the CALENDAR flag on but hasCalendar() false, the row stays GONE for the
         * life of this view model.
         */
        @Bindable
        val notificationSwitch1Visibility: Int = if (FeatureUtils.isFeatureEnabled("CALENDAR") && CompanyPermissionUtils.hasCalendar()) View.VISIBLE else View.GONE

        /**
         * Same rule as notificationSwitch1Visibility, using the "POLLS" feature flag and the survey
         * permission.
         */
        @Bindable
        val notificationSwitch8Visibility: Int = if (FeatureUtils.isFeatureEnabled("POLLS") && CompanyPermissionUtils.hasSurvey()) View.VISIBLE else View.GONE

        // the property ids passed to notifyPropertyChanged are the generated BR values
        fun setNotificationSwitch3Checked(notificationEnabledChannels: Boolean) {
            // The write comes first, then the notification, so that when the binding re-reads
            // isNotificationSwitch3Checked it sees the new stored value. The setter's name pairs
            // it with that getter as one bean property, since the Kotlin val has no setter of its
            // own.
            notificationSettings.setEnabledFor(notificationEnabledChannels, NotificationSettingsType.CHANNEL)
            notifyPropertyChanged(271)
        }

        fun setNotificationSwitch4Checked(notificationEnabledConversations: Boolean) {
            // Each setter notifies only its own switch property, and the other seven switches are
            // not re-read.
            notificationSettings.setEnabledFor(notificationEnabledConversations, NotificationSettingsType.CONVERSATION)
            notifyPropertyChanged(272)
        }

        fun setNotificationSwitch5Checked(notificationEnabledGroupConversations: Boolean) {
            notificationSettings.setEnabledFor(notificationEnabledGroupConversations, NotificationSettingsType.GROUP_CONVERSATION)
            notifyPropertyChanged(273)
        }

        fun setNotificationSwitch7Checked(notificationEnabledNewDevices: Boolean) {
            notificationSettings.setEnabledFor(notificationEnabledNewDevices, NotificationSettingsType.NEW_DEVICE)
            notifyPropertyChanged(275)
        }

        fun setNotificationSwitch2Checked(notificationEnabledChannelInvitations: Boolean) {
            notificationSettings.setEnabledFor(notificationEnabledChannelInvitations, NotificationSettingsType.CHANNEL_INVITATION)
            notifyPropertyChanged(270)
        }

        fun setNotificationSwitch1Checked(notificationEnabledCalendarEvents: Boolean) {
            notificationSettings.setEnabledFor(notificationEnabledCalendarEvents, NotificationSettingsType.CALENDAR_EVENTS)
            // Calendar events can be written here even while its row is GONE, because visibility
            // and the stored flag are independent.
            notifyPropertyChanged(269)
        }

        fun setNotificationSwitch8Checked(notificationEnabledPolls: Boolean) {
            notificationSettings.setEnabledFor(notificationEnabledPolls, NotificationSettingsType.POLLS)
            // The polls setter follows the same write-then-notify order as the other seven.
            notifyPropertyChanged(276)
        }

        fun setNotificationSwitch6Checked(notificationEnabledMembershipRequests: Boolean) {
            // Membership requests use slot 6, so its id sits between the group conversation and
            // new device setters rather than following source order.
            notificationSettings.setEnabledFor(notificationEnabledMembershipRequests, NotificationSettingsType.MEMBERSHIP_REQUEST)
            notifyPropertyChanged(274)
        }

        @StringRes
        private fun getNotificationStyleTextRes(settingsType: NotificationSettingsType): Int {
            // Sound counts as present only when a sound uri is stored; a null uri means no sound.
            val hasSound = notificationSettings.getSoundUri(settingsType) != null
            val hasVibration = notificationSettings.isVibrateFor(settingsType)

            // The combined case must be tested first, or the sound-only branch would catch it. For
            // example, a uri set with vibration off gives sound_only, vibration on with no uri
            // gives vibration_only, and neither gives silent.
            return if (hasSound && hasVibration) {
                R.string.notification_style_sound_vibration
            } else if (hasSound) {
                R.string.notification_style_sound_only
            } else if (hasVibration) {
                R.string.notification_style_vibration_only
            } else R.string.notification_style_silent
        }
    }
}

/*
 * Shows the general notification preferences screen. onViewReady loads NotificationSettings and
 * LoginInformation, then binds an inner observable model whose property initializers read both, so
 * they must be assigned first. The layout reads state through the model's getters and calls its
 * setters when switches change. Each setter writes to the stored settings, or starts and stops the
 * socket service or push registration, then calls notifyPropertyChanged so bound views re-read
 * their values. Socket and push changes go through fragment-level handlers that report back
 * through small listener interfaces.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentPreferencesNotificationsNewBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.push_notifications.manager.NotificationChannelManager
import de.weldetia.zennolin.push_notifications.registration.OnPushActivationListener
import de.weldetia.zennolin.push_notifications.registration.OnPushDeactivationListener
import de.weldetia.zennolin.push_notifications.registration.PushRegistrationManager
import de.weldetia.zennolin.settings.LoginInformation
import de.weldetia.zennolin.settings.NotificationSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.ui.notification.DoNotDisturbPreferenceFragment
import de.weldetia.zennolin.utils.SocketPushServiceUtils

class NotificationPreferencesFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    private lateinit var dataBinding: FragmentPreferencesNotificationsNewBinding

    private lateinit var notificationSettings: NotificationSettings
    private lateinit var loginInformation: LoginInformation

    override fun getTitleRes(): Int {
        return R.string.notifications
    }

    override fun isHomeButtonEnabled(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflating through a cloned inflater makes the layout use the user's current theme
        // resource.
        dataBinding = FragmentPreferencesNotificationsNewBinding.inflate(
                inflater.cloneInContext(
                        ContextThemeWrapper(inflater.context,
                                Settings.getInstance().themeSettings.theme.themeObject.themeResId)
                ),
                container, false)
        return dataBinding.root
    }

    override fun onViewReady(view: View, context: Context) {
        notificationSettings = Settings.getInstance().notificationSettings
        loginInformation = Settings.getInstance().loginInformation
        // A new model is built on every onViewReady, so its cached fields start from the values
        // currently stored.
        dataBinding.setModel(NotificationSettingsGeneralUIModel())
    }

    /**
     * The model is an inner class so it can reach the fragment's settings, dataBinding and
     * navigation helpers.
     */
    inner class NotificationSettingsGeneralUIModel : BaseObservable() {
        @Bindable
        private val loginVisibility: Int = if (loginInformation.isExternalPushServices) View.VISIBLE else View.GONE
        @Bindable
        private val socketVisibility: Int = if (!SocketPushServiceUtils.isPushDisabled()) View.GONE else View.VISIBLE
        private val dndClickListener: View.OnClickListener = View.OnClickListener { view -> openDoNotDisturb(view) }
        val globalFlag: Boolean
        // the company can make censoring mandatory; the preview switch is then locked
        val isMessagePreviewEnabled: Boolean
            get() = !globalFlag
        @get:Bindable
        val showLoginAlerts: Boolean
            get() = notificationSettings.isPushRegistered
        @Bindable
        private var channelEnabled: Boolean = notificationSettings.isInAppEnabled
        @Bindable
        private var previewEnabled: Boolean
        @Bindable
        private var generalEnabled: Boolean

        @get:Bindable
        @get:StringRes
        val loginAlertStringInt: Int
            get() = if (notificationSettings.isPushRegistered) R.string.registered else R.string.not_registered

        @Bindable
        @StringRes
        fun getSocketStringInt(): Int {
            // Queried against the application context each time the binding reads it, not cached.
            return if (SocketPushServiceUtils.isSocketPushServiceRunning(App.getAppContext())) R.string.active else R.string.not_active
        }

        @get:Bindable
        val magicSocketState: Boolean
            get() = SocketPushServiceUtils.isSocketPushServiceRunning(App.getAppContext())

        init {

            // globalFlag is true when canEditNotifications returns false, and
            // isMessagePreviewEnabled is then false.
            globalFlag = !Settings.getInstance().canEditNotifications()
            previewEnabled = notificationSettings.isPushCensored
            generalEnabled = notificationSettings.isPushEnabled
        }

        fun getShowLoginAlertVisibility(): Int {
            return loginVisibility
        }

        fun getSocketVisibility(): Int {
            return socketVisibility
        }

        fun getOnBreakDurationClickListener(): View.OnClickListener {
            return dndClickListener
        }

        fun getChannelPreviewState(): Boolean {
            return channelEnabled
        }

        fun getMessagePreviewState(): Boolean {
            return previewEnabled
        }

        fun getNotificationOnState(): Boolean {
            return generalEnabled
        }

        private fun openDoNotDisturb(view: View) {
            openFragmentFromBundle(DoNotDisturbPreferenceFragment.createBundle(), true)
        }

        @RequiresApi(api = Build.VERSION_CODES.O)
        fun openNotificationSounds(callerView: View) {
            // The runtime check chooses the system notification channel settings on Android O and
            // later, and the in-app NotificationTypesFragment below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannelManager.openNotificationSettings(callerView.context)
            } else {
                openFragment(NotificationTypesFragment(), true)
            }
        }

        // raw numbers are the generated data binding ids of the changed properties
        fun setShowLoginAlerts(checked: Boolean) {
            // The equality check skips work when the binding pushes the value already stored, such
            // as during the initial bind.
            if (notificationSettings.isPushRegistered != checked) {
                // Refreshes run in both the success and the failure callbacks, so after a failed
                // registration the switch re-reads isPushRegistered and shows the real state.
                handleGooglePushRegistration(dataBinding.root.context, checked, object : OnGooglePushServiceChangedListener {
                    override fun onServiceChanged() {
                        notifyPropertyChanged(266)
                        notifyPropertyChanged(222)
                    }
                })
            }
        }

        fun setChannelPreviewState(checked: Boolean) {
            // Writes go to the stored setting and to the cached channelEnabled field, so the getter
            // returns the current value.
            if (notificationSettings.isInAppEnabled != checked) {
                channelEnabled = checked
                notificationSettings.isInAppEnabled = checked
                notifyPropertyChanged(267)
            }
        }

        fun setMessagePreviewState(checked: Boolean) {
            // Same pattern as above: the value is written only when it differs, and the cached
            // field is updated before the stored setting so the getter stays consistent.
            if (notificationSettings.isPushCensored() != checked) {
                previewEnabled = checked
                notificationSettings.setPushCensored(checked)
                notifyPropertyChanged(BR.isPushCensored)
            }
        }

        fun setNotificationOnState(checked: Boolean) {
            // Turning this off only writes isPushEnabled; no service is started or stopped here.
            if (notificationSettings.isPushEnabled() != checked) {
                generalEnabled = checked
                notificationSettings.setPushEnabled(checked)
                notifyPropertyChanged(281)
            }
        }

        fun setMagicSocketState(isChecked: Boolean) {
            // The running state is queried fresh each time.
            if (SocketPushServiceUtils.isSocketPushServiceRunning(App.getAppContext()) != isChecked) {
                // The refresh is requested after the start or stop call returns, whatever state
                // the service actually reaches.
                handleSocketPushService(isChecked, object : OnSocketPushServiceChangedListener {
                    override fun onServiceChanged() {
                        notifyPropertyChanged(282)
                        notifyPropertyChanged(451)
                    }
                })
            }
        }

    }

    interface OnSocketPushServiceChangedListener {
        fun onServiceChanged()
    }

    interface OnGooglePushServiceChangedListener {
        fun onServiceChanged()
    }

    private fun handleSocketPushService(isChecked: Boolean, pushServiceChangedListener: OnSocketPushServiceChangedListener) {
        // The fragment's own context is used for both the service call and the toast.
        if (isChecked) {
            SocketPushServiceUtils.startSocketPushService(context)
            Toast.makeText(context, R.string.socket_service_started, Toast.LENGTH_SHORT).show()
        } else {
            SocketPushServiceUtils.stopSocketPushService(context)
            Toast.makeText(context, R.string.socket_service_stopped, Toast.LENGTH_SHORT).show()
        }
        // The listener is called synchronously right after the start or stop request, not when the
        // service reports a state change.
        pushServiceChangedListener.onServiceChanged()
    }

    private fun handleGooglePushRegistration(context: Context?, isChecked: Boolean, pushServiceChangedListener: OnGooglePushServiceChangedListener) {
        // With a null context nothing is done and the listener is never called, so the bound views
        // are not refreshed.
        if (context == null) {
            return
        }
        if (isChecked) {
            // Success and failure are handled alike; both only trigger a refresh, and the bound
            // getters decide what to show.
            PushRegistrationManager.enablePushService(context, object : OnPushActivationListener {
                override fun onActivationSucceeded() {
                    pushServiceChangedListener.onServiceChanged()
                }

                override fun onActivationFailed() {
                    pushServiceChangedListener.onServiceChanged()
                }
            })
        } else {
            PushRegistrationManager.disablePushService(context, object : OnPushDeactivationListener {
                override fun onDeactivationSucceeded() {
                    pushServiceChangedListener.onServiceChanged()
                }

                override fun onDeactivationFailed() {
                    pushServiceChangedListener.onServiceChanged()
                }
            })

        }
    }
}

/*
 * Shows the customization screen for one notification settings type. readArguments takes the title
 * and the type key from the arguments, and newInstance writes those same two keys. onCreateView
 * inflates the themed binding. onPostViewCreated then looks up the stored sound for that type and
 * asks SystemUtils for its display title. The view model is built and bound to the layout only
 * inside that callback, so readArguments and onCreateView must both have run before
 * onPostViewCreated.
 */
package de.weldetia.zennolin.fragments.settings.notifications

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.view.ContextThemeWrapper

import de.weldetia.zennolin.activities.TopBarActivity
import de.weldetia.zennolin.databinding.FragmentCustomizeNotificationBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.settings.NotificationSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.shared.view_model.settings.notifications.NotificationCustomizeViewModel
import de.weldetia.zennolin.utils.SystemUtils

class CustomizeNotificationFragment : TopBarBaseFragment(), StringActionBarInterface {

    private lateinit var dataBinding: FragmentCustomizeNotificationBinding
    private lateinit var title: String
    private lateinit var notificationSettingsType: NotificationSettings.NotificationSettingsType

    override fun readArguments(arguments: Bundle) {
        // A missing title falls back to an empty string, so getTitle always has a value for the
        // action bar once the arguments are read.
        title = arguments.getString("key_title") ?: ""
        // The key string is resolved by findByKey; whatever it returns is used as is for the sound
        // lookup and the view model.
        notificationSettingsType = NotificationSettings.NotificationSettingsType.findByKey(arguments.getString("key_notification_settings_type"))
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)
        val notificationSettings = Settings.getInstance().notificationSettings
        val sound = notificationSettings.getSound(notificationSettingsType)
        // The layout has no view model until this callback fires; it is bound only once the sound
        // title has been resolved.
        SystemUtils.getNotificationSoundTitle(dataBinding.root.context, sound) { s -> updateCustomizeViewModel(s) }
    }

    private fun updateCustomizeViewModel(s: String) {
        dataBinding.setViewModel(NotificationCustomizeViewModel(notificationSettingsType, s))
    }

    override fun onViewReady(view: View, context: Context) {

    }

    override fun getTitle(): String {
        return title
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The inflater is cloned with a theme wrapper, so the layout resolves its attributes
        // against defaultTheme rather than the host activity's theme.
        dataBinding = FragmentCustomizeNotificationBinding.inflate(
                inflater.cloneInContext(ContextThemeWrapper(inflater.context,
                        Settings.getInstance().themeSettings.defaultTheme.themeResId)
                ),
                container,
                false)
        return dataBinding.root
    }

    companion object {

        /**
         * The keys written here must match the ones readArguments reads. The type is passed as its
         * key string, not as the enum value.
         */
        fun newInstance(title: String, notificationSettingsType: String): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CustomizeNotificationFragment::class.java, TopBarActivity::class.java)
                    .putString("key_title", title)
                    .putString("key_notification_settings_type", notificationSettingsType)
                    .build()
        }
    }
}

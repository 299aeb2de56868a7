/*
 * Shows a security settings screen whose switches and rows read and write the privacy flags held
 * by Settings.getInstance(). onCreateView inflates a data-binding layout, then gives it a UIModel
 * for displayed state and a Handler for click and check listeners. UIModel stores nothing itself,
 * so each bindable getter re-reads Settings when it is notified. PIN and biometric changes go
 * through PinActivity, and onResume re-notifies every bindable so the screen shows what that
 * activity changed. Opening the auto-lock sub-screen adds a back-stack listener that refreshes one
 * property when this fragment is on top again.
 */
package de.weldetia.zennolin.settings.ui.security

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager

import de.weldetia.zennolin.BR
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.zennolin.messenger.preferences.security.pin_code.PinActivity
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch
import de.weldetia.zennolin.databinding.FragmentPreferencesSecurityBinding
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.fragments.settings.security.AutoLockPreferenceFragmentNew
import de.weldetia.zennolin.fragments.settings.security.LockScreenFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.other.BiometricDialogHelper
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.utils.ui.ThemeUtils

import kotlin.jvm.JvmStatic

class SecurityPreferenceFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    /**
     * Holds the listeners that the binding attaches to the layout; fragment is cast to
     * TopBarBaseFragment and SecurityPreferenceFragment inside listeners, so it is expected to be
     * this screen.
     */
    class Handler(
        val activity: AppCompatActivity,
        private val uiModel: UIModel,
        val fragment: BaseFragment
    ) {

        /**
         * A row tap flips the switch to the opposite of the stored fingerprint flag, then always
         * reaches togglePinScreen, because isRowClicked is true.
         */
        val biometricRowListener: View.OnClickListener = View.OnClickListener { view ->
            val friss = view as FullRowIconSubtextSwitch
            friss.setChecked(Settings.getInstance().privacySettings.isFingerprintEnabled().not())
            togglePinScreen(friss.isSwitchChecked(), false, true)
        }

        /**
         * Passing buttonView.isPressed means a programmatic setChecked that reaches this listener
         * is dropped in togglePinScreen, and only a real touch on the switch opens PinActivity.
         */
        val biometricCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            togglePinScreen(isChecked, buttonView.isPressed, false)
        }

        /**
         * Only flips the switch; the stored value is written by autoLockCheckListener if the
         * switch reports the change.
         */
        val autoLockRowListener: View.OnClickListener = View.OnClickListener { view ->
            (view as FullRowIconSubtextSwitch).setChecked(Settings.getInstance().privacySettings.isAutoLockEnabled().not())
        }

        val autoLockCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            Settings.getInstance().privacySettings.setAutoLockEnabled(isChecked)
        }

        /**
         * Does nothing when the activity is not a BaseActivity; otherwise starts PinActivity to
         * set a PIN.
         */
        val pinRowListener: View.OnClickListener = View.OnClickListener {
            (activity as BaseActivity?)?.let {
                it.startActivityWithExtras(
                    PinActivity::class.java,
                    LockScreenFragment.LockScreenFragmentFactory.createSetPinBundle(true)
                )
            }
        }

        /**
         * At most one back-stack listener is kept, so repeated taps on the auto-lock row do not
         * stack refreshes.
         */
        private var backStackListener: FragmentManager.OnBackStackChangedListener? = null

        val autoLockSettingsListener: View.OnClickListener = View.OnClickListener {
            (fragment as TopBarBaseFragment).openFragmentFromBundle(AutoLockPreferenceFragmentNew.buildCreationBundle(), true)
            // Refresh the bound property once this fragment is on top again.
            backStackListener?.let { activity.supportFragmentManager.removeOnBackStackChangedListener(it) }
            // Back-stack changes fire on both push and pop, so the check on the top fragment skips
            // the push that opened the sub-screen and waits for the return.
            val listener = object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    val fragments = activity.supportFragmentManager.fragments
                    // The last entry of supportFragmentManager.fragments is treated as the visible
                    // fragment; an empty list is skipped.
                    if (fragments.isNotEmpty() && fragments.last() is SecurityPreferenceFragment) {
                        (fragment as SecurityPreferenceFragment).uiModel.notifyPropertyChanged(38)
                        // Unregisters itself after one refresh and clears the field, so the next
                        // tap starts from a clean state.
                        activity.supportFragmentManager.removeOnBackStackChangedListener(this)
                        backStackListener = null
                    }
                }
            }
            backStackListener = listener
            activity.supportFragmentManager.addOnBackStackChangedListener(listener)
        }

        /**
         * Like the other row listeners, this only flips the switch from the stored PIN flag and
         * leaves saving to featureCheckListener.
         */
        val featureRowListener: View.OnClickListener = View.OnClickListener { view ->
            (view as FullRowIconSubtextSwitch).setChecked(Settings.getInstance().privacySettings.isPinEnabled().not())
        }

        val featureCheckListener: CompoundButton.OnCheckedChangeListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            Settings.getInstance().privacySettings.setPinEnabled(isChecked)
        }

        /**
         * Chooses the PinActivity extras from the new switch state: true asks to set a PIN, false
         * asks to remove it.
         */
        private fun togglePinScreen(isChecked: Boolean, isSwitchPressed: Boolean, isRowClicked: Boolean) {
            // Ignores changes that came neither from a touch on the switch nor from a row tap,
            // e.g. a check event with isPressed false.
            if (isSwitchPressed.not() && isRowClicked.not()) return
            (activity as? BaseActivity)?.let {
                val bundle =
                    if (isChecked) LockScreenFragment.LockScreenFragmentFactory.createSetPinBundle(true)
                    else LockScreenFragment.LockScreenFragmentFactory.createRemovePinBundle()
                it.startActivityWithExtras(PinActivity::class.java, bundle)
            }
        }
    }

    /**
     * Every getter reads Settings on each call, so notifyPropertyChanged is enough to refresh the
     * view; activity may be null, which affects only the visibility and summary getters.
     */
    class UIModel(private val activity: Activity?) : BaseObservable() {

        val isAutoLockEnabled: Boolean
            @Bindable
            get() {
                return Settings.getInstance().privacySettings.isAutoLockEnabled()
            }

        val isBiometricEnabled: Boolean
            @Bindable
            get() {
                return Settings.getInstance().privacySettings.isFingerprintEnabled()
            }

        val isPinLockEnabled: Boolean
            @Bindable
            get() {
                return Settings.getInstance().privacySettings.isPinEnabled()
            }

        val biometricVisibility: Int
            @Bindable
            get() {
                val hasSecurityFeature = Settings.getInstance().privacySettings.isFingerprintEnabled()
                if (hasSecurityFeature) {
                    // Needs both the stored fingerprint flag and a device that can authenticate; a
                    // null activity also yields GONE.
                    val context: Context = activity?.applicationContext ?: return View.GONE
                    return if (BiometricDialogHelper.canAuthenticate(context)) View.VISIBLE else View.GONE
                }
                return View.GONE
            }

        /**
         * Builds the label from getMaxUploadCount in seconds; values below 1 give the never text,
         * 30 gives the seconds text, whole minutes from 60 to 300 give the minutes text, and
         * others such as 90 or 600 give an empty string.
         */
        val autoLockSummary: String
            @Bindable
            get() {
                val timeoutInSeconds = Settings.getInstance().getMaxUploadCount()
                var ret = ""
                activity?.let {
                    if (timeoutInSeconds < 1) {
                        ret = activity.getString(
                            R.string.item_auto_lock_never
                        )
                    }
                    if (timeoutInSeconds == 30) {
                        ret = activity.getString(
                            R.string.item_auto_lock_seconds, timeoutInSeconds.toString()
                        )
                    }
                    // Checked after the earlier cases: 0 passes the modulo test but gives 0
                    // minutes, so the never text stays; 120 gives "2" minutes.
                    if ((timeoutInSeconds % 60 == 0) && (timeoutInSeconds <= 60 * 5)) {
                        val countOfMinutes = timeoutInSeconds / 60
                        if (countOfMinutes >= 1) {
                            ret = activity.getString(
                                R.string.item_auto_lock_minutes, countOfMinutes.toString()
                            )
                        }
                    }
                }
                return ret
            }

        val isFeatureEnabled: Boolean
            @Bindable
            get() {
                return Settings.getInstance().canEditAccount()
            }

        companion object {

            /**
             * Static so data binding can call it as the "setMainTextAlpha" attribute adapter.
             */
            @JvmStatic
            @BindingAdapter("setMainTextAlpha")
            fun bindTextAlpha(view: FullRowIconSubtextButton, value: Boolean) {
                val tempAlpha = 255
                // true keeps the main text fully opaque at 255; false dims it to 150 of 255 while
                // keeping its color.
                val tempAlpha2: Int = if (value) tempAlpha else 150
                view.mainTextView.setTextColor(view.mainTextView.textColors.withAlpha(tempAlpha2))
            }
        }
    }

    /**
     * Both are assigned in onCreateView; onResume reads uiModel, so it relies on the view having
     * been created first.
     */
    lateinit var uiModel: UIModel
    lateinit var handler: Handler

    override fun getTitleRes(): Int = R.string.pref_security

    override fun hasTopBar(): Boolean {
        return true
    }

    // [section] LifeCycle
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val context = inflater.context
        // The inflater is cloned with the secondary theme so the layout's styled attributes
        // resolve against that theme and not the activity's.
        val binding: FragmentPreferencesSecurityBinding = DataBindingUtil
            .inflate(inflater.cloneInContext(ContextThemeWrapper(context, ThemeUtils.getSecondaryStyle())),
                R.layout.fragment_preferences_security,
                container,
                false)
        uiModel = UIModel(activity)
        // Throws if the hosting activity is not an AppCompatActivity.
        handler = Handler(activity as AppCompatActivity, uiModel, this)
        binding.setUiModel(uiModel)
        binding.setHandler(handler)
        return binding.root
    }

    override fun onViewReady(view: View, context: Context) {
    }

    override fun onResume() {
        super.onResume()
        // BR._all re-reads every bindable getter, picking up changes made in PinActivity or the
        // auto-lock screen while this fragment was paused.
        uiModel.notifyPropertyChanged(BR._all)
    }
}

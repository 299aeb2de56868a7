/*
 * Builds the security settings screen by inflating a themed data binding and attaching an
 * observable UIModel and a Handler to it. The UIModel getters read the security and user settings
 * every time the layout asks for a value, and the Handler's listeners write settings or open the
 * PIN, fingerprint and auto-lock screens. After a write, the code calls notifyPropertyChanged so
 * that the bound views read the values again. The binding must exist before bindHandler runs. The
 * fragment receives restriction change events between onResume and onStop.
 */
package de.zennolin.messenger.preferences.security

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.FragmentActivity
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch
import de.weldetia.zennolin.databinding.FragmentPreferencesSecurityBinding
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.AutoLockTimer
import de.weldetia.zennolin.other.BiometricDialogHelper
import de.weldetia.zennolin.other.extensions.restrictionSettings
import de.weldetia.zennolin.other.extensions.securitySettings
import de.weldetia.zennolin.other.extensions.userSettings
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ui.ThemeUtils
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.appconfig.events.PinLockEnabledRestrictionChangedEvent
import de.zennolin.messenger.core.ui.components.SCBottomSheet
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment
import de.zennolin.messenger.preferences.security.pub_key_fingerprint.PublicKeyFingerprintFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import kotlin.time.Duration
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class SecurityPreferenceFragment : TopBarBaseFragment() {

    /**
     * These lateinit fields are assigned in onCreateView, and reading any of them before that
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentPreferencesSecurityBinding
    lateinit var handler: HandlerInterface
    lateinit var uiModel: UIModel

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.pref_security)
    }

    fun bindHandler(handler: HandlerInterface) {
        this.handler = handler
        // This call needs binding to be inflated first, so onCreateView calls it only after
        // inflate.
        binding.setHandler(handler)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var inflater = inflater
        val themeContext = ContextThemeWrapper(inflater.context, ThemeUtils.getThemeResId())
        // Cloning the inflater with the wrapped context makes the layout inflate with the theme
        // from ThemeUtils instead of only the host activity's theme.
        inflater = inflater.cloneInContext(themeContext)
        binding = FragmentPreferencesSecurityBinding.inflate(inflater, container, false)
        uiModel = UIModel(activity)
        binding.uiModel = uiModel
        // The fragment passes itself as the BaseFragment, and the Handler uses it for getString
        // and parentFragmentManager when it shows the bottom sheet.
        bindHandler(
            Handler(activity as FragmentActivity, uiModel, this)
        )
        return binding.getRoot()
    }

    override fun initViews(view: View, context: Context) {
    }

    override fun onResume() {
        super.onResume()
        // 0 refreshes all bound properties
        uiModel.notifyPropertyChanged(0)
        // The subscription spans onResume to onStop, and onStop removes it.
        AppRestrictions.registerEventSubscriber(this)
    }

    override fun onStop() {
        AppRestrictions.unregisterEventSubscriber(this)
        super.onStop()
    }

    @Subscribe
    fun onPinLockEnabledRestrictionChanged(event: PinLockEnabledRestrictionChangedEvent?) {
        // Events are ignored while app restrictions are off, so the PIN rows are refreshed only
        // when restrictions apply.
        if (!AppRestrictions.isAppRestrictionsEnabled()) return
        uiModel.refreshPinLock()
    }

    /**
     * For example, 30 seconds gives the seconds string with 30, and 90 seconds gives the minutes
     * plural with 1 because inWholeMinutes truncates; zero, infinite and negative values all show
     * "never".
     */
    private fun formatAutoLockDuration(time: Duration): String {
        return when {
            time == Duration.ZERO || time == Duration.INFINITE || time.isNegative() ->
                getString(R.string.item_auto_lock_never)
            time < 1.minutes ->
                getString(R.string.item_auto_lock_seconds, time.inWholeSeconds)
            else ->
                resources.getQuantityString(
                    R.plurals.item_auto_lock_minutes,
                    time.inWholeMinutes.toInt(),
                    time.inWholeMinutes
                )
        }
    }

    /**
     * Every property except userVerificationFeature reads the settings on each access, so a
     * property change notification is enough to show new values. userVerificationFeature is
     * evaluated once, when the model is built.
     */
    inner class UIModel(val activity: Activity?) : BaseObservable() {
        @Bindable
        val userVerificationFeature = FeatureUtils.isFeatureEnabled("USER_VERIFICATION").toVisibility()

        val isBiometricEnabled: Boolean
            @Bindable get() = securitySettings().fingerprintEnabled

        val isPinCodeEnabled: Boolean
            @Bindable get() = securitySettings().pinEnabled

        val isAutoLockEnabled: Boolean
            @Bindable get() = userSettings().isAutoLockEnabled()

        val autoLockTimeText: String
            @Bindable get() = formatAutoLockDuration(securitySettings().pinDelay)

        /**
         * Naming isPinCodeEnabled as a dependency makes a change notification for that property
         * also re-evaluate this visibility.
         */
        @Bindable("isPinCodeEnabled")
        fun getPinCodeVisibility(): Int {
            return isPinCodeEnabled.toVisibility()
        }

        @Bindable("isPinCodeEnabled")
        fun getBiometricVisibility(): Int {
            // The biometric row shows only when a PIN is set and the device can authenticate or
            // the biometric check is skipped.
            return (securitySettings().pinEnabled && canUseBiometrics()).toVisibility()
        }

        fun refreshPinLock() {
            // binding id of the pin lock related properties
            notifyPropertyChanged(414)
        }

        fun canUseBiometrics(): Boolean {
            return BiometricDialogHelper.canAuthenticate(App.getContext()) || App.isBiometricCheckSkipped()
        }
    }

    /**
     * The listeners are exposed as properties so that the layout can bind them directly through
     * setHandler.
     */
    interface HandlerInterface {
        val rowClickListener: View.OnClickListener
        val settingSwitchListener: CompoundButton.OnCheckedChangeListener
        val pinSwitchListener: CompoundButton.OnCheckedChangeListener
        val changePinClickListener: View.OnClickListener
        val autoLockClickListener: View.OnClickListener
        val fingerprintClickListener: View.OnClickListener
    }

    inner class Handler(
        val activity: FragmentActivity,
        val uiModel: UIModel,
        val fragment: BaseFragment
    ) : HandlerInterface {
        override val rowClickListener: View.OnClickListener = View.OnClickListener { v: View ->
            toggleRowSetting(v)
        }

        override val settingSwitchListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                applySetting(isChecked)
            }

        override val pinSwitchListener: CompoundButton.OnCheckedChangeListener =
            CompoundButton.OnCheckedChangeListener { _: CompoundButton?, isChecked: Boolean ->
                onPinToggled(isChecked)
            }

        override val changePinClickListener: View.OnClickListener = View.OnClickListener { v: View ->
            openChangePin()
        }

        override val autoLockClickListener: View.OnClickListener = View.OnClickListener { view: View ->
            showAutoLockSheet()
        }

        override val fingerprintClickListener: View.OnClickListener = View.OnClickListener {
            (activity as? BaseActivity)?.showBundleFragment(PublicKeyFingerprintFragment.createBundle(), true)
        }

        /**
         * The new state is the inverse of the stored fingerprint setting, not of the switch's
         * current state. The cast throws if the clicked view is not a FullRowIconSubtextSwitch.
         */
        private fun toggleRowSetting(view: View) {
            val item = view as FullRowIconSubtextSwitch
            item.setChecked(!securitySettings().fingerprintEnabled)
        }

        private fun applySetting(isChecked: Boolean) {
            securitySettings().fingerprintEnabled = isChecked
        }

        private fun onPinToggled(isChecked: Boolean) {
            // When the switch already matches the stored state, nothing happens, so only a real
            // change opens the lock screen. The PIN setting itself is not written here.
            if (uiModel.isPinCodeEnabled == isChecked) return

            (activity as? BaseActivity)?.showFragment(
                LockScreenFragment.newInstance(
                    mode = if (isChecked) LockScreenFragment.Mode.CREATE_PIN else LockScreenFragment.Mode.DISABLE_PIN
                ), true
            )
        }

        private fun openChangePin() {
            (activity as? BaseActivity)?.showFragment(
                LockScreenFragment.newInstance(mode = LockScreenFragment.Mode.CHANGE_PIN_ENTER_OLD), true
            )
        }

        /**
         * The list is capped by the restriction's maximum time. For example, a 3 minute maximum
         * gives 3, 2 and 1 minute plus 30 seconds and no "never" entry. A zero or infinite maximum
         * gives "never" first and then all six durations. The entry equal to the current pinDelay
         * is marked as selected.
         */
        private fun buildAutoLockTimers(): List<AutoLockTimer> {
            val autoLockTimers = mutableListOf<AutoLockTimer>()
            val currentValue = securitySettings().pinDelay

            val timeOptionsInSeconds = restrictionSettings().getMaxAutoLockTime()
            // Without a limit the "never" option is offered as well
            when {
                // The never entry is marked as selected for any current value that
                // formatAutoLockDuration would also show as "never".
                timeOptionsInSeconds == Duration.ZERO || timeOptionsInSeconds == Duration.INFINITE ->
                    AutoLockTimer(
                        formatAutoLockDuration(timeOptionsInSeconds),
                        currentValue == Duration.INFINITE || currentValue.isNegative() || currentValue == Duration.ZERO,
                        Duration.INFINITE
                    )
                else -> null
            }?.let {
                autoLockTimers.add(it)
            }

            val optionDurations = listOf(
                5.minutes,
                4.minutes,
                3.minutes,
                2.minutes,
                1.minutes,
                30.seconds
            )

            for(option in optionDurations) {
                val optionInSeconds = option
                when {
                    // A zero maximum counts as no limit, so every option passes this check.
                    timeOptionsInSeconds >= optionInSeconds ||
                            timeOptionsInSeconds == 0.seconds -> AutoLockTimer(
                        formatAutoLockDuration(optionInSeconds),
                        currentValue == optionInSeconds,
                        optionInSeconds
                    )
                    else -> null
                }?.let {
                    autoLockTimers.add(it)
                }
            }

            return autoLockTimers
        }

        private fun showAutoLockSheet() {
            // The sheet is shown on the fragment's parent fragment manager with single selection,
            // so the listener receives at most one chosen item.
            SCBottomSheet.Builder()
                .withTitle(fragment.getString(R.string.nav_title_auto_lock))
                .setSingleSelection()
                .setItems(buildAutoLockTimers())
                .withPositiveButtonText(fragment.getString(R.string.apply))
                .withListener {
                    // A null or empty selection, or an item that is not an AutoLockTimer, leaves
                    // the setting unchanged.
                    val selected = it?.firstOrNull() as? AutoLockTimer ?: return@withListener

                    // Choosing "never" stores Duration.INFINITE, which formatAutoLockDuration
                    // later shows as "never".
                    securitySettings().setPinDelay(selected.duration)
                    // binding id of the auto-lock time text
                    uiModel.notifyPropertyChanged(63)
                }
                .show(fragment.parentFragmentManager)
        }
    }
}

/*
 * A six-digit PIN pad whose behaviour depends on a Mode read from the arguments. setupViews builds
 * a LockScreenUIModel for that mode and wires every digit, backspace, confirm and logout container
 * to the model's handler. It also adds one indicator dot per PIN digit. Any property change on the
 * model calls render, which redraws the title, the dot opacity, the button visibility and the
 * shake on failure. newInstance and createArguments pass the mode only as its ordinal.
 */
package de.zennolin.messenger.preferences.security.pin_code

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.databinding.Observable
import de.weldetia.zennolin.databinding.FragmentLockScreenBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * The PIN pad: unlocks the app, or sets, changes or removes the PIN, depending on its mode.
 */
open class LockScreenFragment : TopBarBaseFragment() {

    /**
     * The steps of the PIN flows. page orders the steps of one flow, nextPage is the step after a
     * successful input.
     */
    enum class Mode(
        val page: Int,
        @StringRes val titleRes: Int,
        val enterExistingPin: Boolean = false,
        val enterNewPin: Boolean = false,
        val repeatNewPin: Boolean = false
    ) {
        UNLOCK(0, R.string.lock_screen_enter_pin),
        CREATE_PIN(1, R.string.lock_screen_enter_new_pin, enterNewPin = true),
        CREATE_PIN_REPEAT(2, R.string.lock_screen_repeat_new_pin, repeatNewPin = true),
        /**
         * DISABLE_PIN has no later step, so a correct old PIN leads straight to DONE.
         */
        DISABLE_PIN(0, R.string.lock_screen_enter_pin, enterExistingPin = true),
        CHANGE_PIN_ENTER_OLD(0, R.string.lock_screen_enter_pin, enterExistingPin = true),
        CHANGE_PIN_ENTER_NEW(1, R.string.lock_screen_enter_new_pin, enterNewPin = true),
        CHANGE_PIN_REPEAT(2, R.string.lock_screen_repeat_new_pin, repeatNewPin = true),
        /**
         * DONE has page 3, after the last input step of every flow.
         */
        DONE(3, R.string.lock_screen_enter_pin);

        /**
         * For example, changing a PIN goes CHANGE_PIN_ENTER_OLD, then CHANGE_PIN_ENTER_NEW, then
         * CHANGE_PIN_REPEAT, then DONE. Creating one goes CREATE_PIN, then CREATE_PIN_REPEAT, then
         * DONE. Every other mode goes straight to DONE.
         */
        val nextPage: Mode
            get() = when (this) {
                CREATE_PIN -> CREATE_PIN_REPEAT
                CHANGE_PIN_ENTER_OLD -> CHANGE_PIN_ENTER_NEW
                CHANGE_PIN_ENTER_NEW -> CHANGE_PIN_REPEAT
                else -> DONE
            }
    }

    private lateinit var binding: FragmentLockScreenBinding

    /**
     * Stays UNLOCK when parseArguments finds no mode.
     */
    private var mode: Mode = Mode.UNLOCK

    private lateinit var uiModel: LockScreenUIModel

    override fun parseArguments(arguments: Bundle) {
        // The mode travels as an ordinal, so reordering the enum entries changes which mode a
        // stored argument means. An ordinal outside 0..7 makes entries[] throw.
        mode = Mode.entries[arguments.getInt(KEY_MODE, Mode.UNLOCK.ordinal)]
        // A missing KEY_USE_TOP_BAR keeps the base class's current value.
        topBarEnabled = arguments.getBoolean(KEY_USE_TOP_BAR, topBarEnabled)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.title_pin)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLockScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews(view: View, context: Context) {
        // uiModel is first assigned here, so render only has a model once setupViews has run.
        uiModel = LockScreenUIModel(mode)
        val handler = uiModel.createHandler(requireActivity())
        with(binding) {
            // The position in this list is the digit each container enters. For example, index 7
            // belongs to digit7Container and gets getDigitListener(7).
            listOf(
                digit0Container, digit1Container, digit2Container, digit3Container, digit4Container,
                digit5Container, digit6Container, digit7Container, digit8Container, digit9Container
            ).forEachIndexed { digit, container -> container.setOnClickListener(handler.getDigitListener(digit)) }
            backspaceContainer.setOnClickListener(handler.getDeleteListener())
            checkContainer.setOnClickListener(handler.getConfirmListener())
            // Logout shares the confirm listener; render shows only one of the two containers at a
            // time.
            logoutContainer.setOnClickListener(handler.getConfirmListener())
            // One dot per PIN digit; entered digits show fully, the rest faded
            repeat(PIN_LENGTH) { indicatorDots.addView(TextView(context).apply { text = "\u25CF" }) }
        }
        // Every property change, whatever its id, redraws the whole screen.
        uiModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = render()
        })
        render()
    }

    private fun render() {
        // Skips rendering while onCreateView has not yet set the binding.
        if (!this::binding.isInitialized) return
        with(binding) {
            titleLabel.setText(uiModel.title)
            for (i in 0 until indicatorDots.childCount) {
                // With passwordLength 2, dots 0 and 1 get alpha 1 and dots 2 to 5 get alpha 0.3.
                indicatorDots.getChildAt(i).alpha = if (i < uiModel.passwordLength) 1f else 0.3f
            }
            val unlock = uiModel.mode == Mode.UNLOCK
            logoutContainer.visibility = if (unlock) View.VISIBLE else View.GONE
            // In unlock mode only logout shows. In the other modes, the model decides whether the
            // check button shows.
            checkContainer.visibility = if (unlock) View.GONE else uiModel.applyVisibility
            // The shake restarts on every render while failed is set, not only on the first.
            if (uiModel.failed) {
                indicatorDots.startAnimation(AnimationUtils.loadAnimation(root.context, uiModel.shakeAnimation))
            }
        }
    }

    companion object {
        const val KEY_MODE = "key_lock_screen_mode"
        const val KEY_USE_TOP_BAR = "key_lock_screen_use_top_bar"
        private const val PIN_LENGTH = 6

        @JvmStatic
        fun newInstance(mode: Mode = Mode.UNLOCK): LockScreenFragment = LockScreenFragment().apply {
            // Only the mode is stored, so the top bar keeps its default.
            arguments = bundleOf(KEY_MODE to mode.ordinal)
        }

        /**
         * Arguments that open the fragment with the given mode in the given activity.
         */
        @JvmStatic
        fun createArguments(activityClass: Class<out Activity>, mode: Mode): FragmentCreationBundle =
            FragmentCreationBundle.Builder(LockScreenFragment::class.java, activityClass)
                .putInt(KEY_MODE, mode.ordinal)
                .build()
    }
}

/*
 * Drives a PIN keypad screen through data binding. The model holds the mode, the typed digits, the
 * first entry of a new PIN, and the failure and apply flags. The title, length, shake animation,
 * apply visibility and icon are recomputed from those values. The inner Handler, made per activity
 * by createHandler, gives click listeners that change the model. Digits build up to pinLength,
 * then either unlock against the stored PIN, pass the existing-PIN check, or enable confirm for a
 * new PIN. Confirm either offers logout in unlock mode or moves a step on: check the old PIN, keep
 * the first new PIN, or match the repeat and save it.
 */
package de.zennolin.messenger.preferences.security.pin_code

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.alertDialogBuilder
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.noResourceId
import de.weldetia.zennolin.other.extensions.privacySettings
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.activities.UnLockActivity
import de.zennolin.messenger.preferences.security.pin_code.LockScreenFragment.Mode
import de.zennolin.thwapp.R

data class LockScreenUIModel(
    private var _mode: LockScreenFragment.Mode,
    private val pinLength: Int = 6,
    private var _password: String = "",
    private var _firstEnteredPin: String = "",
    private var _failed: Boolean = false,
    private var _applyEnabled: Boolean = false,
    var onModeChanged: ((LockScreenFragment.Mode) -> Unit)? = null
) : BaseObservable() {

    @get:Bindable
    var mode: Mode by delegatedBindable(::_mode) { old, new ->
        onModeChanged?.invoke(new)
        // going back to an earlier page discards the entered PINs
        if (old.page > new.page) {
            firstEnteredPin = ""
            password = ""
        }
    }

    @get:Bindable
    var password: String by delegatedBindable(::_password)

    @get:Bindable
    var firstEnteredPin: String by delegatedBindable(::_firstEnteredPin)

    @get:Bindable
    var failed: Boolean by delegatedBindable(::_failed)

    @get:Bindable
    var applyEnabled: Boolean by delegatedBindable(::_applyEnabled)

    inner class Handler(private val activity: Activity) {

        // In UNLOCK mode this button shows the logout icon (see modeIcon), so it asks to log out
        // instead of advancing.
        private val confirmListener = View.OnClickListener { mView ->
            if (mode == Mode.UNLOCK) {
                mView.context.alertDialogBuilder()
                    .setTitle(R.string.nav_item_logout)
                    .setMessage(R.string.dialog_message_logout)
                    .setPositiveButton(R.string.yes) { _, _ ->
                        LogoutResetActivity.start(activity)
                    }
                    .setNegativeButton(R.string.no, null)
                    .show()
            } else {
                applyEnabled = false
                advanceStep()
            }
        }

        private val deleteListener = View.OnClickListener {
            // Nothing to delete on an empty input, and substring would fail with a negative end.
            if (passwordLength == 0) return@OnClickListener
            password = password.substring(0, passwordLength - 1)
            applyEnabled = false
        }

        private fun onDigit(digit: Int) {
            // Digits past pinLength are ignored; with the default of 6, a seventh tap changes
            // nothing.
            if (passwordLength == pinLength) return
            password = password + digit
            if (passwordLength != pinLength) {
                applyEnabled = false
                return
            }

            if (mode == Mode.UNLOCK) {
                // The match ignores case, the same as in advanceStep.
                if (privacySettings().pinCode.equals(password, true)) {
                    finishUnlock()
                } else showWrongPin()
                return
            }

            when {
                // The existing-PIN check runs as soon as the last digit arrives, while new PINs
                // wait for confirm through applyEnabled.
                mode.enterExistingPin -> advanceStep()
                mode.enterNewPin || mode.repeatNewPin -> applyEnabled = true
            }
        }

        private fun clearPinAndFinish() {
            privacySettings().isPinEnabled = false
            App.setLocked(false)
            activity.finish()
        }

        private fun advanceStep() {
            val settings = privacySettings()
            val pin = settings.pinCode
            when {
                //check if the actual pin is correct before displaying the enter new PIN
                mode.enterExistingPin -> {
                    if (pin.equals(password, true)) {
                        mode = mode.nextPage
                        // Reaching DONE straight after the existing-PIN check turns the PIN off
                        // through clearPinAndFinish; otherwise the field is emptied for the next
                        // entry.
                        if (mode != Mode.DONE) password = ""
                        else clearPinAndFinish()
                    } else showWrongPin()
                }

                //continue to the repeat step after the new PIN was entered
                mode.enterNewPin -> {
                    firstEnteredPin = password
                    password = ""
                    mode = mode.nextPage
                }

                //check if we have the same code as the one stored in firstEnteredPin
                mode.repeatNewPin && firstEnteredPin.equals(password, true) -> {
                    settings.isPinEnabled = true
                    settings.setPinCode(password)
                    logInfo("New pin code set.")
                    mode = mode.nextPage
                    finishWithResult()
                    App.setLocked(false)
                    activity.finish()
                }

                else -> showWrongPin()
            }
        }

        private fun showWrongPin() {
            failed = true
            // After 500 ms the shake flag resets and the input is emptied, so the next try starts
            // from zero digits.
            android.os.Handler().postDelayed({
                password = ""
                failed = false
            }, 500)
        }

        fun getDeleteListener(): View.OnClickListener = deleteListener

        fun getConfirmListener(): View.OnClickListener = confirmListener

        // Each call builds a new listener tied to its own digit.
        fun getDigitListener(digit: Int): View.OnClickListener = View.OnClickListener {
            onDigit(digit)
        }

        fun finishUnlock() {
            App.setLocked(false)
            if (activity is UnLockActivity) finishWithResult()
            activity.finish()
        }

        private fun finishWithResult() {
            val arguments = Bundle()
            val intent = Intent()
            intent.putExtras(arguments)
            activity.setResult(Activity.RESULT_OK, intent)
            // On a cold start the main screen is also opened, which casts the activity, so it must
            // implement BaseActivityInterface.
            if (App.isColdStart()) NavigationUtils.openMainScreen(activity as BaseActivityInterface)
        }
    }

    fun createHandler(activity: Activity): Handler = Handler(activity)

    @get:Bindable("mode") @get:StringRes val title: Int get() = mode.titleRes

    @get:Bindable("password") val passwordLength: Int get() = password.count()

    @get:Bindable("failed") val shakeAnimation: Int get() = if (failed) R.anim.shake else noResourceId()

    @get:Bindable("applyEnabled", "mode") val applyVisibility: Int
        get() = (applyEnabled || mode == Mode.UNLOCK).toVisibility()

    @get:Bindable("mode") val modeIcon: Int
        get() = if (mode == Mode.UNLOCK) R.drawable.ic_logout else R.drawable.ic_check_round
}

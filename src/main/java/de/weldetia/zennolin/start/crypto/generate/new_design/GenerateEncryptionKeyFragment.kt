/*
 * Runs the screen where the user sets a password to generate encryption keys, and routes the
 * result to a progress screen. readArguments reads the return flag and builds uiModel, and
 * initViews registers the progress launcher; both must run before a submit. A submit, from the
 * primary button or the keyboard's Done action, observes viewModel.keyLiveData and acts only on a
 * successful, non-blank value. Unless the same-password check stops it, the flow either opens the
 * progress screen at once or first shows a reset dialog. The progress result then closes the
 * activity or shows an error, and the bottom button logs out or navigates back.
 */
package de.weldetia.zennolin.start.crypto.generate.new_design

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels

import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.encryption.view_model.EncryptViewModel
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.extensions.showErrorMessage
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.start.crypto.LoginCryptoActivity
import de.weldetia.zennolin.start.crypto.common.CryptoDialogProvider
import de.weldetia.zennolin.start.crypto.common.generate.CryptoBaseGenerateKeyFragment
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler
import de.weldetia.zennolin.start.crypto.key_update.KeyUpdateViewModel
import de.weldetia.zennolin.start.crypto.progress.CryptoProgressFragment
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.utils.encryption.UserKeyUtils
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.core.ui.activity.StartCreationBundleForResult
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class GenerateEncryptionKeyFragment : CryptoBaseGenerateKeyFragment() {

    private val viewModel: EncryptViewModel by viewModels()

    /**
     * Stays null if readArguments ran without a context; every click path then returns early or
     * does nothing.
     */
    override var uiModel: CryptoGenerateKeyUIModel? = null

    /**
     * Lazy, so settings are read once on first access; a later change of the key pair state does not
     * update the header.
     */
    override val loginHeader: LoginHeaderUIModel by lazy {
        // Title and text use the same flag: when key pair generation is needed, the generation
        // title and first-time warning are shown; otherwise the reset title and forgotten-password
        // text.
        val title = if (appSettings().userInformation.needsKeyPairGeneration) R.string.crypto_gen_title else R.string.reset
        val text = getString(if (appSettings().userInformation.needsKeyPairGeneration) R.string.encryption_generate_first_with_warning else R.string.encryption_generate_forgotten)
        LoginHeaderUIModel(title, text.toSpanned())
    }

    /**
     * Defaults to true, so the bottom button logs out unless the arguments say otherwise.
     */
    private var returnNotAllowed = true

    private lateinit var progressResult: ActivityResultLauncher<FragmentCreationBundle>

    /**
     * Created on first access; its listeners read uiModel each time they run, so they see the
     * model set later in readArguments.
     */
    override val actionHandler: ICryptoGenerateKeyActionHandler by lazy {
        object : ICryptoGenerateKeyActionHandler {
            private val submitListener: OnClickListener = OnClickListener { onSubmitClick(it) }

            private val backOrLogoutListener: OnClickListener = OnClickListener { onBackOrLogoutClick(it) }

            override val primaryClickListener get() = submitListener

            override val bottomClickListener get() = backOrLogoutListener

            private val passwordRepeatActionHandler: SCTextInputLayout.ActionHandler = object : SCTextInputLayout.ActionHandler {
                // Done triggers the same path as the submit button, but only when the model
                // reports submit as enabled; returning false otherwise lets the keyboard handle
                // the action itself.
                override val editorActionListener : TextView.OnEditorActionListener =
                    TextView.OnEditorActionListener { v, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE && uiModel?.isSubmitEnabled.isTrue()) {
                            submitListener.onClick(v)
                            true
                        } else {
                            false
                        }
                    }

            }

            override val passwordActionHandler get() = passwordRepeatActionHandler

            private fun onSubmitClick(view: View) {
                val model = uiModel ?: return

                // The progress flag is set before the result arrives, and every early exit below
                // clears it again, except a non-success, non-error result.
                model.isInProgress = true
                view.hideKeyboard()
                viewModel.keyLiveData.observe(viewLifecycleOwner) Observer@{ result ->
                    if (result.isLoading()) return@Observer
                    val password = result.data
                    // Errors and a blank or null value share one path: show the result's message,
                    // then re-enable the form.
                    if (result.isError() || password.isNullOrBlank()) {
                        result.showMessage(requireContext())
                        model.isInProgress = false
                        return@Observer
                    }
                    // Any other non-success state is ignored and leaves the model in progress.
                    if (!result.isSuccess()) return@Observer

                    // The value from keyLiveData is passed as the hash. When the typed password
                    // matches it, the warning dialog is shown instead of continuing.
                    if (isDifferentFromHash(password)) {
                        model.isInProgress = false
                        context?.let {
                            CryptoDialogProvider.createSamePasswordWarningDialog(
                                it
                            )
                        }
                        return@Observer
                    }
                    model.isInProgress = true
                    // Branches on needsKeyPairGeneration. When true, the progress screen opens
                    // directly. When false, keys already exist, so the reset confirmation dialog
                    // runs first. With no password on the model, progress is cleared.
                    model.password?.let {
                        if (!appSettings().userInformation.needsKeyPairGeneration) {
                            generateKeys(it)
                        } else {
                            launchProgress(it)
                        }
                    } ?: run { model.isInProgress = false }
                }
            }

            /**
             * Prüft ob das eingegebene Passwort mit dem aktuellen Accountpasswort identisch ist
             */
            private fun isDifferentFromHash(accountPasswordHash: String): Boolean {
                // Returns false when the model or its password is null, so a missing password
                // never triggers the warning.
                uiModel?.password?.let {
                    return UserKeyUtils.passwordMatchesHash(it, accountPasswordHash)
                }
                return false
            }

            private fun onBackOrLogoutClick(view: View) {
                if (returnNotAllowed) {
                    // Falls back to the app's current activity; if neither exists, the click is
                    // silently dropped.
                    val activity = activity ?: App.currentActivity() ?: return
                    LogoutResetActivity.start(activity)
                } else {
                    navigateBack()
                }
            }

            /**
             * Requires progressResult to be registered, which happens in initViews.
             */
            fun launchProgress(password: String) {
                progressResult.launch(
                    CryptoProgressFragment.createBundle(
                        password,
                        KeyUpdateViewModel.EncryptionAction.GENERATE_KEYS
                    )
                )
            }

            fun generateKeys(password: String) {
                // The dialog is built inside launchUi. Confirming continues to the progress
                // screen; cancelling only clears the progress flag.
                launchUi {
                    context?.let {
                        CryptoDialogProvider.createEncryptionResetDialog(it,
                            { _, _ ->
                                launchProgress(password)
                            },
                            { _, _ ->
                                uiModel?.isInProgress = false
                            }
                        )
                    } ?: run {
                        // Without a context no dialog can appear, so the form is re-enabled
                        // instead of staying stuck in progress.
                        logError("Context null while trying to show generate warning")
                        uiModel?.isInProgress = false
                    }
                }
            }
        }
    }

    private fun closeCryptoActivity() {
        // A LoginCryptoActivity is closed through finishWithoutResult; any other host activity is
        // simply finished.
        when (val activity = activity) {
            is LoginCryptoActivity -> activity.finishWithoutResult()
            else -> activity?.finish()
        }
    }

    /**
     * RESULT_OK closes the hosting activity. Any other code shows the key_error extra if present,
     * or nothing if it is absent.
     */
    private fun onKeyActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            closeCryptoActivity()
        } else {
            val error = result.data?.getStringExtra("key_error")
            error?.let {
                showErrorMessage(it)
            }
        }
    }

    override fun readArguments(args: Bundle) {
        super.readArguments(args)
        // The flag defaults to true when the argument is missing, which also picks the logout
        // label for the bottom button.
        returnNotAllowed = args.getBoolean(ARG_RETURN_NOT_ALLOWED, true)

        context?.let {
            uiModel = CryptoGenerateKeyUIModel(
                it,
                R.string.activate,
                if (returnNotAllowed) R.string.log_out else R.string.back
            )
        }
    }

    /**
     * Overrides the base view setup to also register the progress launcher each time views are
     * initialised.
     */
    override fun initViews(view: View, context: Context) {
        super.initViews(view, context)
        // The launcher must be registered before use; launchProgress relies on initViews having
        // run, otherwise the lateinit property throws.
        progressResult = registerForActivityResult(StartCreationBundleForResult()) {
            onKeyActivityResult(it)
        }
    }

    companion object {
        private const val ARG_RETURN_NOT_ALLOWED = "return_not_allowed"

        /**
         * JvmOverloads also gives Java callers a no-argument version that uses the default of
         * true, meaning return is not allowed.
         */
        @JvmStatic
        @JvmOverloads
        fun createBundle(returnNotAllowed: Boolean = true): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                GenerateEncryptionKeyFragment::class.java,
                LoginCryptoActivity::class.java
            )
                .putBoolean(ARG_RETURN_NOT_ALLOWED, returnNotAllowed)
                .build()
        }
    }
}

/*
 * Asks for a new password during the key update flow and starts the key migration with it. On
 * submit, the action handler checks the password from the UI model and launches the progress
 * screen through an activity result launcher, passing the MIGRATE_KEYS action. A successful result
 * finishes the host activity. Any other result shows the error text returned with the result.
 * onViewReady creates the UI model and registers the launcher before the base setup runs, so both
 * exist before the user can submit.
 */
package de.weldetia.zennolin.start.crypto.key_update

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showErrorMessage
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.start.crypto.common.generate.CryptoBaseGenerateKeyFragment
import de.weldetia.zennolin.start.crypto.common.generate.CryptoGenerateKeyUIModel
import de.weldetia.zennolin.start.crypto.common.generate.ICryptoGenerateKeyActionHandler
import de.weldetia.zennolin.start.crypto.progress.CryptoProgressFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.zennolin.messenger.core.ui.activity.StartCreationBundleForResult
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout

class CryptoNewPasswordFragment : CryptoBaseGenerateKeyFragment() {

    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle {
            // The bundle carries no arguments and hosts this fragment in CryptoKeyUpdateActivity.
            return FragmentCreationBundle.Builder(
                CryptoNewPasswordFragment::class.java,
                CryptoKeyUpdateActivity::class.java
            ).build()
        }
    }

    /**
     * This is only assigned in onViewReady, so a submit before that would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressResult: ActivityResultLauncher<FragmentCreationBundle>

    /**
     * Built once on first access, so the listeners keep their identity, and they read uiModel when
     * clicked rather than when created.
     */
    private val actionHandlerLazy = lazy {
        object : ICryptoGenerateKeyActionHandler {

            private val submitListener = View.OnClickListener { onSubmit(it) }
            private val backListener = View.OnClickListener { navigateBack() }
            private val passwordRepeatHandler =
                object : SCTextInputLayout.ActionHandler {
                    // Submits on the keyboard's done action once the model allows it
                    private val actionListener = TextView.OnEditorActionListener { view, actionId, _ ->
                        if (actionId == EditorInfo.IME_ACTION_DONE) {
                            if (uiModel?.isSubmitEnabled.isTrue()) {
                                // Reuses the primary button's listener, so the done key and the
                                // button submit the same way.
                                primaryClickListener.onClick(view)
                                // Returning true marks the done action as consumed.
                                return@OnEditorActionListener true
                            }
                        }
                        // Other actions, or a done action while submit is not enabled, return
                        // false and are left to default handling.
                        return@OnEditorActionListener false
                    }

                    override val editorActionListener: TextView.OnEditorActionListener
                        get() = actionListener

                }

            /**
             * Submitting goes through the primary button; the bottom button goes back.
             */
            override val primaryClickListener get() = submitListener

            override val bottomClickListener get() = backListener

            override val passwordActionHandler get() = passwordRepeatHandler

            private fun onSubmit(view: View) {
                val password = uiModel?.password
                // A null UI model, an empty password or whitespace only such as "   " shows the
                // empty-password error and launches nothing.
                if (password.isNullOrBlank()) {
                    showErrorMessage(R.string.empty_password)
                    return
                }
                // The plain password goes to the progress screen together with the action that
                // selects key migration.
                progressResult.launch(
                    CryptoProgressFragment.createBundle(
                        password,
                        KeyUpdateViewModel.EncryptionAction.MIGRATE_KEYS
                    )
                )
            }
        }
    }

    /**
     * Lazy because getString needs the fragment to be attached, which is only certain once
     * loginHeader is first read.
     */
    private val headerUiModelLazy = lazy {
        LoginHeaderUIModel(
            R.string.key_update_new_password_title,
            getString(R.string.key_update_reset_description),
            false
        )
    }

    override val actionHandler: ICryptoGenerateKeyActionHandler
        get() = actionHandlerLazy.value

    override val loginHeader: LoginHeaderUIModel
        get() = headerUiModelLazy.value

    /**
     * Stays null until onViewReady, which is why every read in the handler is null-safe.
     */
    override var uiModel: CryptoGenerateKeyUIModel? = null

    override fun onViewReady(view: View, context: Context) {
        // This is assigned before super.onViewReady, so it is already set for anything the base
        // setup reads.
        uiModel = CryptoGenerateKeyUIModel(
            context,
            R.string.key_update_new_password_primary_button,
            R.string.back,
            false,
        )

        // AndroidX requires registerForActivityResult to be called before the fragment reaches
        // STARTED.
        progressResult = registerForActivityResult(StartCreationBundleForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // Success closes the whole host activity, ending the key update flow rather than
                // just this screen.
                activity?.finish()
            } else {
                // A failure with no data, or no "key_error" extra, shows no message.
                result.data?.let { data ->
                    data.getStringExtra("key_error")?.let { error ->
                        showErrorMessage(error)
                    }
                }
            }
        }

        super.onViewReady(view, context)
    }
}

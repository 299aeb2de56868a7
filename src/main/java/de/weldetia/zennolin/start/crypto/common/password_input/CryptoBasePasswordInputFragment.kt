/*
 * Base fragment for entering an existing encryption password. It inflates the password-input
 * binding, binds the header, UI model and view model, and installs an action handler. Each change
 * of the typed password enables the primary button when the input is non-empty and clears any
 * shown error. A primary click, or the keyboard Next action while the button is enabled, observes
 * the view model's encryption result and maps loading, failure and success onto the UI model,
 * calling onPasswordVerified on success. Subclasses supply the models, the bottom click and the
 * success step, and may replace the handler.
 */
package de.weldetia.zennolin.start.crypto.common.password_input

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentCryptoPasswordInputBinding
import de.weldetia.zennolin.other.extensions.isFalseOrNull
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

abstract class CryptoBasePasswordInputFragment : TopBarBaseFragment() {

    abstract val viewModel: IEncryptionPasswordViewModel

    protected abstract val loginHeader: LoginHeaderUIModel

    protected lateinit var dataBinding: FragmentCryptoPasswordInputBinding

    @VisibleForTesting
    protected open lateinit var actionHandler: ICryptoPasswordInputActionHandler

    protected abstract val uiModel: CryptoBasePasswordInputUIModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = FragmentCryptoPasswordInputBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {}

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)
        // Runs on every emitted value, so an error from a failed attempt disappears as soon as the
        // user edits the input.
        viewModel.getPasswordInput().observe(lifecycleOwner) {
            uiModel.isPrimaryButtonEnabled = it.isNotEmpty()
            uiModel.inputErrorText = null
        }
    }

    override fun initViews(view: View, context: Context) {
        // Uses the view lifecycle so bound LiveData stops updating once the view is destroyed,
        // even if the fragment itself survives.
        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.loginHeaderModel = loginHeader
        dataBinding.passwordInputModel = uiModel
        dataBinding.viewModel = viewModel
        updateActionHandler(defaultActionHandler)
    }

    /**
     * Lazy, so one handler is created per fragment instance on first use and reused after the view
     * is recreated. It is open so subclasses can supply their own.
     */
    protected open val defaultActionHandler: ICryptoPasswordInputActionHandler by lazy { DefaultActionHandler(this) }

    private class DefaultActionHandler(private val fragment: CryptoBasePasswordInputFragment) :
        ICryptoPasswordInputActionHandler {
        override val primaryClickListener: View.OnClickListener = View.OnClickListener { verifyPassword(fragment, it) }
        override val bottomClickListener: View.OnClickListener = View.OnClickListener { fragment.onBottomClick(it) }
        override val passwordActionHandler: SCTextInputLayout.ActionHandler = object : SCTextInputLayout.ActionHandler {
            override val editorActionListener: TextView.OnEditorActionListener =
                TextView.OnEditorActionListener { view, i, event ->
                    onEditorAction(fragment, this@DefaultActionHandler, view, i, event)
                }
        }

        private fun verifyPassword(fragment: CryptoBasePasswordInputFragment, view: View) {
            // The observer lives for the view lifecycle, so it keeps reacting to later results,
            // not only to the one from this click.
            fragment.viewModel.getEncryptionResult().observe(fragment.viewLifecycleOwner) { result ->
                when {
                    result.isLoading() -> fragment.uiModel.hasProgress = true

                    // A result whose data is false or null counts as a failure, just like an
                    // error.
                    result.isError() || result.data.isFalseOrNull() -> {
                        fragment.uiModel.hasProgress = false
                        fragment.uiModel.inputErrorText =
                            // 69741: error code for a wrong encryption password
                            if (result.error?.code == 69741) {
                                fragment.getString(R.string.dialog_encryption_password_incorrect)
                            } else {
                                result.getDisplayMessage(view.context)
                            }
                    }

                    else -> {
                        fragment.uiModel.hasProgress = false
                        fragment.onPasswordVerified()
                    }
                }
            }
        }

        private fun onEditorAction(
            fragment: CryptoBasePasswordInputFragment,
            handler: DefaultActionHandler,
            view: TextView,
            i: Int,
            event: KeyEvent?
        ): Boolean {
            // Only the Next action with an enabled button submits, so an empty field cannot start
            // verification from the keyboard. Returning false otherwise leaves the event to the
            // default handling.
            if (fragment.uiModel.isPrimaryButtonEnabled && i == EditorInfo.IME_ACTION_NEXT) {
                handler.primaryClickListener.onClick(view)
                return true
            }
            return false
        }
    }

    protected abstract fun onPasswordVerified()

    protected abstract fun onBottomClick(view: View)

    @VisibleForTesting
    fun updateActionHandler(actionHandler: ICryptoPasswordInputActionHandler) {
        this.actionHandler = actionHandler
        dataBinding.actionHandler = actionHandler
    }
}

/*
 * Lets the user type a new e-mail address twice and submit it through AccountSettingsViewModel.
 * onCreateView inflates the binding, and bindModels then gives it one UIModel for the field state
 * and one Handler for the listeners. Both are created lazily and kept for the fragment's lifetime.
 * Handler reads and writes UIModel: typing clears the error, and submitting sets isLoading and
 * observes the change result. On success the fragment navigates back and calls onClosedListener,
 * so that listener must be assigned before a successful submit.
 */
package de.zennolin.messenger.preferences.account.email

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.databinding.FragmentEmailChangeEditorBinding
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.other.extensions.companySettings
import de.weldetia.zennolin.other.extensions.noResId
import de.weldetia.zennolin.other.extensions.observeChanges
import de.weldetia.zennolin.other.extensions.userSettings
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin_api.model.user.EmailValidation
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.preferences.account.OnAccountPreferencesChangedListener
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class EmailChangeEditorFragment : TopBarBaseFragment() {

    /**
     * ViewModelProvider(this) scopes the view model to this fragment, so every handler call shares
     * one instance.
     */
    val accountViewModel: AccountSettingsViewModel by lazy {
        ViewModelProvider(this).get(AccountSettingsViewModel::class.java)
    }
    private val uiModel: UIModel by lazy { UIModel() }
    private val handler: Handler by lazy { Handler() }

    private lateinit var binding: FragmentEmailChangeEditorBinding

    /**
     * Being lateinit, reading this before it is set throws; the read happens only after a
     * successful submit.
     */
    lateinit var onClosedListener: OnAccountPreferencesChangedListener

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.title_email)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEmailChangeEditorBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun bindModels(view: View, context: Context) {
        binding.setUiModel(uiModel)
        binding.setHandler(handler)
    }

    class UIModel(
        private var _email: String = "",
        private var _emailRepeat: String = "",
        private var _isLoading: Boolean = false,
        @StringRes private var _error: Int = noResId()
    ) : BaseObservable() {

        @get:Bindable
        var email by bindable(::_email)
        @get:Bindable
        var emailRepeat by bindable(::_emailRepeat)
        // The editor binding names the repeat field passwordRepeat
        var passwordRepeat: String get() = emailRepeat; set(value) { emailRepeat = value }
        @get:Bindable
        var isLoading by bindable(::_isLoading)
        @get:Bindable
        @get:StringRes
        var error: Int by bindable(::_error)

        // The binding shows the submit button and the status text together: only while the e-mail may be changed
        @get:Bindable
        val statusTextVisibility: Int
            get() = (!userSettings().isEmailLocked && companySettings().emailValidation != EmailValidation.DEACTIVATED).toVisibility()

        @get:Bindable("email", "emailRepeat")
        val isConfirmable: Boolean
            get() = !isLoading && !email.isBlank() && emailRepeat.isNotEmpty() && email.contentEquals(emailRepeat)
        /**
         * While a request runs, the button gets noResId() instead of the save label.
         */
        @get:Bindable("loading")
        val saveLabelRes: Int
            get() = if (isLoading) noResId() else R.string.save_mail_address
    }

    inner class Handler {
        /**
         * The submit runs only on the Done action when the form is confirmable; returning false
         * leaves the event unconsumed, so the keyboard's default handling still runs.
         */
        val editorActionListener = TextView.OnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && uiModel.isConfirmable) {
                submitEmailChange(uiModel.email)
            }
            false
        }

        /**
         * Any edit clears the inline error, so a failure message from a previous submit disappears
         * once the user types.
         */
        val textChangedListener = TextViewBindingAdapter.OnTextChanged { _, _, _, _ ->
            uiModel.error = noResId()
        }

        val onSubmitClick = View.OnClickListener {
            submitEmailChange(uiModel.email)
        }

        val refreshClickListener = View.OnClickListener {
            loadEmailValidation()
        }

        val cancelClickListener: View.OnClickListener? = null

        private fun loadEmailValidation() {
            // This checks the address already stored in userSettings, not the typed one. Loading
            // emissions are ignored; only a success carrying true shows the sent toast, and every
            // other final outcome shows the resource's own message.
            val checkLiveData = accountViewModel.checkEmailAvailable(email = userSettings().email)
            checkLiveData.observeChanges(viewLifecycleOwner) { resource ->
                when {
                    resource.isLoading() -> {
                        // wait for the final result
                    }
                    resource.isSuccess() && resource.data == true -> {
                        showToast(R.string.toast_email_send_description)
                    }
                    else -> {
                        this@EmailChangeEditorFragment.context?.let {
                            resource.showMessage(it)
                        }
                    }
                }
            }
        }

        private fun submitEmailChange(newEmail: String) {
            // Setting loading before the request makes isConfirmable false at once, so the Done
            // key cannot start a second submit while this one is pending.
            uiModel.isLoading = true
            this@EmailChangeEditorFragment.hideKeyboard()
            val submitLiveData = accountViewModel.changeEmail(newEmail)
            submitLiveData.observe(viewLifecycleOwner) {
                // The flag mirrors each emission, so it clears once the result is final.
                uiModel.isLoading = it.isLoading()
                when {
                    it.isSuccess() -> {
                        when {
                            // A success still fails when the data equals "false" in any letter
                            // case, or when the result did not come from the API, for example a
                            // cached value; both show the inline error.
                            it.data.equals("false", true) || it.dataSource != DataSource.API -> {
                                uiModel.error = R.string.toast_email_fail
                            }
                            else -> {
                                showToast(R.string.toast_email_success)
                                // The fragment navigates back first and only then notifies the
                                // listener that the preferences changed.
                                navigateBack()
                                onClosedListener.onPreferencesChanged()
                            }
                        }
                    }
                    // Only the "email_invalid" error key shows the inline error; other errors are
                    // shown as a message once loading has ended.
                    it.error?.key == "email_invalid" -> {
                        uiModel.error = R.string.toast_email_fail
                    }
                    !it.isLoading() -> {
                        this@EmailChangeEditorFragment.context?.let { ctx ->
                            it.showMessage(ctx)
                        }
                    }
                }
            }
        }
    }
}

/*
 * Lets a signed-in user delete their account after re-entering their password. The typed password
 * goes into UIModel, which drives the button's text, its enabled state and the error shown. On
 * submit, Handler validates the input and asks the view model to check it against the email stored
 * in Settings. Only a successful check opens the confirmation dialog. Confirming removes all
 * devices through the view model and, on success, forces a logout through LogoutResetActivity.
 * dataBinding is inflated in onCreateView and must exist before initViews attaches the handler and
 * the model.
 */
package de.zennolin.messenger.preferences.account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.databinding.FragmentDeleteAccountBinding
import de.weldetia.zennolin.extensions.createAlertDialogBuilder
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.globals.bindableWithId
import de.weldetia.zennolin.other.extensions.getLoadingTextRes
import de.weldetia.zennolin.other.extensions.isFalseOrNull
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.other.extensions.loginInformation
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.connection.AuthResult
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.utils.InputValidationUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class DeleteAccountFragment : TopBarBaseFragment() {

    /**
     * Created lazily on first use and scoped to this fragment, so the password check and the
     * device removal go through the same view model instance.
     */
    val viewModel: AccountSettingsViewModel by lazy { ViewModelProvider(this).get(AccountSettingsViewModel::class.java) }
    private lateinit var dataBinding: FragmentDeleteAccountBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.delete_account_title)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The inflater is cloned with a ContextThemeWrapper so the layout uses the theme chosen in
        // Settings rather than the host's theme.
        val theme = Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId
        val themedContext = ContextThemeWrapper(inflater.context, theme)
        dataBinding = FragmentDeleteAccountBinding.inflate(inflater.cloneInContext(themedContext), container, false)
        return dataBinding.root
    }

    override fun initViews(view: View, context: Context) {
        dataBinding.handler = Handler()
        dataBinding.uiModel = UIModel()
    }

    /**
     * Its signature matches DialogInterface.OnClickListener so it can be passed as a method
     * reference; the dialog is dismissed before deletion starts.
     */
    private fun onDeleteDialogConfirmed(di: DialogInterface, i: Int) {
        di.dismiss()
        deleteAccount()
    }

    private fun deleteAccount() {
        dataBinding.uiModel?.isLoading = true
        // Observing with viewLifecycleOwner stops updates once the fragment's view is destroyed.
        viewModel.removeAllDevices().observe(viewLifecycleOwner) { resource: Resource<Boolean> ->
            if (!resource.isLoading()) dataBinding.uiModel?.isLoading = false
            when {
                // A success whose data is null matches neither branch, so it only clears the
                // loading state.
                resource.isSuccess() && resource.data == true -> logoutAfterDelete()
                resource.isError() || resource.data == false -> {
                    // No error is shown when the fragment is detached, since showMessage needs an
                    // Activity.
                    val activity: Activity = activity ?: return@observe
                    resource.showMessage(activity)
                }
            }
        }
    }

    private fun logoutAfterDelete() {
        // Falls back to App.currentActivity when the fragment is already detached; if neither is
        // available, no logout is started.
        val activity = activity ?: App.currentActivity ?: return
        LogoutResetActivity.start(activity = activity, forceLogout = true)
    }

    private fun showDeleteDialog(context: Context) {
        context.createAlertDialogBuilder()
            .setTitle(R.string.warning)
            .setMessage(R.string.delete_account_dialog_description)
            .setPositiveButton(R.string.men_item_delete, this::onDeleteDialogConfirmed)
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    inner class Handler {
        val editorActionListener = TextView.OnEditorActionListener { textView, actionId, _ -> onEditorAction(textView, actionId) }
        /**
         * Clearing the error on every edit also re-enables the button, because deleteButtonEnabled
         * depends on error.
         */
        val passwordChangedListener = TextViewBindingAdapter.OnTextChanged { _, _, _, _ -> dataBinding.uiModel?.error = null }
        val containerClickListener = View.OnClickListener { view -> onHideKeyboardClick(view) }
        val deleteClickListener = View.OnClickListener { view -> onSubmitClick(view) }

        /**
         * Checks if everything is valid so that the password check can be done. If so,
         * the dialog [showDeleteDialog] is shown if the authentication is successful
         */
        private fun validateAndSubmit(context: Context, password: CharSequence) {
            dataBinding.uiModel?.error = null
            // On a validation failure it returns before the loading flag is set, so the button
            // stays usable.
            if (!InputValidationUtils.validateInput(dataBinding.passwordLayout, dataBinding.uiModel?.password)) return

            dataBinding.uiModel?.isLoading = true
            viewModel.checkAuthentication(Settings.getInstance().userInformation.email, password.toString()).observe(viewLifecycleOwner) { resource: Resource<AuthResult> ->
                if (!resource.isLoading()) dataBinding.uiModel?.isLoading = false
                when {
                    resource.data?.success.isTrue() -> showDeleteDialog(context)
                    // A missing or unsuccessful result is treated like an error, and its message
                    // goes into error. This disables the button until the user edits the password.
                    resource.isError() || resource.data?.success.isFalseOrNull() -> dataBinding.uiModel?.error = resource.getDisplayMessage(context)
                }
            }
        }

        private fun onEditorAction(view: TextView, actionId: Int) = when (actionId) {
            // Because && short-circuits, Done returns false while the button is disabled, which
            // leaves the IME to handle the action itself.
            EditorInfo.IME_ACTION_DONE -> dataBinding.uiModel?.deleteButtonEnabled.isTrue() && dataBinding.deleteButton.performClick()
            else -> false
        }

        private fun onHideKeyboardClick(view: View) = view.context.hideKeyboard()

        @Suppress("NOTHING_TO_INLINE")
        private inline fun onSubmitClick(view: View) = validateAndSubmit(view.context, dataBinding.passwordEditText.text ?: "")
    }

    @Suppress("PropertyName")
    data class UIModel(
        private var _password: String = "",
        private var _isLoading: Boolean = false,
        private var _buttonEnabled: Boolean = true,
        private var _error: String? = null,
    ) : BaseObservable() {

        @get:Bindable
        var password: String by bindable(::_password)

        // 449 is the data binding field id of this property
        @get:Bindable
        var isLoading: Boolean by bindableWithId(449, ::_isLoading)

        /**
         * Recomputed when "loading" changes: if isLoading is true it shows the loading text
         * resource, otherwise R.string.check.
         */
        @get:Bindable("loading")
        val deletionButtonText get() = if (isLoading) getLoadingTextRes() else R.string.check

        @get:Bindable
        var error: String? by bindable(::_error)

        val errorMessage: String? get() = error

        /**
         * Example: password "abc", no error and not loading gives true. After a failed check sets
         * error, it becomes false until the next edit clears the error.
         */
        @get:Bindable("loading", "error", "password")
        val deleteButtonEnabled get() = !isLoading && error == null && password.isNotEmpty()
    }
}

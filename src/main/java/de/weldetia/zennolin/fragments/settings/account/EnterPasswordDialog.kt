/*
 * Asks the user to re-enter their account password before the private key is shown. onCreateDialog
 * builds an alert dialog around a data-bound layout. onShow then replaces the positive button's
 * click handling, so a wrong password leaves the dialog open. A click validates the field and
 * checks the password against the current account's email through AccountSettingsViewModel. On
 * success it opens the key screen in the parent fragment and dismisses itself.
 */
package de.weldetia.zennolin.fragments.settings.account

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.DialogEnterPasswordBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.inflateBinding
import de.weldetia.zennolin.globals.bindable
import de.weldetia.zennolin.model.enums.UserKeyType
import de.weldetia.zennolin.other.extensions.currentSettings
import de.weldetia.zennolin.utils.InputValidationUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel

class EnterPasswordDialog : DialogFragment(), DialogInterface.OnShowListener {

    private lateinit var binding: DialogEnterPasswordBinding
    /**
     * Set only through getInstance; onPositiveClick checks whether it is initialized before using
     * it.
     */
    private lateinit var parentFragment: TopBarBaseFragment

    private val uiModel: UIModel by lazy { UIModel() }

    /**
     * Scoped to this dialog, not the parent, and created on first access.
     */
    val viewModel: AccountSettingsViewModel by lazy { ViewModelProvider(this).get(AccountSettingsViewModel::class.java) }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        activity?.let { activity ->
            activity.inflateBinding<DialogEnterPasswordBinding>(R.layout.dialog_enter_password)?.let { binding ->
                this.binding = binding
                binding.model = uiModel
                // Buttons are added with null listeners; the positive click is wired up in onShow.
                binding.root.context.getThemedDialogBuilder()
                    .setView(binding.root)
                    .setPositiveButton(R.string.ok, null)
                    .setNegativeButton(R.string.cancel, null)
                    .create()?.let { dialog ->
                        dialog.setOnShowListener(this@EnterPasswordDialog)
                        return dialog
                    }
            }
        }
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * Buttons exist only once the dialog is shown. Setting the click listener directly on the
     * button bypasses the alert dialog's automatic dismiss on click.
     */
    override fun onShow(dialog: DialogInterface?) {
        val alertDialog: AlertDialog = dialog as? AlertDialog ?: return

        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { view ->
            onPositiveClick(alertDialog, view)
        }
    }

    /**
     * Runs only when validateInput accepts the field. The button is disabled and the progress bar
     * shown while the check runs, so the request is not sent twice.
     */
    private fun onPositiveClick(alertDialog: AlertDialog, view: View) {
        if (InputValidationUtils.validateInput(binding.password)) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = false
            uiModel.progressBarVisibility = View.VISIBLE

            // The check is sent with the model's password, while validateInput above examines the
            // field itself.
            viewModel.checkAuthentication(
                currentSettings().userInformation.email,
                uiModel.password
            ).observe(this) { resource ->
                if (resource.isSuccess() && resource.data?.success == true) {
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                    uiModel.progressBarVisibility = View.GONE
                    val title = this@EnterPasswordDialog.getString(R.string.private_key)
                    // parentFragment is a lateinit set only in getInstance. A dialog created any
                    // other way, or recreated by the system, uses the fragment it is attached to.
                    val parent = if (::parentFragment.isInitialized) parentFragment else super.getParentFragment() as? TopBarBaseFragment
                    // Opens the key screen titled with the private-key string and set to show the
                    // private key type.
                    parent?.openFragmentFromBundle(de.zennolin.messenger.preferences.account.encryption.ShowUserKeyFragment.buildBundle(title, UserKeyType.PRIVATE_KEY), true)
                    dismiss()
                } else if (!resource.isLoading()) {
                    binding.tilPassword.error =
                        this@EnterPasswordDialog.getString(R.string.account_password_incorrect)
                    // Focus goes back to the field so the user can retype at once, next to the
                    // error shown above.
                    binding.password.requestFocus()
                    alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = true
                    uiModel.progressBarVisibility = View.GONE
                }
            }
        }
    }

    /**
     * Holds the password and the progress bar state. Each bindable property delegates through
     * bindable to its private constructor-backed field.
     */
    class UIModel(
        private var _password: String = "",
        private var _progressBarVisibility: Int = View.GONE
    ) : BaseObservable() {

        @get:Bindable
        var password: String by bindable(::_password)

        @get:Bindable
        var progressBarVisibility: Int by bindable(::_progressBarVisibility)
    }

    companion object {
        val TAG = EnterPasswordDialog::class.java.simpleName

        /**
         * Use this instead of the constructor so the parent fragment reference is set.
         */
        fun getInstance(parentFragment: TopBarBaseFragment) = EnterPasswordDialog().apply {
            this.parentFragment = parentFragment
        }
    }
}

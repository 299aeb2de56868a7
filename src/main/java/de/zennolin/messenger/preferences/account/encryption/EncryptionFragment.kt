/*
 * Shows the encryption settings screen and sends each tap to a key viewer, the password change
 * screen or a password prompt. The layout is inflated with the current app theme and bound to a
 * Handler and a UIModel. Three Handler listeners open the public encryption key view, the public
 * signing key view or the password change screen directly. The fourth opens a text input dialog
 * that checks the account password through the view model before it opens the private key view.
 * Every key view is opened from a bundle built by ShowUserKeyFragment.buildBundle.
 */
package de.zennolin.messenger.preferences.account.encryption

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.databinding.FragmentSettingsEncryptionBinding
import de.weldetia.zennolin.model.enums.UserKeyType
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.utils.InputValidationUtils
import de.weldetia.zennolin_api.model.enums.KeyPairType
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.weldetia.zennolin.settings.ui.account.password.fragment.EncryptionPasswordChangeFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UserInformation
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class EncryptionFragment : TopBarBaseFragment() {

    companion object {
        const val FRAGMENT_TITLE_ARG = "fragment_title"
        const val USER_KEY_TYPE_ARG = "user_key_type"
    }

    private lateinit var dataBinding: FragmentSettingsEncryptionBinding
    /**
     * Scoped to this fragment and created lazily on first access, so the password check reuses the
     * same view model instance.
     */
    val viewModel by viewModels<AccountSettingsViewModel>()

    private fun openPasswordChange() {
        this.openFragment(EncryptionPasswordChangeFragment(), true)
    }

    private fun showPrivateKeyPasswordDialog() {
        val title = getString(R.string.password_required)
        val instruction = getString(R.string.settings_encryption_show_private_key_message)
        val hint = getString(R.string.account_password)
        val cancel = getString(R.string.cancel)
        val ok = getString(R.string.ok)
        // With dismissOnButtonClicked false the dialog stays open after the positive button is
        // pressed, so the listener can show an error and closes it only after a successful check.
        val dialog = SCTextInputDialog.Builder(
            title = title,
            message = instruction,
            dismissOnButtonClicked = false,
            inputMode = 1,
            positiveText = ok,
            negativeText = cancel,
            hint = hint
        ).toDialog()
        // If the input fails validation nothing is sent and the dialog stays as it is.
        dialog.positiveListener = { inputDialog: SCTextInputDialog, input: Int ->
            // Verify the account password before revealing the private key
            if (InputValidationUtils.validateInput(
                    inputDialog.textInputLayout,
                    inputDialog.inputText
                )
            ) {
                inputDialog.progress = true
                // Sends the stored account email with the typed text and returns LiveData that the
                // block below observes.
                val live = viewModel.checkAuthentication(Settings.getInstance().userInformation.email, inputDialog.inputText)
                // The dialog is the lifecycle owner, so updates stop arriving once the dialog is
                // destroyed.
                live.observe(inputDialog) { response ->
                    if (response.isSuccess()) {
                        val authResponse = response.data
                        // Only a response that reports success opens the private key view.
                        // Anything else falls through to the error branch below.
                        if (authResponse?.success.isTrue()) {
                            inputDialog.progress = false
                            val fragmentTitle = getString(R.string.private_key)
                            val bundle = ShowUserKeyFragment.buildBundle(
                                fragmentTitle,
                                UserKeyType.PRIVATE_KEY
                            )
                            openFragmentFromBundle(bundle, true)
                            inputDialog.dismiss()
                            // Skips the error branch after a successful check.
                            return@observe
                        }
                    }
                    // A loading response leaves the spinner running. A finished response that was
                    // a failure, or that reported success as false, shows the incorrect-password
                    // error and returns focus to the input so the user can retry.
                    if (!response.isLoading()) {
                        inputDialog.setErrorText(
                            getString(R.string.account_password_incorrect))
                        inputDialog.getEditText()?.requestFocus()
                        inputDialog.progress = false
                    }
                }
            }
        }

        dialog.showDialog(parentFragmentManager, "text_input_dialog")
    }

    private fun showUserKey(keyType: KeyPairType) {
        // Pairs each key pair type with its key type and title resource. For example, SIGNING
        // gives PUBLIC_SIGNING_KEY with title_public_signing_key. Any other type returns without
        // opening anything.
        val (keyTypeArg, title) = when (keyType) {
            KeyPairType.ENCRYPTION ->
                UserKeyType.PUBLIC_ENCRYPTION_KEY to R.string.title_public_encryption_key

            KeyPairType.SIGNING ->
                UserKeyType.PUBLIC_SIGNING_KEY to R.string.title_public_signing_key

            else -> return
        }
        val bundle = ShowUserKeyFragment.buildBundle(getString(title), keyTypeArg)
        openFragmentFromBundle(bundle, true)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.encryption)
    }

    override fun shouldShowBackButton() = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Wraps the inflater in the current app theme so the layout uses it rather than the host
        // context's theme.
        val cloneInflater = inflater.cloneInContext(
            ContextThemeWrapper(
                inflater.context,
                Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId
            )
        )
        dataBinding = FragmentSettingsEncryptionBinding.inflate(
            cloneInflater,
            container,
            false
        )
        // The layout's click bindings call these listeners. The UIModel reads userInformation
        // once, when the view is created.
        dataBinding.handler = Handler()
        dataBinding.uiModel = UIModel()
        return dataBinding.root
    }

    override fun bindModels(view: View, context: Context) {}

    inner class Handler {
        var onIconFirstClick =
            View.OnClickListener { view: View -> showUserKey(KeyPairType.ENCRYPTION) }
        var onIconSecondClick =
            View.OnClickListener { view: View -> showUserKey(KeyPairType.SIGNING) }
        var onIconThirdClick =
            View.OnClickListener { view: View -> showPrivateKeyPasswordDialog() }
        var onSubtextClick =
            View.OnClickListener { view: View -> openPasswordChange() }
    }

    class UIModel(val userInformation: UserInformation = Settings.getInstance().userInformation) {
        /**
         * The check only looks at whether signingPublicKey is non-null.
         */
        fun hasPrivateKeys(): Boolean = userInformation.signingPublicKey != null
    }
}

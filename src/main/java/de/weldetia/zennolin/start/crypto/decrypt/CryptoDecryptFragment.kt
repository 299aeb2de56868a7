/*
 * Runs the activation screen where the user enters their encryption password, on top of a shared
 * password-input base fragment. The header shows the key creation date from app settings. Once the
 * base class reports the password verified, the fragment either finishes the host activity or, if
 * a signing migration is pending, opens a progress screen that migrates keys with the entered
 * password. The bottom button logs out instead.
 */
package de.weldetia.zennolin.start.crypto.decrypt

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.extensions.showError
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.start.crypto.LoginCryptoActivity
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputFragment
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel
import de.weldetia.zennolin.start.crypto.key_update.KeyUpdateViewModel
import de.weldetia.zennolin.start.crypto.progress.CryptoProgressFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.LoginViewModel
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin.utils.DateUtils
import de.zennolin.messenger.core.ui.activity.StartCreationBundleForResult

class CryptoDecryptFragment : CryptoBasePasswordInputFragment() {

    /**
     * Lazy, so getString and appSettings are read only on first use rather than at construction;
     * the description embeds the key creation date as a full date.
     */
    private val headerUIModel by lazy {
        LoginHeaderUIModel(
            R.string.activate_device,
            getString(
                R.string.crypto_main_option_encryption_password_description,
                DateUtils.SCDateFormats.FULL_DATE.format(appSettings().userInformation.keyCreationDate)
            )
        )
    }
    private val passwordInputModel by lazy {
        CryptoBasePasswordInputUIModel(
            R.string.decrypt,
            R.string.log_out
        )
    }
    override val viewModel: LoginViewModel by viewModels()

    private lateinit var progressResult: ActivityResultLauncher<FragmentCreationBundle>

    override val loginHeader: LoginHeaderUIModel
        get() = headerUIModel

    override val uiModel: CryptoBasePasswordInputUIModel
        get() = passwordInputModel

    /**
     * Falls back to the app's current activity when this fragment has none; if both are null, the
     * click does nothing.
     */
    override fun onBottomClick(view: View) {
        (activity ?: App.getCurrentActivity())?.let { LogoutResetActivity.start(it) }
    }

    override fun onPasswordVerified() {
        if (appSettings().userInformation.needsSigningMigration) {
            // An empty string is sent when the password input holds no value.
            progressResult.launch(
                CryptoProgressFragment.createBundle(
                    viewModel.getPasswordInput().value ?: "",
                    KeyUpdateViewModel.EncryptionAction.MIGRATE_KEYS
                )
            )
        } else {
            finishActivity()
        }
    }

    fun finishActivity() {
        activity?.finish()
    }

    override fun initViews(root: View, context: Context) {
        super.initViews(root, context)
        // onPasswordVerified depends on this assignment; reaching it earlier would throw, because
        // the field is lateinit.
        progressResult =
            registerForActivityResult(
                StartCreationBundleForResult(),
                this::onDecryptResult
            )
    }

    private fun onDecryptResult(result: ActivityResult) {
        // Only RESULT_OK closes the activity; any other result keeps this screen, showing the
        // "key_error" extra if present and nothing otherwise.
        if (result.resultCode == Activity.RESULT_OK) {
            finishActivity()
        } else {
            result.data?.getStringExtra("key_error")?.let { showError(it) }
        }
    }

    companion object {
        /**
         * Pairs this fragment with LoginCryptoActivity as its host, passing no arguments.
         */
        fun getCreationBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                CryptoDecryptFragment::class.java,
                LoginCryptoActivity::class.java
            )
                .build()
        }
    }

}

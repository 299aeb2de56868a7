/*
 * Runs a key update screen on top of the shared password input base. Once the password verifies,
 * it launches the progress screen with the entered password and the MIGRATE_KEYS action. A
 * RESULT_OK from that screen finishes the hosting activity; any other result clears hasProgress
 * and shows an optional key_error message under the input. The bottom button opens the new
 * password screen instead. Resume and pause switch the crypto screen visibility flag on
 * EndToEndEncryptionSettingController on and off.
 */
package de.weldetia.zennolin.start.crypto.key_update

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputFragment
import de.weldetia.zennolin.start.crypto.common.password_input.CryptoBasePasswordInputUIModel
import de.weldetia.zennolin.start.crypto.progress.CryptoProgressFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.zennolin.messenger.core.ui.activity.StartCreationBundleForResult

class CryptoKeyUpdateFragment : CryptoBasePasswordInputFragment() {

    override val viewModel: KeyUpdateViewModel by viewModels()

    /**
     * The model is built once, on first access, from the next, reset and reset text resources the
     * base screen shows.
     */
    override val uiModel by lazy {
        CryptoBasePasswordInputUIModel(
            R.string.key_update_next_button,
            R.string.key_update_reset_button,
            R.string.key_update_reset_title,
            R.string.key_update_reset_description
        )
    }

    /**
     * Lazy, so getString runs only when the header is first read, after the fragment has a
     * context.
     */
    override val loginHeader: LoginHeaderUIModel by lazy {
        LoginHeaderUIModel(
            R.string.key_update_title,
            getString(R.string.key_update_description),
            false
        )
    }

    /**
     * Assigned in onViewCreated2; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var progressResult: ActivityResultLauncher<FragmentCreationBundle>

    override fun onPasswordVerified() {
        progressResult.launch(
            CryptoProgressFragment.createBundle(
                viewModel.getPasswordInput().value.orEmpty(),
                KeyUpdateViewModel.EncryptionAction.MIGRATE_KEYS
            )
        )
    }

    override fun onBottomClick(view: View) {
        openFragmentFromBundle(CryptoNewPasswordFragment.createBundle(), true)
    }

    override fun onResume() {
        super.onResume()
        EndToEndEncryptionSettingController.setCryptoScreenVisible(true)
    }

    override fun onPause() {
        super.onPause()
        EndToEndEncryptionSettingController.setCryptoScreenVisible(false)
    }

    override fun onViewCreated2(view: View, context: Context) {
        // Must be registered here, before super.onViewCreated2, because onPasswordVerified
        // launches it and a launcher has to exist before the fragment is started.
        progressResult = registerForActivityResult(StartCreationBundleForResult()) {
            // Any other code, including a cancelled progress screen, keeps this screen open.
            if (it.resultCode == Activity.RESULT_OK) {
                activity?.finish()
            } else {
                uiModel.hasProgress = false
                // If there is no key_error extra, the previous input error text is left unchanged.
                it.data?.getStringExtra("key_error")?.let { error ->
                    uiModel.inputErrorText = error
                }
            }
        }
        super.onViewCreated2(view, context)
    }

    companion object {
        /**
         * Pairs this fragment with CryptoKeyUpdateActivity as its host when it is opened from the
         * bundle.
         */
        fun createBundle() = FragmentCreationBundle.Builder(
            CryptoKeyUpdateFragment::class.java,
            CryptoKeyUpdateActivity::class.java
        ).build()
    }
}

/*
 * Runs one key action (generate, migrate, or change the crypto password) and shows its progress,
 * then closes the hosting activity with the outcome. readArguments stores the password on the view
 * model, picks the action and loads that action's step labels into the progress list. observeData
 * then collects the flow chosen by stepFlow: loading steps tick rows, an error finishes with
 * RESULT_CANCELED, and success finishes with RESULT_OK after a short delay. Since readArguments
 * and initViews use dataBinding, they need onCreateView to have run first.
 */
package de.weldetia.zennolin.start.crypto.progress

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimatedVectorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import de.weldetia.zennolin.R
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.coroutines.launchInScope
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentCryptoProgressBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.materialAlertDialog
import de.weldetia.zennolin.extensions.secondsToMillis
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.defaultNavIcon
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.crypto.key_update.KeyUpdateViewModel
import de.weldetia.zennolin.start.crypto.key_update.KeyUpdateViewModel.EncryptionAction
import de.weldetia.zennolin.utils.encryption.UserKeyUtils.KeyPairSteps
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow

class CryptoProgressFragment : TopBarBaseFragment() {

    companion object {
        private const val KEY_PASSWORD = "password"
        private const val KEY_ACTION = "action"

        /**
         * The action is stored by its enum name so that readArguments can restore it with
         * enumValueOf; the fragment is hosted in a FullscreenTopbarDialog.
         */
        fun createBundle(password: String, action: EncryptionAction): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CryptoProgressFragment::class.java, FullscreenTopbarDialog::class.java)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_ACTION, action.name)
                .build()
        }
    }

    /**
     * Assigned in onCreateView; readArguments, reportStep and initViews throw
     * UninitializedPropertyAccessException if they run before it.
     */
    private lateinit var dataBinding: FragmentCryptoProgressBinding

    private val viewModel: KeyUpdateViewModel by viewModels()
    /**
     * Set only in readArguments; stepIndex and stepFlow read it, so they must not run earlier.
     */
    lateinit var encryptionAction: EncryptionAction

    /**
     * If the resource carries no step, UNKNOWN is logged. When the fragment has no activity, the
     * result is skipped and only the log entry remains. The log message is built with the App
     * context, so it works even then.
     */
    private fun reportError(resource: Resource<KeyPairSteps>) {
        val lastStep = resource.data ?: KeyPairSteps.UNKNOWN

        activity?.apply {
            val intent = Intent()
            intent.putExtra("key_error", resource.getDisplayMessage(this))
            setResult(Activity.RESULT_CANCELED, intent)
            finish()
        }
        logError(
            this,
            "Error during action at step %s: %s",
            lastStep,
            resource.getDisplayMessage(App.instance)
        )
    }

    /**
     * The finish happens two seconds later on the UI thread. Activity is checked again there
     * because the fragment may have been detached during the delay.
     */
    private fun scheduleFinish() {
        launchInScope {
            delay(2L.secondsToMillis())
            launchUi {
                activity?.setResult(Activity.RESULT_OK)
                activity?.finish()
            }
        }
    }

    // Position of the step in the progress list shown for the current action, -1 if it is not shown
    private fun stepIndex(step: KeyPairSteps): Int {
        // The numbers are row indices in the action's string array. For example, MIGRATE_KEYS has
        // no row for GENERATED_ENCRYPTION_PAIR, so it gives -1 and GENERATED_SIGNING_PAIR becomes
        // row 0. CHANGE_CRYPTO_PASSWORD maps only three steps.
        return when (encryptionAction) {
            EncryptionAction.GENERATE_KEYS -> when (step) {
                KeyPairSteps.GENERATED_ENCRYPTION_PAIR -> 0
                KeyPairSteps.GENERATED_SIGNING_PAIR -> 1
                KeyPairSteps.ENCRYPTED_ENCRYPTION_JWK -> 2
                KeyPairSteps.ENCRYPTED_SIGNING_JWK -> 3
                KeyPairSteps.UPLOADED_ENCRYPTION_JWK -> 4
                KeyPairSteps.UPLOADED_SINGING_JWK -> 5
                KeyPairSteps.PROCESSING_DONE -> 6
                else -> -1
            }
            EncryptionAction.MIGRATE_KEYS -> when (step) {
                KeyPairSteps.GENERATED_SIGNING_PAIR -> 0
                KeyPairSteps.ENCRYPTED_ENCRYPTION_JWK -> 1
                KeyPairSteps.ENCRYPTED_SIGNING_JWK -> 2
                KeyPairSteps.UPLOADED_ENCRYPTION_JWK -> 3
                KeyPairSteps.UPLOADED_SINGING_JWK -> 4
                KeyPairSteps.PROCESSING_DONE -> 5
                else -> -1
            }
            EncryptionAction.CHANGE_CRYPTO_PASSWORD -> when (step) {
                KeyPairSteps.ENCRYPTED_ENCRYPTION_JWK -> 0
                KeyPairSteps.UPLOADED_ENCRYPTION_JWK -> 1
                KeyPairSteps.PROCESSING_DONE -> 2
                else -> -1
            }
        }
    }

    private fun reportStep(step: KeyPairSteps) {
        val index = stepIndex(step)


        // Every step is logged, including those without a row.
        logInfo(this, "reached step %s of action", step.name)

        if (index == -1) {
            return
        }

        // Steps arrive on the IO dispatcher, so the row update is posted to the view's thread
        // instead of touching the list directly.
        dataBinding.root.post { dataBinding.progressList.setRowDone(index) }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.navIcon = defaultNavIcon()
        // The icon stays visible but cannot be tapped, so leaving goes through onBackRequested.
        appBarModel.navIconEnabled = false
    }

    /**
     * Each action selects its own generator on the view model; the returned flow emits the steps
     * handled in observeData.
     */
    suspend fun stepFlow(): Flow<Resource<KeyPairSteps>> {
        return when (encryptionAction) {
            EncryptionAction.GENERATE_KEYS -> viewModel.generateKeyPair()
            EncryptionAction.MIGRATE_KEYS -> viewModel.generateKeyPairSynced()
            EncryptionAction.CHANGE_CRYPTO_PASSWORD -> viewModel.generateKeyPairWithOptions()
        }
    }

    fun showExitWarning(): Boolean {
        // Without a context no dialog is shown, but the method still returns false. The OK button
        // has no listener and only closes the dialog.
        context?.materialAlertDialog(true)
            ?.setIcon(R.drawable.ic_round_warning_24px)
            ?.setTitle(R.string.key_update_warning_dialog_title)
            ?.setMessage(R.string.key_update_warning_dialog_message)
            ?.setPositiveButton(R.string.ok, null)
            ?.show()


        return false
    }

    /** A back press while the keys are processed only shows the warning. */
    override fun onBackRequested(): Boolean = showExitWarning()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding = FragmentCryptoProgressBinding.inflate(inflater, container, false)

        return dataBinding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing password argument puts null into the view model.
        viewModel.password.value = arguments.getString(KEY_PASSWORD)
        arguments.getString(KEY_ACTION).let {
            // A missing action falls back to GENERATE_KEYS, while an unrecognised name makes
            // enumValueOf throw IllegalArgumentException.
            encryptionAction = enumValueOf(it ?: EncryptionAction.GENERATE_KEYS.name)
        }

        // This loads the rows that stepIndex's indices point into.
        dataBinding.progressList.setArrayResource(encryptionAction.stringArrayResource)
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        launchIO {
            // flowWithLifecycle collects while the lifecycle is at least CREATED, so going to the
            // background does not restart the action. The steps are collected on the IO
            // dispatcher, while reportStep posts its view update to the main thread.
            stepFlow()
                .flowWithLifecycle(lifecycleOwner.lifecycle, Lifecycle.State.CREATED)
                .collect { resource ->
                    when {
                        // The error check comes first, so an error resource that also carries a
                        // step never reaches reportStep.
                        resource.isError() -> reportError(resource)
                        resource.isLoading() -> {
                            // A loading resource without data becomes UNKNOWN. That maps to -1, so
                            // it is only logged.
                            val step = resource.data ?: KeyPairSteps.UNKNOWN
                            reportStep(step)
                        }
                        // Only success triggers the delayed finish.
                        resource.isSuccess() -> scheduleFinish()
                    }
                }
        }
    }

    override fun initViews(view: View, context: Context) {
        val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_key_migration_progress_placeholder)

        // If the drawable is missing or not animated, the view keeps its default image and no
        // animation starts.
        if (drawable !is AnimatedVectorDrawable) return

        dataBinding.progressAnimation.setImageDrawable(drawable)
        drawable.start()
    }
}

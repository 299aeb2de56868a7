/*
 * Lets the user type a key sync code and checks it before the login flow continues. The fragment
 * registers on Socket.eventBus in onCreate, and each incoming payload is stored on the view model.
 * Code changes reach the fragment through the view model's codeInput. When the code is long
 * enough, the submit button is enabled and verifyCode runs. Its LiveData result either shows an
 * error message or finishes LoginCryptoActivity. Logout, submit and retry buttons reach the
 * fragment through one lazily built action handler bound into the layout.
 */
package de.weldetia.zennolin.start.crypto.key_sync

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginKeySyncCodeInputBinding
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin.extensions.unregisterFrom
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.isNotTrue
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.start.crypto.LoginCryptoActivity
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin_api.model.Error.ErrorCode
import de.weldetia.zennolin_api.model.socket.KeySyncPayloadMessage
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.security.device.key_sync.input.data.viewmodel.KeySyncCodeInputViewModel
import de.zennolin.messenger.ui_models.AppBarModel

class KeySyncCodeInputFragment : TopBarBaseFragment() {

    companion object {
        /**
         * Pairs this fragment class with LoginCryptoActivity in a FragmentCreationBundle.
         */
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                KeySyncCodeInputFragment::class.java,
                LoginCryptoActivity::class.java
            ).build()
        }
    }

    private val uiModel by lazy { KeySyncCodeInputUIModel() }
    private val actionHandler by lazy {
        // Maps primary to logout, secondary to submit and tertiary to retry, and each getter read
        // builds a new listener.
        object : IKeySyncCodeInputActionHandler {
            override val primaryClickListener: View.OnClickListener
                get() = View.OnClickListener { onLogoutClick(it) }

            override val secondaryClickListener: View.OnClickListener
                get() = View.OnClickListener { onSubmitClick(it) }

            override val tertiaryClickListener: View.OnClickListener
                get() = View.OnClickListener { onRetryClick(it) }

            private fun onRetryClick(view: View) {
                // Retry runs verification again and observes it with the view's lifecycle owner.
                bindSyncResult(viewLifecycleOwner)
            }

            private fun onLogoutClick(view: View) {
                // Falls back to App.currentActivity() when the fragment has no activity, and does
                // nothing if both are null.
                val activity = activity ?: App.currentActivity() ?: return
                LogoutResetActivity.start(activity)
            }

            private fun onSubmitClick(view: View) {
                viewModel.closeRepository()
            }
        }
    }

    /**
     * Lazy, so getString runs only when bindModels first reads it, after the fragment has a
     * context.
     */
    private val loginHeader by lazy {
        LoginHeaderUIModel(
            R.string.key_sync_code_input_title,
            toSpanned(getString(R.string.key_sync_code_input_message))
        )
    }

    private val viewModel: KeySyncCodeInputViewModel by viewModels()

    /**
     * Set in onCreateView, and the isInitialized check below covers payloads that arrive before
     * any view exists.
     */
    private lateinit var dataBinding: FragmentLoginKeySyncCodeInputBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentLoginKeySyncCodeInputBinding.inflate(inflater, container, false)
        .also { dataBinding = it }
        .root

    override fun onDestroy() {
        super.onDestroy()
        // Unregistered in onDestroy rather than onDestroyView, matching registration in
        // onCreate, so payloads are still applied to the view model while the view is torn
        // down.
        unregisterFrom(Socket.eventBus)
    }

    override fun onLeaving() {
        viewModel.resetRepository()
    }

    /**
     * Registered on Socket.eventBus in onCreate; each new payload replaces the view model's
     * payload, and the posted clear runs on the UI thread so an entered code is discarded and must
     * be typed again for the new payload.
     */
    @Subscribe
    fun onKeySyncPayloadReceived(payload: KeySyncPayloadMessage.Payload) {
        // Payloads arriving between onCreate and onCreateView only update the view model, because
        // there is no field to clear yet.
        viewModel.payload = payload
        if (::dataBinding.isInitialized) {
            dataBinding.pinInput.post {
                clearCodeField()
            }
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) = Unit

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)
        // For example "12345" disables the button, while "123456" enables it and starts a
        // verification. Each later change at six or more characters starts another verifyCode call
        // with its own observer.
        viewModel.codeInput.observe(lifecycleOwner) {
            // verification starts only once the code has six characters
            if (it.length < 6) {
                uiModel.activateButtonEnabled = false
                return@observe
            }

            uiModel.activateButtonEnabled = true
            bindSyncResult(lifecycleOwner)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Socket.eventBus.register(this)
        // Runs after registering on the event bus, so a payload can reach the view model while
        // onCreate is still running.
        viewModel.closeRepository()
    }

    override fun bindModels(view: View, context: Context) {
        dataBinding.lifecycleOwner = viewLifecycleOwner
        dataBinding.loginHeaderModel = loginHeader
        dataBinding.keySyncCodeInputModel = uiModel
        dataBinding.actionHandler = actionHandler
        dataBinding.viewModel = viewModel
    }

    private fun clearCodeField() {
        dataBinding.pinInput.text?.clear()
    }

    private fun bindSyncResult(lifecycleOwner: LifecycleOwner) {
        // A loading state shows progress and returns, and any other state clears progress before
        // the outcome is checked.
        viewModel.verifyCode().observe(lifecycleOwner) { resource ->
            if (resource.isLoading()) {
                uiModel.hasProgress = true
                return@observe
            }
            uiModel.hasProgress = false
            // A result without an error still counts as a failure when its data is not true.
            if (resource.isError() || resource.data.isNotTrue()) {
                val error = resource.error
                // With no error object, the code falls back to ErrorCode.UNKNOWN_ERROR.value. For
                // example, code 2 shows wrong_crypto_code and 7 shows error_occurred.
                val code = error?.code ?: ErrorCode.UNKNOWN_ERROR.value
                // error codes 0, 1 and 2 have their own messages
                val message = when (code) {
                    0 -> R.string.empty_code
                    1 -> R.string.key_not_yet_received
                    2 -> R.string.wrong_crypto_code
                    else -> R.string.error_occurred
                }
                showMessage(message)
                return@observe
            }
            val activity = activity
            (activity as? LoginCryptoActivity)?.finishWithoutResult()
        }
    }
}

/*
 * Runs the email login screen. It reads the address from its arguments, shows it in the header,
 * and gives clicks and input actions to a Handler. A back press opens a confirmation dialog. The
 * email UI model is stored on the view model so that onDestroy can cancel its timer. When the
 * verified action state is DENIED, the fragment pops the back stack and returns to the start
 * screen.
 */
package de.weldetia.zennolin.start.login.email_login

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginEmailBinding
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.findFragmentManager
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.LoginBaseFragment
import de.weldetia.zennolin.start.login.email_login.models.EmailLoginActionHandler
import de.weldetia.zennolin.start.login.models.LoginEmailUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.models.SpamTimerCache
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin_api.model.auth.VerifiedAction
import de.jalvirio.zennolin.stashlog.logMessage
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import org.jetbrains.annotations.TestOnly

class EmailLoginFragment : LoginBaseFragment() {

    companion object {

        /**
         * Key under which createArguments stores the address and readArguments reads it back.
         */
        private const val EMAIL_ARG_KEY = "LOGIN_EMAIL_ADDRESS"

        @JvmStatic
        fun createArguments(email: String): FragmentCreationBundle =
            FragmentCreationBundle.Builder(EmailLoginFragment::class.java, LoginActivity::class.java)
                .putString(EMAIL_ARG_KEY, email)
                .build()
    }

    /**
     * Assigned in onCreateView; setHandler writes into it, so that method needs the view to be
     * inflated first.
     */
    lateinit var binding: FragmentLoginEmailBinding
        private set
    private lateinit var headerModel: LoginHeaderUIModel
    private var email = ""
    /**
     * Set in setupViews or replaced through setHandler. Because it is lateinit, the dialog's
     * positive button throws UninitializedPropertyAccessException if neither has run.
     */
    private lateinit var handler: Handler

    interface Handler {
        fun cancelRequest()
        val clickListener: View.OnClickListener
        val actionHandler: SCTextInputLayout.ActionHandler
    }

    override val header: LoginHeaderUIModel
        get() = headerModel

    val viewModel: AuthViewModel by viewModels()

    @TestOnly
    fun setHandler(handler: Handler) {
        // Both the field and the binding are set, so the dialog callback and the layout use the
        // same handler.
        this.handler = handler
        binding.handler = handler
    }

    /**
     * Returns false whether or not a dialog was shown. The positive button cancels the handler's
     * request, and the negative button only logs.
     */
    override fun handleBackPress(): Boolean {
        context?.let {
            createDialogBuilder(it, cancelable = true).setIcon(R.drawable.ic_outline_cancel)
                .setTitle(R.string.cancel_authentication_method_title)
                .setMessage(R.string.email_login_cancel_message)
                .setPositiveButton(R.string.login_select_other_method, this::cancelHandlerRequest)
                .setNegativeButton(R.string.login_keep_method, this::logBackPressCancelled)
                .show()
        }?: return false

        return false
    }

    private fun cancelHandlerRequest(di: DialogInterface, i: Int) {
        handler.cancelRequest()
    }

    private fun logBackPressCancelled(di: DialogInterface, i: Int) = logMessage("Back press cancelled")

    override fun hasCustomBackNavigation(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginEmailBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Safe call: if setupViews never stored a model, there is no timer to cancel.
        viewModel.emailUIModel?.cancelTimer()
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // A missing key leaves the address empty, and the header then shows an empty address.
        email = arguments.getString(EMAIL_ARG_KEY, "")
    }

    override fun observeVerifiedAction(lifecycleOwner: LifecycleOwner) {
        super.observeVerifiedAction(lifecycleOwner)
        // Only the first component of the state is used, and only DENIED triggers navigation.
        viewModel.getVerifiedActionState().observe(lifecycleOwner) { (verifiedType, _) ->
            when (verifiedType) {
                VerifiedAction.DENIED -> {
                    // Popping and navigating are separate steps; each is skipped when there is no
                    // context or the activity does not implement FragmentActivityInterface.
                    context?.let { findFragmentManager(it)?.popBackStack() }
                    (activity as? FragmentActivityInterface)?.let { NavigationUtils.navigateToStart(it) }
                }
                else -> Unit
            }
        }
    }

    override fun setupViews(view: View, context: Context) {

        // Uses the email field, so the header text depends on readArguments having already set it.
        headerModel = LoginHeaderUIModel(R.string.email_login_title,
            getString(R.string.email_login_description, email))
        binding.loginHeader = headerModel
        val authViewModel = viewModel
        val emailUIModel = LoginEmailUIModel(timerType = SpamTimerCache.TimerType.LOGIN_EMAIL)
        binding.loginEmail = emailUIModel
        emailUIModel.refreshTimer()

        // The handler receives this fragment, the view model, the email model and the header built
        // above. It is then bound so that the layout's click listener and action handler reach it.
        handler = EmailLoginActionHandler(this, viewModel, emailUIModel, this.header)
        binding.handler = handler
        // Stored here so that onDestroy can reach this model's timer.
        authViewModel.emailUIModel = emailUIModel
    }
}

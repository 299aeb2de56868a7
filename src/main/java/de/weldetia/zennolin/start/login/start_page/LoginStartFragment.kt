/*
 * Builds the first login screen and keeps its QR-code login button and email field up to date.
 * onCreateView inflates the binding, and onViewReady fills it with the header, the QR button, a
 * start UI model and an action handler. The start UI model is stored in authViewModel, so a
 * recreated view reuses it. Each onResume asks authViewModel for the server's login methods to set
 * the QR button's visibility, then fills the email field from AppRestrictions. The fragment
 * listens for restriction-change events from onResume until onStop.
 */
package de.weldetia.zennolin.start.login.start_page

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginStartBinding
import de.weldetia.zennolin.extensions.booleanToVisibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.lastEmailSettings
import de.weldetia.zennolin.other.extensions.authSettings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.LoginBaseFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandler
import de.weldetia.zennolin.start.login.start_page.models.LoginStartActionHandlerInterface
import de.weldetia.zennolin.start.login.start_page.models.LoginStartUIModel
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin_api.model.auth.LoginMethod
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logError
import de.jalvirio.zennolin.stashlog.logInfo
import de.zennolin.messenger.appconfig.AppRestrictions
import de.zennolin.messenger.appconfig.events.EmailRestrictionChangedEvent
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel

class LoginStartFragment : LoginBaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so startUIModel survives a view rebuild while the
     * fragment instance lives.
     */
    val authViewModel: AuthViewModel by viewModels()

    lateinit var actionHandler: LoginStartActionHandlerInterface
    /**
     * Assigned in onCreateView; using it before then throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginStartBinding

    /**
     * True only when the app is not on its first start. onViewReady clears it after playing the
     * animation, so the logo animates at most once per fragment instance.
     */
    private var showLogoAnimation = false

    /** The login methods observed since the last resume; each call of getLoginMethods gives a new one. */
    private var loginMethods: LiveData<Resource<Set<LoginMethod>>>? = null

    /** The QR code login logs in by itself; once it has, the login goes on like any other. */
    val qrScanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) NavigationUtils.openFragment(this)
    }

    companion object {
        /**
         * Names this fragment with LoginActivity as its host and passes no arguments.
         */
        fun createBundle(): FragmentCreationBundle = FragmentCreationBundle.Builder(
            LoginStartFragment::class.java,
            LoginActivity::class.java
        ).build()
    }

    override val header: LoginHeaderUIModel by lazy {
        LoginHeaderUIModel(R.string.login_start_header, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showLogoAnimation = !App.isFirstStart()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginStartBinding.inflate(inflater, container, false)
        return binding.root
    }

    /* -------------------- */
    /* ----- AppRestriction -------------------------------------------------------------------------------------------*/
    /* -------------------- */

    /**
     * if it exists, fills out the email from AppRestrictions
     *
     * for details of AppRestrictions:
     * [AppRestrictions]
     */
    private fun checkEmailRestriction() {
        if (!AppRestrictions.isAppRestrictionsEnabled()) {
            logInfo("checkEmailAppRestriction(): AppRestrictions not active.")
            return
        }
        val layout = binding.passwordInput
        // post defers the write to the view's message queue, so it runs after the pending layout
        // work of this resume.
        layout.post{ setLayoutTextFromSettings(layout) }
    }

    /** Sets email from stored [lastEmailSettings] */
    private fun setLayoutTextFromSettings(scLayout: SCTextInputLayout){
        scLayout.text = lastEmailSettings().email
    }

    /** Sets email from received [EmailRestrictionChangedEvent] */
    private fun setLayoutTextFromEvent(scLayout: SCTextInputLayout, event: EmailRestrictionChangedEvent){
        scLayout.text = event.email
    }


    override fun onViewReady(view: View, context: Context) {
        if (showLogoAnimation) {
            showLogoAnimation = false
            binding.loginHeader.icon.startAnimation(AnimationUtils.loadAnimation(context, R.anim.logo_in))
        }

        binding.headerModel = header

        // A model from an earlier view is reused. Otherwise the login button starts enabled only
        // if loginViewModel exists and its password text is not blank. A null loginViewModel gives
        // isNullOrBlank true, so the button starts disabled.
        val startUIModel = authViewModel.startUIModel ?: LoginStartUIModel(
            isLoginButtonEnabled = !loginViewModel?.passwordText.isNullOrBlank()
        )
        // The first visibility comes from the locally stored auth settings. The observer in
        // onResume later overwrites it with the server's answer.
        binding.buttonModel = IconCardButtonUIModel(
            context = context,
            title = R.string.login_qr_scan_title,
            description = R.string.login_qr_scan_description,
            icon = R.drawable.ic_qr_code,
            visibility = authSettings().authMethods.contains(LoginMethod.QR_CODE).booleanToVisibility(),
            contentDescription = R.string.accessibility_content_description_megolm_qr_icon
        )
        // applyUiModel writes the model back to authViewModel, so the next onViewReady takes the
        // first branch of the ?: above.
        applyUiModel(startUIModel)

        bindActionHandler(
            LoginStartActionHandler(
                this,
                authViewModel,
                startUIModel
            )
        )

        // The safe call leaves the visibility unchanged when the app bar has no view.
        appBarModel.view?.visibility = View.GONE
    }

    private fun applyUiModel(uiModel: LoginStartUIModel) {
        authViewModel.startUIModel = uiModel
        binding.viewModel = loginViewModel
        binding.startModel = uiModel
    }

    /**
     * Replaces any earlier handler both here and in the binding.
     */
    fun bindActionHandler(actionHandler: LoginStartActionHandlerInterface) {
        this.actionHandler = actionHandler
        binding.actionHandler = actionHandler
        // notify the binding by its generated variable id
        binding.notifyPropertyChanged(16)
    }

    /**
     * Holds the screen back until a loginViewModel exists, which applyUiModel binds and the login
     * button check reads.
     */
    override fun isReadyToShow(): Boolean = super.isReadyToShow() && loginViewModel != null

    @Subscribe
    fun onEmailRestrictionChanged(event: EmailRestrictionChangedEvent) {
        // Uses the same gate as checkEmailRestriction, so events change the field only while
        // restrictions are on.
        if (!AppRestrictions.isAppRestrictionsEnabled()) {
            logDebug("onEmailRestrictionChanged(): AppRestrictions not active, ignore EmailRestrictionChangedEvent.")
            return
        }
        // A blank email is dropped, so whatever text is already in the field stays as it is.
        if (event.email.isBlank()) {
            logDebug("onEmailRestrictionChanged(): received EmailRestrictionChangedEvent with blank email.")
            return
        }
        val layout = binding.passwordInput
        layout.post{ setLayoutTextFromEvent(layout, event) }
    }

    override fun onResume() {
        super.onResume()
        // Subscribed on each resume and removed again in onStop.
        AppRestrictions.registerEventSubscriber(this)

        // Registered on every resume with the fragment as owner; the previous observer is removed
        // first. Loading states are skipped and only success or error changes anything.
        loginMethods?.removeObservers(this)
        loginMethods = authViewModel.getLoginMethods()
        loginMethods?.observe(this) {
            if (it.isLoading()) return@observe

            val methods = it.data
            if (it.isSuccess() && methods != null) {
                // For example, a success result of {QR_CODE} sets the QR button's visibility from
                // true, and a result without QR_CODE sets it from false. A success result with
                // null data changes nothing.
                binding.buttonModel?.visibility = methods.contains(LoginMethod.QR_CODE).booleanToVisibility()
            } else if (it.isError()) {
                // Without an attached context no display message can be built, so a fixed text is
                // logged instead.
                val message = context?.let { ctx -> it.getDisplayMessage(ctx) } ?: "Unknown error"
                logError("Failed to get supported server auth methods: $message")
            }
        }

        // Runs on every resume, so the stored email overwrites the field each time the screen
        // comes back while restrictions are on.
        checkEmailRestriction()
    }

    override fun onStop() {
        super.onStop()
        // Stops events between onStop and the next onResume, so the field is not written while the
        // fragment is not visible.
        AppRestrictions.unregisterEventSubscriber(this) // removing subscriber
    }
}

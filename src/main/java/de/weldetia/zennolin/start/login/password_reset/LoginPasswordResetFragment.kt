/*
 * Shows a login screen that either resets a password or asks the user to confirm an email address,
 * chosen by an int layout type stored in the fragment's arguments. createBundle writes the email
 * and the type id. readArguments turns them into a UI model kept on the AuthViewModel. setupViews
 * picks the header strings, refreshes the model's timer and builds the action handler that the
 * layout binds to. The handler is lateinit, and onDestroy calls its stop.
 */
package de.weldetia.zennolin.start.login.password_reset

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginPasswordResetBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.defaultIntValue
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.LoginBaseFragment
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetActionHandler
import de.weldetia.zennolin.start.login.password_reset.models.LoginPasswordResetUIModel
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout
import kotlin.jvm.JvmStatic
import org.jetbrains.annotations.TestOnly

class LoginPasswordResetFragment : LoginBaseFragment() {

    val viewModel by viewModels<AuthViewModel>()

    private lateinit var handler: HandlerInterface

    lateinit var binding: FragmentLoginPasswordResetBinding
        private set

    /**
     * Stored on the view model, so an existing model survives configuration changes and is reused.
     */
    private var uiModel: LoginPasswordResetUIModel?
        get() = viewModel.passwordResetUIModel
        set(value) {
            viewModel.passwordResetUIModel = value
        }

    interface HandlerInterface {
        val clickListener: View.OnClickListener

        val actionHandler: SCTextInputLayout.ActionHandler

        fun stop()
    }

    @TestOnly
    fun setHandler(newHandler: HandlerInterface) {
        handler = newHandler
        // Rebinds the layout so its listeners come from the new handler.
        binding.handlerInterface = handler
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginPasswordResetBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Needs handler already assigned by setupViews or setHandler, since reading an unset
        // lateinit throws.
        handler.stop()
    }

    override fun readArguments(arguments: Bundle) {
        // An existing model is kept, so the arguments cannot overwrite its email or timer state.
        if (uiModel != null) return
        // A missing key yields defaultIntValue(), and fromTypeID maps any unknown id to
        // RESET_PASSWORD.
        val typeID = arguments.getInt(layoutTypeKey, defaultIntValue())
        uiModel = LoginPasswordResetUIModel(LayoutType.fromTypeID(typeID))
        uiModel?.let { uiModel ->
            val email = arguments.getString(RESET_EMAIL_KEY, "")
            uiModel.emailAddress = email
        }
    }

    override fun setupViews(view: View, context: Context) {
        // Without a model, no header, handler or bindings are set up.
        val uiModel = uiModel ?: return
        uiModel.refreshTimer()

        // Any type other than RESET_PASSWORD gets the email confirmation header.
        val headerText = if (uiModel.layoutType === LayoutType.RESET_PASSWORD) {
            Pair(R.string.login_password_reset_title, R.string.login_password_reset_description)
        } else {
            Pair(R.string.confirm_email, R.string.error_email_not_validated)
        }

        val loginHeaderUIModel =
            LoginHeaderUIModel(headerText.first, getString(headerText.second))
        binding.loginHeader = loginHeaderUIModel
        handler = LoginPasswordResetActionHandler(activity, viewModel, uiModel)

        binding.viewModel = uiModel
        binding.handlerInterface = handler
    }

    enum class LayoutType(val typeID: Int) {
        RESENT_EMAIL_VALIDATION(0), RESET_PASSWORD(1);

        companion object {
            /**
             * Reverse lookup from typeID to constant, built once; if two constants shared an id,
             * the later one would win.
             */
            private val map =
                mutableMapOf<Int, LayoutType>().also {
                    for (enumVar in values()) {
                        it[enumVar.typeID] = enumVar
                    }
                }

            fun fromTypeID(typeID: Int): LayoutType {
                // For example, 0 gives RESENT_EMAIL_VALIDATION, 1 gives RESET_PASSWORD, and 7
                // falls back to RESET_PASSWORD.
                return map[typeID] ?: RESET_PASSWORD
            }
        }
    }

    companion object {
        private const val RESET_EMAIL_KEY = "RESET_EMAIL_KEY"

        private const val layoutTypeKey = "LAYOUT_TYPE"

        @JvmStatic
        fun createBundle(
            email: String,
            layoutType: LayoutType
        ): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                LoginPasswordResetFragment::class.java, LoginActivity::class.java
            ).putString(RESET_EMAIL_KEY, email)
                .putInt(layoutTypeKey, layoutType.typeID).build()
        }
    }
}

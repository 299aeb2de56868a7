/*
 * Shows the create-account step of registration and forwards the user's submission to a
 * CreateAccountUIModel. The companion's createArguments writes the user data into a creation
 * bundle, and handleArguments reads it back into dataBundle under the same keys. onCreateView
 * inflates the themed binding, and onPostViewCreated builds the view model behind the shared
 * title, description and action. initViews builds the UI model from dataBundle, so handleArguments
 * must run before it. The callbacks given to the UI model look up registrationViewModel only when
 * they are called, so it must be assigned by then.
 */
package de.weldetia.zennolin.fragments.login.registration.ui

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.RegistrationActivity
import de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel
import de.weldetia.zennolin.databinding.FragmentRegistrationCreateAccountBinding
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment
import de.weldetia.zennolin.fragments.login.registration.model.CreateAccountUIModel
import de.weldetia.zennolin.fragments.login.registration.model.RegistrationDataBundle
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin_api.model.user.PasswordPolicy

/**
 * Both createArguments (writing) and handleArguments (reading) use these keys, so renaming a key
 * on one side only makes that value come back as null, false or the default.
 */
private const val KEY_REGISTRATION_KEY = "registration_key"
private const val KEY_E_MAIL = "e_mail"
private const val KEY_COMPANY_NAME = "company_name"
private const val KEY_FIRST_NAME = "first_name"
private const val KEY_LAST_NAME = "last_name"
private const val KEY_USER_EXISTS = "user_exists_already"
private const val KEY_PASSWORD_POLICY = "password_policy"

class CreateAccountFragment : ManagedBaseFragment(), RegistrationFragment {

    private lateinit var dataBundle: RegistrationDataBundle


    /**
     * Reads a lateinit field, so access before onPostViewCreated throws
     * UninitializedPropertyAccessException.
     */
    override val viewModel: RegistrationViewModel
        get() = registrationViewModel

    /**
     * A new listener is built on every access, and its argument goes straight to
     * uiModel.submitAccount, so the action only works after initViews has run.
     */
    override val onActionListener: RegistrationFragment.OnActionListener
        get() = RegistrationFragment.OnActionListener { uiModel.submitAccount(it) }

    private lateinit var dataBinding: FragmentRegistrationCreateAccountBinding
    private lateinit var registrationViewModel: RegistrationViewModel

    override fun handleArguments(arguments: Bundle) {
        // getString returns null for a missing key, and these nullable values go into the bundle
        // unchanged.
        val registrationKey = arguments.getString(KEY_REGISTRATION_KEY)
        val e_mail = arguments.getString(KEY_E_MAIL)
        val companyName = arguments.getString(KEY_COMPANY_NAME)
        val firstName = arguments.getString(KEY_FIRST_NAME)
        val lastName = arguments.getString(KEY_LAST_NAME)
        // getBoolean yields false when the key is absent.
        val userExists = arguments.getBoolean(KEY_USER_EXISTS)
        // createArguments writes the policy only when it is non-null, so an absent entry falls
        // back to PasswordPolicy.default.
        val passwordPolicy = arguments.getParcelable<PasswordPolicy>(KEY_PASSWORD_POLICY)
            ?: PasswordPolicy.default

        dataBundle = RegistrationDataBundle(
            registrationKey,
            e_mail,
            companyName,
            firstName,
            lastName,
            userExists,
            passwordPolicy
        )

    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)

        // The root's context carries the theme wrapper applied in onCreateView.
        val context = dataBinding.root.context
        registrationViewModel = RegistrationViewModel(
            R.string.registration_create_account_title,
            R.string.registration_create_account_description,
            R.string.create_account,
            true,
            context
        )

        // The action starts disabled and is turned on only through the setEnabled callback, which
        // the UI model drives.
        registrationViewModel.setActionEnabled(false)
    }

    private lateinit var uiModel: CreateAccountUIModel

    override fun initViews(view: View, context: Context) {

        // Lets the UI model switch loading and enabled state on the shared action without holding
        // the view model itself.
        val callbacks = object : RegistrationViewModelCallbacks {
            override fun setInProgress(inProgress: Boolean) {
                registrationViewModel.setLoading(inProgress)
            }

            override fun setEnabled(enable: Boolean) {
                registrationViewModel.setActionEnabled(enable)
            }
        }

        // The safe call skips finish when the fragment is not attached to an activity.
        val finishActivityAction: () -> Unit = { (activity?.finish()) }
        uiModel = CreateAccountUIModel(context, dataBundle, callbacks, finishActivityAction)

        dataBinding.setModel(uiModel)
    }

    /**
     * cloneInContext applies the chosen theme to this inflation only, without changing the host's
     * inflater.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate with the theme currently chosen in the settings
        dataBinding = FragmentRegistrationCreateAccountBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    inflater.context,
                    Settings.getInstance().themeSettings.defaultTheme.themeResId
                )
            ), container, false
        )

        return dataBinding.root
    }

    companion object {
        @JvmStatic
        fun createArguments(
            registrationKey: String,
            email: String,
            passwordPolicy: PasswordPolicy?,
            companyName: String,
            firstName: String,
            lastName: String,
            userExistsAlready: Boolean
        ): FragmentCreationBundle {
            val builder = FragmentCreationBundle.Builder(
                CreateAccountFragment::class.java,
                RegistrationActivity::class.java
            )
                .putString(KEY_REGISTRATION_KEY, registrationKey)
                .putString(KEY_E_MAIL, email)
                .putString(KEY_COMPANY_NAME, companyName)
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putBoolean(KEY_USER_EXISTS, userExistsAlready)
            // A null policy is left out so that the reader uses its default.
            if (passwordPolicy != null) {
                builder.putParcelable(KEY_PASSWORD_POLICY, passwordPolicy)
            }
            return builder.build()
        }
    }

    /**
     * The UI model reports its progress and whether submitting is allowed through these two
     * methods.
     */
    interface RegistrationViewModelCallbacks {

        fun setInProgress(inProgress: Boolean)
        fun setEnabled(enable: Boolean)
    }


}

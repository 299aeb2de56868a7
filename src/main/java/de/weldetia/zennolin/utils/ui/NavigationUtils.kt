package de.weldetia.zennolin.utils.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.about.main.AboutFragment
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.deep_link.DeepLinkHandler
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.start.StartActivity
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.registration.RegistrationActivity
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.enums.ChatType

/**
 * The moves between the app's main screens: the start (splash) screen, the login, the registration and the main
 * screen, and opening a chat in the main screen.
 */
object NavigationUtils : NavigationUtilsInterface {

    /** Extra of the registration screen: the invitation token from a registration link. */
    const val EXTRA_REGISTRATION_TOKEN = "registration_token"

    /** Opens the main screen as the only screen of the task. */
    @JvmStatic
    fun navigateToMain(activity: Any) = startAsNewTask(activity, MainActivity::class.java)

    @JvmStatic
    fun openMainScreen(activity: Any) = navigateToMain(activity)

    /** Back to the login, e.g. after the login was refused. */
    @JvmStatic
    fun navigateToLogin(activity: Any) = startAsNewTask(activity, LoginActivity::class.java)

    /** Starts the app anew from its start screen. */
    @JvmStatic
    fun navigateToStart(activity: Any) = startAsNewTask(activity, StartActivity::class.java)

    /** Opens the registration with the token of a registration link. */
    @JvmStatic
    fun navigateToRegistration(activity: Any, token: String) {
        val context = activity as? Context ?: return
        context.startActivity(
            Intent(context, RegistrationActivity::class.java).putExtra(EXTRA_REGISTRATION_TOKEN, token)
        )
    }

    @JvmStatic
    fun openRegistration(activity: Any, token: String) = navigateToRegistration(activity, token)

    @JvmStatic
    fun showError(fragment: Fragment, error: Error?) = GUIUtils.showError(fragment.context, error)

    /** Opens the chat (in the main screen, or from another screen in the chat screen); a chat the app does not hold opens nothing. */
    @JvmStatic
    fun openChat(activity: Any, chatType: ChatType, chatId: Long) {
        val chat: BaseChat? = when (chatType) {
            ChatType.CHANNEL -> ChatDataManager.getChannel(chatId)
            ChatType.CONVERSATION -> ChatDataManager.getConversation(chatId)
            else -> null
        }
        chat?.let { openConversation(activity, it) }
    }

    /** The about page (version, licences, log export) over the current screen. */
    @JvmStatic
    fun showAbout(activity: FragmentActivityInterface) = activity.showFragment(AboutFragment(), true)

    /** The info item of the settings opens the about page. */
    @JvmStatic
    fun openInfo(activity: FragmentActivityInterface) = showAbout(activity)

    @JvmStatic
    fun openConversation(activity: Any, chat: BaseChat) {
        (activity as? Activity)?.let { DeepLinkHandler.openChatInActivity(it, chat, false) }
    }

    private fun startAsNewTask(activity: Any, target: Class<out Activity>) {
        val context = activity as? Context ?: return
        val intent = Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        (context as? Activity)?.finish()
    }

    /** The login with the methods the server offers for the entered address. */
    override fun showLoginMethods(fragment: de.weldetia.zennolin.fragments.BaseFragments.BaseFragment, methods: List<de.weldetia.zennolin_api.model.auth.LoginMethod>) =
        fragment.openFragmentFromBundle(de.weldetia.zennolin.start.login.main_page.LoginMainFragment.createBundle(methods), true)

    override fun openStartScreen(activity: de.weldetia.zennolin.activities.BaseActivity) {
        navigateToStart(activity)
    }

    override fun showLoginScreen(activity: de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface) =
        activity.showBundleFragment(de.weldetia.zennolin.start.login.start_page.LoginStartFragment.createBundle(), false)

    /** The settings are a page of the main screen. */
    override fun openSettingsScreen(activity: de.weldetia.zennolin.activities.BaseActivity) {
        (activity as? MainActivity)?.openSettings() ?: navigateToMain(activity)
    }

    override fun showError(fragment: de.weldetia.zennolin.fragments.BaseFragments.BaseFragment, error: Error) {
        GUIUtils.showError(fragment.context, error)
    }

    /** After a successful login the start screen leads on to the next step (keys, then the main screen). */
    override fun openFragment(fragment: Fragment) {
        fragment.activity?.let { navigateToStart(it) }
    }

    override fun openPasswordReset(
        fragment: de.weldetia.zennolin.fragments.BaseFragments.BaseFragment,
        identification: String,
        layoutType: de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.LayoutType
    ) {
        val bundle = de.weldetia.zennolin.start.login.password_reset.LoginPasswordResetFragment.createBundle(identification, layoutType)
        if (fragment.activity is LoginActivity) {
            fragment.openFragmentFromBundle(bundle, true)
        } else {
            (fragment.activity as? de.weldetia.zennolin.interfaces.activity.BaseActivityInterface)?.startWithBundle(bundle)
        }
    }

    /** Starts the registration, with the registration key if one is known. */
    override fun registerAction(activity: de.weldetia.zennolin.interfaces.activity.BaseActivityInterface, registrationKey: String?) {
        val context = activity as? Context ?: return
        val intent = Intent(context, RegistrationActivity::class.java)
        registrationKey?.let { intent.putExtra(EXTRA_REGISTRATION_TOKEN, it) }
        context.startActivity(intent)
    }

    /** The e-mail login screen waiting for the link sent to the address. */
    override fun openEmailVerification(fragment: de.weldetia.zennolin.fragments.BaseFragments.BaseFragment, email: String) =
        fragment.openFragmentFromBundle(de.weldetia.zennolin.start.login.email_login.EmailLoginFragment.createArguments(email), true)

    override fun openRegistrationData(
        activity: de.weldetia.zennolin.interfaces.activity.BaseActivityInterface,
        bundle: de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
    ) = activity.startWithBundle(
        de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment.createAccountBundle(bundle.userExists)
    )

    /** A password reset link resolved to its account data: the registration screen sets the new password. */
    @JvmStatic
    fun startPasswordReset(
        activity: de.weldetia.zennolin.activities.BaseActivity,
        bundle: de.weldetia.zennolin.start.registration.create_account.RegistrationDataBundle
    ) {
        activity.startWithBundle(de.weldetia.zennolin.start.registration.create_account.CreateAccountFragment.createPasswordResetBundle(bundle))
    }
}

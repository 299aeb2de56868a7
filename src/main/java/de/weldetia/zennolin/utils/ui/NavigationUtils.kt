package de.weldetia.zennolin.utils.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.dataholder.ChatDataManager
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
object NavigationUtils {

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

    /** Opens the chat in the main screen; a chat the app does not hold opens nothing. */
    @JvmStatic
    fun openChat(activity: Any, chatType: ChatType, chatId: Long) {
        val chat: BaseChat? = when (chatType) {
            ChatType.CHANNEL -> ChatDataManager.getChannel(chatId)
            ChatType.CONVERSATION -> ChatDataManager.getConversation(chatId)
            else -> null
        }
        chat?.let { openConversation(activity, it) }
    }

    @JvmStatic
    fun openConversation(activity: Any, chat: BaseChat) {
        (activity as? MainActivity)?.openChat(chat)
    }

    private fun startAsNewTask(activity: Any, target: Class<out Activity>) {
        val context = activity as? Context ?: return
        val intent = Intent(context, target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        context.startActivity(intent)
        (context as? Activity)?.finish()
    }
}

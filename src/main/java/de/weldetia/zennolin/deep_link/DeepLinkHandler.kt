/*
 * Turns incoming URIs into DeepLink objects and later carries them out on an activity. handleUri
 * parses either a web URL on one of the app's hosts or a link using the app's own scheme, and
 * stores the result as the pending deep link in App.appState. handleDeepLink is then called with
 * an activity; it dispatches on action and target and clears that pending link once handled. Chats
 * are opened through loadAndOpenChat, which uses a cached chat or loads one, then
 * switchCompanyAndOpenChat, which may switch the active company before openChatScreen shows the
 * chat. The create methods build outgoing links with the app's scheme.
 */
package de.weldetia.zennolin.deep_link

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.Patterns
import androidx.lifecycle.ViewModelProvider
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.activities.ChatActivity
import de.weldetia.zennolin.activities.MainActivity
import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment
import de.weldetia.zennolin.chat.fragments.ChatFragment
import de.weldetia.zennolin.chats.common.repository.ChatRepository
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.other.extensions.isLoggedIn
import de.weldetia.zennolin.compat.CompatFlowCollector
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.deep_link.model.Action
import de.weldetia.zennolin.deep_link.model.DeepLink
import de.weldetia.zennolin.deep_link.model.Parameter
import de.weldetia.zennolin.deep_link.model.Target
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.defaultId
import de.weldetia.zennolin.start.common.repos.EmailAuthRequestRepository
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.registration.models.RegistrationViewModel
import de.weldetia.zennolin.utils.CompanyPermissionUtils
import de.weldetia.zennolin.utils.ui.NavigationUtils
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.channel.Channel
import de.weldetia.zennolin_api.model.enums.ChatType
import de.jalvirio.zennolin.stashlog.logDebug
import de.jalvirio.zennolin.stashlog.logInfo
import de.jalvirio.zennolin.stashlog.logWarning
import de.zennolin.messenger.settings.Settings

/**
 * Has no fields of its own; the state it reads and changes lives in App.appState, Settings and the
 * repositories it calls.
 */
object DeepLinkHandler {

    @JvmStatic
    fun createLink(context: Context, target: Target, parameterStringMap: Map<Parameter, String>): DeepLink {
        // Links built here always use the OPEN action and the scheme from
        // R.string.uri_scheme_name; target and parameters are passed through unchanged.
        return DeepLink.Builder(
            context.getString(R.string.uri_scheme_name),
            Action.OPEN
        ).withTarget(target).withParams(parameterStringMap).build()
    }

    @JvmStatic
    fun createChatInfoLink(context: Context, chatType: String?, chatID: Long): DeepLink {
        return DeepLink.Builder(
            context.getString(R.string.uri_scheme_name),
            Action.OPEN
        ).withTarget(Target.CHAT_INFO)
                .withParams(mutableMapOf<Parameter, String>().apply {
                    // ID is always set, but CHAT_TYPE only when chatType is non-null, so
                    // handleDeepLink may later pass null to ChatType.findByKey for such a link.
                    put(Parameter.ID, chatID.toString())
                    chatType?.let { put(Parameter.CHAT_TYPE, it) }
                }).build()
    }

    @JvmStatic
    fun createSelectLink(context: Context, target: Target): DeepLink {
        // Select links carry a target but no parameters; handleDeepLink routes the SELECT action
        // to openDrawerSection.
        return DeepLink.Builder(
            context.getString(R.string.uri_scheme_name),
            Action.SELECT
        ).withTarget(target)
            .build()
    }

    // region [open chats]

    @JvmStatic
    internal fun openChatScreen(activity: Activity, chat: BaseChat, switchedCompany: Boolean, switchToMainActivity: Boolean) {
        // Only MainActivity and BaseActivityInterface are handled; any other activity opens
        // nothing, though the company toast below can still appear.
        when {
            activity is MainActivity -> {
                activity.openChat(chat)
            }

            activity is BaseActivityInterface -> {
                val chatBundle = ChatFragment.createBundle(chat)
                // Outside MainActivity the chat either starts MainActivity with the chat fragment
                // bundle or pushes that bundle onto the current activity's stack.
                if (switchToMainActivity) {
                    activity.startActivityWithFragment(MainActivity::class.java, chatBundle)
                } else {
                    activity.startWithBundle(chatBundle)
                }
            }
        }
        // The company name is read from Settings after the switch, so the toast names the company
        // that is now active.
        if (switchedCompany) {
            launchUi {
                showToast(activity, R.string.company_switched_to, Settings.getInstance().companyProperties.companyName)
            }
        }
    }

    @JvmStatic
    private fun openInBrowser(context: Context, deepLink: DeepLink): Boolean {
        // Only links with an originalUri can open externally; parseSchemeLink and the query branch
        // of parseWebLink set it, while the create methods and the fragment branch of parseWebLink
        // do not.
        if (deepLink.originalUri != null) {
            // Only the scheme of the original link is kept here, so the query asks which
            // activities handle that scheme at all, independent of the link's path and parameters.
            val uri = Uri.parse("${deepLink.originalUri!!.scheme}://app.example")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            val resolveInfoList =
                context.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

            if (resolveInfoList.size < 1) {
                logWarning(this, "failed to find a default browser for scheme %s", deepLink.originalUri!!.scheme.toString())
                return false
            }
            val openIntent = Intent(Intent.ACTION_VIEW, deepLink.originalUri)
            // The first matching activity's package is used, so the real link goes to that app
            // instead of being resolved again by the system.
            openIntent.setPackage(resolveInfoList[0].activityInfo.packageName)
            context.startActivity(openIntent)
            return true
        }
        return false
    }
    // endregion [open chats]

    @JvmStatic
    private fun getRegistrationToken(link: DeepLink): String? {
        // e.g. <scheme>://register?email=mail&key=...
        return if (link.action == Action.REGISTER) {
            // TOKEN wins over KEY; for register?token=a&key=b the result is "a", and with neither
            // present the link yields no token.
            if (link.params[Parameter.TOKEN] != null) {
                link.params[Parameter.TOKEN]
            } else if (link.params[Parameter.KEY] != null) {
                link.params[Parameter.KEY]
            } else {
                null
            }
        } else {
            null
        }
    }

    @JvmStatic
    private fun switchCompanyAndOpenChat(activity: Activity, chat: BaseChat, switchToMainActivity: Boolean) {
        // A company switch only happens for a Channel whose companyId differs from the active one,
        // for example 7 against 3; conversations and channels of the current company open
        // directly.
        if (chat is Channel && chat.companyId != Settings.getInstance().companyProperties.companyID) {
            // The chat is opened inside the collector callback with switchedCompany true, so it
            // waits for the company flow to deliver a value.
            CompatFlowCollector.collect(CompanyRepository.observeCompany(chat.companyId)) {
                openChatScreen(activity, chat, true, switchToMainActivity)
                // Checked after opening, because observing the other company may mark the app as
                // needing a restart.
                if (App.appState.isRestartRequired()) {
                    ActivityLifecycleHandler.restartApp(activity)
                }
            }
            return
        }
        openChatScreen(activity, chat, false, switchToMainActivity)
    }

    @JvmStatic
    private fun openDrawerSection(activity: Activity, deepLink: DeepLink) {
        // In any other activity nothing happens; handleDeepLink still clears the link afterwards.
        if (activity is MainActivity) {
            // CONTACTS only maps to USERS when the company permission allows seeing users; every
            // unlisted target, and contacts without permission, select UNKNOWN.
            val drawerItemType = when (deepLink.target) {
                Target.CHANNELS, Target.CONVERSATIONS -> MainActivity.DrawerIdentifier.CHATS
                Target.CONTACTS -> if (CompanyPermissionUtils.canSeeUsers()) {
                    MainActivity.DrawerIdentifier.USERS
                } else {
                    MainActivity.DrawerIdentifier.UNKNOWN
                }

                Target.FILES -> MainActivity.DrawerIdentifier.FILES
                Target.NOTIFICATIONS -> MainActivity.DrawerIdentifier.NOTIFICATIONS
            else -> MainActivity.DrawerIdentifier.UNKNOWN
            }
            activity.selectDrawer(drawerItemType)
        }
    }

    // region [handle deep link]
    @JvmStatic
    fun handleUri(context: Context, uri: Uri) {
        // query and fragment may carry tokens or secrets, so they are left out of the log
        val loggableUri = uri.buildUpon().clearQuery().fragment(null).build().toString()
        logInfo(this, "Received uri string %s", loggableUri)
        var deepLink: DeepLink?
        if (Patterns.WEB_URL.matcher(uri.toString()).matches()) {
            deepLink = parseWebLink(context, uri)
        } else {
            deepLink = parseSchemeLink(context, uri)
        }

        if (deepLink != null) {
            logInfo(this, "Created DeepLink %s", deepLink.toString())
            // The link is only stored, not executed; an activity later takes it from App.appState
            // and passes it to handleDeepLink.
            App.appState.setPendingDeepLink(deepLink)
        } else {
            logInfo(this, "Could not create deep link from URI %s", loggableUri)
        }
    }

    @JvmStatic
    fun openChatInActivity(activity: Activity, chat: BaseChat, switchToMainActivity: Boolean) {
        switchCompanyAndOpenChat(activity, chat, switchToMainActivity)
        // Checked again here because switchCompanyAndOpenChat returns before its company callback
        // has run when no switch is needed.
        if (App.appState.isRestartRequired()) {
            ActivityLifecycleHandler.restartApp(activity)
        }
    }

    @JvmStatic
    fun handleDeepLink(activity: BaseActivity, link: DeepLink) {
        val isLoggedIn = isLoggedIn()
        // Returning here leaves the pending link in App.appState, so a link that needs login stays
        // pending until it is handled after login.
        if (link.action.isLoginNeeded && !isLoggedIn) {
            return
        }
        when (link.action) {
            Action.OPEN -> {
                when (link.target) {
                    Target.CHANNEL, Target.CONVERSATION -> {
                        // Without an ID nothing opens but the link is still cleared; a non-numeric
                        // ID becomes defaultId() rather than failing.
                        if (link.params[Parameter.ID] != null) {
                            loadAndOpenChat(
                                activity,
                                if (link.target == Target.CHANNEL) ChatType.CHANNEL else ChatType.CONVERSATION,
                                link.params[Parameter.ID]?.toLongOrNull() ?: defaultId(),
                                true
                            )
                        }
                        App.appState.clearDeepLink()
                        return
                    }

                    // Calendar and poll links are accepted but only cleared, with nothing opened.
                    Target.CALENDAR, Target.POLLS -> {
                        App.appState.clearDeepLink()
                        return
                    }

                    Target.CHAT_INFO -> {
                        // The chat type comes from the CHAT_TYPE parameter, which may be absent,
                        // and a missing or non-numeric ID falls back to defaultId().
                        openChatInfo(
                            activity,
                            ChatType.findByKey(link.params[Parameter.CHAT_TYPE]),
                            link.params[Parameter.ID]?.toLongOrNull() ?: defaultId()
                        )
                        App.appState.clearDeepLink()
                        return
                    }

                    else -> {
                        logInfo(this, "Invalid deep link %s", link.toString())
                        App.appState.clearDeepLink()
                        return
                    }
                }
            }

            Action.LOGIN_AUTH_REQUEST -> {
                submitAuthRequest(link)
            }
            Action.LOGIN_RESET -> {
                resetLogin(activity, link)
            }
            Action.REGISTER -> {
                handleRegister(activity, link)
            }
            Action.SELECT -> {
                openDrawerSection(activity, link)
            }
            else -> {
                // Unknown actions are first offered to another app for the original URI and logged
                // whether or not that succeeded.
                openInBrowser(activity, link)
                logInfo(this, "Invalid deep link %s", link.toString())
            }
        }
        // Reached by every action other than OPEN, so the pending link is cleared even when the
        // handler found no token, secret or matching drawer item.
        App.appState.clearDeepLink()
    }


    // region [deep link: loading chats]
    /**
     * Loads, if needed, a [BaseChat] with the provided [chatType] and opens it.
     * @param activity [Activity] in which the [BaseChat] should open, if found. Must be [BaseActivityInterface] or [MainActivity].
     * @param chatID Id of the [BaseChat] that should be loaded
     * @param chatType [ChatType] of the [BaseChat] that should be loaded
     * @param switchToMainActivity Whether, if not called in the [MainActivity], the [MainActivity] should be launched. Otherwise the fragment is just pushed on the fragment stack.
     * @param listener Listener to handle the [BaseChat] if it had to be loaded.
     */
    @JvmStatic
    @JvmOverloads
    fun loadAndOpenChat(
        activity: Activity,
        chatType: ChatType,
        chatID: Long,
        switchToMainActivity: Boolean = true,
        listener: ChatDataManager.ChatReceiveListener? = null
    ) {

        // Only channels and conversations are looked up in the local cache; every other chat type
        // goes straight to the loader.
        val chat: BaseChat? = when (chatType) {
            ChatType.CHANNEL -> ChatDataManager.getChannel(chatID)
            ChatType.CONVERSATION -> ChatDataManager.getConversation(chatID)
            else -> null
        }

        if (chat == null) {
            // The listener is called even when loading yields null, while opening only happens for
            // a non-null chat; the restart check then runs either way.
            ChatDataManager.getChat(chatID, chatType) { loadedChat: BaseChat? ->
                listener?.onChatReceived(loadedChat)
                loadedChat?.let { switchCompanyAndOpenChat(activity, loadedChat, switchToMainActivity) }

                if (App.appState.isRestartRequired()) {
                    ActivityLifecycleHandler.restartApp(activity)
                }
            }
        } else {
            // A cached chat opens synchronously on this call.
            openChatInActivity(activity, chat, switchToMainActivity)
        }
    }

    @JvmStatic
    private fun openChatInfo(
        activity: BaseActivity,
        chatType: ChatType,
        chatID: Long
    ) {
        // With a cached room the fragment gets the full chat; otherwise it only gets the ID and
        // type and must resolve the chat itself.
        val room = ChatRepository.getCachedChat(chatType, chatID)
        if (room != null) {
            activity.startWithBundle(BaseChatInfoFragment.createArgsForChat(room.toBaseChat(), ChatActivity::class.java))
        } else {
            activity.startWithBundle(BaseChatInfoFragment.createArgsWithId(chatID, chatType, ChatActivity::class.java))
        }
    }
    // endregion [deep link: loading chats]

    // region [deep link: reset login]
    private fun resetLogin(
        activity: BaseActivity,
        deepLink: DeepLink
    ) {
        val authViewModel = ViewModelProvider(activity).get(AuthViewModel::class.java)
        val regViewModel = ViewModelProvider(activity).get(RegistrationViewModel::class.java)
        // The registration view model checks the reset link and returns an observable result;
        // ResetLinkResultHandler, wrapped in ObserverAdapter, handles it while the activity's
        // lifecycle allows.
        val resetHandler = regViewModel.checkPasswordResetDeepLink(deepLink)
        val resultObserver = ObserverAdapter(ResetLinkResultHandler(deepLink, activity))
        resetHandler.observe(activity, resultObserver)
    }
    // endregion [deep link: reset login]

    @JvmStatic
    private fun submitAuthRequest(deepLink: DeepLink) {
        // Both AUTH_SECRET and DEVICE_ID are required; if either is missing, no auth request is
        // started.
        val authSecret = deepLink.params[Parameter.AUTH_SECRET] ?: return
        val deviceId = deepLink.params[Parameter.DEVICE_ID] ?: return

        EmailAuthRequestRepository.startEmailAuth(authSecret, deviceId)
    }

    // region [deep link: register]
    @JvmStatic
    private fun handleRegister(
        activity: BaseActivityInterface,
        deepLink: DeepLink
    ) {
        val token = getRegistrationToken(deepLink)
        if (token != null) {
            // The link is cleared before navigating so it is not processed again; without a token
            // nothing happens here and handleDeepLink clears it later.
            App.appState.clearDeepLink()
            NavigationUtils.navigateToRegistration(activity, token)
        }
    }
    // endregion [deep link: register]
    // endregion [handle deep link]

    // region [parse uri]
    @JvmStatic
    private fun parseSchemeLink(context: Context, link: Uri): DeepLink? {
        val scheme = link.scheme
        // host of the uri is same as action (<scheme>://open/chat?id=123 -> open) (or <scheme>://select/chats?id=123)
        val action = link.host?.let { Action.fromActionString(it) }
        // For path "/chat" the split gives ["", "chat"], so index 1 is the target; an empty or
        // missing path gives NO_TARGET.
        val target = link.path?.split("/")?.let {
            if (it.size > 1) {
                Target.fromTargetString(it[1])
            } else {
                null
            }
        } ?: Target.NO_TARGET

        val checkScheme = context.getString(R.string.uri_scheme_name)
        // Links whose scheme is not the app's own scheme are rejected, even if host and path look
        // valid.
        if (scheme != null && scheme == checkScheme) {
            logDebug(this, "checkScheme: %s [ OK ]", scheme)
        } else {
            logInfo(this, "checkScheme: %s [ FAILED ]", scheme.toString())
            return null
        }

        if (action == null) {
            logInfo(this, "checkAction: %s [ FAILED ]", link.host.toString())
            return null
        }

        logDebug(this, "checkAction: %s [ OK ]", link.host.toString())

        val paramaterNames = link.queryParameterNames
        val parameters = mutableMapOf<Parameter, String>()

        if (paramaterNames.size > 0) {
            for (key in paramaterNames) {
                // If two query keys map to the same Parameter, the later one overwrites the
                // earlier in the map.
                val parameterKey = Parameter.fromParameterString(key)
                // A key without a value is stored as an empty string, so the parameter is still
                // present.
                val parameterValue = link.getQueryParameter(key) ?: run {
                    logWarning(this, "Empty parameter for $key") ; ""
                }
                parameters[parameterKey] = parameterValue
            }
        }
        // originalUri is kept so openInBrowser can later hand this exact URI to another app.
        return DeepLink.Builder(
            scheme,
            action
        ).withOriginalUri(link).withTarget(target).withParams(parameters).build()
    }

    @JvmStatic
    private fun parseWebLink(context: Context, uri: Uri): DeepLink? {
        val host = uri.host
        var path = uri.path
        val fragment = uri.fragment

        val sHost = context.getString(R.string.app_url)
        val sBetaHost = context.getString(R.string.app_url_beta)
        // Only the release or beta app host is accepted; any other web URL yields no deep link.
        val isAppHost = host != null && (host == sHost || host == sBetaHost)

        if (isAppHost && fragment != null) {
            // Find action with fragment, e.g.
            // #/account/changemail?token=12345
            val parts = fragment.removePrefix("/").split("/").toMutableList()

            if (parts.count() > 0 && parts[0] == "start") {
                // remove start part if it exists
                parts.removeAt(0)
            }
            // A fragment that is only "start" or empty leaves no action, so no link is built.
            if (parts.isEmpty()) {
                return null
            }
            val action = Action.fromActionString(parts[0])
            parts.removeAt(0)

            var parameters : MutableMap<Parameter, String>? = null

            // if there is a remaining path component for registration, treat it as the token
            if (action == Action.REGISTER && parts.count() > 0) {
                parameters = mutableMapOf()
                parameters[Parameter.TOKEN] = parts[0]
            }

            // Links from fragments get no target and no originalUri, so they cannot be handed to
            // another app.
            val builder = DeepLink.Builder(
                context.getString(R.string.uri_scheme_name),
                action
            )

            parameters?.let {
                builder.withParams(it)
            }

            return builder.build()

        } else if (isAppHost && path != null) {
            // This is for
            // /web/app/login/reset/?token=12345
            if (path.startsWith("/web/app")) {
                // "/web/app/login/reset/" becomes "login/reset" after these steps.
                path = path.replace("/web/app", "")
            }

            path = path.trim('/')

            // The whole remaining path is the action string, so "/web/app/login/reset/" is looked
            // up as "login/reset".
            val action = Action.fromActionString(path)
            val parameterNames = uri.queryParameterNames
            val parameters = mutableMapOf<Parameter, String>()
            if (parameterNames.size > 0) {
                for (key in parameterNames) {
                    val parameterKey = Parameter.fromParameterString(key)
                    var parameterValue = uri.getQueryParameter(key)
                    // Query decoding turns a '+' into a space, so an address like "name+tag@host"
                    // arrives as "name tag@host" and is restored here.
                    if (parameterKey === Parameter.EMAIL) {
                        parameterValue = normalizeEmail(parameterValue)
                    }
                    // Only non-email parameters can still be null here, since normalizeEmail
                    // returns an empty string for null.
                    if (parameterValue == null) {
                        logWarning(this, "'$parameterKey' parameter without value"); parameterValue = ""
                    }
                    parameters[parameterKey] = parameterValue
                }
            }
            return DeepLink.Builder(
                context.getString(R.string.uri_scheme_name),
                action
            ).withOriginalUri(uri).withParams(parameters).build()
        } else {
            return null
        }
    }

    @JvmStatic
    private fun normalizeEmail(email: String?): String {
        if (email == null) {
            return ""
        }
        // Every space is replaced with '+', not only the first one.
        return if (email.contains(" ")) {
            email.replace(" ".toRegex(), "+")
        } else {
            email
        }
    }
    // endregion [parse uri]
}

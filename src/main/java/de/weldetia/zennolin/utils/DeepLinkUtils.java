/*
 * Builds app-scheme deep links, turns incoming URIs into DeepLink objects, and carries those links
 * out inside an activity. handleUri picks a parser by whether the URI matches Android's web-URL
 * pattern: parseWebUrl handles links to the app's web host and parseSchemeUri handles the app's
 * own scheme. The result is stored as the app's pending deep link rather than acted on at once.
 * handleDeepLink later runs a link by its action and target: drawer selection, opening a chat or
 * its info screen, registration, login reset, or handing the link to an outside handler. Every
 * path through handleDeepLink except the login-required early return ends with App.clearDeepLink.
 */
package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Patterns;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.ChatActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.chat.chat_info.BaseChatInfoFragment;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.deep_link.DeepLinkHandler;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.model.deep_links.Action;
import de.weldetia.zennolin.model.deep_links.DeepLink;
import de.weldetia.zennolin.model.deep_links.Parameter;
import de.weldetia.zennolin.model.deep_links.Target;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ui.NavigationUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DeepLinkUtils {
    private static final String TAG = "DeepLinkUtils";

    /**
     * Single place that assembles a DeepLink. The public creators always pass the app's
     * uri_scheme_name, which is the only scheme parseSchemeUri accepts, so links made here parse
     * back. Target and parameters may be null; createSelectLink passes no parameters.
     */
    private static DeepLink buildDeepLink(@NonNull String scheme, @NonNull Action action, @Nullable Target target, @Nullable Map<Parameter, String> parameters) {
        return new DeepLink.Builder()
                .setScheme(scheme)
                .setAction(action)
                .setTarget(target)
                .setParameters(parameters)
                .build();
    }


    /**
     * Builds an OPEN link for any target with caller-given parameters. handleDeepLink reads ID
     * from them, and also CHAT_TYPE for CHAT_INFO.
     */
    public static DeepLink createOpenLink(@NonNull Context context, @NonNull Target target, @NonNull Map<Parameter, String> parameters) {
        return buildDeepLink(
                context.getString(R.string.uri_scheme_name),
                Action.OPEN,
                target,
                parameters);
    }

    /**
     * The id is stored as decimal text (42 becomes "42") and read back with parseId. chatType is
     * stored as given and resolved in handleDeepLink through ChatType.findByKey, so it must be a
     * key that method knows.
     */
    public static DeepLink createChatInfoLink(@NonNull Context context, String chatType, long id) {
        Map<Parameter, String> parameters = new HashMap<>();
        parameters.put(Parameter.ID, String.valueOf(id));
        parameters.put(Parameter.CHAT_TYPE, chatType);
        return buildDeepLink(
                context.getString(R.string.uri_scheme_name),
                Action.OPEN,
                Target.CHAT_INFO,
                parameters
        );
    }


    /**
     * A SELECT link carries only a target, which selectDrawerTab maps to a drawer entry.
     */
    public static DeepLink createSelectLink(@NonNull Context context, @NonNull Target target) {
        return buildDeepLink(
                context.getString(R.string.uri_scheme_name),
                Action.SELECT,
                target,
                null);
    }

    /**
     * Hands a link the app cannot act on to another app. It first resolves a probe URI made only
     * of the link's scheme and a fixed host, so the lookup finds an activity that handles that
     * scheme. It then launches the real link pinned to that activity's package. Returns false
     * without starting anything when the link has no URI or nothing resolves the probe.
     */
    private static boolean openInBrowser(Context context, DeepLink deepLink) {
        Uri deepLinkUri = deepLink.getUri();

        if (deepLinkUri == null) return false;

        // a plain URL with the link's scheme is used to find the default handler
        String browserUriString = deepLinkUri.getScheme() + "://messenger.example";
        Uri browserUri = Uri.parse(browserUriString);

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, browserUri);
        List<ResolveInfo> browsers = context.getPackageManager()
                .queryIntentActivities(browserIntent, PackageManager.MATCH_DEFAULT_ONLY);

        if (browsers.size() < 1) {
            LogUtils.warn(TAG, "failed to find a default browser for scheme %s", deepLinkUri.getScheme());
            return false;
        }
        browserIntent = new Intent(Intent.ACTION_VIEW, deepLinkUri);
        // The first match from queryIntentActivities is taken, and its package name is used as the
        // target package for the real link.
        browserIntent.setPackage(browsers.get(0).activityInfo.packageName);
        context.startActivity(browserIntent);

        return true;
    }

    /**
     * Parses a decimal id: "42" gives 42. Text such as "abc", an empty string, or a value beyond
     * the long range gives -1 instead of throwing, so callers always get a number.
     */
    private static long parseId(@NonNull String id) {
        try {
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            LogUtils.info(TAG, "Invalid id %s", id);
            return -1;
        }
    }

    /**
     * Turns every space in an email query value into '+', so "a b@host" becomes "a+b@host". Null
     * becomes the empty string, so the result is never null.
     */
    @NonNull
    private static String encodeSpaces(@Nullable String email) {
        if (email == null) {
            return "";
        } else if (email.contains(" ")) {
            email = email.replaceAll(" ", "+");
        }
        return email;
    }

    /**
     * Returns a token only for REGISTER links and prefers TOKEN over KEY. With token=abc and
     * key=xyz it gives "abc"; with only key=xyz it gives "xyz". Any other action, or neither
     * parameter, gives null.
     */
    @Nullable
    private static String getRegisterToken(DeepLink deepLink) {
        if (deepLink.getAction() == Action.REGISTER &&
                deepLink.getParameters() != null &&
                (deepLink.getParameters().get(Parameter.TOKEN) != null ||
                        deepLink.getParameters().get(Parameter.KEY) != null)) {

            return deepLink.getParameters().get(Parameter.TOKEN) != null ?
                    deepLink.getParameters().get(Parameter.TOKEN) :
                    deepLink.getParameters().get(Parameter.KEY);
        }
        return null;
    }


    /**
     * Only parses: the resulting link is stored through App.setPendingDeepLink and carried out
     * later by handleDeepLink, which needs a BaseActivity. A URI neither parser accepts is only
     * logged.
     */
    public static void handleUri(@NonNull Context context, @NonNull Uri uri) {
        LogUtils.info(TAG, "Received uri string %s", uri.toString());

        DeepLink deepLink;

        // Patterns.WEB_URL matches http-style links to a host. Links to the web app therefore go
        // through parseWebUrl, and everything else, such as the app's own scheme, goes through
        // parseSchemeUri.
        if (Patterns.WEB_URL.matcher(uri.toString()).matches()) {
            deepLink = parseWebUrl(context, uri);
        } else {
            deepLink = parseSchemeUri(context, uri);
        }

        if (deepLink != null) {
            LogUtils.info(TAG, "Created DeepLink %s", deepLink.toString());
            App.setPendingDeepLink(deepLink);
        } else {
            LogUtils.info(TAG, "Could not create deep link from URI %s", uri.toString());
        }
    }


    /**
     * Runs a parsed link in the given activity, first by its action and then by its target. A link
     * with no action is passed to openInBrowser and cleared.
     */
    public static void handleDeepLink(@NonNull BaseActivity context, DeepLink deepLink) {
        // Having a connection id counts as logged in. This is read once, before dispatch.
        boolean isLoggedIn = Settings.getInstance().getLoginInformation().hasConnectionId();

        if (deepLink.getAction() == null) {
            openInBrowser(context, deepLink);
            LogUtils.info(TAG, "Invalid deep link %s", deepLink.toString());
            App.clearDeepLink();
            return;
        }

        // Returns before App.clearDeepLink, so a link whose action needs login is not cleared here
        // while the user is logged out.
        if (deepLink.getAction().isNeedsLogin() && !isLoggedIn) {
            return;
        }
        // Defaults used when a link lacks its type or id: no chat type and id -1.
        ChatType chatType = ChatType.NONE;
        long chatId = -1;

        switch (deepLink.getAction()) {
            case SELECT:
                selectDrawerTab(context, deepLink);
                break;
            case OPEN:
                // An OPEN link without a target, such as a scheme link with no path segment, is
                // only logged and is still cleared at the end.
                if (deepLink.getTarget() == null) {
                    LogUtils.info(TAG, "Invalid deep link %s", deepLink.toString());
                    break;
                }
                switch (deepLink.getTarget()) {
                    case CHANNEL:
                        // Nothing opens when the ID parameter is missing. The CONVERSATION case
                        // below follows the same steps with ChatType.CONVERSATION.
                        if (deepLink.getParameters() != null && deepLink.getParameters().get(Parameter.ID) != null) {
                            String id = deepLink.getParameters().get(Parameter.ID);
                            // A non-numeric id is treated as -1.
                            if (id != null) chatId = parseId(id);
                            chatType = ChatType.CHANNEL;
                            openChatInMain(context, chatType, chatId);
                        }
                        break;
                    case CONVERSATION:
                        if (deepLink.getParameters() != null && deepLink.getParameters().get(Parameter.ID) != null) {
                            String id = deepLink.getParameters().get(Parameter.ID);
                            if (id != null) chatId = parseId(id);
                            chatType = ChatType.CONVERSATION;
                            openChatInMain(context, chatType, chatId);
                        }
                        break;
                    case CHAT_INFO: {
                        // Unlike the chat cases, CHAT_INFO opens even without ID or CHAT_TYPE. A
                        // missing value keeps -1 or ChatType.NONE, and openChatInfo then builds
                        // its arguments from that id and type alone.
                        if (deepLink.getParameters() != null) {
                            String idString = deepLink.getParameters().get(Parameter.ID);
                            String chatTypeString = deepLink.getParameters().get(Parameter.CHAT_TYPE);

                            chatType = ChatType.NONE;
                            chatId = -1;

                            if (idString != null) chatId = parseId(idString);
                            if (chatTypeString != null)
                                chatType = ChatType.findByKey(chatTypeString);

                            openChatInfo(context, chatType, chatId);
                        }
                        break;
                    }
                    // These targets are accepted but do nothing; the link is still cleared.
                    case CALENDAR:
                    case POLLS:
                        break;
                    default:
                        LogUtils.info(TAG, "Invalid deep link %s", deepLink.toString());
                        break;
                }
                break;
            // handleRegister clears the link itself before navigating, and the clear after the
            // switch then runs again.
            case REGISTER:
                handleRegister(context, deepLink);
                break;
            case LOGIN_RESET:
                handleLoginReset(context, deepLink);
                break;
            // Any other action is passed to an outside handler through openInBrowser.
            default:
                openInBrowser(context, deepLink);
                LogUtils.info(TAG, "Invalid deep link %s", deepLink.toString());
                break;
        }

        // Reached after every dispatched case, including those that did nothing, so a link that
        // could not be carried out is dropped as well.
        App.clearDeepLink();
    }

    /**
     * Acts only in MainActivity; elsewhere the link is ignored. Both chat lists map to CHATS, and
     * CONTACTS maps to USERS only when CompanyPermissionUtils.canListUsers() allows it. A null or
     * unmatched target leaves UNKNOWN, which is still passed to selectDrawer.
     */
    private static void selectDrawerTab(@NonNull Activity activity, @NonNull DeepLink deepLink) {
        if (activity instanceof MainActivity) {
            MainActivity.DrawerIdentifier identifier = MainActivity.DrawerIdentifier.UNKNOWN;
            if (deepLink.getTarget() != null) switch (deepLink.getTarget()) {
                case CHANNELS:
                case CONVERSATIONS:
                    identifier = MainActivity.DrawerIdentifier.CHATS;
                    break;
                case CONTACTS:
                    if (CompanyPermissionUtils.canListUsers())
                        identifier = MainActivity.DrawerIdentifier.USERS;
                    break;
                case FILES:
                    identifier = MainActivity.DrawerIdentifier.FILES;
                    break;
                case NOTIFICATIONS:
                    identifier = MainActivity.DrawerIdentifier.NOTIFICATIONS;
            }
            ((MainActivity) activity).selectDrawer(identifier, true);
        }
    }

    /**
     * Looks the chat up by type in ChatDataManager; ChatType.NONE or any other type finds nothing.
     * The chat opens only when it was found and the activity is MainActivity.
     */
    private static void openChatInMain(@NonNull Activity activity, @NonNull ChatType chatType, long id) {
        BaseChat chat = null;

        switch (chatType) {
            case CHANNEL:
                chat = ChatDataManager.INSTANCE.getChannel(id);
                break;
            case CONVERSATION:
                chat = ChatDataManager.INSTANCE.getConversation(id);
                break;
            default:
                break;
        }

        if (chat != null && activity instanceof MainActivity) {
            ((MainActivity) activity).openChat(chat);
        }
        // The app-lock check runs whether or not a chat was opened, after any openChat call.
        if (App.isAppLocked()) {
            ActivityLifecycleHandler.checkAppLock(activity);
        }
    }

    /**
     * A chat found in ChatDataManager gives full chat arguments. Otherwise the screen gets the raw
     * id and type, for example -1 and ChatType.NONE from a link missing both. ChatActivity.class
     * is passed in both cases.
     */
    private static void openChatInfo(@NonNull BaseActivity activity, @NonNull ChatType chatType, long id) {
        BaseChat chat = null;

        switch (chatType) {
            case CHANNEL:
                chat = ChatDataManager.INSTANCE.getChannel(id);
                break;
            case CONVERSATION:
                chat = ChatDataManager.INSTANCE.getConversation(id);
                break;
            default:
                break;
        }

        activity.startWithBundle(chat != null
                ? BaseChatInfoFragment.createArgsForChat(chat, ChatActivity.class)
                : BaseChatInfoFragment.createArgsWithId(id, chatType, ChatActivity.class));

    }

    private static void handleLoginReset(@NonNull BaseActivity activity, @NonNull DeepLink deepLink) {
        // The newer handler parses the link again and does the reset through the registration view model.
        DeepLinkHandler.handleUri(activity, deepLink.getUri());
        // Runs whatever pending link App.appState holds after the newer handler's parse; with
        // none, nothing more happens here. handleDeepLink's final clear runs after this returns.
        if (App.appState.getPendingDeepLink() != null) {
            DeepLinkHandler.handleDeepLink(activity, App.appState.getPendingDeepLink());
        }
    }

    /**
     * Without a TOKEN or KEY parameter nothing happens. Otherwise the link is cleared before the
     * registration screen opens with the token.
     */
    private static void handleRegister(@NonNull BaseActivity activity, @NonNull DeepLink deepLink) {
        String token = getRegisterToken(deepLink);
        if (token != null) {
            App.clearDeepLink();
            NavigationUtils.openRegistration(activity, token);
        }
    }

    /**
     * Reads the action from the URI host and the target from the first path segment. For
     * <scheme>://open/channel?id=5, the path "/channel" splits into ["", "channel"], giving target
     * key "channel". A path of "/" splits into an empty array and "" into one element, so both
     * leave the target null.
     */
    @Nullable
    public static DeepLink parseSchemeUri(@NonNull Context context, Uri uri) {
        String scheme = uri.getScheme();
        Action action = Action.findByKey(uri.getHost());
        Target target = null;
        if (uri.getPath() != null && uri.getPath().split("/").length > 1) {
            target = Target.findByKey(uri.getPath().split("/")[1]);
        }

        String ourScheme = context.getString(R.string.uri_scheme_name);

        // A scheme other than the app's uri_scheme_name, or no scheme, rejects the URI.
        if (scheme != null && scheme.equals(ourScheme)) {
            LogUtils.debug(TAG, "checkScheme: %s [ OK ]", scheme);
        } else {
            LogUtils.info(TAG, "checkScheme: %s [ FAILED ]", scheme);
            return null;
        }

        // An unknown host means no action was found, which also rejects the URI.
        if (action != null) {
            LogUtils.debug(TAG, "checkAction: %s [ OK ]", uri.getHost());
        } else {
            LogUtils.info(TAG, "checkAction: %s [ FAILED ]", uri.getHost());
            return null;
        }

        Set<String> queryKeys = uri.getQueryParameterNames();
        Map<Parameter, String> parameters = null;

        // Strict: one unknown query key discards the whole link, whereas parseWebUrl skips unknown
        // keys. With no query, the parameters stay null rather than an empty map.
        if (queryKeys.size() > 0) {
            parameters = new HashMap<>();

            for (String queryKey : queryKeys) {
                Parameter parameter = Parameter.findByKey(queryKey);
                if (parameter != null) {
                    parameters.put(parameter, uri.getQueryParameter(queryKey));
                } else {
                    return null;
                }
            }
        }

        // The original URI is passed to the builder along with the parsed parts.
        return new DeepLink.Builder(uri)
                .setScheme(scheme)
                .setAction(action)
                .setTarget(target)
                .setParameters(parameters)
                .build();
    }

    /**
     * Accepts only hosts equal to the app_url string or the fixed beta host; any other host gives
     * null. A fragment takes priority over the path. Both branches give the link the app's own
     * scheme instead of the web one.
     */
    @Nullable
    private static DeepLink parseWebUrl(@NonNull Context context, Uri uri) {
        String host = uri.getHost();
        String path = uri.getPath();
        String fragment = uri.getFragment();

        boolean isBaseUrl = host != null &&
                (host.equals(context.getString(R.string.app_url)) ||
                        host.equals("app.beta.messenger.example"));

        // Fragment form: "#/start/register/abc" becomes "start/register/abc" and splits into
        // [start, register, abc]. The leading "start" is dropped, "register" becomes the action
        // and, for REGISTER only, "abc" becomes TOKEN. A fragment of just "start" leaves nothing
        // and gives null.
        if (isBaseUrl && fragment != null) {
            if (fragment.startsWith("/")) {
                fragment = fragment.substring(1);
            }
            String[] split = fragment.split("/");
            List<String> stringList = new ArrayList<>(Arrays.asList(split));

            if (stringList.size() > 0 && stringList.get(0).equals("start")) {
                stringList.remove(0);
            }

            if (stringList.size() == 0) {
                return null;
            }

            // findByKey may find no action. The link is then built with a null action, which
            // handleDeepLink sends to openInBrowser.
            Action action = Action.findByKey(stringList.get(0));
            stringList.remove(0);

            Map<Parameter, String> parameterMap = null;

            if (action == Action.REGISTER && stringList.size() > 0) {
                parameterMap = new HashMap<>();
                parameterMap.put(Parameter.TOKEN, stringList.get(0));
            }

            // This branch builds without the original URI and sets no target.
            return new DeepLink.Builder()
                    .setScheme(context.getString(R.string.uri_scheme_name))
                    .setAction(action)
                    .setParameters(parameterMap)
                    .build();
        } else if (isBaseUrl && path != null) {
            // Path form: "/web/app/<action>" loses its "/web/app" prefix and then the leading
            // slash, leaving "<action>" as the action key.
            if (path.startsWith("/web/app")) {
                path = path.replace("/web/app", "");
            }
            Action action = Action.findByKey(path.startsWith("/") ? path.substring(1) : path);

            Map<Parameter, String> parameterMap = null;
            Set<String> queryKeys = uri.getQueryParameterNames();

            if (queryKeys.size() > 0) {
                parameterMap = new HashMap<>();

                // Unknown query keys are skipped here instead of rejecting the link, and EMAIL
                // values pass through encodeSpaces.
                for (String queryKey : queryKeys) {
                    Parameter parameter = Parameter.findByKey(queryKey);
                    if (parameter != null) {
                        String value = uri.getQueryParameter(queryKey);
                        if (parameter == Parameter.EMAIL) {
                            value = encodeSpaces(value);
                        }
                        parameterMap.put(parameter, value);
                    }
                }
            }

            // Unlike the fragment branch, this one passes the original URI to the builder.
            return new DeepLink.Builder(uri)
                    .setScheme(context.getString(R.string.uri_scheme_name))
                    .setAction(action)
                    .setParameters(parameterMap)
                    .build();
        }
        return null;
    }
}

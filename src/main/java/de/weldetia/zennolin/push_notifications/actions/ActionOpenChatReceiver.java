/*
 * Opens a chat or a chat list from a chat notification. onReceive cancels the notification and
 * maps the chat type and id extras to a deep link target. openChat then builds either a select
 * link for a list or an open link carrying the id, and passes it to DeepLinkUtils. Finally it
 * routes by the current activity, as the chat info receiver does. A chat id of "-1" means no
 * specific chat, both when choosing the target and when choosing the link form.
 */
package de.weldetia.zennolin.push_notifications.actions;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import de.hartie95.lifecycleeventbus.event_bus.AsyncLifecycleEventBus;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.start.login.LoginActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.start.StartActivity;
import de.weldetia.zennolin.activities.UnLockActivity;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.ActivityLifecycleHandler;
import de.weldetia.zennolin.model.deep_links.Parameter;
import de.weldetia.zennolin.model.deep_links.Target;
import de.weldetia.zennolin.push_notifications.events.NotificationCancelEvent;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.DBPushNotification;
import de.weldetia.zennolin.utils.DeepLinkUtils;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ActionOpenChatReceiver
    extends BroadcastReceiver {

    private static final String LOG_TAG = "Firebase__" + ActionOpenChatReceiver.class.getSimpleName();

    /**
     * A public static bus backed by a cached thread pool. Its threads are named from the log tag,
     * for example "Firebase__ActionOpenChatReceiver-event-thread-0".
     */
    public static AsyncLifecycleEventBus eventBus = new AsyncLifecycleEventBus(Executors.newCachedThreadPool(new ThreadFactoryBuilder().setNameFormat(LOG_TAG + "-event-thread-%d").build()));

    /**
     * All arguments must be non-null. The target may be UNKNOWN when the chat type matched neither
     * known type.
     */
    private void openChat(@NonNull final Context context, @NonNull Target target, @NonNull String id) {
        Intent activityIntent;
        final Map<Parameter, String> map = new HashMap<>();
        // The id is always put into the map, but the map is only used by the open link below.
        map.put(Parameter.ID, id);

        String link;
        // For example, a channel with id "-1" has target CHANNELS and gets a select link for the
        // channel list, while id "42" gets an open link for channel 42.
        if (id.equals("-1")) {
            link = DeepLinkUtils.createSelectLink(context, target).toString();
        } else {
            link = DeepLinkUtils.createOpenLink(context, target, map).toString();
        }

        // The link is handled before the activity checks, so it is passed on even when openChat
        // returns early below.
        DeepLinkUtils.handleUri(context, Uri.parse(link));

        Activity activity = App.getCurrentActivity();

        // No navigation is started from here while one of these screens is the current activity.
        if (activity instanceof UnLockActivity || activity instanceof StartActivity || activity instanceof
            LoginActivity) {
            return;
        }
        // MainActivity processes the deep link itself. Any other BaseActivity starts MainActivity
        // instead. A null or unknown activity falls through to the intent branch.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).handleDeepLink();
        } else if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).startActivityAnimated(MainActivity.class, true, true);
        } else {
            // With no started activity the app goes through StartActivity; otherwise MainActivity
            // is opened directly.
            if (!ActivityLifecycleHandler.isAnyActivityStarted()) {
                activityIntent = new Intent(context, StartActivity.class);
            } else {
                activityIntent = new Intent(context, MainActivity.class);
            }
            // A receiver's context is not an activity, and Android requires this flag to start an
            // activity from outside one.
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(activityIntent);
        }

    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        if (bundle == null) {
            LogUtils.debug(LOG_TAG, "Bundle was null, return.");
            return;
        }

        final int notificationsId = bundle.getInt("notification_id");
        final int notificationType = bundle.getInt("notification_type");
        // Both the chat type and the chat id are read as strings, so the comparison with "-1" is
        // textual. Missing extras become "".
        final String chatType = bundle.getString("chat_type", "");
        final String chatId = bundle.getString("chat_id", "");

        PushNotificationManager.getInstance().getEventBus()
            .post(new NotificationCancelEvent(context, new DBPushNotification(notificationsId, notificationType)));

        // UNKNOWN remains when the type matches neither channel nor conversation, and it is still
        // passed to openChat.
        Target target = Target.UNKNOWN;
        if (chatType.equals(ChatType.CHANNEL.getText())) {
            // For example, id "42" gives CHANNEL and id "-1" gives CHANNELS. The conversation
            // branch follows the same pattern.
            target = chatId.equals("-1") ? Target.CHANNELS : Target.CHANNEL;
        } else if (chatType.equals(ChatType.CONVERSATION.getText())) {
            target = chatId.equals("-1") ? Target.CONVERSATIONS : Target.CONVERSATION;
        }
        openChat(context, target, chatId);
    }

    /**
     * Carries a chat type and a chat id in package-private fields, read through getters.
     */
    public static class ChatPushClickedEvent {
        ChatType chatType;
        long     chatId;

        public long getChatId() {
            return chatId;
        }

        public ChatType getChatType() {
            return chatType;
        }
    }
}

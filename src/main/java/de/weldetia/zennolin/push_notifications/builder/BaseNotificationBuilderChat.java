package de.weldetia.zennolin.push_notifications.builder;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.graphics.drawable.IconCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.dataholder.MessageDataManager;
import de.weldetia.zennolin.dataholder.UserDataManager;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.push_notifications.actions.ActionDirectReply;
import de.weldetia.zennolin.push_notifications.actions.ActionMarkMessageReadReceiver;
import de.weldetia.zennolin.push_notifications.actions.ActionOpenChatReceiver;
import de.weldetia.zennolin.push_notifications.manager.PushNotificationManager;
import de.weldetia.zennolin.push_notifications.model.BaseNotificationModel;
import de.weldetia.zennolin.push_notifications.model.NotificationModelNewMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.BitmapUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.FileBaseListenerUtils;
import de.weldetia.zennolin.utils.FileUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin.utils.utilSettings.DownloadProperties;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.user.User;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

/**
 * Abstract push notification builder which shares the common behaviour of chat notifications
 * (channels and conversations).
 */
public abstract class BaseNotificationBuilderChat extends BaseNotificationBuilder {

    private static final String TAG = "Firebase__" + BaseNotificationBuilderChat.class.getSimpleName();

    // Content Title
    String contentTitle;
    // Text which holds the text of the big text style (all unread messages line by line)
    SpannableStringBuilder bigText;
    // Text which holds the text of the default style (last received message)
    private SpannableStringBuilder contentText;
    // The current user as a person. Rebuilt once the user's image has been loaded asynchronously
    private Person sender;
    // The messagingStyle designated for Android 24+. It holds all unread messages of that chat
    private NotificationCompat.MessagingStyle messagingStyle;
    // Is the chat, whereby this notification is sent, a group chat or a single conversation?
    boolean isGroupChat;
    // The Reply Action. This can only be set by Android 24+
    private NotificationCompat.Action replyAction;
    // The Mark Read Action
    private NotificationCompat.Action markReadAction;

    /**
     * Creates a new chat notification builder
     *
     * @param context Any Context
     * @param model   a BaseNotificationModel which contains type data of a chat (channel or conversation)
     */
    BaseNotificationBuilderChat(@NonNull Context context, @NonNull BaseNotificationModel model) {
        super(context, model);
    }

    /**
     * Loads all unread messages of the chat and builds the notification content and actions from them.
     *
     * @param context Any Context
     * @param model   model of the new message notification
     */
    @Override
    void setupContent(@NonNull final Context context, @NonNull final BaseNotificationModel model) {

        // The cast assumes this builder is only created for new message models. Any other model
        // type throws ClassCastException here.
        final NotificationModelNewMessage mModel = (NotificationModelNewMessage) model;
        if (mModel.getChat() == null) {
            mModel.setChat(ChatDataManager.INSTANCE.getChatLocal(mModel.getMessageId(), mModel.getChatType()));
        }

        // If the chat cannot be found locally, only generic placeholder texts are set. No
        // messaging style and no actions are created, so applyStyleAndActions falls back to
        // whatever is null or unset.
        if (mModel.getChat() == null) {
            // Chat is not accessible anymore.
            contentTitle = context.getString(R.string.new_messages);
            contentText = bigText = new SpannableStringBuilder(context.getString(R.string.push_placeholder_new_messages));
            return;
        }

        // Request codes are offset from the notification key so that the content, read and reply
        // intents of one notification do not overwrite each other under FLAG_UPDATE_CURRENT: key+1
        // is the content intent, key+2 mark read, key+3 reply. With key 40 they are 41, 42 and 43.
        // Keys of different notifications that differ by 1 to 3 can still collide.
        int resultCodeForReadAction = model.getKey() + 2;
        int resultCodeForReplyAction = model.getKey() + 3;

        // isGroupChat is taken from isArchived() on the chat. The same flag later selects the
        // message text format and the delete intent request code.
        isGroupChat = mModel.getChat().isArchived();
        if (!censorshipEnabled) {
            BaseChat chat = mModel.getChat();

            final int numOfUnreadMessages = chat.getUnreadCount();
            String name = StringUtils.getChatName(chat);
            // The title carries the unread count only above one. With 3 unread it is the "more
            // messages" string with the name and 3; with 0 or 1 it is just the chat name.
            if (numOfUnreadMessages > 1) {
                contentTitle = context.getString(R.string.push_message_notification_title_more_messages, name, numOfUnreadMessages);
            } else {
                contentTitle = name;
            }
            bigText = new SpannableStringBuilder();
            contentText = new SpannableStringBuilder();
            // Messages are read newest first in the loops below, so index 0 is treated as the
            // latest message and ends up as contentText.
            List<Message> messages = MessageDataManager.INSTANCE.getUnreadMessagesForChat(chat.getIdPrimitive(), chat.getChatType(), numOfUnreadMessages, true);
            if (messages.size() > 0) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    long user_id = Settings.getInstance(context).getUserInformation().getUserId();
                    User mySelf = UserDataManager.getInstance().getUser(user_id);
                    // The current user is shown as "you" in the messaging style. The icon is set
                    // now if it is cached, otherwise it is attached later by setSenderIcon, which
                    // rebuilds sender.
                    final Person.Builder personBuilder = new Person.Builder().setName(context.getString(R.string.you));
                    Bitmap bmp = PushNotificationManager.getInstance().getChatBitmap(user_id);
                    if (bmp == null) {
                        LogUtils.d(TAG, "Found no user image in cache for %d, load it async.", user_id);
                        loadUserImage(mySelf, user -> setSenderIcon(personBuilder, user));
                    } else {
                        personBuilder.setIcon(IconCompat.createWithBitmap(bmp));
                    }

                    // sender is built before the async image arrives. The messaging style keeps
                    // this first Person, so a later rebuilt sender only affects replies appended
                    // afterwards.
                    sender = personBuilder.build();

                    messagingStyle = new NotificationCompat.MessagingStyle(sender);

                    messagingStyle.setGroupConversation(isGroupChat);
                    if (isGroupChat) {
                        messagingStyle.setConversationTitle(contentTitle);
                    }
                    messagingStyle.setBuilder(builder);

                    // The list is walked from the end so the oldest message is added to the style
                    // first and the newest last.
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        Message m = messages.get(i);
                        User u = UserDataManager.getInstance().getUser(m.getSenderId());
                        // Messages whose sender is not known locally are skipped entirely,
                        // including for contentText when it is the newest one.
                        if (u != null) {
                            final Person.Builder builder = new Person.Builder().setName(StringUtils.getUserName(u));
                            bmp = PushNotificationManager.getInstance().getChatBitmap(u.getIdPrimitive());
                            if (bmp != null) {
                                builder.setIcon(IconCompat.createWithBitmap(bmp));
                            }
                            final Person p = builder.build();
                            NotificationCompat.MessagingStyle.Message msg = new NotificationCompat.MessagingStyle.Message(StringUtils.getMessageText(context, m, u, isGroupChat), m.getLastModified(), p);
                            messagingStyle.addMessage(msg);
                            if (i == 0) {
                                contentText.insert(0, StringUtils.getMessageText(context, m, u, chat.isArchived()));
                            }
                            // Missing avatars are only fetched to fill the cache. The result is
                            // ignored here, so it shows on the next rebuild of the notification.
                            if (bmp == null) {
                                LogUtils.d(TAG, "Found no user image in cache for %d, load it async.", u.getIdPrimitive());
                                loadUserImage(u, bitmap -> {
                                });
                            }
                        }
                    }
                } else {
                    // Android 23 or 22 or less
                    for (int i = 0; i < messages.size(); i++) {
                        Message m = messages.get(i);
                        User u = UserDataManager.getInstance().getUser(m.getSenderId());
                        if (u != null) {
                            SpannableStringBuilder notificationText = StringUtils.getMessageText(context, m, u, chat.isArchived());
                            // Text is capped near 320 characters. Once adding the next message
                            // would reach that, the loop ends by setting i past the end, but the
                            // newest message (i == 0) is always included. A leftover leading
                            // newline is then stripped.
                            if (bigText.length() + notificationText.length() >= 320 && i != 0) {
                                i = messages.size();
                                if (bigText.toString().startsWith("\n")) {
                                    bigText.delete(0, 1);
                                }
                            } else {
                                bigText.insert(0, StringUtils.getMessageText(context, m, u, chat.isArchived()));
                                // The newline is added only after a message that is not the last,
                                // oldest one in the list, so lines stay separated without a
                                // trailing break.
                                if (i < messages.size() - 1 && messages.size() > 1) {
                                    bigText.insert(0, "\n");
                                }
                            }

                            if (i == 0) {
                                contentText.insert(0, StringUtils.getMessageText(context, m, u, chat.isArchived()));
                            }
                        }
                    }
                }
                Intent markReadIntent = new Intent(context, ActionMarkMessageReadReceiver.class);
                markReadIntent.putExtra("notification_id", model.getKey());
                markReadIntent.putExtra("notification_type", getNotificationType());
                markReadIntent.putExtra("chat_type", chat.getChatType());
                markReadIntent.putExtra("chat_id", chat.getIdPrimitive());
                // PendingIntents are broadcasts with FLAG_UPDATE_CURRENT, so repeated builds for
                // the same key replace the extras of the earlier intent instead of adding new
                // ones.
                PendingIntent markReadPendingIntent = PendingIntent.getBroadcast(context, resultCodeForReadAction, markReadIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                markReadAction = new NotificationCompat.Action(0, context.getString(R.string.mark_as_read), markReadPendingIntent);

                //If we run at Android Nougat + and the Direct Reply Feature flag is enabled,
                //the reply action will be added to the notification. Else not
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && FeatureUtils.isFeatureEnabled("DIRECT_REPLY")) {
                    Intent replyIntent = new Intent(context, ActionDirectReply.class);
                    replyIntent.putExtra("notification_id", model.getKey());
                    replyIntent.putExtra("notification_type", getNotificationType());
                    replyIntent.putExtra("chat_type", chat.getChatType());
                    replyIntent.putExtra("chat_id", chat.getIdPrimitive());

                    PendingIntent replyPendingIntent = PendingIntent.getBroadcast(context, resultCodeForReplyAction, replyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                    String replyLabel = context.getString(R.string.reply);
                    // The key "text_reply" must match the key the reply receiver reads the entered
                    // text from.
                    RemoteInput remoteInput = new RemoteInput.Builder("text_reply")
                            .setLabel(replyLabel)
                            .build();

                    replyAction = new NotificationCompat.Action.Builder(R.drawable.ic_send_white_24px, replyLabel, replyPendingIntent)
                            .addRemoteInput(remoteInput)
                            .setAllowGeneratedReplies(true)
                            .build();
                }
            } else {
                // If the unread list is empty, a generic text is shown. No actions are created in
                // that case.
                String s = context.getString(R.string.new_messages);
                bigText.append(s);
                contentText.append(s);
            }
        }
    }

    /**
     * Called from the async image load. A null bitmap keeps the existing sender without an icon.
     */
    private void setSenderIcon(Person.Builder personBuilder, Bitmap b) {
        if (b != null) {
            personBuilder.setIcon(IconCompat.createWithBitmap(b));
            sender = personBuilder.build();
        }
    }

    /**
     * @return for this class, a large icon is always required.
     */
    @Override
    boolean isLargeIconEnabled() {
        return true;
    }

    /**
     * Adds a message sent by the current user via direct reply and updates the notification.
     * All unread messages are kept.
     *
     * @param text The received text from direct reply
     * @param time Timestamp of this message
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void appendReplyMessage(@NonNull String text, long time) {
        // This uses the style and sender created in setupContent, so it only works after
        // setupContent ran on Android N or later with unread messages; otherwise messagingStyle is
        // null.
        NotificationCompat.MessagingStyle.Message msg = new NotificationCompat.MessagingStyle.Message(text, time, sender);
        messagingStyle.addMessage(msg);
        // Existing actions are dropped so only reply stays, keeping the notification open for
        // further replies. Mark read is not re-added.
        builder.mActions.clear();
        builder.addAction(replyAction);
        builder.setOnlyAlertOnce(true);
        // The notification is re-posted under the same key, replacing the shown one instead of
        // creating another.
        NotificationManagerCompat.from(context).notify(model.getKey(), messagingStyle.build());
    }

    /**
     * Loads the image of the given user and passes it to the listener.
     *
     * @param sender   The user whose image we want to load
     * @param listener listener which receives the image (null allowed)
     */
    void loadUserImage(@Nullable User sender, @Nullable OnImageReadyListener listener) {
        // A null user still reports back once with a null bitmap, so callers waiting on the
        // listener are never left hanging.
        if (sender == null) {
            LogUtils.log(TAG, "Sender is null, returning null bitmap as large icon.");
            if (listener != null) {
                listener.onImageReady(null);
            }
            return;
        }
        // From Android N on, images are cached per user id and a cache hit answers synchronously.
        // Before N, images are cached per notification key instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (PushNotificationManager.getInstance().hasChatBitmap(sender.getIdPrimitive())) {
                LogUtils.d(TAG, "User bitmap %d is already in cache, return.", sender.getIdPrimitive());
                if (listener != null) {
                    listener.onImageReady(
                            PushNotificationManager.getInstance().getChatBitmap(sender.getIdPrimitive())
                    );
                }
                return;
            }
        }
        LogUtils.log(TAG, "Loading user image...");
        FileSource fs = ImageFileUtils.getFileSource(sender, FileType.USER);
        DownloadProperties prop = new DownloadProperties.DownloadPropertiesBuilder()
                .setShowNotification(false)
                .setOpenAfterDownload(false)
                .setSaveFile(false)
                .setListener(new FileUtils.GetFileInputStreamListener() {

                    @Override
                    public int getStatusCode() {
                        return FileBaseListenerUtils.getNoResult(this);
                    }

                    @Override
                    public void onInputStreamReady(@NonNull FileInputStream inputStream) {
                        // The stream is decoded into a circular bitmap and closed here. A close
                        // failure is only logged and does not drop the decoded bitmap.
                        Bitmap bmp = BitmapUtils.decodeCircularBitmap(inputStream, true);
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtils.logError(TAG, "failed to close the InputStream: ", e);
                        }
                        if (bmp != null) {
                            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                                PushNotificationManager.getInstance().putChatBitmap(sender.getIdPrimitive(), bmp);
                            } else {
                                PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), bmp);
                            }
                        }
                        if (listener != null) {
                            listener.onImageReady(bmp);
                        }
                    }

                    @Override
                    public void onError(@Nullable de.weldetia.zennolin_api.model.connection.Error error) {
                        // On error, Android N and later report null. Older versions fall back to
                        // the app chat logo so the large icon is not empty.
                        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                            if (listener != null) {
                                listener.onImageReady(null);
                            }
                        } else {
                            Drawable d = AppCompatResources.getDrawable(context, R.drawable.push_message_chat_logo);
                            if (d != null) {
                                Bitmap bmp = BitmapUtils.drawableToBitmap(d);
                                PushNotificationManager.getInstance().putNotificationBitmap(model.getKey(), bmp);
                                if (listener != null) {
                                    listener.onImageReady(bmp);
                                }
                            } else {
                                LogUtils.log(TAG, "Notification large icon is null.");
                                if (listener != null) {
                                    listener.onImageReady(null);
                                }
                            }
                        }
                    }

                    @Override
                    public void onRetry() {
                        FileBaseListenerUtils.notifyEmpty(this);
                    }
                })
                .build();
        FileUtils.downloadFileAsync(context, fs, prop);
    }

    @Override
    void buildBigTextStyle() {
        builder.setContentTitle(contentTitle)
                .setContentText(bigText)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(bigText));
    }

    @Override
    protected void applyStyleAndActions() {
        builder.setContentTitle(contentTitle)
                .setContentText(contentText);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setStyle(messagingStyle);
        } else {
            builder.setStyle(new NotificationCompat.BigTextStyle().bigText(bigText));
        }

        if (replyAction != null) {
            builder.addAction(replyAction);
        }

        if (markReadAction != null) {
            builder.addAction(markReadAction);
        }
    }

    /**
     * @return the ContentIntent which sends the user to the corresponding chat.
     * If the notification is censored or the chat is unknown, no chat id is passed.
     */
    @Override
    public PendingIntent getContentIntent() {
        final int requestNotiCode = model.getKey() + 1;
        // The local variable shadows the field; this.model is used for the key.
        ChangeableBaseModel model = ((NotificationModelNewMessage) this.model).getChat();
        if (!censorshipEnabled && model != null) {
            return createOpenChatIntent(requestNotiCode, this.model.getKey(), model.getIdPrimitive());
        } else {
            // Without a visible chat, -1 is passed as chat id so the receiver only opens the app,
            // not a specific chat.
            return createOpenChatIntent(requestNotiCode, this.model.getKey(), -1);
        }
    }

    /**
     * The request code of the delete intent is shared by all notifications of the same chat type.
     *
     * @return the deleteIntent
     */
    @Override
    PendingIntent getDeleteIntent() {
        // Channels use 100 and conversations 200 or 300 by the isArchived() flag as request code.
        // All delete intents of one such chat type therefore share one PendingIntent, whose extras
        // the latest build overwrites. An unknown chat keeps the notification key.
        int notiId = model.getKey();
        BaseChat baseChat = ((NotificationModelNewMessage) model).getChat();
        if (baseChat != null) {
            if (baseChat.getChatType() == ChatType.CHANNEL) {
                notiId = 100;
            } else if (baseChat.getChatType() == ChatType.CONVERSATION) {
                notiId = baseChat.isArchived() ? 300 : 200;
            }
        }
        return createOpenChatIntent(notiId, model.getKey(), -1);
    }

    /**
     * Helper method to create the intent for the open chat notification receiver
     *
     * @param requestNotiCode The request code for the intent
     * @param notiId          the notification id
     * @param chatId          the chat id
     * @return the pending intent
     */
    private PendingIntent createOpenChatIntent(int requestNotiCode, int notiId, long chatId) {
        Intent openChatIntent = new Intent(context, ActionOpenChatReceiver.class);
        openChatIntent.putExtra("notification_id", notiId);
        openChatIntent.putExtra("notification_type", getNotificationType());
        openChatIntent.putExtra("chat_type", ((NotificationModelNewMessage) model).getChatType().getText());
        // The chat id and chat type are sent as strings, unlike the mark read and reply intents,
        // which send them as their original types.
        openChatIntent.putExtra("chat_id", String.valueOf(chatId));
        return PendingIntent.getBroadcast(context, requestNotiCode, openChatIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

}

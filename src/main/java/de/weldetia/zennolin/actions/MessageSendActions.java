/*
 * Builds outgoing messages for one chat and passes them to the local database and the send
 * service. Text comes from the input field or the caller, and pending attachments are taken as a
 * copy. On a background executor, one Message is built per attachment (or one without files) and
 * stamped with a local id, timestamps, the sender, an optional reply target and the SENDING state.
 * Each message is then encrypted with the chat key, stored, the send service is started, and the
 * listener is notified on the UI thread. When privacy is enabled and no coordinates are known, the
 * message is shown first and stored only after a location request returns. Context, activity and
 * input field are held weakly and may be gone by the time callbacks run.
 */
package de.weldetia.zennolin.actions;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vdurmont.emoji.EmojiParser;

import de.weldetia.zennolin.chat.ui_models.ChatMessageAnswerModel;
import de.weldetia.zennolin.customs.gifview.EditTextFileSupport;
import de.weldetia.zennolin.database.MessageDatabaseUtils;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.SCLocationManager;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.ChatType;
import de.weldetia.zennolin_api.model.enums.ContentType;
import de.weldetia.zennolin_api.model.enums.MessageKind;
import de.weldetia.zennolin_api.model.enums.SendState;
import de.weldetia.zennolin_api.model.messages.Message;
import de.weldetia.zennolin_api.model.messages.ReplyMessageModel;
import de.weldetia.zennolin_api.model.user.Location;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MessageSendActions {
    private final String TAG = getClass().getSimpleName();

    /**
     * The context starts the send service and gates listener notifications. The activity is used
     * for location requests.
     */
    private final WeakReference<Context> contextRef;
    private final WeakReference<Activity> activityRef;
    private final WeakReference<EditTextFileSupport> supportRef;

    /**
     * May be null. It is used to decrypt messages shown to the listener and to encrypt stored
     * ones, and can be replaced later through setChatKey.
     */
    @Nullable
    private ChatEncryptionKey chatKey;

    private final long chatId;
    @NonNull
    private final ChatType chatType;
    /**
     * Files waiting to be sent. takeAttachments hands them out only while hasPendingAttachments is
     * true.
     */
    private final ArrayList<File> attachments;
    @Nullable
    private final SendActionListener listener;

    private boolean hasPendingAttachments = false;
    /**
     * When non-empty, takeText returns this instead of the input field's text, then resets it to
     * "".
     */
    private String pendingText = "";

    @Nullable
    protected ChatMessageAnswerModel answerModel = null;


    public MessageSendActions(@NonNull Activity activity, long chatId, @NonNull ChatType chatType,
                              @Nullable EditTextFileSupport fileSupport,
                              @Nullable SendActionListener listener) {
        // The activity serves as both activity and context, and the chat key is looked up from
        // DataHolder.
        this(activity, activity, chatId, chatType, DataHolder.INSTANCE.getDecryptedChatKey(chatId, chatType),
                fileSupport, listener);
    }

    public MessageSendActions(@NonNull Context context, long chatId, @NonNull ChatType chatType,
                              @Nullable EditTextFileSupport fileSupport,
                              @Nullable SendActionListener listener) {
        // Looks up the decrypted chat key from DataHolder and delegates to the key-taking
        // constructor.
        this(context, chatId, chatType, DataHolder.INSTANCE.getDecryptedChatKey(chatId, chatType),
                fileSupport, listener);
    }

    public MessageSendActions(@NonNull Context context, long chatId, @NonNull ChatType chatType,
                              @Nullable ChatEncryptionKey chatKey,
                              @Nullable EditTextFileSupport fileSupport,
                              @Nullable SendActionListener listener) {
        // The context becomes the activity when it is one. Otherwise the current app activity is
        // used, and that may be null.
        this((context instanceof Activity) ? (Activity) context : App.getCurrentActivity(),
                context, chatId, chatType, chatKey, fileSupport, listener);
    }

    private MessageSendActions(@Nullable Activity activity, @NonNull Context context, long chatId,
                               @NonNull ChatType chatType, @Nullable ChatEncryptionKey chatKey,
                               @Nullable EditTextFileSupport fileSupport,
                               @Nullable SendActionListener listener) {
        this.chatType = chatType;
        this.chatId = chatId;
        this.listener = listener;
        this.contextRef = new WeakReference<>(context);
        this.activityRef = new WeakReference<>(activity);
        this.supportRef = new WeakReference<>(fileSupport);
        this.chatKey = chatKey;
        this.attachments = new ArrayList<>();
    }

    private void notifySendStarted() {
        // onSendStarted is posted to the UI thread.
        if (listener != null && contextRef != null)
            GUIUtils.runOnUiThread(null, listener::onSendStarted);
    }

    private void notifyAttachmentsChanged() {
        // Skipped when there is no listener or the context has been collected.
        if (listener == null || contextRef.get() == null) return;
        GUIUtils.runOnUiThread(null, this::dispatchAttachmentsChanged);
    }

    private void notifyMessageAdded(final UIMessage message) {
        // The message is decrypted before the listener check, so it is decrypted even when nobody
        // is notified.
        message.decrypt(chatKey);
        if (listener == null || contextRef.get() == null) return;
        GUIUtils.runOnUiThread(null, () -> dispatchMessageAdded(message));
    }

    /**
     * Send a message on a background thread.
     *
     * @see MessageSendActions#sendMessage(String, ArrayList, ContentType, boolean, Location)
     */
    private void sendMessageAsync(@Nullable String messageText, boolean forceToSend,
                                  @Nullable Location location,
                                  @Nullable ArrayList<File> attachments,
                                  ContentType contentType) {
        // forceToSend is passed on as skipLocation, so a forced send never waits for a location.
        ThreadPoolManager.getDefaultExecutor().execute(() -> sendMessage(messageText, attachments, contentType, forceToSend, location));
    }

    public void setChatKey(@NonNull ChatEncryptionKey chatKey) {
        this.chatKey = chatKey;
    }

    /**
     * Send an attachment.
     *
     * @param attachFile  the {@link File} to be send.
     * @param messageText an optional description to be send with the {@link File}.
     */
    public void attachFile(final File attachFile, final String messageText) {
        // The flag is set and the listener notified before the file is added. sendText then takes
        // the attachments right away, so the file is sent at once with messageText. Trace:
        // notify(true), add, takeAttachments copies [file] and clears the list, notify(false),
        // then the async send.
        hasPendingAttachments = true;
        notifyAttachmentsChanged();
        attachments.add(attachFile);

        sendText(messageText);
    }

    public void attachFiles(final List<File> attachFiles, @Nullable final String messageText) {
        hasPendingAttachments = true;
        notifyAttachmentsChanged();
        // Same flow as attachFile, but all files are added. Each one later becomes its own message
        // carrying the same text.
        attachments.addAll(attachFiles);

        sendText(messageText);
    }

    /**
     * Send an audio message.
     *
     * @param attachFile  the audio {@link File}.
     * @param descriptionText an optional description for the {@link File}.
     */
    public void attachAudio(@NonNull final File attachFile, @Nullable final String descriptionText) {
        hasPendingAttachments = true;
        notifyAttachmentsChanged();
        attachments.add(attachFile);

        // Same flow as attachFile, but the message is sent with ContentType.AUDIO.
        sendAudio(descriptionText);
    }

    public void sendLocation(final Location location, final String messageText) {
        LogUtils.debug(TAG, "setAttachLocation");
        // No attachments are taken. Because forceToSend is false, the privacy check applies, so a
        // location without coordinates triggers a fresh location request.
        sendContent(messageText, location, null, ContentType.LOCATION);
    }

    private ArrayList<File> takeAttachments() {
        ArrayList<File> clone;
        // Without the flag, an empty list is returned even if the attachments list has entries.
        if (hasPendingAttachments) {
            clone = new ArrayList<>(attachments);
            clearAttachments();
        } else {
            clone = new ArrayList<>();
        }
        return clone;
    }

    private String takeText() {
        String text = "";
        EditTextFileSupport msgInput;
        // The input is read on the calling thread, while clearing it is posted to the UI thread.
        if ((msgInput = supportRef.get()) != null) {
            final Editable etext = msgInput.getText();
            // Surrounding whitespace is trimmed, so "  hi " becomes "hi". A null Editable gives
            // "".
            text = etext != null ? etext.toString().trim() : "";
            GUIUtils.runOnUiThread(null, () -> msgInput.setText(""));
        }
        text = pendingText.isEmpty() ? text : pendingText;
        pendingText = "";
        return text;
    }

    /**
     * Sends the text of the input field together with the pending attachments.
     */
    public void send() {
        LogUtils.debug(TAG, "attemptSend");
        // Text and attachments are taken synchronously on the calling thread, and only the
        // building and storing runs in the background.
        sendContent(takeText(), null, takeAttachments(), ContentType.TEXT);
    }

    //region messageSending

    /**
     * Sends the text of the input field together with the pending attachments.
     */
    public void sendTextMessage(boolean forceToSend) {
        LogUtils.debug(TAG, "attemptSend");
        // Like send(), but forceToSend can skip the location wait.
        sendMessageAsync(takeText(), forceToSend, null, takeAttachments(), ContentType.TEXT);
    }

    public void sendExistingMessage(final UIMessage sendingMessage) {
        // The copy, stamping and storing all run on the default executor.
        ThreadPoolManager.getDefaultExecutor().execute(() -> sendUIMessage(sendingMessage));
    }

    public void sendContent(@Nullable final String messageText, @Nullable final Location location,
                            @Nullable final ArrayList<File> attachments,
                            ContentType contentType) {
        sendMessageAsync(messageText, false, location, attachments, contentType);
    }

    public void sendAudio(@NonNull String messageText) {
        // sendMessage turns a null messageText into "".
        sendContent(messageText, null, takeAttachments(), ContentType.AUDIO);
    }

    public void sendText(@Nullable String messageText) {
        sendContent(messageText, null, takeAttachments(), ContentType.TEXT);
    }

    public void sendPlainText(@NonNull String messageText) {
        // Pending attachments are not taken here, so they stay pending.
        sendContent(messageText, null, null, ContentType.TEXT);
    }

    public void sendSticker(@NonNull String messageText) {
        // Sent with ContentType.STICKER. Pending attachments stay pending.
        sendContent(messageText, null, null, ContentType.STICKER);
    }

    //endregion

    public void setAnswerModel(@Nullable ChatMessageAnswerModel model) {
        this.answerModel = model;
    }

    /**
     * Builds and sends one message per attachment, or a single message without attachments.
     *
     * @param messageText  The Message
     * @param skipLocation if true, no location is fetched before sending
     */
    private void sendMessage(final String messageText, final ArrayList<File> attachments,
                             final ContentType contentType, final boolean skipLocation,
                             final Location location) {
        LogUtils.debug(TAG, "attemptSendMessage");
        notifySendStarted();
        // A null or empty list both count as having no files.
        boolean hasFiles = attachments != null && !attachments.isEmpty();
        String emojifiedText = (messageText == null) ? "" : messageText;
        String realText = (messageText == null) ? "" : messageText;
        try {
            // The text is converted with EmojiParser.parseToUnicode. If parsing throws, the raw
            // text is kept and the error is logged.
            emojifiedText = EmojiParser.parseToUnicode(realText);
        } catch (Exception e) {
            LogUtils.error(TAG, "emojify attempt send Message", e);
        }

        // With N attachments, N messages are built, each with one file and the same text. With
        // none, one message without files is built. For example, 3 files and "hi" give three
        // messages that each say "hi".
        int attachmentAmount = hasFiles ? attachments.size() : 1;
        for (int attachmentIdx = 0; attachmentIdx < attachmentAmount; attachmentIdx++) {
            // Timestamps are taken per message. microTime is in seconds with a fraction, so 1500
            // ms becomes 1.5.
            long mill = System.currentTimeMillis();

            Message m = new Message();
            m.setTarget(this.chatId, this.chatType);
            m.setText(emojifiedText);
            // The local id is a random value in [0, 1e6), truncated to a long.
            m.setLocalId((long) (Math.random() * 1e6));
            m.setLastModified(mill);
            m.setMicroTime(mill / 1000.0);
            m.setSenderId(Settings.getInstance().getUserInformation().getUserId());
            m.setTime(new APIDate(mill));
            if (hasFiles) {
                List<File> mFiles = new ArrayList<>(1);
                mFiles.add(attachments.get(attachmentIdx));
                m.setFiles(mFiles);
            }

            if (answerModel != null) {
                m.setReplyTo(new ReplyMessageModel(answerModel.getId(), answerModel.getLabel()));
            }

            m.setSendState(SendState.SENDING);
            m.setKind(MessageKind.MESSAGE);
            m.setContentType(contentType);

            // With privacy enabled and no coordinates yet, each message waits for a location
            // before it is stored and sent.
            if (!skipLocation && Settings.getInstance().isPrivacyEnabled() &&
                    (location==null || !location.hasCoordinates())) {
                /* Must fetch Location 1st */
                sendWithLocation(m);
                // The reply target is cleared in both branches, so only the first of several
                // messages carries the reply.
                setAnswerModel(null);
                continue;
            }

            m.setLocation(location);
            // The message is stored before the listener sees it. notifyMessageAdded then decrypts
            // the UI copy.
            storeAndSend(m);
            setAnswerModel(null);
            notifyMessageAdded(new UIMessage(m));
        }
    }

    /**
     * Sends a copy of an existing message.
     */
    private void sendUIMessage(final UIMessage sModel) {
        LogUtils.debug(TAG, "attemptSendMessage");
        notifySendStarted();

        long mill = System.currentTimeMillis();
        // The stamping below is applied to the result of copy(), and that is what gets stored and
        // shown.
        final UIMessage model = sModel.copy();
        model.setTarget(this.chatId, this.chatType);

        String emojifiedText = model.getText();
        try {
            emojifiedText = EmojiParser.parseToUnicode(model.getText());
        } catch (Exception e) {
            // If parsing fails, only a warning is logged and the text is kept.
            LogUtils.warn(TAG, "attamptSendMessage emojify");
        }

        model.setText(emojifiedText);
        model.setLocalId((long) (Math.random() * 1e6));
        model.setLastModified(mill);
        model.setMicroTime(mill / 1000.0);
        model.setSenderId(Settings.getInstance().getUserInformation().getUserId());
        model.setTime(new APIDate(mill));

        // answerModel is not applied here. The reply, if any, is whatever the copy already
        // carries.
        model.setSendState(SendState.SENDING);

        Location l = model.getLocation();

        // Unlike sendMessage, the location is read from the message itself and may be null
        // here.
        if (Settings.getInstance().isPrivacyEnabled() && (l == null || !l.hasCoordinates())) {
            /* Must fetch Location 1st */
            sendWithLocation(model);
            return;
        }

        storeAndSend(model);
        // The model itself is passed on, and notifyMessageAdded decrypts it after it was stored.
        notifyMessageAdded(model);
    }

    /**
     * Clear all attachments.
     */
    private void clearAttachments() {
        attachments.clear();
        hasPendingAttachments = false;
        // The listener is notified with false after the list is emptied.
        notifyAttachmentsChanged();
    }

    /**
     * Shows the message, fetches the current location and then stores and sends the message.
     *
     * @param message The {@link Message} to be send.
     */
    private void sendWithLocation(final Message message) {
        // Here verification is generated before the location is known and before encryption.
        // storeAndSend does the reverse: it encrypts first and then generates verification.
        message.generateVerification();
        // The message is shown to the listener before any location arrives.
        notifyMessageAdded(new UIMessage(message));
        // The activity may have been collected and be null here. The message is stored only when
        // the callback delivers a location.
        SCLocationManager.requestCurrentLocation(activityRef.get(), 994, loc ->
                storeWithLocation(message, loc));
    }


    private void storeWithLocation(Message message, Location loc) {
        message.setLocation(loc);
        // Encryption uses the chat key and the company file-encryption flag. The message is then
        // inserted and the send service started.
        message.encrypt(chatKey, CompanyPermissionUtils.hasFileEncryption());
        new MessageDatabaseUtils(App.getAppContext()).insertMessage(message);
        DataHolder.INSTANCE.startSendService(contextRef.get());
    }

    private void storeAndSend(final Message message) {
        // The order is encrypt, generate verification, insert, then start the send service with
        // the weakly held context.
        message.encrypt(chatKey, CompanyPermissionUtils.hasFileEncryption());
        message.generateVerification();
        MessageDatabaseUtils messageDatabaseUtils = new MessageDatabaseUtils(App.getAppContext());
        messageDatabaseUtils.insertMessage(message);
        DataHolder.INSTANCE.startSendService(contextRef.get());
    }

    ///////////////////////////////////////////////////////////////////////////
    // Listener
    ///////////////////////////////////////////////////////////////////////////

    private void dispatchAttachmentsChanged() {
        // Callers check that listener is non-null before posting this.
        listener.onAttachmentsChanged(hasPendingAttachments);
    }

    private void dispatchMessageAdded(final UIMessage message) {
        listener.onMessageAdded(message);
    }


    /**
     * Every call is posted to the UI thread through GUIUtils.runOnUiThread.
     */
    public interface SendActionListener {
        void onSendStarted();

        void onAttachmentsChanged(boolean thereAreAttachments);

        void onMessageAdded(final UIMessage message);
    }
}

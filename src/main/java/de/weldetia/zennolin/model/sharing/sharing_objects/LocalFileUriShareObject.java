/*
 * Shares local files given as URIs by uploading them when a chat share is requested, then building
 * one message per uploaded file. shareToChat picks the upload destination, uploadFiles starts one
 * upload per URI and counts results down in onUploadResource, and the last result hands the
 * uploaded files to sendToChat. While uploads run, the object listens on the ProgressManager event
 * bus and stores progress per upload tag, and a timer turns the totals into one percentage for
 * progressListener. Contact shares resolve users to conversations first and then go through the
 * same chat path; parceling keeps only the URI list.
 */
package de.weldetia.zennolin.model.sharing.sharing_objects;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.BuildConfig;
import de.weldetia.zennolin.async.UploadChunked;
import de.weldetia.zennolin.cloud.upload.UploadManager;
import de.weldetia.zennolin.dataholder.ChatDataManager;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.globals.ProgressManager;
import de.weldetia.zennolin.model.file_provider.UriFileProvider;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.model.file_transfer.ProgressManagerEvents;
import de.weldetia.zennolin.model.sharing.ShareTargetType;
import de.weldetia.zennolin.model.sharing.bases.ShareObject;
import de.weldetia.zennolin.model.sharing.bases.ShareSource;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ChatMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.CloudFileProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ContactMessageProcessingInterface;
import de.weldetia.zennolin.model.sharing.processing_interfaces.MessageTextBuilder;
import de.weldetia.zennolin.model.sharing.processing_interfaces.ConversationResolver;
import de.weldetia.zennolin.model.sharing.targets.ChatMessageTarget;
import de.weldetia.zennolin.model.sharing.targets.ContactMessageTarget;
import de.weldetia.zennolin.model.ui_models.UIMessage;
import de.weldetia.zennolin.repository.Resource;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.share.MultiChatShareFileTarget;
import de.weldetia.zennolin.utils.CompanyPermissionUtils;
import de.jalvirio.zennolin.stashlog.utils.DebugUtils;
import de.weldetia.zennolin_api.APIUtils.HelperUtils;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.encrypt.AESEncryptionKey;
import de.weldetia.zennolin_api.model.encrypt.ChatEncryptionKey;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.model.messages.Message;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import kotlin.Unit;

// LocalFileUriShareObject only uploads files once sharing has been requested
public class LocalFileUriShareObject extends ShareObject implements ChatMessageProcessingInterface, CloudFileProcessingInterface, ContactMessageProcessingInterface {


    /**
     * Restored objects only get their URIs back; uploaded files and progress state start empty, so
     * a restored object uploads again.
     */
    public static final Parcelable.Creator<LocalFileUriShareObject> CREATOR = new Parcelable.Creator<LocalFileUriShareObject>() {
        @Override
        public LocalFileUriShareObject createFromParcel(Parcel in) {
            return new LocalFileUriShareObject(in);
        }

        @Override
        public LocalFileUriShareObject[] newArray(int size) {
            return new LocalFileUriShareObject[size];
        }
    };
    /**
     * One upload is started per URI, and the URI count is also the divisor for overall progress.
     */
    private List<Uri> uris;
    // files that have already been uploaded
    private Set<File> uploadedFiles = Collections.newSetFromMap(new ConcurrentHashMap<File, Boolean>());
    // map from Uri to UploadTag
    private ConcurrentHashMap<Uri, UploadChunked.UploadTag> uriToUploadTag = new ConcurrentHashMap<>();
    // map from UploadTag to Progress
    private ConcurrentHashMap<UploadChunked.UploadTag, Progress> tagToProgress = new ConcurrentHashMap<>();
    /**
     * Created by startProgressTimer and cancelled by stopProgressTimer, or by its own task once no
     * listener is set.
     */
    Timer progressTimer = null;

    public LocalFileUriShareObject(List<Uri> uris) {
        this.uris = uris;
    }

    protected LocalFileUriShareObject(Parcel in) {
        uris = new ArrayList<>();
        in.readList(uris, Uri.class.getClassLoader());
    }


    //listens to file upload progression
    @Subscribe
    public void onProgress(ProgressManagerEvents.ProgressEvent event) {
        // Only tags recorded through recordUploadTag are kept, so progress events of unrelated
        // uploads on the same bus are ignored; a later event for the same tag replaces the earlier
        // one.
        if (event.getObject() instanceof UploadChunked.UploadTag) {
            UploadChunked.UploadTag uploadTag = (UploadChunked.UploadTag) event.getObject();
            if (uriToUploadTag.containsValue(uploadTag)) {
                tagToProgress.put(uploadTag, event.getProgress());
            }
        }
    }

    private Unit onUploadResource(AtomicInteger failedCount, AtomicInteger countdown, UploadResultCallback callback, Resource<File> it) {

        // A success with a value adds the file and an error adds to failedCount; every call counts
        // down one pending upload.
        if (it.isSuccess() && it.getValue() != null) {
            uploadedFiles.add(it.getValue());
        } else if (it.isError()) {
            failedCount.incrementAndGet();
        }
        // The call that brings the countdown to zero finishes the batch. For example, three URIs
        // with one error end with two files and failedShares 1.
        if (countdown.decrementAndGet() <= 0) {
            try {
                // Unregistering here pairs with the register in uploadFiles; a second unregister
                // throws IllegalArgumentException, which is only logged.
                ProgressManager.getEventBus().unregister(this);
            } catch (IllegalArgumentException e) {
                //already unregistered
                DebugUtils.logCaller(LocalFileUriShareObject.class.getSimpleName(), "double unregister, counter: " + countdown.get());
            }
            stopProgressTimer();
            // The field set itself is passed, not a copy, and it stays filled so a later
            // shareToChat can reuse it.
            callback.onUploadDone(uploadedFiles, failedCount.get());
        }

        // Unit is returned because the upload callbacks passed to UploadManager.upload are built
        // from this method.
        return Unit.INSTANCE;
    }

    private Unit recordUploadTag(Uri uri, UploadChunked.UploadTag tag) {
        // Stores the tag reported for this URI so that onProgress accepts events for it.
        uriToUploadTag.put(uri, tag);
        return Unit.INSTANCE;
    }

    private void startProgressTimer() {
        progressTimer = new Timer();
        // Runs immediately and then every 500 ms on the Timer's own thread.
        progressTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                LogUtils.debug("LocalFileURIShareObject", "run timer task");
                if (progressListener != null) {
                    int count = 0;
                    //determine progress normalized to 100 in ints
                    int max = uris.size() * 100;
                    for (Progress progress : tagToProgress.values()) {
                        //add to count
                        int percent = progress.getPercent();
                        count += percent;
                        LogUtils.debug("LocalFileURIShareObject", "progress: " + progress.getPercent());
                    }
                    //scale count to 0 to 100
                    LogUtils.debug("LocalFileURIShareObject", "current (max " + max + "): " + count);
                    // For example, two URIs at 50 and 100 percent give 150 of 200, reported as 75;
                    // uploads without an event yet count as 0.
                    progressListener.onProgress(count * 100 / max);
                } else {
                    //we have no progressListener nor need timer anymore, cancel
                    progressTimer.cancel();
                }
            }
        }, 0, 500);
    }

    private void stopProgressTimer() {
        // Null before any timer was started, for example when no progressListener was set at
        // upload time.
        if (progressTimer != null)
            progressTimer.cancel();
    }

    public void uploadFiles(long targetId, Type targetType, long path, AESEncryptionKey encryptionKey, UploadResultCallback callback) {

        //register this for progress updates for target share file upload
        ProgressManager.getEventBus().register(this);
        // Registration happens before uploads start so early progress events are not lost; the
        // timer only runs if a listener is already set.
        if (progressListener != null)
            startProgressTimer();

        //count down the pending uploads, count the failed ones
        AtomicInteger countdown = new AtomicInteger(uris.size());
        AtomicInteger failedCount = new AtomicInteger(0);
        // Each URI gets a fresh UriFileProvider; the result callback feeds onUploadResource and
        // the tag callback feeds recordUploadTag for this URI.
        for (Uri uri : uris) {
            UriFileProvider fileProfider = new UriFileProvider(uri);
            UploadManager.upload(App.getAppContext(), targetType, targetId, path, fileProfider, null, encryptionKey, it -> onUploadResource(failedCount, countdown, callback, it), uploadTag -> recordUploadTag(uri, uploadTag));

        }
    }

    private void sendToChat(ShareSource shareSource, String text, ChatMessageTarget share_target_result, Collection uploadedFiles, int failedShares) {
        //for each uploaded file create a message
        List<Message> messages = new ArrayList<>(uploadedFiles.size());

        // Unlike the cloud file share, every message here carries the full combined text.
        StringBuilder fullText = buildMessageText(shareSource, text);


        for (Object file : uploadedFiles) {
            Message message = share_target_result.createMessage();

            List<File> fileList = new ArrayList<>(1);
            // One file per message, so N uploaded files make N messages.
            fileList.add((File) file);

            message.setFiles(fileList);
            message.setText(fullText.toString());
            messages.add(message);
        }
        // Successes are the uploaded file count and failures the count passed from the upload
        // step.
        share_target_result.getListener().onResult(messages, uploadedFiles.size(), failedShares);
    }

    /**
     * sends the share to the resolved conversations
     */
    private void sendToContacts(ContactMessageTarget share_target_result, String shareSource, ShareSource shareText, List conversations, List errors) {
        // Chat-level counts are ignored; the contact result reports resolved conversations as
        // successes and users without a conversation as failures.
        shareToChat(new ChatMessageTarget(conversations, (messages, successCount, errorCount) -> {
            ContactMessageTarget.ContactMessageResult result = new ContactMessageTarget.ContactMessageResult(UIMessage.fromMessages(messages), conversations, errors);
            share_target_result.getListener().onResult(result, conversations.size(), errors.size());
        }), shareSource, shareText);
    }

    @Override
    public void shareToChat(@Nonnull ChatMessageTarget target, @Nullable String shareSource, @NonNull ShareSource shareText) {
        Collection<BaseChat> chats = target.getChats();

        Type uploadType = Type.NONE;
        // Encrypted upload requires file encryption to be enabled and every target chat to be
        // encrypted; one unencrypted chat turns it off.
        boolean encrypted_share = CompanyPermissionUtils.hasFileEncryption();
        for (BaseChat chat : chats) {
            if (!chat.isEncrypted()) {
                encrypted_share = false;
                break;
            }
        }

        long id = 0;
        ChatEncryptionKey encryptionKey = null;
        // A single chat, or a build whose default multi-chat target is not PERSONAL, uploads to
        // the first chat's storage. For example, three chats with a non-PERSONAL default use the
        // first chat's id.
        if (chats.size() == 1 || BuildConfig.defaultShareFileTarget != MultiChatShareFileTarget.PERSONAL) {
            //set id to the first chat's id
            BaseChat chat = chats.iterator().next();

            // Only channels and conversations set a type and id; other chat types leave Type.NONE
            // and fall back to personal storage below.
            switch (chat.getChatType()) {
                case CHANNEL:
                    uploadType = Type.CHANNEL;
                    id = chat.getId();
                    break;
                case CONVERSATION:
                    uploadType = Type.CONVERSATION;
                    id = chat.getId();
                    break;
                default:
                    break;
            }
            // A key is fetched only for encrypted shares to a channel or conversation; personal
            // uploads pass no key.
            if (encrypted_share && HelperUtils.containsEnum(uploadType, Type.CHANNEL, Type.CONVERSATION))
                encryptionKey = ChatDataManager.INSTANCE.getEncryptionKey(uploadType, id);
        }
        //fall back to the personal target
        if (uploadType == Type.NONE) {
            // The personal fallback uploads into the current user's storage, addressed by the user
            // id.
            uploadType = Type.Personal;
            id = Settings.getInstance().getUserInformation().getUserId();
        }

        // The callback keeps this target so the messages are built for it once the uploads finish.
        UploadResultCallback resultCallback = (uploadedFiles, failedShares) -> sendToChat(shareText, shareSource, target, uploadedFiles, failedShares);
        //upload the files if necessary or use files that have already been uploaded
        if (uploadedFiles.size() == uris.size()) {
            resultCallback.onUploadDone(uploadedFiles, 0);
        } else {
            // After a partial earlier upload, all URIs are uploaded again, so state from the
            // earlier upload is discarded first.
            uploadedFiles.clear();
            uriToUploadTag.clear();
            tagToProgress.clear();
            // Path is passed as 0 for every upload started from here.
            uploadFiles(id, uploadType, 0, encryptionKey, resultCallback);
        }
    }

    @Override
    public void resolveConversations(Collection usersList, onConversationsCreatedCallback callback) {
        ConversationResolver.resolveConversations(this, usersList, callback);
    }

    @Override
    public void shareToContacts(@Nonnull ContactMessageTarget target, @Nullable String text, @NonNull ShareSource shareSource) {
        // Conversations are resolved one user at a time first; only then do the chat share and its
        // upload begin.
        resolveConversations(target.getUsers(), (successes, errors) -> sendToContacts(target, text, shareSource, successes, errors));
    }

    @Override
    public void createConversationsRecursive(Queue listCopy, List conversations, List errors, onConversationsCreatedCallback callback) {
        ConversationResolver.createConversationsRecursive(this, listCopy, conversations, errors, callback);
    }

    @Override
    public StringBuilder buildMessageText(ShareSource shareSource, String text) {
        return MessageTextBuilder.build(this, shareSource, text);
    }

    @Override
    public Collection<ShareTargetType> getTargetTypes() {
        // ProfilePicture is not included, so supportsTarget returns false for it.
        return Sets.newHashSet(ShareTargetType.ChatMessage, ShareTargetType.ChatStorage, ShareTargetType.PersonalStorage, ShareTargetType.ContactMessage);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the URIs are written, matching the Parcel constructor that reads them back into a
        // new list.
        dest.writeList(uris);
    }

    /**
     * Called when the last pending upload reports, or directly when the earlier uploads are
     * reused.
     */
    private interface UploadResultCallback {
        //failed shares is 0 when all shares were successful
        void onUploadDone(Collection<File> uploadedFiles, int failedShares);
    }
}

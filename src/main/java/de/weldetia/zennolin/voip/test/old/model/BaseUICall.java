/*
 * Models one call with a fixed identity (id, chat, chat id, type, other party, direction) and one
 * status that can change. setStatus notifies observers, and this is what drives the call screen's
 * callback. It also serves as an image model, so image views show the other party's profile image,
 * with a person placeholder when none is available.
 */
package de.weldetia.zennolin.voip.test.old.model;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.UIImageModelUtilsKt;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.file_management.FileSource;
import de.weldetia.zennolin.file_management.FileType;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ImageFileUtils;
import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * A call of the self-managed telecom test path: its id, the chat it belongs to, the other party,
 * its type, direction and state.
 *
 * @param <ChatType> the kind of chat the call belongs to
 */
public abstract class BaseUICall<ChatType> extends BaseObservable implements UIModelImageView.UIImageModel {

    /**
     * Both getId and getCallId return this value.
     */
    private final long id;
    @Nullable
    private final ChatType chat;
    private final long chatId;
    private final VoipConnection.CallType callType;
    private final User caller;
    private CallStatus status;
    private final VoipConnection.Direction direction;

    protected BaseUICall(long id, @Nullable ChatType chat, long chatId, VoipConnection.CallType callType,
                         User caller, CallStatus status, VoipConnection.Direction direction) {
        this.id = id;
        this.chat = chat;
        this.chatId = chatId;
        this.callType = callType;
        this.caller = caller;
        this.status = status;
        this.direction = direction;
    }

    @Override
    public Long getId() {
        return id;
    }

    /** The id telecom knows the call by, the same as {@link #getId()}. */
    public long getCallId() {
        return id;
    }

    @Nullable
    public ChatType getChat() {
        return chat;
    }

    public long getChatId() {
        return chatId;
    }

    public VoipConnection.CallType getCallType() {
        return callType;
    }

    public VoipConnection.Direction getDirection() {
        return direction;
    }

    public User getCaller() {
        return caller;
    }

    /** The name shown for the call: the other party's. */
    public String getDisplayName() {
        // A null caller gives an empty name.
        return caller != null ? caller.getDisplayName() : "";
    }

    // The call screens show the other party's profile image.

    @Override
    public boolean isSkipForceDownload() {
        // The download, thumbnail and data-source defaults come from the shared image-model
        // helpers, given this object.
        return UIImageModelUtilsKt.getDefaultSkipForceDownload(this);
    }

    @Override
    public int getPlaceholderRes() {
        return R.drawable.ic_person_white_24px_smaller;
    }

    @Override
    public FileTypeUtils.FileTypes getFileType() {
        return FileTypeUtils.FileTypes.PROFILE_IMAGE;
    }

    @Nullable
    @Override
    public FileSource getThumbnailSource() {
        return UIImageModelUtilsKt.getSourceOrNull(this);
    }

    @Nullable
    @Override
    public FileSource getFileSource(@Nullable Context context) {
        // Built from the caller only; context is not used, and a null caller gives no source.
        return caller != null ? ImageFileUtils.getUserFileSource(caller, FileType.USER) : null;
    }

    @Override
    public UIModelImageView.DataSource getDataSource() {
        return UIImageModelUtilsKt.getDefaultDataSource(this);
    }

    @Bindable
    public CallStatus getStatus() {
        return status;
    }

    public void setStatus(CallStatus status) {
        this.status = status;
        // Observers run synchronously on the thread that calls setStatus.
        notifyPropertyChanged(BR._all);
    }
}

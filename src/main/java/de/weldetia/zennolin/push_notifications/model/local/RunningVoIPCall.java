/*
 * Tracks a call in progress by its call id, the chat it belongs to, its status and one boolean
 * flag, all set through the constructor. Its Identifiable id is the chat's id rather than the call
 * id, so two records for the same chat share an id; the call id is read through getCallId.
 */
package de.weldetia.zennolin.push_notifications.model.local;

import androidx.annotation.NonNull;

import de.weldetia.zennolin_api.interfaces.Identifiable;
import de.weldetia.zennolin_api.model.base.BaseChat;
import de.weldetia.zennolin_api.model.voip.CallStatus;

import javax.annotation.Nonnull;

public class RunningVoIPCall implements Identifiable {

    private long callId;
    @Nonnull private BaseChat chat;
    @NonNull private CallStatus status;
    private boolean ongoing;

    public RunningVoIPCall(long callId, @NonNull BaseChat chat, @NonNull CallStatus status, boolean ongoing) {
        this.callId = callId;
        this.chat = chat;
        this.status = status;
        this.ongoing = ongoing;
    }

    public long getCallId() {
        return callId;
    }

    @NonNull
    public CallStatus getStatus() {
        return status;
    }

    @Nonnull
    public BaseChat getChat() {
        return chat;
    }

    public boolean isOngoing() {
        return ongoing;
    }

    /** The call service hands the video flag of the call in as the fourth constructor value. */
    public boolean isVideo() {
        // Reads the same field as isOngoing, so both accessors always return the same value.
        return ongoing;
    }

    @Override
    public Long getId() {
        return chat.getId();
    }
}

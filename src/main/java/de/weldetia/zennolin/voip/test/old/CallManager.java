package de.weldetia.zennolin.voip.test.old;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.DisconnectCause;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;

import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import de.weldetia.zennolin.voip.service.VoipConnection;
import de.weldetia.zennolin.voip.test.old.call_ui.CallActivity;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;
import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * Keeps the calls of the self-managed telecom test path and drives them: placing, showing,
 * answering and ending a call, with the telecom connection of the call in progress.
 */
public class CallManager {

    public static final String KEY_CALL_ID = "key_call_id";

    private static CallManager instance;

    private final Map<Long, BaseUICall> calls = new HashMap<>();
    @Nullable
    private VoipConnection connection;

    public static synchronized CallManager getInstance() {
        if (instance == null) instance = new CallManager();
        return instance;
    }

    public synchronized void registerCall(BaseUICall call) {
        calls.put(call.getId(), call);
    }

    @Nullable
    public synchronized BaseUICall getCall(long id) {
        return calls.get(id);
    }

    public synchronized void setConnection(@Nullable VoipConnection connection) {
        this.connection = connection;
    }

    /**
     * Shows the call screen for a registered call; false when the call is unknown.
     */
    public boolean showIncomingCall(Context context, long callId) {
        BaseUICall call = getCall(callId);
        if (call == null) return false;
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(KEY_CALL_ID, callId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Registers the call and asks telecom to place it through the app's phone account. */
    public void startOutgoingCall(Activity activity, BaseUICall call, PhoneAccountHandle phoneAccountHandle) {
        registerCall(call);
        TelecomManager telecomManager = (TelecomManager) activity.getSystemService(Context.TELECOM_SERVICE);
        Bundle extras = new Bundle();
        Bundle callExtras = new Bundle();
        callExtras.putLong(KEY_CALL_ID, call.getId());
        extras.putParcelable(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
        extras.putBundle(TelecomManager.EXTRA_OUTGOING_CALL_EXTRAS, callExtras);
        try {
            telecomManager.placeCall(Uri.fromParts("tel", Long.toString(call.getChatId()), null), extras);
        } catch (SecurityException e) {
            call.setStatus(CallStatus.ERROR);
        }
    }

    public synchronized void answerCall(BaseUICall call) {
        if (connection != null) connection.setActive();
        call.setStatus(CallStatus.IN_PROGRESS);
    }

    /** Ends the call with [cause] and forgets it. */
    public synchronized void disconnectCall(BaseUICall call, DisconnectCause cause) {
        if (connection != null) {
            connection.setDisconnected(cause);
            connection.destroy();
            connection = null;
        }
        call.setStatus(CallStatus.ENDED);
        calls.remove(call.getId());
    }
}

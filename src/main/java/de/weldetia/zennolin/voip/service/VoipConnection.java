/*
 * Wraps one BaseUICall as an Android Telecom connection and reacts to the platform's lifecycle
 * callbacks for it. The constructor copies the call's direction and call type and sets the caller
 * name, then leaves the connection initializing until its creator marks it initialized. Abort ends
 * the connection as CANCELED, disconnect and reject end it as LOCAL, and answer makes it active.
 * When the platform asks for the incoming-call screen, the call id goes to CallManager, and the
 * connection ends with ERROR if that fails.
 */
package de.weldetia.zennolin.voip.service;

import android.content.Context;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.TelecomManager;

import androidx.annotation.RequiresApi;

import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.voip.test.old.CallManager;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;
import de.jalvirio.zennolin.stashlog.LogUtils;

@RequiresApi
public class VoipConnection extends Connection {
    public enum Direction {
        OUTGOING, INCOMING
    }

    public enum CallType {
        AUDIO, VIDEO,
        DUMMY_AUDIO, DUMMY_VIDEO;

        /**
         * Only an API VIDEO value yields VIDEO; AUDIO and every other API value fall through to
         * AUDIO, so this never returns DUMMY_AUDIO or DUMMY_VIDEO. A null argument makes the
         * switch throw NullPointerException.
         */
        public static CallType fromApiCallType(de.weldetia.zennolin_api.model.voip.CallType callType) {
            switch (callType) {
                case VIDEO:
                    return VIDEO;
                case AUDIO:
                default:
                    return AUDIO;
            }
        }
    }

    private Direction direction;
    private CallType callType;
    /**
     * Kept so onShowIncomingCallUi can pass this call's id to CallManager.
     */
    private BaseUICall call;

    VoipConnection(BaseUICall call) {
        super();
        direction = call.getDirection();
        callType = call.getCallType();
        this.call = call;
        // A company setting picks PRESENTATION_ALLOWED or PRESENTATION_RESTRICTED for the display
        // name taken from the call.
        boolean showName = Settings.getInstance().getCompanySettings().showCallerName();
        setCallerDisplayName(call.getDisplayName(), showName ? TelecomManager.PRESENTATION_ALLOWED : TelecomManager.PRESENTATION_RESTRICTED);
        setInitializing();
    }

    @Override
    public void onAbort() {
        super.onAbort();
        LogUtils.info(VoipConnection.class.getSimpleName(), "onAbort");
        // CANCELED marks an aborted setup, which differs from the LOCAL cause used when the user
        // hangs up or rejects.
        setDisconnected(new DisconnectCause(DisconnectCause.CANCELED));
    }

    @Override
    public void onAnswer() {
        super.onAnswer();
        LogUtils.info(VoipConnection.class.getSimpleName(), "onAnswer");
        setActive();
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState state) {
        super.onCallAudioStateChanged(state);
        LogUtils.infoFormat(VoipConnection.class.getSimpleName(), "state Changed: %s", state.toString());
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        LogUtils.info(VoipConnection.class.getSimpleName(), "onDisconnect");
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
    }

    @Override
    public void onReject() {
        super.onReject();
        LogUtils.info(VoipConnection.class.getSimpleName(), "onReject");
        setDisconnected(new DisconnectCause(DisconnectCause.LOCAL));
    }
    @Override
    public void onShowIncomingCallUi() {
        Context context = App.getAppContext();
        // A false return from CallManager means no incoming screen was shown, so the connection
        // ends with ERROR.
        if (!CallManager.getInstance().showIncomingCall(context, call.getCallId())) {
            setDisconnected(new DisconnectCause(DisconnectCause.ERROR));
        }
    }
}

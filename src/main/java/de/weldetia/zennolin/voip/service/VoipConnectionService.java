/*
 * Creates self-managed Telecom connections for VoIP calls that CallManager already knows. Each
 * request carries a long under "key_call_id"; for incoming calls it sits in the nested
 * incoming-call extras bundle, and for outgoing calls it sits in the request extras themselves.
 * The matching BaseUICall is wrapped in a VoipConnection, which is marked self-managed, given the
 * request address and marked initialized. It is then handed to CallManager. An unknown id returns
 * null. Failed creations are logged, shown as a short toast and passed on to the superclass.
 */
package de.weldetia.zennolin.voip.service;

import android.os.Bundle;
import android.telecom.Connection;
import android.telecom.ConnectionRequest;
import android.telecom.ConnectionService;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import de.weldetia.zennolin.voip.test.old.CallManager;
import de.weldetia.zennolin.voip.test.old.model.BaseUICall;
import de.jalvirio.zennolin.stashlog.LogUtils;

@RequiresApi
public class VoipConnectionService extends ConnectionService {
    private static final String TAG = VoipConnectionService.class.getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info(TAG, "created");
    }

    @Override
    public Connection onCreateIncomingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        LogUtils.debug(TAG, "creating incomming connection");
        // Bundle.getLong returns 0 when the key is missing, so a request without an id looks up
        // call id 0.
        Bundle extras = request.getExtras().getBundle(TelecomManager.EXTRA_INCOMING_CALL_EXTRAS);
        BaseUICall call = CallManager.getInstance().getCall(extras.getLong("key_call_id"));
        if (call == null) {
            // No connection is built for a call id that CallManager cannot resolve.
            return null;
        }
        VoipConnection conn = new VoipConnection(call);
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        // This replaces all connection properties with PROPERTY_SELF_MANAGED alone.
        conn.setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        // This ends the initializing state that the VoipConnection constructor set.
        conn.setInitialized();
        // CallManager receives the connection before Telecom does, so later CallManager code can
        // reach it.
        CallManager.getInstance().setConnection(conn);
        return conn;
    }

    @Override
    public void onCreateIncomingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        LogUtils.info(TAG, "Incoming call failed");
        Toast.makeText(this, "Incoming call failed", Toast.LENGTH_SHORT).show();
        super.onCreateIncomingConnectionFailed(connectionManagerPhoneAccount, request);
    }

    @Override
    public Connection onCreateOutgoingConnection(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        LogUtils.debug(TAG, "creating outgoing connection");
        // Unlike the incoming path, the call id is read from the top-level request extras.
        Bundle extras = request.getExtras();
        BaseUICall call = CallManager.getInstance().getCall(extras.getLong("key_call_id"));
        if (call == null) {
            return null;
        }
        VoipConnection conn = new VoipConnection(call);
        conn.setConnectionProperties(Connection.PROPERTY_SELF_MANAGED);
        conn.setAddress(request.getAddress(), TelecomManager.PRESENTATION_ALLOWED);
        conn.setInitialized();
        CallManager.getInstance().setConnection(conn);
        return conn;
    }

    @Override
    public void onCreateOutgoingConnectionFailed(PhoneAccountHandle connectionManagerPhoneAccount, ConnectionRequest request) {
        LogUtils.info(TAG, "outgoing call failed");
        Toast.makeText(this, "Outgoing call failed", Toast.LENGTH_SHORT).show();
        super.onCreateOutgoingConnectionFailed(connectionManagerPhoneAccount, request);
    }
}

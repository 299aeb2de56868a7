/*
 * Logs the results of creating and applying WebRTC session descriptions: failures are logged at
 * error level with the reason, and successes at debug level, all under one tag per instance.
 */
package de.weldetia.zennolin.voip.observer;

import de.jalvirio.zennolin.stashlog.LogUtils;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * Custom Implementation class of the webrtc {@link SdpObserver} interface.
 */
public class CustomSdpObserver implements SdpObserver {

    private String tag = "VoIP_" + CustomSdpObserver.class.getSimpleName();

    public CustomSdpObserver(String tag) {
        // The caller's label is appended to the base tag, so a label of "offer" gives
        // "VoIP_CustomSdpObserver_offer" and log lines from several observers can be told apart.
        this.tag += ("_" + tag);
    }

    @Override
    public void onCreateFailure(String s) {
        LogUtils.errorFormat(tag, "onCreateFailure - %s", s);
    }

    @Override
    public void onCreateSuccess(SessionDescription sessionDescription) {
        LogUtils.debug(tag, "SessionDescription: onCreateSuccess");
    }

    @Override
    public void onSetFailure(String s) {
        LogUtils.errorFormat(tag, "onSetFailure - %s", s);
    }

    @Override
    public void onSetSuccess() {
        LogUtils.debug(tag, "onSetSuccess");
    }
}

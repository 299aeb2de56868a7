package de.weldetia.zennolin.voip.model;

import android.view.View;

import javax.annotation.Nonnull;

/**
 * Binds each call-screen button to one UserActions method, so views only receive a listener and
 * never call into the model directly.
 */
public class ActionHandler {

    public View.OnClickListener acceptListener;
    public View.OnClickListener endCallListener;
    public View.OnClickListener speakerListener;
    public View.OnClickListener cameraListener;
    public View.OnClickListener muteListener;
    public View.OnClickListener videoListener;
    public View.OnClickListener switchCameraListener;

    /**
     * All listeners ignore the clicked view; the same handler can serve several layouts.
     */
    public ActionHandler(@Nonnull UserActions userActions) {
        acceptListener = view -> userActions.acceptCall();
        endCallListener = view -> userActions.endCall2();
        speakerListener = view -> userActions.toggleSpeaker();
        cameraListener = view -> userActions.toggleCamera();
        muteListener = view -> userActions.toggleMute();
        videoListener = view -> userActions.toggleVideo();
        switchCameraListener = view -> userActions.swapVideos();
    }
}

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
    public View.OnClickListener primaryActionListener;
    public View.OnClickListener secondaryActionListener;
    public View.OnClickListener tertiaryActionListener;
    public View.OnClickListener quaternaryActionListener;
    public View.OnClickListener fabListener;
    public View.OnClickListener videoClickListener;

    /**
     * All listeners ignore the clicked view; the same handler can serve several layouts.
     */
    public ActionHandler(@Nonnull UserActions userActions) {
        acceptListener = view -> userActions.acceptCall();
        // The call screen's end call button is its answer button; its fab hangs up or declines.
        endCallListener = acceptListener;
        fabListener = view -> userActions.endCall2();
        speakerListener = view -> userActions.toggleSpeaker();
        cameraListener = view -> userActions.toggleCamera();
        muteListener = view -> userActions.toggleMute();
        videoListener = view -> userActions.toggleVideo();
        switchCameraListener = view -> userActions.swapVideos();
        // Buttons as CallViewModel's views: toggleVideo switches the microphone (audio track),
        // toggleMute the own camera (video track); a click on the remote video swaps the videos.
        primaryActionListener = videoListener;
        secondaryActionListener = speakerListener;
        tertiaryActionListener = cameraListener;
        quaternaryActionListener = muteListener;
        videoClickListener = switchCameraListener;
    }
}

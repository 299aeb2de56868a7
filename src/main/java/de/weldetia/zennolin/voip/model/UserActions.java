/*
 * Button actions that ActionHandler's click listeners forward to; CallViewModel implements them.
 */
package de.weldetia.zennolin.voip.model;

public interface UserActions {
    public void acceptCall();
    public void endCall2();
    public void toggleSpeaker();
    public void toggleCamera();
    public void toggleMute();
    public void toggleVideo();
    public void swapVideos();
}

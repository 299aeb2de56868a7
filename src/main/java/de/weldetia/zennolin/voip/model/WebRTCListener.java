/*
 * Progress and timeout callbacks from the WebRTC connection, implemented by CallViewModel to drive
 * the call status.
 */
package de.weldetia.zennolin.voip.model;

public interface WebRTCListener {
    public void onRingingTimeout2();
    public void onAnswerTimeout2();
    public void onOfferingStarted();
    public void onOfferingTimeout2();
    public void onConnecting();
    public void onConnectionEstablished2();
    public void onConnectionFailed();

}

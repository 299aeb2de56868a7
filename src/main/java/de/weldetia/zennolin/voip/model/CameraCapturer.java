package de.weldetia.zennolin.voip.model;

/**
 * Controls starting, stopping and switching a capture camera.
 */
public interface CameraCapturer {
    /**
     * Start capture.
     */
    void start();

    /**
     * Stops capture.
     */
    void stop();

    void switchCamera();
}

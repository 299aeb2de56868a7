/*
 * Callback pair reporting whether a push activation attempt succeeded or failed.
 */
package de.weldetia.zennolin.push_notifications.registration;

public interface OnPushActivationListener {

    void onActivationSucceeded();

    void onActivationFailed();

}

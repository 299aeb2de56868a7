/*
 * Callback pair reporting whether revoking a push registration succeeded or failed.
 */
package de.weldetia.zennolin.push_notifications.registration;

public interface OnPushDeactivationListener {

    void onDeactivationSucceeded();

    void onDeactivationFailed();

}

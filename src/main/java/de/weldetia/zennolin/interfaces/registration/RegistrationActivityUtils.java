/*
 * Passes a finish listener on to the activity's action listener, which receives the action request
 * along with it.
 */
package de.weldetia.zennolin.interfaces.registration;

public final class RegistrationActivityUtils {

    public static void forwardActionListener(RegistrationActivityInterface activityInterface,
                                             RegistrationActivityInterface.OnActionFinishedListener listener) {
        // With no action listener set, the request is dropped and the given listener is never
        // called.
        final RegistrationFragment.OnActionListener actionListener = activityInterface.getOnActionListener();
        if (actionListener != null)
            actionListener.onActionRequested(listener);
    }
}

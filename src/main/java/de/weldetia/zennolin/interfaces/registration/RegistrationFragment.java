/*
 * Contract for a registration step fragment: it exposes a RegistrationActivity view model and a
 * listener that receives action requests, each with a listener for the outcome.
 */
package de.weldetia.zennolin.interfaces.registration;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.activities.RegistrationActivity;

public interface RegistrationFragment {

    RegistrationActivity.RegistrationViewModel getViewModel();

    OnActionListener getOnActionListener();

    interface OnActionListener {

        void onActionRequested(@NonNull RegistrationActivityInterface.OnActionFinishedListener listener);
    }
}

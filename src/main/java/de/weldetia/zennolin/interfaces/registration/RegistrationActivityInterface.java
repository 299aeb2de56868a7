/*
 * Contract for a registration host activity: it stores a listener to be told when an action
 * finishes and exposes the OnActionListener that receives action requests.
 */
package de.weldetia.zennolin.interfaces.registration;

import androidx.annotation.NonNull;

import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;

public interface RegistrationActivityInterface extends FragmentActivityInterface {


    void setActionFinishedListener(@NonNull OnActionFinishedListener listener);

    RegistrationFragment.OnActionListener getOnActionListener();

    OnActionFinishedListener getActionFinishedListener();

    interface OnActionFinishedListener {

        void onSuccess();

        void onResult(Object result);

    }
}

package de.weldetia.zennolin.voip.service;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.voip.model.CallViewModel;

/**
 * Gives call components the service context and the current call model without exposing the whole
 * service.
 */
public interface CallModelProvider {
    /**
     * Returns the {@link Context} for operations on the {@link VoIPService}.
     *
     * @return a context from the holding {@link VoIPService}
     */
    @NonNull
    Context getContext();

    /**
     * Returns the current call view model.
     *
     * @return returns the current call view model
     */
    @Nullable
    CallViewModel getCallViewModel();
}

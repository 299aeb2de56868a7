/*
 * Callback that CallViewModel invokes with every status it adopts through updateStatus.
 */
package de.weldetia.zennolin.voip.model;

import de.weldetia.zennolin_api.model.voip.CallStatus;

import javax.annotation.Nullable;

public interface CallStatusListener {
    void onCallStatusChanged(@Nullable CallStatus status);
}

/*
 * Marks a progress fragment that drives the continue lock itself through the registered manual
 * handler.
 */
package de.weldetia.zennolin.interfaces.progress.fragment;

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;

public interface ProgressContinueWithManualHandling extends BaseProgressInterface {

    void setOnContinueManuallyHandler(ProgressActivity.OnContinueManuallyHandled handled);
}

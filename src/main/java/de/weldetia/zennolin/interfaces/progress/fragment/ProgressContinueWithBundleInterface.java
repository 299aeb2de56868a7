/*
 * Marks a progress fragment that ends its step by handing the activity a FragmentCreationBundle
 * through the registered handler.
 */
package de.weldetia.zennolin.interfaces.progress.fragment;

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;

public interface ProgressContinueWithBundleInterface extends BaseProgressInterface {

    void setOnContinueWithBundleHandler(ProgressActivity.OnContinueWithBundleHandled handled);
}

package de.weldetia.zennolin.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogUtils;

/**
 * Full-screen dialog activity with a top bar: it shows the fragment of the bundle its {@link Builder} hands over
 * and returns the result to the calling activity.
 */
public class FullscreenTopbarDialog extends TopBarActivity implements FullScreenDialogInterface<FullscreenTopbarDialog> {

    @Override
    public boolean isSlidrEnabled() {
        return false;
    }

    @Override
    public void onDialogResult(@Nullable Intent dialogResult) {
        FullScreenDialogUtils.finishWithResult100(this, dialogResult);
    }

    @Override
    public void startDialogIntent(Intent intent) {
        FullScreenDialogUtils.finishWithResult101(this, intent);
    }

    @Override
    public void onDialogIntentReceived(Intent intent) {
        FullScreenDialogUtils.finishWithResult102(this, intent);
    }

    /**
     * Ends the dialog and hands the result to the fallback listener of the caller.
     */
    public void finishWithResult(@Nullable Intent result) {
        onDialogResult(result);
    }

    @Nullable
    @Override
    public String getDialogTitle() {
        return FullScreenDialogUtils.getTitle(this);
    }

    @Nullable
    @Override
    public Bundle getDialogReturnBundle() {
        return FullScreenDialogUtils.getReturnBundle(this);
    }

    public static class Builder extends FullScreenDialogInterface.Builder<FullscreenTopbarDialog, FullscreenTopbarDialog.Builder> {
        public Builder(@NonNull Activity activity, int requestCode) {
            super(activity, requestCode);
        }

        @Override
        protected Class<FullscreenTopbarDialog> getActivityClass() {
            return FullscreenTopbarDialog.class;
        }
    }
}

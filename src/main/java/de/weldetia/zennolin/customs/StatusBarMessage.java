/*
 * Tracks the status bar message currently on screen and builds new ones. Builder.show dismisses
 * the tracked view, creates a new StatusBarMessageView, which adds itself to the window, and
 * tracks the new view instead. Views call clearCurrent when they remove themselves.
 */
package de.weldetia.zennolin.customs;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;

public class StatusBarMessage {

    /**
     * Held weakly, so this static field alone does not keep the view, and through it the activity,
     * alive.
     */
    private static WeakReference<StatusBarMessageView> currentView;

    public StatusBarMessage() {

    }

    public static void clearCurrent(StatusBarMessageView view) {
        // Cleared only while the referent is the given view, so a replaced view leaves its
        // successor current. A collected view leaves currentView set, but isCurrentShown() still
        // returns false.
        if (currentView != null && currentView.get() == view) {
            currentView.clear();
            currentView = null;
        }
    }

    /**
     * View.isShown also requires the view and all its ancestors to be visible and attached.
     */
    public static boolean isCurrentShown() {
        return currentView != null && currentView.get() != null && currentView.get().isShown();
    }

    public static class Builder {
        @StringRes
        private int messageRes;
        @ColorRes
        private int colorRes = 0;
        private WeakReference<AppCompatActivity> activityRef;

        public Builder(AppCompatActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        /**
         * The old view leaves through its delayed slide-out, so both views can be on screen
         * briefly while the new one slides in.
         */
        public StatusBarMessageView show() {
            if (currentView != null && currentView.get() != null) {
                currentView.get().dismiss(activityRef.get());
            }
            currentView = new WeakReference<>(new StatusBarMessageView(activityRef, messageRes, colorRes));
            return currentView.get();
        }

        public Builder setMessage(@StringRes int messageRes) {
            this.messageRes = messageRes;
            return this;
        }

        public Builder setColor(@ColorRes int colorRes) {
            this.colorRes = colorRes;
            return this;
        }
    }
}

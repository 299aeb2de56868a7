package de.weldetia.zennolin.voip.controller;

import android.os.Handler;
import android.os.Looper;

import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * Hides the call controls of a running video call after a few seconds without a touch and shows
 * them again on the next touch.
 */
public class ViewsFadeoutController {

    /** Told whenever the controls are hidden or shown again. */
    public interface FadeListener {
        void notifyChange();

        boolean isFadeoutEnabled();
    }

    static final long FADEOUT_DELAY_MILLIS = 5_000L;

    private final FadeListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean fadedOut = false;

    private final Runnable fadeoutTask = () -> setFadedOut(true);

    public ViewsFadeoutController(FadeListener listener) {
        this.listener = listener;
    }

    public boolean isFadedOut() {
        return fadedOut;
    }

    /**
     * Schedules the controls to hide; when [immediately] they hide at once.
     */
    public void startFadeout(boolean immediately) {
        handler.removeCallbacks(fadeoutTask);
        if (!listener.isFadeoutEnabled()) return;
        if (immediately) setFadedOut(true);
        else handler.postDelayed(fadeoutTask, FADEOUT_DELAY_MILLIS);
    }

    /**
     * A touch: hidden controls are shown (if [showOnTouch]) and, while the call runs, hidden again
     * after the delay ([restart]). Outside a running call the controls stay shown.
     */
    public void updateFadeout(CallStatus status, boolean immediately, boolean restart) {
        handler.removeCallbacks(fadeoutTask);
        if (status != CallStatus.IN_PROGRESS) {
            setFadedOut(false);
            return;
        }
        if (fadedOut && !immediately) setFadedOut(false);
        if (restart || immediately) startFadeout(immediately);
    }

    private void setFadedOut(boolean fadedOut) {
        if (this.fadedOut == fadedOut) return;
        this.fadedOut = fadedOut;
        listener.notifyChange();
    }
}

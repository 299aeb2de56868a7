package de.weldetia.zennolin.voip.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Chronometer;

import de.weldetia.zennolin_api.model.voip.CallStatus;

/**
 * The running time of a call: counts from the call's start while the call is in progress and
 * stands still otherwise.
 */
public class VoIPCallChronometer extends Chronometer {

    private long baseTime = -1;
    private boolean running = false;

    public VoIPCallChronometer(Context context) {
        super(context);
    }

    public VoIPCallChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoIPCallChronometer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The call's start as elapsedRealtime; a value of 0 or less means the call has not started.
     */
    public void setBaseTime(long baseTime) {
        this.baseTime = baseTime;
        if (baseTime > 0) setBase(baseTime);
    }

    public void setStatus(CallStatus status) {
        boolean shouldRun = status == CallStatus.IN_PROGRESS && baseTime > 0;
        if (shouldRun == running) return;
        running = shouldRun;
        if (shouldRun) start();
        else stop();
    }
}

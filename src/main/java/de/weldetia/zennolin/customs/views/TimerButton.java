/*
 * Shows either an image button or a countdown label in the same spot, swapping them while a timer
 * runs. The constructors read styled attributes, and initViews builds both children hidden.
 * startTimer posts a self-repeating one-second Runnable that updates the label and, at zero,
 * restores the button and notifies listeners. timerRunning guards both startTimer and
 * setButtonEnabled, so the button state cannot change during a countdown.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.repository.AppExecutors;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nonnull;

public class TimerButton extends ConstraintLayout {
    private boolean timerRunning = false;
    /**
     * Seconds left in the running countdown, or 0 when idle.
     */
    private long timerAmount = 0L;

    private AppCompatImageButton button;
    private AppCompatTextView textView;
    private TypedArray attributes;

    @DrawableRes private int iconResId;
    @DrawableRes private int backgroundResId;
    private ColorStateList iconTint;
    private @StyleRes
    int textAppearanceResId;

    /**
     * A set ignores a listener added twice, and its notification order is not defined.
     */
    private Set<TimerExpiredListener> timerExpiredListeners = new HashSet<>();

    /**
     * This constructor has no layout attributes, so initViews reads the defaults.
     */
    public TimerButton(@NonNull Context context) {
        super(context);
        attributes = context.obtainStyledAttributes(null, R.styleable.TimerButton, 0, 0);
        initViews(context);
        attributes.recycle();
    }

    public TimerButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.TimerButton, 0, 0);
        initViews(context);
        attributes.recycle();
    }

    public TimerButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attributes = context.obtainStyledAttributes(attrs, R.styleable.TimerButton, defStyleAttr, 0);
        initViews(context);
        attributes.recycle();
    }

    private void showTextView() {
        // Hides and disables the button while the countdown label is shown.
        button.setEnabled(false);
        button.setVisibility(GONE);
        textView.setVisibility(VISIBLE);
    }

    private void showButton() {
        button.setEnabled(true);
        textView.setVisibility(GONE);
        button.setVisibility(VISIBLE);
    }

    private void initViews(Context context) {
        // Icon from index 1, tint from index 3, background from index 0, and text appearance from
        // index 2, which is -1 when absent.
        iconResId = attributes.getResourceId(1, 0);
        iconTint = attributes.getColorStateList(3);
        backgroundResId = attributes.getResourceId(0, 0);
        textAppearanceResId = attributes.getResourceId(2, -1);

        button = new AppCompatImageButton(context);
        button.setId(View.generateViewId());

        textView = new AppCompatTextView(context);
        textView.setId(View.generateViewId());

        ConstraintLayout.LayoutParams buttonLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        buttonLayoutParams.constrainedWidth = true;
        buttonLayoutParams.constrainedHeight = true;
        buttonLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        buttonLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        button.setBackground(getBackground());
        button.setImageResource(iconResId);
        button.setImageTintList(iconTint);
        button.setCropToPadding(false);
        button.setLayoutParams(buttonLayoutParams);
        button.setBackgroundResource(backgroundResId);
        // Both children start GONE; one appears only after startTimer or setButtonEnabled.
        button.setVisibility(GONE);

        ConstraintLayout.LayoutParams textViewLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textViewLayoutParams.constrainedWidth = true;
        textViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
        textViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        textViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        textViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        textView.setTextAppearance(context, textAppearanceResId);
        textView.setVisibility(GONE);
        textView.setLayoutParams(textViewLayoutParams);

        // The button is added last, so it is drawn above the label.
        addView(textView);
        addView(button);
    }

    public ImageButton getButton() {
        return button;
    }

    public TextView getTextView() {
        return textView;
    }

    public long getTimerAmount() {
        return timerAmount;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener listener) {
        // Clicks are registered on the inner button, so they arrive only while it is shown and
        // enabled.
        getButton().setOnClickListener(listener);
    }

    public void addTimerExpiredListener(TimerExpiredListener listener) {
        timerExpiredListeners.add(listener);
    }

    public void startTimer(long time, boolean showText, @Nonnull ShouldEnableFunction shouldEnableFunction) {
        if(timerRunning) return;

        // Milliseconds are rounded to whole seconds: 2499 gives 2 and 2500 gives 3, while anything
        // under 500 gives 0 and starts nothing.
        int seconds = Math.round(time/1000f);
        if(seconds <= 0) return;

        timerAmount = seconds;

        // With showText the label replaces the button; otherwise the button stays visible but
        // disabled.
        if(showText) {
            showTextView();
        }else{
            setButtonEnabled(false);
        }

        timerRunning = true;
        // The Handler binds to the calling thread's Looper, so startTimer must run on a thread
        // that has one.
        Handler handler = new Handler();
        textView.setText(String.valueOf(seconds));
        // For 3000 ms the label reads 3, then 2 and 1 at one-second steps, and the third tick ends
        // the timer.
        handler.postDelayed(new Runnable() {
            private long remainingSeconds = seconds;
            private void updateTimerText() {
                textView.setText(String.valueOf(remainingSeconds));
            }

            @Override
            public void run() {
                remainingSeconds--;
                if(remainingSeconds > 0) {
                    handler.postDelayed(this, 1000);
                    timerAmount = remainingSeconds;
                    AppExecutors.getInstance().getMainThread().execute(this::updateTimerText);
                }else{
                    // timerRunning is cleared first because setButtonEnabled returns early while
                    // it is true.
                    timerRunning = false;
                    timerAmount = 0L;
                    // The caller's function decides whether the button comes back enabled.
                    setButtonEnabled(shouldEnableFunction.shouldEnable());
                    for (TimerExpiredListener listener : timerExpiredListeners) {
                        listener.onTimerExpired();
                    }
                }
            }
        }, 1000);
    }

    public void setButtonEnabled(boolean enabled) {
        if(timerRunning) return;

        // The button is shown even when disabled, with alpha 255 when enabled and 0.3 × 255
        // truncated to 76 when disabled; mutate keeps the alpha change off other views sharing the
        // drawable.
        showButton();
        button.setEnabled(enabled);
        button.getDrawable().mutate().setAlpha((int) ((enabled ? 1 : 0.3) * 255));
    }

    public boolean isTimerRunning() {
        return timerRunning;
    }

    public interface TimerExpiredListener {
        void onTimerExpired();
    }

    public interface ShouldEnableFunction {
        boolean shouldEnable();
    }
}

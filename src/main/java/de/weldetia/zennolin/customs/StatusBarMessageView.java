/*
 * Shows a coloured banner across the top of an activity, added straight to the window's decor
 * view. Only the activity constructor builds content. It sizes the banner to the status bar
 * height, plus the action bar height on displays with a cutout, and slides it down. On a cutout
 * display it shrinks the banner back to status bar height after 5 s. The banner leaves either
 * through dismiss, which slides it up first, or when the activity pauses; both paths remove it
 * from the decor view and clear it from StatusBarMessage.
 */
package de.weldetia.zennolin.customs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

import java.lang.ref.WeakReference;

public class StatusBarMessageView extends FrameLayout {

    private TextView messageText;
    /**
     * Full height set in init. It is used as the slide-in distance and as the start value of the
     * collapse.
     */
    private int barHeight = 0;
    /**
     * Set in init from GUIUtils and read by slideIn for its timing.
     */
    private boolean hasCutout;

    public StatusBarMessageView(Context context) {
        super(context);
    }

    public StatusBarMessageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarMessageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The activity becomes the view's context, which onDetachedFromWindow later casts back to
     * Activity. If the activity has already been collected, nothing is built or added.
     */
    public StatusBarMessageView(WeakReference<AppCompatActivity> activityRef, @StringRes int messageRes, @ColorRes int colorRes) {
        super(activityRef.get());
        if (activityRef.get() != null) {
            StatusBarMessageView self = this;
            activityRef.get().getLifecycle().addObserver(new LifecycleObserver() {
                // Runs on ON_PAUSE, so the banner goes whenever the activity leaves the
                // foreground. The observer removes itself first, so this runs once.
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                void destroy()
                {
                    activityRef.get().getLifecycle().removeObserver(this);
                    StatusBarMessage.clearCurrent(self);
                    ((ViewGroup) activityRef.get().getWindow().getDecorView()).removeView(self);
                }
            });
            init(activityRef.get(), messageRes, colorRes);
        }
    }

    private void slideIn(View view) {
        // On a cutout display the slide waits 1000 ms and takes 300 ms; otherwise it waits 350 ms
        // and takes 150 ms.
        int delay = hasCutout ? 1000 : 350;
        int duration = hasCutout ? 300 : 150;
        // Starts exactly one bar height above its final place, so it slides in from out of sight.
        view.setTranslationY(-barHeight);
        view.animate()
            .translationY(0)
            .setDuration(duration)
            .setStartDelay(delay)
            .setInterpolator(new AccelerateDecelerateInterpolator()).start();
    }

    private void init(final AppCompatActivity activity, @StringRes int messageRes, @ColorRes int colorRes) {
        // With this view as the root, inflate attaches the layout and returns this view itself, so
        // containerView is this.
        View containerView = FrameLayout.inflate(activity, R.layout.view_statusbarmessage, this);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        int statusHeight = GUIUtils.getStatusBarHeight(activity);
        int actionBarHeight = GUIUtils.getActionBarSize(activity);
        hasCutout = GUIUtils.hasDisplayCutout(activity);
        barHeight = statusHeight;
        if (hasCutout) {
            barHeight = statusHeight + actionBarHeight;
        }
        messageText = containerView.findViewById(R.id.status_text);

        // These become this view's own layout params, which decorView.addView uses below: full
        // width and barHeight tall.
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 barHeight));
        setMessageBackgroundColor(colorRes);
        setText(messageRes);

        if (hasCutout) { // adjust the top constraint of messageText if there is a cutout
            ConstraintSet constraintSet = new ConstraintSet();
            ConstraintLayout mainLayout = containerView.findViewById(R.id.status_layout);
            constraintSet.clone(mainLayout);
            // Drops the text's top constraint so the taller bar does not pin the text to its top
            // edge.
            constraintSet.clear(R.id.status_text, ConstraintSet.TOP);
            constraintSet.applyTo(mainLayout);
        }

        decorView.addView(this);
        // The view is added before the slide starts, so the animation runs on an attached view.
        slideIn(this);
        if (hasCutout) { // collapse the view after 5 seconds to only statusbar height (without cutout)
            scheduleCollapse(statusHeight);
        }
    }

    /**
     * Set new height to current animated height by animator
     * @param animator which gives the correct value for every step
     */
    private void setAnimatedHeight(ValueAnimator animator) {
        // Changes the height in the layout params set in init; requestLayout makes the decor view
        // apply it.
        getLayoutParams().height = (int) animator.getAnimatedValue();
        requestLayout();
    }

    /**
     * Collapse the view to given height
     * @param height to collapse to
     */
    private void collapseTo(int height) {
        // Animates from the full barHeight over 1000 ms; barHeight itself is left unchanged.
        ValueAnimator animator = ValueAnimator.ofInt(barHeight, height).setDuration(1000);
        animator.addUpdateListener(this::setAnimatedHeight);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The text is hidden only once the shrink ends.
                messageText.setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animator.start();
    }

    /**
     * Regular collapse at 5 seconds after appearance
     *
     * @param statusBarHeight will be the final height of this for the collapse animation
     */
    private void scheduleCollapse(int statusBarHeight) {
        (new Handler()).postDelayed(() -> collapseTo(statusBarHeight), 5000);
    }

    public void dismiss(Activity activity) {
        // Slides up by its current height after a 500 ms delay. Removal and clearing of the
        // current message happen only when the slide ends.
        final ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        final StatusBarMessageView self = this;
        // Uses the current height, so a collapsed banner slides up only by its collapsed height.
        animate().translationY(-getHeight())
                 .setDuration(150)
                 .setStartDelay(500)
                 .setInterpolator(new AccelerateInterpolator()).setListener(
            new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    decorView.removeView(self);
                    StatusBarMessage.clearCurrent(self);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            }
        ).start();
    }

    /**
     * Clears any system UI visibility listener on the activity's decor view as this view leaves
     * the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        ((Activity) getContext()).getWindow()
                                         .getDecorView()
                                         .setOnSystemUiVisibilityChangeListener(null);
        super.onDetachedFromWindow();
    }

    public void setMessageBackgroundColor(@ColorRes int colorRes) {
        // The colour resource is resolved against this view's context.
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setText(@StringRes int messageRes) {
        // messageText exists only after init, so text set on a view built by the other
        // constructors is dropped.
        if (messageText != null) {
            messageText.setText(messageRes);
        }
    }
}

package de.weldetia.zennolin.chat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.chat.view_holder.BaseChatMessageViewHolder;
import de.weldetia.zennolin.utils.GUIUtils;

/**
 * Gesture-Helper, welche auf einer Nachricht seitlich gewischte Clicks erkennt
 */
public class SwipeReplyTouchHelper extends ItemTouchHelper.Callback {

    /**
     * Listener, welcher bei einer erkannten Geste aufgerufen wird
     */
    public interface OnSwipeReplyListener {
        /**
         * Wird bei einer erkannten Geste aufgerufen
         *
         * @param position Position der Nachricht, welche gerade gewischt wurde
         */
        void onSwipeReply(int position);
    }

    private final OnSwipeReplyListener replyListener;

    private final Drawable replyIcon;
    private final Drawable backgroundDrawable;

    /**
     * Per-swipe state kept across frames. One helper tracks a single swipe at a time.
     */
    private float lastDx = 0;
    private float replyProgress = 0f;
    private long lastFrameTime = 0;
    private boolean touchReleased = false;
    private boolean hapticFired = false;
    private boolean swipeStarted = false;

    private RecyclerView.ViewHolder currentViewHolder;
    private View itemView;
    private int viewWidth;

    public SwipeReplyTouchHelper(@NonNull Context context, @NonNull OnSwipeReplyListener replyListener) {
        this.replyListener = replyListener;

        replyIcon = ContextCompat.getDrawable(context, R.drawable.ic_reply_24px);
        backgroundDrawable = ContextCompat.getDrawable(context, R.drawable.play_button_background);
    }

    /**
     * Only answerable chat messages can be swiped; all other holders get no movement flags.
     */
    private boolean canSwipe(@NonNull RecyclerView.ViewHolder vh) {
        return vh instanceof BaseChatMessageViewHolder && ((BaseChatMessageViewHolder) vh).isAnswerable();
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // required function, but we dont need it
    }

    @Override
    public int convertToAbsoluteDirection(int flags, int layoutDirection) {
        // Right after a touch release, this returns no direction exactly once, so the released
        // item is not swiped out; onSwiped stays empty.
        if (touchReleased) {
            touchReleased = false;
            return 0;
        }
        return super.convertToAbsoluteDirection(flags, layoutDirection);
    }

    /**
     * Draws the reply icon and its background next to the swiped item.
     *
     * @param canvas The canvas
     */
    private void drawReplyIcon(Canvas canvas) {
        if (currentViewHolder == null) {
            return;
        }

        float dX = itemView.getTranslationX();
        float minTriggerOffset = -30.0f;
        // All thresholds point left (negative dp): the icon grows past -30 dp, haptic fires past
        // -50 dp, and the icon stops moving at -75 dp.
        boolean shouldTrigger = dX <= GUIUtils.dpToPxInt((int) minTriggerOffset);
        boolean reachedFinalPosition = dX <= GUIUtils.dpToPxInt(-75);

        // Calculate proper animation speed based on elapsed time
        long currentTime = System.currentTimeMillis();
        // On the first frame lastFrameTime is 0, so the gap is huge; the clamp below limits it to
        // 17 ms.
        long elapsedTime = currentTime - lastFrameTime;
        lastFrameTime = currentTime;

        // Clamp elapsed time to prevent massive jumps if frames are skipped
        elapsedTime = Math.min(elapsedTime, 17); // Cap at ~60fps frame time (17ms)

        // One step adds at most 17/180 ≈ 0.094 progress, so a full grow takes at least about 11
        // frames.
        float animationStep = elapsedTime / 180f;

        if (shouldTrigger) {
            // Continue animating to full size once triggered
            if (replyProgress < 1.0f) {
                replyProgress += animationStep;
                if (replyProgress > 1.0f) {
                    replyProgress = 1.0f;
                } else {
                    // Request another frame for smooth animation
                    itemView.invalidate();
                }
            }
        } else if (dX >= 0) {
            // Reset immediately when fully released
            replyProgress = 0;
            swipeStarted = false;
            hapticFired = false;
        } else {
            // Fade out when not at trigger point yet
            if (replyProgress > 0) {
                replyProgress -= animationStep;
                // Values below 0.1 snap to 0 so the fade ends instead of lingering near zero.
                if (replyProgress < 0.1f) {
                    replyProgress = 0;
                }
            }
            itemView.invalidate();
        }

        // Example while triggered: progress 0.4 gives 0.6x, 0.8 gives 1.2x, 0.9 gives 1.1x and 1.0
        // gives 1.0x.
        float scale = shouldTrigger ?
                      (replyProgress <= 0.8f ?
                       // Growing from 0 to 1.2x
                       replyProgress / 0.8f * 1.2f :
                       // Slight bounce back from 1.2x to 1.0x
                       1.2f - ((replyProgress - 0.8f) / 0.2f * 0.2f)) :
                      // Release animation: scale with the remaining progress
                      replyProgress;

        // Calculate background opacity
        int bgOpacity;

        // Icon and background share the same opacity
        if (shouldTrigger) {
            bgOpacity = (int) (replyProgress / 0.8f * 255); // Opaque once the progress reaches 0.8
        } else {
            bgOpacity = (int) (replyProgress * 255); // Opaque only at full progress
        }

        bgOpacity = Math.min(255, bgOpacity); // Cap at 255

        // Apply the calculated background opacity
        backgroundDrawable.setAlpha(bgOpacity);
        replyIcon.setAlpha(bgOpacity); // Match icon opacity to background

        // Check if we just crossed the trigger threshold (first time firing haptic)
        if (swipeStarted && !hapticFired && dX <= GUIUtils.dpToPxInt(-50)) {
            // Haptic feedback
            itemView.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP,
                                           HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
            hapticFired = true;
        }

        // Half sizes in dp: background uses baseSize, the icon is smaller by iconPadding
        int iconPadding = 6;

        int baseSize = 18;

        float centerX;
        float centerY;

        // Limit the movement to the final position
        if (reachedFinalPosition) {
            // Clamps the icon position so it stops at -75 dp even when the item is translated
            // further.
            dX = GUIUtils.dpToPxInt(-75);
        }

        // Calculate the movement based on current dX (will naturally decrease as item returns)
        int moveAdjustment = (int) dX / 2;

        // Position based on item's translation
        centerX = moveAdjustment;
        centerY = itemView.getTop() + (itemView.getMeasuredHeight() / 2.0f);

        // A half-size of 18 dp times scale makes the background 36 dp across at scale 1.0. The
        // icon is 24 dp wide and 22 dp tall.
        int bgLeft = (int) (centerX - GUIUtils.dpToPxInt(baseSize) * scale) + viewWidth;
        int bgTop = (int) (centerY - GUIUtils.dpToPxInt(baseSize) * scale);
        int bgRight = (int) (centerX + GUIUtils.dpToPxInt(baseSize) * scale) + viewWidth;
        int bgBottom = (int) (centerY + GUIUtils.dpToPxInt(baseSize) * scale);

        backgroundDrawable.setBounds(new Rect(bgLeft, bgTop, bgRight, bgBottom));
        backgroundDrawable.draw(canvas);

        // Draw reply icon centered on background, scaled with the animation
        int iconLeft = (int) (centerX - GUIUtils.dpToPxInt(baseSize - iconPadding) * scale) + viewWidth;
        int iconTop = (int) (centerY - GUIUtils.dpToPxInt(baseSize - iconPadding - 1) * scale);
        int iconRight = (int) (centerX + GUIUtils.dpToPxInt(baseSize - iconPadding) * scale) + viewWidth;
        int iconBottom = (int) (centerY + GUIUtils.dpToPxInt(baseSize - iconPadding - 1) * scale);

        replyIcon.setBounds(new Rect(iconLeft, iconTop, iconRight, iconBottom));
        replyIcon.draw(canvas);

        // Restore the default opacity
        backgroundDrawable.setAlpha(255);
        replyIcon.setAlpha(255);
    }

    private boolean handleTouch(RecyclerView.ViewHolder viewHolder, View view, @NonNull final MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL || motionEvent.getAction() == MotionEvent.ACTION_UP) {
            touchReleased = true;
        } else {
            touchReleased = false;
        }
        // The reply fires on release only if the item sits at least 50 dp from rest. Returning
        // false leaves the event to the RecyclerView.
        if (touchReleased && Math.abs(itemView.getTranslationX()) >= GUIUtils.dpToPxInt(50)) {
            replyListener.onSwipeReply(viewHolder.getBindingAdapterPosition());
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void attachTouchListener(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Replaces any touch listener on the RecyclerView each swipe frame; the lambda captures
        // the holder being swiped at that moment.
        recyclerView.setOnTouchListener((view, motionEvent) -> handleTouch(viewHolder, view, motionEvent));
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (!canSwipe(viewHolder)) {
            return 0; // disable swiping for messages that can't be answered
        }
        // drawReplyIcon reads this item view, so it must be set before drawing.
        itemView = viewHolder.itemView;
        return makeMovementFlags(0, ItemTouchHelper.LEFT); // allow swiping to the left only
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            attachTouchListener(recyclerView, viewHolder); // only attach while the user is swiping
        }
        // Once the item is at -75 dp or beyond, further leftward movement skips the call below, so
        // the item holds still. Moving back right still passes through.
        if (itemView.getTranslationX() > GUIUtils.dpToPxInt(-75) || dX > lastDx) {
            super.onChildDraw(canvas, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            lastDx = dX;
            swipeStarted = true;
        }
        currentViewHolder = viewHolder;
        viewWidth = viewHolder.itemView.getWidth();

        drawReplyIcon(canvas);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false; // we don't allow for drag and drop
    }
}

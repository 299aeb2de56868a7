package de.weldetia.zennolin.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * Tells listeners when the soft keyboard of an activity opens or closes. The keyboard counts as
 * open while it covers more than 15% of the activity's root view.
 */
public class KeyBoardUtil {

    public interface KeyboardVisibilityListener {
        void onVisibilityChanged(boolean isVisible);
    }

    private static final float KEYBOARD_MIN_HEIGHT_RATIO = 0.15f;

    private KeyBoardUtil() {}

    /**
     * The listener is called once per change of the keyboard state, on the main thread.
     */
    public static void addVisibilityListener(@NonNull Activity activity, @NonNull KeyboardVisibilityListener listener) {
        final View root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private final Rect visibleFrame = new Rect();
            private boolean wasVisible = false;

            @Override
            public void onGlobalLayout() {
                root.getWindowVisibleDisplayFrame(visibleFrame);
                int rootHeight = root.getHeight();
                boolean isVisible = rootHeight - visibleFrame.height() > rootHeight * KEYBOARD_MIN_HEIGHT_RATIO;
                if (isVisible == wasVisible) return;
                wasVisible = isVisible;
                listener.onVisibilityChanged(isVisible);
            }
        });
    }
}

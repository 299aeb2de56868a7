/*
 * Draws a small handle on one edge of the PDF library's PDFView that shows a page number and can
 * be dragged to scroll the document. setupLayout must run first, because it attaches the handle to
 * the PDFView and stores the reference the other methods read. The viewer's scroll fraction
 * reaches setScroll, which shows the handle and moves it through setPosition. A drag runs the
 * reverse path: it moves the handle and passes the handle's fraction back with setPositionOffset.
 * Both paths share relativeHandlerMiddle, and one handler with one runnable schedules and cancels
 * the fade-out.
 */
package de.weldetia.zennolin.customs;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Util;

import de.weldetia.zennolin.R;

public class ScrollHandle extends RelativeLayout implements com.github.barteksc.pdfviewer.scroll.ScrollHandle {
    protected Context context;
    private PDFView pdfView;
    /**
     * Offset along the scroll axis from the handle's leading edge to the point that stands for the
     * current scroll fraction. It runs from 0 at the start of the document to the handle's length
     * at the end, and setPosition subtracts it so that point, not the edge, lands on the target.
     */
    private float relativeHandlerMiddle = 0f;
    protected TextView pageNumberView;
    private boolean leftAligned;
    /**
     * Created on the constructing thread, so the delayed hide runs on that thread's looper.
     */
    private Handler handler = new Handler();
    /**
     * One shared instance, so removeCallbacks can cancel every pending hide that hideDelayed
     * posted.
     */
    private Runnable hidePageScrollerRunnable = this::hide;

    public ScrollHandle(Context context) {
        this(context, false);
    }

    /**
     * When leftAligned is true, the handle is pinned to the left edge for vertical swiping or to
     * the top edge for horizontal swiping; false picks right or bottom.
     */
    public ScrollHandle(Context context, boolean leftAligned) {
        super(context);
        this.context = context;
        this.leftAligned = leftAligned;
        pageNumberView = new TextView(context);
        // The handle starts hidden. The first setScroll call makes it visible through show().
        setVisibility(INVISIBLE);
        setTextColor(Color.BLACK);
        setTextSize(16);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        int align, width, height;
        Drawable background;

        // When pdfView.isSwipeVertical() is true, the handle moves along Y and sits on the left or right edge.
        // Otherwise it moves along X on the top or bottom edge. Every method here branches on the
        // same flag.
        if (pdfView.isSwipeVertical()) {
            if (leftAligned) {
                align = ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_left);
            } else {
                align = ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_right);
            }
            // Sizes are in dp. Along the scroll axis the handle is 32 dp in both orientations,
            // which is the length setPosition clamps against.
            width = 36;
            height = 32;
        } else {
            if (leftAligned) {
                align = ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_top);
            } else {
                align = ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_bottom);
            }
            width = 32;
            height = 36;
        }

        setBackground(background);

        LayoutParams lp = new LayoutParams(Util.getDP(context, width), Util.getDP(context, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout's TRUE value, so the page label is centred in the handle.
        tvlp.addRule(CENTER_IN_PARENT, -1);
        addView(pageNumberView, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);

        // Stored after the handle is attached. setScroll, setPosition, updateRelativePosition and
        // destroyLayout read it without a null check, so they need setupLayout to have run.
        this.pdfView = pdfView;
    }

    private void updateRelativePosition() {
        float pos, viewSize, pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            pos = getY();
            viewSize = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            pos = getX();
            viewSize = getWidth();
            pdfViewSize = pdfView.getWidth();
        }

        // Maps the fraction of the PDFView reached by the offset point onto the handle's length.
        // Example with a 1000 px PDFView and a 32 px handle: setScroll(0.5) puts the top at 500
        // with an old offset of 0, giving (500 + 0) / 1000 * 32 = 16. The next setScroll(0.5) puts
        // the top at 500 - 16 = 484 and gives (484 + 16) / 1000 * 32 = 16 again, so the value
        // settles.
        relativeHandlerMiddle = ((pos + relativeHandlerMiddle) / pdfViewSize) * viewSize;
    }

    private boolean isScrollable() {
        // Dragging is disabled before setupLayout, while the document has no pages, and while
        // pdfView.documentFitsView() is true.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    private void setPosition(float pos) {
        // A NaN or infinite target leaves the handle where it is.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }
        float pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            pdfViewSize = pdfView.getHeight();
        } else {
            pdfViewSize = pdfView.getWidth();
        }
        // pos arrives as the position of the offset point; subtracting the offset turns it into
        // the handle's leading edge.
        pos -= relativeHandlerMiddle;

        // Clamps the leading edge to the range from 0 to the PDFView length minus 32 dp, so the
        // whole handle stays inside the view.
        if (pos < 0) {
            pos = 0;
        } else if (pos > pdfViewSize - Util.getDP(context, 32)) {
            pos = pdfViewSize - Util.getDP(context, 32);
        }

        if (pdfView.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }

        // Recomputed after every move because the offset depends on where the handle now sits.
        updateRelativePosition();
        invalidate();
    }

    @Override
    public void setScroll(float position) {
        // A hidden handle appears on the first scroll, and a visible one has its pending fade
        // cancelled. This method schedules no new fade.
        if (!shown()) {
            show();
        } else {
            handler.removeCallbacks(hidePageScrollerRunnable);
        }
        float size;
        if (pdfView.isSwipeVertical()) {
            size = pdfView.getHeight();
        } else {
            size = pdfView.getWidth();
        }
        // position is a fraction of the document, so multiplying it by the PDFView length along
        // the axis gives pixels; 0.25 of 1000 px is 250.
        setPosition(size * position);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches get the default handling whenever isScrollable is false, so the handle never
        // drags a document that fits the view.
        if (!isScrollable()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops a running fling so it does not move the document while the handle is
                // dragged.
                pdfView.stopFling();
                handler.removeCallbacks(hidePageScrollerRunnable);
                if (pdfView.isSwipeVertical()) {
                    // Distance from the handle's leading edge to the finger in raw screen
                    // coordinates. Later moves keep that distance instead of snapping the edge to
                    // the finger.
                    touchOffset = event.getRawY() - getY();
                } else {
                    touchOffset = event.getRawX() - getX();
                }
                // fall through: a touch down also moves the handle
            case MotionEvent.ACTION_MOVE:
                if (pdfView.isSwipeVertical()) {
                    // The raw coordinate minus touchOffset is the new leading edge. Adding
                    // relativeHandlerMiddle gives the point setPosition expects, since setPosition
                    // subtracts that offset again.
                    setPosition(event.getRawY() - touchOffset + relativeHandlerMiddle);
                    // Once setPosition has updated the offset, the offset divided by the handle
                    // length is the document fraction; 16 over 32 gives 0.5 in the example above.
                    pdfView.setPositionOffset(relativeHandlerMiddle / (float) getHeight(), false);
                } else {
                    setPosition(event.getRawX() - touchOffset + relativeHandlerMiddle);
                    pdfView.setPositionOffset(relativeHandlerMiddle / (float) getWidth(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting or cancelling the touch schedules the fade instead of hiding the handle
                // at once.
                hideDelayed();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Set on every touch down and read by the moves that follow it.
     */
    private float touchOffset;

    public void setTextColor(int color) {
        pageNumberView.setTextColor(color);
    }

    public void setTextSize(int size) {
        pageNumberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        if (!pageNumberView.getText().equals(text)) {
            pageNumberView.setText(text);
        }
    }

    @Override
    public boolean shown() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hideDelayed() {
        // Each call posts another hide after 1000 ms; removeCallbacks in setScroll or on touch
        // down drops all of them.
        handler.postDelayed(hidePageScrollerRunnable, 1000);
    }

    @Override
    public void destroyLayout() {
        // Removes the handle from the PDFView, but the pdfView reference stays set.
        pdfView.removeView(this);
    }

    @Override
    public void hide() {
        // A 200 ms fade. Visibility becomes INVISIBLE only when it ends, so shown() reports visible
        // until then.
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(200);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        startAnimation(animation);
    }
}

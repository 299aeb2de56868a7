/*
 * Lays out one text child and one icon child so that the icon sits either beside the text, in the
 * gap after its last line, or below it. The constructor stores three view ids from XML, and
 * onAttachedToWindow resolves them to views. onMeasure lets ConstraintLayout measure first, then
 * replaces the measured size with one built from the children's sizes plus their margins. onLayout
 * reuses the iconWidth and iconHeight cached by onMeasure to place the icon. Until both the text
 * and the icon are found, both passes keep ConstraintLayout's own result.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.weldetia.zennolin.R;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class ImFlexboxLayout extends ConstraintLayout {

    @IdRes
    int textViewId = View.NO_ID;
    @IdRes
    int iconViewId = View.NO_ID;
    /**
     * Id of a view looked up in the parent rather than among this layout's children; when that
     * view is visible, its width sets a minimum width for this layout.
     */
    int anchorViewId = View.NO_ID;

    private TextView textView;
    private ConstraintLayout.LayoutParams textParams;

    private int textWidth;
    private int textHeight;
    private View iconView;
    private ConstraintLayout.LayoutParams iconParams;

    private int iconWidth;
    private int iconHeight;

    private View anchorView;

    public ImFlexboxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.ImFlexboxLayout, 0, 0);

        try {
            // Styleable indices 1, 2 and 0 supply the text, icon and anchor ids; any id left unset
            // stays View.NO_ID.
            textViewId = ta.getResourceId(1, View.NO_ID);
            iconViewId = ta.getResourceId(2, View.NO_ID);
            anchorViewId = ta.getResourceId(0, View.NO_ID);
        } finally {
            ta.recycle();
        }
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return super.getLayoutParams();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Lookups run on each attach; a child that is not found leaves its field null, which
            // turns off the custom measure and layout. Any exception is logged and not rethrown.
            textView = findViewById(textViewId);
            iconView = findViewById(iconViewId);
            if (anchorViewId != View.NO_ID) {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup) {
                    anchorView = ((ViewGroup) parent).findViewById(anchorViewId);
                }
            }
        } catch (Exception e) {
            LogUtils.e(ImFlexboxLayout.class.getSimpleName(), "exception while attaching to window: ", e);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (textView == null || iconView == null) return;

        // text at the top start, icon in the bottom end corner
        textView.layout(getPaddingLeft(), getPaddingTop(), textView.getWidth() + getPaddingLeft(), textView.getHeight() + getPaddingTop());
        // The icon box is iconWidth by iconHeight, both including margins from onMeasure, and
        // right minus left is this view's own width, so the box's far edges land on the end and
        // bottom padding.
        iconView.layout(right - left - iconWidth - getPaddingRight(), bottom - top - getPaddingBottom() - iconHeight, right - left - getPaddingRight(), bottom - top - getPaddingBottom());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure must run first, because the child measured sizes and the text's line
        // layout read below come from it.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int mHeightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (textView == null || iconView == null || mWidthSize <= 0) return;

        final int maxWidth = mWidthSize - getPaddingStart() - getPaddingEnd();
        final int maxHeight = getPaddingTop() + getPaddingBottom();

        textParams = (ConstraintLayout.LayoutParams) textView.getLayoutParams();
        textWidth = textView.getMeasuredWidth() + textParams.leftMargin + textParams.rightMargin;
        textHeight = textView.getMeasuredHeight() + textParams.topMargin + textParams.bottomMargin;
        iconParams = (ConstraintLayout.LayoutParams) iconView.getLayoutParams();
        iconWidth = iconView.getMeasuredWidth() + iconParams.leftMargin + iconParams.rightMargin;
        iconHeight = iconView.getMeasuredHeight() + iconParams.topMargin + iconParams.bottomMargin;


        final int lines = textView.getLineCount();
        // Width in pixels of the text's last line, used to decide whether the icon fits beside it;
        // getLayout is only read when there is at least one line.
        final float lastLineWidth = lines > 0 ? textView.getLayout().getLineWidth(lines - 1) : 0;


        // With no lines the text counts only its margins, so the final else branch sizes the view
        // almost entirely by the icon.
        if (lines < 1) {
            textWidth = textParams.leftMargin + textParams.rightMargin;
            textHeight = textParams.topMargin + textParams.bottomMargin;
        }

        final int measuredWidth = getPaddingStart() + getPaddingEnd();
        final int measuredHeight = getPaddingTop() + getPaddingBottom();

        int finalWidth;
        int finalHeight;

        // Multi-line text narrower than the icon: the two are stacked, and the icon's width sets
        // the view's width.
        if (lines > 1 && textWidth < iconWidth) {
            finalWidth = measuredWidth + iconWidth;
            finalHeight = iconHeight + textHeight;
        } else if (lines > 1 && !(lastLineWidth + iconWidth >= textView.getMeasuredWidth())) {
            // the icon fits behind the last text line
            finalWidth = measuredWidth + textWidth;
            finalHeight = textHeight;
        } else if (lines > 1 && lastLineWidth + iconWidth >= maxWidth) {
            // the icon goes below the text
            finalWidth = measuredWidth + textWidth;
            // Reached when the last line plus the icon exceed the full inner width. A multi-line
            // text between the two limits, such as a 170 px last line in 200 px of text with a 40
            // px icon and 284 px available, falls through to the side-by-side branch at 240 px.
            finalHeight = textHeight + iconHeight;
        } else if (lines == 1 && textWidth + iconWidth >= maxWidth &&
                ViewGroup.resolveSize(textWidth + measuredWidth + iconWidth, widthMeasureSpec) !=
                        textWidth + measuredWidth + iconWidth) {
            // A single line that the parent spec won't allow side by side: the children are
            // stacked, at the measured width of the wider child without its margins.
            finalWidth = measuredWidth + (textWidth > iconWidth ? textView.getMeasuredWidth() : iconView.getMeasuredWidth());
            finalHeight = textHeight + iconHeight;
        } else {
            // text and icon side by side
            finalWidth = measuredWidth + (textWidth + iconWidth);
            // Example: 8 px padding on each side, 100 px text, 40 px icon and a 300 px spec; since
            // 140 < 284, the width is 156 and the height is the taller child plus the vertical
            // padding.
            finalHeight = Math.max(textHeight, iconHeight);
        }

        finalHeight += measuredHeight;

        // A visible anchor only widens the result and never narrows it; getWidth is the anchor's
        // last laid-out width, so it is 0 before its first layout.
        if (anchorView != null && anchorView.getVisibility() == View.VISIBLE) {
            if (finalWidth < anchorView.getWidth()) {
                finalWidth = anchorView.getWidth();
            }
        }

        setMeasuredDimension(finalWidth, finalHeight);
    }
}

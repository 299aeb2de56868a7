/*
 * Lays out its children in one horizontal row and moves the ones that do not fit into a popup menu
 * opened by a designated overflow button. onViewAdded gives each new child an id and chains it to
 * its neighbour. onMeasure then rewrites every visible child's constraints for the current width
 * before the ConstraintLayout measures. showOverflowMenu turns the views left outside the row into
 * menu items that forward clicks to those views. The overflow set lives in two lists that
 * onMeasure swaps: one holds the current result while the other is reused as scratch space.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.SpannableSource;
import de.weldetia.zennolin.utils.GUIUtils;

import java.util.ArrayList;
import java.util.List;

public class OverflowLayout extends ConstraintLayout {
    /**
     * Defaults in pixels, converted once from dp, used when there are no attributes or the
     * attributes omit a spacing.
     */
    private static final int DEFAULT_HORIZONTAL_SPACING = GUIUtils.dpToPx(4);
    private static final int DEFAULT_VERTICAL_SPACING = GUIUtils.dpToPx(15);

    /**
     * Id of the child that becomes the overflow button; without attributes it stays -1, so no
     * child is picked.
     */
    int overflowButtonId = -1;
    float horizontalSpacing;
    float verticalSpacing;
    View overflowButton;
    /**
     * Views currently pushed out of the row, in child order; their positions become menu item ids
     * in showOverflowMenu.
     */
    List<View> overflowViews = new ArrayList<>();
    /**
     * Scratch list that onMeasure clears and fills; it swaps roles with overflowViews when the
     * result changes.
     */
    List<View> previousOverflowViews = new ArrayList<>();

    public OverflowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Counts the children that take part in the row: anything not GONE, leaving out the overflow
     * button.
     */
    private int getVisibleChildCount() {
        int visibilityCount = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() != GONE && overflowButton != child) {
                visibilityCount++;
            }
        }
        return visibilityCount;
    }

    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        // Children's constraints refer to this layout by id, so it needs a real id before any
        // child is added.
        if (getId() == NO_ID) {
            setId(View.generateViewId());
        }

        if (attrs != null) {
            TypedArray typedAttributes = context.obtainStyledAttributes(attrs, R.styleable.OverflowLayout, 0, 0);

            try {
                // Styleable index 1 is read as the horizontal gap and index 0 as the vertical gap,
                // both in pixels; index 2 names the overflow button.
                horizontalSpacing = typedAttributes.getDimension(1, DEFAULT_HORIZONTAL_SPACING);
                verticalSpacing = typedAttributes.getDimension(0, DEFAULT_VERTICAL_SPACING);
                overflowButtonId = typedAttributes.getResourceId(2, -1);
            } finally {
                typedAttributes.recycle();  // Always recycle the TypedArray after you are done
            }
        } else {
            horizontalSpacing = DEFAULT_HORIZONTAL_SPACING;
            verticalSpacing = DEFAULT_VERTICAL_SPACING;
        }
    }

    private void showOverflowMenu(View v) {
        final List<View> views = overflowViews;
        PopupMenu overflowPopupMenu = new PopupMenu(getContext(), v, Gravity.END);
        Menu menu = overflowPopupMenu.getMenu();
        // Item ids are positions in the captured list, so the click handler can look the view up
        // directly; invisible views are skipped but still use up their position number.
        for (int i = 0; i < views.size(); i++) {
            View child = views.get(i);
            if (child.getVisibility() == VISIBLE) {
                // Views implementing SpannableSource supply styled titles; other views fall back
                // to toString.
                menu.add(0, i, 0, child instanceof SpannableSource ? ((SpannableSource) child).toSpannable() : child.toString());
            }
        }

        overflowPopupMenu.setOnMenuItemClickListener(item -> {
            // Selecting an item runs the hidden view's own click listener, as if it were tapped in
            // the row; returning false leaves the event unconsumed.
            views.get(item.getItemId()).callOnClick();
            return false;
        });

        overflowPopupMenu.show();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalSpace = MeasureSpec.getSize(widthMeasureSpec) - getPaddingEnd() - getPaddingStart();
        int usedWidth = 0;
        int elementCount = 0;
        // Works in the scratch list so the current overflowViews stays intact for the comparison
        // at the end.
        List<View> overflowViews = previousOverflowViews;
        overflowViews.clear();

        // Counts how many leading visible children fit by adding each layout width plus one gap,
        // stopping at the first sum that reaches the free width; the last child is not visited.
        // Example: with 300 px free and 80 px views plus a 4 px gap, the sums are 84, 168, 252 and
        // then 336, so elementCount is 3.
        for (int i = 0; i < getChildCount() - 1; i++) {
            View v = getChildAt(i);
            if (v.getVisibility() != GONE && v != overflowButton) {
                usedWidth += v.getLayoutParams().width + horizontalSpacing;
                if (usedWidth >= totalSpace) {
                    break;
                }
                elementCount++;
            }
        }

        int visibleChildCount = getVisibleChildCount();
        LayoutParams previousLP = null;
        View previousView = null;
        int viewCount = 0;
        // Some visible children do not fit, so the button is shown and only the first elementCount
        // - 1 stay, leaving the last slot for the button. With the numbers above and five visible
        // views, two stay and three go to the menu.
        if (elementCount < visibleChildCount) {
            overflowButton.setVisibility(VISIBLE);
            for (int i = 0; i < getChildCount() - 1; i++) {
                View v = getChildAt(i);
                LayoutParams lp = ((ConstraintLayout.LayoutParams) v.getLayoutParams());
                //Add layout rules if needed
                if (v != overflowButton && v.getVisibility() != GONE) {
                    if (viewCount < elementCount - 1) {
                        lp.topToTop = getId();
                        lp.topToBottom = ConstraintSet.UNSET;
                        lp.bottomToBottom = getId();
                        lp.endToEnd = ConstraintSet.UNSET;
                        lp.endToStart = ConstraintSet.UNSET;
                        // The first kept view anchors to the layout's start. Each later one starts
                        // at the previous view's end, and the previous view's end is tied back to
                        // it, forming a chain.
                        if (previousView == null) {
                            lp.startToStart = getId();
                            lp.startToEnd = ConstraintSet.UNSET;
                        } else {
                            lp.startToStart = ConstraintSet.UNSET;
                            lp.startToEnd = previousView.getId();
                            previousLP.endToStart = v.getId();
                            previousView.setLayoutParams(previousLP);
                        }
                        previousLP = lp;
                        previousView = v;
                        viewCount++;
                    } else {
                        // A pushed-out view has its top tied to the layout's bottom, placing it
                        // below the row; it stays a child so the menu can still call its click
                        // listener.
                        lp.topToTop = ConstraintSet.UNSET;
                        lp.topToBottom = getId();
                        lp.bottomToBottom = ConstraintSet.UNSET;
                        lp.startToStart = getId();
                        lp.startToEnd = ConstraintSet.UNSET;
                        lp.endToEnd = ConstraintSet.UNSET;
                        lp.endToStart = ConstraintSet.UNSET;
                        overflowViews.add(v);
                    }
                    v.setLayoutParams(lp);
                }
            }
            // Closes the chain with the overflow button after the last kept view; if no view was
            // kept, the button keeps its existing constraints.
            if (previousView != null) {
                LayoutParams lp = (ConstraintLayout.LayoutParams) overflowButton.getLayoutParams();
                lp.startToEnd = previousView.getId();
                overflowButton.setLayoutParams(lp);
                previousLP.endToStart = overflowButton.getId();
                previousView.setLayoutParams(previousLP);
            }
        } else {
            // Everything fits, so the button is hidden and every visible child is chained into one
            // row.
            overflowButton.setVisibility(GONE);
            for (int i = 0; i < getChildCount() - 1; i++) {
                View v = getChildAt(i);
                LayoutParams lp = ((ConstraintLayout.LayoutParams) v.getLayoutParams());
                //Add layout rules if needed
                if (v != overflowButton && v.getVisibility() != GONE) {
                    lp.topToTop = getId();
                    lp.topToBottom = ConstraintSet.UNSET;
                    lp.bottomToBottom = getId();
                    if (previousView == null) {
                        lp.startToStart = getId();
                        lp.startToEnd = ConstraintSet.UNSET;
                        lp.endToStart = ConstraintSet.UNSET;
                        lp.endToEnd = ConstraintSet.UNSET;
                    } else {
                        lp.startToStart = ConstraintSet.UNSET;
                        lp.startToEnd = previousView.getId();
                        previousLP.endToStart = v.getId();
                        previousView.setLayoutParams(previousLP);
                    }

                    // The view at position elementCount - 1 ends on the layout's end, closing the
                    // chain; the others end on the next view.
                    if (viewCount == elementCount - 1) {
                        lp.endToStart = ConstraintSet.UNSET;
                        lp.endToEnd = getId();
                    } else {
                        lp.endToEnd = ConstraintSet.UNSET;
                    }
                    v.setLayoutParams(lp);
                    previousLP = lp;
                    previousView = v;
                    viewCount++;
                }
            }
        }

        // List equality compares the views in order. When the overflow set changed, the lists swap
        // roles and another layout pass is requested.
        if (!this.overflowViews.equals(overflowViews)) {
            this.previousOverflowViews = this.overflowViews;
            this.overflowViews = overflowViews;
            requestLayout();
        }

        // Runs after the constraints are rewritten, so the ConstraintLayout solves with the rules
        // set above.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onViewAdded(View child) {
        // A generated id lets siblings refer to this child in their constraints.
        if (child.getId() == View.NO_ID) {
            child.setId(View.generateViewId());
        }

        // The child whose id matches the attribute becomes the overflow button and opens the menu
        // when clicked.
        if (child.getId() == overflowButtonId) {
            overflowButton = child;
            child.setOnClickListener(this::showOverflowMenu);
        }

        final ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) child.getLayoutParams();
        if (getChildCount() == 1) {
            lp.startToStart = getId();
            lp.endToEnd = getId();
        } else {
            // At this point the new child is already attached: when appended it is the last child,
            // so the one before it is its predecessor; when inserted before the last child, that
            // last child is taken.
            View lastChild = getChildAt(getChildCount() - 1);
            View previousChild = lastChild == child ? getChildAt(getChildCount() - 2) : lastChild;
            ConstraintLayout.LayoutParams prevLP = (ConstraintLayout.LayoutParams) previousChild.getLayoutParams();
            // The new child sits before the overflow button. With just the two of them it starts
            // at the layout's start; otherwise it is linked after the first child. In both cases
            // it ends at the button, whose start moves to the new child's end.
            if (previousChild == overflowButton) {
                if (getChildCount() == 2) {
                    lp.startToStart = getId();
                } else {
                    View firstChild = getChildAt(0);
                    ConstraintLayout.LayoutParams firstLP = (ConstraintLayout.LayoutParams) firstChild.getLayoutParams();
                    lp.startToEnd = firstChild.getId();
                    firstLP.endToStart = child.getId();
                    firstLP.endToEnd = ConstraintSet.UNSET;
                }
                lp.endToStart = previousChild.getId();
                prevLP.startToEnd = child.getId();
                prevLP.startToStart = ConstraintSet.UNSET;
            } else {
                // When appended after an ordinary view, the new child starts at that view's end,
                // and that view now ends at the new child instead of the layout.
                lp.startToEnd = previousChild.getId();
                prevLP.endToStart = child.getId();
                prevLP.endToEnd = ConstraintSet.UNSET;
            }
            previousChild.setLayoutParams(prevLP);
        }
        if (child == overflowButton) {
            lp.endToEnd = getId();
            lp.endToStart = ConstraintSet.UNSET;
        }

        // Constraining top and bottom to the layout keeps each child vertically centred; chain
        // style 0 is ConstraintLayout's spread style.
        lp.topToTop = getId();
        lp.bottomToBottom = getId();

        lp.horizontalChainStyle = 0;
        child.setLayoutParams(lp);
        super.onViewAdded(child);
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        // Both overflow lists are emptied so the menu cannot list views that are no longer
        // children.
        overflowViews.clear();
        previousOverflowViews.clear();
    }

    @Override
    public void removeViewAt(int index) {
        View v = getChildAt(index);
        // The view is dropped from both lists before it is detached.
        overflowViews.remove(v);
        previousOverflowViews.remove(v);
        super.removeViewAt(index);
    }
}

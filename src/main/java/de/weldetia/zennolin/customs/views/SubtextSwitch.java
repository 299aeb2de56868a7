/*
 * Combines a title, a subtext line and a SwitchCompat into one row whose whole surface toggles the
 * switch. The constructors read styled attributes, then initViews builds and constrains the three
 * children and applies those attributes, and only after that are the arrays recycled. A touch over
 * the switch goes to the switch itself; elsewhere, onInterceptTouchEvent hands a short, still tap
 * to the layout's touch listener, which clicks the switch. A checked change reaches the
 * data-binding inverse listener first and then a plain listener. setEnabled mirrors the state onto
 * the children and notifies its own binding listener.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingMethods;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

@BindingMethods({})
@InverseBindingMethods({})
public class  SubtextSwitch extends ConstraintLayout {
    // Held only during construction: both arrays are recycled right after initViews, and they stay
    // null for the context-only constructor.
    private TypedArray androidAttributes;
    private TypedArray subtextSwitchAttributes;
    private TextView titleView;
    private TextView subTextView;
    private SwitchCompat switchView;
    // Time and position of the last ACTION_DOWN, used to judge whether the matching ACTION_UP was
    // a tap.
    long touchDownTime;
    private float touchDownX;
    private float touchDownY;

    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private InverseBindingListener checkedInverseBindingListener;
    private InverseBindingListener enabledInverseBindingListener;

    public SubtextSwitch(Context context) {
        super(context);
        initViews(context);
    }

    public SubtextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);

        androidAttributes = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.background,
                android.R.attr.text
        });

        subtextSwitchAttributes = context.obtainStyledAttributes(attrs, R.styleable.SubtextSwitch, 0, 0);
        initViews(context);
        androidAttributes.recycle();
        subtextSwitchAttributes.recycle();
    }

    public SubtextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        androidAttributes = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.background,
                android.R.attr.text
        }, defStyleAttr, 0);

        subtextSwitchAttributes = context.obtainStyledAttributes(attrs, R.styleable.SubtextSwitch, defStyleAttr, 0);
        initViews(context);
        androidAttributes.recycle();
        subtextSwitchAttributes.recycle();
    }
    // Straight-line distance in pixels between two points.
    private static float distance(float x1, float y1, float x2, float y2) {
        float dx = x1 - x2;
        float dy = y1 - y2;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    // The inverse binding listener is told first, then the plain listener receives the button and
    // its new state; either one may be null.
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final InverseBindingListener ibl = checkedInverseBindingListener;
        final CompoundButton.OnCheckedChangeListener cl = checkedChangeListener;
        if (ibl != null) {
            ibl.onChange();
        }
        if (cl != null) {
            cl.onCheckedChanged(buttonView, isChecked);
        }
    }

    // Consumes every event that reaches the layout and turns each ACTION_UP into a click on the
    // switch, which toggles it.
    private boolean onSwitchTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            switchView.performClick();
        }
        return true;
    }

    @Override
    public boolean isEnabled() {
        return super.isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int[] location = new int[2];

        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        // Hit-tests children from last to first using screen coordinates and measured sizes; the
        // first child under the finger decides.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            child.getLocationOnScreen(location);
            if ((rawX >= location[0] && rawX <= (location[0] + child.getMeasuredWidth())
                    && (rawY >= location[1]) && (rawY <= (location[1] + child.getMeasuredHeight())))) {
                // A touch on the switch is never intercepted, so the switch handles it itself.
                if (child == switchView) {
                    return false;
                }
                break;
            }
        }

        // Only an ACTION_UP judged to be a tap is intercepted, which cancels the child's gesture
        // and routes the event to this layout's touch listener; downs and moves return false so
        // children still see them.
        boolean isClick = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchDownX = ev.getX();
                touchDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // a short tap that barely moved counts as a click
                isClick = System.currentTimeMillis() - touchDownTime < ViewConfiguration.getTapTimeout() &&
                        distance(touchDownX, touchDownY, ev.getX(), ev.getY()) < ViewConfiguration.get(getContext()).getScaledTouchSlop();
                break;
            default:
                break;
        }
        return isClick;
    }

    protected void applyAttributes(Context context) {
        // The context-only constructor leaves this null, so the children keep their plain
        // defaults.
        if (subtextSwitchAttributes == null) return;

        // Index 3 supplies the title and index 0 the subtext; a missing string gives null, which
        // clears the text.
        String text = subtextSwitchAttributes.getString(3);
        setText(text);
        String subText = subtextSwitchAttributes.getString(0);
        setSubText(subText);

        // -1 marks an absent dimension; getDimension returns pixels, so the size is set in px.
        float textSize = subtextSwitchAttributes.getDimension(5, -1);
        if (textSize != -1f) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }else{
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        }

        float subtextSize = subtextSwitchAttributes.getDimension(2, -1);
        if (subtextSize != -1f) {
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtextSize);
        }else{
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        }

        // Indexes 4 and 1 give the title and subtext colours, falling back to the black and
        // darkGray colour resources.
        int color = subtextSwitchAttributes.getColor(4, getResources().getColor(R.color.black));
        titleView.setTextColor(color);

        int subTextColor = subtextSwitchAttributes.getColor(1, getResources().getColor(R.color.darkGray));
        subTextView.setTextColor(subTextColor);

    }

    protected void initViews(Context context) {
        titleView = new TextView(context);
        subTextView = new TextView(context);
        switchView = new SwitchCompat(context);

        // Generated ids let the children constrain against each other.
        int titleViewId = View.generateViewId();
        titleView.setId(titleViewId);

        int subTextViewId = View.generateViewId();
        subTextView.setId(subTextViewId);

        int switchId = View.generateViewId();
        switchView.setId(switchId);

        int defaultSpacing = (int) getResources().getDimension(R.dimen.padding_default);
        ConstraintLayout.LayoutParams titleViewLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The text views wrap content but are capped by their constraints, and they end at the
        // switch's start, so long text cannot run under the switch; bias 0 keeps them at the start
        // side.
        titleViewLayoutParams.constrainedWidth = true;
        titleViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        titleViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        titleViewLayoutParams.endToStart = switchView.getId();
        titleViewLayoutParams.horizontalBias = 0;
        titleView.setLayoutParams(titleViewLayoutParams);
        titleView.setPadding(defaultSpacing, defaultSpacing / 2, 0, 0);

        ConstraintLayout.LayoutParams subtextViewLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subtextViewLayoutParams.constrainedWidth = true;
        subtextViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
        subtextViewLayoutParams.topToBottom = titleView.getId();
        // The subtext hangs below the title and its bottom is tied to the layout, so the two lines
        // together set the row height.
        subtextViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        subtextViewLayoutParams.topMargin = GUIUtils.dpToPx(5);
        subtextViewLayoutParams.endToStart = switchView.getId();
        subtextViewLayoutParams.horizontalBias = 0;
        subTextView.setLayoutParams(subtextViewLayoutParams);
        subTextView.setPadding(defaultSpacing, 0, 0, defaultSpacing / 2);

        ConstraintLayout.LayoutParams switchViewLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The switch is centred vertically at the end edge.
        switchViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
        switchViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        switchViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;

        switchView.setLayoutParams(switchViewLayoutParams);
        switchView.setPadding(defaultSpacing, defaultSpacing, defaultSpacing, defaultSpacing);

        // Must run while the constructor has not yet recycled the attribute arrays.
        applyAttributes(context);

        // Added in title, subtext, switch order, which the touch hit-test walks backwards.
        addView(titleView);
        addView(subTextView);
        addView(switchView);
        switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchCheckedChanged(buttonView, isChecked));
        // This listener on the layout itself is what turns taps outside the switch into toggles.
        setOnTouchListener((v, event) -> onSwitchTouch(v, event));
    }

    public void setChecked(boolean value) {
        // When the value differs, the switch's checked-change listener fires, so both listeners
        // run just as for a user toggle.
        switchView.setChecked(value);
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setCheckedChangeListener(InverseBindingListener checkedAttrChanged) {
        // Named for data binding's checked inverse attribute; the listener is called on each
        // switch change.
        this.checkedInverseBindingListener = checkedAttrChanged;
    }

    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        // Enabling or disabling also updates the three children, then notifies the enabled binding
        // listener if one is set.
        switchView.setEnabled(enable);
        titleView.setEnabled(enable);
        subTextView.setEnabled(enable);

        final InverseBindingListener ibl = enabledInverseBindingListener;
        if (ibl != null) {
            ibl.onChange();
        }
    }

    public void setEnabledChangeListener(InverseBindingListener enabledInAttrChanged) {
        this.enabledInverseBindingListener = enabledInAttrChanged;
    }

    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        // Replaces any earlier listener; null removes it.
        checkedChangeListener = listener;
    }


    public void setSubText(int resid) {
        subTextView.setText(resid);
    }

    public void setSubText(String text) {
        subTextView.setText(text);
    }

    public void setSubText(StringBuilder stringBuilder) {
        subTextView.setText(stringBuilder);
    }

    public void setText(int resid) {
        titleView.setText(resid);
    }

    public void setText(String text) {
        titleView.setText(text);
    }

    public void setText(StringBuilder stringBuilder) {
        titleView.setText(stringBuilder);
    }
}

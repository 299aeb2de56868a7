package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.InverseBindingMethod;
import androidx.databinding.InverseBindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

/**
 * Custom row view, that contains an icon, a title text, a subtext and a bool switch.
 */
@BindingMethods({// Binding methods to bridge the XML DataBinding
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch.class, attribute = "text", method = "setText"),
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch.class, attribute = "subText", method = "setSubText"),
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch.class, attribute = "icon", method = "setIcon"),
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch.class, attribute = "iconTint",
        method = "setIconTintFromResource"),})
@InverseBindingMethods({// Binding methods to bridge the XML DataBinding
    @InverseBindingMethod(type = de.weldetia.zennolin.customs.views.FullRowIconSubtextSwitch.class, attribute = "checked", method = "isSwitchChecked")})
public class FullRowIconSubtextSwitch extends ConstraintLayout {

    private TextView titleView;
    private TextView subTextView;
    private SwitchCompat toggleView;
    private ImageView iconView;
    private TypedArray styledAttributes;
    private TypedArray platformAttributes;

    // region Binding Fields
    @SuppressWarnings("FieldCanBeLocal")
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    @SuppressWarnings("FieldCanBeLocal")
    private InverseBindingListener checkedBindingListener;

    private InverseBindingListener enabledBindingListener;
    // endregion

    //region constructors
    public FullRowIconSubtextSwitch(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    // The attribute arrays must be obtained before initViews, because it applies them through
    // applyStyledAttributes. The single-argument constructor leaves them null, so that path skips
    // every styled value, including the fallback font sizes and colours.
    public FullRowIconSubtextSwitch(@NonNull Context context, @NonNull AttributeSet attrs) {
        super(context, attrs);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text});
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextSwitch, 0, 0);
        initViews(context);
        platformAttributes.recycle();
        platformAttributes = null;
        styledAttributes.recycle();
        styledAttributes = null;
    }

    public FullRowIconSubtextSwitch(@NonNull Context context, @NonNull AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text}, defStyleAttr, 0);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextSwitch, defStyleAttr, 0);
        initViews(context);
        platformAttributes.recycle();
        platformAttributes = null;
        styledAttributes.recycle();
        styledAttributes = null;
    }
    //endregion

    /**
     * Util method to calculate the distance between two points.
     */
    private static float distanceBetween(float x1, float y1, float x2, float y2) {
        float dX = x1 - x2;
        float dY = y1 - y2;
        return (float) Math.sqrt(dX * dX + dY * dY);
    }

    //region Event Handler
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // notify data binding and the external listener, if set
        final InverseBindingListener bindingListener = checkedBindingListener;
        // Each field is read once, so the null check and the call use the same listener.
        final CompoundButton.OnCheckedChangeListener changeListener = checkedChangeListener;

        // Data binding is told before the external listener. CompoundButton reports only real
        // state changes, so setChecked with the current value reaches neither.
        if (bindingListener != null) {
            bindingListener.onChange();
        }

        if (changeListener != null) {
            changeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    // Clicking the row delegates to the switch. A row tap therefore toggles it and runs the same
    // checked-change path as tapping the switch itself.
    private void onRowClicked(View v) {
        toggleView.performClick();
    }

    //endregion

    //region helper Methods
    long lastTouchTime;
    private float touchDownX;
    private float touchDownY;

    // Lets a short tap anywhere on the row except the switch become a row click, while touches on
    // the switch go straight to it. Children are hit-tested from the last added down, so the one
    // drawn on top wins where bounds overlap. Raw screen coordinates are compared with
    // getLocationOnScreen so both sides use the same frame.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // extract the clicked view
        View clicked = null;
        int[] loc = new int[2];
        float touchX = event.getRawX(), touchY = event.getRawY();
        for (int i = getChildCount() - 1; i >= 0; --i) {
            clicked = getChildAt(i);
            clicked.getLocationOnScreen(loc);
            if (touchX >= loc[0] && touchX <= loc[0] + clicked.getMeasuredWidth() && touchY >= loc[1] && touchY <= loc[1] +
                clicked.getMeasuredHeight()) {
                if (clicked == toggleView) {
                    // if the switch is clicked, don't intercept the click event
                    return false;
                }
                break;
            }
        }

        // consume the click by returning true if the clicked view is not the switch
        switch (event.getActionMasked()) {
            // The down is never intercepted, so children still see the whole gesture. Its time and
            // local position are kept for the tap test on the up.
            case MotionEvent.ACTION_DOWN:
                lastTouchTime = System.currentTimeMillis();
                touchDownX = event.getX();
                touchDownY = event.getY();
                return false;
            case MotionEvent.ACTION_UP:
                float touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                float dist = distanceBetween(touchDownX, touchDownY, event.getX(), event.getY());
                // A tap counts only if it ends within the platform tap timeout and moved less than
                // the scaled touch slop. For example, with a slop of 24px a move of 30px is not
                // intercepted, so drags and long presses stay with the children. Returning true
                // takes the gesture from any child holding it, and that child gets a cancel.
                if ((System.currentTimeMillis() - lastTouchTime) < ViewConfiguration.getTapTimeout() && dist < touchSlop) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Iterates though the attributes provided with {@code R.styleable.#} and applies the values
     * onto the child views.
     *
     * @param context The context to get access to the current implementation using this style
     */
    protected void applyStyledAttributes(@NonNull Context context) {
        if (styledAttributes == null) {
            return;
        }

        // -1 marks an absent attribute. For dimensions, a value that truly resolves to -1px is
        // treated as unset and replaced by the default.
        final int noId = -1;
        // The numeric indices are positions in the R.styleable.FullRowIconSubtextSwitch array and
        // must match the attribute at that position. Index 0 supplies the icon, which is set only
        // when a resource is given.
        int id = styledAttributes.getResourceId(0, noId);
        if (id != noId) {
            setIcon(ContextCompat.getDrawable(context, id));
        }
        // A missing title or subtext attribute yields null here, and a null subtext hides the
        // subtext view.
        this.setText(styledAttributes.getString(4));

        this.setSubText(styledAttributes.getString(1));

        float fontSize = styledAttributes.getDimension(6, noId);
        if (fontSize != noId) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } else { // general font size default
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_general));
        }

        fontSize = styledAttributes.getDimension(3, noId);
        if (fontSize != noId) {
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        } else { // normal font size default
            subTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_normal));
        }

        int textColor = styledAttributes.getColor(5,
            getResources().getColor(R.color.row_button));
        int subTextColor = styledAttributes.getColor(2,
            getResources().getColor(R.color.background_link_share));
        int iconTint = styledAttributes.getColor(7,
            getResources().getColor(R.color.background_link_share));

        titleView.setTextColor(textColor);
        subTextView.setTextColor(subTextColor);
        setIconTint(iconTint);
    }

    // Builds the children in code: the icon at the start, title and subtext stacked beside it, and
    // the switch at the end. All ids are generated before any layout params are filled, because
    // the constraints refer to sibling ids.
    protected void initViews(@NonNull Context context) {
        iconView = new ImageView(context);
        titleView = new TextView(context);
        subTextView = new TextView(context);

        toggleView = new SwitchCompat(context);

        iconView.setId(View.generateViewId());
        titleView.setId(View.generateViewId());
        subTextView.setId(View.generateViewId());
        toggleView.setId(View.generateViewId());

        // generate layout parameters
        final int megaPadding = GUIUtils.dpToPxInt(16);

        //region Icon
        LayoutParams iconLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLP.startToStart = LayoutParams.PARENT_ID;
        iconLP.topToTop = LayoutParams.PARENT_ID;
        iconLP.bottomToBottom = LayoutParams.PARENT_ID;

        iconView.setLayoutParams(iconLP);
        iconView.setPadding(megaPadding, megaPadding, megaPadding, megaPadding);
        //endregion

        //region Name
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // constrainedWidth keeps the wrap_content title inside its start and end constraints, so
        // long titles wrap before the switch. horizontalBias 0 pins shorter text to the start.
        titleLP.constrainedWidth = true;
        titleLP.startToStart = LayoutParams.PARENT_ID;
        titleLP.endToStart = toggleView.getId();
        titleLP.topToTop = LayoutParams.PARENT_ID;
        titleLP.bottomToTop = subTextView.getId();
        titleLP.horizontalBias = 0;
        // Chain style 2 is packed: title and subtext are centred together vertically, and when the
        // subtext is GONE the title alone is centred.
        titleLP.verticalChainStyle = 2;

        titleView.setLayoutParams(titleLP);
        // The 64dp start padding keeps the text clear of the icon, which is anchored to the same
        // parent start.
        titleView.setPadding(GUIUtils.dpToPxInt(64), 0, megaPadding, 0);
        //endregion

        //region SubText
        LayoutParams subTextLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTextLP.constrainedWidth = true;

        subTextLP.startToStart = LayoutParams.PARENT_ID;
        subTextLP.endToStart = toggleView.getId();
        subTextLP.topToBottom = titleView.getId();
        subTextLP.bottomToBottom = LayoutParams.PARENT_ID;
        subTextLP.horizontalBias = 0;
        subTextLP.topMargin = GUIUtils.dpToPxInt(5);
        subTextLP.setMarginEnd(megaPadding);

        subTextView.setLayoutParams(subTextLP);
        subTextView.setPadding(GUIUtils.dpToPxInt(64), 0, megaPadding, 0);
        //endregion

        //region Switch
        LayoutParams switchLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchLP.endToEnd = LayoutParams.PARENT_ID;
        switchLP.topToTop = LayoutParams.PARENT_ID;
        switchLP.bottomToBottom = LayoutParams.PARENT_ID;

        toggleView.setPadding(megaPadding, megaPadding, megaPadding, megaPadding);
        toggleView.setLayoutParams(switchLP);
        //endregion

        // region Style & Theme
        setBackgroundResource(R.drawable.background_selectable_solid);
        //endregion

        //region Add Logic
        toggleView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchCheckedChanged(buttonView, isChecked));
        setOnClickListener(v -> onRowClicked(v));
        //endregion

        applyStyledAttributes(context);

        // Children are added only after their params and styled values are set. This order is also
        // the hit-test order in onInterceptTouchEvent, where the last added is checked first.
        addView(iconView);
        addView(titleView);
        addView(subTextView);
        addView(toggleView);
    }
    //endregion

    // region Getter/Setter

    /**
     * Checks or unchecks the switch
     */
    public void setChecked(boolean isChecked) {
        toggleView.setChecked(isChecked);
    }

    /**
     * Setter for the Change Listener, used for Data Binding
     *
     * @param listener The listener to notify data binding
     */
    public void setCheckedChangeListener(InverseBindingListener listener) {
        checkedBindingListener = listener;
    }

    /**
     * Enables or disables the View and the {@code toggleView} in it.
     *
     * @param enabled If this view and the {@code toggleView} should be enabled or not
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Every child follows the row's enabled state. The binding listener is told on every call,
        // even when the value did not change.
        super.setEnabled(enabled);
        iconView.setEnabled(enabled);
        titleView.setEnabled(enabled);
        subTextView.setEnabled(enabled);
        toggleView.setEnabled(enabled);
        final InverseBindingListener bindingListener = enabledBindingListener;
        if (bindingListener != null) {
            bindingListener.onChange();
        }
    }

    public void setEnabledChangeListener(InverseBindingListener listener) {
        enabledBindingListener = listener;
    }

    public void setIcon(@DrawableRes int resId) {
        // The view setters do nothing if called before initViews has created the child views.
        if (iconView != null) {
            iconView.setImageResource(resId);
        }
    }

    public void setIcon(@Nullable Drawable drawable) {
        if (iconView != null) {
            iconView.setImageDrawable(drawable);
        }
    }

    public void setIconTint(@ColorInt int color) {
        if (iconView != null) {
            // ImageView.setColorFilter with a plain colour uses SRC_ATOP, so every opaque pixel of
            // the icon takes this colour.
            iconView.setColorFilter(color);
        }
    }

    public void setIconTintFromResource(@ColorRes int colorId) {
        if (iconView != null) {
            iconView.setColorFilter(ContextCompat.getColor(getContext(), colorId));
        }
    }

    /**
     * Set up the listener which will be notified about a change.
     */
    public void setOnCheckedChangeListener(@Nullable CompoundButton.OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    /**
     * Setter for subText
     *
     * @param subText Identifier to a resource of String to display
     */
    public void setSubText(@StringRes int subText) {
        if (subTextView == null) {
            return;
        }
        String subTextString = "";

        // Both 0 and -1 count as no resource, so the subtext becomes empty and is hidden.
        if (subText != 0 && subText != -1) {
            subTextString = getResources().getString(subText);
        }
        setSubText(subTextString);
    }

    /**
     * Setter for subText
     *
     * @param subText String of subText to display
     */
    public void setSubText(@Nullable String subText) {
        if (subTextView == null) {
            return;
        }
        subTextView.setText(subText);
        // An empty or null subtext is GONE rather than blank, which collapses the chain so the
        // title centres alone.
        if (subText == null || subText.isEmpty()) {
            subTextView.setVisibility(View.GONE);
        } else {
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setter for subText
     *
     * @param subText StringBuilder of subText to display
     */
    public void setSubText(@Nullable StringBuilder subText) {
        if (subTextView == null) {
            return;
        }
        subTextView.setText(subText);
        if (subText == null || subText.length() == 0) {
            subTextView.setVisibility(View.GONE);
        } else {
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setter for header text
     *
     * @param text Identifier to a resource of String to display
     */
    public void setText(@StringRes int text) {
        if (titleView == null) {
            return;
        }

        // An empty title stays visible; only the subtext hides itself when empty.
        if (text == 0 || text == -1) {
            titleView.setText("");
        } else {
            titleView.setText(text);
        }
    }

    /**
     * Setter for header text
     *
     * @param text String of text to display
     */
    public void setText(@Nullable String text) {
        if (titleView == null) {
            return;
        }
        titleView.setText(text);
    }

    /**
     * Setter for header text
     *
     * @param text StringBuilder of text to display
     */
    public void setText(@Nullable StringBuilder text) {
        if (titleView == null) {
            return;
        }
        titleView.setText(text);
    }

    /**
     * Wrapper for checking the switch state
     *
     * @return True if switch toggled on
     */
    public boolean isSwitchChecked() {
        return toggleView.isChecked();
    }

    /** The checked state, as the bindings read it. */
    public boolean isChecked() {
        return isSwitchChecked();
    }
    // endregion
}

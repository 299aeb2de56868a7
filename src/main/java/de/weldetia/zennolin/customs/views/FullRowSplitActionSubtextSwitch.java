package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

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
 * Row with title and subtext on the left, a thin vertical divider, and a switch on the right. Only
 * the switch changes the checked state, since the row has no click handler here.
 */
@BindingMethods({// Binding methods to bridge the XML DataBinding
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowSplitActionSubtextSwitch.class, attribute = "text",
        method = "setText"),
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowSplitActionSubtextSwitch.class, attribute = "subText",
        method = "setSubText"),})
@InverseBindingMethods({// Binding methods to bridge the XML DataBinding
    @InverseBindingMethod(type = de.weldetia.zennolin.customs.views.FullRowSplitActionSubtextSwitch.class, attribute = "checkedChanged",
        method = "isSwitchChecked")})
public class FullRowSplitActionSubtextSwitch extends ConstraintLayout {

    private TextView titleView;
    private TextView subTextView;
    private SwitchCompat toggleView;
    private View dividerView;

    private TypedArray styledAttributes;
    private TypedArray platformAttributes;

    // region Binding Fields
    @SuppressWarnings("FieldCanBeLocal")
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    @SuppressWarnings("FieldCanBeLocal")
    private InverseBindingListener checkedBindingListener;

    private InverseBindingListener enabledBindingListener;
    // endregion

    public FullRowSplitActionSubtextSwitch(Context context) {
        super(context);
        initViews(context);
    }

    // The arrays are obtained before initViews because applyStyledAttributes reads them there. The
    // single-argument constructor leaves them null, so no styled text, sizes or colours are
    // applied, nor their defaults.
    public FullRowSplitActionSubtextSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text});
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowSplitActionSubtextSwitch, 0, 0);
        initViews(context);
        platformAttributes.recycle();
        styledAttributes.recycle();
        platformAttributes = null;
        styledAttributes = null;
    }

    public FullRowSplitActionSubtextSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text}, defStyleAttr, 0);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowSplitActionSubtextSwitch, defStyleAttr, 0);
        initViews(context);
        platformAttributes.recycle();
        styledAttributes.recycle();
        platformAttributes = null;
        styledAttributes = null;
    }

    //region Event Handler
    private void onSwitchCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // notify data binding and the external listener, if set
        final InverseBindingListener bindingListener = checkedBindingListener;
        // Each field is read once, so the null check and the call use the same reference. Binding
        // is told before the external listener.
        final CompoundButton.OnCheckedChangeListener changeListener = checkedChangeListener;

        // CompoundButton reports only actual changes, so setChecked with the current value
        // notifies neither listener.
        if (bindingListener != null) {
            bindingListener.onChange();
        }

        if (changeListener != null) {
            changeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    //endregion

    //region helper Methods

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

        // -1 marks an absent dimension. A size that truly resolves to -1px would be taken as unset
        // and replaced by the default.
        final int noId = -1;
        // Indices are positions in R.styleable.FullRowSplitActionSubtextSwitch and must match it.
        // Here 4 feeds the title, 1 the subtext, 6 and 3 the font sizes, and 5, 2 and 0 the
        // colours.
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

        int textColor = styledAttributes.getColor(5, ContextCompat.getColor(context, R.color.row_button));
        int subTextColor = styledAttributes.getColor(2,
            ContextCompat.getColor(context, R.color.background_link_share));
        int dividerColor = styledAttributes.getColor(0,
            ContextCompat.getColor(context, R.color.scCal_DividerLine));

        titleView.setTextColor(textColor);
        subTextView.setTextColor(subTextColor);
        dividerView.setBackgroundColor(dividerColor);
    }

    // Ids are generated for all children first because the constraints below refer to sibling ids:
    // the text ends at the divider and the divider ends at the switch.
    protected void initViews(@NonNull Context context) {
        titleView = new TextView(context);
        subTextView = new TextView(context);
        dividerView = new View(context);

        toggleView = new SwitchCompat(context);

        titleView.setId(View.generateViewId());
        subTextView.setId(View.generateViewId());
        dividerView.setId(View.generateViewId());
        toggleView.setId(View.generateViewId());

        // generate layout parameters
        final int megaPadding = GUIUtils.dpToPxInt(16);
        final int megaMicroPadding = GUIUtils.dpToPxInt(8);

        //region Name
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Title and subtext end at the divider, not the switch, and constrainedWidth makes long
        // text wrap there. Bias 0 keeps short text at the start.
        titleLP.constrainedWidth = true;
        titleLP.startToStart = getId();
        titleLP.endToStart = dividerView.getId();
        titleLP.topToTop = getId();
        titleLP.bottomToTop = subTextView.getId();
        titleLP.horizontalBias = 0;
        // Packed vertical chain (style 2): title and subtext stay centred as a pair, and the title
        // centres alone once the subtext is GONE.
        titleLP.verticalChainStyle = 2;

        titleView.setLayoutParams(titleLP);
        // The 8dp top padding on the title and 8dp bottom padding on the subtext frame the packed
        // pair vertically, since the row sets no padding of its own.
        titleView.setPadding(megaPadding, megaMicroPadding, megaPadding, 0);
        //endregion

        //region SubText
        LayoutParams subTextLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTextLP.constrainedWidth = true;
        subTextLP.startToStart = getId();
        subTextLP.endToStart = dividerView.getId();
        subTextLP.topToBottom = titleView.getId();
        subTextLP.bottomToBottom = getId();
        subTextLP.horizontalBias = 0;
        subTextLP.topMargin = GUIUtils.dpToPxInt(5);

        subTextView.setLayoutParams(subTextLP);
        subTextView.setPadding(megaPadding, 0, megaPadding, megaMicroPadding);
        //endregion

        //region Divider
        LayoutParams dividerLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The divider is 1dp wide. constrainedHeight, with top and bottom tied to the parent and
        // 16dp margins, keeps it within the row height less 32dp, for example 40dp in a 72dp row.
        dividerLP.constrainedHeight = true;
        dividerLP.width = GUIUtils.dpToPxInt(1);

        dividerLP.topToTop = getId();
        dividerLP.bottomToBottom = getId();
        // Anchoring the divider's end to the switch's start places it directly beside the switch's
        // 16dp padding.
        dividerLP.endToStart = toggleView.getId();

        dividerLP.setMargins(0, megaPadding, 0, megaPadding);

        dividerView.setLayoutParams(dividerLP);
        //endregion

        //region Switch
        LayoutParams switchLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchLP.endToEnd = getId();
        switchLP.topToTop = getId();
        switchLP.bottomToBottom = getId();

        toggleView.setPadding(megaPadding, megaPadding, megaPadding, megaPadding);
        toggleView.setLayoutParams(switchLP);
        //endregion

        // region Style & Theme
        setBackgroundResource(R.drawable.background_selectable_solid);
        //endregion

        //region Add Logic
        toggleView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchCheckedChanged(buttonView, isChecked));
        //endregion

        applyStyledAttributes(context);

        // Children are added only after their params and styled values are set.
        addView(titleView);
        addView(subTextView);
        addView(dividerView);
        addView(toggleView);
    }
    //endregion

    // region Getter/Setter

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
        // Title, subtext and switch follow the row state, but the divider is left unchanged. The
        // binding listener is told on every call, whether or not the value changed.
        super.setEnabled(enabled);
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

        // 0 and -1 both mean no resource, so the subtext is set empty and hidden.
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
        // Null or empty hides the subtext, so the chain collapses around the title.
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

        // 0 or -1 clears the title, and the title view stays visible either way.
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
    // endregion
}

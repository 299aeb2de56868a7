package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingMethod;
import androidx.databinding.BindingMethods;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

/**
 * Custom row view, that contains a title and a subtext.
 */
@BindingMethods({// Binding methods to bridge the XML DataBinding
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowSubtext.class, attribute = "text", method = "setText"),
    @BindingMethod(type = de.weldetia.zennolin.customs.views.FullRowSubtext.class, attribute = "subText", method = "setSubText")})
public class FullRowSubtext extends ConstraintLayout {

    private TextView titleView;
    private TextView subTextView;
    private TypedArray styledAttributes;
    private TypedArray platformAttributes;

    // This path has no arrays, so applyStyledAttributes returns at once and none of the styled
    // defaults (font sizes, colours, max lines) are applied.
    public FullRowSubtext(Context context) {
        super(context);
        initViews(context);
    }

    public FullRowSubtext(Context context, AttributeSet attrs) {
        super(context, attrs);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text});
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowSubtext, 0, 0);
        initViews(context);
        // Recycling must come after initViews, which reads the arrays through
        // applyStyledAttributes. The fields still point at the recycled arrays afterwards, so
        // applyStyledAttributes must not run again.
        platformAttributes.recycle();
        styledAttributes.recycle();
    }

    public FullRowSubtext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text}, defStyleAttr, 0);
        styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.FullRowSubtext, defStyleAttr, 0);
        initViews(context);
        platformAttributes.recycle();
        styledAttributes.recycle();
    }

    /**
     * Iterates though the attributes provided with {@code R.styleable.#} and applies the values
     * onto the child views.
     *
     * @param context The context to get access to the current implementation using this style
     */
    protected void applyStyledAttributes(Context context) {
        if (styledAttributes == null) {
            return;
        }

        final int noId = -1;
        this.setText(styledAttributes.getString(4));

        // This class reads the subtext from index 0 and the title from 4. Indices are positions in
        // R.styleable.FullRowSubtext and are not shared with the other row views.
        this.setSubText(styledAttributes.getString(0));

        // Integer.MAX_VALUE stands for no line limit when the attribute is absent.
        int maxLines = styledAttributes.getInteger(2, Integer.MAX_VALUE);
        setSubTextMaxLines(maxLines);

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

        // A ColorStateList lets the title colour follow states such as enabled. The plain fallback
        // colour does not change with state.
        ColorStateList textColor = styledAttributes.getColorStateList(5);
        if (textColor != null) {
            titleView.setTextColor(textColor);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.row_button));
        }

        ColorStateList subTextColor = styledAttributes.getColorStateList(1);
        if (subTextColor != null) {
            setSubTextColor(subTextColor);
        } else {
            setSubTextColorRes(R.color.background_link_share);
        }
    }

    protected void initViews(Context context) {
        titleView = new TextView(context);
        subTextView = new TextView(context);

        titleView.setId(View.generateViewId());
        subTextView.setId(View.generateViewId());

        // generate layout parameters
        final int megaPadding = GUIUtils.dpToPxInt(16);

        //region Name
        LayoutParams titleLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Title and subtext span the width between 16dp start and end margins. constrainedWidth
        // wraps long text, and bias 0 keeps short text at the start.
        titleLP.constrainedWidth = true;
        titleLP.endToEnd = getId();
        titleLP.topToTop = getId();
        titleLP.bottomToTop = subTextView.getId();
        titleLP.startToStart = getId();
        titleLP.horizontalBias = 0;
        titleLP.setMarginStart(megaPadding);
        titleLP.setMarginEnd(megaPadding);
        // Packed chain (style 2): the pair is centred vertically, and the title centres alone when
        // the subtext is GONE.
        titleLP.verticalChainStyle = 2;

        titleView.setLayoutParams(titleLP);
        //endregion

        //region SubText
        LayoutParams subTextLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        subTextLP.constrainedWidth = true;
        subTextLP.endToEnd = getId();
        subTextLP.topToBottom = titleView.getId();
        subTextLP.bottomToBottom = getId();
        subTextLP.topMargin = GUIUtils.dpToPxInt(5);
        subTextLP.startToStart = getId();
        subTextLP.horizontalBias = 0;
        subTextLP.setMarginStart(megaPadding);
        subTextLP.setMarginEnd(megaPadding);

        subTextView.setLayoutParams(subTextLP);
        //endregion

        if (getBackground() == null) {
            // The selectable background is set only when none exists. A background from the XML
            // attributes, already applied by the View constructor, is kept.
            setBackgroundResource(R.drawable.background_selectable_solid);
        }

        applyStyledAttributes(context);

        addView(titleView);
        addView(subTextView);
    }

    /**
     * Enables or disables the View and the {@code subTextView} in it.
     * @param enabled If this view and the {@code subTextView} should be enabled or not
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Children follow the enabled state, so state-based text colours take effect on them.
        super.setEnabled(enabled);
        titleView.setEnabled(enabled);
        subTextView.setEnabled(enabled);
    }

    /**
     * Setter for subText
     * @param subText Identifier to a resource of String to display
     */
    public void setSubText(@StringRes int subText) {
        String subTextString = "";

        // 0 and -1 mean no resource and hide the subtext.
        if (subText != 0 && subText != -1) {
            subTextString = getResources().getString(subText);
        }
        setSubText(subTextString);
    }

    /**
     * Setter for subText
     * @param subText String of subText to display
     */
    public void setSubText(final String subText) {
        // Requires initViews to have run, because subTextView is used without a check.
        subTextView.setText(subText);
        // Null or empty hides the subtext rather than leaving a blank line.
        if (subText == null || subText.isEmpty()) {
            subTextView.setVisibility(View.GONE);
        } else {
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setter for subText
     * @param subText StringBuilder of subText to display
     */
    public void setSubText(final StringBuilder subText) {
        subTextView.setText(subText);
        if (subText == null || subText.length() == 0) {
            subTextView.setVisibility(View.GONE);
        } else {
            subTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Setter for text color
     * @param color Color state list for the text color
     */
    public void setSubTextColor(final ColorStateList color) {
        subTextView.setTextColor(color);
    }

    /**
     * Setter for text color
     * @param colorRes Color resource id for the text color
     */
    public void setSubTextColorRes(@ColorRes int colorRes) {
        //noinspection deprecation
        subTextView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Setter for how long the subText should be
     * @param maxLines Amount of lines
     */
    public void setSubTextMaxLines(int maxLines) {
        subTextView.setMaxLines(maxLines);
        // An ellipsis is set only for a real limit. MAX_VALUE clears it; any other value ends
        // truncated text with an ellipsis, for example 2 shows two lines with the ellipsis at the
        // end.
        subTextView.setEllipsize(maxLines == Integer.MAX_VALUE ? null : TextUtils.TruncateAt.END);
    }

    /**
     * Setter for header text
     * @param text Identifier to a resource of String to display
     */
    public void setText(@StringRes int text) {
        if (text == 0 || text == -1) {
            titleView.setText("");
        } else {
            titleView.setText(text);
        }
    }

    /**
     * Setter for header text
     * @param text String of text to display
     */
    public void setText(final String text) {
        titleView.setText(text);
    }

    /**
     * Setter for header text
     * @param text StringBuilder  of text to display
     */
    public void setText(final StringBuilder text) {
        titleView.setText(text);
    }
}

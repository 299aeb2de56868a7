/*
 * A composite button made of a square image button with a single-line, ellipsized label centred
 * beneath it, both created in code and constrained to this layout. Constructors that receive an
 * AttributeSet obtain styled attributes, build the children through initViews (which applies the
 * attributes via applyAttributes), and recycle the arrays once initViews returns. onMeasure
 * resizes the image button to a square derived from the width spec before ConstraintLayout
 * measures. Clicks and the click listener are passed on to the inner button, and the text methods
 * work on the label.
 */
package de.weldetia.zennolin.customs.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.SpannableSource;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;

public class LabeledImageButton extends ConstraintLayout implements SpannableSource {

    AppCompatImageButton iconButton;
    TextView label;
    /**
     * Colour used by toSpannable, read from styleable index 2 and not changed by setIconTint;
     * white means no colour span is added.
     */
    int iconTintColor = Color.WHITE;

    /**
     * Margin in pixels on each side of the image button; onMeasure subtracts it twice from the
     * width.
     */
    private final int iconMargin = GUIUtils.dpToPx(17);

    /**
     * Valid only while initViews runs in the attribute constructors, which recycle both arrays
     * right afterwards; the one-argument constructor leaves them null.
     */
    private TypedArray platformAttributes;
    private TypedArray customAttributes;

    public LabeledImageButton(@NonNull Context context) {
        super(context);
        // Without attributes, applyAttributes returns at once, so the children keep the defaults
        // from initViews: the notification icon, the rounded background and the platform text
        // style.
        initViews(context);
    }

    public LabeledImageButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text, android.R.attr.layout_width});
        customAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabeledImageButton, 0, 0);
        // initViews must run before recycle, since applyAttributes reads customAttributes while it
        // runs.
        initViews(context);
        platformAttributes.recycle();
        customAttributes.recycle();
    }

    public LabeledImageButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        platformAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background, android.R.attr.text, android.R.attr.layout_width}, defStyleAttr, 0);
        customAttributes = context.obtainStyledAttributes(attrs, R.styleable.LabeledImageButton, defStyleAttr, 0);
        initViews(context);
        platformAttributes.recycle();
        customAttributes.recycle();
    }

    @Override
    public SpannableString toSpannable() {
        final SpannableString str = new SpannableString(label.getText());
        // Example: with the tint attribute unset, the value is white and the text is returned
        // without spans; any other colour spans the whole string.
        if (iconTintColor != Color.WHITE) {
            str.setSpan(new ForegroundColorSpan(iconTintColor), 0, str.length(), 0);
        }
        return str;
    }

    @Override
    public boolean callOnClick() {
        // Forwarded so that programmatic clicks reach the listener set on the inner button.
        return iconButton.callOnClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int mWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Example: with iconMargin at 34 px, a 100 px width spec gives a 32 px square button. The
        // size follows the spec's width, not the width ConstraintLayout later assigns to this
        // layout.
        int newSize = mWidthSize - iconMargin * 2;
        ConstraintLayout.LayoutParams lp = (LayoutParams) iconButton.getLayoutParams();
        lp.height = lp.width = newSize;
        iconButton.setLayoutParams(lp);
        // The params are set before super.onMeasure, so this same pass already measures the new
        // square.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean performClick() {
        return iconButton.performClick();
    }

    protected void applyAttributes(Context context) {
        if (customAttributes == null) return;

        // Index 3 supplies the label text; a missing value gives null, which TextView shows as
        // empty text.
        setText(customAttributes.getString(3));

        // -1 marks a missing icon attribute and keeps the default icon from initViews.
        int icon = customAttributes.getResourceId(1, -1);
        if (icon != -1) {
            setIcon(ContextCompat.getDrawable(getContext(), icon));
        }

        // -1 marks an unset size; the fallback dimension is applied in pixels.
        float textSize = customAttributes.getDimension(5, -1);
        if (textSize != -1) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.font_size_subtext));
        }

        int textColor = customAttributes.getColor(4, getResources().getColor(R.color.background_link_share));
        label.setTextColor(textColor);

        // When the attributes are absent, the icon tint defaults to white and the background tint
        // to the theme's colorPrimary.
        setIconTint(customAttributes.getColor(6, getResources().getColor(R.color.white)));

        setButtonBackgroundTint(customAttributes.getColor(0, ResourceUtils.getThemeColor(getContext(), R.attr.colorPrimary)));

        iconTintColor = customAttributes.getColor(2, Color.WHITE);
    }

    protected void initViews(Context context) {
        // The constraints below name this layout by its own id, so it needs a real id before they
        // are built.
        if (getId() == View.NO_ID) {
            setId(View.generateViewId());
        }
        iconButton = new AppCompatImageButton(context);
        label = new AppCompatTextView(context);

        label.setMaxLines(1);

        iconButton.setId(View.generateViewId());
        label.setId(View.generateViewId());

        label.setEllipsize(TextUtils.TruncateAt.END);
        // Width 0 with start and end constraints makes the button span the inner width, with
        // iconMargin on each side; constrainedWidth keeps it inside those bounds.
        LayoutParams buttonLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.constrainedWidth = true;

        buttonLayoutParams.endToEnd = getId();
        buttonLayoutParams.topToTop = getId();
        // The label's id is generated above, so it can be referenced here before the label is
        // added.
        buttonLayoutParams.bottomToTop = label.getId();
        buttonLayoutParams.startToStart = getId();
        buttonLayoutParams.setMarginStart(iconMargin);
        buttonLayoutParams.setMarginEnd(iconMargin);
        buttonLayoutParams.topMargin = GUIUtils.dpToPx(4);
        // Bias 0 pins the button to the top of the space between the parent's top and the label.
        buttonLayoutParams.verticalBias = 0;
        iconButton.setLayoutParams(buttonLayoutParams);


        iconButton.setImageResource(R.drawable.ic_notifications_white_24px);
        iconButton.setBackgroundResource(R.drawable.image_button_rounded);


        LayoutParams labelLayoutParams = new ConstraintLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelLayoutParams.topToBottom = iconButton.getId();
        labelLayoutParams.bottomToBottom = getId();
        labelLayoutParams.startToStart = getId();
        labelLayoutParams.endToEnd = getId();
        labelLayoutParams.topMargin = GUIUtils.dpToPx(3);
        labelLayoutParams.bottomMargin = GUIUtils.dpToPx(1);
        labelLayoutParams.setMarginStart(1);
        labelLayoutParams.setMarginEnd(1);
        labelLayoutParams.constrainedWidth = true;
        label.setLayoutParams(labelLayoutParams);
        label.setTextAlignment(TEXT_ALIGNMENT_CENTER);


        // Attributes are applied after the defaults, so XML values override the default icon and
        // background, and before the views are added.
        applyAttributes(context);

        addView(iconButton);
        addView(label);


    }

    public void setButtonBackgroundTint(@ColorInt int color) {
        ViewCompat.setBackgroundTintList(iconButton, ColorStateList.valueOf(color));
    }

    public void setButtonBackgroundTintRes(@ColorRes int colorRes) {
        ViewCompat.setBackgroundTintList(iconButton, ColorStateList.valueOf(ContextCompat.getColor(getContext(), colorRes)));
    }

    public void setIcon(@DrawableRes int iconRes) {
        this.iconButton.setImageResource(iconRes);
    }

    public void setIcon(Drawable icon) {
        this.iconButton.setImageDrawable(icon);
    }

    public void setIconTint(@ColorInt int color) {
        // ImageView.setColorFilter with a colour uses SRC_ATOP, so the icon's pixels take this
        // colour; iconTintColor is left unchanged.
        iconButton.setColorFilter(color);
    }

    public void setIconTintRes(@ColorRes int colorRes) {
        iconButton.setColorFilter(ContextCompat.getColor(getContext(), colorRes));
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener is attached to the inner button, so the View it receives is that button and
        // not this layout.
        iconButton.setOnClickListener(l);
    }

    public void setText(@StringRes int textRes) {
        this.label.setText(textRes);
    }

    public void setText(String text) {
        this.label.setText(text);
    }

    public void setText(StringBuilder text) {
        this.label.setText(text);
    }

    @NonNull
    @Override
    public String toString() {
        return label.getText().toString();
    }
}

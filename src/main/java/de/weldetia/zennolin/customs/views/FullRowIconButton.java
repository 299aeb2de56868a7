/*
 * Builds a full-width clickable row in code: a 24 dp icon at the start and one label to its right,
 * both placed with ConstraintLayout constraints. Constructors given an AttributeSet read the
 * FullRowIconButton styleable into a field and call initViews. initViews creates the children and
 * styles them through applyAttributes, and only after that are the arrays recycled. Touches on the
 * row are forwarded to the icon. setEnabled is passed on to both children, so their
 * state-dependent colours follow the row.
 */
package de.weldetia.zennolin.customs.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

public class FullRowIconButton extends ConstraintLayout {

  private TextView label;
  private ImageView icon;

  /**
   * Only valid during construction: it is filled before initViews and recycled right after. It
   * stays null for the context-only constructor, which makes applyAttributes return at once.
   */
  private TypedArray styledAttributes;
  private TypedArray defaultAttributes;

  public FullRowIconButton(Context context) {
    super(context);
    initViews(context);
  }

  public FullRowIconButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text});
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconButton, 0, 0);
    initViews(context);
    // Recycling must follow initViews, because applyAttributes reads styledAttributes there.
    defaultAttributes.recycle();
    styledAttributes.recycle();
  }

  public FullRowIconButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text}, defStyleAttr, 0);
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconButton, defStyleAttr, 0);
    initViews(context);
    defaultAttributes.recycle();
    styledAttributes.recycle();
  }


  /**
   * The row's touch events go to the icon's onTouchEvent, and its return value decides whether the
   * row consumes the event.
   */
  private boolean handleTouch(View v, MotionEvent event) {
    return icon.onTouchEvent(event);
  }

  protected void applyAttributes(Context context) {

    // Reached with null from the context-only constructor, which leaves the label's default text
    // size and colour in place.
    if (styledAttributes == null) {
      return;
    }

    // Styleable indices used here: 1 label text, 0 icon, 3 text size, 2 text colour, 4 icon tint.
    setText(styledAttributes.getString(1));

    int resId = styledAttributes.getResourceId(0, -1);
    if (resId != -1) {
      setIcon(ContextCompat.getDrawable(getContext(), resId));
    }

    // -1 is the not-set sentinel. getDimension returns pixels, hence COMPLEX_UNIT_PX; with no size
    // attribute the value is -1 and font_size_general is used.
    float textSize = styledAttributes
        .getDimension(3, -1);
    if (textSize != -1) {
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    } else {
      label.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(
          R.dimen.font_size_general));
    }

    // Keeping the whole ColorStateList lets the label colour follow the enabled state set through
    // setEnabled.
    ColorStateList textColor =
        styledAttributes.getColorStateList(2);
    if (textColor != null) {
      label.setTextColor(textColor);
    } else {
      label.setTextColor(getResources().getColor(R.color.row_button));
    }

    setIconTint(styledAttributes
        .getColor(4, getResources().getColor(
            R.color.background_link_share)));
  }

  protected void initViews(Context context) {
    label = new TextView(context);
    icon = new AppCompatImageView(context);

    // Generated ids are needed because the constraints below refer to the children by id.
    label.setId(View.generateViewId());
    icon.setId(View.generateViewId());

    LayoutParams labelParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    labelParams.constrainedWidth = true;
    labelParams.endToEnd = LayoutParams.PARENT_ID;
    labelParams.topToTop = LayoutParams.PARENT_ID;
    labelParams.bottomToBottom = LayoutParams.PARENT_ID;
    // The label starts at the icon's end and reaches the parent end. constrainedWidth keeps long
    // text inside those bounds, and bias 0 pins it to the start.
    labelParams.startToEnd = icon.getId();
    labelParams.horizontalBias = 0;
    labelParams.setMarginStart((int) getResources().getDimension(R.dimen.information_textView_margin));
    labelParams.setMarginEnd((int) getResources().getDimension(R.dimen.information_textView_margin_end));
    labelParams.verticalChainStyle = LayoutParams.CHAIN_PACKED;
    label.setLayoutParams(labelParams);

    // The icon is a fixed 24 dp square, converted to pixels, centred vertically at the parent
    // start.
    LayoutParams iconParams = new LayoutParams(GUIUtils.dpToPx(24), GUIUtils.dpToPx(24));
    iconParams.topToTop = LayoutParams.PARENT_ID;
    iconParams.bottomToBottom = LayoutParams.PARENT_ID;
    iconParams.startToStart = LayoutParams.PARENT_ID;
    iconParams.setMarginStart((int) getResources().getDimension(R.dimen.information_icon_margin));

    icon.setLayoutParams(iconParams);
    icon.setScaleType(ImageView.ScaleType.FIT_XY);

    setBackgroundResource(R.drawable.background_selectable_solid);

    // Attributes are applied once both children exist and have their layout params, because
    // setText and setIcon write into them; the children are added after that.
    applyAttributes(context);

    addView(label);
    addView(icon);
    setOnTouchListener(this::handleTouch);
  }


  /**
   * Disabling reaches the icon and label, so drawable and colour state lists switch with the row.
   */
  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    icon.setEnabled(enabled);
    label.setEnabled(enabled);
  }

  public void setIcon(@DrawableRes int resourceId) {
    icon.setImageResource(resourceId);
  }

  public void setIcon(Drawable resource) {
    icon.setImageDrawable(resource);
  }

  public void setIconTint(@ColorInt int tint) {
    icon.setColorFilter(tint);
  }

  public void setIconTintRes(@ColorRes int resId) {
    icon.setColorFilter(ContextCompat.getColor(getContext(), resId));
  }

  public void setText(@StringRes int resourceId) {
    label.setText(resourceId);
  }

  public void setText(String text) {
    label.setText(text);
  }

  public void setText(StringBuilder text) {
    label.setText(text);
  }
}

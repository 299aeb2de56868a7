/*
 * Builds a full-width row in code: an icon at the start, and a main text with an optional subtext
 * stacked over the rest, all constrained inside a ConstraintLayout. Both texts span the whole
 * width from the parent start. They make room for the icon with 64 dp of start padding, and the
 * icon gets 16 dp of padding on every side. Constructors given an AttributeSet read the styleable,
 * run initViews, which builds the children and applies attributes, and then recycle the arrays.
 * The subtext hides when empty, touches go to the icon, and setEnabled reaches all three children.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

public class FullRowIconSubtextButton extends ConstraintLayout {

  private TextView mainText;
  private TextView subText;
  private ImageView icon;

  /**
   * Only set during construction; null when built from a context alone, in which case
   * applyAttributes does no styling.
   */
  private TypedArray styledAttributes;
  private TypedArray defaultAttributes;

  public FullRowIconSubtextButton(Context context) {
    super(context);
    initViews(context);
  }

  public FullRowIconSubtextButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text});
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextButton, 0, 0);
    initViews(context);
    defaultAttributes.recycle();
    styledAttributes.recycle();
  }

  public FullRowIconSubtextButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text}, defStyleAttr, 0);
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextButton, defStyleAttr, 0);
    initViews(context);
    defaultAttributes.recycle();
    // Recycling comes after initViews, because applyAttributes reads styledAttributes there.
    styledAttributes.recycle();
  }

  private boolean handleTouch(View v, MotionEvent event) {
    return icon.onTouchEvent(event);
  }

  /**
   * Returns the main TextView itself, so callers can change it directly.
   */
  public TextView getMainTextView() {
    return mainText;
  }

  protected void applyAttributes(Context context) {

    // Without attributes nothing is styled, and subText keeps its default visibility.
    if (styledAttributes == null) {
      return;
    }

    // Styleable indices: 0 icon, 4 main text, 1 subtext, 6 and 3 the text and subtext sizes, 5 and
    // 2 their colours, 7 icon tint. The icon drawable is resolved with the context passed in.
    int resId = styledAttributes.getResourceId(0, -1);
    if (resId != -1) {
      setIcon(ContextCompat.getDrawable(context, resId));
    }

    setText(styledAttributes.getString(4));
    setSubText(styledAttributes.getString(1));

    // -1 marks an unset size. getDimension returns pixels, so an unset size falls back to
    // font_size_general, also set with COMPLEX_UNIT_PX.
    float textSize = styledAttributes
        .getDimension(6, -1);
    if (textSize != -1) {
      mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    } else {
      mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
          .getDimensionPixelSize(R.dimen.font_size_general));
    }

    float subtextSize = styledAttributes
        .getDimension(3, -1);
    if (subtextSize != -1) {
      subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtextSize);
    } else {
      subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
          .getDimensionPixelSize(R.dimen.font_size_subtext));
    }

    ColorStateList textColor =
        styledAttributes.getColorStateList(5);
    if (textColor != null) {
      mainText.setTextColor(textColor);
    } else {
      mainText.setTextColor(getResources().getColor(R.color.row_button));
    }

    ColorStateList subtextColor =
        styledAttributes.getColorStateList(2);
    if (subtextColor != null) {
      subText.setTextColor(subtextColor);
    } else {
      subText.setTextColor(getResources().getColor(R.color.background_link_share));
    }

    setIconTint(styledAttributes.getColor(7,
        getResources().getColor(R.color.background_link_share)));
  }

  protected void initViews(Context context) {
    mainText = new TextView(context);
    subText = new TextView(context);
    icon = new ImageView(context);

    // Generate view IDs for the layout constraints
    mainText.setId(View.generateViewId());
    subText.setId(View.generateViewId());
    icon.setId(View.generateViewId());

    // 16 dp converted to pixels; it serves as the icon's padding on all sides and as the end
    // padding of both texts.
    int iconMargin = GUIUtils.dpToPx(16);

    // mainText
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.constrainedWidth = true;
    textParams.endToEnd = LayoutParams.PARENT_ID;
    textParams.topToTop = LayoutParams.PARENT_ID;
    // mainText and subText link to each other vertically, forming a chain. mainText's CHAIN_PACKED
    // keeps both lines together and centred.
    textParams.bottomToTop = subText.getId();
    textParams.startToStart = LayoutParams.PARENT_ID;
    textParams.horizontalBias = 0;
    textParams.verticalChainStyle = LayoutParams.CHAIN_PACKED;
    mainText.setLayoutParams(textParams);
    // The 64 dp start padding keeps the text clear of the icon, which sits over the start of these
    // full-width views.
    mainText.setPadding(GUIUtils.dpToPx(64), 0, iconMargin, 0);

    // subText
    LayoutParams subTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    subTextParams.constrainedWidth = true;
    subTextParams.endToEnd = LayoutParams.PARENT_ID;
    subTextParams.topToBottom = mainText.getId();
    subTextParams.bottomToBottom = LayoutParams.PARENT_ID;
    subTextParams.topMargin = GUIUtils.dpToPx(5);
    subTextParams.startToStart = LayoutParams.PARENT_ID;
    subTextParams.horizontalBias = 0;
    subText.setLayoutParams(subTextParams);
    subText.setPadding(GUIUtils.dpToPx(64), 0, iconMargin, 0);

    // icon
    LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconParams.startToStart = LayoutParams.PARENT_ID;
    iconParams.topToTop = LayoutParams.PARENT_ID;
    iconParams.bottomToBottom = LayoutParams.PARENT_ID;
    icon.setLayoutParams(iconParams);
    // A wrap-content icon with 16 dp padding on each side, centred vertically at the parent start.
    icon.setPadding(iconMargin, iconMargin, iconMargin, iconMargin);

    setBackgroundResource(R.drawable.background_selectable_solid);

    // Applied after all children exist, because the setters write into them, and before any child
    // is added.
    applyAttributes(context);

    // The icon is added first, so the overlapping text views are drawn above it.
    addView(icon);
    addView(mainText);
    addView(subText);


    setOnTouchListener(this::handleTouch);
  }


  @Override public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);
    icon.setEnabled(enabled);
    mainText.setEnabled(enabled);
    subText.setEnabled(enabled);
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

  public void setSubText(@StringRes int resourceId) {
    // 0 and -1 are treated as no resource: the subtext is cleared and hidden instead of being
    // looked up.
    boolean empty = resourceId == 0 || resourceId == -1;
    setSubText(empty ? "" : getResources().getString(resourceId));
  }

  public void setSubText(String text) {
    subText.setText(text);
    // null or an empty string hides the subtext. As a GONE view it takes no space, and mainText is
    // centred alone.
    subText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
  }

  public void setSubText(StringBuilder text) {
    subText.setText(text);
    subText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
  }

  public void setText(@StringRes int resourceId) {
    // 0 and -1 clear the main text, which stays visible.
    boolean empty = resourceId == 0 || resourceId == -1;
    if (empty) {
      mainText.setText("");
    } else {
      mainText.setText(resourceId);
    }
  }

  public void setText(String text) {
    mainText.setText(text);
  }

  public void setText(StringBuilder text) {
    mainText.setText(text);
  }
}

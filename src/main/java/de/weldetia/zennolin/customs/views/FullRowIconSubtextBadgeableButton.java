/*
 * Builds a full-width row in code: an icon at the start, a main line of text with an optional
 * subtext beneath it, and a square badge at the end, all laid out with ConstraintLayout
 * constraints. Constructors given an AttributeSet read the styleable and run initViews, which
 * creates the children, sets their constraints and applies the attributes; the arrays are recycled
 * afterwards. The subtext and the badge hide themselves (GONE) whenever their text is null or
 * empty, so the row can shrink to icon and main text. Row touches are forwarded to the icon, and
 * setEnabled reaches the icon and both text views.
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
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.GUIUtils;

public class FullRowIconSubtextBadgeableButton extends ConstraintLayout {

  /**
   * Themed with BadgeStyleSquare through a ContextThemeWrapper in initViews.
   */
  private SingleLineTextView badgeText;
  private TextView mainText;
  private TextView subText;
  private ImageView icon;

  /**
   * Read during construction only; null when the row is built from a context alone.
   */
  private TypedArray styledAttributes;
  private TypedArray defaultAttributes;

  public FullRowIconSubtextBadgeableButton(Context context) {
    super(context);
    initViews(context);
  }

  public FullRowIconSubtextBadgeableButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text});
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextBadgeableButton, 0, 0);
    initViews(context);
    defaultAttributes.recycle();
    styledAttributes.recycle();
  }

  public FullRowIconSubtextBadgeableButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    defaultAttributes = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.background,
        android.R.attr.text}, defStyleAttr, 0);
    styledAttributes = context
        .obtainStyledAttributes(attrs, R.styleable.FullRowIconSubtextBadgeableButton, defStyleAttr,
            0);
    initViews(context);
    defaultAttributes.recycle();
    // Recycling must follow initViews, which reads styledAttributes through applyAttributes.
    styledAttributes.recycle();
  }

  private boolean handleTouch(View v, MotionEvent event) {
    return icon.onTouchEvent(event);
  }

  protected void applyAttributes(Context context) {

    // Without attributes the subtext and badge start hidden. The String cast is needed because a
    // bare null would match both the String and StringBuilder overloads. setBadgeText(null)
    // resolves to the CharSequence overload, since an int can't be null.
    if (styledAttributes == null) {
      setSubText((String) null);
      setBadgeText(null);
      return;
    }

    // Styleable indices: 5 main text, 2 subtext, 0 badge, 1 icon, 7 and 4 the text and subtext
    // sizes, 6 and 3 their colours, 8 icon tint.
    setText(styledAttributes.getString(5));
    setSubText(styledAttributes.getString(2));
    setBadgeText(styledAttributes.getString(0));

    int iconResId =
        styledAttributes.getResourceId(1, -1);
    if (iconResId != -1) {
      setIcon(ContextCompat.getDrawable(getContext(), iconResId));
    }

    // -1 marks an unset size. getDimension yields pixels, so COMPLEX_UNIT_PX serves both the
    // attribute value and the dimen fallback.
    float textSize = styledAttributes
        .getDimension(7, -1);
    if (textSize != -1) {
      mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    } else {
      mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
          .getDimensionPixelSize(R.dimen.font_size_general));
    }

    float subtextSize = styledAttributes
        .getDimension(4, -1);
    if (subtextSize != -1) {
      subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, subtextSize);
    } else {
      subText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
          .getDimensionPixelSize(R.dimen.font_size_subtext));
    }

    ColorStateList textColor =
        styledAttributes.getColorStateList(6);
    if (textColor != null) {
      mainText.setTextColor(textColor);
    } else {
      mainText.setTextColor(getResources().getColor(R.color.row_button));
    }

    // Without an attribute, the subtext uses background_link_share, the same colour as the default
    // icon tint below.
    ColorStateList subtextColor =
        styledAttributes.getColorStateList(3);
    if (subtextColor != null) {
      subText.setTextColor(subtextColor);
    } else {
      subText.setTextColor(getResources().getColor(R.color.background_link_share));
    }

    setIconTint(styledAttributes.getColor(8,
        getResources().getColor(R.color.background_link_share)));
  }

  protected void initViews(Context context) {
    mainText = new TextView(context);
    subText = new TextView(context);
    icon = new AppCompatImageView(context);
    // The themed wrapper context applies the badge style's attributes to this view only.
    badgeText = new SingleLineTextView(new ContextThemeWrapper(context, R.style.BadgeStyleSquare));

    // Generate view IDs for the layout constraints
    mainText.setId(View.generateViewId());
    subText.setId(View.generateViewId());
    icon.setId(View.generateViewId());
    badgeText.setId(View.generateViewId());

    // mainText
    LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    textParams.constrainedWidth = true;
    textParams.endToStart = badgeText.getId();
    textParams.topToTop = LayoutParams.PARENT_ID;
    // mainText's bottom goes to subText's top and subText's top to mainText's bottom, forming a
    // vertical chain. CHAIN_PACKED on mainText, the chain head, keeps the two lines together and
    // centred.
    textParams.bottomToTop = subText.getId();
    textParams.startToEnd = icon.getId();
    textParams.horizontalBias = 0;
    textParams.setMarginStart((int) getResources().getDimension(R.dimen.information_textView_margin));
    textParams.setMarginEnd((int) getResources().getDimension(R.dimen.information_textView_margin_end));
    textParams.verticalChainStyle = LayoutParams.CHAIN_PACKED;
    mainText.setLayoutParams(textParams);

    // subText
    LayoutParams subTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    subTextParams.constrainedWidth = true;
    // Both text lines end at the badge's start, so long text stays clear of the badge.
    subTextParams.endToStart = badgeText.getId();
    subTextParams.topToBottom = mainText.getId();
    subTextParams.bottomToBottom = LayoutParams.PARENT_ID;
    subTextParams.topMargin = GUIUtils.dpToPx(5);
    subTextParams.startToEnd = icon.getId();
    subTextParams.horizontalBias = 0;
    subTextParams.setMarginStart((int) getResources().getDimension(R.dimen.information_textView_margin));
    subTextParams.setMarginEnd((int) getResources().getDimension(R.dimen.information_textView_margin_end));
    subText.setLayoutParams(subTextParams);

    // icon
    LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    iconParams.topToTop = LayoutParams.PARENT_ID;
    iconParams.bottomToBottom = LayoutParams.PARENT_ID;
    iconParams.startToStart = LayoutParams.PARENT_ID;
    iconParams.setMarginStart((int) getResources().getDimension(R.dimen.information_icon_margin));
    icon.setLayoutParams(iconParams);

    // badgeText
    LayoutParams badgeTextParams = new LayoutParams(GUIUtils.dpToPx(22), GUIUtils.dpToPx(22));
    badgeTextParams.topToTop = LayoutParams.PARENT_ID;
    badgeTextParams.bottomToBottom = LayoutParams.PARENT_ID;
    badgeTextParams.endToEnd = LayoutParams.PARENT_ID;
    badgeTextParams.setMarginEnd((int) getResources().getDimension(R.dimen.information_icon_margin));
    badgeText.setLayoutParams(badgeTextParams);

    setBackgroundResource(R.drawable.background_selectable_solid);

    // Applied after every child exists with its layout params, because setText, setSubText and
    // setBadgeText write into them.
    applyAttributes(context);

    addView(mainText);
    addView(subText);
    addView(icon);
    addView(badgeText);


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
    // Resource ids 0 and -1 count as no resource, so the subtext is cleared and hidden instead of
    // being looked up.
    boolean empty = resourceId == 0 || resourceId == -1;
    setSubText(empty ? "" : getResources().getString(resourceId));
  }

  public void setSubText(String text) {
    subText.setText(text);
    // null or "" hides the line. A GONE view takes no space, so mainText is left alone in the
    // packed chain.
    subText.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
  }

  public void setSubText(StringBuilder text) {
    subText.setText(text);
    subText.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
  }

  public void setText(@StringRes int resourceId) {
    // 0 or -1 only empties the main text; unlike the subtext, it stays visible.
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

  public void setBadgeText(@StringRes int resourceId) {
    boolean empty = resourceId == 0 || resourceId == -1;
    // 0 and -1 become "", which hides the badge through the overload below.
    setBadgeText(empty ? "" : getResources().getString(resourceId));
  }

  public void setBadgeText(CharSequence text) {
    badgeText.setText(text);
    // Visibility follows the content: "3" shows the badge, while "" or null hides it.
    badgeText.setVisibility(text == null || text.length() < 1 ? View.GONE : View.VISIBLE);
  }
}

/*
 * Collects the static data binding adapters the app's layouts use; each maps an XML attribute and
 * a bound value onto a view setter, often turning resource ids, theme attributes or sentinels such
 * as 0 and -1 into the value the view expects first. The adapters are mostly independent, but
 * several delegate to setVisibleOrGone, setUser or the private themeColor helper.
 * setAnimatedVisibility keeps the target of a running fade in the view tag R.id.finalVisibility
 * between calls. Where an attribute name appears twice, data binding picks the overload by the
 * view and value types. The closing region adds further setters in the same pattern, some
 * delegating to one another.
 */
package de.weldetia.zennolin.customs.databinding;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.BlurMaskFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextWatcher;
import android.text.method.MovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import com.google.android.material.button.MaterialButton;
import androidx.core.widget.TextViewCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.core.view.ViewCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.annotation.StyleRes;
import androidx.annotation.FontRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.BindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.ColorPicker;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;
import de.weldetia.zennolin.model.databinding.Padding;
import de.weldetia.zennolin.model.file_transfer.Progress;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;
import de.weldetia.zennolin.utils.FileTypeUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.user.User;

/**
 * This utility class bundles all custom and extended bindings that we need in the whole app.
 */
public class Databinder {

    /**
     * Data binding matches this "tintAttr" only for SeekBar targets with a ColorStateList value;
     * the ImageView adapter of the same name takes a theme attribute id instead.
     */
    @BindingAdapter(value = "tintAttr")
    public static void setSeekBarThumbTint(@NonNull SeekBar seekBar, @NonNull ColorStateList colorList) {
        seekBar.setThumbTintList(colorList);
    }

    @BindingAdapter(value = "progressTintAttr")
    public static void setSeekBarProgressTint(@NonNull SeekBar seekBar, @NonNull ColorStateList colorList) {
        seekBar.setProgressTintList(colorList);
    }

    @BindingAdapter(value = "settingsButtonImage")
    public static void setColorPickerSettingsImage(@NonNull ColorPicker colorPicker, @DrawableRes int drawableRes) {
        colorPicker.setSettingsButtonImage(drawableRes);
    }

    @BindingAdapter(value = "textAppearanceAttr")
    public static void setTextAppearanceAttr(TextView textView, @AttrRes int attrRes) {
        // Resolves the theme attribute to the style it references in the current theme, then
        // applies it; from M on the single-argument setter is used, before that the older one
        // taking a Context.
        int resId = ResourceUtils.getThemeStyleResId(textView.getContext(), attrRes);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(resId);
        } else {
            //noinspection deprecation
            textView.setTextAppearance(textView.getContext(), resId);
        }
    }

    @BindingAdapter(value = "attrTextColor")
    public static void setTextColorAttr(TextView textView, @AttrRes int attrRes) {
        textView.setTextColor(ResourceUtils.getThemeColor(textView.getContext(), attrRes));
    }

    /**
     * This binding is needed when you want to add a text watcher on editTexts
     * <p>
     * You have to add "android:afterTextChanged="@{(s) -> myViewModel.afterTextChanged(s)}" to the editText
     *
     * @param editText    the edit text, on which the text watcher should be added
     * @param textWatcher the callback method
     */
    @BindingAdapter("android:afterTextChanged")
    public static void setTextWatcher(EditText editText, TextWatcher textWatcher) {
        // The watcher is appended to the EditText's listener list; no earlier watcher is removed
        // here.
        editText.addTextChangedListener(textWatcher);
    }

    @BindingAdapter("android:tooltipText")
    public static void setTooltipTextRes(View view, @StringRes int tooltipText) {
        // Tooltips exist only from O on, so older devices ignore the value; resource id 0 sets an
        // empty tooltip instead of looking up a string.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            view.setTooltipText(tooltipText != 0 ? view.getContext().getString(tooltipText) : "");
        }
    }

    @BindingAdapter("android:textStyle")
    public static void setTypefaceStyle(TextView textView, int style) {
        // A null family with a style makes the platform use its default typeface in that style,
        // e.g. Typeface.BOLD, so a custom font set earlier is replaced.
        textView.setTypeface(null, style);
    }

    @BindingAdapter(value = "app:undoEnabled")
    public static void setUndoEnabled(@NonNull ColorPicker colorPicker, boolean enabled) {
        colorPicker.setUndoEnabled(enabled);
    }

    /**
     * The two "app:user" overloads are chosen by the bound value's type: lite users here, full API
     * users below.
     */
    @BindingAdapter(value = "app:user")
    public static void setProfileUserLite(UserProfileImageView userProfileImageView, BaseUserLite user) {
        user = user != null ? user : null;
        // -1 stands for no user when the value is null; otherwise the user's own id goes along
        // with it.
        long userId = user != null ? user.getId() : -1;
        userProfileImageView.setLiteUser(user, userId);
    }

    @BindingAdapter(value = "app:user")
    public static void setProfileUser(UserProfileImageView userProfileImageView, User user) {
        user = user != null ? user : null;
        // As in the lite variant, a null user is passed on with id -1.
        long userId = user != null ? user.getId() : -1;
        userProfileImageView.setUser(user, userId);
    }

    /**
     * Fades a view between visibility states instead of switching at once, and copes with being
     * called again while a fade is still running.
     */
    @BindingAdapter("android:animatedVisibility")
    public static void setAnimatedVisibility(final View view, final int targetVisibility) {
        // While a fade runs, the tag holds its target visibility, so a second call compares
        // against where the view is heading rather than its momentary VISIBLE state.
        Integer finalVisibility = (Integer) view.getTag(R.id.finalVisibility);
        int currentVisibility = finalVisibility == null ? view.getVisibility() : finalVisibility;

        // Already at, or already heading to, the target: nothing to animate. For example GONE
        // bound again during a visible-to-gone fade returns here.
        if (currentVisibility == targetVisibility) {
            return;
        }
        final boolean currentlyVisible = currentVisibility == View.VISIBLE;
        final boolean targetVisible = targetVisibility == View.VISIBLE;
        // The view has to be shown during the fade in both directions: fading in needs it visible
        // from the start, fading out needs it visible until alpha reaches 0.
        view.setVisibility(View.VISIBLE);
        float initialAlpha = currentlyVisible ? 1 : 0;
        // A fade was interrupted part way: starting from the current alpha, e.g. 0.4, avoids a
        // jump back to 0 or 1.
        if (finalVisibility != null) {
            initialAlpha = view.getAlpha();
        }
        final float finalAlpha = targetVisible ? 1 : 0;
        final ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, initialAlpha, finalAlpha);
        // Auto-cancel stops an earlier alpha animator on this view when this one starts, so only
        // the latest target takes effect.
        objectAnimator.setAutoCancel(true);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            // Set when this fade was superseded, so its end callback must not apply its outdated
            // visibility.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Clears the pending target so later calls read the view's real visibility again.
                view.setTag(R.id.finalVisibility, null);
                if (!cancelled) {
                    // Alpha goes back to 1 even after a fade-out, so a later plain visibility
                    // change shows the view fully opaque; VISIBLE to GONE ends with alpha 1 and
                    // visibility GONE.
                    view.setAlpha(1);
                    view.setVisibility(targetVisibility);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // The target is recorded as soon as the fade starts so overlapping calls see it.
                view.setTag(R.id.finalVisibility, targetVisibility);
            }
        });
        objectAnimator.start();
    }

    @BindingAdapter("android:visible")
    public static void setVisibleOrGone(View view, boolean visible) {
        // False maps to GONE, not INVISIBLE, so the hidden view gives up its layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @BindingAdapter("app:fileType")
    public static void setFileTypeVisibility(View view, @Nullable FileTypeUtils.FileTypes fileType) {
        // Null and FileTypes.NONE both hide the view; any other file type shows it.
        boolean isVisible = fileType != null && fileType != FileTypeUtils.FileTypes.NONE;
        setVisibleOrGone(view, isVisible);
    }

    @BindingAdapter("android:background")
    public static void setBackgroundRes(View view, @DrawableRes int drawableId) {
        view.setBackgroundResource(drawableId);
    }

    @BindingAdapter("backgroundTintAttr")
    public static void setBackgroundTintAttr(View view, @AttrRes int attrRes) {
        // API 22 and up take the tint-list path; API 21 and below take the colour-filter path,
        // where a view without a background is left unchanged.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ColorStateList tintList = ColorStateList.valueOf(ResourceUtils.getThemeColor(view.getContext(), attrRes));
            view.setBackgroundTintList(tintList);
        } else { // for Android <= LOLLIPOP
            Drawable background = view.getBackground();
            if (background != null) {
                // mutate gives this view its own drawable state, so the colour filter does not
                // spread to other views sharing the same background resource.
                background.mutate();
                // SRC_IN keeps the drawable's shape and alpha and replaces its colours with the
                // theme colour.
                background.setColorFilter(ResourceUtils.getThemeColor(view.getContext(), attrRes), PorterDuff.Mode.SRC_IN);
                view.setBackground(background);
            }
        }
    }

    @BindingAdapter("blurEnabled")
    public static void setBlurEnabled(TextView textView, boolean enableBlur) {
        BlurMaskFilter filter = null;
        if (enableBlur) {
            // Blur mask filters are drawn only with software rendering, hence the software layer
            // while blurred and no layer once blur is off.
            textView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            // The blur radius scales with the text: 40 px text gives a radius of 10 px.
            float totalPadding = textView.getTextSize() / 4f;
            filter = new BlurMaskFilter(totalPadding, BlurMaskFilter.Blur.NORMAL);
        } else {
            textView.setLayerType(View.LAYER_TYPE_NONE, null);
        }
        // A null filter removes any earlier blur.
        textView.getPaint().setMaskFilter(filter);
    }

    @BindingAdapter("contentDescription")
    public static void setContentDescriptionRes(ImageView imageView, @StringRes int contentDescription) {
        // Id 0 gives an empty description instead of looking up a string.
        imageView.setContentDescription(contentDescription != 0 ? imageView.getContext().getString(contentDescription) : "");
    }

    @BindingAdapter("selectionToEnd")
    public static void setSelectionToEnd(EditText textView, Boolean end) {
        // When end is true the cursor moves after the last character, e.g. to index 5 for "hello";
        // otherwise the selection stays as it is.
        if (textView.getText() != null && end) {
            textView.setSelection(textView.getText().length());
        }
    }

    @BindingAdapter(value = {"errorRes"})
    public static void setErrorRes(EditText editText, @StringRes int stringRes) {
        String error;
        // Sentinels: 0 leaves the current error untouched, -1 clears it, and any other value is
        // looked up as a string resource.
        switch (stringRes) {
            case 0:
                return;
            case -1:
                error = null;
                break;
            default:
                error = editText.getContext().getString(stringRes);
        }
        editText.setError(error);
    }

    @BindingAdapter(value = {"errorRes"})
    public static void setLayoutErrorRes(TextInputLayout textInputLayout, @StringRes int stringRes) {
        String error;
        // Same sentinels as the EditText variant: 0 keeps, -1 clears, other ids are shown on the
        // layout.
        switch (stringRes) {
            case 0:
                return;
            case -1:
                error = null;
                break;
            default:
                error = textInputLayout.getContext().getString(stringRes);
        }
        textInputLayout.setError(error);
    }

    @BindingAdapter(value = {"setError"})
    public static void setErrorText(EditText editText, @Nullable CharSequence text) {
        // A null text clears the error.
        editText.setError(text);
    }

    @BindingAdapter("buttonIcon")
    public static void setButtonIconRes(FullRowIconSubtextButton button, @DrawableRes int resId) {
        button.setIcon(resId);
    }

    @BindingAdapter("srcCompat")
    public static void setImageRes(ImageView imageView, @DrawableRes int resId) {
        imageView.setImageResource(resId);
    }

    @BindingAdapter(value = "android:src")
    public static void setImageResource(@NonNull ImageView imageView, @DrawableRes int imageRes) {
        imageView.setImageResource(imageRes);
    }

    @BindingAdapter(value = "app:tint")
    public static void setImageTintList(@NonNull ImageView imageView, @NonNull ColorStateList tint) {
        imageView.setImageTintList(tint);
    }

    @BindingAdapter("itemDecoration")
    public static void addItemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration itemDecorator) {
        // Null decorations are skipped; each non-null call adds one more decoration without
        // removing earlier ones.
        if (itemDecorator != null) {
            recyclerView.addItemDecoration(itemDecorator);
        }
    }

    @BindingAdapter("layout_constraintRadius")
    public static void setConstraintRadius(@NonNull View view, float radiusDP) {
        // The view has to sit in a ConstraintLayout, since its params are cast to
        // ConstraintLayout's type.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        // The fraction is dropped: 24.7 becomes 24.
        layoutParams.circleRadius = (int) radiusDP;
        // Setting the params again is what makes the view lay out with the new radius.
        view.setLayoutParams(layoutParams);
    }

    @BindingAdapter({"android:layout_marginBottom"})
    public static void setBottomMargin(View view, Float value) {
        // The parent's layout params must carry margins; the Float is truncated, e.g. 8.9 becomes
        // 8.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = value.intValue();
        view.setLayoutParams(params);
    }

    @BindingAdapter({"android:layout_marginTop"})
    public static void setTopMargin(View view, Float value) {
        // Same steps as setBottomMargin, applied to the top margin.
        ViewGroup.MarginLayoutParams params =
                (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.topMargin = value.intValue();
        view.setLayoutParams(params);
    }

    @BindingAdapter("android:movementMethod")
    public static void setMovementMethod(TextView textView, MovementMethod method) {
        textView.setMovementMethod(method);
    }

    @BindingAdapter(value = "android:visibleIfNotNull")
    public static void setVisibleIfNotNull(View view, @Nullable Object object) {
        setVisibleOrGone(view, object != null);
    }

    @BindingAdapter(value = "android:onFocusChange")
    public static void setFocusChangeListener(EditText editText, View.OnFocusChangeListener listener) {
        editText.setOnFocusChangeListener(listener);
    }

    @BindingAdapter(value = "android:onSeekBarChange")
    public static void setSeekBarChangeListener(@NonNull SeekBar seekBar, @NonNull SeekBar.OnSeekBarChangeListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }

    @BindingAdapter(value = "android:editorActionDoneListener")
    public static void setEditorDoneListener(TextView textView, OnSoftKeyboardActionDoneListener listener) {
        // A null listener removes any editor action listener already set.
        if (listener == null) {
            textView.setOnEditorActionListener(null);
        } else {
            textView.setOnEditorActionListener((v, actionId, event) -> {
                // Only the Done action is consumed; other actions return false so the text view's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    listener.onActionDone();
                    return true;
                }
                return false;
            });
        }
    }

    @BindingAdapter("android:onTouch")
    public static void setTouchListener(@NonNull View view, @Nullable View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
    }


    /**
     * Binder to indicate the upload/download progress of a file
     */
    @BindingAdapter(value = {"progressBarState"})
    public static void setProgressBarState(ProgressBar progressBar, Progress progress) {
        // The bar is shown only for a progress that exists and is not cancelled.
        boolean visible = progress != null && !progress.isCanceled();
        // On first appearance the range is fixed at 0 to 100, so getPercent is read as a
        // percentage: 37 fills 37% of the bar.
        if (visible && progressBar.getVisibility() == View.GONE) {
            progressBar.setMax(100);
            progressBar.setProgress(progress.getPercent());
            progressBar.setVisibility(View.VISIBLE);
        } else if (visible) {
            // Already shown: only the value moves.
            progressBar.setProgress(progress.getPercent());
        } else if (progressBar.getVisibility() == View.VISIBLE) {
            // Only a visible bar is hidden; an INVISIBLE bar is left as it is.
            progressBar.setVisibility(View.GONE);
        }
    }

    @BindingAdapter(value = {"paddings"})
    public static void setSeekBarPadding(@NonNull SeekBar seekBar, final Padding paddings) {
        // All four sides come from the Padding value at once, replacing any padding set in XML.
        seekBar.setPadding(paddings.getLeft(), paddings.getTop(), paddings.getRight(), paddings.getBottom());
    }
    @BindingAdapter(value = "progressBackgroundTintAttr")
    public static void setSeekBarProgressBackgroundTint(@NonNull SeekBar seekBar, @NonNull ColorStateList colorList) {
        seekBar.setProgressBackgroundTintList(colorList);
    }

    /** A string resource as text; 0 clears the text. */
    @BindingAdapter("textRes")
    public static void setTextRes(TextView textView, @StringRes int textRes) {
        // getText keeps styled spans from the resource, which getString would drop.
        textView.setText(textRes == 0 ? null : textView.getContext().getText(textRes));
    }

    /** A drawable resource as the button's icon; 0 removes the icon. */
    @BindingAdapter("iconRes")
    public static void setIconRes(MaterialButton button, @DrawableRes int iconRes) {
        if (iconRes == 0) {
            button.setIcon(null);
        } else {
            button.setIconResource(iconRes);
        }
    }

    /** While loading the view takes no input. */
    @BindingAdapter("loading")
    public static void setLoading(View view, boolean loading) {
        // Inverse of setValid below; both write the same enabled flag, so on a view binding both,
        // whichever runs last decides.
        view.setEnabled(!loading);
    }

    /** Only a valid input lets the view be used. */
    @BindingAdapter("valid")
    public static void setValid(View view, boolean valid) {
        view.setEnabled(valid);
    }

    @BindingAdapter("visibility")
    public static void setVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    /** Tints the image with a colour; 0 removes the tint. */
    @BindingAdapter("imageTint")
    public static void setImageTint(ImageView imageView, @ColorInt int color) {
        // Colour 0 is fully transparent, so a transparent tint cannot be set this way; it removes
        // the tint instead.
        ImageViewCompat.setImageTintList(imageView, color == 0 ? null : ColorStateList.valueOf(color));
    }

    /** Tints the image with the colour of a theme attribute; 0 removes the tint. */
    @BindingAdapter("tintAttr")
    public static void setTintAttr(ImageView imageView, @AttrRes int attrRes) {
        // Through themeColor, an attribute holding a colour state list keeps its per-state
        // colours, and an attribute the theme lacks yields null and thus no tint.
        ImageViewCompat.setImageTintList(imageView, attrRes == 0 ? null : themeColor(imageView, attrRes));
    }

    @BindingAdapter("backgroundTint")
    public static void setBackgroundTint(View view, @ColorInt int color) {
        // ViewCompat applies the tint on older API levels as well.
        ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(color));
    }

    @BindingAdapter("backgroundColor")
    public static void setBackgroundColor(View view, @ColorInt int color) {
        view.setBackgroundColor(color);
    }

    @BindingAdapter("textColor")
    public static void setTextColor(TextView textView, @ColorInt int color) {
        textView.setTextColor(color);
    }

    @BindingAdapter("hintRes")
    public static void setHintResource(EditText editText, @StringRes int hintRes) {
        // Id 0 clears the hint; getText keeps styling from the resource.
        editText.setHint(hintRes == 0 ? null : editText.getContext().getText(hintRes));
    }

    @BindingAdapter("errorTextColor")
    public static void setErrorTextColor(TextInputLayout layout, @ColorInt int color) {
        layout.setErrorTextColor(ColorStateList.valueOf(color));
    }

    @BindingAdapter("onEditorAction")
    public static void setOnEditorActionListener(TextView textView, @Nullable TextView.OnEditorActionListener listener) {
        textView.setOnEditorActionListener(listener);
    }

    /** A text appearance style; 0 keeps the current one. */
    @BindingAdapter("textAppearance")
    public static void setTextAppearance(TextView textView, @StyleRes int style) {
        if (style != 0) {
            // TextViewCompat covers the older setTextAppearance signature; the style changes only
            // the attributes it defines.
            TextViewCompat.setTextAppearance(textView, style);
        }
    }

    /** A font resource; 0 keeps the current typeface. */
    @BindingAdapter("fontRes")
    public static void setFont(TextView textView, @FontRes int fontRes) {
        if (fontRes != 0) {
            // ResourcesCompat.getFont loads the font on the calling thread before it is applied.
            textView.setTypeface(ResourcesCompat.getFont(textView.getContext(), fontRes));
        }
    }

    /** The width in pixels; a negative value is a layout constant such as MATCH_PARENT. */
    @BindingAdapter("layoutWidth")
    public static void setLayoutWidth(View view, float width) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view without layout params, e.g. not yet added to a parent, is left unchanged.
        if (params != null) {
            // Fractions are truncated; -1 stays MATCH_PARENT and -2 stays WRAP_CONTENT.
            params.width = (int) width;
            view.setLayoutParams(params);
        }
    }

    /** Shows the time left as minutes and seconds; nothing once it has run out. */
    @BindingAdapter("timeLeft")
    public static void setTimeLeft(TextView textView, long millisLeft) {
        // Rounds up to whole seconds, so 0:00 is never shown while time remains: 61001 ms gives 62
        // s, shown as "1:02", and 1 ms shows "0:01".
        long seconds = (millisLeft + 999) / 1000;
        // Zero or negative time gives null text; Locale.ROOT keeps ASCII digits whatever the
        // device language.
        textView.setText(seconds <= 0 ? null : String.format(java.util.Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60));
    }

    /** Loads the image at the address; null clears it. */
    @BindingAdapter("imageUrl")
    public static void loadImage(ImageView imageView, @Nullable String url) {
        // Glide.with(imageView) ties the request to the view's lifecycle, and loading into the
        // same view replaces an earlier request for it.
        com.bumptech.glide.Glide.with(imageView).load(url).into(imageView);
    }

    /** Shows the text as a QR code; null clears the image. */
    @BindingAdapter("qrCode")
    public static void setQrCode(ImageView imageView, @Nullable String code) {
        imageView.setImageBitmap(de.weldetia.zennolin.extensions.QRCodeExtensionsKt.generateQrCode(code));
    }

    /**
     * Resolves a theme attribute to a colour state list; null when the theme does not define it.
     */
    @Nullable
    private static ColorStateList themeColor(View view, @AttrRes int attrRes) {
        android.content.res.TypedArray values = view.getContext().obtainStyledAttributes(new int[]{attrRes});
        try {
            // Index 0 is the single attribute requested above.
            return values.getColorStateList(0);
        } finally {
            // finally returns the TypedArray to its pool even if reading the colour throws.
            values.recycle();
        }
    }

    // region Adapters the layouts' bindings call

    /** Shows the user's image: a full user, or a lite user from the local database; otherwise the placeholder. */
    public static void setUser(@NonNull UserProfileImageView view, @Nullable de.weldetia.zennolin_api.model.user.IUser user) {
        // Dispatches on the runtime type of the IUser: full API users and lite users each get
        // their own setter with the user's id; null or any other implementation shows no user with
        // id -1.
        if (user instanceof de.weldetia.zennolin_api.model.user.User) {
            view.setUser((de.weldetia.zennolin_api.model.user.User) user, user.getId());
        } else if (user instanceof de.weldetia.zennolin.room.encrypted.lite.BaseUserLite) {
            view.setLiteUser((de.weldetia.zennolin.room.encrypted.lite.BaseUserLite) user, user.getId());
        } else {
            view.setUser(null, -1L);
        }
    }

    public static void setUserImage(@NonNull UserProfileImageView view, @Nullable de.weldetia.zennolin_api.model.user.IUser user) {
        // Same behaviour as setUser under another name; bindAvatar below delegates the same way.
        setUser(view, user);
    }

    public static void bindAvatar(@NonNull UserProfileImageView view, @Nullable de.weldetia.zennolin_api.model.user.IUser user) {
        setUser(view, user);
    }

    public static void setBadgeCount(@NonNull de.weldetia.zennolin.customs.views.BadgeView badge, int count) {
        badge.setCount(count);
    }

    public static void setBadgeText(@NonNull de.weldetia.zennolin.customs.views.BadgeView badge, int count) {
        // Passes the count exactly as setBadgeCount does.
        badge.setCount(count);
    }

    public static void setBadgeBackground(@NonNull View badge, @DrawableRes int background) {
        // 0 keeps the current background instead of clearing it.
        if (background != 0) {
            badge.setBackgroundResource(background);
        }
    }

    public static void setButtonColor(@NonNull MaterialButton button, @ColorInt int color) {
        // Replaces the button's background tint with one colour for every state.
        button.setBackgroundTintList(ColorStateList.valueOf(color));
    }

    public static void setIconDescription(@NonNull View view, @StringRes int description) {
        // Here id 0 clears the description to null, whereas setContentDescriptionRes sets an empty
        // string.
        view.setContentDescription(description != 0 ? view.getContext().getString(description) : null);
    }

    public static void setError(@NonNull TextInputLayout layout, @Nullable CharSequence error) {
        // An empty text counts as no error, so the layout clears its error instead of showing a
        // blank one.
        layout.setError(error == null || error.length() == 0 ? null : error);
    }

    public static void setInputLayoutError(@NonNull TextInputLayout layout, @StringRes int error) {
        // Unlike the errorRes adapter, 0 clears the error here.
        layout.setError(error != 0 ? layout.getContext().getString(error) : null);
    }

    public static void setInputLayoutEnabled(@NonNull View layout, boolean enabled) {
        layout.setEnabled(enabled);
    }

    public static void setInputEnabled(@NonNull View layout, boolean enabled) {
        // Same as setInputLayoutEnabled; both only toggle the enabled flag.
        layout.setEnabled(enabled);
    }

    public static void setHint(@NonNull de.zennolin.messenger.core.ui.custom.SCTextInputLayout layout, @StringRes int hint) {
        // getString drops any styling the resource holds; 0 clears the hint.
        layout.setHint(hint != 0 ? layout.getContext().getString(hint) : null);
    }

    public static void setHintRes(@NonNull EditText editText, @StringRes int hint) {
        editText.setHint(hint != 0 ? editText.getContext().getString(hint) : null);
    }

    /** Places the cursor of the input at the given index. */
    public static void setInputState(@NonNull de.zennolin.messenger.core.ui.custom.SCTextInputLayout layout, int selection) {
        layout.setSelection(selection);
    }

    public static void setOnFocusChangeListener(@NonNull View view, @Nullable View.OnFocusChangeListener listener) {
        view.setOnFocusChangeListener(listener);
    }

    public static void setVisible(@NonNull View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The answered message's preview shows while there is one. */
    public static void bindAnswerModel(@NonNull View view, @Nullable Object answerModel) {
        // Any non-null model shows the view; its content is not inspected.
        view.setVisibility(answerModel != null ? View.VISIBLE : View.GONE);
    }

    /** A file-system row shows its entry's icon. */
    public static void setUiModelIcon(@NonNull de.weldetia.zennolin.customs.views.UIModelImageView view, @DrawableRes int iconRes) {
        view.setImageResource(iconRes);
    }

    /** The placeholder of an image view follows the kind of file it shows. */
    public static void setFileType(@NonNull de.weldetia.zennolin.customs.views.UIModelImageView view, @Nullable FileTypeUtils.FileTypes fileType) {
        // A null file type falls back to NONE before the icon lookup.
        view.setPlaceholderImageRes(FileTypeUtils.getFileTypeIcon(fileType != null ? fileType : FileTypeUtils.FileTypes.NONE));
    }

    // endregion
}

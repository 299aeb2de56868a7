package de.zennolin.messenger.databinding;

import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.BindingAdapter;
import androidx.databinding.InverseBindingAdapter;
import androidx.databinding.InverseBindingListener;

import com.google.android.material.chip.ChipGroup;

import java.util.List;

/**
 * Binding adapters of the messenger layouts: tool bar icons, chip group selection by position and
 * text helpers.
 */
public final class DataBinder {

    private DataBinder() {
    }

    /** Shows the navigation icon, or none for 0. */
    @BindingAdapter("navIcon")
    public static void setNavIcon(Toolbar toolbar, @DrawableRes int navIcon) {
        if (navIcon == 0) {
            toolbar.setNavigationIcon(null);
        } else {
            toolbar.setNavigationIcon(navIcon);
        }
    }

    /** The home-as-up indicator of a tool bar is its navigation icon. */
    @BindingAdapter("homeAsUpIndicator")
    public static void setHomeAsUpIndicator(Toolbar toolbar, @DrawableRes int indicator) {
        setNavIcon(toolbar, indicator);
    }

    /** Shows the sync state as the tool bar's logo, or none for 0. */
    @BindingAdapter("syncStatusIcon")
    public static void setSyncStatusIcon(Toolbar toolbar, @DrawableRes int icon) {
        if (icon == 0) {
            toolbar.setLogo(null);
        } else {
            toolbar.setLogo(icon);
        }
    }

    /** Fills the string resource with the argument; 0 clears the text. */
    @BindingAdapter({"formattedText", "formatArgument"})
    public static void setFormattedText(TextView textView, @StringRes int format, @Nullable String argument) {
        textView.setText(format == 0 ? null : textView.getContext().getString(format, argument));
    }

    @BindingAdapter("textColor")
    public static void setTextColor(TextView textView, @ColorInt int color) {
        textView.setTextColor(color);
    }

    /** Takes the text colour from a theme attribute; 0 keeps the current colour. */
    @BindingAdapter("textColorAttr")
    public static void setTextColorAttr(TextView textView, @AttrRes int attr) {
        if (attr == 0) {
            return;
        }
        TypedArray values = textView.getContext().obtainStyledAttributes(new int[]{attr});
        try {
            if (values.hasValue(0)) {
                textView.setTextColor(values.getColorStateList(0));
            }
        } finally {
            values.recycle();
        }
    }

    @BindingAdapter("textColorAttribute")
    public static void setTextColorAttribute(TextView textView, @AttrRes int attr) {
        setTextColorAttr(textView, attr);
    }

    /** Adds each watcher once; watchers added before stay. */
    @BindingAdapter("textWatchers")
    public static void setTextWatchers(EditText editText, @Nullable List<TextWatcher> watchers) {
        if (watchers == null) {
            return;
        }
        for (TextWatcher watcher : watchers) {
            editText.removeTextChangedListener(watcher);
            editText.addTextChangedListener(watcher);
        }
    }

    /** Sets the text without starting the drop-down filter. */
    @BindingAdapter("text")
    public static void setText(AutoCompleteTextView view, @Nullable CharSequence text) {
        CharSequence old = view.getText();
        if (text == old || (text != null && old != null && text.toString().contentEquals(old))) {
            return;
        }
        view.setText(text, false);
    }

    @InverseBindingAdapter(attribute = "text", event = "textAttrChanged")
    public static CharSequence getText(AutoCompleteTextView view) {
        return view.getText();
    }

    @BindingAdapter("textAttrChanged")
    public static void setTextChangedListener(AutoCompleteTextView view, @Nullable final InverseBindingListener listener) {
        if (listener == null) {
            return;
        }
        view.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                listener.onChange();
            }
        });
    }

    /** Checks the chip at the given position of the group; a position outside clears the check. */
    @BindingAdapter("checkedPosition")
    public static void setCheckedId(ChipGroup group, int position) {
        if (getCheckedId(group) == position) {
            return;
        }
        if (position >= 0 && position < group.getChildCount()) {
            group.check(group.getChildAt(position).getId());
        } else {
            group.clearCheck();
        }
    }

    /** Checks the chip at the position again, so the group shows the model's choice. */
    @BindingAdapter("selectedPosition")
    public static void refreshCheckedId(ChipGroup group, int position) {
        setCheckedId(group, position);
    }

    /** The position of the checked chip, or -1. */
    @InverseBindingAdapter(attribute = "checkedPosition", event = "checkedPositionAttrChanged")
    public static int getCheckedId(ChipGroup group) {
        int checkedId = group.getCheckedChipId();
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i).getId() == checkedId) {
                return i;
            }
        }
        return -1;
    }

    @BindingAdapter("checkedPositionAttrChanged")
    public static void setCheckedChangeListener(ChipGroup group, @Nullable final InverseBindingListener listener) {
        if (listener == null) {
            group.setOnCheckedStateChangeListener(null);
        } else {
            group.setOnCheckedStateChangeListener((chipGroup, checkedIds) -> listener.onChange());
        }
    }
}

/*
 * Android helpers that resolve a theme attribute to a colour and hide the soft keyboard.
 * hideKeyboard picks a view to supply the window token and passes it to hideSoftInput.
 */
package de.weldetia.calendar.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

public class UIUtils
{
    @ColorInt
    public static int resolveThemeColor(@AttrRes int resId, Context context)
    {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // The boolean result is not checked, so an attribute the theme lacks leaves the new
        // TypedValue's default data of 0; resolveRefs true follows references to the final value.
        theme.resolveAttribute(resId, typedValue, true);
        return typedValue.data;
    }


    public static void hideKeyboard(@NonNull Activity activity)
    {
        // Check if no view has focus:
        View view = activity.getCurrentFocus();
        // Falls back to the content root and then to a new View, so hideSoftInput never receives a
        // null view.
        if (view == null)
        {
            view = activity.findViewById(android.R.id.content);
        }
        if (view == null)
        {
            view = new View(activity);
        }
        hideSoftInput(activity, view);
    }


    public static void hideSoftInput(@NonNull Context context, View view)
    {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flags 0 hide the keyboard however it was shown, not only when it was shown implicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}

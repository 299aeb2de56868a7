/*
 * Default values for FloatingActionButtonInterface implementations: a tint using the theme's
 * colorAccent for every state, resolved from the given context, and an offset of zero.
 */
package de.weldetia.zennolin.interfaces.fragment;

import android.content.Context;
import android.content.res.ColorStateList;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.ResourceUtils;

public final class FloatingActionButtonDefaults {

    public static ColorStateList getDefaultBackgroundTint(FloatingActionButtonInterface fabi, Context context) {
        return ColorStateList.valueOf(ResourceUtils.getThemeColor(context, R.attr.colorAccent));
    }

    public static int getDefaultOffset(FloatingActionButtonInterface fabi) {
        return 0;
    }

}

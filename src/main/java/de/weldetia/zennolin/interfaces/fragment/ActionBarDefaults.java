/*
 * Fallback values an ActionBarInterface implementation can delegate to: no reset work, not
 * collapsible, title not centred, back navigation enabled, and the white close icon. No method
 * reads the passed object.
 */
package de.weldetia.zennolin.interfaces.fragment;

import androidx.annotation.DrawableRes;

import de.weldetia.zennolin.R;

public final class ActionBarDefaults {

    public static void resetActionBar(ActionBarInterface abi){
    }

    public static boolean isCollapsible(ActionBarInterface abi) {
        return false;
    }

    public static boolean isTitleCentered(ActionBarInterface abi) {
        return false;
    }

    @DrawableRes
    public static int getNavigationIconRes(ActionBarInterface abi) {
        return R.drawable.ic_close_white_24px;
    }

    public static boolean isBackNavigable(ActionBarInterface abi) {
        return true;
    }
}

/*
 * Supplies default values for an OptionsMenuChild's icon resource and colour; both static getters
 * ignore their argument and return the shared unset marker from BaseExtensionsKt.
 */
package de.weldetia.zennolin.customs.bottom_sheet.child;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;

import de.weldetia.zennolin.other.extensions.BaseExtensionsKt;

import kotlin.jvm.JvmDefault;

public final class OptionsMenuChildDefaults {
    @JvmDefault
    @DrawableRes
    public static int getIconRes(OptionsMenuChild optionsMenuChild) {
        return BaseExtensionsKt.getUnsetInt();
    }

    @JvmDefault
    @ColorInt
    public static int getColor(OptionsMenuChild optionsMenuChild) {
        return BaseExtensionsKt.getUnsetInt();
    }
}

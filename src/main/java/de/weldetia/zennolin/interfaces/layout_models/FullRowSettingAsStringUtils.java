/*
 * Static helper whose listener factory returns null for any row model passed in.
 */
package de.weldetia.zennolin.interfaces.layout_models;

import android.view.View;

public final class FullRowSettingAsStringUtils {

    public static View.OnClickListener createOnClickListener(FullRowSettingAsStringModel model) {
        return null;
    }

}

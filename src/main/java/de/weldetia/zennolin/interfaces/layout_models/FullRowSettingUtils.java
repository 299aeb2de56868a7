/*
 * Static helper whose listener factory gives back null for whatever row model it receives.
 */
package de.weldetia.zennolin.interfaces.layout_models;

import android.view.View;

public final class FullRowSettingUtils {

    public static View.OnClickListener createOnClickListener(FullRowSettingModel model) {
        return null;
    }

}

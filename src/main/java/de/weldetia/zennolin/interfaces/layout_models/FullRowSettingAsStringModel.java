/*
 * Describes a settings row with a title resource, a subtext string built from a Context, and a
 * click listener.
 */
package de.weldetia.zennolin.interfaces.layout_models;

import android.content.Context;
import android.view.View;

import androidx.annotation.StringRes;

public interface FullRowSettingAsStringModel {

    @StringRes
    int getTitle();

    String getSubTextString(Context context);

    View.OnClickListener getOnClickListener();

}

/*
 * Describes a settings row whose title and subtext both come from string resources, plus a click
 * listener.
 */
package de.weldetia.zennolin.interfaces.layout_models;

import android.view.View;

import androidx.annotation.StringRes;

public interface FullRowSettingModel {

    @StringRes
    int getTitle();

    @StringRes
    int getSubTextRes();

    View.OnClickListener getOnClickListener();

}

/*
 * Contract a fragment must meet to run inside a progress activity: it supplies the activity's
 * title, icon and button texts, accepts back and close callbacks, and reaches the shared
 * Parcelable store through its host activity.
 */
package de.weldetia.zennolin.interfaces.progress.fragment;

import android.app.Activity;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;

public interface BaseProgressInterface {

    int getTitleRes();

    int getIconRes();

    @StringRes
    int getBackTextRes();

    @StringRes
    int getContinueTextRes();

    void setOnBackHandler(ProgressActivity.OnBackHandled handled);

    void setOnCloseHandler(ProgressActivity.OnCloseHandled handled);

    boolean putParcelable(String key, Parcelable parcelable);

    <T extends Parcelable> T getParcelable(String key);

    boolean removeParcelable(String key);

    Activity getActivity();
}

/*
 * Default implementations that fragments can delegate to: fixed button labels, Parcelable access
 * routed to the host activity when that host is a ProgressActivity, and back or close handlers
 * that confirm at once.
 */
package de.weldetia.zennolin.interfaces.progress.fragment;

import android.app.Activity;
import android.os.Parcelable;

import androidx.annotation.StringRes;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;

public final class BaseProgressUtils {

    /**
     * The fragment argument is not read, so every caller gets the same back label.
     */
    @StringRes
    public static int defaultBackTextRes(BaseProgressInterface bpi) {
        return R.string.back;
    }

    /**
     * Also ignores its argument and always returns the same continue label.
     */
    @StringRes
    public static int defaultContinueTextRes(BaseProgressInterface bpi) {
        return R.string.string_continue;
    }

    public static Parcelable getParcelable(BaseProgressInterface bpi, String key) {
        // A null activity fails the instanceof check, so a fragment without a ProgressActivity
        // host gets null here.
        final Activity activity = bpi.getActivity();
        if (activity instanceof ProgressActivity) {
            return ((ProgressActivity) activity).getParcelable(key);
        }
        return null;
    }

    public static boolean putParcelable(BaseProgressInterface bpi, String key, Parcelable parcelable) {
        final Activity activity = bpi.getActivity();
        if (activity instanceof ProgressActivity) {
            ((ProgressActivity) activity).putParcelable(key, parcelable);
            // The boolean only says whether a ProgressActivity host was found, not whether the
            // store changed.
            return true;
        }
        return false;
    }

    public static boolean removeParcelable(BaseProgressInterface bpi, String key) {
        final Activity activity = bpi.getActivity();
        if (activity instanceof ProgressActivity) {
            ((ProgressActivity) activity).removeParcelable(key);
            return true;
        }
        return false;
    }

    /**
     * Confirms straight away without asking the user, so setupBackHandler's callback navigates
     * back and unlocks immediately.
     */
    public static void confirmBack(BaseProgressInterface bpi, ProgressActivity.OnBackHandled handled) {
        handled.onBackConfirmed();
    }

    /**
     * Confirms at once, so the activity finishes as soon as setupCloseHandler's callback runs.
     */
    public static void confirmClose(BaseProgressInterface bpi, ProgressActivity.OnCloseHandled handled) {
        handled.onCloseConfirmed();
    }
}

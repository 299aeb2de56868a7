/*
 * Contract for an activity that walks the user through a series of fragments. It owns the back,
 * close and continue controls, the title and icon, an interaction lock, and a keyed Parcelable
 * store that the steps share. Fragments answer back, close and continue requests through the
 * nested callback interfaces. The activity re-reads its chrome through refreshState when the back
 * stack changes.
 */
package de.weldetia.zennolin.interfaces.progress.activity;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;

public interface ProgressActivity extends FragmentActivityInterface {

    /**
     * The setup helpers turn this off before asking a fragment and the fragment's callback turns
     * it back on, so the controls stay locked while a request is pending.
     */
    void setInteractionEnabled(boolean enabled);

    void onBackClicked();

    void onCloseClicked();

    @Override
    void finish();

    void onContinueClicked();

    void setBackTextRes(@StringRes int textRes);

    void setContinueTextRes(@StringRes int textRes);

    void setTitleRes(int titleRes);

    void setIconRes(int iconRes);

    void onFragmentAttached(Fragment fragment);

    void refreshState();

    /**
     * Keyed store that fragments reach through BaseProgressUtils to share data between steps.
     */
    void putParcelable(String key, Parcelable parcelable);

    <T extends Parcelable> T getParcelable(String key);

    void removeParcelable(String key);

    @Override
    void onBackPressed();

    void initFragmentManager(FragmentManager manager);

    /**
     * Given to a fragment by setupBackHandler; both methods unlock interaction, and only
     * onBackConfirmed navigates back.
     */
    interface OnBackHandled {
        void onBackCancelled();

        void onBackConfirmed();
    }

    /**
     * Handed over by setupCloseHandler; only onCloseConfirmed finishes the activity, and the other
     * two just unlock interaction.
     */
    interface OnCloseHandled {
        void onCloseCancelled();

        void onCloseConfirmed();

        void onCloseDismissed();
    }

    interface OnBackManuallyHandled {
    }

    /**
     * onContinueDisabled keeps interaction locked and onContinueConfirmed unlocks it; neither one
     * moves to another step.
     */
    interface OnContinueManuallyHandled {
        void onContinueDisabled();

        void onContinueConfirmed();
    }

    /**
     * onContinueWithBundle passes the bundle to popBundleFragment before unlocking;
     * onContinueCancelled only unlocks.
     */
    interface OnContinueWithBundleHandled {
        @UiThread
        void onContinueCancelled();

        @UiThread
        void onContinueWithBundle(@NonNull FragmentCreationBundle bundle);
    }
}

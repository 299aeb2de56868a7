/*
 * First step of a two-step dev progress flow: it shows a fixed layout and passes back, close,
 * button texts and the parcelable store through to BaseProgressUtils. When the progress activity
 * hands it a continue-with-bundle handler, it posts a callback on the main looper. After two
 * seconds that callback continues to the step built by
 * ProgressTwoOfTwoFragment.createContinueBundle, with no user action needed.
 */
package de.weldetia.zennolin.dev_test;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressUtils;

/**
 * Dev test fragment, first of two progress steps.
 */
public class ProgressOneOfTwoFragment extends BaseFragment implements ProgressContinueWithBundleInterface {

    /**
     * Step position 1, paired with the 2 that ProgressTwoOfTwoFragment returns here, against the
     * total of 2 from getTitleRes.
     */
    @Override
    public int getIconRes() {
        return 1;
    }

    /**
     * Back and close both go through BaseProgressUtils with this fragment, so this step handles
     * them the same way as the second step.
     */
    @Override
    public void setOnBackHandler(ProgressActivity.OnBackHandled handler) {
        BaseProgressUtils.confirmBack(this, handler);
    }

    @Override
    public void setOnCloseHandler(ProgressActivity.OnCloseHandled handler) {
        BaseProgressUtils.confirmClose(this, handler);
    }

    /**
     * Each call schedules its own delayed continue; the handler runs on the main thread 2000 ms
     * after the activity sets it.
     */
    @Override
    public void setOnContinueWithBundleHandler(ProgressActivity.OnContinueWithBundleHandled handler) {
        // continue to the second step after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(
                () -> handler.onContinueWithBundle(ProgressTwoOfTwoFragment.createContinueBundle()),
                2000L);
    }

    @Override
    public int getContinueTextRes() {
        return BaseProgressUtils.defaultContinueTextRes(this);
    }

    /**
     * Total step count reported to the progress activity; both dev steps report 2.
     */
    @Override
    public int getTitleRes() {
        return 2;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container, since the fragment manager adds the returned
        // view itself.
        return inflater.inflate(R.layout.polls_base_data_fragment, container, false);
    }

    /**
     * The put, get and remove calls for parcelables all pass this fragment to BaseProgressUtils
     * and return its result unchanged, so storage behaviour lives there.
     */
    @Override
    public boolean putParcelable(String key, Parcelable value) {
        return BaseProgressUtils.putParcelable(this, key, value);
    }

    @Override
    public Parcelable getParcelable(String key) {
        return BaseProgressUtils.getParcelable(this, key);
    }

    @Override
    public boolean removeParcelable(String key) {
        return BaseProgressUtils.removeParcelable(this, key);
    }

    @Override
    public int getBackTextRes() {
        return BaseProgressUtils.defaultBackTextRes(this);
    }
}

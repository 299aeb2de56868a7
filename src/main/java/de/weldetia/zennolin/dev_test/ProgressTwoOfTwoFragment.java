/*
 * Second and last step of the dev progress flow that the first step continues into. It can be
 * opened from the bundle that createContinueBundle builds. It passes back, close, button texts and
 * the parcelable store through to BaseProgressUtils. It ends the flow by finishing its activity as
 * soon as a continue handler is set.
 */
package de.weldetia.zennolin.dev_test;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopbarProgressActivity;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressUtils;
import de.weldetia.zennolin.model.FragmentCreationBundle;

/**
 * Dev test fragment, second of two progress steps.
 */
public class ProgressTwoOfTwoFragment extends BaseFragment implements ProgressContinueWithManualHandling {
    /**
     * Builds the creation bundle that the first step passes to its continue handler: it targets
     * this fragment hosted in TopbarProgressActivity and carries the string extra "value" set to
     * "test".
     */
    public static FragmentCreationBundle createContinueBundle(){
        return new FragmentCreationBundle.Builder(ProgressTwoOfTwoFragment.class, TopbarProgressActivity.class)
                .putString("value", "test")
                .build();
    }


    /**
     * Reported as step 2 (the dot position) of the count returned by getTitleRes.
     */
    @Override
    public int getIconRes() {
        return 2;
    }

    @Override
    public void setOnBackHandler(ProgressActivity.OnBackHandled handler) {
        BaseProgressUtils.confirmBack(this, handler);
    }

    @Override
    public void setOnCloseHandler(ProgressActivity.OnCloseHandled handler) {
        BaseProgressUtils.confirmClose(this, handler);
    }

    @Override
    public int getContinueTextRes() {
        return BaseProgressUtils.defaultContinueTextRes(this);
    }

    /**
     * Same total of 2 as the first step, so both steps report the same count.
     */
    @Override
    public int getTitleRes() {
        return 2;
    }

    /**
     * The handler is never called; the hosting activity is finished as soon as it is set. The
     * fragment must be attached at that point, since getActivity() is dereferenced.
     */
    @Override
    public void setOnContinueManuallyHandler(ProgressActivity.OnContinueManuallyHandled handler) {
        getActivity().finish();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_server_url_settings, container, false);
    }

    /**
     * Parcelable storage passes this fragment to BaseProgressUtils and returns its result
     * unchanged, like the first step.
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

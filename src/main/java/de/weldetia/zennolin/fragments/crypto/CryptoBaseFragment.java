/*
 * Base for the screens shown inside CryptoActivity, where the activity's own header, description
 * and two buttons stand in for a toolbar. Each fragment inflates its layout through data binding
 * from getLayoutResId, and registerActionBar writes its title, description and button state into
 * the activity. The header is written again on every resume, so the activity always reflects the
 * fragment now in front, including after back navigation. The host must be a CryptoActivity, since
 * the activity is cast to it without a check.
 */
package de.weldetia.zennolin.fragments.crypto;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;

import javax.annotation.Nonnull;

public abstract class CryptoBaseFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    /**
     * String resource for the activity's description text, passed to setDescription together with
     * isDescriptionFormatted and getDescriptionArgs.
     */
    protected abstract int getDescriptionResId();

    /**
     * Format arguments for the description; null, the default, passes no arguments.
     * registerActionBar calls it with the activity as the context.
     */
    @Nullable
    protected Object[] getDescriptionArgs(Context context) {
        return null;
    }

    protected boolean isDescriptionFormatted() {
        return false;
    }

    protected abstract int getLayoutResId();

    /**
     * Goes through goBack, which only acts once ManagedBaseFragment has set exitAllowed after the
     * first resume and isReturnAllowed returns true.
     */
    private void onBackClicked(View v) {
        goBack();
    }

    /**
     * Binds the negative button to going back, labelled with the back string; does nothing while
     * detached.
     */
    protected void setupBackButton() {
        CryptoActivity activity = (CryptoActivity) getActivity();
        if (activity == null) return;
        activity.setButton(CryptoActivity.ButtonType.NEGATIVE, this::onBackClicked, R.string.back);
    }

    protected void onActivityReady(@Nonnull CryptoActivity activity) {
    }

    /**
     * Shakes the field and ends the loading state that submitPassword turned on, so the screen is
     * usable again after a rejected input.
     */
    protected void animateInputError(EditText input) {

        Animation shakeAnimation = AnimationUtils.loadAnimation(input.getContext(), R.anim.shake);
        input.setAnimation(shakeAnimation);
        input.startAnimation(shakeAnimation);
        CryptoActivity activity = (CryptoActivity) getActivity();
        activity.setLoading(false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container, because the fragment manager attaches the
        // returned root itself.
        ViewDataBinding binding = DataBindingUtil.inflate(inflater, getLayoutResId(), container, false);
        return binding.getRoot();
    }

    /**
     * Left empty, so readArguments and parseArguments are not reached from here; a subclass that
     * needs its arguments overrides this.
     */
    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
    }

    /**
     * Left empty, so the default setupViews chain (bindModels, then onViewReady) does not run for
     * crypto screens.
     */
    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
    }

    /**
     * Replaces the top bar version without calling it, so setHasOptionsMenu and
     * onActionBarFragmentSet are not done here. Buttons start hidden, and subclasses show the ones
     * they use.
     */
    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        CryptoActivity cryptoActivity = (CryptoActivity) activity;
        cryptoActivity.setHeaderTitle(getTitleRes());
        cryptoActivity.setDescription(getDescriptionResId(), isDescriptionFormatted(), getDescriptionArgs(activity));
        cryptoActivity.setButtonsVisible(false);
    }

    /**
     * Re-applies this fragment's header on each resume, so returning through the back stack
     * restores its title, description and buttons.
     */
    @Override
    public void onResume() {
        super.onResume();
        registerActionBar((CryptoActivity) getActivity());
    }

}

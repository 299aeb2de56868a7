package de.weldetia.zennolin.fragments.BaseFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.weldetia.zennolin.interfaces.fragment.ActionBarDefaults;
import de.weldetia.zennolin.interfaces.fragment.ActionBarInterface;

public abstract class TopBarBaseFragment extends ManagedBaseFragment implements ActionBarInterface {
    protected boolean actionBarLocked = false;
    protected boolean actionBarVisible = true;

    // region Util

    @Override
    public void attachToActivity(AppCompatActivity activity) {
        registerActionBar(activity);
    }

    @Override
    public boolean isHomeButtonEnabled() {
        return shouldShowBackButton() || ActionBarDefaults.isBackNavigable(this);
    }

    @Override
    public void refreshActionBar() {
        ActionBarDefaults.resetActionBar(this);
    }

    @Override
    public int getNavigationIconRes() {
        return ActionBarDefaults.getNavigationIconRes(this);
    }

    protected void clearOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        menu.clear();
    }

    /**
     * Method which is called to register this fragment at the actionbar of the given activity.
     */
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        setHasOptionsMenu(showsOptionsMenu() && isActionBarOptionEnabled());
        if (activity instanceof de.weldetia.zennolin.interfaces.activity.ActionBarInterface) {
            ((de.weldetia.zennolin.interfaces.activity.ActionBarInterface) activity).onActionBarFragmentSet(this);
        }
    }

    /** Whether the fragment puts its options menu into the action bar. */
    public boolean showsOptionsMenu() {
        return true;
    }

    /** Whether the action bar shows the fragment's option items. */
    public boolean isActionBarOptionEnabled() {
        return true;
    }

    /** Whether the fragment draws its own views into the action bar instead of the plain title. */
    public boolean usesCustomActionBar() {
        return false;
    }

    @Override
    public boolean isSearchVisible() {
        return ActionBarDefaults.isCollapsible(this);
    }

    @Override
    public boolean isElevated() {
        return ActionBarDefaults.isTitleCentered(this);
    }

    /**
     * Callback for creating the basic Options Menu in the custom actionbar.
     *
     * @param menu     the current options menu which should be modified here
     * @param inflater the inflater for the layout files
     */
    @Override
    @MainThread
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        clearOptionsMenu(menu, inflater);
        super.onCreateOptionsMenu(menu, inflater);
    }

    // endregion

    // region View

    /**
     * Like {@link ManagedBaseFragment#onViewCreated(View, Bundle)}, but needs a context as well and
     * registers the actionbar before the views are initiated.
     *
     * @param view                     the fragments view
     * @param savedInstanceState       the fragments state
     * @see #onPostViewCreated(Bundle)
     * @see #initViews(View, Context)
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.performViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            handleArguments(arguments);
        }
        if (!shouldInitViews()) return;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Context context = getContext();
        if (activity == null || context == null) return;
        if (hasTopBar() && activity instanceof de.weldetia.zennolin.interfaces.activity.ActionBarInterface) {
            // The first fragment of an activity is attached here; the ones after it also when the back stack changes.
            attachToActivity(activity);
            refreshActionBar();
        }
        prepareViews(view, context, savedInstanceState);
        initViews(view, context);
        onPostViewCreated(savedInstanceState);
        viewInitialized = true;
    }
    // endregion
}

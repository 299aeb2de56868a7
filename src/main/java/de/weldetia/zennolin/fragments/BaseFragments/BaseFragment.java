package de.weldetia.zennolin.fragments.BaseFragments;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.customs.Theme.DefaultTheme;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.connection.Connection;

/**
 * The Base-Class for all Fragments.
 * <p>
 * It provides useful shortcuts to utilities and a basic logic for
 * {@link androidx.fragment.app.Fragment}.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * The logging TAG for BaseFragment.class.
     */
    public static final String LOG_TAG = BaseFragment.class.getSimpleName();
    public static final String TAG = LOG_TAG;

    @Nullable
    protected ProgressBar progressBar;

    public void setProgressVisible(boolean visible) {
        if (progressBar != null)
            progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Simple connector to {@link App#getContext()}
     *
     * @return the stored context.
     */
    public static Context getAppContext() {
        return App.getContext();
    }

    public static Connection getConnection() {
        return ConnectionUtils.getConnection();
    }

    public static Connection getConnectionManager() {
        return ConnectionUtils.getConnectionManager();
    }

    /**
     * Simple method to get the implicit application settings.
     *
     * @return The settings instance
     */
    @NonNull
    public static Settings getSettings() {
        return Settings.getInstance();
    }

    public void goBack() {
        FragmentActivity activity = getActivity();
        if (activity == null)
            return;
        if (isReturnAllowed()) {
            activity.onBackPressed();
            GUIUtils.hideKeyboardForActivity(activity);
        }
    }

    /**
     * Called by {@link #onBackRequested()} before the fragment is left.
     */
    public void onLeaving() {
    }

    /**
     * Callback indicating that back was pressed.
     *
     * @return true if the back navigation should be made. false otherwise.
     */
    public boolean onBackRequested() {
        onLeaving();
        return true;
    }

    /**
     * Method for opening a {@link de.weldetia.zennolin.fragments.BaseFragments.BaseFragment} through the parent
     * {@link FragmentActivityInterface}.
     *
     * @param fragment        the fragment which has to be opened
     * @param addToBackStack  should this action be added to the backstack
     */
    public void openFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FragmentActivityInterface)) {
            throw new IllegalStateException("unsupported parent, needs to implement FragmentActivityInterface");
        }
        ((FragmentActivityInterface)activity).showFragment(fragment, addToBackStack);
    }

    /**
     * Replaces the current fragment of the parent {@link FragmentActivityInterface} with the given one.
     *
     * @param fragment        the fragment which replaces the current one
     * @param addToBackStack  should this action be added to the backstack
     */
    public void replaceFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FragmentActivityInterface)) {
            throw new IllegalStateException("unsupported parent, needs to implement FragmentActivityInterface");
        }
        ((FragmentActivityInterface)activity).replaceFragmentWithFlags(fragment, addToBackStack, true);
    }

    /**
     * Same as {@link #openFragment(BaseFragment, boolean)}.
     */
    public void showFragment(BaseFragment fragment, boolean addToBackStack) {
        openFragment(fragment, addToBackStack);
    }

    /**
     * Leaves this fragment, like the back button.
     */
    public void navigateBack() {
        goBack();
    }

    /**
     * The activity this fragment is attached to, or null while detached.
     */
    @Nullable
    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    /**
     * Method for opening a {@link de.weldetia.zennolin.fragments.BaseFragments.BaseFragment} through the parent
     * {@link FragmentActivityInterface}.
     *
     * @param bundle          the bundle containing the fragment data and parameters.
     * @param addToBackStack  should this action be added to the backstack
     */
    public void openFragmentFromBundle(FragmentCreationBundle bundle, boolean addToBackStack) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FragmentActivityInterface)) {
            throw new IllegalStateException("unsupported parent, needs to implement FragmentActivityInterface");
        }
        ((FragmentActivityInterface)activity).showBundleFragment(bundle, addToBackStack);
    }

    protected void showProgress(boolean visible) {
        if (progressBar != null) GUIUtils.runOnUiThread(getActivity(),
                () -> setProgressVisible(visible));
    }

    /**
     * @return always false if not overridden
     */
    public boolean isFullscreen() {
        return false;
    }

    /**
     * used to indicate if returning from this Fragment is allowed.
     *
     * @return always true if not overridden
     */
    public boolean isReturnAllowed() {
        return true;
    }

    /**
     * @return always false if not overridden
     */
    public boolean isModal() {
        return false;
    }

    /**
     * opens the given bundle inside the {@link BaseActivity}.
     *
     * @param bundle the bundle describing the fragment to open
     * @see BaseActivityInterface#startWithBundle(FragmentCreationBundle)
     */
    protected void openInBaseActivity(FragmentCreationBundle bundle) {
        BaseActivityInterface activity = (BaseActivity) getActivity();
        if (activity != null) activity.startWithBundle(bundle);
    }

    /**
     * @see FragmentActivityInterface#addFragment(androidx.fragment.app.Fragment,boolean)
     */
    protected void showChildFragment(BaseFragment fragment, boolean addToBackstack) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FragmentActivityInterface)) {
            throw new IllegalStateException("unsupported parent, needs to implement FragmentActivityInterface");
        }
        ((FragmentActivityInterface)activity).addFragment(fragment, addToBackstack);
    }

    /**
     * @see FragmentActivityInterface#replaceFragmentFromBundle(FragmentCreationBundle,boolean,FragmentActivityInterface.OnFragmentTransactionListener)
     */
    public void replaceWithBundle(FragmentCreationBundle bundle, boolean addToBackstack) {
        FragmentActivity activity = getActivity();
        if (!(activity instanceof FragmentActivityInterface)) {
            throw new IllegalStateException("unsupported parent, needs to implement FragmentActivityInterface");
        }
        ((FragmentActivityInterface)activity).replaceFragmentFromBundle(bundle, addToBackstack, null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: {
                goBack();
                return true;
            }
            default: {
                return super.onOptionsItemSelected(item);
            }
        }
    }

    /**
     * gets context of our app as a fallback if our fragment is detached from activity.
     *
     * @return context
     */
    @NonNull
    public Context getSafeContext() {
        return getContext() != null ? getContext() : getAppContext();
    }

    /**
     * The tag this fragment is shown under and its results are addressed to: the fragment manager's
     * tag once it has one, else the class name (the tag the activities add it with).
     */
    public String getFragmentTag() {
        String tag = getTag();
        return tag != null ? tag : getClass().getName();
    }

    public String getFragmentName() {
        return getClass().getSimpleName();
    }

    /**
     * @return the default theme from the settings
     */
    protected DefaultTheme getDefaultTheme() {
        return getSettings().getThemeSettings().getDefaultTheme();
    }

}

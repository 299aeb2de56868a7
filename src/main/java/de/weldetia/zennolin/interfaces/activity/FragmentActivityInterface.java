/*
 * Declares the fragment navigation an activity offers: adding, replacing, showing and popping
 * fragments given directly or as a FragmentCreationBundle, with or without back stack history,
 * plus queries for the current and shown fragment. Methods marked @UiThread must be called on the
 * main thread. Bundle-based calls can report through an OnFragmentTransactionListener, and
 * setTransactionListener also takes one.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;

public interface FragmentActivityInterface extends BaseActivityInterface {

    boolean hasFragmentBundle(FragmentCreationBundle fragmentCreationBundle);

    @UiThread
    void showFragmentFromState(Bundle savedInstanceState, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    int getFragmentContainerId();

    void initFragmentManagerListener();

    @UiThread
    void addFragment(androidx.fragment.app.Fragment fragment, boolean keepHistory);

    @UiThread
    void showFragment(BaseFragment fragment, boolean keepHistory);

    @UiThread
    void replaceFragmentFromBundle(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    @UiThread
    void replaceFragmentWithFlags(BaseFragment fragment, boolean keepHistory, boolean animate);

    void setTransactionListener(@Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    @UiThread
    void addFragmentFromBundle(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    @UiThread
    void replaceFragmentInContainer(@IdRes int containerId, BaseFragment fragment, boolean keepHistory, boolean animate);

    /**
     * ActionBarHelper passes this straight to onCurrentFragmentChanged and its checks without
     * testing for null, and its instanceof tests are false for null.
     */
    @Nullable
    androidx.fragment.app.Fragment getCurrentFragment();

    @UiThread
    void showBundleFragment(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory);

    boolean isFragmentShown(androidx.fragment.app.Fragment fragment);

    @UiThread
    void popFragmentWithFlags(BaseFragment fragment, boolean keepHistory, boolean animate);

    /**
     * Same signature as FragmentActivity's own method, so an AppCompatActivity meets it by
     * inheritance.
     */
    FragmentManager getSupportFragmentManager();

    @UiThread
    void showBaseFragment(BaseFragment fragment, boolean keepHistory);

    @UiThread
    void addFragmentWithTag(androidx.fragment.app.Fragment fragment, boolean keepHistory, boolean animate, String tag);

    @UiThread
    void popBundleFragment(FragmentCreationBundle fragmentCreationBundle, boolean keepHistory);

    /** Marks a fragment transaction as running, until a fragment is shown or the back stack changes. */
    void setTransactionInProgress(boolean inProgress);

    /** Shows the fragment the bundle describes. */
    @UiThread
    void createFragmentFromBundle(FragmentCreationBundle bundle, boolean replaceCurrentFragment, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    /** Shows the fragment whose class the arguments name ("targetFragment", with its "params"). */
    @UiThread
    void createFragmentFromArguments(Bundle params, boolean replaceCurrentFragment, @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener);

    interface OnFragmentTransactionListener {
        /**
         * successful tells whether the requested transaction took place.
         */
        void onTransactionResult(boolean successful);
    }
}

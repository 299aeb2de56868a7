package de.weldetia.zennolin.fragments.BaseFragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.google.errorprone.annotations.ForOverride;
import com.r0adkll.slidr.Slidr;
import com.r0adkll.slidr.model.SlidrConfig;
import com.r0adkll.slidr.model.SlidrInterface;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.FragmentActivity;
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.SlidrFragmentHelper;
import de.weldetia.zennolin.interfaces.fragment.SlidrFragmentInterface;

import javax.annotation.Nonnull;

public abstract class ManagedBaseFragment extends BaseFragment implements SlidrFragmentInterface {

    protected SlidrInterface slidrInterface;
    protected boolean exitAllowed = false;
    protected boolean viewInitialized = false;
    private final FragmentManager.OnBackStackChangedListener backStackListener = this::updateSwipeState;

    private void updateSwipeState() {
        FragmentActivityInterface activity = (FragmentActivity) getActivity();

        if (activity != null) {
            if (activity.getCurrentFragment() == this) {
                resetSlidr();
            } else {
                onSlidrInit();
            }
        }
    }

    private void goBackWhenReady() {
        exitAllowed = true;
        goBack();
    }

    private void allowExitWhenReady() {
        exitAllowed = true;
    }

    @Override
    public void goBack() {
        if (exitAllowed) {
            super.goBack();
        }
    }

    /**
     * This method can be used to add actions to the activity at the time this fragment is attached.
     *
     * @param activity the parent activity
     */
    public void attachToActivity(AppCompatActivity activity) {
    }

    /**
     * Returns the target container id.
     * If not overriden, this is {@code R.id.content_container}
     *
     * @return the target container id, defaulting to {@code R.id.content_container}
     */
    @IdRes
    @ForOverride
    public int getContainerId() {
        return R.id.content_container;
    }

    // region View Lifecycle

    /**
     * Lifecycle callback with the fragment's arguments, if there are any.
     *
     * @param arguments the provided arguments
     */
    protected void handleArguments(@NonNull Bundle arguments) {
        readArguments(arguments);
        parseArguments(arguments);
    }

    /**
     * Reads the fragment's arguments; called from {@link #handleArguments(Bundle)}.
     *
     * @param arguments the provided arguments
     */
    protected void readArguments(@NonNull Bundle arguments) {
    }

    /**
     * Reads the fragment's arguments, under the name the top bar fragments override; called from
     * {@link #handleArguments(Bundle)} after {@link #readArguments(Bundle)}.
     */
    protected void parseArguments(@NonNull Bundle arguments) {
    }

    // endregion View Lifecycle

    // region View

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreated(savedInstanceState);
    }

    /**
     * Called once when the fragment is created, before any view exists; work undone in onDestroy
     * (registering at event buses) starts here.
     */
    protected void onFragmentCreated(@Nullable Bundle savedInstanceState) {
    }

    /**
     * This method is called when the view's lifecycle is created.
     *
     * @param lifecycleOwner - the view's lifecycle owner
     */
    protected void onViewLifecycleReady(@Nonnull LifecycleOwner lifecycleOwner) { }

    /**
     * Method for preparing the initial viewcreation steps.
     *
     * @param view the created view.
     */
    protected void performViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Same step as {@link #performViewCreated(View, Bundle)}, under the name the top bar fragments call.
     */
    protected void handleViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        performViewCreated(view, savedInstanceState);
    }

    /**
     * Method for initiating steps after the main viewcreation.
     *
     * @param savedInstanceState
     */
    protected void onPostViewCreated(Bundle savedInstanceState) {
    }

    /**
     * Restores saved state once the views exist; same step as {@link #onPostViewCreated(Bundle)}.
     */
    protected void restoreInstanceState(@Nullable Bundle savedInstanceState) {
        onPostViewCreated(savedInstanceState);
    }

    protected boolean shouldInitViews() { return true; }

    /**
     * Creates the fragment's view model once the arguments are read; called before the views are set up.
     *
     * @return true if a view model is there to bind, then {@link #bindViewModel(Bundle)} follows
     */
    protected boolean initViewModel() { return true; }

    /**
     * Binds the view model created by {@link #initViewModel()} to the fragment's views.
     */
    protected void bindViewModel(@Nullable Bundle savedInstanceState) {
    }

    /**
     * Called once the content view exists, before the observers and views are set up.
     */
    protected void onViewInflated(@NonNull View view, @NonNull Context context) {
    }

    /**
     * @return whether this fragment shows the activity's top bar; true if not overridden
     */
    public boolean hasTopBar() { return true; }

    /**
     * @return whether the top bar shows a back button instead of its default icon; false if not overridden
     */
    public boolean shouldShowBackButton() { return false; }

    /**
     * @return the id of the fragment's swipe refresh layout, 0 if it has none
     */
    @IdRes
    public int getSwipeRefreshId() { return 0; }

    /**
     * @return whether the swipe refresh layout of {@link #getSwipeRefreshId()} is enabled; true if not overridden
     */
    public boolean shouldShowRefresh() { return true; }

    /**
     * The steps every base runs between reading the arguments and setting up the views: the view
     * model, the inflated view and the observers.
     */
    protected void prepareViews(@NonNull View view, @NonNull Context context, @Nullable Bundle savedInstanceState) {
        if (initViewModel()) bindViewModel(savedInstanceState);
        View refreshLayout = getSwipeRefreshId() != 0 ? view.findViewById(getSwipeRefreshId()) : null;
        if (refreshLayout != null) refreshLayout.setEnabled(shouldShowRefresh());
        onViewInflated(view, context);
        setupObservers(getViewLifecycleOwner());
    }

    protected boolean shouldSetupView() { return shouldInitViews(); }

    /**
     * Lets the fragment observe its data with the view's lifecycle owner.
     */
    protected void setupObservers(@NonNull LifecycleOwner lifecycleOwner) {
        observeData(lifecycleOwner);
    }

    /**
     * Observes the fragment's data with the view's lifecycle owner; called before the views are set up.
     */
    protected void observeData(@NonNull LifecycleOwner lifecycleOwner) {
    }

    /**
     * Sets up the views; by default it binds the models to them and then calls {@link #onViewReady(View, Context)}.
     */
    protected void setupViews(@NonNull View view, @NonNull Context context) {
        bindModels(view, context);
        onViewReady(view, context);
    }

    /**
     * Called once the view exists and the models are bound.
     */
    protected void onViewReady(@NonNull View view, @NonNull Context context) {
    }

    /**
     * Binds the fragment's models to its views.
     */
    protected void bindModels(@NonNull View view, @NonNull Context context) {
    }

    /**
     * Method which is called to initiate views inside.
     *
     * @param view
     */
    protected void initViews(@NonNull View view, @NonNull Context context) {
        setupViews(view, context);
    }

    // endregion View

    // region Slidr

    @Override
    public boolean isSlidable() {
        return SlidrFragmentHelper.isSlidrDefaultLocked(this);
    }

    /**
     * @see {@link SlidrFragmentInterface#onSlidrInit()}
     */
    @Override
    public void onSlidrInit() {
        SlidrFragmentHelper.lockSlidr(this);
    }

    @Override
    public boolean isUnlockAllowed() {
        return SlidrFragmentHelper.isSlidrEnabledByDefault(this);
    }

    // endregion Slidr

    // region Util

    /**
     * Calls {@link #performViewCreated(View, Bundle)}, passes the arguments to
     * {@link #handleArguments(Bundle)} and then, if views should be initiated and the activity is
     * available, calls {@link #initViews(View, Context)} and {@link #onPostViewCreated(Bundle)}.
     *
     * @param view               the fragments view
     * @param savedInstanceState the fragments state
     * @see #onPostViewCreated(Bundle)
     * @see #initViews(View, Context)
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        performViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            handleArguments(arguments);
        }
        if (!shouldInitViews()) return;
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity == null) return;
        prepareViews(view, activity, savedInstanceState);
        initViews(view, activity);
        onPostViewCreated(savedInstanceState);
        viewInitialized = true;
    }

    @Override
    public SlidrConfig.Builder createSlidrConfig() {
        return SlidrFragmentHelper.getSlidrConfig(this);
    }

    @Override
    public SlidrInterface getSlidrInterface() {
        return slidrInterface;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        onViewLifecycleReady(getViewLifecycleOwner());
        onHostActivityCreated(savedInstanceState);
    }

    /**
     * Called once the host activity is created, after {@link #onViewLifecycleReady(LifecycleOwner)}.
     */
    protected void onHostActivityCreated(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void resetSlidr() {
        SlidrFragmentHelper.unlockSlidr(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSlidable() && slidrInterface == null) {
            if (getView() != null) {
                View v = getView().findViewById(getContainerId());

                if (v != null) {
                    slidrInterface = Slidr.replace(v, createSlidrConfig().build());
                    getParentFragmentManager().addOnBackStackChangedListener(backStackListener);
                }
            }
        }

        /*
         * If the views were never set up, leave right away; otherwise allow leaving from now on.
         */
        new Handler().post(!viewInitialized ? this::goBackWhenReady : this::allowExitWhenReady);
    }

    @Override
    public void onDestroy() {
        getParentFragmentManager().removeOnBackStackChangedListener(backStackListener);
        super.onDestroy();
    }

    // endregion Util
}

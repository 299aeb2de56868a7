/*
 * Static glue between a ProgressActivity and the fragment it shows. Lifecycle and back-stack
 * listeners feed fragment changes into onFragmentAttached and refreshState, and applyFragmentState
 * copies the fragment's title, icon and button texts onto the activity. Each of the three setup
 * handler methods locks interaction, gives the current fragment a callback object, and leaves it
 * to that callback to unlock, navigate or finish.
 */
package de.weldetia.zennolin.interfaces.progress.activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.interfaces.progress.fragment.BaseProgressInterface;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithBundleInterface;
import de.weldetia.zennolin.interfaces.progress.fragment.ProgressContinueWithManualHandling;
import de.weldetia.zennolin.model.FragmentCreationBundle;

public final class ProgressActivityUtils {

    public static void setupFragmentCallbacks(ProgressActivity activity, FragmentManager manager) {
        // The false flag limits the callback to fragments held directly by this manager, not their
        // child fragments; each resume reports the fragment as attached.
        manager.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentResumed(@NonNull FragmentManager fragmentManager, @NonNull Fragment fragment) {
                super.onFragmentResumed(fragmentManager, fragment);
                activity.onFragmentAttached(fragment);
            }
        }, false);
        // Pushing or popping a step changes the back stack, which triggers refreshState.
        manager.addOnBackStackChangedListener(activity::refreshState);
        // Runs once right away so the controls match the first fragment before any back-stack
        // change.
        activity.refreshState();
    }

    public static void setupBackHandler(ProgressActivity activity) {
        // Locking happens before the type check, so if the exception below is thrown, interaction
        // stays disabled.
        activity.setInteractionEnabled(false);
        final Fragment fragment = activity.getCurrentFragment();
        if (!(fragment instanceof BaseProgressInterface)) {
            throw new IllegalStateException("unsupported " +
                "fragment used in an progress activity");
        }
        final BaseProgressInterface bpi = ((BaseProgressInterface) fragment);
        // Until the fragment calls back, the activity stays locked; on confirm, onBackPressed runs
        // while still locked and interaction is restored afterwards.
        bpi.setOnBackHandler(new ProgressActivity.OnBackHandled() {
            @Override
            public void onBackCancelled() {
                activity.setInteractionEnabled(true);
            }

            @Override
            public void onBackConfirmed() {
                activity.onBackPressed();
                activity.setInteractionEnabled(true);
            }
        });
    }

    public static void setupCloseHandler(ProgressActivity activity) {
        activity.setInteractionEnabled(false);
        final Fragment fragment = activity.getCurrentFragment();
        if (!(fragment instanceof BaseProgressInterface)) {
            throw new IllegalStateException("unsupported " +
                "fragment used in an progress activity");
        }
        final BaseProgressInterface bpi = ((BaseProgressInterface) fragment);
        // Cancel and dismiss only unlock; confirm finishes the activity and then unlocks.
        bpi.setOnCloseHandler(new ProgressActivity.OnCloseHandled() {
            @Override
            public void onCloseCancelled() {
                activity.setInteractionEnabled(true);
            }

            @Override
            public void onCloseConfirmed() {
                activity.finish();
                activity.setInteractionEnabled(true);
            }

            @Override
            public void onCloseDismissed() {
                activity.setInteractionEnabled(true);
            }
        });
    }

    public static void setupContinueHandler(ProgressActivity activity) {
        activity.setInteractionEnabled(false);
        final Fragment fragment = activity.getCurrentFragment();
        // The bundle interface is tested first, so a fragment that implements both continue
        // interfaces receives only the bundle handler.
        if (fragment instanceof ProgressContinueWithBundleInterface) {
            ((ProgressContinueWithBundleInterface) fragment).setOnContinueWithBundleHandler(new ProgressActivity.OnContinueWithBundleHandled() {
                @Override
                public void onContinueCancelled() {
                    activity.setInteractionEnabled(true);
                }

                @Override
                public void onContinueWithBundle(@NonNull FragmentCreationBundle bundle) {
                    activity.popBundleFragment(bundle, true);
                    activity.setInteractionEnabled(true);
                }
            });
        } else if (fragment instanceof ProgressContinueWithManualHandling) {
            ((ProgressContinueWithManualHandling) fragment).setOnContinueManuallyHandler(new ProgressActivity.OnContinueManuallyHandled() {
                @Override
                public void onContinueDisabled() {
                    // A disabled continue keeps the lock; the fragment must later call
                    // onContinueConfirmed to release it, and no step change happens here.
                    activity.setInteractionEnabled(false);
                }

                @Override
                public void onContinueConfirmed() {
                    activity.setInteractionEnabled(true);
                }
            });
        } else {
            // Reached for fragments that implement neither continue interface; interaction was
            // already locked above and stays locked.
            throw new IllegalStateException("unsupported fragment used in an progress activity");
        }
    }

    public static void showCurrentFragment(ProgressActivity activity) {
        // Sends the current fragment through the same onFragmentAttached path that the resume
        // callback uses.
        activity.onFragmentAttached(activity.getCurrentFragment());
    }

    public static void applyFragmentState(ProgressActivity activity, Fragment fragment) {
        // Fragments that don't implement BaseProgressInterface leave the title, icon and button
        // texts as they were.
        if (fragment instanceof BaseProgressInterface) {
            final BaseProgressInterface bpi = (BaseProgressInterface) fragment;
            activity.setTitleRes(bpi.getTitleRes());
            activity.setIconRes(bpi.getIconRes());
            activity.setBackTextRes(bpi.getBackTextRes());
            activity.setContinueTextRes(bpi.getContinueTextRes());
        }
    }
}

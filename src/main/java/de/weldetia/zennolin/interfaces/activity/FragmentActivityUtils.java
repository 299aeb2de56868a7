/*
 * Static helpers that let an activity implementing FragmentActivityInterface create, show, add,
 * replace and remove fragments in its container through the support FragmentManager. Fragments are
 * built reflectively from a FragmentCreationBundle, from a plain Bundle holding "targetFragment"
 * and "params", or from the launching intent's extras. They must be BaseFragment subclasses, and
 * are then passed back to the activity's showFragment or replaceFragmentWithFlags. When the
 * activity cannot host a bundle, the bundle is handed to startWithBundle instead. The
 * transaction-in-progress flag is shared state: each path sets it before starting, clears it on
 * failure, and registerLoadingListener clears it once a fragment resumes or the back stack
 * changes.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.manager.SupportRequestManagerFragment;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.jalvirio.zennolin.stashlog.LogUtils;

public final class FragmentActivityUtils {

    public static boolean isActivityCompatible(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle bundle) {
		// With one activity class the activity must be assignable to it; with several it must be
		// assignable to every one, so an empty list counts as compatible.
		if (bundle.hasSingleActivityClass()) {
			return bundle.getActivityClass().isAssignableFrom(fai.getClass());
		} else {
			boolean compatible = true;
			for (Class activityClass : bundle.getActivityClasses()) {
				if (!activityClass.isAssignableFrom(fai.getClass())) {
					compatible = false;
					break;
				}
			}
			return compatible;
		}
	}

	@UiThread
    public static void addFragment(final FragmentActivityInterface fai, @NonNull final Fragment fragment, boolean addToBackstack, boolean animate, final String fragmentTag) {
        final FragmentManager fm = fai.getSupportFragmentManager();
		// Without a fragment manager nothing happens and the in-progress flag is left untouched.
		if (fm == null) {
			return;
		}
        // This method never clears the flag itself; the callbacks that registerLoadingListener
        // installs do so after the fragment resumes or the back stack changes.
        fai.setTransactionInProgress(true);
		FragmentTransaction transaction = fm.beginTransaction();

		if (animate) {
			// The same fade pair serves enter, exit, pop-enter and pop-exit, in that order.
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		}
        transaction.add(fai.getFragmentContainerId(), fragment, fragmentTag);

		if (addToBackstack) {
            // The back stack entry is named after the activity's simple class name, not after the
            // fragment.
            transaction.addToBackStack(fai.getClass().getSimpleName());
		}

		transaction.setReorderingAllowed(false);
		// commitAllowingStateLoss also commits after the activity's state is saved, at the cost of
		// losing the transaction if that state is restored.
		transaction.commitAllowingStateLoss();
	}

	@UiThread
    public static void createAndShowFragment(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle data, boolean replaceCurrentFragment, FragmentActivityInterface.OnFragmentTransactionListener listener) {
		// A bundle without a fragment class reports false to the listener and starts no
		// transaction.
		Class fragmentClass = data.getFragmentClass();

		if (fragmentClass != null) {
            if (fai.hasFragmentBundle(data)) {
				boolean success = false;
				try {
                    fai.setTransactionInProgress(true);

					// Requires a public no-argument constructor and a BaseFragment subclass; any
					// exception here or in the replace clears the flag, is logged, and makes the
					// listener receive false.
					BaseFragment fragment = (BaseFragment) fragmentClass.getConstructor().newInstance();
					// Arguments are set only when the bundle reports some, so the fragment may see
					// null from getArguments.
					if (data.hasArguments()) {
						fragment.setArguments(data.toBundle());
					}
                    // replaceCurrentFragment goes into the slot that showFragment fills with
                    // addToBackstack.
                    fai.replaceFragmentWithFlags(fragment, replaceCurrentFragment, true);
					success = true;
				} catch (Exception e) {
					fai.setTransactionInProgress(false);
					LogUtils.error(fai.getClass(), "failed to create Fragment with exception: ", e);
				}

				if (listener != null) {
					listener.onTransactionResult(success);
				}
			} else {
				// This activity can't host the fragment, so hand the bundle over
                fai.startWithBundle(data);
				// When not replacing, the activity also backs out after handing the bundle over.
				if (!replaceCurrentFragment) {
					fai.onBackPressed();
				}

				if (listener != null) {
					// A handover is reported as false even though the bundle was passed on.
					listener.onTransactionResult(false);
				}
			}
		} else if (listener != null) {
			listener.onTransactionResult(false);
		}
	}

	@UiThread
    public static void createFragmentFromArguments(final FragmentActivityInterface fai, Bundle params, boolean replaceCurrentFragment, FragmentActivityInterface.OnFragmentTransactionListener listener) {
		// The class is read as a Serializable under "targetFragment"; a missing key gives null and
		// a false result.
		Class fragmentClass = (Class) params.getSerializable("targetFragment");

		if (fragmentClass != null) {
			boolean success = false;
			try {
                fai.setTransactionInProgress(true);

				BaseFragment fragment = (BaseFragment) fragmentClass.getConstructor().newInstance();
				// Only a "params" sub-bundle becomes the arguments; the outer bundle's other keys
				// are not passed on.
				if (params.containsKey("params")) {
					fragment.setArguments(params.getBundle("params"));
				}
                fai.showFragment(fragment, replaceCurrentFragment);
				success = true;
			} catch (Exception e) {
				fai.setTransactionInProgress(false);
				LogUtils.error(fai.getClass(), "failed to create Fragment with exception: ", e);
			}

			if (listener != null) {
				listener.onTransactionResult(success);
			}
		} else if (listener != null) {
			listener.onTransactionResult(false);
		}
	}

	@UiThread
    public static void createFragmentFromBundle(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle data, boolean replaceCurrentFragment, FragmentActivityInterface.OnFragmentTransactionListener listener) {
		Class fragmentClass = data.getFragmentClass();

		if (fragmentClass != null) {
            if (fai.hasFragmentBundle(data)) {
				boolean success = false;
				try {
                    fai.setTransactionInProgress(true);
					BaseFragment fragment = (BaseFragment) fragmentClass.getConstructor().newInstance();
					// Unlike createAndShowFragment, an empty bundle gets empty arguments, since
					// getArguments must not return null.
					if (data.toBundle().size() > 0) {
						fragment.setArguments(data.toBundle());
					} else {
						fragment.setArguments(new Bundle());
					}
                    fai.showFragment(fragment, replaceCurrentFragment);
					success = true;
				} catch (Exception e) {
					fai.setTransactionInProgress(false);
					LogUtils.error(fai.getClass(), "failed to create Fragment with exception: ", e);
				}

				if (listener != null) {
					listener.onTransactionResult(success);
				}
			} else {
				// This activity can't host the fragment, so hand the bundle over
                fai.startWithBundle(data);
				if (!replaceCurrentFragment) {
					fai.onBackPressed();
				}

				if (listener != null) {
					listener.onTransactionResult(false);
				}
			}
		} else if (listener != null) {
			listener.onTransactionResult(false);
		}
	}

	@UiThread
    public static void showFragment(final FragmentActivityInterface fai, BaseFragment fragment, boolean addToBackstack) {
        // The third argument is always true on this path.
        fai.replaceFragmentWithFlags(fragment, addToBackstack, true);
	}

	@UiThread
    public static void removeFragment(final FragmentActivityInterface fai, @NonNull final Fragment fragment, boolean animate) {
        final FragmentManager fm = fai.getSupportFragmentManager();
		if (fm == null) {
			return;
		}
		// Begin the transaction
        fai.setTransactionInProgress(true);

        FragmentTransaction transaction = fm.beginTransaction();
		if (animate) {
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		}

		transaction.remove(fragment);
		// Unlike add and replace, remove clears the in-progress flag itself once the transaction
		// commits.
		transaction.runOnCommit(() -> fai.setTransactionInProgress(false));

		transaction.commitAllowingStateLoss();
	}

	@UiThread
    public static void replaceFragmentFromBundle(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle data, boolean addToBackstack) {
        fai.replaceFragmentFromBundle(data, addToBackstack, null);
	}

	@UiThread
    public static void replaceFragmentWithFlags(final FragmentActivityInterface fai, @NonNull final BaseFragment fragment, final boolean addToBackstack) {
        fai.replaceFragmentWithFlags(fragment, addToBackstack, true);
	}

	@UiThread
    public static void replaceFragment(final FragmentActivityInterface fai, int containerViewId, @NonNull final BaseFragment fragment, boolean addToBackstack, boolean animate) {
        final FragmentManager fm = fai.getSupportFragmentManager();
		if (fm == null) {
			return;
		}
        fai.setTransactionInProgress(true);

		// Begin the transaction
        FragmentTransaction transaction = fm.beginTransaction();

		if (animate) {
			transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out, R.anim.fade_in, R.anim.fade_out);
		}
        // The fragment is tagged with its own getFragmentTag, so it can be found again by that
        // tag.
        transaction.replace(containerViewId, fragment, fragment.getFragmentTag());

		if (addToBackstack) {
            transaction.addToBackStack(fai.getClass().getSimpleName());
		}
		transaction.commitAllowingStateLoss();
	}

	@UiThread
    public static void openFragmentTagged(final FragmentActivityInterface fai, @NonNull final BaseFragment fragment, boolean addToBackstack, boolean animate) {
        fai.addFragmentWithTag(fragment, addToBackstack, animate, fragment.getFragmentTag());
	}

	@UiThread
    public static void openFragmentFromBundle(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle data, boolean addToBackstack) {
        fai.createFragmentFromBundle(data, addToBackstack, null);
	}

    public static void openFragmentFromIntent(final FragmentActivityInterface fai, FragmentActivityInterface.OnFragmentTransactionListener listener) {
        final Intent intent = fai.getIntent();
		Bundle params = intent.getExtras();
		// "targetFragment" wins when both keys are present; with neither, or no extras at all, the
		// listener receives false.
		if (params != null && params.containsKey("targetFragment")) {
            fai.createFragmentFromArguments(params, false, listener);
		} else if (params != null && params.containsKey("targetBundle")) {
			// The parcelable under "targetBundle" is cast without a check, so any other type there
			// throws ClassCastException.
			FragmentCreationBundle bundle = (FragmentCreationBundle) params.getParcelable("targetBundle");
            fai.createFragmentFromBundle(bundle, false, listener);
		} else if (listener != null) {
			listener.onTransactionResult(false);
		}
	}

	@UiThread
    public static void replaceContainerFragment(final FragmentActivityInterface fai, @NonNull final BaseFragment fragment, boolean addToBackstack, boolean animate) {
        // Always targets the activity's own container id.
        fai.replaceFragmentInContainer(fai.getFragmentContainerId(), fragment, addToBackstack, animate);
	}

    public static void registerLoadingListener(final FragmentActivityInterface fai) {
        final FragmentManager fm = fai.getSupportFragmentManager();
        fm.registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
			@Override
            public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
				super.onFragmentResumed(fm, f);
                // Any resumed fragment ends the in-progress state, not only the one this utility
                // added.
                fai.setTransactionInProgress(false);
			}
		}, false);
        fm.addOnBackStackChangedListener(() -> fai.setTransactionInProgress(false));
	}

    public static boolean isRequestManagerFragment(final FragmentActivityInterface fai, final Fragment fragment) {
        // True only for the headless fragment Glide adds to track lifecycles.
        return fragment instanceof SupportRequestManagerFragment;
	}

	@Nullable
    public static Fragment findCurrentFragment(final FragmentActivityInterface fai) {
        // Returns null when the container holds no fragment.
        return fai.getSupportFragmentManager().findFragmentById(fai.getFragmentContainerId());
	}

    // region Under the names activities call them by

    public static boolean canHandleBundle(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle bundle) {
        // Same result as isActivityCompatible.
        return isActivityCompatible(fai, bundle);
    }

    /** Shows the fragment a saved state or intent bundle names ("targetFragment" with its "params"). */
    @UiThread
    public static void showFragmentFromState(final FragmentActivityInterface fai, @Nullable Bundle bundle, boolean replaceCurrentFragment,
                                             @Nullable FragmentActivityInterface.OnFragmentTransactionListener listener) {
        // Without a bundle or its "targetFragment" key, the listener receives false and no
        // fragment is created.
        if (bundle != null && bundle.containsKey("targetFragment")) {
            createFragmentFromArguments(fai, bundle, replaceCurrentFragment, listener);
        } else if (listener != null) {
            listener.onTransactionResult(false);
        }
    }

    @UiThread
    public static void showFragmentPreserving(final FragmentActivityInterface fai, BaseFragment fragment, boolean addToBackstack) {
        showFragment(fai, fragment, addToBackstack);
    }

    @UiThread
    public static void showFragmentWithTag(final FragmentActivityInterface fai, @NonNull final Fragment fragment, boolean addToBackstack,
                                           boolean animate, @Nullable String tag) {
        // The given tag, which may be null, is used unchanged.
        addFragment(fai, fragment, addToBackstack, animate, tag);
    }

    @UiThread
    public static void addFragmentFromBundle(final FragmentActivityInterface fai, @NonNull final FragmentCreationBundle bundle, boolean addToBackstack) {
        // addToBackstack is passed as replaceCurrentFragment, so a false value also triggers
        // onBackPressed when the activity cannot host the bundle.
        createAndShowFragment(fai, bundle, addToBackstack, null);
    }

    // endregion
}

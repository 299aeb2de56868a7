/*
 * Lets an activity act as a full-screen dialog that ends with a result, and gives callers a
 * Builder to open it. The Builder needs the caller activity to also be a
 * BaseActivityResultListenerInterface. Its startWithTag first registers up to four listeners with
 * that activity, along with a callback that picks among them by result code. It then fills the
 * Intent for the dialog activity and starts it for a result. On the dialog side, the default
 * positive, done and finish methods end in onDialogResult, and the negative and delete ones end in
 * startDialogIntent.
 */
package de.weldetia.zennolin.interfaces.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import de.weldetia.zennolin.interfaces.fragment.BaseActivityResultListenerInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;

import java.io.Serializable;

public interface FullScreenDialogInterface<activityType extends Activity & FullScreenDialogInterface<activityType>> extends FragmentActivityInterface {

    void onDialogResult(@Nullable Intent dialogResult);

    void startDialogIntent(Intent intent);

    @Nullable
    String getDialogTitle();

    void onDialogIntentReceived(Intent intent);

    @Nullable
    Bundle getDialogReturnBundle();

    /** Ends the dialog; the result goes to the caller's fallback listener (set with setOnResultListener). */
    default void finishWithResult(@Nullable Intent result) {
        onDialogResult(result);
    }

    /** Ends the dialog with a positive result, for the caller's positive (fallback) listener. */
    default void dismissWithPositiveResult(@Nullable Intent result) {
        onDialogResult(result);
    }

    default void onPositiveResult(@Nullable Intent result) {
        dismissWithPositiveResult(result);
    }

    /** Ends the dialog with a negative result, for the caller's negative (first) listener. */
    default void dismissWithNegativeResult(@Nullable Intent result) {
        startDialogIntent(result);
    }

    default void onNegativeResult(@Nullable Intent result) {
        dismissWithNegativeResult(result);
    }

    /** The edit is done: a positive result. */
    default void onDone(@Nullable Intent result) {
        dismissWithPositiveResult(result);
    }

    /** The edited item is to be deleted: a negative result that carries it. */
    default void onDelete(@Nullable Intent result) {
        dismissWithNegativeResult(result);
    }

    /**
     * Same path as onDelete and onNegativeResult: each ends in dismissWithNegativeResult.
     */
    default void finishWithDeletion(@Nullable Intent result) {
        onDelete(result);
    }

    /**
     * BuilderClass is the concrete builder type, so each setter can return it for chaining; the
     * unchecked casts hold as long as a subclass names itself as BuilderClass.
     */
    abstract class Builder<activityType extends Activity & FullScreenDialogInterface<activityType>, BuilderClass extends Builder<activityType, BuilderClass>> {
        Activity activity;
        BaseActivityResultListenerInterface resultListener;
        FragmentCreationBundle fragmentBundle;
        int requestCode;
        @StyleRes
        int themeRes = -1;
        String title;
        Bundle returnBundle;

        /**
         * Chosen by result code in startWithTag: fallback for 100, first for 101, second for 102,
         * and third after any code.
         */
        OnDialogResultListener firstResultListener;
        OnDialogResultListener secondResultListener;
        OnDialogResultListener thirdResultListener;
        OnDialogResultListener fallbackResultListener;

        /**
         * Created in the constructor and filled in startWithTag, so one builder holds one Intent.
         */
        protected Intent intent;

        /**
         * The activity must also be the result listener, because results come back through
         * resultListener.addResultListener.
         */
        public Builder(@NonNull Activity activity, int requestCode) {
            this.activity = activity;
            // The cast throws ClassCastException unless the activity implements
            // BaseActivityResultListenerInterface.
            this.resultListener = (BaseActivityResultListenerInterface) activity;
            this.requestCode = requestCode;

            // getActivityClass runs from this constructor, before a subclass's own fields are
            // initialized, so it must not depend on them.
            intent = new Intent(activity, getActivityClass());
        }

        protected abstract Class<activityType> getActivityClass();

        public BuilderClass setFragmentBundle(FragmentCreationBundle fragmentBundle) {
            this.fragmentBundle = fragmentBundle;
            return (BuilderClass) this;
        }

        /*
            If the specified result code is equal to the interface variable,
            the listener will be called
         */

        public BuilderClass setFallbackResultListener(OnDialogResultListener listener) {
            this.fallbackResultListener = listener;
            return (BuilderClass) this;
        }

        public BuilderClass setFirstResultListener(OnDialogResultListener listener) {
            this.firstResultListener = listener;
            return (BuilderClass) this;
        }

        public BuilderClass setSecondResultListener(OnDialogResultListener listener) {
            this.secondResultListener = listener;
            return (BuilderClass) this;
        }

        public BuilderClass setThirdResultListener(OnDialogResultListener listener) {
            this.thirdResultListener = listener;
            return (BuilderClass) this;
        }

        /** Told of a result the dialog ends with by finishWithResult (result code 100). */
        public BuilderClass setOnResultListener(OnDialogResultListener listener) {
            return setFallbackResultListener(listener);
        }

        /** Told of a positive result (result code 100). */
        public BuilderClass onResult(OnDialogResultListener listener) {
            return setFallbackResultListener(listener);
        }

        public BuilderClass setPositiveResultListener(OnDialogResultListener listener) {
            return setFallbackResultListener(listener);
        }

        /** Told of a negative result (result code 101). */
        public BuilderClass setNegativeResultListener(OnDialogResultListener listener) {
            return setFirstResultListener(listener);
        }

        public BuilderClass setReturnBundle(Bundle returnBundle) {
            this.returnBundle = returnBundle;
            return (BuilderClass) this;
        }

        public BuilderClass setFragment(FragmentCreationBundle fragmentBundle) {
            return setFragmentBundle(fragmentBundle);
        }

        public BuilderClass setContent(FragmentCreationBundle fragmentBundle) {
            return setFragmentBundle(fragmentBundle);
        }

        /** Values handed back with the result, e.g. what the result applies to. */
        public BuilderClass setArguments(Bundle returnBundle) {
            return setReturnBundle(returnBundle);
        }

        /** Told of every result, whatever the result code. */
        public BuilderClass setListener(OnDialogResultListener listener) {
            return setThirdResultListener(listener);
        }

        /**
         * Both show forms and start end in startWithTag, with a null tag when none is given.
         */
        public void show(@NonNull Class<?> target) {
            start(target);
        }

        public void show(@NonNull Class<?> target, @Nullable String tag) {
            startWithTag(target, tag);
        }

        public void start(@NonNull Class<?> target) {
            startWithTag(target, null);
        }

        /**
         * The listeners are registered before the dialog activity is started, and
         * startActivityForResult is the last step, so every extra set below goes out with the
         * Intent.
         */
        public void startWithTag(@NonNull Class<?> target, @Nullable String tag) {
            // The callback gets the listeners in the order registered: fallback, listener (first),
            // listener2 (second), listener3 (third).
            resultListener.addResultListener(target, tag, fallbackResultListener, firstResultListener, secondResultListener, thirdResultListener, requestCode,
                    (target1, fallbackListener, listener, listener2, listener3, position, resultCode, intent) -> {
                        // The return bundle comes back under the same "key_return_bundle" key the
                        // request sends it with; with no result Intent it stays null.
                        Bundle returnBundle = null;
                        if (intent != null)
                            returnBundle = intent.getBundleExtra("key_return_bundle");

                        // Only codes 100, 101 and 102 reach a specific listener; e.g. code 101
                        // with a negative listener a and setListener b calls a then b, while code
                        // 0 calls only b.
                        switch (resultCode) {
                            case 100:
                                if (fallbackListener != null)
                                    fallbackListener.onResult(target1, intent, returnBundle);
                                break;
                            case 101:
                                if (listener != null)
                                    listener.onResult(target1, intent, returnBundle);
                                break;
                            case 102:
                                if (listener2 != null)
                                    listener2.onResult(target1, intent, returnBundle);
                                break;
                        }

                        if (listener3 != null)
                            listener3.onResult(target1, intent, returnBundle);
                        // Always reports the result as handled.
                        return true;
                    }
            );

            // The dialog activity gets the fragment's class under "targetFragment" and the
            // bundle's Bundle form under "params", the keys ActivityHelper's fragment starters
            // also use.
            if (fragmentBundle != null) {
                intent.putExtra("targetFragment", fragmentBundle.getFragmentClass());
                intent.putExtra("params", fragmentBundle.toBundle());
            }
            if (themeRes != -1) {
                intent.putExtra("theme", themeRes);
            }
            // An empty title is treated like none.
            if (title != null && !title.isEmpty()) {
                intent.putExtra("title", title);
            }
            if (returnBundle != null) {
                intent.putExtra("key_return_bundle", returnBundle);
            }
            // Uses the same request code the callback was registered with.
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Generic in the target type the listener receives, and Serializable, so a lambda for it is
     * serializable when all it captures is.
     */
    interface OnDialogResultListener<T> extends Serializable {
        void onResult(@NonNull T target, @Nullable Intent result, @Nullable Bundle returnBundle);
    }
}

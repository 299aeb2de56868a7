package de.weldetia.zennolin.interfaces.fragment;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;

import java.io.Serializable;
import java.util.LinkedHashSet;

import org.jetbrains.annotations.NotNull;

/**
 * Lets an activity keep result callbacks that outlive recreation and route results to itself or
 * one of its fragments.
 */
public interface BaseActivityResultListenerInterface {

    /**
     * Serializable because the callbacks are written into the saved-state Bundle; implementations
     * must not capture non-serializable state.
     */
    interface OnResultListener extends Serializable {
        /**
         * Called whenever an {@link Activity} returns a result back to the activity that opened it,
         * which in turn calls this method when the opened activity finished and returns a result back
         *
         * @param listener             the object (activity or fragment) the result is delivered to
         * @param firstDialogListener  listener for events after a dialog gets dismissed, leave null if you don't need this
         * @param secondDialogListener listener for events after a dialog gets dismissed, leave null if you don't need this
         * @param thirdDialogListener  listener for events after a dialog gets dismissed, leave null if you don't need this
         * @param fourthDialogListener listener for events after a dialog gets dismissed, leave null if you don't need this
         * @param requestCode          requestCode of the activity
         * @param resultCode           the returned result-code
         * @param data                 returned intent of the activity
         * @returns true        the activity intent was handled, otherwise false
         */
        boolean onResult(Object listener,
                         @Nullable FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                         @Nullable FullScreenDialogInterface.OnDialogResultListener secondDialogListener,
                         @Nullable FullScreenDialogInterface.OnDialogResultListener thirdDialogListener,
                         @Nullable FullScreenDialogInterface.OnDialogResultListener fourthDialogListener,
                         int requestCode, int resultCode, Intent data);
    }

    /**
     * Serializable entry of the callback set; every dialog listener it holds must also serialize,
     * or saving the state fails.
     */
    class ResultCallbackModel implements Serializable {

        /**
         * Class of the <i>resultListener</i>'s class
         */
        @NonNull Class<?> targetClass;
        /**
         * Tag of a potential {@link Fragment} which should be addressed
         */
        @Nullable String tag;
        /**
         * Listener that is called when a {@link FullScreenDialogInterface}  returns a result
         */
        @Nullable FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                secondDialogListener, thirdDialogListener, fourthDialogListener;
        /**
         * Request-code from the {@link Activity#startActivityForResult} call
         */
        int requestCode;
        /**
         * Listener which applies to <i>targetClass</i> and is called when the {@link Activity} returns
         * a result
         */
        @NonNull OnResultListener resultListener;

        /**
         * A targetClass of Object.class means the result goes to the interested object itself,
         * without matching a class.
         */
        public ResultCallbackModel(@NonNull Class<?> targetClass, @Nullable String tag,
                                   @Nullable FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                                   @Nullable FullScreenDialogInterface.OnDialogResultListener secondDialogListener,
                                   @Nullable FullScreenDialogInterface.OnDialogResultListener thirdDialogListener,
                                   @Nullable FullScreenDialogInterface.OnDialogResultListener fourthDialogListener,
                                   int requestCode,
                                   @NotNull OnResultListener resultListener) {
            this.targetClass = targetClass;
            this.tag = tag;
            this.firstDialogListener = firstDialogListener;
            this.secondDialogListener = secondDialogListener;
            this.thirdDialogListener = thirdDialogListener;
            this.fourthDialogListener = fourthDialogListener;
            this.requestCode = requestCode;
            this.resultListener = resultListener;
        }
    }

    /**
     * Replaces the whole set, used when restoring from saved state.
     */
    void setResultCallbacks(LinkedHashSet<ResultCallbackModel> set);

    /**
     * Used to attach a {@link OnResultListener} to a
     * {@link BaseActivityResultListenerInterface#onActivityResult} call
     *
     * @param targetClass           class of <i>interested object</i>'s class
     * @param fragmentTag           tag of a potential {@link Fragment} that should be checked
     * @param onResultListener      the listener that should be called if the correct {@link Activity}
     *                                returned a result
     * @param firstDialogListener   listener for events after a dialog gets dismissed, leave null if you don't need this
     * @param secondDialogListener  listener for events after a dialog gets dismissed, leave null if you don't need this
     * @param thirdDialogListener   listener for events after a dialog gets dismissed, leave null if you don't need this
     * @param fourthDialogListener  listener for events after a dialog gets dismissed, leave null if you don't need this
     * @param requestCode           the request-code which should apply
     */
    void addResultListener(@NonNull Class<?> targetClass, @Nullable String fragmentTag, @Nullable FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                           @Nullable FullScreenDialogInterface.OnDialogResultListener secondDialogListener, @Nullable FullScreenDialogInterface.OnDialogResultListener thirdDialogListener,
                           @Nullable FullScreenDialogInterface.OnDialogResultListener fourthDialogListener, int requestCode, OnResultListener onResultListener);

    /**
     * Callback handler for the successfully handled {@link OnResultListener}
     *
     * @param handledResultCallback model of the {@link OnResultListener} that was successfully handled
     */
    void onListenerHandled(ResultCallbackModel handledResultCallback);

    /**
     * Reproduces the {@link Activity#onActivityResult(int, int, Intent)} call
     *
     * @param requestCode  the request-code for the {@link Activity#startActivityForResult(Intent, int)} call
     * @param resultCode   the returned result-code
     * @param data         an {@link Intent} that the other {@link Activity} provided
     * @return true if the {@link OnResultListener} was handled successfully, otherwise false
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Implementations are expected to restore the saved listeners here.
     */
    void onCreate(@Nullable Bundle savedInstanceState);

    void onSaveInstanceState(Bundle saveInstanceState);

    /**
     * Returns the live set, which helpers change directly; insertion order decides dispatch
     * priority.
     */
    LinkedHashSet<ResultCallbackModel> getResultCallbacks();
}

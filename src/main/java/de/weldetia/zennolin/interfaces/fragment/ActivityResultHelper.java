/*
 * Keeps result callbacks in the LinkedHashSet of a BaseActivityResultListenerInterface and routes
 * activity results to them. addResultListener wraps its arguments in a ResultCallbackModel and
 * appends it. handleActivityResult walks the set from newest to oldest and finds a target, either
 * the interested object or an active fragment. It calls the callback, and the first one that
 * returns true is reported through onListenerHandled. saveListeners and restoreListeners carry the
 * set through a Bundle so callbacks survive recreation.
 */
package de.weldetia.zennolin.interfaces.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

public final class ActivityResultHelper {

    public static void addResultListener(BaseActivityResultListenerInterface interested,
                                         Class targetClass, String fragmentTag,
                                         FullScreenDialogInterface.OnDialogResultListener firstDialogListener,
                                         FullScreenDialogInterface.OnDialogResultListener secondDialogListener,
                                         FullScreenDialogInterface.OnDialogResultListener thirdDialogListener,
                                         FullScreenDialogInterface.OnDialogResultListener fourthDialogListener,
                                         int requestCode, BaseActivityResultListenerInterface.OnResultListener onResultListener){
        interested.getResultCallbacks().add(new BaseActivityResultListenerInterface.ResultCallbackModel(targetClass, fragmentTag,
                firstDialogListener, secondDialogListener, thirdDialogListener, fourthDialogListener, requestCode, onResultListener));
    }

    public static boolean handleActivityResult(BaseActivityResultListenerInterface interested,
                                               int requestCode, int resultCode, Intent data) {
        // The walk runs over a LinkedList copy, so callbacks or onListenerHandled may change the
        // set without breaking this iteration. Walking the copy in reverse insertion order means
        // the most recently added callback for a request code is tried first.
        Iterator<BaseActivityResultListenerInterface.ResultCallbackModel> itr = new LinkedList<>(interested.getResultCallbacks()).descendingIterator();
        Object fragment;
        List<Fragment> activeFragments;
        while (itr.hasNext()) {
            // The target is reset for each model, so a fragment found for one model never carries
            // over to the next.
            fragment = null;
            BaseActivityResultListenerInterface.ResultCallbackModel resultListener = itr.next();
            if (requestCode != resultListener.requestCode) // does not fit request code
                continue;
            // for other activity !!!activities can only handle their own results
            if (!resultListener.targetClass.equals(Object.class)) {
                // Activity targets must match the interested object's exact class. Because this
                // uses equals, a subclass of targetClass does not match.
                if (Activity.class.isAssignableFrom(resultListener.targetClass)) {
                    if (!interested.getClass().equals(resultListener.targetClass))     // does not use correct activity
                        continue;
                    fragment = interested;
                } else {
                    // see if there is such a fragment to be notified
                    activeFragments = ((AppCompatActivity) interested).getSupportFragmentManager().getFragments();
                    // Fragment targets are matched with isAssignableFrom, so subclasses count, and
                    // the first match in fragment-manager order wins. The cast above requires the
                    // interested object to be an AppCompatActivity here.
                    for (Fragment f : activeFragments) {
                        if (resultListener.targetClass.isAssignableFrom(f.getClass())) {    // potential Fragment
                            // With a tag set, a fragment is accepted when either its manager tag
                            // or, for a BaseFragment, its getFragmentTag equals it. With a null
                            // tag, the first fragment of the class is taken.
                            if (resultListener.tag != null
                                    && (!resultListener.tag.equals(f.getTag())
                                    && (!(f instanceof BaseFragment) || !resultListener.tag.equals(((BaseFragment) f).getFragmentTag()))))
                                continue;       // not correct fragment
                            fragment = f;
                            break;
                        }
                    }
                }
            } else {
                // Object.class as targetClass means the result goes to the interested object
                // itself.
                fragment = interested;
            }

            // A callback returning false does not end the search: older callbacks with the same
            // request code are still tried.
            if (fragment != null
                    && resultListener.resultListener.onResult(fragment, resultListener.firstDialogListener, resultListener.secondDialogListener, resultListener.thirdDialogListener, resultListener.fourthDialogListener, requestCode, resultCode, data)) {
                // Callback was correctly handled, notify the interested object
                interested.onListenerHandled(resultListener);
                return true;
            }
        }
        // False means no model matched or every matching callback declined.
        return false;
    }

    public static void removeResultListener(BaseActivityResultListenerInterface interested,
                                            BaseActivityResultListenerInterface.ResultCallbackModel oldModel) {
        // ResultCallbackModel does not override equals, so only the very instance stored in the
        // set is removed.
        interested.getResultCallbacks().remove(oldModel);
    }

    /**
     * Save ResultListeners
     *
     * @param interested the object whose listeners are saved
     * @param outState   the bundle to save into
     */
    public static void saveListeners(BaseActivityResultListenerInterface interested, Bundle outState) {
        // This flag is what restoreListeners checks before it looks for the saved set.
        outState.putBoolean("hasSavedListeners", true);
        // The set is stored as a Serializable; ResultCallbackModel and OnResultListener implement
        // Serializable for this.
        outState.putSerializable("savedListeners", interested.getResultCallbacks());
    }

    /**
     * Restore potential ResultListeners
     *
     * @param interested         the object whose listeners are restored
     * @param savedInstanceState the bundle to restore from, may be null
     */
    public static void restoreListeners(BaseActivityResultListenerInterface interested, Bundle savedInstanceState) {
        if (savedInstanceState == null) return;
        if (savedInstanceState.containsKey("hasSavedListeners")) {
            LinkedHashSet<BaseActivityResultListenerInterface.ResultCallbackModel> save = null;
            if (savedInstanceState.containsKey("savedListeners")) save =
                    (LinkedHashSet<BaseActivityResultListenerInterface.ResultCallbackModel>)
                            savedInstanceState.getSerializable("savedListeners");
            // A restored set replaces the current one entirely. A null bundle or a missing entry
            // leaves the current set unchanged.
            if (save != null) interested.setResultCallbacks(save);
        }
    }
}

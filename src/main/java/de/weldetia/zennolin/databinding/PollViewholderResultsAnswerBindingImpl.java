/*
 * Binds a results answer row to an answer model and an optional click listener. Each setter stores
 * its value, sets its own dirty bit (0x1 for the listener, 0x2 for the model) and requests a
 * rebind. executeBindings snapshots and clears the bits under the lock. It refreshes the two texts
 * when the model bit or the initial 0x4 bit is set, and it refreshes the root's click handling
 * when the listener bit or 0x4 is set. A click reaches handleClick through mCallback5, which
 * forwards the answer only when both fields are non-null.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;
import de.weldetia.zennolin.generated.callback.OnClickListener;

public class PollViewholderResultsAnswerBindingImpl extends PollViewholderResultsAnswerBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Created once in the constructor and reused on every bind. It is attached to the root view,
     * and the click is enabled only while a listener is set.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback5;

    public PollViewholderResultsAnswerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: 0 is the root layout, 1 is answerLabel and 2 is answerValue.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private PollViewholderResultsAnswerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
                , (TextView) bindings[2]
        );
        this.answerLabel.setTag(null);

        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.answerValue.setTag(null);

        setRootTag(root);
        // Source id 1 is passed back to handleClick, which does not check it. The field is
        // assigned before invalidateAll, so the first bind has a callback to attach.
        this.mCallback5 = new OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // Neither variable is observed, so only the setters or invalidateAll cause a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x4 matches both the 0x5 and 0x6 masks, so a first or forced bind updates both
            // the texts and the click handling.
            this.mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variable, @Nullable Object variableValue) {
        boolean variableSet = true;
        // 224: id of the click listener variable, 536: id of the model variable
        if (224 == variable) {
            setClickListener((de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.AnswerClickListener) variableValue);
        }
        else if (536 == variable) {
            setAnswerModel((de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionAnswerViewModel) variableValue);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setClickListener(@Nullable de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.AnswerClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized(this) {
            // Marks only the click part dirty. For example, flags 0x1 pass 0x5 but 0x1 & 0x6 = 0,
            // so the texts are not recomputed.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }
    public void setAnswerModel(@Nullable de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionAnswerViewModel AnswerModel) {
        this.mAnswerModel = AnswerModel;
        synchronized(this) {
            // Marks only the text part dirty; 0x2 & 0x5 = 0, so the click binding is not
            // reapplied.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and reset happen under the lock, so a setter running afterwards sets a
            // fresh bit and triggers another rebind.
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.AnswerClickListener clickListener = mClickListener;
        java.lang.String answerModelDisplayText = null;
        boolean clickListenerNotNull = false;
        de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionAnswerViewModel answerModel = mAnswerModel;
        java.lang.String answerModelVotesText = null;

        if ((dirtyFlags & 0x5L) != 0) {
                // Only the listener's presence matters at bind time; handleClick reads the
                // listener again when a click happens.
                clickListenerNotNull = (clickListener) != (null);
        }
        if ((dirtyFlags & 0x6L) != 0) {
                if (answerModel != null) {
                    // Both texts need a Context from the root view. A null model leaves both texts
                    // null, which clears the label and the value.
                    answerModelVotesText = answerModel.getVotesText(getRoot().getContext());
                    answerModelDisplayText = answerModel.getDisplayText(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.answerLabel, answerModelDisplayText);
            TextViewBindingAdapter.setText(this.answerValue, answerModelVotesText);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // the row is only clickable while a listener is set
            ViewBindingAdapter.setOnClick(this.mboundView0, mCallback5, clickListenerNotNull);
        }
    }

    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // localize variables for thread safety
        de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.AnswerClickListener clickListener = mClickListener;
        de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionAnswerViewModel answerModel = mAnswerModel;
        boolean answerModelNotNull = false;
        boolean clickListenerNotNull = false;

        // Both fields are read when the click happens, so a click after setAnswerModel reports the
        // newest answer even if no rebind has run yet.
        clickListenerNotNull = (clickListener) != (null);
        answerModelNotNull = (answerModel) != (null);
        if (clickListenerNotNull) {

            if (answerModelNotNull) {
                // The listener receives the model's answer, not the model itself.
                clickListener.onAnswerClicked(answerModel.getAnswer());
            }
        }
    }
    /* flag mapping
        flag 0 (0x1L): clickListener
        flag 1 (0x2L): answerModel
        flag 2 (0x4L): null
    flag mapping end*/
}

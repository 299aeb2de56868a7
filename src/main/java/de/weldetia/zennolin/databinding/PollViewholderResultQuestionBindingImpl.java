/*
 * Shows a question's name in a result row. setModel stores the model, sets dirty bit 0x1 and
 * requests a rebind. executeBindings then snapshots and clears the bits under the lock and writes
 * the model's question name into the row's single text view. That text view is held in a private
 * field here, because the base class exposes no views. A null model sets the text to null.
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

import de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter;

public class PollViewholderResultQuestionBindingImpl extends PollViewholderResultQuestionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;
    @NonNull
    private final TextView mboundView1;

    public PollViewholderResultQuestionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: 0 is the root layout and 1 is the question text view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PollViewholderResultQuestionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The text view is kept privately because the base constructor takes no view parameters.
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);

        setRootTag(root);
        // Queues the first bind, so the text view is written once even before a model is set.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The model is not observed, so only setModel or invalidateAll schedules a rebind.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone passes the 0x3 test in executeBindings, so the text is rewritten.
            this.mDirtyFlags = 0x2L;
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
        // 536: id of the "model" variable
        if (536 == variable) {
            setModel((de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setModel(@Nullable de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Set under the lock that executeBindings uses to snapshot and zero the flags, so the
            // update cannot be lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing together with the read means a setModel arriving later sets a fresh bit for
            // another pass.
            mDirtyFlags = 0;
        }
        java.lang.String modelQuestionNameValue = null;
        de.weldetia.zennolin.fragments.polls.results.adapter.PollResultsAdapter.QuestionViewModel model = mModel;

        // Mask 0x3 matches either the model bit or the invalidate bit. For example, flags 0x1 give
        // 0x1 & 0x3 = 1, so the name is read again.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelQuestionNameValue = model.getQuestionName();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Also runs with a null model, which sets the text to null instead of keeping an older
            // question's name.
            TextViewBindingAdapter.setText(this.mboundView1, modelQuestionNameValue);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

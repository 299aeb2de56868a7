/*
 * Keeps one answer TextView in step with a PollEditQuestionAnswerViewModel. setModel or
 * setVariable stores the model, sets a dirty bit and asks for a rebind. The later executeBindings
 * pass reads the display text and click listener from the model and writes them to answerText.
 * Because the constructor ends with invalidateAll, a first pass runs even before any model is set;
 * that pass leaves the view with null text and no listener.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel;

public class PollViewHolderEditQuestionAnswerBindingImpl extends PollViewHolderEditQuestionAnswerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // bit 0: model changed, bit 1: full rebind requested
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public PollViewHolderEditQuestionAnswerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root layout at 0 and the answer text at 1. With no id table, both are
        // found by tag.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PollViewHolderEditQuestionAnswerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears the lookup tags so the views don't keep them after binding.
        this.answerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and reset under the lock, so a setModel arriving during the
            // pass sets a fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener modelClickListenerAndroidViewViewOnClickListener = null;
        java.lang.String modelDisplayText = null;
        de.weldetia.zennolin.model.polls.edit.question.PollEditQuestionAnswerViewModel model = this.model;

        // 0x3 covers both bits, so either a new model or a full invalidation leads to reading the
        // model. When the model is null the locals stay null and the view is cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.getDisplayText(getRoot().getContext())
                modelDisplayText = model.getDisplayText(getRoot().getContext());
                // read model.clickListener
                modelClickListenerAndroidViewViewOnClickListener = model.clickListener;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.answerText, modelDisplayText);
            // A null listener removes any earlier one, so the view does not keep a previous click
            // action.
            this.answerText.setOnClickListener(modelClickListenerAndroidViewViewOnClickListener);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only 536 is accepted, the same id that setModel notifies; any other id returns false and
        // changes nothing.
        if (536 == variableId) {
                setModel((PollEditQuestionAnswerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PollEditQuestionAnswerViewModel Model) {
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

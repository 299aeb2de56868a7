/*
 * Writes an AnswerDetailHeaderModel into a two-line header. setModel stores the model, marks bit 0
 * and requests a rebind. executeBindings then asks the model for its votes and detail strings,
 * both built with the root view's Context, and sets them on the title and subtitle. The
 * constructor calls invalidateAll to force a first pass; with no model set, that pass clears both
 * texts.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel;

public class PollViewholderAnswerDetailsHeaderBindingImpl extends PollViewholderAnswerDetailsHeaderBinding  {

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

    public PollViewholderAnswerDetailsHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the subtitle at 1 and the title at 2. The casts in the
        // private constructor depend on this order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private PollViewholderAnswerDetailsHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[1]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerTitle.setTag(null);
        this.headerSubtitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are read and cleared under the lock, so a change during the pass queues a
            // new one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelDetailTextAndroidContent = null;
        java.lang.String modelVotesTextAndroidContent = null;
        de.weldetia.zennolin.fragments.polls.results.model.AnswerDetailHeaderModel model = this.model;

        // Either bit causes both strings to be read again; with a null model they stay null and
        // both texts are cleared.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.getVotesText(getRoot().getContext())
                modelVotesTextAndroidContent = model.getVotesText(getRoot().getContext());
                // read model.getDetailText(getRoot().getContext())
                modelDetailTextAndroidContent = model.getDetailText(getRoot().getContext());
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, modelVotesTextAndroidContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerSubtitle, modelDetailTextAndroidContent);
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
        // Only 536 is handled, matching the id that setModel notifies; other ids leave the model
        // as it is and return false.
        if (536 == variableId) {
                setModel((AnswerDetailHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable AnswerDetailHeaderModel Model) {
        // Bit 0 is set under the lock before the rebind request, so the scheduled pass sees it.
        // notifyPropertyChanged tells observers of this binding that the model changed.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, since the constructor passes 0 local fields, so there
        // is nothing to react to here.
        return false;
    }
}

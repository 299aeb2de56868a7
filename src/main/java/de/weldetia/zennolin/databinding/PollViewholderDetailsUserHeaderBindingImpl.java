/*
 * Binds a participants-count model to the header text view. setModel or invalidateAll sets a dirty
 * bit and requests a rebind. executeBindings later reads and clears those bits under the object
 * lock and writes the model's text into the view. The dirty field starts with every bit set, so
 * the first pass renders before any model arrives, and a null model clears the text.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel;

public class PollViewholderDetailsUserHeaderBindingImpl extends PollViewholderDetailsUserHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts at -1, which sets every bit, and the constructor's invalidateAll then narrows it to
     * 0x2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    public PollViewholderDetailsUserHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 2-slot array ordered by binding position: slot 0 is the root layout
        // and slot 1 is the header text.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private PollViewholderDetailsUserHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (SingleLineTextView) bindings[1]
        );
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.headerText.setTag(null);

        setRootTag(root);
        // Queues the first bind, so the header reflects the initial null model without waiting for
        // setModel.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The model is not observed, so a change inside it never triggers a rebind; only setModel
        // and invalidateAll do.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns instead of ORing: 0x2 alone still passes the 0x3 test in executeBindings,
            // which forces a full refresh.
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
            setModel((de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setModel(@Nullable de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // ORed under the same lock that executeBindings uses to read and zero the flags, so
            // this change cannot be lost between the two.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The snapshot and the reset happen together, so a change arriving after this point
            // sets a fresh bit and gets its own rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String modelParticipantsCountText = null;
        de.weldetia.zennolin.fragments.polls.details.model.PollDetailUsersHeaderModel model = mModel;

        // Mask 0x3 covers the model bit and the invalidate bit. After setModel the flags are 0x1,
        // and 0x1 & 0x3 = 1, so the text is recomputed.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    // Building the text needs a Context, which comes from the root view.
                    modelParticipantsCountText = model.getParticipantsCountText(getRoot().getContext());
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs even when the model is null, so the text is set to null and no earlier model's
            // text remains.
            TextViewBindingAdapter.setText(this.headerText, modelParticipantsCountText);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

/*
 * Renders an OverviewPollViewModel into the poll overview header. The static map adds five views
 * that are found by id, the constructor casts all thirteen mapped views into the base-class fields
 * and queues a first bind, and setModel sets a dirty bit and requests a rebind. executeBindings
 * then snapshots and clears the dirty bits under the lock. It reads eight values from the model
 * and writes four texts and four visibilities. With a null model every text becomes null and every
 * visibility 0, which Android treats as VISIBLE.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.emoji.widget.EmojiAppCompatTextView;

import de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter;
import de.weldetia.zennolin.customs.views.SingleLineTextView;

public class PollViewholderEditOverviewHeaderBindingImpl extends PollViewholderEditOverviewHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout mboundView0;

    static {
        sIncludes = null;
        // Views located only by resource id, not by a binding tag, get fixed slots 8 to 12 in the
        // binding array, so they can still be handed to the base class.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.header_overview, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.poll_start_text, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrier_poll_start, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.poll_end_text, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.barrier_poll_end, 12);
    }

    public PollViewholderEditOverviewHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array has 13 slots: 0 is the root, 1 to 7 are the tagged views that receive bound
        // values, and 8 to 12 come from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private PollViewholderEditOverviewHeaderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order. For example,
        // slot 12 (barrier_poll_end) is passed first and slot 1 is passed last, as overviewTitle.
        super(bindingComponent, root, 0
                , (Barrier) bindings[12]
                , (Barrier) bindings[10]
                , (Group) bindings[5]
                , (Group) bindings[3]
                , (SingleLineTextView) bindings[8]
                , (SingleLineTextView) bindings[2]
                , (EmojiAppCompatTextView) bindings[7]
                , (EmojiAppCompatTextView) bindings[6]
                , (EmojiAppCompatTextView) bindings[11]
                , (EmojiAppCompatTextView) bindings[4]
                , (EmojiAppCompatTextView) bindings[9]
                , (EmojiAppCompatTextView) bindings[1]
        );
        // Tags are cleared only on slots 1 to 7, the views found by tag; the id-mapped views in
        // slots 8 to 12 keep theirs.
        this.endGroup.setTag(null);

        this.startGroup.setTag(null);


        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);

        this.startTitle.setTag(null);
        this.startValue.setTag(null);
        this.startDate.setTag(null);
        this.endValue.setTag(null);
        this.overviewTitle.setTag(null);

        setRootTag(root);
        // Queues the first bind, so every bound view is written once with the initial null model.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        // The model is not observed, so changes inside it show only after setModel or
        // invalidateAll.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 alone still passes the 0x3 test in executeBindings, so all eight bound
            // properties are rewritten.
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
            setModel((de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter.OverviewPollViewModel) variableValue);
        } else {
            variableSet = false;
        }
        return variableSet;
    }
    public void setModel(@Nullable de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter.OverviewPollViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and zero the flags, so the
            // change cannot be lost.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and resetting together means any later setModel sets a new bit and triggers
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults stand when the model is null: texts become null and visibilities become
        // 0.
        int modelEndGroupVisibility = 0;
        int modelStartGroupVisibility = 0;
        java.lang.String modelOverviewTitle = null;
        java.lang.String modelStartDateText = null;
        int modelStartValueVisibility = 0;
        de.weldetia.zennolin.adapter.polls.PollsEditOverviewAdapter.OverviewPollViewModel model = mModel;
        int modelStartTitleVisibility = 0;
        java.lang.String modelStartValueText = null;
        java.lang.String modelEndValueText = null;

        // Any bit within 0x3 recomputes all eight values together, because the model is read as a
        // whole rather than per property.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelOverviewTitle = model.getOverviewTitle();
                    modelStartTitleVisibility = model.getStartTitleVisibility();
                    modelStartValueText = model.getStartValueText();
                    // The start date and end texts need a Context, which comes from the root view.
                    modelStartDateText = model.getStartDateText(getRoot().getContext());
                    modelEndValueText = model.getEndValueText(getRoot().getContext());
                    modelStartValueVisibility = model.getStartValueVisibility();
                    modelStartGroupVisibility = model.getStartGroupVisibility();
                    modelEndGroupVisibility = model.getEndGroupVisibility();
                }
        }
        // Written even with a null model, so no earlier model's values remain and all four
        // visibility targets are reset.
        if ((dirtyFlags & 0x3L) != 0) {
            this.endGroup.setVisibility(modelEndGroupVisibility);
            this.startGroup.setVisibility(modelStartGroupVisibility);
            this.startTitle.setVisibility(modelStartTitleVisibility);
            TextViewBindingAdapter.setText(this.startValue, modelStartValueText);
            this.startValue.setVisibility(modelStartValueVisibility);
            TextViewBindingAdapter.setText(this.startDate, modelStartDateText);
            TextViewBindingAdapter.setText(this.endValue, modelEndValueText);
            TextViewBindingAdapter.setText(this.overviewTitle, modelOverviewTitle);
        }
    }
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): null
    flag mapping end*/
}

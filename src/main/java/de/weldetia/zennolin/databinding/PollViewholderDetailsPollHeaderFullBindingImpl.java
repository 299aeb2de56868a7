/*
 * Fills a poll header from a PollDetailHeaderModel. setModel stores the model, sets bit 0 and
 * requests a rebind. executeBindings then reads five strings and four visibility values from the
 * model, four of the strings built with the root view's Context, and writes them to nine views.
 * Every visibility applied here comes from the model, and each badge shares the visibility of its
 * line. The constructor calls invalidateAll, so a first pass runs even when no model is set.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.fragments.polls.details.model.PollDetailHeaderModel;

public class PollViewholderDetailsPollHeaderFullBindingImpl extends PollViewholderDetailsPollHeaderFullBinding  {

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

    public PollViewholderDetailsPollHeaderFullBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: the root at 0, then the nine views at the indexes used in the super call
        // below. Views are matched by position, so that order decides which view becomes which
        // field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private PollViewholderDetailsPollHeaderFullBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[4]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[9]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[8]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[7]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[6]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[5]
            , (androidx.emoji.widget.EmojiAppCompatTextView) bindings[1]
            );
        // rootLayout is assigned only after super returns, because the base constructor does not
        // take it.
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.questionText.setTag(null);
        this.pollIcon.setTag(null);
        this.firstLineText.setTag(null);
        this.secondLineText.setTag(null);
        this.thirdLineText.setTag(null);
        this.thirdLineBadge.setTag(null);
        this.fourthLineText.setTag(null);
        this.fourthLineBadge.setTag(null);
        this.fifthLineText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // The flags are copied and cleared together under the lock. A setModel that lands
            // mid-pass sets bit 0 again, and its own rebind request runs a further pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With a null model these defaults apply: the texts become null and every visibility
        // becomes 0, which is View.VISIBLE. The views are therefore shown but empty.
        int modelAnonymousVisibility = 0;
        java.lang.String modelFifthLineText = null;
        java.lang.String modelDescription = null;
        java.lang.String modelCreatedDateTextAndroidContent = null;
        int modelDescriptionVisibility = 0;
        java.lang.String modelCreatorTextAndroidContent = null;
        java.lang.String modelExpiryDateTextAndroidContent = null;
        int modelExpiryVisibility = 0;
        int modelCreatedVisibility = 0;
        de.weldetia.zennolin.fragments.polls.details.model.PollDetailHeaderModel model = this.model;

        // Either bit causes all nine values to be read again; with no finer flags, a new model
        // always refreshes every view.
        if ((dirtyFlags & 0x3L) != 0) {
            if (model != null) {
                // read model.getFifthLineText()
                modelFifthLineText = model.getFifthLineText();
                // read model.getAnonymousVisibility()
                modelAnonymousVisibility = model.getAnonymousVisibility();
                // read model.getDescription()
                modelDescription = model.getDescription();
                // read model.getCreatedDateText(getRoot().getContext())
                modelCreatedDateTextAndroidContent = model.getCreatedDateText(getRoot().getContext());
                // read model.getCreatorText(getRoot().getContext())
                modelCreatorTextAndroidContent = model.getCreatorText(getRoot().getContext());
                // read model.getExpiryDateText(getRoot().getContext())
                modelExpiryDateTextAndroidContent = model.getExpiryDateText(getRoot().getContext());
                // read model.getDescriptionVisibility()
                modelDescriptionVisibility = model.getDescriptionVisibility();
                // read model.getExpiryVisibility()
                modelExpiryVisibility = model.getExpiryVisibility();
                // read model.getCreatedVisibility()
                modelCreatedVisibility = model.getCreatedVisibility();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The anonymous-visibility value governs the question text and the poll icon together.
            this.questionText.setVisibility(modelAnonymousVisibility);
            this.pollIcon.setVisibility(modelAnonymousVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.firstLineText, modelCreatorTextAndroidContent);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.secondLineText, modelDescription);
            this.secondLineText.setVisibility(modelDescriptionVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.thirdLineText, modelCreatedDateTextAndroidContent);
            // The badge and its text share one value, so a badge cannot be shown while its line is
            // hidden.
            this.thirdLineText.setVisibility(modelCreatedVisibility);
            this.thirdLineBadge.setVisibility(modelCreatedVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fourthLineText, modelExpiryDateTextAndroidContent);
            this.fourthLineText.setVisibility(modelExpiryVisibility);
            this.fourthLineBadge.setVisibility(modelExpiryVisibility);
            // The fifth line gets no visibility value from the model and keeps its own; only its
            // text changes.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.fifthLineText, modelFifthLineText);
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
        if (536 == variableId) {
                // Only 536 is handled, the same id that setModel notifies; other ids return false
                // without touching the model.
                setModel((PollDetailHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setModel(@Nullable PollDetailHeaderModel Model) {
        // The model is stored before bit 0 is set, so a pass triggered by the request below reads
        // the new model.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, since 0 is passed to the super constructor, so
        // changes inside the model are not tracked. A fresh setModel or invalidateAll is needed to
        // refresh the views.
        return false;
    }
}

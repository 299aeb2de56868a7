package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.SCBottomSheet;

/**
 * Binds an SCBottomSheet.Builder to the bottom sheet layout: the action button and title text show
 * the mBuilder's button and description text, and bindings of the inflated content stub are run
 * after its own.
 */
public class ScBottomSheetBindingImpl extends ScBottomSheetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_begin, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.guideline_end, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_choice_items, 5);
    }
    /**
     * Starts at all bits set so the first executeBindings pass treats every expression as stale.
     * Bit 0x1 marks the mBuilder, bit 0x2 marks a full invalidation.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public ScBottomSheetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, the title, the action button, both guidelines and the content stub,
        // matching the highest index 5 mapped in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ScBottomSheetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.button.MaterialButton) bindings[2]
            , new androidx.databinding.ViewStubProxy((android.view.ViewStub) bindings[5])
            , (androidx.constraintlayout.widget.Guideline) bindings[3]
            , (androidx.constraintlayout.widget.Guideline) bindings[4]
            , (com.google.android.material.textview.MaterialTextView) bindings[1]
            );
        this.actionButton.setTag(null);
        // The stub proxy has to know its owning binding so the layout it inflates later can be
        // bound and rebound along with this one.
        this.contentStub.setContainingBinding(this);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Forces one full binding pass after construction so the views never keep their layout
        // defaults once the binding runs.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 515 is accepted. Any other id returns false, so the caller can tell
        // that the layout does not declare that variable.
        if (515 == variableId) {
            setBuilder((SCBottomSheet.Builder) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setBuilder(@Nullable SCBottomSheet.Builder Builder) {
        this.mBuilder = Builder;
        // The flag update is synchronized because executeBindings reads and clears the flags under
        // the same lock, possibly on another thread.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces the flags rather than OR-ing them. 0x2 falls inside the 0x3 mask, so every
            // mBuilder expression is recomputed.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes a snapshot and clears the flags in one locked step, so a change arriving
            // during binding sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.CharSequence descriptionTextGetDescriptionText = null;
        java.lang.CharSequence buttonTextGetButtonText = null;
        boolean descriptionTextNotNull = false;
        SCBottomSheet.Builder mBuilder = this.mBuilder;

        if ((dirtyFlags & 0x3L) != 0) {
                // With a null mBuilder both texts stay null, which clears the button and title and
                // hides the title.
                if (mBuilder != null) {
                    buttonTextGetButtonText = mBuilder.getButtonText();
                    descriptionTextGetDescriptionText = mBuilder.getDescriptionText();
                }
                // the description is only shown when one is set
                descriptionTextNotNull = descriptionTextGetDescriptionText != null;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.actionButton, buttonTextGetButtonText);
            TextViewBindingAdapter.setText(this.titleText, descriptionTextGetDescriptionText);
            Databinder.setVisibleOrGone(this.titleText, descriptionTextNotNull);
        }
        // The content stub is bound on every pass, whatever the dirty bits are, once it has been
        // inflated.
        if (contentStub.getBinding() != null) {
            ViewDataBinding.executeBindingsOn(contentStub.getBinding());
        }

    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

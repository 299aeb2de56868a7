/*
 * Writes the header model's text into the header TextView. The model is stored but never
 * registered for observation (the local field count is 0), so changes inside it are not seen. Only
 * calling setHeaderModel again, or invalidateAll, sets a dirty bit and schedules a rebind.
 * executeBindings snapshots and clears the bits and rewrites the text when 0x1 or 0x2 is set.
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

import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesHeaderModel;

public class EditInvitesHeaderBindingImpl extends EditInvitesHeaderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    private long dirtyFlags;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * constructor
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public EditInvitesHeaderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Two slots: the root at 0 and the header text at 1.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 2, includedLayouts, viewIdMap));
    }
    private EditInvitesHeaderBindingImpl(DataBindingComponent bindingComponent, View root,
                                         Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[1]
        );
        // All bits are set until invalidateAll narrows them to 0x2.
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.headerText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No slots are observed, so every field change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    /**
     * Bit 0x1 marks a new model; a null model makes the next pass write null text to the header.
     */
    public void setHeaderModel(@Nullable PollEditInvitesHeaderModel HeaderModel) {

        this.mHeaderModel = HeaderModel;
        synchronized (this) {
            dirtyFlags |= (long) 0x1;

        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 536 is accepted; any other id returns false.
        if (536 == variableId) {

            setHeaderModel(((PollEditInvitesHeaderModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        PollEditInvitesHeaderModel headerModel = this.mHeaderModel;

        String headerModelText = null;
        // Mask 0x3 covers both a new model (0x1) and a full invalidation (0x2).
        if ((dirtyFlags & 0x3L) != 0) {

            if (headerModel != null) {
                // read headerModel.text
                headerModelText = headerModel.getText();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.headerText, headerModelText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 alone is enough for the next pass to rewrite the header.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}

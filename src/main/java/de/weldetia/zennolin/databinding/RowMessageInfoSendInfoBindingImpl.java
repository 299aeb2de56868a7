/*
 * Binds a FullRowSettingAsStringModel onto one FullRowSubtext row. setSettingModel or
 * invalidateAll marks dirtyFlags and requests a rebind. executeBindings then copies the title
 * resource, a subtext string and the click listener to the view. Unlike the resource-based
 * variant, the subtext is built by the model from the root view's Context at bind time. A null
 * model clears the subtext and listener and sets a zero title.
 */
package de.weldetia.zennolin.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingAsStringModel;

public class RowMessageInfoSendInfoBindingImpl extends RowMessageInfoSendInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    @NonNull
    private final FullRowSubtext subtextView;
    /**
     * Starts at -1 so a binding is pending from construction. Bit 0x1 marks a new model and 0x2 a
     * full invalidation; executeBindings treats both the same way.
     */
    private long dirtyFlags = -1;

    public RowMessageInfoSendInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two mapped views: index 0 is the root ConstraintLayout and index 1 is the
        // FullRowSubtext.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sparseIntArray));
    }

    private RowMessageInfoSendInfoBindingImpl(DataBindingComponent bindingComponent, View root,
                                              Object[] bindings) {
        super(bindingComponent, root, 0,
                (ConstraintLayout) bindings[0]);
        this.subtextView = (FullRowSubtext) bindings[1];
        this.subtextView.setTag(null);
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int
            fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object
            variable) {
        boolean variableSet = true;
        // 336 is the only variable id handled here; other ids return false.
        if (336 == variableId) {
            setSettingModel((FullRowSettingAsStringModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettingModel(@Nullable FullRowSettingAsStringModel
                                        settingModel) {
        this.settingModel = settingModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking the flags and zeroing them inside one lock means a model set during this pass
        // raises the bit again and triggers another rebind. Example: flags 0x2 after construction
        // plus a setter gives 0x3, which passes the 0x3 test once and is then 0.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String subTextString = null;
        View.OnClickListener onClickListener = null;
        int title = 0;
        FullRowSettingAsStringModel settingAsStringModel = this.settingModel;

        if ((dirtyFlags & 0x3L) != 0) {
            if (settingAsStringModel != null) {
                title = settingAsStringModel.getTitle();
                onClickListener = settingAsStringModel.getOnClickListener();
                // The Context comes from the root view, so the subtext string is resolved again on
                // every pass that sees bit 0x1 or 0x2.
                Context context = this.getRoot().getContext();
                subTextString = settingAsStringModel.getSubTextString(context);
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            this.subtextView.setText(title);
            // With no model this passes null, and setOnClickListener below receives null too.
            this.subtextView.setSubText(subTextString);
            this.subtextView.setOnClickListener(onClickListener);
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}

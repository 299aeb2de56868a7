/*
 * Binds a FullRowSettingModel onto a single FullRowSubtext row. The setter or invalidateAll sets a
 * bit in dirtyFlags and requests a rebind. executeBindings then reads the title, the subtext
 * resource and the click listener from the model and pushes all three to the view. Both bits share
 * one mask, so either a new model or a full invalidation refreshes every property, and a null
 * model leaves the view with zero resources and no listener.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.interfaces.layout_models.FullRowSettingModel;

public class RowMessageInfoEncryptionInfoBindingImpl extends RowMessageInfoEncryptionInfoBinding {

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
     * Starts at -1 so hasPendingBindings reports work even before the constructor's invalidateAll
     * runs. After that, bit 0x1 means a new model was set and 0x2 means a full invalidation.
     */
    private long dirtyFlags = -1;

    public RowMessageInfoEncryptionInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects two views from the tagged layout: index 0 is the root
        // ConstraintLayout and index 1 is the subtext row.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sparseIntArray));
    }

    private RowMessageInfoEncryptionInfoBindingImpl(DataBindingComponent bindingComponent, View root,
                                                    Object[] bindings) {
        super(bindingComponent, root, 0, (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        this.subtextView = (FullRowSubtext) bindings[1];
        // Clears the tags that mapBindings used to locate these views.
        this.subtextView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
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
        // Only variable id 336 is accepted. Any other id returns false, so the caller knows this
        // layout has no such variable.
        if (336 == variableId) {
            setSettingModel((FullRowSettingModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSettingModel(@Nullable FullRowSettingModel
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
        // Reads and resets the flags under the lock, so a setter that runs after this point leaves
        // its bit for the next pass. Example: the constructor leaves 0x2, setSettingModel makes it
        // 0x3, this pass reads 0x3 and leaves 0.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        int subTextInt = 0;
        int title = 0;
        View.OnClickListener lambdaClick = null;
        FullRowSettingModel settingModel = this.settingModel;

        if ((dirtyFlags & 0x3L) != 0) {
            if (settingModel != null) {
                subTextInt = settingModel.getSubTextRes();
                title = settingModel.getTitle();
                lambdaClick = settingModel.getOnClickListener();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            this.subtextView.setText(title);
            this.subtextView.setSubText(subTextInt);
            this.subtextView.setOnClickListener(lambdaClick);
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

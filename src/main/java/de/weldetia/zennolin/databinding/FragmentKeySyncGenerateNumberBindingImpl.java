/*
 * Fills the key-sync code screen from a KeySyncGenerateCodeUIModel. setModel stores the model and
 * sets bit 0x1; invalidateAll sets bit 0x2. executeBindings takes the flags and clears them under
 * the lock. If either bit is set, it reads the icon, code and two string resource ids and pushes
 * them into the four views. The model is not registered for change events, so a change inside it
 * only shows after another setModel or invalidateAll.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.security.device.key_sync.generate.view.model.KeySyncGenerateCodeUIModel;

public class FragmentKeySyncGenerateNumberBindingImpl extends FragmentKeySyncGenerateNumberBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because no view is located by id; all four views are filled into their slots from
     * layout binding tags, which the constructor then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    @NonNull
    private final ScrollView rootScrollView;

    public FragmentKeySyncGenerateNumberBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root ScrollView at 0 and the four bound views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private FragmentKeySyncGenerateNumberBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are not in field order: textTitle is slot 4 and textFirst is slot 2.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[2]
        );
        // The binding tags have served their purpose once mapBindings has filled the array, so
        // they are cleared.
        this.icon.setTag(null);
        this.rootScrollView = (android.widget.ScrollView) bindings[0];
        this.rootScrollView.setTag(null);
        this.textTitle.setTag(null);
        this.textSubtitle.setTag(null);
        this.textFirst.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Uses its own bit, apart from the model bit 0x1, so a full invalidate and a model
            // change are tracked separately. Both fall under the 0x3 mask in executeBindings.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 826 is the binding id of the "model" variable
        if (826 == variableId) {
            setModel((KeySyncGenerateCodeUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable KeySyncGenerateCodeUIModel Model) {
        // The field is written before the flag is set, so the rebind that follows reads the new
        // model.
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing together under the lock means a setModel during this pass sets
            // fresh bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelMessageResId = 0;
        int modelTitleResId = 0;
        KeySyncGenerateCodeUIModel model = this.model;
        android.graphics.drawable.Drawable modelGetIconIconGetRoot = null;
        java.lang.String modelCode = null;

        // Example: after construction mDirtyFlags is 0x2, and 0x2 & 0x3 = 2 is nonzero, so the
        // views are written even while model is still null. In that case they get the null
        // drawable, null text and resource id 0.
        if ((dirtyFlags & 0x3L) != 0) {
                if (model != null) {
                    modelMessageResId = model.getMessageResId();
                    modelTitleResId = model.getTitleResId();
                    // getIcon needs a Context, which is taken from the root view.
                    modelGetIconIconGetRoot = model.getIcon(getRoot().getContext());
                    modelCode = model.getCode();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.icon, modelGetIconIconGetRoot);
            // The view names do not match the data: the model's code goes to textTitle, its
            // message resource to textSubtitle and its title resource to textFirst.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textTitle, modelCode);
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.textSubtitle, modelMessageResId);
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.textFirst, modelTitleResId);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

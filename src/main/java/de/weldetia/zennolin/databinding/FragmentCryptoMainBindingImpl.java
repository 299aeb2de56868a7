/*
 * Concrete binding for the crypto main screen. mapBindings fills a 17-slot array: slot 0 is the
 * root, slot 1 is a description text that carries a binding, and slots 2 to 16 are found by id
 * through viewIdMap. The only binding puts a formatted description into that text, with the app
 * name inserted into a string resource. It runs once per invalidateAll, because nothing else sets
 * the single dirty bit.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.legacy.widget.Space;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;

/**
 * The Class FragmentCryptoMainBindingImpl.
 *
 */
public class FragmentCryptoMainBindingImpl extends FragmentCryptoMainBinding {

    @SuppressWarnings("UnusedDeclaration")
    @Nullable
    private static final IncludedLayouts includedLayouts = null;

    /**
     * Each id's number is the slot the private constructor casts. Adding a view needs a new entry
     * here, a larger count in mapBindings and a matching constructor argument.
     */
    @SuppressWarnings("UnusedDeclaration")
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.button_device, 2);
        viewIdMap.put(R.id.image_device, 3);
        viewIdMap.put(R.id.tv_header_device, 4);
        viewIdMap.put(R.id.divider_device, 5);
        viewIdMap.put(R.id.button_password, 6);
        viewIdMap.put(R.id.image_password, 7);
        viewIdMap.put(R.id.tv_header_password, 8);
        viewIdMap.put(R.id.tv_description_password, 9);
        viewIdMap.put(R.id.divider_password, 10);
        viewIdMap.put(R.id.group_import, 11);
        viewIdMap.put(R.id.button_import, 12);
        viewIdMap.put(R.id.group_generate, 13);
        viewIdMap.put(R.id.divider_import, 14);
        viewIdMap.put(R.id.button_generate, 15);
        viewIdMap.put(R.id.spacerBottom, 16);
    }

    //region Members
    // dirty flag
    private long dirtyFlags = -1;

    // views
    @NonNull
    private final TextView descriptionView;
    // endregion Members

    //region Construction
    public FragmentCryptoMainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 17 slots are indices 0 to 16.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17,
                                        includedLayouts, viewIdMap));
    }

    private FragmentCryptoMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observables are tracked. Each cast picks the slot viewIdMap assigned; for example,
        // R.id.button_generate maps to 15 and becomes generateButton.
        super(bindingComponent, root, 0
                , (ConstraintLayout) bindings[2]
                , (MaterialButton) bindings[15]
                , (LinearLayout) bindings[12]
                , (ConstraintLayout) bindings[6]
                , (ConstraintLayout) bindings[0]
                , (View) bindings[5]
                , (View) bindings[14]
                , (View) bindings[10]
                , (Group) bindings[13]
                , (Group) bindings[11]
                , (AppCompatImageView) bindings[3]
                , (AppCompatImageView) bindings[7]
                , (Space) bindings[16]
                , (TextView) bindings[9]
                , (TextView) bindings[4]
                , (TextView) bindings[8]
        );
        // rootLayout is the inherited field holding slot 0.
        this.rootLayout.setTag(null);
        // Slot 1 is not in viewIdMap, so this view was found by its binding tag, which is cleared
        // here once read.
        this.descriptionView = (TextView) bindings[1];
        this.descriptionView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    //endregion

    //region handle view lifecycle
    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 means the description still needs setting.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Nothing is bound, so the value is ignored and any id returns true.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist, so no field change ever triggers a rebind.
        return false;
    }
    //endregion handle view lifecycle

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // Reading and clearing the flags under the lock means a concurrent invalidateAll is
            // not lost.
            this.dirtyFlags = 0;
        }
        if ((dirtyFlags & 0x1L) != 0) {
            // Formats crypto_main_option_from_other_device_description with app_name as its
            // argument. Both strings are resolved from the view's own resources.
            TextViewBindingAdapter.setText(this
                            .descriptionView, descriptionView.getResources()
                            .getString(R.string.crypto_main_option_from_other_device_description, descriptionView
                                    .getResources().getString(R.string.app_name)));
        }
    }

}

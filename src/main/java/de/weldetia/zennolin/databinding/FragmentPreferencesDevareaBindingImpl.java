/*
 * Binds a developer-settings screen that has no variables or bound expressions. The constructor
 * maps the inflated hierarchy into 25 slots, casts each slot to its view type and hands it to the
 * parent constructor, then marks the binding dirty so a rebind is scheduled. No objects are
 * observed, so executeBindings only clears the dirty flag and writes nothing to any view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentPreferencesDevareaBindingImpl extends FragmentPreferencesDevareaBinding {

    /**
     * There are no included sub-layouts, so mapBindings receives null here.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray sparseViewIds;
    static {
        // Maps each view id to a slot in the bindings array. Slots 1 to 24 hold the listed views,
        // and slot 0 holds the root FrameLayout that the constructor reads.
        sparseViewIds = new android.util.SparseIntArray();
        sparseViewIds.put(de.weldetia.zennolin.R.id.content_container, 1);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_calendar, 2);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_calendar, 3);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_create_key, 4);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_create_key, 5);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_encrypt, 6);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_encrypt, 7);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_exception, 8);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_exception, 9);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_open_fragment, 10);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_open_fragment, 11);
        sparseViewIds.put(de.weldetia.zennolin.R.id.voip_test, 12);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_clone_db, 13);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_clone_db, 14);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_ignore_server_settings, 15);
        sparseViewIds.put(de.weldetia.zennolin.R.id.switch_ignore_server_settings, 16);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_disable_push, 17);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_push_status, 18);
        sparseViewIds.put(de.weldetia.zennolin.R.id.switch_push_status, 19);
        sparseViewIds.put(de.weldetia.zennolin.R.id.dev_company_ignore_forced, 20);
        sparseViewIds.put(de.weldetia.zennolin.R.id.dev_company_ignore_file_restrictions, 21);
        sparseViewIds.put(de.weldetia.zennolin.R.id.dev_ignore_manager_update, 22);
        sparseViewIds.put(de.weldetia.zennolin.R.id.ll_show_dialog, 23);
        sparseViewIds.put(de.weldetia.zennolin.R.id.tv_show_dialog, 24);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public FragmentPreferencesDevareaBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // A slot count of 25 covers indexes 0 through 24, one more than the highest slot in
        // sparseViewIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, includedLayouts, sparseViewIds));
    }
    private FragmentPreferencesDevareaBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observable objects are tracked, which is why
        // onFieldChange can return false. Each cast must match the view type at that slot in the
        // layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ScrollView) bindings[1]
            , (androidx.appcompat.widget.SwitchCompat) bindings[21]
            , (androidx.appcompat.widget.SwitchCompat) bindings[20]
            , (androidx.appcompat.widget.SwitchCompat) bindings[22]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[13]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[23]
            , (androidx.appcompat.widget.SwitchCompat) bindings[16]
            , (androidx.appcompat.widget.SwitchCompat) bindings[19]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[24]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[12]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Slot 0 is the root FrameLayout, and its tag is cleared once mapping has located it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial value of mDirtyFlags with 0x1 and requests the first
        // rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses. Any nonzero value makes
                // hasPendingBindings report true until executeBindings runs.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for every variableId and stores nothing, because this class holds no
        // variable fields.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // This lock pairs with the ones in invalidateAll and hasPendingBindings, so a concurrent
        // reader never sees a half-written long. With nothing to write to views, clearing the flag
        // is the whole bind pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}

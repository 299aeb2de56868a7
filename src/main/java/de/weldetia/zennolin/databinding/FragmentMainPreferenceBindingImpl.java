/*
 * Binds a settings screen layout whose root is a ScrollView to the abstract
 * FragmentMainPreferenceBinding by finding eighteen views by layout id and passing them to the
 * superclass constructor. The public constructor resolves the views with mapBindings. The private
 * constructor casts each slot into place and starts with one pending bind through invalidateAll.
 * No variables or observable fields are declared, so executeBindings only clears the dirty flag
 * and never touches a view.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentMainPreferenceBindingImpl extends FragmentMainPreferenceBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each id is mapped to a slot in the bindings array, and slot 0 is reserved for the root,
        // so the numbers run from 1 to 18 without gaps.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_profile, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_profile, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_name, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_status, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_notifications, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_account, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_email_notifications, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_privacy_policy, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_notifications, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_datamanagement, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_view, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_security, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_manage_orgs, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_invite_user, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_logout, 15);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_about, 16);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_help, 17);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_dev, 18);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    /**
     * The -1 is replaced by 0x1 when the constructor calls invalidateAll, so a freshly built
     * binding reports pending work until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public FragmentMainPreferenceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 19 covers the root at index 0 plus the eighteen ids registered above, so
        // any added id needs its own index and a larger count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragmentMainPreferenceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes its views in its own parameter order rather than by index, so each
        // argument picks its slot by number; for example, the first argument is bindings[5], the
        // iv_notifications view. A wrong index here either fails the cast or wires the wrong view.
        // The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (de.weldetia.zennolin.customs.views.UserProfileImageView) bindings[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[16]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[6]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[10]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[18]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[7]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[17]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[14]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[15]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[13]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[9]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[8]
            , (android.widget.LinearLayout) bindings[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[12]
            , (de.weldetia.zennolin.customs.views.FullRowIconButton) bindings[11]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's layout tag is cleared, and setRootTag then stores this binding on the root
        // view so it can be looked up from the view later.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is written under the same monitor that executeBindings uses to clear it, so the
        // two updates never interleave.
        synchronized(this) {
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
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slot is registered (the local field count is 0), so no change is ever
        // reported as relevant.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}

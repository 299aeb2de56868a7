/*
 * Implements the lock-screen binding with no data expressions. The constructor asks mapBindings
 * for a 27-slot array covering the root and 26 id-tagged views, casts each slot to its view type
 * and passes it to the parent in the parent's parameter order. There are no variables or observed
 * fields, so the remaining methods only keep the dirty flag and executeBindings updates no view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.IndicatorDots;

public class FragmentLockScreenBindingImpl extends FragmentLockScreenBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Gives each layout id its slot in the bindings array. The constructor reads views back by
        // these numbers, so they must stay in step with the casts below. The root takes slot 0 and
        // is not listed.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_title, 1);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.indicator_dots, 2);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_back_space, 3);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_backspace, 4);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll1, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll2, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView29, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll3, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView30, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll4, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView31, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll5, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView32, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll6, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView33, 15);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll7, 16);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView39, 17);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll8, 18);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView40, 19);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll9, 20);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView41, 21);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll0, 22);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.textView28, 23);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_check, 24);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ll_logout, 25);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_logout, 26);
    }

    private long mDirtyFlags = -1L;

    public FragmentLockScreenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the root slot plus the 26 listed ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private FragmentLockScreenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are not passed in numeric order. The parent expects the root, the indicator, the
        // icons, the digit containers from 0 to 9, then the backspace, check and logout
        // containers, then the labels and the title. For example, digit0Container comes from slot
        // 22 (ll0) and backspaceContainer from slot 3 (ll_back_space).
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[0]
                , (IndicatorDots) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[26]
                , (LinearLayout) bindings[22]
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[6]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[12]
                , (LinearLayout) bindings[14]
                , (LinearLayout) bindings[16]
                , (LinearLayout) bindings[18]
                , (LinearLayout) bindings[20]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[24]
                , (LinearLayout) bindings[25]
                , (TextView) bindings[23]
                , (TextView) bindings[7]
                , (TextView) bindings[9]
                , (TextView) bindings[11]
                , (TextView) bindings[13]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[21]
                , (TextView) bindings[1]
        );
        // Only the root has its tag cleared; views found by id are left as they are.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // Sets a bit so hasPendingBindings reports true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every id is accepted and its value ignored; nothing is stored.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the only work, since there are no expressions to evaluate.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

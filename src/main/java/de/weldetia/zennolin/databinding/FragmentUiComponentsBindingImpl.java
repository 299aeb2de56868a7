/*
 * Attaches three click listeners to rows of a scrolling layout. The constructor pulls five views
 * out of the inflated tree with mapBindings, hands them to the base class and calls invalidateAll,
 * so the first binding pass attaches every listener. Each setter stores its listener, sets its
 * dirty bit and requests a rebind. executeBindings then takes and clears the bits under the
 * object's lock and updates only the rows whose own bit, or the rebind-all bit, is set. The
 * setters and executeBindings share mDirtyFlags, guarded by synchronizing on this.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentUiComponentsBindingImpl extends FragmentUiComponentsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The value is the slot in the bindings array; divider_separator lands at index 4, which the
        // constructor passes on as the first view.
        sViewsWithIds.put(R.id.divider_separator, 4);
    }
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentUiComponentsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: index 0 is the root ScrollView, indices 1 to 3 are the tagged icons, and
        // index 4 is the id-only divider.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentUiComponentsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views are passed in the base constructor's parameter order rather than slot order, so
        // slots 3, 1 and 2 come in that sequence. The 0 is the count of local observable fields,
        // which matches onFieldChange having nothing to watch.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[4]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[3]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[1]
            , (de.zennolin.messenger.core.ui.row.SCRowIcon) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // mapBindings used these tags to find the views; they are cleared once each view is held
        // in a field.
        this.mboundView0.setTag(null);
        this.uiComponentsActionsRow.setTag(null);
        this.uiComponentsActionsRowTwo.setTag(null);
        this.uiComponentsRow.setTag(null);
        setRootTag(root);
        // Sets the rebind-all bit, so the first executeBindings applies all three listeners, null
        // ones included.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unlisted id leaves variableSet false and changes nothing. A value that is not a
        // listener fails the cast with ClassCastException, while null passes the cast and clears
        // that row's listener.
        if (557 == variableId) {
            setSecondClickListener((View.OnClickListener) variable);
        }
        else if (558 == variableId) {
            setThirdClickListener((View.OnClickListener) variable);
        }
        else if (554 == variableId) {
            setFirstClickListener((View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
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
                // Assigns rather than ORs, so single bits are dropped; nothing is lost, because
                // every check in executeBindings also tests bit 3.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    // bit 0: second listener, bit 1: third listener, bit 2: first listener, bit 3: rebind all
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock means a setter that runs after this point sets a
        // fresh bit for the next pass instead of having it wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.view.View.OnClickListener secondClickListener = this.secondClickListener;
        android.view.View.OnClickListener thirdClickListener = this.thirdClickListener;
        android.view.View.OnClickListener firstClickListener = this.firstClickListener;
        // 0xc is bit 2 plus bit 3. After only setFirstClickListener, dirty is 0x4: 0x4 & 0xc is
        // nonzero here, while 0x4 & 0x9 and 0x4 & 0xa are 0, so the other rows are left untouched.
        if ((dirtyFlags & 0xcL) != 0) {

            this.uiComponentsActionsRow.setOnClickListener(firstClickListener);
        }
        // 0x9 is bit 0 (second listener) plus bit 3.
        if ((dirtyFlags & 0x9L) != 0) {

            this.uiComponentsActionsRowTwo.setOnClickListener(secondClickListener);
        }
        // 0xa is bit 1 (third listener) plus bit 3.
        if ((dirtyFlags & 0xaL) != 0) {

            this.uiComponentsRow.setOnClickListener(thirdClickListener);
        }
    }

    @Override
    public void setFirstClickListener(@Nullable android.view.View.OnClickListener FirstClickListener) {
        this.firstClickListener = FirstClickListener;
        // The field is written before the bit is set, so a pass that sees the bit also reads the
        // new listener; requestRebind below schedules that pass.
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(554);
        super.requestRebind();
    }
    @Override
    public void setSecondClickListener(@Nullable android.view.View.OnClickListener SecondClickListener) {
        this.secondClickListener = SecondClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(557);
        super.requestRebind();
    }
    @Override
    public void setThirdClickListener(@Nullable android.view.View.OnClickListener ThirdClickListener) {
        this.thirdClickListener = ThirdClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(558);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds a layout of a root ConstraintLayout and seven buttons to a MegolmTestFragment, so that a
 * click on a button calls a method on that fragment. The constructor maps the views, creates seven
 * OnClickListener objects that each carry a source id, and calls invalidateAll. The pending pass
 * in executeBindings then attaches those listeners. A click comes back through handleClick with
 * its source id, and the id picks the fragment method. mDirtyFlags is the state shared between the
 * setters and executeBindings, and it is guarded by synchronizing on this.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Implements the callback Listener so the OnClickListener instances created in the constructor
 * report clicks back into handleClick.
 */
public class DevMegolmFragmentBindingImpl extends DevMegolmFragmentBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    /**
     * Both are null: the layout has no included layouts and no views looked up by id alone, so
     * mapBindings finds every view through its binding tag.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener clickListener6;
    /**
     * The number in each name is the source id passed to handleClick, not the button's position:
     * clickListener1 serves the first button but clickListener6 serves the second, as wired in
     * executeBindings.
     */
    @Nullable
    private final android.view.View.OnClickListener clickListener7;
    @Nullable
    private final android.view.View.OnClickListener clickListener5;
    @Nullable
    private final android.view.View.OnClickListener clickListener3;
    @Nullable
    private final android.view.View.OnClickListener clickListener4;
    @Nullable
    private final android.view.View.OnClickListener clickListener1;
    @Nullable
    private final android.view.View.OnClickListener clickListener2;

    /**
     * mapBindings walks the inflated tree and fills an 8-slot array: slot 0 for the root layout
     * and slots 1 to 7 for the buttons.
     */
    public DevMegolmFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private DevMegolmFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0, since no observable object is ever registered with
        // updateRegistration.
        super(bindingComponent, root, 0
                , (androidx.appcompat.widget.AppCompatButton) bindings[1]
                , (androidx.appcompat.widget.AppCompatButton) bindings[6]
                , (androidx.appcompat.widget.AppCompatButton) bindings[5]
                , (androidx.appcompat.widget.AppCompatButton) bindings[4]
                , (androidx.appcompat.widget.AppCompatButton) bindings[3]
                , (androidx.appcompat.widget.AppCompatButton) bindings[2]
                , (androidx.appcompat.widget.AppCompatButton) bindings[7]
        );
        // Clearing the tags after mapping frees each view's tag for ordinary use; setRootTag then
        // records this binding on the root view.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.sixthButton.setTag(null);
        this.seventhButton.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        clickListener6 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 6);
        clickListener7 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 7);
        clickListener5 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 5);
        clickListener3 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 3);
        clickListener4 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 4);
        clickListener1 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        clickListener2 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 2);
        // Schedules the first binding pass; until it runs, the buttons have no click listeners.
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assignment rather than OR: bit 0x2 alone means rebind everything, and it replaces
            // any pending bits, including the all-ones start value.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including 0x1 from setMegolmTestFragment, even though
            // executeBindings acts only on 0x2.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // BR id of the fragment variable
        if (340 == variableId) {
            // An object of another type throws ClassCastException here; any other variable id
            // returns false so the caller knows the binding ignored it.
            setMegolmTestFragment((de.zennolin.messenger.dev.MegolmTestFragment) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMegolmTestFragment(@Nullable de.zennolin.messenger.dev.MegolmTestFragment MegolmTestFragment) {
        // The listeners read this field at click time, so a new fragment takes effect on the next
        // click without reattaching anything; bit 0x1 is set and a rebind requested, but
        // executeBindings tests only 0x2.
        this.mMegolmTestFragment = MegolmTestFragment;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(340);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because nothing is registered that could report a field change.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared in one locked step, so a setter running during the pass
        // sets bits for the next pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only when bit 0x2 is set, that is after invalidateAll.
        if ((dirtyFlags & 0x2L) != 0) {
            this.firstButton.setOnClickListener(this.clickListener1);
            this.secondButton.setOnClickListener(this.clickListener6);
            this.thirdButton.setOnClickListener(this.clickListener5);
            this.fourthButton.setOnClickListener(this.clickListener4);
            this.fifthButton.setOnClickListener(this.clickListener3);
            this.sixthButton.setOnClickListener(this.clickListener2);
            this.seventhButton.setOnClickListener(this.clickListener7);
        }
    }
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // Source id to action, as wired: 1 first, 6 second, 5 third, 4 fourth, 3 fifth, 2 sixth
        // and 7 seventh button. Each case reads the field once into a local and skips the call
        // when no fragment is set, so a click before setMegolmTestFragment does nothing. An id
        // outside 1 to 7 matches no case.
        switch(sourceId) {
            case 6: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onSecondButtonClicked();
                }
                break;
            }
            case 7: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onSeventhButtonClicked();
                }
                break;
            }
            case 5: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onThirdButtonClicked();
                }
                break;
            }
            case 3: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onFifthButtonClicked();
                }
                break;
            }
            case 4: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onFourthButtonClicked();
                }
                break;
            }
            case 1: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onFirstButtonClicked();
                }
                break;
            }
            case 2: {
                de.zennolin.messenger.dev.MegolmTestFragment mMegolmTestFragment = this.mMegolmTestFragment;
                boolean megolmTestFragmentJavaLangObjectNull = (mMegolmTestFragment) != (null);
                if (megolmTestFragmentJavaLangObjectNull) {
                    mMegolmTestFragment.onSixthButtonClicked();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mMegolmTestFragment
        flag 1 (0x2L): null
    flag mapping end*/
}

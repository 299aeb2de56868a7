/*
 * Binds the registration-token settings screen to a view model and an action handler. It fills two
 * subtext rows and two switch rows with labels, checked states and visibility read from the view
 * model, and it wires click listeners taken from the action handler. Setters and view-model change
 * notifications only set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and refreshes just the views whose bits are set. The two inverse listeners
 * work the other way, copying a switch's checked state back into the view model when the user
 * toggles it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.views.FullRowSplitActionSubtextSwitch;
import de.weldetia.zennolin.customs.views.FullRowSubtext;
import de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew;

public class FragmentGenerateRegistrationTokenNewBindingImpl extends FragmentGenerateRegistrationTokenNewBinding {

    /**
     * There are no included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Lists views that have an id but no binding expression, each mapped to its slot in the
        // bindings array. These are slots 6 to 9; slots 1 to 5 hold the bound views and slot 0
        // holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_activation_time_description, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_registration_count_description, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.row_user_role_description, 9);
    }
    /**
     * Runs when the first switch changes its checked state and passes the new state to
     * setMaxUsesEnabled. If no view model is set, the change is dropped.
     */
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.hasMaxUses
            //         is viewModel.setMaxUsesEnabled((boolean) callbackArg_0)
            boolean callbackArg_0 = firstSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // The field is read once into a local so that the null check and the call use the same
            // reference even if setViewModel runs in between.
            GenerateRegistrationTokenFragmentNew.ViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setMaxUsesEnabled(callbackArg_0);
            }
        }
    };
    /**
     * Works like the first listener, but for the second switch and setRepeatDateEnabled.
     */
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.hasRepeatDate
            //         is viewModel.setRepeatDateEnabled((boolean) callbackArg_0)
            boolean callbackArg_0 = secondSwitch.isChecked();
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            GenerateRegistrationTokenFragmentNew.ViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModel.setRepeatDateEnabled(callbackArg_0);
            }
        }
    };

    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): actionHandler
        flag 2 (0x4L): viewModel.hasRepeatDate
        flag 3 (0x8L): viewModel.repeatText
        flag 4 (0x10L): viewModel.hasMaxUses
        flag 5 (0x20L): viewModel.maxUsesText
        flag 6 (0x40L): viewModel.roleLabel
        flag 7 (0x80L): viewModel.validityLabel
        flag 8 (0x100L): initial binding
    flag mapping end*/
    private long mDirtyFlags = -1L;
    /**
     * Holds the FrameLayout from slot 0 of the bindings; it is only used to clear its tag.
     */
    @NonNull
    private final FrameLayout rootLayout;

    /**
     * mapBindings walks root and fills a 10-slot array (slot 0 the root, 1 to 5 the bound views, 6
     * to 9 the ids listed above), and the private constructor then unpacks that array.
     */
    public FragmentGenerateRegistrationTokenNewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private FragmentGenerateRegistrationTokenNewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: only the view model, which setViewModel
        // registers as local field 0. Each cast pulls a view from a fixed slot, so the slot
        // numbers must match the layout and sViewsWithIds.
        super(bindingComponent, root, 1
                , (ScrollView) bindings[6]
                , (FullRowSubtext) bindings[5]
                , (TextView) bindings[7]
                , (FullRowSplitActionSubtextSwitch) bindings[3]
                , (TextView) bindings[8]
                , (FullRowSubtext) bindings[4]
                , (TextView) bindings[9]
                , (FullRowSplitActionSubtextSwitch) bindings[2]
                , (TextView) bindings[1]
        );
        // The bound views and the root have the tags that were used to locate them during mapping
        // cleared.
        this.firstSubtext.setTag(null);
        this.firstSwitch.setTag(null);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.secondSubtext.setTag(null);
        this.secondSwitch.setTag(null);
        this.fourthLabel.setTag(null);
        setRootTag(root);
        // Sets the initial-binding bit so that the first executeBindings fills every view and
        // attaches the switch listeners.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The lock guards mDirtyFlags, which setters and change callbacks can write while a
        // binding is pending.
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
            // 256 is 0x100, the initial-binding bit. Every mask tested in executeBindings includes
            // it, so a full invalidation re-reads all values, resets the click listeners and
            // re-attaches the switch listeners.
            mDirtyFlags = 256L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable id 11 goes to the action handler and 536 to the view model. Any other id is
        // refused with false, and a value of the wrong type fails the cast.
        if (11 == variableId) {
            setActionHandler((de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew.ActionHandler) variable);
        } else if (536 == variableId) {
            setViewModel((de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew.ViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 exists (the view model registered in setViewModel); any other field
        // reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((GenerateRegistrationTokenFragmentNew.ViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(GenerateRegistrationTokenFragmentNew.ViewModel viewModel, int fieldId) {
        // Maps a view-model property id to a dirty bit: 0 (the whole object) sets 0x1, 6 sets 0x4,
        // 7 sets 0x8, 405 sets 0x10, 406 sets 0x20, 409 sets 0x40 and 284 sets 0x80. Returning
        // true makes the base class request a rebind; an unknown id returns false and the views
        // stay as they are.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 405) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 406) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 409) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 284) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }

    /**
     * The action handler is not observed, so a change inside it reaches the views only when this
     * setter is called again or all bindings are invalidated.
     */
    public void setActionHandler(@Nullable GenerateRegistrationTokenFragmentNew.ActionHandler actionHandler) {
        this.mActionHandler = actionHandler;
        synchronized(this) {
            // 0x2 only matches the 0x102 mask, so the next pass resets only the click listeners.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    /**
     * updateRegistration moves observation to the new object, so its property notifications reach
     * onChangeViewModel through local field 0.
     */
    public void setViewModel(@Nullable GenerateRegistrationTokenFragmentNew.ViewModel viewModel) {
        updateRegistration(0, viewModel);
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x1 is part of every view-model mask, so the next pass re-reads all seven values and
            // skips the click listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A bit set by a change that arrives
        // after this point stays set for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew.ActionHandler actionHandler = mActionHandler;
        de.weldetia.zennolin.fragments.settings.invite_user.GenerateRegistrationTokenFragmentNew.ViewModel viewModel = mViewModel;
        // viewModel.hasRepeatDate
        boolean viewModelHasRepeatDate = false;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.hasMaxUses
        boolean viewModelHasMaxUses = false;
        // viewModel.validityLabel
        String viewModelValidityLabel = null;
        // viewModel.repeatText
        String viewModelRepeatText = null;
        // viewModel.maxUsesText
        String viewModelMaxUsesText = null;
        // viewModel.accountRenewalVisibility
        int viewModelAccountRenewalVisibility = 0;
        // viewModel.roleLabel
        String viewModelRoleLabel = null;
        // These stay null when the handler is null, so the rows then get null click listeners.
        View.OnClickListener actionHandlerOnMaxUsesClick = null;
        View.OnClickListener actionHandlerOnRoleClick = null;
        View.OnClickListener actionHandlerOnRepeatClick = null;
        View.OnClickListener actionHandlerOnValidityClick = null;

        // Example: after only setActionHandler, dirtyFlags is 0x2. 0x2 & 0x102 is nonzero while
        // 0x2 & 0x1fd is zero, so only this block and the listener assignments below run.
        if ((dirtyFlags & 0x102L) != 0) {
            if (actionHandler != null) {
                // read actionHandler.onMaxUsesClick
                actionHandlerOnMaxUsesClick = actionHandler.onMaxUsesClick;
                // read actionHandler.onRoleClick
                actionHandlerOnRoleClick = actionHandler.onRoleClick;
                // read actionHandler.onRepeatClick
                actionHandlerOnRepeatClick = actionHandler.onRepeatClick;
                // read actionHandler.onValidityClick
                actionHandlerOnValidityClick = actionHandler.onValidityClick;
            }
        }
        // 0x1fd is every bit except the action-handler bit 0x2. Each inner mask combines one
        // property bit with 0x1 and 0x100, so a single property notification reads only that
        // property. Example: field 6 sets 0x4, which meets only 0x105, so only hasRepeatDate is
        // read.
        if ((dirtyFlags & 0x1fdL) != 0) {
            // read viewModel != null
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if ((dirtyFlags & 0x105L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.hasRepeatDate
                    viewModelHasRepeatDate = viewModel.hasRepeatDate();
                }
            }
            if ((dirtyFlags & 0x111L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.hasMaxUses
                    viewModelHasMaxUses = viewModel.hasMaxUses();
                }
            }
            if ((dirtyFlags & 0x181L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.validityLabel
                    viewModelValidityLabel = viewModel.getValidityLabel();
                }
            }
            if ((dirtyFlags & 0x109L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.repeatText
                    viewModelRepeatText = viewModel.getRepeatText();
                }
            }
            if ((dirtyFlags & 0x121L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.maxUsesText
                    viewModelMaxUsesText = viewModel.getMaxUsesText();
                }
            }
            // accountRenewalVisibility has no bit of its own. It is re-read only when a new view
            // model is set or all bindings are invalidated, not on a single property notification.
            if ((dirtyFlags & 0x101L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.accountRenewalVisibility
                    viewModelAccountRenewalVisibility = viewModel.getAccountRenewalVisibility();
                }
            }
            if ((dirtyFlags & 0x141L) != 0) {
                if (viewModelJavaLangObjectNull) {
                    // read viewModel.roleLabel
                    viewModelRoleLabel = viewModel.getRoleLabel();
                }
            }
        }
        // If the view model is null, the defaults declared above are pushed to the views: switches
        // unchecked, subtexts null and visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x102L) != 0) {
            this.firstSubtext.setOnClickListener(actionHandlerOnValidityClick);
            this.firstSwitch.setOnClickListener(actionHandlerOnMaxUsesClick);
            this.secondSubtext.setOnClickListener(actionHandlerOnRoleClick);
            this.secondSwitch.setOnClickListener(actionHandlerOnRepeatClick);
        }
        if ((dirtyFlags & 0x181L) != 0) {
            this.firstSubtext.setSubText(viewModelValidityLabel);
        }
        if ((dirtyFlags & 0x111L) != 0) {
            this.firstSwitch.setChecked(viewModelHasMaxUses);
        }
        // The inverse listeners are attached only when the initial-binding bit is set. They stay
        // in place across later passes, and each invalidateAll attaches the same listener objects
        // again.
        if ((dirtyFlags & 0x100L) != 0) {
            this.firstSwitch.setCheckedChangeListener(firstSwitchListener);
            this.secondSwitch.setCheckedChangeListener(secondSwitchListener);
        }
        if ((dirtyFlags & 0x121L) != 0) {
            this.firstSwitch.setSubText(viewModelMaxUsesText);
        }
        if ((dirtyFlags & 0x141L) != 0) {
            this.secondSubtext.setSubText(viewModelRoleLabel);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            this.secondSwitch.setChecked(viewModelHasRepeatDate);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.secondSwitch.setSubText(viewModelRepeatText);
        }
        // The second switch row and the fourth label share one visibility value, so they are shown
        // or hidden together.
        if ((dirtyFlags & 0x101L) != 0) {
            this.secondSwitch.setVisibility(viewModelAccountRenewalVisibility);
            this.fourthLabel.setVisibility(viewModelAccountRenewalVisibility);
        }
    }
}

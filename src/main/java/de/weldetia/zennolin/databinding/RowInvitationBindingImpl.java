/*
 * Binds an invitation row (a constraint layout holding an avatar icon, a model image and a title
 * text) to an InvitationUIModel. Changes come in through setInvitationModel or, for the observed
 * models, through onFieldChange. Each change sets a bit in dirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits under the lock and updates only the views
 * whose mask matches. Bit 0x40 means a full rebind, so every mask contains it, and bit 0x1 means a
 * new or wholly changed invitation model. Every read and write of dirtyFlags is synchronized on
 * the instance.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RowInvitationBindingImpl extends RowInvitationBinding {

    /**
     * Both tables are null: there are no included layouts and no views located by id alone, so
     * mapBindings finds all four views through their binding tags.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    /**
     * Taken from bindings[0] in the constructor; after construction it only has its tag cleared.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    // bit set of the bindings that still have to be executed
    private long dirtyFlags = -1L;

    public RowInvitationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots are filled: 0 is the root layout, 1 the model image, 2 the title text and 3
        // the avatar icon, matching the casts in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }

    private RowInvitationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 3 gives three observable slots, 0 for the invitation, 1 for the
        // channel invitation and 2 for the user invitation, which match the cases in
        // onFieldChange.
        super(bindingComponent, root, 3
                , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
                , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[1]
                , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[2]
        );
        this.avatarIcon.setTag(null);
        this.modelImage.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // This replaces the initial -1 with 0x40 and schedules the first pass, so every view is
        // set once before any model arrives.
        invalidateAll();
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
            // The flags are assigned rather than OR-ed, because 0x40 alone already matches every
            // mask in executeBindings.
            dirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration. Returning true tells the base
        // class a rebind is needed; an unknown slot returns false and triggers nothing.
        switch (localFieldId) {
            case 0:
                return invitationChanged((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel) object, fieldId);
            case 1:
                return channelInvitationChanged((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.ChannelInvitationUIModel) object, fieldId);
            case 2:
                return userInvitationChanged((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.UserInvitationUIModel) object, fieldId);
        }
        return false;
    }

    private boolean invitationChanged(de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel object, int fieldId) {
        // Field id 0 means the whole object changed, so bit 0x1 is set and it matches all masks.
        // For example, id 344 sets only 0x8, which meets 0x79 and 0x49 but not 0x51, 0x61 or 0x41.
        // So only the name is read again and the title text reset.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 344) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 476) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 472) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean channelInvitationChanged(de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.ChannelInvitationUIModel object, int fieldId) {
        // Only a whole-object change (field id 0) of the channel model is recorded, as bit 0x2;
        // every other field id returns false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean userInvitationChanged(de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.UserInvitationUIModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller knows the variable is not part of this layout. A
        // variable of the wrong type fails at the cast with a ClassCastException.
        if (336 == variableId) {
            setInvitationModel((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel) variable);
        } else if (51 == variableId) {
            setChannelInvitationUIModel((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.ChannelInvitationUIModel) variable);
        } else if (512 == variableId) {
            setUserInvitationUIModel((de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.UserInvitationUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChannelInvitationUIModel(@Nullable de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.ChannelInvitationUIModel channelInviteModel) {
        // Only the reference is stored here; no dirty bit is set and no rebind is requested.
        this.channelInvitation = channelInviteModel;
    }

    @Override
    public void setUserInvitationUIModel(@Nullable de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel.UserInvitationUIModel userInviteModel) {
        this.userInvitation = userInviteModel;
    }

    /**
     * Registering slot 0 first moves property observation from the old model to the new one, so
     * its later changes reach invitationChanged. Bit 0x1 then marks every dependent view.
     */
    public void setInvitationModel(@Nullable de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel invitationModel) {
        updateRegistration(0, invitationModel);
        this.invitationModel = invitationModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing under the lock means a change that arrives during this pass sets
        // fresh bits and gets its own pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        de.weldetia.zennolin.calendar.ui.fragments.details.InvitationUIModel invitationModel = this.invitationModel;
        java.lang.String userInvitationUIModelUserNameInvitationModel = null;
        int invitationModelVisibility = 0;
        int invitationModelF4statusIconResId = 0;

        // 0x79 is the union of the bits that require reading the model; with a null model every
        // local keeps its default (null text, visibility 0, resource id 0).
        if ((dirtyFlags & 0x79L) != 0) {


            if (((dirtyFlags & 0x61L) != 0)) {
                if (invitationModel != null) {
                    invitationModelF4statusIconResId = invitationModel.getStatusIconRes();
                }
            }
            if (((dirtyFlags & 0x49L) != 0)) {

                if (invitationModel != null) {
                    userInvitationUIModelUserNameInvitationModel = invitationModel.getName();
                }
            }
            if (((dirtyFlags & 0x51L) != 0)) {
                if (invitationModel != null) {
                    invitationModelVisibility = invitationModel.getStatusIconVisibility();
                }
            }
        }
        // Example: field id 476 sets 0x10, and 0x10 & 0x51 is non-zero, so the avatar visibility
        // is applied while the icon, image and title stay untouched.
        if ((dirtyFlags & 0x51L) != 0) {

            this.avatarIcon.setVisibility(invitationModelVisibility);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            // The resource id is 0 when the model is null; Databinder.setImageResource receives it
            // unchanged.
            de.weldetia.zennolin.customs.databinding.Databinder.setImageResource(this.avatarIcon, invitationModelF4statusIconResId);
        }
        // 0x41 is only 0x40 or 0x1, so the model image is refreshed just on a full rebind or a new
        // model, never on a single property change.
        if ((dirtyFlags & 0x41L) != 0) {

            this.modelImage.setImageModel(invitationModel);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, userInvitationUIModelUserNameInvitationModel);
        }
    }
}

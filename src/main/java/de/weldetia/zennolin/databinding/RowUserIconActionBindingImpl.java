/*
 * Binds a user row that has a secondary action button to a UserAdapterModel and routes its two
 * click targets to a UserActionHandler. Setters and model change events OR bits into mDirtyFlags
 * and request a rebind. executeBindings then takes and clears those bits, reads only the model
 * getters they select, and pushes the values into eight mapped views. Two generated click
 * listeners with source ids 1 and 2 share handleClick, which picks the handler method by id. The
 * model is observed through local slot 0; the handler is read only when a click happens.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin_api.model.user.IUser;

public class RowUserIconActionBindingImpl extends RowUserIconActionBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * The row listener (id 1) and the button listener (id 2) are created once in the constructor
     * and attached only during a pass with bit 0x20000 set.
     */
    @Nullable
    private final View.OnClickListener mRowCallback;
    @Nullable
    private final View.OnClickListener mButtonCallback;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    public RowUserIconActionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight views are mapped here, one more than the default row: the action button sits at
        // array index 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludedLayouts, sViewsWithIds));
    }
    private RowUserIconActionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the single observable slot, used for the model. The array indices fix each
        // field's view, for example 0 for rootLayout and 7 for actionButton.
        super(bindingComponent, root, 1
            , (BadgeView) bindings[3]
            , (ImageView) bindings[4]
            , (MaterialButton) bindings[7]
            , (SingleLineTextView) bindings[6]
            , (ImageView) bindings[2]
            , (UserProfileImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (SingleLineTextView) bindings[5]
            );
        this.badgeView.setTag(null);
        this.statusIcon.setTag(null);
        this.actionButton.setTag(null);
        this.nameText.setTag(null);
        this.checkIcon.setTag(null);
        this.profileImage.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // The ids given here are the case labels in handleClick, so changing one requires changing
        // the switch too.
        this.mRowCallback = new OnClickListener(this, 1);
        this.mButtonCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment replaces any pending bits with 0x20000, which every read and apply
                // mask includes, so the next pass rebinds everything and attaches both click
                // listeners.
                mDirtyFlags = 0x20000L;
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
        // BR.model and 16 are the ids for model and handler. Unknown ids return false.
        if (de.weldetia.zennolin.BR.model == variableId) {
            setModel((UserAdapterModel) variable);
        }
        else if (16 == variableId) {
            setHandler((UserActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable UserAdapterModel Model) {
        // Re-registering slot 0 moves observation to the new model. Bit 0x1, present in every read
        // mask, makes the next pass re-read all model properties.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable UserActionHandler Handler) {
        // No view binding tests bit 0x2 (the 0x3fffd mask leaves it out), so a new handler takes
        // effect only at the next click.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((UserAdapterModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(UserAdapterModel Model, int fieldId) {
        // Each field id ORs the dirty bits of the outputs it affects and returns true, which makes
        // the base binding schedule a rebind. Unknown ids return false and change nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 689) {
            synchronized(this) {
                    mDirtyFlags |= 0x44L;
            }
            return true;
        }
        else if (fieldId == 838) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 695) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 561) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 559) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == de.weldetia.zennolin.BR.online) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 851) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 842) {
            // 0x380 covers 0x80, 0x100 and 0x200: the status icon's visibility, image and tint are
            // refreshed together.
            synchronized(this) {
                    mDirtyFlags |= 0x380L;
            }
            return true;
        }
        else if (fieldId == 848) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 849) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 525) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 206) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 682) {
            // The button fields overlap. 682 sets 0x1000 (visibility), 680 sets 0x3000 (visibility
            // and icon), and 681 sets 0x4000 (tooltip).
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 680) {
            synchronized(this) {
                    mDirtyFlags |= 0x3000L;
            }
            return true;
        }
        else if (fieldId == 681) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means changes made during this pass set fresh
            // bits and trigger another pass rather than being dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserAdapterModel model = this.model;
        int modelSecondaryButtonDrawableRes = 0;
        int modelBadgeVisibility = 0;
        int modelUserVerificationIcon = 0;
        int modelSecondaryButtonVisibility = 0;
        String modelTitle = null;
        String modelName = null;
        int modelBadgeTextVisibility = 0;
        int modelUserVerificationTint = 0;
        boolean modelSelectionSupported = false;
        int modelSecondaryButtonTooltipStringRes = 0;
        IUser modelUser = null;
        boolean modelSelected = false;

        // 0x3fffd is every bit except the handler bit 0x2. When the model is null, each read is
        // skipped and the 0, null or false defaults above are applied instead.
        if ((dirtyFlags & 0x3fffdL) != 0) {


            // Each read mask is 0x20000 | 0x1 | one property bit. For example, 0x22001 re-reads
            // the button icon after a full rebind, a model swap, or field 680, whose 0x3000
            // includes 0x2000.
            if (((dirtyFlags & 0x22001L) != 0) && (model != null)) {
                // read model.secondaryButtonDrawableRes
                modelSecondaryButtonDrawableRes = model.getSecondaryButtonDrawableRes();
            }
            if (((dirtyFlags & 0x20021L) != 0) && (model != null)) {
                // read model.badgeVisibility
                modelBadgeVisibility = model.getBadgeVisibility();
            }
            if (((dirtyFlags & 0x20101L) != 0) && (model != null)) {
                // read model.userVerificationIcon
                modelUserVerificationIcon = model.getUserVerificationIcon();
            }
            if (((dirtyFlags & 0x21001L) != 0) && (model != null)) {
                // read model.secondaryButtonVisibility
                modelSecondaryButtonVisibility = model.getSecondaryButtonVisibility();
            }
            if (((dirtyFlags & 0x20801L) != 0) && (model != null)) {
                // read model.title
                modelTitle = model.getTitle();
            }
            if (((dirtyFlags & 0x20401L) != 0) && (model != null)) {
                // read model.name
                modelName = model.getName();
            }
            if (((dirtyFlags & 0x30001L) != 0) && (model != null)) {
                // read model.userVerificationStatus
                model.getUserVerificationStatus();
            }
            if (((dirtyFlags & 0x20081L) != 0) && (model != null)) {
                // read model.badgeTextVisibility
                modelBadgeTextVisibility = model.getBadgeTextVisibility();
            }
            if (((dirtyFlags & 0x20201L) != 0) && (model != null)) {
                // read model.userVerificationTint
                modelUserVerificationTint = model.getUserVerificationTint();
            }
            if (((dirtyFlags & 0x28001L) != 0) && (model != null)) {
                // read model.onlinePresence
                model.getOnlinePresence();
            }
            if (((dirtyFlags & 0x20011L) != 0) && (model != null)) {
                // read model.selectionSupported
                modelSelectionSupported = model.getSelectionSupported();
            }
            if (((dirtyFlags & 0x24001L) != 0) && (model != null)) {
                // read model.secondaryButtonTooltipStringRes
                modelSecondaryButtonTooltipStringRes = model.getSecondaryButtonTooltipStringRes();
            }
            if (((dirtyFlags & 0x20009L) != 0) && (model != null)) {
                // read model.user
                modelUser = model.getUser();
            }
            if (((dirtyFlags & 0x20005L) != 0) && (model != null)) {
                // read model.selected
                modelSelected = model.getSelected();
            }
        }
        if ((dirtyFlags & 0x20021L) != 0) {

            this.badgeView.setVisibility(modelBadgeVisibility);
        }
        if ((dirtyFlags & 0x20081L) != 0) {

            this.statusIcon.setVisibility(modelBadgeTextVisibility);
        }
        if ((dirtyFlags & 0x20101L) != 0) {

            Databinder.setImageRes(this.statusIcon, modelUserVerificationIcon);
        }
        if ((dirtyFlags & 0x20201L) != 0) {

            Databinder.setTintAttr(this.statusIcon, modelUserVerificationTint);
        }
        // Both listeners are attached only on a full rebind, never on ordinary property changes.
        if ((dirtyFlags & 0x20000L) != 0) {

            this.actionButton.setOnClickListener(this.mButtonCallback);
            this.rootLayout.setOnClickListener(this.mRowCallback);
        }
        if ((dirtyFlags & 0x21001L) != 0) {

            this.actionButton.setVisibility(modelSecondaryButtonVisibility);
        }
        if ((dirtyFlags & 0x22001L) != 0) {

            Databinder.setIconRes(this.actionButton, modelSecondaryButtonDrawableRes);
        }
        if ((dirtyFlags & 0x24001L) != 0) {

            Databinder.setTooltipTextRes(this.actionButton, modelSecondaryButtonTooltipStringRes);
        }
        // In this layout nameText shows the model's title, and subtitleText below shows the
        // model's name.
        if ((dirtyFlags & 0x20801L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, modelTitle);
        }
        if ((dirtyFlags & 0x20011L) != 0) {

            this.nameText.setEnabled(modelSelectionSupported);
            this.profileImage.setEnabled(modelSelectionSupported);
            this.subtitleText.setEnabled(modelSelectionSupported);
        }
        if ((dirtyFlags & 0x20005L) != 0) {

            this.checkIcon.setSelected(modelSelected);
            this.rootLayout.setSelected(modelSelected);
        }
        if ((dirtyFlags & 0x20009L) != 0) {

            Databinder.setUser(this.profileImage, modelUser);
        }
        // Mirrors the title step above: subtitleText receives getName, and under a null model it
        // gets null text.
        if ((dirtyFlags & 0x20401L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, modelName);
        }
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // Id 1 comes from the row container and calls onUserClick; id 2 comes from the action
        // button and calls onSecondaryButtonClick. Any other id does nothing.
        switch(sourceId) {
            case 1: {
                UserAdapterModel model = this.model;
                UserActionHandler handler = this.handler;
                boolean handlerNotNull = false;



                handlerNotNull = (handler) != (null);
                // Model and handler are read at click time. A null handler drops the click, while
                // a null model is passed on as is.
                if (handlerNotNull) {




                    handler.onUserClick(callbackArg_0, model);
                }
                break;
            }
            case 2: {
                UserAdapterModel model = this.model;
                UserActionHandler handler = this.handler;
                boolean handlerNotNull = false;



                handlerNotNull = (handler) != (null);
                if (handlerNotNull) {




                    handler.onSecondaryButtonClick(callbackArg_0, model);
                }
                break;
            }
        }
    }
}

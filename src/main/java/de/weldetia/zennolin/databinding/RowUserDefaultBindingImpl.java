/*
 * Binds one user row to a UserAdapterModel and forwards taps on the row to a UserActionHandler.
 * Setters and model change events only OR bits into mDirtyFlags and ask for a rebind.
 * executeBindings later takes and clears those bits, reads just the model getters whose bits are
 * set, and pushes the values into the seven mapped views. The model is observed through local slot
 * 0, so its property changes come back through onFieldChange and onChangeModel as new dirty bits.
 * The handler is not bound to any view; handleClick reads it only when a click happens.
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

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.BadgeView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.users.adapter.UserActionHandler;
import de.weldetia.zennolin.users.adapter.UserAdapterModel;
import de.weldetia.zennolin_api.model.user.IUser;
import de.zennolin.messenger.databinding.DataBinder;

/**
 * Implementing OnClickListener.Listener lets the generated OnClickListener in mCallback1 call back
 * into handleClick with its source id.
 */
public class RowUserDefaultBindingImpl extends RowUserDefaultBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Created with source id 1 in the constructor and attached to the container only during a pass
     * that has bit 0x10000 set.
     */
    @Nullable
    private final View.OnClickListener mCallback1;

    public RowUserDefaultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects seven views from the inflated root into an array indexed by their
        // binding position. With both static tables null, the layout has no included layouts and
        // no id-only views to map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludedLayouts, sViewsWithIds));
    }
    private RowUserDefaultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observable slots; slot 0 is the only one, used for the model by
        // updateRegistration(0, ...) and onFieldChange case 0. The array positions here fix which
        // view each public field refers to, with index 0 the root ConstraintLayout.
        super(bindingComponent, root, 1
            , (BadgeView) bindings[3]
            , (ImageView) bindings[4]
            , (SingleLineTextView) bindings[6]
            , (ImageView) bindings[2]
            , (UserProfileImageView) bindings[1]
            , (ConstraintLayout) bindings[0]
            , (SingleLineTextView) bindings[5]
            );
        // Clearing the view tags removes the markers mapBindings used to find each view, so the
        // tags are free for other use.
        this.onlineBadge.setTag(null);
        this.verificationIcon.setTag(null);
        this.description.setTag(null);
        this.selectionIcon.setTag(null);
        this.profileImage.setTag(null);
        this.container.setTag(null);
        this.name.setTag(null);
        // setRootTag stores this binding on the root view so that a later lookup of the binding
        // from that view finds this instance.
        setRootTag(root);
        this.mCallback1 = new OnClickListener(this, 1);
        // Runs last so that mCallback1 and every view field are set before the first binding pass
        // is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: every read and apply condition in
                // executeBindings includes 0x10000, so this one bit alone forces a full rebind,
                // including attaching the click listener.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // No included bindings exist, so any non-zero dirty bit is the only reason to report
            // pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 515 goes to the model setter and 16 to the handler setter. Any other id returns
        // false, so the caller knows this layout has no such variable.
        if (515 == variableId) {
            setUserAdapterModel((UserAdapterModel) variable);
        }
        else if (16 == variableId) {
            setUserActionHandler((UserActionHandler) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUserAdapterModel(@Nullable UserAdapterModel UserAdapterModel) {
        // Slot 0 is re-registered on every set, so the old model stops feeding onFieldChange and
        // the new one starts. Passing null leaves nothing observed.
        updateRegistration(0, UserAdapterModel);
        this.mUserAdapterModel = UserAdapterModel;
        synchronized(this) {
            // Bit 0x1 is part of every read mask, so swapping the model makes the next pass
            // re-read and re-apply every model property.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public void setUserActionHandler(@Nullable UserActionHandler UserActionHandler) {
        // The handler is read only in handleClick, so no slot is registered for it.
        this.mUserActionHandler = UserActionHandler;
        synchronized(this) {
            // No condition in executeBindings tests 0x2 (the outer 0x1fffd mask leaves it out), so
            // setting only the handler updates no view.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is ever registered, so any other local id is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((UserAdapterModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(UserAdapterModel Model, int fieldId) {
        // Field id 0 reports a change to the whole object and maps to bit 0x1, which causes a full
        // model re-read as in setUserAdapterModel. Returning true makes the base binding schedule
        // a rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 689) {
            synchronized(this) {
                    // One field id can dirty several outputs: 0x44 sets 0x4 (the selected state)
                    // and 0x40 (the badge text), so both are re-read on the next pass.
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
        else if (fieldId == 560) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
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
            synchronized(this) {
                    // 0x380 is 0x80 | 0x100 | 0x200, so this field refreshes the verification
                    // icon's visibility, image and tint together. The ids 848 and 849 below
                    // refresh only the image or only the tint.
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
        else if (fieldId == 209) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 207) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // An unknown field id leaves mDirtyFlags unchanged and returns false, so no rebind is
        // scheduled for it.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock. A change that arrives while this pass is
        // running sets fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UserAdapterModel model = this.mUserAdapterModel;
        // These defaults are what the views receive when the model is null. Each read below is
        // skipped then, but the matching apply step still runs.
        int modelBadgeVisibility = 0;
        int modelUserVerificationIcon = 0;
        String modelTitle = null;
        String modelName = null;
        int modelBadgeTextVisibility = 0;
        int modelUserVerificationTint = 0;
        int modelSubtitleStyle = 0;
        int modelTitleColorAttr = 0;
        int modelBadgeText = 0;
        boolean modelSelectionSupported = false;
        IUser modelUser = null;
        boolean modelSelected = false;

        // 0x1fffd is every bit except the handler bit 0x2. A handler-only change skips all model
        // reads.
        if ((dirtyFlags & 0x1fffdL) != 0) {


            // Each mask is 0x10000 | 0x1 | one property bit. For example, 0x10021 re-reads the
            // badge visibility after a full rebind, a model swap or a change to field 561 or 559
            // (bit 0x20).
            if (((dirtyFlags & 0x10021L) != 0) && (model != null)) {
                // read model.badgeVisibility
                modelBadgeVisibility = model.getBadgeVisibility();
            }
            if (((dirtyFlags & 0x10101L) != 0) && (model != null)) {
                // read model.userVerificationIcon
                modelUserVerificationIcon = model.getUserVerificationIcon();
            }
            if (((dirtyFlags & 0x10801L) != 0) && (model != null)) {
                // read model.title
                modelTitle = model.getTitle();
            }
            if (((dirtyFlags & 0x10401L) != 0) && (model != null)) {
                // read model.name
                modelName = model.getName();
            }
            if (((dirtyFlags & 0x18001L) != 0) && (model != null)) {
                // read model.userVerificationStatus
                model.getUserVerificationStatus();
            }
            if (((dirtyFlags & 0x10081L) != 0) && (model != null)) {
                // read model.badgeTextVisibility
                modelBadgeTextVisibility = model.getBadgeTextVisibility();
            }
            if (((dirtyFlags & 0x10201L) != 0) && (model != null)) {
                // read model.userVerificationTint
                modelUserVerificationTint = model.getUserVerificationTint();
            }
            if (((dirtyFlags & 0x11001L) != 0) && (model != null)) {
                // read model.subtitleStyle
                modelSubtitleStyle = model.getSubtitleStyle();
            }
            if (((dirtyFlags & 0x14001L) != 0) && (model != null)) {
                // read model.onlinePresence
                model.getOnlinePresence();
            }
            if (((dirtyFlags & 0x12001L) != 0) && (model != null)) {
                // read model.titleColorAttr
                modelTitleColorAttr = model.getTitleColorAttr();
            }
            if (((dirtyFlags & 0x10041L) != 0) && (model != null)) {
                // read model.badgeText
                modelBadgeText = model.getBadgeText();
            }
            if (((dirtyFlags & 0x10011L) != 0) && (model != null)) {
                // read model.selectionSupported
                modelSelectionSupported = model.getSelectionSupported();
            }
            if (((dirtyFlags & 0x10009L) != 0) && (model != null)) {
                // read model.user
                modelUser = model.getUser();
            }
            if (((dirtyFlags & 0x10005L) != 0) && (model != null)) {
                // read model.selected
                modelSelected = model.getSelected();
            }
        }
        // The apply conditions reuse the read masks, so a view is updated exactly when its value
        // was re-read. For example, after invalidateAll with a null model, onlineBadge gets
        // visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x10021L) != 0) {

            this.onlineBadge.setVisibility(modelBadgeVisibility);
        }
        if ((dirtyFlags & 0x10041L) != 0) {

            Databinder.setBadgeText(this.onlineBadge, modelBadgeText);
        }
        if ((dirtyFlags & 0x10081L) != 0) {

            // The verification icon's visibility comes from the model's badgeTextVisibility, while
            // its image and tint below come from the verification icon and tint getters.
            this.verificationIcon.setVisibility(modelBadgeTextVisibility);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            Databinder.setImageRes(this.verificationIcon, modelUserVerificationIcon);
        }
        if ((dirtyFlags & 0x10201L) != 0) {

            Databinder.setTintAttr(this.verificationIcon, modelUserVerificationTint);
        }
        if ((dirtyFlags & 0x10801L) != 0) {

            TextViewBindingAdapter.setText(this.description, modelTitle);
        }
        if ((dirtyFlags & 0x11001L) != 0) {

            Databinder.setTypefaceStyle(this.description, modelSubtitleStyle);
        }
        if ((dirtyFlags & 0x12001L) != 0) {

            DataBinder.setTextColorAttr(this.description, modelTitleColorAttr);
        }
        // selectionSupported drives the enabled state of three views at once, so all three change
        // together under bit 0x10.
        if ((dirtyFlags & 0x10011L) != 0) {

            this.description.setEnabled(modelSelectionSupported);
            this.profileImage.setEnabled(modelSelectionSupported);
            this.name.setEnabled(modelSelectionSupported);
        }
        if ((dirtyFlags & 0x10005L) != 0) {

            // The selected flag is copied to both the selection icon and the whole container row.
            this.selectionIcon.setSelected(modelSelected);
            this.container.setSelected(modelSelected);
        }
        if ((dirtyFlags & 0x10009L) != 0) {

            Databinder.setUser(this.profileImage, modelUser);
        }
        // The listener is set only when 0x10000 is present, which happens once per invalidateAll.
        // Ordinary property changes never re-attach it.
        if ((dirtyFlags & 0x10000L) != 0) {

            this.container.setOnClickListener(this.mCallback1);
        }
        if ((dirtyFlags & 0x10401L) != 0) {

            TextViewBindingAdapter.setText(this.name, modelName);
        }
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // The model and handler are read when the click happens, not when the row was bound, so a
        // handler set after binding still receives clicks. sourceId is not checked because
        // mCallback1, with id 1, is the only callback.
        UserAdapterModel model = this.mUserAdapterModel;
        UserActionHandler handler = this.mUserActionHandler;
        boolean handlerNotNull = false;



        handlerNotNull = (handler) != (null);
        // With no handler the click is dropped. With a handler but no model, onUserClick receives
        // a null model.
        if (handlerNotNull) {




            handler.onUserClick(callbackArg_0, model);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

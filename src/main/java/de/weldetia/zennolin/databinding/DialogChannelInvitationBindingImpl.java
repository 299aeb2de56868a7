/*
 * Keeps a dialog's icon, progress bar, message and subtitle in step with an observable
 * ChannelInvitationDialogUIModel. setModel registers the model in observer slot 0, and its
 * property notifications reach onChangeModel, which ORs bits into mDirtyFlags. executeBindings
 * then re-reads only the getters whose bits are set and applies their values to the views. Bit 0x1
 * means the whole model and 0x100 means invalidateAll; both refresh everything.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.chat.chat_info.signature.ChatAccessSignatureStatus;

public class DialogChannelInvitationBindingImpl extends DialogChannelInvitationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // tvTitle is located by its view id into slot 5 rather than by binding tag, and its tag is
        // the one the constructor leaves untouched.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvTitle, 5);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public DialogChannelInvitationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: 0 root, 1 message, 2 icon, 3 progress bar, 4 subtitle, 5 title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private DialogChannelInvitationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (android.widget.ImageView) bindings[2]
                , (android.widget.ProgressBar) bindings[3]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
        );
        this.iconView.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.messageView.setTag(null);
        this.subtitleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x100 is part of every mask tested in executeBindings, so invalidating reapplies all
            // views.
            mDirtyFlags = 0x100L;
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
        // BR id of the model variable
        if (515 == variableId) {
            setModel((de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel Model) {
        // Only one model is observed at a time; switching models moves the listener to the new
        // one, and null drops it.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are BR property ids of the model
    private boolean onChangeModel(de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel Model, int fieldId) {
        // Bit map: 0x2 status icon, 0x4 content visibility, 0x8 loading visibility, 0x10 and 0x20
        // subtitle. Some ids set several bits: 761 sets 0x1e, which refreshes the icon, both
        // visibilities and the subtitle; 449 sets 0xc, which refreshes both visibilities. Ids 295
        // and 296 both land on 0x20.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 761) {
            synchronized(this) {
                mDirtyFlags |= 0x1eL;
            }
            return true;
        }
        else if (fieldId == 774) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 449) {
            synchronized(this) {
                mDirtyFlags |= 0xcL;
            }
            return true;
        }
        else if (fieldId == 452) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 773) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 296) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 295) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unrecognized property ids return false and request no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int statusTitleResInt = 0;
        int iconRes6 = 0;
        int contentVisibilityInt = 0;
        int loadingVisibility2 = 0;
        java.lang.CharSequence description0 = null;
        java.lang.String expiryText4 = null;
        int statusColorAttrRes = 0;
        int statusTitleRes = 0;
        ChatAccessSignatureStatus statusStatus3 = null;

        de.zennolin.messenger.app_notifications.ui.AppNotificationsDialogProvider.ChannelInvitationDialogUIModel model1 = model;
        // For a null model the getters are skipped and the views receive 0 or null defaults.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if (((dirtyFlags & 0x105L) != 0) && (model1 != null)) {
                // read model.contentVisibility
                contentVisibilityInt = model1.getContentVisibility();
            }
            if (((dirtyFlags & 0x131L) != 0) && (model1 != null)) {
                // read model.expiryText
                expiryText4 = model1.getExpiryText();
                // read model.statusTitleRes
                statusTitleRes = model1.getStatusTitleRes();
            }
            if (((dirtyFlags & 0x101L) != 0) && (model1 != null)) {
                // read model.description
                description0 = model1.getDescription();
            }
            if (((dirtyFlags & 0x141L) != 0) && (model1 != null)) {
                // read model.loading
                model1.isLoading();
            }
            // Status is read whenever 0x2 or 0x1 is set, even for a null model; a null status
            // leaves the title, icon and tint resource ids at 0 for the Databinder calls.
            if (((dirtyFlags & 0x103L) != 0)) {
                // read model.status
                statusStatus3 = ((model1 != null) ? model1.getStatus4() : null);
                if (statusStatus3 != null) {
                    // read model.status.titleRes
                    statusTitleResInt = statusStatus3.getTitleRes();
                    // read model.status.iconRes
                    iconRes6 = statusStatus3.getIconRes();
                    // read model.status.colorAttrRes
                    statusColorAttrRes = statusStatus3.getColorAttrRes();
                }
            }
            if (((dirtyFlags & 0x109L) != 0) && (model1 != null)) {
                // read model.loadingVisibility
                loadingVisibility2 = model1.getLoadingVisibility();
            }
            if (((dirtyFlags & 0x181L) != 0) && (model1 != null)) {
                // read model.expiry
                model1.getExpiry();
            }
        }
        // The icon's content description comes from the status's getTitleRes, whereas the subtitle
        // below uses the model's own getStatusTitleRes.
        if ((dirtyFlags & 0x103L) != 0) {
            de.weldetia.zennolin.customs.databinding.Databinder.setContentDescriptionRes(this.iconView, statusTitleResInt);
            de.weldetia.zennolin.customs.databinding.Databinder.setImageRes(this.iconView, iconRes6);
            de.weldetia.zennolin.customs.databinding.Databinder.setTintAttr(this.iconView, statusColorAttrRes);
        }
        if ((dirtyFlags & 0x105L) != 0) {
            // Icon and subtitle share contentVisibility, so they hide and show together.
            this.iconView.setVisibility(contentVisibilityInt);
            this.subtitleView.setVisibility(contentVisibilityInt);
        }
        if ((dirtyFlags & 0x109L) != 0) {
            this.progressBar.setVisibility(loadingVisibility2);
        }
        // The message has no property bit of its own: it updates only when the model is replaced,
        // when it is notified with id 0, or on invalidateAll.
        if ((dirtyFlags & 0x101L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.messageView, description0);
        }
        if ((dirtyFlags & 0x131L) != 0) {
            // Example: a notification for 773 sets 0x10. Since 0x10 & 0x131 is non-zero, the
            // expiry text and status title res are re-read and the subtitle is reformatted. Since
            // 0x10 & 0x103 is zero, the icon is left untouched.
            de.zennolin.messenger.databinding.DataBinder.setFormattedText(this.subtitleView, statusTitleRes, expiryText4);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

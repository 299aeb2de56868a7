/*
 * Shows one user-seen row. It binds the model's display name, profile user and subtitle to three
 * views, and sends clicks on the root layout back to the model. setUserSeenModel sets bit 0x1 and
 * invalidateAll sets 0x2. executeBindings refreshes the texts and image on either bit, but
 * installs the click listener only on 0x2. handleClick reads the current model at click time, so
 * one listener installed at startup keeps calling whichever model is set later.
 */
package de.weldetia.zennolin.databinding;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.adapter.view_holder.message_info.MessageInfoUserSeenModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin_api.model.user.User;

public class RowMessageInfoUserSeenBindingImpl extends RowMessageInfoUserSeenBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        sparseIntArray = null;
    }

    /**
     * One listener object, created with id 1, that forwards clicks to handleClick on this binding.
     */
    @Nullable
    private final View.OnClickListener clickListener;
    /**
     * Starts at -1, so a pass is pending from construction. Bit 0x1 marks a new model and 0x2 a
     * full invalidation.
     */
    private long dirtyFlags = -1;

    public RowMessageInfoUserSeenBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four mapped views: 0 root layout, 1 profile image, 2 subtitle, 3 name.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseIntArray));
    }

    private RowMessageInfoUserSeenBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[3],
                (UserProfileImageView) bindings[1], (ConstraintLayout) bindings[0], (TextView) bindings[2]);
        this.nameView.setTag(null);
        this.avatarView.setTag(null);
        this.rootLayout.setTag(null);
        this.subtitleView.setTag(null);
        this.setRootTag(root);
        // The listener must exist before invalidateAll requests the first pass, which installs it
        // on the root layout.
        this.clickListener = new OnClickListener(this, 1);
        this.invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int
            fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 329 is accepted; other ids return false.
        if (329 == variableId) {
            setUserSeenModel((MessageInfoUserSeenModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setUserSeenModel(@Nullable MessageInfoUserSeenModel userSeenModel) {
        this.userSeenModel = userSeenModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(329);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int listenerId, View view) {
        // The model is read when the click happens, not when the listener was installed. With no
        // model the click does nothing.
        MessageInfoUserSeenModel userSeenModel = this.userSeenModel;
        boolean userSeenModelJavaLangObjectNull = (userSeenModel) != null;
        if (userSeenModelJavaLangObjectNull) {
            userSeenModel.onRowClicked();
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and zeroed in one locked step, so a model set during this pass raises
        // 0x1 again for a later pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Context context = null;
        MessageInfoUserSeenModel userSeenModel = this.userSeenModel;
        String setSeenModelInitAndTime = null;
        User seenUser = null;
        String seenSubtitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (userSeenModel != null) {
                context = this.getRoot().getContext();
                setSeenModelInitAndTime = userSeenModel.getDisplayName(context);
                seenUser = userSeenModel.getUser();
                seenSubtitle = userSeenModel.getSubtitle();
            }
        }
        // With no model, all three views are reset: both texts to null and the profile user to
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.nameView, setSeenModelInitAndTime);
            Databinder.setProfileUser(this.avatarView, seenUser);
            TextViewBindingAdapter.setText(this.subtitleView, seenSubtitle);
        }
        // Only a full invalidation sets 0x2. Example: after the constructor flags are 0x2 and the
        // listener is set; a later setUserSeenModel gives 0x1, which passes 0x3 but skips this
        // block.
        if ((dirtyFlags & 0x2L) != 0) {
            this.rootLayout.setOnClickListener(this.clickListener);
        }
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
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

}

/*
 * Binds a chat-selection row. A nullable ChatShareListAdapter.SelectionChatViewModel drives an
 * avatar, two text views, a check icon, a badge, two plain views and the root layout. setModel
 * stores the model, marks bit 0x1 dirty and requests a rebind. executeBindings later snapshots and
 * clears the dirty bits under the instance lock. When bit 0x1 or the full-rebind bit 0x2 is set,
 * it reads each model getter once and writes every view. setModel, invalidateAll,
 * hasPendingBindings and executeBindings share that lock, so a flag raised during a pass is kept
 * for the next pass.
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

import de.weldetia.zennolin.adapter.share.ChatShareListAdapter;
import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin_api.model.base.BaseChat;

public class RowChatSelectionBindingImpl extends RowChatSelectionBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS = null;
    @Nullable
    private static final SparseIntArray VIEW_ID_MAP = null;
    // views
    @NonNull
    private final View mboundView3;
    /**
     * Views at binding indexes 4 and 6. Only their visibility is driven, and both take it from the
     * model's name visibility.
     */
    @NonNull
    private final View mboundView6;
    // variables
    private long mDirtyFlags = -1L;

    public RowChatSelectionBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the 8 tagged views of the inflated row into an array, indexed the
        // way the private constructor reads it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8,
                INCLUDED_LAYOUTS, VIEW_ID_MAP));
    }

    private RowChatSelectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives the six named views in its constructor's parameter order, which
        // is not index order. For example, index 5 comes second and index 7 fourth.
        super(bindingComponent, root, 0, (ChatImageView) bindings[1]
                , (SingleLineTextView) bindings[5]
                , (ImageView) bindings[2]
                , (ImageView) bindings[7]
                , (ConstraintLayout) bindings[0]
                , (SingleLineTextView) bindings[3]
        );
        // Clears the tags that mapBindings matched views by. setRootTag then links the root view
        // to this binding.
        this.avatar.setTag(null);
        this.titleText.setTag(null);
        this.checkIcon.setTag(null);
        this.avatarBadge.setTag(null);
        this.mboundView3 = (View) bindings[4];
        this.mboundView3.setTag(null);
        this.mboundView6 = (View) bindings[6];
        this.mboundView6.setTag(null);
        this.root.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so the views are written even before setModel is ever
        // called.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 336 is handled. Any other id returns false, so the caller can tell the variable
        // does not belong to this layout.
        if (336 == variableId) {
            setModel((ChatShareListAdapter.SelectionChatViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable ChatShareListAdapter.SelectionChatViewModel Model) {
        this.mViewModel = Model;
        // The bit is set under the same lock that executeBindings uses to read and clear
        // mDirtyFlags, so the change cannot be lost between the snapshot and the reset.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, because the constructor passes 0 local fields, so
        // there is nothing to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear: a setter called after this point sets its bit again and triggers
        // another pass, instead of being absorbed into this one.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String modelGetDescriptionModelNameAndPreviewName = null;
        int modelNameVisibility = 0;
        boolean modelIsEnabled = false;
        String modelGetSearchNameModelSearchName = null;
        ChatShareListAdapter.SelectionChatViewModel Model = mViewModel;
        int modelBadgeVisibility = 0;
        int modelDetailVisibility = 0;
        boolean ModelIsSelected = false;
        boolean hasModel = false;
        boolean modelSelected = false;
        BaseChat modelChatModelChat = null;

        // Mask 0x3 matches after setModel (0x1) or invalidateAll (0x2). With a null model every
        // local keeps its default: false for enabled, 0 for every visibility (0 is View.VISIBLE),
        // and null for the chat and both texts.
        if ((dirtyFlags & 0x3L) != 0) {
            if (Model != null) {
                // read model.isEnabled
                modelIsEnabled = Model.isEnabled();
                // read model.getBadgeVisibility
                modelBadgeVisibility = Model.getBadgeVisibility();
                // read model.Chat
                modelChatModelChat = Model.getChat();
                // read model.getSearchName
                modelGetSearchNameModelSearchName = Model.getSearchName();
                // read model.getDetailVisibility
                modelDetailVisibility = Model.getDetailVisibility();
                // read model.getDescription
                modelGetDescriptionModelNameAndPreviewName = Model.getDescription();
                // read model.getNameVisibility
                modelNameVisibility = Model.getNameVisibility();
            }
            // if model != null
            hasModel = (Model) != (null);
            // Records on the local flags which side of "model != null ? model.isSelected : false"
            // applies: 0x8 when a model exists, 0x4 otherwise. Only 0x8 lets isSelected be read
            // below.
            if ((dirtyFlags & 0x3L) != 0) {
                if (hasModel) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
            if ((Model) != (null)) {
                // read model.isSelected
                ModelIsSelected = Model.isSelected();
            }
        }
        // Example: with a model present and isSelected() true, the flags hold 0x1|0x8, so
        // modelSelected is true. A null model takes 0x4 and leaves it false.
        if ((dirtyFlags & 0x3L) != 0) {
            // model != null ? model.isSelected : false
            modelSelected = hasModel ? ModelIsSelected : false;
        }
        // All views are written together whenever the model changed or a full rebind is due, with
        // no per-view dirty tracking. titleText shows getDescription with getDetailVisibility, and
        // subtitleText shows getSearchName. The selected state goes to both checkIcon and root.
        if ((dirtyFlags & 0x3L) != 0) {
            this.avatar.setEnabled(modelIsEnabled);
            this.avatar.setImageChat(modelChatModelChat);
            this.titleText.setEnabled(modelIsEnabled);
            this.titleText.setVisibility(modelDetailVisibility);
            TextViewBindingAdapter.setText(this.titleText, modelGetDescriptionModelNameAndPreviewName);
            this.checkIcon.setSelected(modelSelected);
            this.avatarBadge.setVisibility(modelBadgeVisibility);
            this.mboundView3.setVisibility(modelNameVisibility);
            this.mboundView6.setVisibility(modelNameVisibility);
            this.root.setSelected(modelSelected);
            this.subtitleText.setEnabled(modelIsEnabled);
            TextViewBindingAdapter.setText(this.subtitleText, modelGetSearchNameModelSearchName);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because 0x2 alone already covers every view through mask
            // 0x3, which makes any pending 0x1 redundant.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any dirty bit is set, for example right after construction or after a
        // setModel whose pass has not run yet.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}

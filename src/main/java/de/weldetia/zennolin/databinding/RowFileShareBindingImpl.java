/*
 * Shows a BaseRowChatImageUIModel in a file-share row. Its image model goes to the ChatImageView,
 * subTitle2 to nameText and title2 to detailText. Bits in mDirtyFlags record what changed: 0x1 for
 * the model, 0x2 for property id 502, 0x4 for id 479 and 0x8 for invalidateAll. executeBindings
 * takes and clears the bits under the lock, then rereads and rewrites only the matching values.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.views.ChatImageView;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.model.adapter.BaseRowChatImageUIModel;
import de.weldetia.zennolin_api.interfaces.ChatImageModel;

public class RowFileShareBindingImpl extends RowFileShareBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Starts with every bit set, and the constructor's invalidateAll then replaces it with 0x8.
     */
    private long mDirtyFlags = -1L;

    public RowFileShareBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four tagged views are mapped: root 0, image 1, detailText 2 and nameText 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RowFileShareBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Note the index order: bindings[3] is nameText and bindings[2] is detailText.
        super(bindingComponent, root, 1
                , (ChatImageView) bindings[1]
                , (SingleLineTextView) bindings[3]
                , (SingleLineTextView) bindings[2]
        );
        // Clears the binding tags once the views are stored. setRootTag then ties the root to this
        // binding.
        this.chatImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.nameText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // Schedules the first bind, which with no model sets a null image model and null texts.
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
            mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeFileModel((BaseRowChatImageUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeFileModel(BaseRowChatImageUIModel FileModel, int fieldId) {
        // field ids of the generated BR class, 0 stands for all properties
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 502) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 479) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other ids return false and cause no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 336 is the model's variable id. Any other id returns false.
        if (336 == variableId) {
            setFileModel((BaseRowChatImageUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setFileModel(@Nullable BaseRowChatImageUIModel FileModel) {
        // Switches the slot 0 listener to the new model before storing it, so the old model's
        // notifications are no longer handled.
        updateRegistration(0, FileModel);
        this.mFileModel = FileModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding, then defers the view updates to executeBindings.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The locked copy-and-clear keeps bits set during the pass for a later rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String fileModelTitle2 = null;
        String fileModelSubTitle2 = null;
        ChatImageModel fileModelImageModel = null;
        BaseRowChatImageUIModel fileModel = mFileModel;

        if ((dirtyFlags & 0xfL) != 0) {


            // No property id sets 0x1 or 0x8, so the image is refreshed only on a new model, a
            // whole-object change or invalidateAll.
            if ((dirtyFlags & 0x9L) != 0) {

                if (fileModel != null) {
                    // read fileModel.imageModel
                    fileModelImageModel = fileModel.getImageModel();
                }
            }
            if ((dirtyFlags & 0xbL) != 0) {

                if (fileModel != null) {
                    // read fileModel.title2
                    fileModelTitle2 = fileModel.getTitle2();
                }
            }
            // Example: after a 479 notification dirtyFlags is 0x4. 0x4 & 0xd is nonzero while 0x4
            // & 0xb and 0x4 & 0x9 are zero, so only subTitle2 is read.
            if ((dirtyFlags & 0xdL) != 0) {

                if (fileModel != null) {
                    // read fileModel.subTitle2
                    fileModelSubTitle2 = fileModel.getSubTitle2();
                }
            }
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // setImageChat receives null when no model is bound.
            this.chatImage.setImageChat(fileModelImageModel);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            TextViewBindingAdapter.setText(this.nameText, fileModelSubTitle2);
        }
        if ((dirtyFlags & 0xbL) != 0) {

            TextViewBindingAdapter.setText(this.detailText, fileModelTitle2);
        }
    }
}

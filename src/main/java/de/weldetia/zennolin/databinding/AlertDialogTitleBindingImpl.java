/*
 * Drives the dialog title views from a UIModel: icon visibility and image, plus title gravity,
 * visibility and text. setUiModel and invalidateAll mark broad dirty bits, and onChangeUiModel
 * translates each changed model property into narrower bits. executeBindings reads only the
 * properties whose masks intersect the collected bits and applies them. The dirty mask is touched
 * only under synchronized(this).
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.dialogs.CustomAlertDialogBuilder.UIModel;

public class AlertDialogTitleBindingImpl
  extends AlertDialogTitleBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * This is null because no view is located by id; all three views are found through their tags.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    /**
     * Starts with all bits set, so the first pass applies every property.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final RelativeLayout mboundView0;


    @Override
        public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
      // Variable id 515 is the only one accepted; any other id returns false.
      if (515 == variableId) {
        setUiModel((UIModel) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

    static {
        sIncludes = null;
    }

    public AlertDialogTitleBindingImpl(@Nullable DataBindingComponent _bindingComponent, @NonNull View _root) {

        // Fills three slots: 0 is the root RelativeLayout, 1 the icon and 2 the title.
        this(_bindingComponent, _root, ViewDataBinding.mapBindings(_bindingComponent, _root, 3, sIncludes, sViewsWithIds));
    }

    private AlertDialogTitleBindingImpl(DataBindingComponent _bindingComponent, View _root, Object[] bindings) {
        // Local field count 1 matches the single registration of the model under id 0.
        super(_bindingComponent, _root, 1
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.icon.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Each located view has its tag cleared once it is referenced, and setRootTag then ties
        // the root to this binding.
        this.title.setTag(null);
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 appears in every mask used by executeBindings, so this bit alone triggers all
            // five view updates.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public void setUiModel(@Nullable UIModel UiModel) {
        // Moves the property listener from the previous model to this one before the reference is
        // stored.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            // Bit 0x1 is also in every mask, so a new model refreshes all the views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeUiModel(((UIModel) object), fieldId);
        }
        return false;
    }

    /**
     * Bit layout: 0x2 icon visibility, 0x4 icon, 0x8 title alignment, 0x10 title text, 0x20 title
     * visibility. Property 369 sets 0xe, refreshing icon visibility, icon and alignment together.
     * Property 809 sets 0x30 for the title text and title visibility. Properties 371, 811 and 813
     * each set a single bit. A true return makes the base class schedule a rebind.
     */
    private boolean onChangeUiModel(UIModel UiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 369) {
            synchronized (this) {
                mDirtyFlags |= 0xeL;
            }
            return true;
        } else if (fieldId == 371) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 811) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 809) {
            synchronized (this) {
                mDirtyFlags |= 0x30L;
            }
            return true;
        } else if (fieldId == 813) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear under the lock, so a property change that arrives during the pass
            // is kept for the next one.
            mDirtyFlags = 0;
        }
        int UiModel_iconVisibilityGet3 = 0;
        int UiModel_titleVisibilityGet2 = 0;
        int UiModel_iconGetValue = 0;
        int UiModel_titleTextAlignmentGetValue1 = 0;
        java.lang.CharSequence UiModel_titleTextGet = null;
        de.weldetia.zennolin.dialogs.CustomAlertDialogBuilder.UIModel UiModel = mUiModel;

        // 0x7f covers every bit defined here, so any pending flag enters the read phase.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Example: property 809 alone gives dirtyFlags 0x30. 0x30 & 0x51 and 0x30 & 0x61 are
            // nonzero, so the title text and title visibility are read. 0x43, 0x45 and 0x49 give
            // zero, so the icon and alignment are left as they are.
            if ((dirtyFlags & 0x43L) != 0 && UiModel != null) {


                // read UiModel.iconVisibility
                UiModel_iconVisibilityGet3 = UiModel.getIconVisibility();
            }
            if ((dirtyFlags & 0x51L) != 0 && UiModel != null) {


                // read UiModel.titleText
                UiModel_titleTextGet = UiModel.getTitleText();
            }
            if ((dirtyFlags & 0x45L) != 0 && UiModel != null) {


                // read UiModel.icon
                UiModel_iconGetValue = UiModel.getIcon();
            }
            if ((dirtyFlags & 0x61L) != 0 && UiModel != null) {


                // read UiModel.titleVisibility
                UiModel_titleVisibilityGet2 = UiModel.getTitleVisibility();
            }
            if ((dirtyFlags & 0x49L) != 0 && UiModel != null) {


                // read UiModel.titleTextAlignment
                UiModel_titleTextAlignmentGetValue1 = UiModel.getTitleTextAlignment();
            }
        }
        // With a null model the defaults apply: visibility 0, which is View.VISIBLE; gravity 0; a
        // null title; and an icon resource value of 0 passed to Databinder.setImageRes.
        if ((dirtyFlags & 0x43L) != 0) {

            this.icon.setVisibility(UiModel_iconVisibilityGet3);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            Databinder.setImageRes(this.icon, UiModel_iconGetValue);
        }
        if ((dirtyFlags & 0x49L) != 0) {

            // The alignment value from the model is applied as the title's gravity.
            this.title.setGravity(UiModel_titleTextAlignmentGetValue1);
        }
        if ((dirtyFlags & 0x61L) != 0) {

            this.title.setVisibility(UiModel_titleVisibilityGet2);
        }
        if ((dirtyFlags & 0x51L) != 0) {

            TextViewBindingAdapter.setText(this.title, UiModel_titleTextGet);
        }
    }
}

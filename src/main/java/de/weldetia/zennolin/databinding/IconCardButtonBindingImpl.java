/*
 * Pushes an IconCardButtonUIModel and a click listener onto the card's views, with one dirty bit
 * for each input and each model property. Setting the model or the listener, or a change
 * notification from the registered model, ORs a bit into mDirtyFlags under the lock and requests a
 * rebind. executeBindings copies and clears the bits, then reads only the model properties whose
 * masks match. It updates only the views those masks cover, so a change to one property touches
 * only the view that shows it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.model.IconCardButtonUIModel;

public class IconCardButtonBindingImpl extends IconCardButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = null;
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public IconCardButtonBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 4 covers the root at index 0, the icon at 1, and the two text views at 2
        // and 3.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }
    private IconCardButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // primaryText takes bindings[3] and secondaryText takes bindings[2]. Keep this pairing in
        // step with the indices the mapping assigns.
        super(bindingComponent, root, 1
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            );
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.primaryText.setTag(null);
        this.secondaryText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 is the invalidate-all bit. Every mask in executeBindings includes it, so
                // one pass refreshes all views.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            // Variable id 515 is the model and 555 is the listener. Any other id changes nothing
            // and returns false.
            if (515 == variableId) {
                setUiModel((IconCardButtonUIModel) variable);
            }
            else if (555 == variableId) {
                setClickListener((View.OnClickListener) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable IconCardButtonUIModel UiModel) {
        // Only the model is registered for observation, in slot 0. Re-registering moves
        // notifications from the previous model to this one.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public void setClickListener(@Nullable View.OnClickListener ClickListener) {
        // Sets only bit 0x2, which sits only in mask 0x82, so the next pass reassigns the root's
        // click listener without reading any model property.
        this.clickListener = ClickListener;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(555);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((IconCardButtonUIModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeUiModel(IconCardButtonUIModel UiModel, int fieldId) {
        // fieldId 0 sets 0x1, which appears in every model mask, so all five properties are read
        // again.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 858) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 161) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 368) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 809) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 206) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int uiModelIconRes = 0;
        int uiModelVisibility = 0;
        int uiModelIconTint = 0;
        String uiModelSubtitle = null;
        IconCardButtonUIModel uiModel = this.uiModel;
        java.lang.String uiModelTitle = null;
        android.view.View.OnClickListener clickListener = this.clickListener;

        // 0xfd is every bit except 0x2. A pass triggered only by setClickListener (dirty 0x2)
        // therefore skips every model read.
        if ((dirtyFlags & 0xfdL) != 0) {


            // Each read mask combines 0x80 (invalidate all), 0x1 (model replaced or fully changed)
            // and that property's own bit. For example, 0x89 = 0x80 | 0x8 | 0x1.
            if ((dirtyFlags & 0x89L) != 0) {
                    // A null model leaves the defaults in place: 0 for the int properties and null
                    // for the strings.
                    if (uiModel != null) {
                        // read uiModel.iconRes
                        uiModelIconRes = uiModel.getIconRes();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (uiModel != null) {
                        // read uiModel.subtitle
                        uiModelSubtitle = uiModel.getSubtitle();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                    if (uiModel != null) {
                        // read uiModel.iconTint
                        uiModelIconTint = uiModel.getIconTint();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                    if (uiModel != null) {
                        // read uiModel.visibility
                        uiModelVisibility = uiModel.getVisibility();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                    if (uiModel != null) {
                        // read uiModel.title
                        uiModelTitle = uiModel.getTitle();
                    }
            }
        }
        // The update masks match the read masks. A view is written only when its value was just
        // read, so a default 0 or null never overwrites a value that was not refreshed.
        if ((dirtyFlags & 0x89L) != 0) {
            Databinder.setImageRes(this.iconView, uiModelIconRes);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            Databinder.setImageTint(this.iconView, uiModelIconTint);
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // A null listener is passed through as is, which removes the previous listener from
            // the root.
            this.rootLayout.setOnClickListener(clickListener);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // The value goes straight into setVisibility. With a null model it is 0, which equals
            // View.VISIBLE.
            this.rootLayout.setVisibility(uiModelVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // primaryText shows the model's title and secondaryText shows its subtitle.
            TextViewBindingAdapter.setText(this.primaryText, uiModelTitle);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            TextViewBindingAdapter.setText(this.secondaryText, uiModelSubtitle);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): uiModel
        flag 1 (0x2L): clickListener
        flag 2 (0x4L): uiModel.visibility
        flag 3 (0x8L): uiModel.iconRes
        flag 4 (0x10L): uiModel.iconTint
        flag 5 (0x20L): uiModel.subtitle
        flag 6 (0x40L): uiModel.title
        flag 7 (0x80L): invalidate all
    flag mapping end*/
}

/*
 * Keeps an icon's visibility and two text views in step with a LoginHeaderUIModel, using a bit set
 * of dirty flags so that only the views a change affects are rewritten. Setters and model
 * callbacks only set bits and ask for a rebind. executeBindings later takes and clears the bits
 * under a lock, calls just the getters those bits require and pushes the values into the views.
 * Bit 0x1 marks a new model, 0x2 to 0x8 single model properties, and 0x20 a full refresh.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Generated binding for a layout with three bound views (icon, headerTitle, headerSubtitle) and a
 * single variable, mUiModel.
 */
public class LoginHeaderBindingImpl extends LoginHeaderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set, so hasPendingBindings reports work even before the constructor's
     * invalidateAll narrows the flags to 0x20.
     */
    private long mDirtyFlags = -1L;

    public LoginHeaderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] views) {
        // The 3 is the number of views mapBindings collects into the bindings array; no included
        // layouts or extra view ids are passed.
        this(bindingComponent, views, mapBindings(bindingComponent, views, 3, sIncludes, sViewsWithIds));
    }

    private LoginHeaderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] views, Object[] bindings) {
        // The 1 is the count of observed local fields; slot 0 is the mUiModel registration used in
        // setUiModel and onFieldChange.
        super(bindingComponent, views[0], 1
            , (androidx.appcompat.widget.AppCompatImageView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the tag that mapBindings matched on for each bound view.
        this.icon.setTag(null);
        this.headerTitle.setTag(null);
        this.headerSubtitle.setTag(null);

        // setRootTag links this binding to the root views; invalidateAll then schedules the first
        // full pass.
        setRootTag(views);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
    // Replaces rather than ORs the flags: 0x20 alone is enough because every mask tested in
    // executeBindings includes it, e.g. 0x20 & 0x23 is nonzero, so all three views are rebound.
    mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 515 is the generated id for mUiModel; any other id returns false so the caller can try
        // other bindings.
        if (515 == variableId) {
            setUiModel((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUiModel(@Nullable de.weldetia.zennolin.start.login.models.LoginHeaderUIModel UIModel) {
        // Registers the new model in slot 0, replacing any earlier registration there, before
        // storing it, so its later property changes reach onFieldChange.
        updateRegistration(0, UIModel);
        this.mUiModel = UIModel;
        synchronized(this) {
            // Bit 0x1 is in every per-view mask, so a new model refreshes all three views; with a
            // null model they receive the defaults from executeBindings (visibility 0, null text,
            // resource 0).
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that the variable changed, then schedules
        // executeBindings rather than running it now.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Slot 0 is the only registered slot, so any other id falls through to false and
                // requests no rebind.
                return onModelChanged((de.weldetia.zennolin.start.login.models.LoginHeaderUIModel) object, fieldId);
        }
        return false;
    }
    // fieldId 0 marks a change of the whole model, the others single bindable properties
    private boolean onModelChanged(de.weldetia.zennolin.start.login.models.LoginHeaderUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 474) {
            // 474 and 475 both set 0x2, so either one refreshes only the icon visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 475) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 809) {
            // 809 sets 0x4, which only the 0x25 mask checks: a title change gives dirtyFlags 0x4,
            // executeBindings calls getTitle and setTextRes on headerSubtitle, and the other two
            // views stay untouched.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 206) {
            // 206 sets 0x8, matched only by the 0x29 mask that rebinds headerTitle.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unrecognised property ids return false, so the base class schedules no rebind for them.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and zeroing the flags in one locked step means a change arriving while the views
        // are updated sets fresh bits and schedules another pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults are what the views receive when the model is null.
        java.lang.CharSequence uiModelDescription4 = null;
        int uiModelLogoVisibility = 0;
        int uiModelTitle3Int = 0;
        de.weldetia.zennolin.start.login.models.LoginHeaderUIModel mUiModel = this.mUiModel;

        // 0x3f covers every bit, so with no flags set no getter is called.
        if ((dirtyFlags & 0x3fL) != 0) {

                if ((dirtyFlags & 0x31L) != 0) {
                        if (mUiModel != null) {
                            // read mUiModel.logoVisible
                            mUiModel.isLogoVisible();
                        }
                }
                if ((dirtyFlags & 0x23L) != 0) {
                        if (mUiModel != null) {
                            // read mUiModel.logoVisibility
                            uiModelLogoVisibility = mUiModel.getLogoVisibility();
                        }
                }
                if ((dirtyFlags & 0x25L) != 0) {
                        if (mUiModel != null) {
                            // read mUiModel.title
                            uiModelTitle3Int = mUiModel.getTitle();
                        }
                }
                if ((dirtyFlags & 0x29L) != 0) {
                        if (mUiModel != null) {
                            // read mUiModel.description4
                            uiModelDescription4 = mUiModel.getDescription4();
                        }
                }
        }
        if ((dirtyFlags & 0x23L) != 0) {

            // With a null model this passes 0, which is View.VISIBLE.
            this.icon.setVisibility(uiModelLogoVisibility);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            // headerTitle shows the value of getDescription4.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerTitle, uiModelDescription4);
        }
        if ((dirtyFlags & 0x25L) != 0) {

            // The int from getTitle reaches headerSubtitle through the Databinder.setTextRes
            // adapter.
            de.weldetia.zennolin.customs.databinding.Databinder.setTextRes(this.headerSubtitle, uiModelTitle3Int);
        }
    }
}

/*
 * Keeps the registration screen's views in step with a RegistrationActivity view model and action
 * handler. Setters and observed view-model changes OR bits into mDirtyFlags under the object's
 * lock and request a rebind. executeBindings later takes and clears those bits, reads only the
 * values whose bits are set and pushes them into the views. Each view-model property has its own
 * bit, 0x1 stands for the whole view model, 0x2 for the action handler and 0x800 for a full
 * invalidation, and every mask in executeBindings includes 0x800. The loading value drives the
 * progress bar and the enabled state of three controls.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;

/**
 * Binds to the views the superclass exposes as fields, and also keeps two views privately: the
 * root layout in slot 0 and the progress bar in slot 6.
 */
public class ActivityRegistrationBindingImpl extends ActivityRegistrationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the barrier and container ids to slots 8 and 9, so mapBindings can place these two
     * views by id alone.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    @NonNull
    private final android.widget.ProgressBar mboundView6;
    /**
     * One bit per dirty input; it starts with every bit set, and the constructor's invalidateAll
     * replaces it with 0x800.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.barrierTop, 8);
        sViewsWithIds.put(R.id.container, 9);
    }

    public ActivityRegistrationBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and fills a 10-slot array, indexes 0 to 9, which the
        // private constructor unpacks by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ActivityRegistrationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; slot 0 is taken by the view model through
        // updateRegistration.
        super(bindingComponent, root, 1
                , (androidx.constraintlayout.widget.Barrier) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatImageButton) bindings[1]
                , (com.google.android.material.button.MaterialButton) bindings[5]
                , (com.google.android.material.button.MaterialButton) bindings[7]
                , (android.widget.FrameLayout) bindings[9]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );
        // The tags were only needed to locate views during mapBindings, so they are cleared once
        // each view is held in a field.
        this.logo.setTag(null);
        this.secondaryButton.setTag(null);
        this.primaryButton.setTag(null);
        this.closeButton.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView6 = (android.widget.ProgressBar) bindings[6];
        this.mboundView6.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        // setRootTag links the root view to this binding, and invalidateAll then schedules the
        // first full binding pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the view model, is registered, so any other id returns false and
        // causes no rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel) object, fieldId);
        }
        return false;
    }

    // Marks the bindings that depend on the changed view model property as dirty
    private boolean onChangeViewModel(de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel ViewModel, int fieldId) {
        // fieldId 0 sets bit 0x1, the bit shared with replacing the view model, so every
        // view-model read in executeBindings runs again.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 243) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 40) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 39) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 246) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 129) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 502) {
            synchronized (this) {
                mDirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 351) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 352) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 309) {
            synchronized (this) {
                mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variable id 11 goes to the handler and 536 to the view model; each value is cast, so an
        // object of the wrong type throws ClassCastException, and other ids return false.
        switch (variableId) {
            case 11:
                setActionHandler((de.weldetia.zennolin.activities.RegistrationActivity.ActionHandler) variable);
                return true;
            case 536:
                setViewModel((de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel) variable);
                return true;
            default:
                return false;
        }
    }

    /**
     * Bit 0x2 is tested only by mask 0x802, so a new handler rewires the four click listeners
     * without re-reading the view model; the handler is not observed, so later changes inside it
     * show only after another set or invalidateAll.
     */
    public void setActionHandler(@Nullable de.weldetia.zennolin.activities.RegistrationActivity.ActionHandler mActionHandler) {
        this.mActionHandler = mActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    public void setViewModel(@Nullable de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel mViewModel) {
        // updateRegistration runs first, moving the listener from the old view model to the new
        // one before the field changes; bit 0x1 then makes every view-model read run again.
        updateRegistration(0, mViewModel);
        this.mViewModel = mViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock keeps bits set by another thread during
        // this pass for the next pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.activities.RegistrationActivity.ActionHandler mActionHandler = this.mActionHandler;
        de.weldetia.zennolin.activities.RegistrationActivity.RegistrationViewModel mViewModel = this.mViewModel;
        java.lang.CharSequence displayMessage = null;
        android.view.View.OnClickListener actionHandlerBackViewOnClickListener = null;
        android.view.View.OnClickListener actionHandlerSubmitViewOnClickListener = null;
        android.view.View.OnClickListener actionHandlerCloseViewOnClickListener = null;
        android.view.View.OnClickListener actionHandlerInfoOnClickListener = null;
        // These defaults apply when the view model or handler is null: ints stay 0, which equals
        // View.VISIBLE for the visibility values; booleans stay false and references null.
        int viewModelBackVisibility = 0;
        boolean viewModelSubmitEnabled = false;
        int viewModelSubmitText = 0;
        int viewModelDescriptionText = 0;
        int viewModelBackIcon = 0;
        int viewModelInfoVisibility = 0;
        int viewModelCloseVisibility = 0;
        boolean viewModelLoading = false;
        int loadingVisibility = 0;
        boolean controlsEnabled = false;

        // 0x802 means a handler change or a full invalidation; a null handler leaves all four
        // listeners null, which clears their click handling below.
        if ((dirtyFlags & 0x802L) != 0) {
            if (mActionHandler != null) {
                actionHandlerSubmitViewOnClickListener = mActionHandler.submitListener;
                actionHandlerCloseViewOnClickListener = mActionHandler.closeListener;
                actionHandlerInfoOnClickListener = mActionHandler.infoListener;
                actionHandlerBackViewOnClickListener = mActionHandler.backListener;
            }
        }
        // 0xffd is every bit except the handler bit; each inner mask then pairs one property bit
        // with 0x1 and 0x800.
        if ((dirtyFlags & 0xffdL) != 0) {
            if ((dirtyFlags & 0x809L) != 0) {
                if (mViewModel != null) {
                    viewModelBackVisibility = mViewModel.getBackVisibility();
                }
            }
            if ((dirtyFlags & 0x901L) != 0) {
                if (mViewModel != null) {
                    viewModelSubmitEnabled = mViewModel.isSubmitEnabled();
                }
            }
            if ((dirtyFlags & 0xa01L) != 0) {
                if (mViewModel != null) {
                    viewModelSubmitText = mViewModel.getSubmitText();
                }
            }
            if ((dirtyFlags & 0x841L) != 0) {
                if (mViewModel != null) {
                    displayMessage = mViewModel.getMessage();
                }
            }
            if ((dirtyFlags & 0x881L) != 0) {
                if (mViewModel != null) {
                    viewModelDescriptionText = mViewModel.getDescriptionText();
                }
            }
            if ((dirtyFlags & 0x811L) != 0) {
                if (mViewModel != null) {
                    viewModelBackIcon = mViewModel.getBackIcon();
                }
            }
            if ((dirtyFlags & 0x821L) != 0) {
                if (mViewModel != null) {
                    viewModelInfoVisibility = mViewModel.getInfoVisibility();
                }
            }
            if ((dirtyFlags & 0xc01L) != 0) {
                if (mViewModel != null) {
                    viewModelCloseVisibility = mViewModel.getCloseVisibility();
                }
            }
            // Mask 0x805 combines the loading bit 0x4 with 0x1 and 0x800; with no view model,
            // loading counts as false, so the progress bar is gone and the controls are enabled.
            if ((dirtyFlags & 0x805L) != 0) {
                if (mViewModel != null) {
                    // read mViewModel.loading
                    viewModelLoading = mViewModel.isLoading();
                }
                if ((dirtyFlags & 0x805L) != 0) {
                    if (viewModelLoading) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }

                // the progress bar shows while loading, the controls are disabled meanwhile
                loadingVisibility = viewModelLoading ? View.VISIBLE : View.GONE;
                controlsEnabled = !viewModelLoading;
            }
        }
        // primaryButton is not in this block; its enabled state comes only from the submit-enabled
        // value under mask 0x901.
        if ((dirtyFlags & 0x805L) != 0) {
            this.logo.setEnabled(controlsEnabled);
            this.secondaryButton.setEnabled(controlsEnabled);
            this.closeButton.setEnabled(controlsEnabled);
            this.mboundView6.setVisibility(loadingVisibility);
        }
        if ((dirtyFlags & 0x802L) != 0) {
            // The info listener goes on logo, the back listener on secondaryButton, the submit
            // listener on primaryButton and the close listener on closeButton.
            this.logo.setOnClickListener(actionHandlerInfoOnClickListener);
            this.secondaryButton.setOnClickListener(actionHandlerBackViewOnClickListener);
            this.primaryButton.setOnClickListener(actionHandlerSubmitViewOnClickListener);
            this.closeButton.setOnClickListener(actionHandlerCloseViewOnClickListener);
        }
        if ((dirtyFlags & 0x821L) != 0) {
            this.logo.setVisibility(viewModelInfoVisibility);
        }
        if ((dirtyFlags & 0x809L) != 0) {
            this.secondaryButton.setVisibility(viewModelBackVisibility);
        }
        if ((dirtyFlags & 0x811L) != 0) {
            // The same back-icon value feeds both Databinder calls, so icon and description are
            // updated in the same pass.
            Databinder.setIconRes(this.secondaryButton, viewModelBackIcon);
            Databinder.setIconDescription(this.secondaryButton, viewModelBackIcon);
        }
        if ((dirtyFlags & 0x901L) != 0) {
            this.primaryButton.setEnabled(viewModelSubmitEnabled);
        }
        if ((dirtyFlags & 0xa01L) != 0) {
            // An int passed to setText is treated as a string resource id.
            this.primaryButton.setText(viewModelSubmitText);
        }
        if ((dirtyFlags & 0xc01L) != 0) {
            this.closeButton.setVisibility(viewModelCloseVisibility);
        }
        if ((dirtyFlags & 0x841L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, displayMessage);
        }
        if ((dirtyFlags & 0x881L) != 0) {
            this.descriptionText.setText(viewModelDescriptionText);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True from construction until the first executeBindings, and again after any setter call
        // or observed change.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs; 0x800 is in every mask of executeBindings, so every block
            // runs on the next pass.
            mDirtyFlags = 0x800L;
        }
        requestRebind();
    }
}

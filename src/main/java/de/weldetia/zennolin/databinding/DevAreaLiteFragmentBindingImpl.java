/*
 * Keeps a developer settings screen in step with its view model in both directions. Setters and
 * view model field changes each OR a dirty bit into pendingDirtyFlags and request a rebind;
 * executeBindings takes the bits, reads only the view model values whose bits are set, and writes
 * subtexts, switch states and click listeners. The two InverseBindingListener fields run the other
 * way: toggling a switch writes its checked state back into the view model. Those listeners are
 * attached only on a full rebind (bit 0x80).
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import de.weldetia.zennolin.customs.views.FullRowIconButton;
import de.weldetia.zennolin.customs.views.FullRowIconSubtextButton;
import de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment;

public class DevAreaLiteFragmentBindingImpl extends DevAreaLiteFragmentBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Runs when primarySwitch's checked state changes; it reads the switch and the viewModel field
     * at call time, so a replaced view model receives later toggles without reinstalling the
     * listener, and with no view model the new state is dropped.
     */
    private InverseBindingListener primarySwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.isEnvStage
            boolean isEnvStage = primarySwitch.isChecked();
            de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment.ViewModel ViewModel = viewModel;

            if ((ViewModel != null)) {

                ViewModel.setEnvStage(isEnvStage);
            }
        }
    };
    /**
     * Same write-back for secondarySwitch into the advanced-features flag; a null view model
     * likewise drops the change.
     */
    private InverseBindingListener secondarySwitchandroidCheckedAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.areAdvancedFeaturesEnabled
            boolean areAdvancedFeaturesEnabled = secondarySwitch.isChecked();
            de.weldetia.zennolin.fragments.dev.DevAreaLiteFragment.ViewModel ViewModel = viewModel;

            if ((ViewModel != null)) {

                ViewModel.setAdvancedFeaturesEnabled(areAdvancedFeaturesEnabled);
            }
        }
    };
    /**
     * Bit map: 0x1 view model replaced or all its fields, 0x2 action handler, 0x4 themeTitle, 0x8
     * darkModeTitle, 0x10 logLevelTitle, 0x20 isEnvStage, 0x40 advanced features, 0x80 full
     * rebind. Starts as all ones until the constructor's invalidateAll replaces it.
     */
    private long pendingDirtyFlags = -1L;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    static {
        sIncludes =
                null;
        sViewsWithIds = null;
    }

    public DevAreaLiteFragmentBindingImpl(
            @Nullable androidx.databinding.DataBindingComponent bindingComponent,
            @NonNull android.view.View root) {
        // mapBindings locates 11 views: the root layout at slot 0 and ten child views at slots 1
        // to 10.
        this(
                bindingComponent,
                root,
                androidx.databinding.ViewDataBinding.mapBindings(
                        bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private DevAreaLiteFragmentBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            android.view.View root,
            Object[] bindings) {
        // Slots are not in field order, for example firstButton comes from slot 6 and
        // fourthSubtextButton from slot 1; the 1 is the single observable slot, used for the view
        // model.
        super(bindingComponent,
                root,
                1,
                (FullRowIconButton) bindings[6],
                (FullRowIconButton) bindings[7],
                (FullRowIconButton) bindings[5],
                (FullRowIconButton) bindings[8],
                (androidx.appcompat.widget.SwitchCompat) bindings[9],
                (FullRowIconSubtextButton) bindings[3],
                (FullRowIconSubtextButton) bindings[4],
                (FullRowIconSubtextButton) bindings[2],
                (androidx.appcompat.widget.SwitchCompat) bindings[10],
                (FullRowIconSubtextButton) bindings[1]);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.primarySwitch.setTag(null);
        this.firstSubtextButton.setTag(null);
        this.secondSubtextButton.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.thirdSubtextButton.setTag(null);
        this.secondarySwitch.setTag(null);
        this.fourthSubtextButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The full-rebind bit alone is enough: every mask tested in executeBindings includes
            // 0x80, so all views are written and the switch listeners are installed.
            pendingDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (pendingDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Local field 0 is the view model registered in setViewModel; no other slot exists, so every
     * other id returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((DevAreaLiteFragment.ViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * A specific field id sets only the bit of the one view it feeds, so id 308 leads to rewriting
     * only secondSubtextButton's subtext; an unmatched id returns false and requests no rebind.
     */
    private boolean onViewModelChanged(DevAreaLiteFragment.ViewModel ViewModel, int fieldId) {
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized (this) {
                pendingDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 111) {
            synchronized (this) {
                pendingDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 108) {
            synchronized (this) {
                pendingDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 308) {
            synchronized (this) {
                pendingDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 130) {
            synchronized (this) {
                pendingDirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 348) {
            synchronized (this) {
                pendingDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Maps id 336 to the view model and 11 to the action handler; any other id is left unset and
     * reported with false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {
            setViewModel((DevAreaLiteFragment.ViewModel) variable);
        } else if (11 == variableId) {
            setActionHandler((DevAreaLiteFragment.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable DevAreaLiteFragment.ViewModel ViewModel) {
        // Moves observation from the old view model to the new one before storing it; a null
        // argument only stops observing.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            pendingDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable DevAreaLiteFragment.ActionHandler ActionHandler) {
        // The handler is not registered as an observable, so swapping listeners inside the same
        // handler object shows up only after this setter runs again.
        this.actionHandler = ActionHandler;
        synchronized (this) {
            pendingDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Taking and zeroing the bits under the lock means a change arriving during this pass sets
        // fresh bits and is handled by the next pass rather than lost.
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = pendingDirtyFlags;
            pendingDirtyFlags = 0;
        }
        java.lang.String viewModelLogLevelTitle = null;
        boolean viewModelIsEnvStage = false;
        java.lang.String viewModelDarkModeTitle = null;
        DevAreaLiteFragment.ViewModel ViewModel = this.viewModel;
        java.lang.String viewModelThemeTitle = null;
        DevAreaLiteFragment.ActionHandler ActionHandler = this.actionHandler;
        View.OnClickListener actionHandlerOnLocalFilesClickClass = null;
        android.view.View.OnClickListener actionHandlerOnDarkModeClickClass = null;
        View.OnClickListener actionHandlerOnDatabaseClickClass = null;
        android.view.View.OnClickListener actionHandlerOnLogLevelClickClass = null;
        View.OnClickListener actionHandlerOnClearStickersClickClass = null;
        View.OnClickListener actionHandlerOnThemeClickClass = null;
        View.OnClickListener actionHandlerOnClearDatabaseClickClass = null;
        View.OnClickListener actionHandlerOnDevFeaturesClickClass = null;
        boolean viewModelAreAdvancedFeaturesEnabled = false;

        // 0xfd is every bit except the action handler's, so a handler-only change skips all view
        // model reads; for example id 111 alone gives 0x4, which only the 0x85 check matches, so
        // only themeTitle is read.
        if ((dirtyFlags & 0xfdL) != 0) {
            if ((dirtyFlags & 0xa1L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.isEnvStage
                    viewModelIsEnvStage = ViewModel.isEnvStage();
                }
            }
            if ((dirtyFlags & 0x89L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.darkModeTitle
                    viewModelDarkModeTitle = ViewModel.getDarkModeTitle();
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.areAdvancedFeaturesEnabled
                    viewModelAreAdvancedFeaturesEnabled = ViewModel.areAdvancedFeaturesEnabled();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.themeTitle
                    viewModelThemeTitle = ViewModel.getThemeTitle();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (ViewModel != null) {
                    // read viewModel.logLevelTitle
                    viewModelLogLevelTitle = ViewModel.getLogLevelTitle();
                }
            }
        }
        // With a null handler all eight listeners stay null and are set that way below, which
        // clears any earlier handlers.
        if ((dirtyFlags & 0x82L) != 0) {
            if (ActionHandler != null) {
                // read actionHandler::onLocalFilesClick
                actionHandlerOnLocalFilesClickClass = ActionHandler.onLocalFilesClick;
                // read actionHandler::onDarkModeClick
                actionHandlerOnDarkModeClickClass = ActionHandler.onDarkModeClick;
                // read actionHandler::onDatabaseClick
                actionHandlerOnDatabaseClickClass = ActionHandler.onDatabaseClick;
                // read actionHandler::onLogLevelClick
                actionHandlerOnLogLevelClickClass = ActionHandler.onLogLevelClick;
                // read actionHandler::onClearStickersClick
                actionHandlerOnClearStickersClickClass = ActionHandler.onClearStickersClick;
                // read actionHandler::onThemeClick
                actionHandlerOnThemeClickClass = ActionHandler.onThemeClick;
                // read actionHandler::onClearDatabaseClick
                actionHandlerOnClearDatabaseClickClass = ActionHandler.onClearDatabaseClick;
                // read actionHandler::onDevFeaturesClick
                actionHandlerOnDevFeaturesClickClass = ActionHandler.onDevFeaturesClick;
            }
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // Pairing follows the handler fields, not the button order: firstButton gets
            // onDatabaseClick, secondButton onClearDatabaseClick, thirdButton onLocalFilesClick,
            // fourthButton onClearStickersClick.
            this.firstButton.setOnClickListener(actionHandlerOnDatabaseClickClass);
            this.secondButton.setOnClickListener(actionHandlerOnClearDatabaseClickClass);
            this.thirdButton.setOnClickListener(actionHandlerOnLocalFilesClickClass);
            this.fourthButton.setOnClickListener(actionHandlerOnClearStickersClickClass);
            this.firstSubtextButton.setOnClickListener(actionHandlerOnDevFeaturesClickClass);
            this.secondSubtextButton.setOnClickListener(actionHandlerOnLogLevelClickClass);
            this.thirdSubtextButton.setOnClickListener(actionHandlerOnDarkModeClickClass);
            this.fourthSubtextButton.setOnClickListener(actionHandlerOnThemeClickClass);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // A null view model leaves viewModelIsEnvStage false, so the switch is shown
            // unchecked.
            CompoundButtonBindingAdapter.setChecked(this.primarySwitch, viewModelIsEnvStage);
        }
        // Only a full rebind attaches the inverse listeners; the null change-listener argument
        // means no extra callback is attached besides the write-back.
        if ((dirtyFlags & 0x80L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.primarySwitch, (CompoundButton.OnCheckedChangeListener) null, primarySwitchandroidCheckedAttrChanged);
            CompoundButtonBindingAdapter.setListeners(this.secondarySwitch, (CompoundButton.OnCheckedChangeListener) null, secondarySwitchandroidCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            // Each subtext is written only when its own bit, the view model bit or the full-rebind
            // bit is set; a null view model writes null.
            this.secondSubtextButton.setSubText(viewModelLogLevelTitle);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            this.thirdSubtextButton.setSubText(viewModelDarkModeTitle);
        }
        if ((dirtyFlags & 0xc1L) != 0) {
            // Same default as the primary switch: unchecked when there is no view model.
            CompoundButtonBindingAdapter.setChecked(this.secondarySwitch, viewModelAreAdvancedFeaturesEnabled);
        }
        if ((dirtyFlags & 0x85L) != 0) {
            this.fourthSubtextButton.setSubText(viewModelThemeTitle);
        }
    }
}

/*
 * Binds the QR scanner screen's buttons, message text and toolbar to a QRScanUIModel, an
 * AppBarModel and a QRScanActionHandlerInterface. Setters and observer callbacks only set bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits, calls just
 * the getters whose bits are set, and writes the results to the views. The included
 * scanner-preview binding is kept in step: invalidation, pending checks, the lifecycle owner and
 * every binding pass are passed on to it.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.start.qrcode.QRScanActionHandlerInterface;
import de.weldetia.zennolin.start.qrcode.QRScanUIModel;
import de.zennolin.messenger.databinding.DataBinder;
import de.zennolin.messenger.ui_models.AppBarModel;

/**
 * Dirty bits: 0x1 is the UI model itself, 0x2 the app bar model itself, 0x4 the preview binding,
 * 0x8 the action handler, 0x10 the message text, 0x20 the first button text, 0x40 the first button
 * visibility, 0x80 the second button text, 0x100 the second button visibility, 0x200 the nav icon,
 * 0x400 the subtitle, 0x800 the title, 0x1000 the backstack count and 0x2000 the invalidateAll
 * bit.
 */
public class ActivityQrcodeScannerBindingImpl extends ActivityQrcodeScannerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The root view at slot 0 contains the included preview layout, and that layout's binding
        // object is stored in slot 5 of the bindings array.
        sIncludes.setIncludes(0, new String[] {"layout_qr_scanner_preview"}, new int[] {5}, new int[] {de.weldetia.zennolin.R.layout.layout_qr_scanner_preview});
        sViewsWithIds = new SparseIntArray();
        // The app bar is found by id only so that it can be exposed as a field; no binding writes
        // to it.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.appbar, 6);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public ActivityQrcodeScannerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills a 7-slot array with the bound views and
        // the included binding, which the private constructor then casts into the typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityQrcodeScannerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 observed local fields are the UI model (0), the app bar model (1) and the preview
        // binding (2), which match the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (AppBarLayout) bindings[6]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[4]
            , (TextView) bindings[2]
            , (LayoutQrScannerPreviewBinding) bindings[5]
            , (MaterialToolbar) bindings[1]
            );
        // Bound views carry generated tags that mapBindings used to find them, and these tags are
        // cleared once the views have been captured.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.messageText.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setContainedBinding(this.previewBinding);
        this.toolbar.setTag(null);
        setRootTag(root);
        // Runs last, after every field is assigned, so that the first pass writes every view.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // mDirtyFlags is only ever touched under this object's lock, so a flag set by a setter
        // cannot be lost while executeBindings clears the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (previewBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // This overwrites the flags rather than ORing them in, because 0x2000 is part of every
            // mask in executeBindings, so that bit alone forces every getter and view write to
            // run.
            mDirtyFlags = 0x2000L;
        }
        previewBinding.invalidateAll();
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQRScanUIModel((QRScanUIModel) object, fieldId);
            case 1 :
                return onChangeAppBarModel((AppBarModel) object, fieldId);
            case 2 :
                return onChangeLayoutQrScannerPreview((LayoutQrScannerPreviewBinding) object, fieldId);
        }
        return false;
    }
    /**
     * A fieldId of 0 means the whole object changed, and it sets 0x1, which every UI-model mask
     * contains. Each other id sets one bit: for example, id 326 sets 0x40, so only the blocks with
     * mask 0x2041 run, which read the first button visibility and apply it.
     */
    private boolean onChangeQRScanUIModel(QRScanUIModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 635) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 325) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 326) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 678) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 679) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Ids 528 and 65 both set 0x200, so either one refreshes the nav icon. Id 49 sets 0x400, which
     * passes the outer mask 0x3e02 and the subtitle mask 0x2402, while the title block (0x2802) is
     * skipped.
     */
    private boolean onChangeAppBarModel(AppBarModel object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 528) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 65) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 49) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 50) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutQrScannerPreview(LayoutQrScannerPreviewBinding object, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed together under the lock, so a notification that arrives
        // during this pass sets fresh bits for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        QRScanUIModel qrScanUiModel = this.qrScanUiModel;
        AppBarModel appBarModel = this.appBarModel;
        QRScanActionHandlerInterface qrScanActionHandler = this.qrScanActionHandler;
        // These defaults are what reach the views when a model or the handler is null: the button
        // visibilities stay 0 (View.VISIBLE), the titles are null and the listeners are null.
        int appBarModelNavIcon = 0;
        int secondButtonVisibility = 0;
        int firstButtonVisibility = 0;
        int messageTextValue = 0;
        int secondButtonValue = 0;
        int firstButtonValue = 0;
        String appBarModelLongSubTitle = null;
        String appBarModelTitle = null;
        View.OnClickListener firstButtonListener = null;
        View.OnClickListener secondButtonListener = null;

        // 0x21f1 is the OR of the five UI-model masks below, so none of the UI-model getters is
        // called unless one of their bits is set.
        if ((dirtyFlags & 0x21f1L) != 0) {
                if ((dirtyFlags & 0x2101L) != 0) {
                        if (qrScanUiModel != null) {
                            secondButtonVisibility = qrScanUiModel.getBtnSecondaryVisibility();
                        }
                }
                if ((dirtyFlags & 0x2041L) != 0) {
                        if (qrScanUiModel != null) {
                            firstButtonVisibility = qrScanUiModel.getBtnPrimaryVisibility();
                        }
                }
                if ((dirtyFlags & 0x2011L) != 0) {
                        if (qrScanUiModel != null) {
                            messageTextValue = qrScanUiModel.getDescStrResId();
                        }
                }
                if ((dirtyFlags & 0x2081L) != 0) {
                        if (qrScanUiModel != null) {
                            secondButtonValue = qrScanUiModel.getBtnSecondaryStrResId();
                        }
                }
                if ((dirtyFlags & 0x2021L) != 0) {
                        if (qrScanUiModel != null) {
                            firstButtonValue = qrScanUiModel.getBtnPrimaryStrResId();
                        }
                }
        }
        if ((dirtyFlags & 0x3e02L) != 0) {
                if ((dirtyFlags & 0x2402L) != 0) {
                        if (appBarModel != null) {
                            appBarModelLongSubTitle = appBarModel.getSubTitle();
                        }
                }
                if ((dirtyFlags & 0x2202L) != 0) {
                        if (appBarModel != null) {
                            appBarModelNavIcon = appBarModel.getEffectiveNavIcon();
                        }
                }
                if ((dirtyFlags & 0x2802L) != 0) {
                        if (appBarModel != null) {
                            appBarModelTitle = appBarModel.getTitle();
                        }
                }
                // The backstack count is discarded. The call still runs when bit 0x1000 or 0x2 is
                // set, but no view depends on it.
                if ((dirtyFlags & 0x3002L) != 0) {
                        if (appBarModel != null) {
                            appBarModel.getBackstackCount();
                        }
                }
        }
        // The handler is not registered for change notifications, so its listeners are re-read
        // only after setQrScanActionHandler (0x8) or invalidateAll.
        if ((dirtyFlags & 0x2008L) != 0) {
                if (qrScanActionHandler != null) {
                    secondButtonListener = qrScanActionHandler.getSecondaryClickListener();
                    firstButtonListener = qrScanActionHandler.getPrimaryClickListener();
                }
        }
        if ((dirtyFlags & 0x2008L) != 0) {
            this.firstButton.setOnClickListener(firstButtonListener);
            this.secondButton.setOnClickListener(secondButtonListener);
        }
        // Each view write uses the same mask as the getter that produced its value, so a view is
        // written only in a pass that recomputed that value.
        if ((dirtyFlags & 0x2021L) != 0) {
            Databinder.setTextRes(this.firstButton, firstButtonValue);
        }
        if ((dirtyFlags & 0x2041L) != 0) {
            this.firstButton.setVisibility(firstButtonVisibility);
        }
        if ((dirtyFlags & 0x2081L) != 0) {
            Databinder.setTextRes(this.secondButton, secondButtonValue);
        }
        if ((dirtyFlags & 0x2101L) != 0) {
            this.secondButton.setVisibility(secondButtonVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            Databinder.setTextRes(this.messageText, messageTextValue);
        }
        if ((dirtyFlags & 0x2202L) != 0) {
            DataBinder.setNavIcon(this.toolbar, appBarModelNavIcon);
        }
        if ((dirtyFlags & 0x2402L) != 0) {
            this.toolbar.setSubtitle(appBarModelLongSubTitle);
        }
        if ((dirtyFlags & 0x2802L) != 0) {
            this.toolbar.setTitle(appBarModelTitle);
        }
        // The included preview binding runs its own pending work on every pass, after this
        // binding's views have been written.
        ViewDataBinding.executeBindingsOn(this.previewBinding);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Unknown variable ids leave every field unchanged and return false.
        if (515 == variableId) {
            setQrScanUiModel((QRScanUIModel) variable);
        }
        else if (48 == variableId) {
            setAppBarModel((AppBarModel) variable);
        }
        else if (16 == variableId) {
            setQrScanActionHandler((QRScanActionHandlerInterface) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setQrScanUiModel(@Nullable QRScanUIModel QrScanUiModel) {
        // updateRegistration in slot 0 moves the change listener from the previous model to this
        // one, and 0x1 makes the next pass re-read every UI-model value.
        updateRegistration(0, QrScanUiModel);
        this.qrScanUiModel = QrScanUiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
    @Override
    public void setAppBarModel(@Nullable AppBarModel AppBarModel) {
        updateRegistration(1, AppBarModel);
        this.appBarModel = AppBarModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(48);
        super.requestRebind();
    }
    @Override
    public void setQrScanActionHandler(@Nullable QRScanActionHandlerInterface QrScanActionHandler) {
        // Unlike the two models, the handler gets no updateRegistration, so only replacing it
        // triggers a refresh.
        this.qrScanActionHandler = QrScanActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.previewBinding.setLifecycleOwner(lifecycleOwner);
    }
    // one bit per variable or observed property whose bindings must be re-evaluated
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

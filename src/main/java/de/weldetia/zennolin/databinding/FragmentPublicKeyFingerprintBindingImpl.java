/*
 * Binds the public key fingerprint screen's views to a PublicKeyFingerprintUIModel and an action
 * handler through AndroidX data binding. Setters and model property callbacks only OR bits into
 * dirtyFlags and request a rebind; executeBindings later takes and clears those bits under the
 * lock and pushes just the affected values into the views. The model's code string drives the icon
 * through Databinder.setQrCode, its emojisEnabled value sets the primary button's visibility, and
 * the handler supplies both buttons' click listeners. Only the model is observed, so changes
 * inside the handler are picked up only when setActionHandler is called again.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.preferences.security.pub_key_fingerprint.PublicKeyFingerprintActionHandlerInterface;
import de.zennolin.messenger.preferences.security.pub_key_fingerprint.PublicKeyFingerprintUIModel;

/**
 * Binding for the public key fingerprint screen. Dirty bits: 0x1 mUiModel replaced, 0x2
 * mActionHandler, 0x4 model field 149, 0x8 model field 249, 0x10 full invalidation.
 */
public class FragmentPublicKeyFingerprintBindingImpl extends FragmentPublicKeyFingerprintBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();

    static {
        // Views with no binding expression are reached by id at slots 4 to 7; slots 0 to 3 are the
        // tagged views cast in the private constructor, giving the 8 slots passed to mapBindings.
        viewIdMap.put(de.weldetia.zennolin.R.id.container_qr_code, 4);
        viewIdMap.put(de.weldetia.zennolin.R.id.tv_title, 5);
        viewIdMap.put(de.weldetia.zennolin.R.id.tv_description, 6);
        viewIdMap.put(de.weldetia.zennolin.R.id.spacer_qr_code, 7);
    }

    @NonNull
    private final ScrollView scrollView;
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to the
     * full-invalidation bit.
     */
    private long dirtyFlags = -1;

    public FragmentPublicKeyFingerprintBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private FragmentPublicKeyFingerprintBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (com.google.android.material.button.MaterialButton) bindings[2], (com.google.android.material.button.MaterialButton) bindings[3], (android.view.View) bindings[4], (android.widget.ImageView) bindings[1], (android.widget.Space) bindings[7], (com.google.android.material.textview.MaterialTextView) bindings[6], (com.google.android.material.textview.MaterialTextView) bindings[5]);

        // Clears the binding tags that mapBindings read to find these views.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.icon.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        // Forces the first executeBindings pass to write every view even before any variable is
        // set.
        invalidateAll();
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
            // Bit 0x10 matches every mask tested in executeBindings, so the next pass rewrites all
            // views.
            dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 and 16 are the generated ids for mUiModel and mActionHandler; any other id returns
        // false so the caller can tell the variable is unknown here.
        if (515 == variableId) {
            setUiModel((PublicKeyFingerprintUIModel) variable);
        } else if (16 == variableId) {
            setActionHandler((PublicKeyFingerprintActionHandlerInterface) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setUiModel(@Nullable PublicKeyFingerprintUIModel UiModel) {
        // Registers the new model as observed local field 0 and drops the listener on the previous
        // one, which routes its property callbacks to onFieldChange.
        updateRegistration(0, UiModel);
        this.mUiModel = UiModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public void setActionHandler(@Nullable PublicKeyFingerprintActionHandlerInterface ActionHandler) {
        // The handler is not registered as an observable, so only this setter marks its listeners
        // dirty.
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onModelChanged((PublicKeyFingerprintUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelChanged(PublicKeyFingerprintUIModel Model, int fieldId) {
        // A field id of 0 reports that all properties changed and is treated like a model swap;
        // ids other than 0, 149 and 249 return false and request no rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 149) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 249) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Bits are read and cleared in one locked step, so a change arriving during binding sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String model_code = null;
        android.view.View.OnClickListener actionHandlerGetEmojisClickListener = null;
        int model_emojisEnabled = 0;
        android.view.View.OnClickListener actionHandlerGetHexClickListener = null;
        PublicKeyFingerprintUIModel model = mUiModel;
        PublicKeyFingerprintActionHandlerInterface mActionHandler = this.mActionHandler;

        // 0x1d is the union of the model-related bits 0x1, 0x4, 0x8 and 0x10; with a null model,
        // code stays null and emojisEnabled stays 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1dL) != 0) {


            // Example: a change of field 249 sets only 0x8; 0x8 & 0x15 is 0, so the code is
            // neither re-read nor redrawn, while 0x8 & 0x19 is nonzero and only the visibility is
            // updated.
            if (((dirtyFlags & 0x15L) != 0)) {
                if (model != null) {
                    // read model.code
                    model_code = model.getCode();
                }
            }
            if (((dirtyFlags & 0x19L) != 0)) {
                if (model != null) {
                    // read model.emojisEnabled
                    model_emojisEnabled = model.getEmojisEnabled();
                }
            }
        }
        // 0x12 covers a handler swap (0x2) and full invalidation (0x10); a null handler leaves
        // both listeners null, which removes the buttons' click listeners.
        if (((dirtyFlags & 0x12L) != 0)) {
            if (mActionHandler != null) {
                // read mActionHandler::getEmojisClickListener
                actionHandlerGetEmojisClickListener = mActionHandler.getEmojisClickListener();
                // read mActionHandler::getHexClickListener
                actionHandlerGetHexClickListener = mActionHandler.getHexClickListener();
            }
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.primaryButton.setOnClickListener(actionHandlerGetEmojisClickListener);
            this.secondaryButton.setOnClickListener(actionHandlerGetHexClickListener);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            // emojisEnabled is an int passed straight through as a View visibility constant.
            this.primaryButton.setVisibility(model_emojisEnabled);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            Databinder.setQrCode(this.icon, model_code);
        }
    }
}

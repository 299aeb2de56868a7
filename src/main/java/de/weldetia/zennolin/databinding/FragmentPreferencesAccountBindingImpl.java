/*
 * Pushes a UIModel and a Handler into the account-preferences views. The UIModel is registered in
 * observed slot 0, so its field changes reach onFieldChange and set per-property dirty bits. The
 * Handler is a plain field whose setter only sets a bit. executeBindings takes and clears the bits
 * under the lock, reads the handler's five listeners and the model's email and email visibility
 * only where their masks match, and applies them to the buttons and the icon.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;

public class FragmentPreferencesAccountBindingImpl extends FragmentPreferencesAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 0x1 means the UIModel was replaced or fieldId 0 fired, 0x2 means the handler was
     * replaced, 0x4 is fieldId 146, 0x8 is fieldId 150, and 0x10 is invalidateAll. The initial -1L
     * is replaced by 0x10 in the constructor.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;

        // Indices 7 to 9 are found by id. Indices 1 to 6 are the buttons and icon whose tags the
        // constructor clears, and 0 is the root, which gives the array size of 10 below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content_container, 7);
        sViewsWithIds.put(R.id.cloud_storage_label, 8);
        sViewsWithIds.put(R.id.cloud_storage, 9);
    }

    @NonNull
    private final FrameLayout rootLayout;

    public FragmentPreferencesAccountBindingImpl(@Nullable DataBindingComponent dítem, @NonNull View root) {
        this(dítem, root, ViewDataBinding.mapBindings(dítem, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentPreferencesAccountBindingImpl(DataBindingComponent dítem, View root, Object[] dposition) {
        // One observed slot, used for the UIModel; the handler takes none.
        super(dítem, root, 1
            , (android.widget.FrameLayout) dposition[9]
            , (android.widget.TextView) dposition[8]
            , (android.widget.ScrollView) dposition[7]
            , (android.widget.ImageView) dposition[2]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) dposition[5]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) dposition[6]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) dposition[1]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) dposition[4]
            , (de.weldetia.zennolin.customs.views.FullRowIconSubtextButton) dposition[3]
            );
        this.icon.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);
        this.fifthButton.setTag(null);
        this.rootLayout = (FrameLayout) dposition[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeUiModel((de.zennolin.messenger.preferences.account.AccountPreferenceFragment.UIModel) object, fieldId);
        }
        return false;
    }
    /**
     * Example: fieldId 146 sets 0x4. 0x4 & 0x15 is nonzero, so email is re-read and set as
     * thirdButton's subtext, while 0x19 and 0x12 give zero, so the icon and the listeners are left
     * alone. fieldId 150 sets 0x8 and refreshes only the icon's visibility.
     */
    private boolean onChangeUiModel(de.zennolin.messenger.preferences.account.AccountPreferenceFragment.UIModel UiModel, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 146) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 150) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 224 selects the handler and 514 the UI model. Any other id sets nothing and returns
        // false.
        if (224 == variableId) {
            setHandler((de.zennolin.messenger.preferences.account.AccountPreferenceFragment.Handler) variable);
        }
        else if (514 == variableId) {
            setUiModel((de.zennolin.messenger.preferences.account.AccountPreferenceFragment.UIModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setHandler(@Nullable de.zennolin.messenger.preferences.account.AccountPreferenceFragment.Handler Handler) {
        // Not passed to updateRegistration, so nothing inside the handler is observed.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }
    @Override
    public void setUiModel(@Nullable de.zennolin.messenger.preferences.account.AccountPreferenceFragment.UIModel UiModel) {
        // Moves observed slot 0 to the new model so its field changes reach onChangeUiModel.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and then zeroing under the lock means a change reported during the pass sets
        // bits for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.zennolin.messenger.preferences.account.AccountPreferenceFragment.Handler handler = this.handler;
        java.lang.String uiModelEmail = null;
        int uiModelEmailVisibility = 0;
        android.view.View.OnClickListener handlerDevicesClickListener = null;
        de.zennolin.messenger.preferences.account.AccountPreferenceFragment.UIModel uiModel = this.uiModel;
        android.view.View.OnClickListener handlerPasswordClickListener = null;
        android.view.View.OnClickListener handlerDeleteClickListener = null;
        android.view.View.OnClickListener handlerEncryptionClickListener = null;
        android.view.View.OnClickListener handlerChangeEmailClickListener = null;

        // 0x12 matches a replaced handler or invalidateAll. If the handler is null, all five
        // listeners stay null and are set as null on the buttons.
        if ((dirtyFlags & 0x12L) != 0) {



                if (handler != null) {
                    // read handler.getPasswordClickListener()
                    handlerPasswordClickListener = handler.getPasswordClickListener();
                    // read handler.getDevicesClickListener()
                    handlerDevicesClickListener = handler.getDevicesClickListener();
                    // read handler.getDeleteClickListener()
                    handlerDeleteClickListener = handler.getDeleteClickListener();
                    // read handler.getEncryptionClickListener()
                    handlerEncryptionClickListener = handler.getEncryptionClickListener();
                    // read handler.getChangeEmailClickListener()
                    handlerChangeEmailClickListener = handler.getChangeEmailClickListener();
                }
        }
        // 0x1d collects every bit that can require reading the UIModel (0x1, 0x4, 0x8, 0x10), and
        // the inner masks then pick email or emailVisibility. If the model is null, the defaults
        // remain: a null subtext and visibility 0, which is View.VISIBLE.
        if ((dirtyFlags & 0x1dL) != 0) {


            if ((dirtyFlags & 0x15L) != 0) {



                    if (uiModel != null) {
                        // read uiModel.email
                        uiModelEmail = uiModel.getEmail();
                    }
            }
            if ((dirtyFlags & 0x19L) != 0) {



                    if (uiModel != null) {
                        // read uiModel.emailVisibility
                        uiModelEmailVisibility = uiModel.getEmailVisibility();
                    }
            }
        }
        // batch finiš
        if ((dirtyFlags & 0x19L) != 0) {

            this.icon.setVisibility(uiModelEmailVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            // The pairing is fixed here: the devices, delete, encryption, change-email and
            // password listeners go to the first through fifth buttons, in that order.
            this.firstButton.setOnClickListener(handlerDevicesClickListener);
            this.secondButton.setOnClickListener(handlerDeleteClickListener);
            this.thirdButton.setOnClickListener(handlerEncryptionClickListener);
            this.fourthButton.setOnClickListener(handlerChangeEmailClickListener);
            this.fifthButton.setOnClickListener(handlerPasswordClickListener);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The email becomes the subtext of thirdButton, the same button that receives the
            // encryption listener.
            this.thirdButton.setSubText(uiModelEmail);
        }
    }

    // nechat bindingů k vykonání
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 0x10 is part of every mask in executeBindings, so the next pass re-reads both
            // variables completely.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

}

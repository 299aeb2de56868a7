/*
 * Binds the share link dialog both ways to a ShareLinkGenerationDialog.UIModel. Model values flow
 * into the password field, the two radio buttons and the input layout's visibility. User input
 * flows back through descriptionWatcher, which sends text to setPassword, and through handleClick,
 * which sends radio clicks to setShareProtected. The model is observed as local field 0, so its
 * property changes arrive in onModelChanged, which turns each property id into bits of
 * mDirtyFlags. executeBindings takes and clears those bits under the lock and, mask by mask,
 * re-reads only the affected getters and updates only the affected views.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

/**
 * Generated click callbacks land in handleClick, and the id picks which radio button was
 * pressed.
 */
public class DialogFragmentShareLinkGenerationBindingImpl extends DialogFragmentShareLinkGenerationBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found by id fill slots 5 to 7; slots 1 to 4 hold views with bound attributes,
        // whose tags the constructor clears.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvVisibility, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rgNeedsPassword, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider, 7);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    // listeners
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener descriptionWatcher = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.password
            //         is model.setPassword((java.lang.String) callbackArg_0)
            java.lang.String _utf41 = TextViewBindingAdapter.getTextString(inputField);
            de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel model = mModel;
            boolean modelJavaLangObjectNull = false;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {




                model.setPassword(((java.lang.String) (_utf41)));
            }
        }
    };

    public DialogFragmentShareLinkGenerationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: 0 is the root ScrollView, 1 to 4 the bound views, 5 to 7 the views listed
        // in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogFragmentShareLinkGenerationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, used only by the model.
        super(bindingComponent, root, 1
            , (android.view.View) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (android.widget.RadioGroup) bindings[6]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[2]
            , (de.zennolin.messenger.core.ui.components.SC2TextInputLayout) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        this.inputField.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.radioNoPassword.setTag(null);
        this.radioPassword.setTag(null);
        this.inputLayout.setTag(null);
        setRootTag(root);
        // listeners
        mCallback3 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 2);
        mCallback4 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x10 is set, yet every mask in executeBindings includes 0x10, so the next
                // pass reads all model values and also attaches the watcher and click listeners.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the model registered by setModel; other ids report no change.
                return onModelChanged((de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel) object, fieldId);
        }
        return false;
    }
    private boolean onModelChanged(de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel Model, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                        // 0x1 falls inside all three read masks, so the password, shareProtected
                        // and visibility are all re-read.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // model.shareProtected, which also affects the input visibility
            case 708: {
                synchronized (this) {
                        // 0x6 = 0x2 | 0x4, matching both the 0x13 and 0x15 masks in
                        // executeBindings.
                        mDirtyFlags |= 0x6L;
                }
                return true;
            }
            // model.shareProtectedVisibility
            case 585: {
                synchronized (this) {
                        // 0x4 matches only the 0x15 mask, so just the input layout visibility is
                        // updated.
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // model.password
            case 573: {
                synchronized (this) {
                        // 0x8 matches only the 0x19 mask, so only the password text is rewritten.
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 is the only accepted variable id; anything else returns false and leaves the model
        // unchanged.
        if (515 == variableId) {
            setModel((de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel Model) {
        // Registers the model before storing it, so its property changes reach onModelChanged;
        // passing null leaves nothing observed in that slot.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // 0x1 lies in every read mask, so a new model refreshes all three bound values on the
            // next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing under the lock keeps flags raised during this pass for the next
            // one.
            mDirtyFlags = 0;
        }
        // These defaults apply when the model is null: no password text, shareProtected false and
        // visibility 0.
        java.lang.String modelPassword = null;
        int modelShareProtectedVisibility = 0;
        boolean stateNoPasswordSelected = false;
        de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel model = mModel;
        boolean modelShareProtected2 = false;

        // 0x1f covers all five flags; each inner mask joins one property bit with 0x1 (model) and
        // 0x10 (full invalidation).
        if ((dirtyFlags & 0x1fL) != 0) {



                // read model.password
                if ((dirtyFlags & 0x19L) != 0) {
                    if (model != null) {
                        modelPassword = model.getPassword();
                    }
                }


                // read model.shareProtected
                if ((dirtyFlags & 0x13L) != 0) {
                    if (model != null) {
                        modelShareProtected2 = model.isShareProtected();
                    }
                    // Computed even with a null model, where shareProtected stays false, so the
                    // no-password button ends up checked.
                    stateNoPasswordSelected = !modelShareProtected2;
                }


                // read model.shareProtectedVisibility
                if ((dirtyFlags & 0x15L) != 0) {
                    if (model != null) {
                        modelShareProtectedVisibility = model.getShareProtectedVisibility();
                    }
                }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.inputField, modelPassword);
        }
        // Only the pass after invalidateAll attaches these; setModel does not reattach them, but
        // the watcher and the click handler read mModel at event time and so follow the current
        // model.
        if ((dirtyFlags & 0x10L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.inputField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, descriptionWatcher);
            this.radioNoPassword.setOnClickListener(mCallback4);
            this.radioPassword.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            // The buttons always get opposite states: shareProtected true checks radioPassword and
            // unchecks radioNoPassword, and false does the reverse.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioNoPassword, stateNoPasswordSelected);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioPassword, modelShareProtected2);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // The model's value is passed to setVisibility as is; 0 from a null model is
            // View.VISIBLE.
            this.inputLayout.setVisibility(modelShareProtectedVisibility);
        }
    }
    // callback impls
    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        // Id 1 sets shareProtected to false and id 2 sets it to true; with a null model a click
        // does nothing, and the checked states change only if the model then reports the change
        // that raises 0x6.
        switch(sourceId) {
            case 1: {
                de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel model = mModel;
                if (model != null) {
                    model.setShareProtected(false);
                }
                break;
            }
            case 2: {
                de.weldetia.zennolin.cloud.ui.dialogs.ShareLinkGenerationDialog.UIModel model = mModel;
                if (model != null) {
                    model.setShareProtected(true);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.shareProtected
        flag 2 (0x4L): model.shareProtectedVisibility
        flag 3 (0x8L): model.password
        flag 4 (0x10L): null
    flag mapping end*/
}

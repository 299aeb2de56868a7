/*
 * Binds a ShareLinkUIModel to a share-link screen in both directions. setShareLinkModel observes
 * the model in slot 0, and markFieldDirty turns each property change into dirty bits;
 * executeBindings snapshots those bits and pushes only the matching getter values onto the views.
 * In the other direction, two inverse listeners and two click callbacks on the pair of radio
 * buttons write allowedWithoutPassword back to the model, and a third inverse listener writes the
 * typed password. Every write-back reads mShareLinkModel when it fires and does nothing while it
 * is null.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.textfield.TextInputEditText;

import de.weldetia.zennolin.cloud.model.ShareLinkUIModel;
import de.weldetia.zennolin.generated.callback.OnClickListener;

public class FragmentGenerateLinkBindingImpl extends FragmentGenerateLinkBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding . IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 12 is found by id and passed as visibilityLabel. Slots 0 to 11 are read in the
        // constructor, which clears every one of their tags.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tvVisibility, 12);
    }

    // views
    @NonNull
    private final RadioButton mboundView6;
    @NonNull
    private final RadioButton mboundView7;
    @NonNull
    private final TextInputEditText mboundView9;
    // Inverse Binding Event Handlers
    private androidx.databinding.InverseBindingListener public2 = new androidx.databinding.InverseBindingListener() {
        // Runs when mboundView6's checked state changes. A checked mboundView6 stands for not
        // allowed without password, so the inverted value is written to the model.
        @Override
        public void onChange() {
            boolean callbackArg_0 = mboundView6.isChecked();
            boolean uiModelJavaLangObjectNull = false;
            de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel = mShareLinkModel;

            if ((uiModel) != (null)) {
                uiModelJavaLangObjectNull = true;
            }
            if (uiModelJavaLangObjectNull) {
                uiModel.setAllowedWithoutPassword(!callbackArg_0);
            }
        }
    };
    /**
     * Counterpart for mboundView7, whose checked state is written to the model unchanged; the two
     * radio buttons encode the same boolean with opposite signs.
     */
    private androidx.databinding.InverseBindingListener public3 = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = mboundView7.isChecked();
            boolean uiModelJavaLangObjectNull = false;
            de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel = mShareLinkModel;

            if ((uiModel) != (null)) {
                uiModelJavaLangObjectNull = true;
            }
            if (uiModelJavaLangObjectNull) {
                uiModel.setAllowedWithoutPassword(callbackArg_0);
            }
        }
    };
    /**
     * Runs after the password field's text changes and copies it into the model with setPassword.
     */
    private androidx.databinding.InverseBindingListener passwordIn = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(mboundView9);
            boolean uiModelJavaLangObjectNull = false;
            de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel = mShareLinkModel;

            if ((uiModel) != (null)) {
                uiModelJavaLangObjectNull = true;
            }
            if (uiModelJavaLangObjectNull) {
                uiModel.setPassword(callbackArg_0);
            }
        }
    };
    /**
     * Bit 0x1 means the model was replaced or all its properties changed, and it is in every mask.
     * Bits 0x2 to 0x1000 each gate one view group. Bit 0x2000, set by invalidateAll, is also in
     * every mask and alone gates the one-time listener setup. All bits start set.
     */
    private long mDirtyFlags = -1L;
    /**
     * Click callback for mboundView7 (source id 2); mCallback5 (id 1) is mboundView6's.
     */
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;

    public FragmentGenerateLinkBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Thirteen slots, indices 0 to 12, match the highest index the constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private FragmentGenerateLinkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observation slot, index 0, is used for the model.
        super(bindingComponent, root, 1
                , (com.google.android.material.button.MaterialButton) bindings[11]
                , (ImageButton) bindings[3]
                , (ConstraintLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.ProgressBar) bindings[10]
                , (android.widget.RadioGroup) bindings[5]
                , (android.widget.HorizontalScrollView) bindings[1]
                , (android.widget.TextView) bindings[2]
                , (com.google.android.material.textfield.TextInputLayout) bindings[8]
                , (android.widget.TextView) bindings[12]
        );
        this.primaryButton.setTag(null);
        this.copyButton.setTag(null);
        this.linkContainer.setTag(null);
        this.divider.setTag(null);
        this.mboundView6 = (android.widget.RadioButton) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.RadioButton) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView9 = (com.google.android.material.textfield.TextInputEditText) bindings[9];
        this.mboundView9.setTag(null);
        this.progressBar.setTag(null);
        this.optionsGroup.setTag(null);
        this.optionsScroll.setTag(null);
        this.urlText.setTag(null);
        this.passwordLayout.setTag(null);
        // listeners
        setRootTag(root);
        // Source id 2 sets allowed-without-password true and id 1 sets it false; see
        // handleClick.
        mCallback4 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 1);
        // rebind dirty flags
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 116 is the generated id of the shareLinkModel variable; other ids return false.
        if (116 == variableId) {
            setShareLinkModel((ShareLinkUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setShareLinkModel(@Nullable ShareLinkUIModel ShareLinkModel) {
        // Moves observation to the new model, so only its property changes reach markFieldDirty.
        // Bit 0x1 then reruns every binding except the one-time listener setup.
        updateRegistration(0, ShareLinkModel);
        this.mShareLinkModel = ShareLinkModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Flags are copied and cleared under the lock; bits set by a change during the rest of
        // this pass stay pending for the next rebind.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel = mShareLinkModel;
        int uiModelBtnTextVisibility = 0;
        android.view.View.OnClickListener uiModelOnOpenDialogClick = null;
        java.lang.String uiModelUrl = null;
        int uiModelUpdatedCellColor = 0;
        android.view.View.OnClickListener uiModelOnEnableLinkClick = null;
        int uiModelPlaceholderVisibility = 0;
        boolean uiModelAllowedWithoutPassword = false;
        boolean uiModelNotAllowedWithoutPassword = false;
        int uiModelPasswordVisibility = 0;
        java.lang.String uiModelPassword = null;
        boolean uiModelIsLockViewEnabled = false;
        boolean uiModelIsLockViewDisabled = false;
        android.view.View.OnClickListener uiModelOnDisableLinkClick = null;
        int uiModelUrlLayoutTextColor = 0;
        int uiModelLoadingVisibility = 0;
        android.view.View.OnClickListener uiModelAddLinkOnClick = null;

        // 0x3fff is every bit. With a null model the masks still match but the getters are
        // skipped, leaving null, 0 and false. The lock flag is still inverted, so both radio
        // buttons end up enabled and mboundView6 checked.
        if ((dirtyFlags & 0x3fffL) != 0) {


            if (((dirtyFlags & 0x2009L) != 0) && uiModel != null) {
                uiModelUrl = uiModel.getUrl();
            }
            if (((dirtyFlags & 0x2001L) != 0) && uiModel != null) {
                uiModelOnOpenDialogClick = uiModel.getOnOpenDialogClick();
                uiModelOnEnableLinkClick = uiModel.getOnEnableLinkClick();
                uiModelOnDisableLinkClick = uiModel.getOnDisableLinkClick();
                uiModelAddLinkOnClick = uiModel.getAddLinkOnClick();
            }
            if (((dirtyFlags & 0x2101L) != 0) && uiModel != null) {
                uiModelPassword = uiModel.getPassword();
            }
            if (((dirtyFlags & 0x2081L) != 0) && uiModel != null) {
                uiModelPasswordVisibility = uiModel.getPasswordVisibility();
            }
            if (((dirtyFlags & 0x2801L) != 0) && uiModel != null) {
                // read, but not bound to any view
                uiModel.getShowEditLinkDialog();
            }
            if (((dirtyFlags & 0x2201L) != 0) && uiModel != null) {
                uiModelLoadingVisibility = uiModel.getLoadingVisibility();
            }
            if (((dirtyFlags & 0x2003L) != 0) && uiModel != null) {
                uiModelPlaceholderVisibility = uiModel.getPlaceholderVisibility();
            }
            if ((dirtyFlags & 0x2041L) != 0) {
                if (uiModel != null) {
                    uiModelIsLockViewEnabled = uiModel.isLockViewEnabled();
                }
                // Computed outside the null check, so a null model yields true here.
                uiModelIsLockViewDisabled = !uiModelIsLockViewEnabled;
            }
            if ((dirtyFlags & 0x2021L) != 0) {
                if (uiModel != null) {
                    uiModelAllowedWithoutPassword = uiModel.isAllowedWithoutPassword();
                }
                uiModelNotAllowedWithoutPassword = !uiModelAllowedWithoutPassword;
            }
            if (((dirtyFlags & 0x2011L) != 0) && uiModel != null) {
                uiModelUpdatedCellColor = uiModel.getUpdatedCellColor();
            }
            if (((dirtyFlags & 0x2005L) != 0) && uiModel != null) {
                uiModelUrlLayoutTextColor = uiModel.getUrlLayoutTextColor();
            }
            if (((dirtyFlags & 0x2401L) != 0) && uiModel != null) {
                uiModelBtnTextVisibility = uiModel.getBtnTextVisibility();
            }
            if (((dirtyFlags & 0x3001L) != 0) && uiModel != null) {
                // read, but not bound to any view
                uiModel.getShowGenerateToken();
            }
        }
        // Primary button visibility is refreshed by fieldIds 221, 16, 434 and 525, all of which
        // set 0x400.
        if ((dirtyFlags & 0x2401L) != 0) {

            this.primaryButton.setVisibility(uiModelBtnTextVisibility);
        }
        // No property bit feeds this mask, so the four click listeners supplied by the model are
        // refreshed only when the model is replaced or everything is invalidated.
        if ((dirtyFlags & 0x2001L) != 0) {

            this.primaryButton.setOnClickListener(uiModelOnOpenDialogClick);
            this.copyButton.setOnClickListener(uiModelOnDisableLinkClick);
            this.optionsGroup.setOnClickListener(uiModelAddLinkOnClick);
            this.urlText.setOnClickListener(uiModelOnEnableLinkClick);
        }
        // One placeholder visibility drives copyButton, divider and optionsScroll together.
        if ((dirtyFlags & 0x2003L) != 0) {

            this.copyButton.setVisibility(uiModelPlaceholderVisibility);
            this.divider.setVisibility(uiModelPlaceholderVisibility);
            this.optionsScroll.setVisibility(uiModelPlaceholderVisibility);
        }
        if ((dirtyFlags & 0x2011L) != 0) {
            // setButtonTintList needs API 21; on older builds the radio buttons keep their default
            // tint.
            if (getBuildSdkInt() >= 21) {
                this.mboundView6.setButtonTintList(Converters.convertColorToColorStateList(uiModelUpdatedCellColor));
                this.mboundView7.setButtonTintList(Converters.convertColorToColorStateList(uiModelUpdatedCellColor));
            }
        }
        // Exactly one radio button is checked: mboundView6 when not allowed without password,
        // mboundView7 when allowed.
        if ((dirtyFlags & 0x2021L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.mboundView6, uiModelNotAllowedWithoutPassword);
            CompoundButtonBindingAdapter.setChecked(this.mboundView7, uiModelAllowedWithoutPassword);
        }
        // Both radio buttons are enabled, focusable and clickable only while isLockViewEnabled is
        // false. The third argument of setOnClick sets clickability along with the callback.
        if ((dirtyFlags & 0x2041L) != 0) {

            this.mboundView6.setEnabled(uiModelIsLockViewDisabled);
            this.mboundView6.setFocusable(uiModelIsLockViewDisabled);
            ViewBindingAdapter.setOnClick(this.mboundView6, mCallback5, uiModelIsLockViewDisabled);
            this.mboundView7.setEnabled(uiModelIsLockViewDisabled);
            this.mboundView7.setFocusable(uiModelIsLockViewDisabled);
            ViewBindingAdapter.setOnClick(this.mboundView7, mCallback4, uiModelIsLockViewDisabled);
        }
        // Only invalidateAll sets 0x2000, so these listeners are installed on the first bind and
        // not reinstalled on model changes. They read mShareLinkModel when they fire, so they keep
        // working after a model swap.
        if ((dirtyFlags & 0x2000L) != 0) {

            CompoundButtonBindingAdapter.setListeners(this.mboundView6, null, this.public2);
            CompoundButtonBindingAdapter.setListeners(this.mboundView7, null, this.public3);
            // All three text callbacks are null. passwordIn is passed as the attribute-changed
            // listener, so each edit writes the text back to the model.
            TextViewBindingAdapter.setTextWatcher(this.mboundView9, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, passwordIn);
        }
        if ((dirtyFlags & 0x2101L) != 0) {

            // Writing the password into the field triggers passwordIn, which writes it back to the
            // model; the adapter skips text equal to what is shown, which stops the round trip.
            TextViewBindingAdapter.setText(this.mboundView9, uiModelPassword);
        }
        if ((dirtyFlags & 0x2201L) != 0) {

            this.progressBar.setVisibility(uiModelLoadingVisibility);
        }
        if ((dirtyFlags & 0x2005L) != 0) {

            this.urlText.setTextColor(uiModelUrlLayoutTextColor);
        }
        if ((dirtyFlags & 0x2009L) != 0) {

            TextViewBindingAdapter.setText(this.urlText, uiModelUrl);
        }
        if ((dirtyFlags & 0x2081L) != 0) {

            this.passwordLayout.setVisibility(uiModelPasswordVisibility);
        }
    }

    // sourceId is the id the OnClickListener was created with in the constructor
    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // Both locals read the same field, so the model is taken at click time; an unknown
        // sourceId or a null model changes nothing.
        boolean uiModelJavaLangObjectNull = false;
        de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel = mShareLinkModel;
        boolean uiModelJavaLangObjectNull1 = false;
        de.weldetia.zennolin.cloud.model.ShareLinkUIModel uiModel1 = mShareLinkModel;


        switch(sourceId) {
            case 1: {

                uiModelJavaLangObjectNull1 = (uiModel1) != (null);
                if (uiModelJavaLangObjectNull1) {
                    uiModel1.setAllowedWithoutPassword(false);
                }
                break;
            }
            case 2: {

                uiModelJavaLangObjectNull = (uiModel) != (null);
                if (uiModelJavaLangObjectNull) {
                    uiModel.setAllowedWithoutPassword(true);
                }
                break;
            }
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites any pending bits; since 0x2000 is in every mask, the whole layout is
            // rebound, including the listener setup.
            mDirtyFlags = 0x2000L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object fieldObject, int fieldId) {
        switch (index) {
            case 0 : {
                return markFieldDirty((de.weldetia.zennolin.cloud.model.ShareLinkUIModel) fieldObject, fieldId);
            }
        }
        return false;
    }

    // fieldId values are the generated ids of the model's bindable properties
    private boolean markFieldDirty(ShareLinkUIModel object, int fieldId) {
        // fieldId 0 means every property changed. 0x1 is in every mask, so all views except the
        // listener setup are rebound.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 300) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 525) {
            synchronized (this) {
                    // 0x4de sets bits 0x2, 0x4, 0x8, 0x10, 0x40, 0x80 and 0x400. This one property
                    // therefore refreshes placeholder visibility, URL color and text, radio tint,
                    // lock state, password layout visibility and primary button visibility.
                    mDirtyFlags |= 0x4deL;
            }
            return true;
        }
        else if (fieldId == 434) {
            synchronized (this) {
                    // 0x444 covers 0x4 (URL color), 0x40 (radio lock state) and 0x400 (primary
                    // button visibility).
                    mDirtyFlags |= 0x444L;
            }
            return true;
        }
        else if (fieldId == 299) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 16) {
            synchronized (this) {
                    // 0x404 covers URL text color and primary button visibility.
                    mDirtyFlags |= 0x404L;
            }
            return true;
        }
        else if (fieldId == 401) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 433) {
            synchronized (this) {
                    // 0xa0 sets 0x20, which reruns the radio checked states, and 0x80, which
                    // reruns the password layout visibility.
                    mDirtyFlags |= 0xa0L;
            }
            return true;
        }
        else if (fieldId == 377) {
            synchronized (this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 283) {
            synchronized (this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 302) {
            synchronized (this) {
                    // fieldIds 302 and 304 both map to 0x200, the progress bar visibility.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 304) {
            synchronized (this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 221) {
            synchronized (this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }

}

/*
 * Binds the create-channel screen's views to a ChannelModifierUIModel and a
 * CreateChannelFragment.Handler, in both directions. Setters and model property callbacks only set
 * bits in mDirtyFlags under the object lock and ask for a rebind. executeBindings later takes and
 * clears those bits, calls just the model getters whose bits are set, and pushes the values into
 * the views. The six InverseBindingListener fields carry edits back: text changes in three inputs
 * and checked changes in three switches are written into the model that is current when they fire.
 * Handler listeners and watchers are installed only when the handler bit or the full-rebind bit is
 * set.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.chats.create.ChannelModifierUIModel;
import de.weldetia.zennolin.chats.create.CreateChannelFragment;
import de.weldetia.zennolin.customs.databinding.Databinder;

/**
 * The view, model and handler fields used here are inherited from FragmentCreateChannelBinding,
 * whose constructor receives the views.
 */
public class FragmentCreateChannelBindingImpl extends FragmentCreateChannelBinding  {

    /**
     * Null means mapBindings gets no included layouts to bind.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no bound expression, each mapped to its slot in the bindings
     * array; slots 18 to 21 reach the superclass as the ScrollView, ConstraintLayout,
     * TextInputLayout and plain View.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.content_container, 18);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container_form, 19);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.input_description, 20);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.separator_bottom, 21);
    }
    /**
     * Root FrameLayout from slot 0, kept only so its tag can be cleared; nothing is bound to it.
     */
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    // Inverse Binding Event Handlers

    private InverseBindingListener nameTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // This listener is attached to nameInput but writes the text through setDescription.
            // Binding the other way, nameInput is filled from getDescription, so both directions
            // go through the description property.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameInput);
            // localize variables for thread safety
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull1 = false;

            // With no model bound the typed text is dropped, and a later setModel sets bit 0x1, so
            // nameInput is refilled from that model's getDescription.
            modelJavaLangObjectNull1 = (model) != (null);
            if (modelJavaLangObjectNull1) {
                model.setDescription(callbackArg_0);
            }
        }
    };

    /**
     * Fires on each text change of descriptionInput, so changePassword is called once per change
     * with the whole current text, not just the added characters.
     */
    private InverseBindingListener descriptionTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Attached to descriptionInput. Its text goes to changePassword, and the field is
            // filled from getEffectivePassword.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(descriptionInput);
            // localize variables for thread safety
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;
            // model != null
            boolean modelJavaLangObjectNull = false;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.changePassword(callbackArg_0);
            }
        }
    };

    /**
     * If the model then reports property 66 or 67, onChangeModel also sets the isValid bit
     * 0x40000, so the enabled state of secondaryButton is refreshed together with the name text
     * and its error.
     */
    private InverseBindingListener passwordTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Attached to topicInput. Its text goes to setChannelName, and the field is filled
            // from getChannelName.
            String callbackArg_0 = TextViewBindingAdapter.getTextString(topicInput);
            // localize variables for thread safety
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setChannelName(callbackArg_0);
            }
        }
    };

    /**
     * Pairs with the forward binding below, where getHidden is pushed back into firstSwitch under
     * bit 0x800 (property 232).
     */
    private InverseBindingListener firstSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = firstSwitch.isChecked();
            // localize variables for thread safety

            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setHidden(callbackArg_0);
            }
        }
    };

    /**
     * secondSwitch is checked from isInviteProtected under bit 0x2000 (property 252), and this
     * listener stores user changes through setInviteProtected.
     */
    private InverseBindingListener secondSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = secondSwitch.isChecked();
            // localize variables for thread safety

            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setInviteProtected(callbackArg_0);
            }
        }
    };

    /**
     * thirdSwitch is checked from isWriteProtected under bit 0x8000 (property 545), and this
     * listener stores user changes through setWriteProtected.
     */
    private InverseBindingListener thirdSwitchListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean callbackArg_0 = thirdSwitch.isChecked();
            // localize variables for thread safety

            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            ChannelModifierUIModel model = FragmentCreateChannelBindingImpl.this.model;

            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {
                model.setWriteProtected(callbackArg_0);
            }
        }
    };

    /**
     * mapBindings walks the inflated root and fills a 22-slot array: views tagged for binding land
     * at their generated index, and the views listed in sViewsWithIds land at 18 to 21.
     */
    public FragmentCreateChannelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * The 1 passed to super is the number of observed local fields; slot 0 is the model registered
     * in setModel. Each view is cast from its slot, so this order must match the layout's indices.
     */
    private FragmentCreateChannelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (com.google.android.material.button.MaterialButton) bindings[15]
            , (com.google.android.material.button.MaterialButton) bindings[16]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[19]
            , (android.widget.ScrollView) bindings[18]
            , (com.google.android.material.textfield.TextInputEditText) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[10]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[20]
            , (com.google.android.material.textfield.TextInputLayout) bindings[9]
            , (com.google.android.material.textfield.TextInputLayout) bindings[6]
            , (de.weldetia.zennolin.customs.views.ChatImageView) bindings[1]
            , (android.widget.ProgressBar) bindings[17]
            , (android.view.View) bindings[21]
            , (android.view.View) bindings[14]
            , (android.widget.Spinner) bindings[4]
            , (de.weldetia.zennolin.customs.views.SubtextSwitch) bindings[11]
            , (de.weldetia.zennolin.customs.views.SubtextSwitch) bindings[12]
            , (de.weldetia.zennolin.customs.views.SubtextSwitch) bindings[13]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the binding tags that mapBindings has already used to place the views; views
        // found by id only (slots 18 to 21) are not touched.
        this.primaryButton.setTag(null);
        this.secondaryButton.setTag(null);
        this.nameInput.setTag(null);
        this.descriptionInput.setTag(null);
        this.topicInput.setTag(null);
        this.floatingButton.setTag(null);
        this.descriptionLayout.setTag(null);
        this.topicLayout.setTag(null);
        this.avatarImage.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.progressBar.setTag(null);
        this.dividerBottom.setTag(null);
        this.typeSpinner.setTag(null);
        this.firstSwitch.setTag(null);
        this.secondSwitch.setTag(null);
        this.thirdSwitch.setTag(null);
        this.firstLabel.setTag(null);
        this.secondLabel.setTag(null);
        // Links this binding to root so the library can find it from the view later.
        setRootTag(root);
        // Sets only the full-rebind bit and schedules the first executeBindings. Every mask tested
        // there includes 0x800000, so that first pass calls all getters and installs the inverse
        // listeners.
        invalidateAll();
    }

    /**
     * True between any setter or model notification and the next executeBindings, which zeroes the
     * flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Overwrites rather than ORs the flags: 0x800000 alone already selects every getter and every
     * view update, so other bits would add nothing.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x800000L;
        }
        requestRebind();
    }

    /**
     * Only local field 0, the model, is observed. Any other id returns false, so the library
     * requests no rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModel((de.weldetia.zennolin.chats.create.ChannelModifierUIModel) object, fieldId);
        }
        return false;
    }
    // fieldId values are the generated BR ids of the model's bindable properties
    private boolean onChangeModel(de.weldetia.zennolin.chats.create.ChannelModifierUIModel Model, int fieldId) {
        // Property 0 is the whole-object notification. Its bit 0x1 appears in every model mask in
        // executeBindings, so every getter is called again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 69) {
            synchronized(this) {
                    // 0x61484 is 0x40000 + 0x20000 + 0x1000 + 0x400 + 0x80 + 0x4. This one
                    // property therefore refreshes isValid, getNonCompanyVisibility,
                    // getPrivateChannelVisibility, getInviteVisibility,
                    // getPasswordProtectedVisibility and getChannelTypeDescriptionRes.
                    mDirtyFlags |= 0x61484L;
            }
            return true;
        }
        else if (fieldId == 70) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 71) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 67) {
            synchronized(this) {
                    // Besides its own bit 0x10 (getChannelNameErrorRes), this sets 0x40000 so
                    // isValid and the enabled state of secondaryButton are recomputed.
                    mDirtyFlags |= 0x40010L;
            }
            return true;
        }
        else if (fieldId == 66) {
            synchronized(this) {
                    // Bit 0x20 refreshes getChannelName into topicInput, and 0x40000 refreshes
                    // isValid with it.
                    mDirtyFlags |= 0x40020L;
            }
            return true;
        }
        else if (fieldId == 129) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 378) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 375) {
            synchronized(this) {
                    // Bit 0x100 refreshes getPasswordErrorRes on descriptionLayout, plus isValid
                    // through 0x40000.
                    mDirtyFlags |= 0x40100L;
            }
            return true;
        }
        else if (fieldId == 373) {
            synchronized(this) {
                    // Bit 0x200 refreshes getEffectivePassword into descriptionInput, plus isValid
                    // through 0x40000.
                    mDirtyFlags |= 0x40200L;
            }
            return true;
        }
        else if (fieldId == 68) {
            synchronized(this) {
                    // Property 68 shares bit 0x200 with 373 but, unlike it, does not mark isValid.
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 233) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 232) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 253) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 252) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 484) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 545) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 485) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 243) {
            synchronized(this) {
                    // 0xc0000 is 0x40000 + 0x80000. It makes both isValid and getInProgressVisibility be
                    // re-read.
                    mDirtyFlags |= 0xc0000L;
            }
            return true;
        }
        else if (fieldId == 10) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 397) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Unknown property ids leave the flags unchanged and return false, so no rebind follows.
        return false;
    }

    /**
     * Entry point for setting a variable by id: 336 goes to setModel and 224 to setHandler. Other
     * ids return false with nothing changed, and an object of the wrong class throws
     * ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        if (336 == variableId) {
                setModel((de.weldetia.zennolin.chats.create.ChannelModifierUIModel) variable);
        }
        else if (224 == variableId) {
                setHandler((de.weldetia.zennolin.chats.create.CreateChannelFragment.Handler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable de.weldetia.zennolin.chats.create.ChannelModifierUIModel Model) {
        // Moves the slot-0 observer from any previous model to this one, so its property changes
        // arrive in onFieldChange with localFieldId 0; null only unregisters.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized(this) {
            // Bit 0x1 is in every model mask, so the next executeBindings calls all model getters
            // for the new model.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding itself that its model variable changed.
        notifyPropertyChanged(336);
        super.requestRebind();
    }
    @Override
    public void setHandler(@Nullable de.weldetia.zennolin.chats.create.CreateChannelFragment.Handler Handler) {
        // The handler is not observed; its listeners reach the views only through this setter's
        // bit 0x2 or a full rebind.
        this.handler = Handler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means notifications arriving during the
        // update set fresh bits and cause another pass rather than being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both fields are read once, so the whole pass works on one model and one handler even if
        // a setter runs meanwhile.
        ChannelModifierUIModel model = this.model;
        CreateChannelFragment.Handler handler = this.handler;
        // With a null model these defaults are pushed as they are: ints 0, so visibilities become
        // View.VISIBLE; booleans false; strings null.
        int modelIsInProgress3 = 0;
        int modelNonCompanyVisibility = 0;
        int modelCreatingVisibility = 0;
        int modelLabelTextRes = 0;
        int modelChannelType3 = 0;
        int modelPasswordErrorRes = 0;
        int modelInviteVisibility = 0;
        boolean modelWriteProtected = false;
        int modelSubmitTextRes = 0;
        int modelAvatarVisibility = 0;
        int modelCreatingVisibilityValue = 0;
        boolean modelIsValid = false;
        int modelChannelNameError = 0;
        boolean modelHidden3 = false;
        int modelPasswordProtectedVisibility = 0;
        boolean modelSupportingReadOnlyChannels = false;
        String modelChannelName3 = null;
        boolean modelSupportingManagedChannels = false;
        String modelDescription3 = null;
        boolean modelInviteProtected = false;
        String modelEffectivePassword = null;
        View.OnClickListener handlerPrimaryClickListener = null;
        View.OnClickListener handlerSecondaryClickListener = null;
        View.OnClickListener handlerAvatarClickListener = null;
        TextWatcher handlerDescriptionWatcher = null;
        TextWatcher handlerTopicWatcher = null;

        // 0xfffffd is every bit except 0x2, so a pass triggered only by setHandler calls no model
        // getter.
        if ((dirtyFlags & 0xfffffdL) != 0) {
            // Each getter runs only when one of its own bits, 0x1 or 0x800000, is set. Example:
            // property 397 sets 0x80000, which matches 0x880001 here and the progressBar update
            // below, but no other mask.
            if ((dirtyFlags & 0x880001L) != 0 && model != null) {
                modelIsInProgress3 = model.getInProgressVisibility();
            }
            if ((dirtyFlags & 0x820001L) != 0 && model != null) {
                modelNonCompanyVisibility = model.getNonCompanyVisibility();
            }
            if ((dirtyFlags & 0x800009L) != 0 && model != null) {
                modelCreatingVisibility = model.getCreatingVisibility();
            }
            if ((dirtyFlags & 0x800005L) != 0 && model != null) {
                modelLabelTextRes = model.getChannelTypeDescriptionRes();
            }
            if ((dirtyFlags & 0x801001L) != 0 && model != null) {
                modelChannelType3 = model.getPrivateChannelVisibility();
            }
            if ((dirtyFlags & 0x800101L) != 0 && model != null) {
                modelPasswordErrorRes = model.getPasswordErrorRes();
            }
            if ((dirtyFlags & 0x800401L) != 0 && model != null) {
                modelInviteVisibility = model.getInviteVisibility();
            }
            if ((dirtyFlags & 0x808001L) != 0 && model != null) {
                modelWriteProtected = model.isWriteProtected();
            }
            // These three getters have no property bit of their own. They are refreshed only when
            // the model is replaced or fully notified, or the whole binding is invalidated.
            if ((dirtyFlags & 0x800001L) != 0 && model != null) {
                modelSubmitTextRes = model.getSubmitTextRes();
                modelAvatarVisibility = model.getChannelImageVisibility();
                modelCreatingVisibilityValue = model.getCreatingVisibilityValue();
            }
            if ((dirtyFlags & 0x840001L) != 0 && model != null) {
                modelIsValid = model.isValid();
            }
            if ((dirtyFlags & 0x800011L) != 0 && model != null) {
                modelChannelNameError = model.getChannelNameErrorRes();
            }
            if ((dirtyFlags & 0x800801L) != 0 && model != null) {
                modelHidden3 = model.getHidden();
            }
            if ((dirtyFlags & 0x800081L) != 0 && model != null) {
                modelPasswordProtectedVisibility = model.getPasswordProtectedVisibility();
            }
            if ((dirtyFlags & 0x810001L) != 0 && model != null) {
                modelSupportingReadOnlyChannels = model.isSupportingReadOnlyChannels();
            }
            if ((dirtyFlags & 0x800021L) != 0 && model != null) {
                modelChannelName3 = model.getChannelName();
            }
            if ((dirtyFlags & 0x804001L) != 0 && model != null) {
                modelSupportingManagedChannels = model.isSupportingManagedChannels();
            }
            if ((dirtyFlags & 0x800041L) != 0 && model != null) {
                modelDescription3 = model.getDescription();
            }
            if ((dirtyFlags & 0x802001L) != 0 && model != null) {
                modelInviteProtected = model.isInviteProtected();
            }
            if ((dirtyFlags & 0x800201L) != 0 && model != null) {
                modelEffectivePassword = model.getEffectivePassword();
            }
        }
        // With a null handler all five listeners stay null and are still passed on, which for the
        // click listeners removes any earlier one.
        if ((dirtyFlags & 0x800002L) != 0 && handler != null) {
            handlerPrimaryClickListener = handler.getPrimaryClickListener();
            handlerSecondaryClickListener = handler.getAdvancedClickListener();
            handlerDescriptionWatcher = handler.getPasswordTextWatcher();
            handlerAvatarClickListener = handler.getImageClickListener();
            handlerTopicWatcher = handler.getChannelTextWatcher();
        }
        // batch finished
        if ((dirtyFlags & 0x800002L) != 0) {
            // The submit button (secondaryButton, with the submit text) creates or saves; primaryButton opens the
            // advanced settings.
            this.secondaryButton.setOnClickListener(handlerPrimaryClickListener);
            this.primaryButton.setOnClickListener(handlerSecondaryClickListener);
            // descriptionInput gets the handler's password watcher here, as well as
            // descriptionTextListener later through a different adapter.
            Databinder.setTextWatcher(this.descriptionInput, handlerDescriptionWatcher);
            Databinder.setTextWatcher(this.topicInput, handlerTopicWatcher);
            // One avatar listener serves both floatingButton and avatarImage.
            this.floatingButton.setOnClickListener(handlerAvatarClickListener);
            this.avatarImage.setOnClickListener(handlerAvatarClickListener);
        }
        // primaryButton and dividerBottom share one visibility from getNonCompanyVisibility (bit
        // 0x20000, set by property 20 or 69).
        if ((dirtyFlags & 0x820001L) != 0) {
            this.primaryButton.setVisibility(modelNonCompanyVisibility);
            this.dividerBottom.setVisibility(modelNonCompanyVisibility);
        }
        // Bit 0x40000 is set by properties 10, 243 and 69 and by the channel-name and password
        // properties 66, 67, 373 and 375.
        if ((dirtyFlags & 0x840001L) != 0) {
            this.secondaryButton.setEnabled(modelIsValid);
        }
        // typeSpinner and firstLabel share getCreatingVisibilityValue, while secondLabel's
        // visibility comes from getCreatingVisibility under its own bit 0x8.
        if ((dirtyFlags & 0x800001L) != 0) {
            this.secondaryButton.setText(modelSubmitTextRes);
            this.floatingButton.setVisibility(modelAvatarVisibility);
            this.typeSpinner.setVisibility(modelCreatingVisibilityValue);
            this.firstLabel.setVisibility(modelCreatingVisibilityValue);
        }
        if ((dirtyFlags & 0x800041L) != 0) {
            // TextViewBindingAdapter.setText does nothing when the text is unchanged, so a value
            // that just came in through nameTextListener is not written back in a loop.
            TextViewBindingAdapter.setText(this.nameInput, modelDescription3);
        }
        // The inverse-binding listeners are attached only on a full rebind (0x800000). They live
        // as long as the views and read model when they fire, so a later setModel does not need
        // to attach them again.
        if ((dirtyFlags & 0x800000L) != 0) {
            // Only the InverseBindingListener is given, so the adapter's watcher just reports each
            // text change; the three null callbacks add nothing.
            TextViewBindingAdapter.setTextWatcher(this.nameInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameTextListener);
            TextViewBindingAdapter.setTextWatcher(this.descriptionInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, descriptionTextListener);
            TextViewBindingAdapter.setTextWatcher(this.topicInput, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, passwordTextListener);
            this.firstSwitch.setCheckedChangeListener(firstSwitchListener);
            this.secondSwitch.setCheckedChangeListener(secondSwitchListener);
            this.thirdSwitch.setCheckedChangeListener(thirdSwitchListener);
        }
        // Refreshed on property 68 or 373 (bit 0x200), besides a model change or a full rebind.
        if ((dirtyFlags & 0x800201L) != 0) {
            // descriptionInput shows the effective password, not a description. This pairs with
            // descriptionTextListener, which calls changePassword.
            TextViewBindingAdapter.setText(this.descriptionInput, modelEffectivePassword);
        }
        if ((dirtyFlags & 0x800021L) != 0) {
            // topicInput's text and topicLayout's error are refreshed separately, by properties 66
            // and 67 respectively.
            TextViewBindingAdapter.setText(this.topicInput, modelChannelName3);
        }
        if ((dirtyFlags & 0x800081L) != 0) {
            // descriptionLayout follows the password getters: getPasswordProtectedVisibility here
            // and getPasswordErrorRes just below.
            this.descriptionLayout.setVisibility(modelPasswordProtectedVisibility);
        }
        if ((dirtyFlags & 0x800101L) != 0) {
            Databinder.setLayoutErrorRes(this.descriptionLayout, modelPasswordErrorRes);
        }
        if ((dirtyFlags & 0x800011L) != 0) {
            // With a null model the error resource passed here is 0.
            Databinder.setLayoutErrorRes(this.topicLayout, modelChannelNameError);
        }
        if ((dirtyFlags & 0x880001L) != 0) {
            // Property 243 also marks this bit, together with isValid.
            this.progressBar.setVisibility(modelIsInProgress3);
        }
        if ((dirtyFlags & 0x800401L) != 0) {
            // firstSwitch's visibility and checked state come from two separate properties, 233
            // and 232.
            this.firstSwitch.setVisibility(modelInviteVisibility);
        }
        if ((dirtyFlags & 0x800801L) != 0) {
            this.firstSwitch.setChecked(modelHidden3);
        }
        if ((dirtyFlags & 0x801001L) != 0) {
            // The value from getPrivateChannelVisibility is used directly as the visibility of secondSwitch.
            this.secondSwitch.setVisibility(modelChannelType3);
        }
        if ((dirtyFlags & 0x802001L) != 0) {
            this.secondSwitch.setChecked(modelInviteProtected);
        }
        if ((dirtyFlags & 0x804001L) != 0) {
            // Only when the model reports managed-channel support is secondSwitch enabled; a null
            // model leaves it disabled.
            this.secondSwitch.setEnabled(modelSupportingManagedChannels);
        }
        if ((dirtyFlags & 0x808001L) != 0) {
            this.thirdSwitch.setChecked(modelWriteProtected);
        }
        if ((dirtyFlags & 0x810001L) != 0) {
            // thirdSwitch is enabled from isSupportingReadOnlyChannels (bit 0x10000, property
            // 485); a null model leaves it disabled.
            this.thirdSwitch.setEnabled(modelSupportingReadOnlyChannels);
        }
        if ((dirtyFlags & 0x800005L) != 0) {
            // Text resource from getChannelTypeDescriptionRes, under bit 0x4, which property 70 or
            // 69 sets.
            this.secondLabel.setText(modelLabelTextRes);
        }
        if ((dirtyFlags & 0x800009L) != 0) {
            // Visibility from getCreatingVisibility, under bit 0x8, which property 71 sets.
            this.secondLabel.setVisibility(modelCreatingVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

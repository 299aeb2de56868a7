/*
 * Keeps the change-password views in sync with a BasePasswordChangeUIModel in both directions.
 * Model property notifications arrive through onFieldChange, handleModelChange turns them into
 * bits in dirtyFlags, and a later executeBindings pass calls only the getters whose bits are set
 * and pushes the values into the views. In the other direction, three text watchers copy each
 * edited password field back into the model, and the submit button calls onSubmitClicked through
 * handleClick. dirtyFlags is the state shared by these paths and is read and written only under
 * the instance lock.
 */
package de.weldetia.zennolin.databinding;

import android.text.Spannable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin.model.PasswordPolicyUIModel;
import de.weldetia.zennolin.settings.ui.account.password.model.BasePasswordChangeUIModel;

/**
 * Implementing the listener interface lets the single click listener built in the constructor call
 * back into handleClick with its source id.
 */
public class FragmentChangePasswordBindingImpl extends FragmentChangePasswordBinding implements OnClickListener.Listener {

    /**
     * Created once with source id 1 and attached to the button during the first full binding pass.
     */
    @Nullable
    private final View.OnClickListener submitClickListener;
    /**
     * Copies the current-password field into the model on each text change; with no model bound
     * the edit is not stored.
     */
    private InverseBindingListener currentPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textLibValue = TextViewBindingAdapter.getTextString(currentPasswordInput);
            BasePasswordChangeUIModel passwordModelModel = passwordModel;
            boolean passwordModelJavaLangObjectNull = false;
            if ((passwordModelModel != null)) {
                passwordModelJavaLangObjectNull = true;
            }
            if (passwordModelJavaLangObjectNull) {
                passwordModelModel.setCurrentPassword(textLibValue);
            }

        }
    };
    /**
     * Same flow for the new-password field, written through setNewPassword.
     */
    private InverseBindingListener newPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textLibValue = TextViewBindingAdapter.getTextString(newPasswordInput);
            PasswordPolicyUIModel passwordModelModel = passwordModel;
            boolean passwordModelJavaLangObjectNull = false;
            if ((passwordModelModel != null)) {
                passwordModelJavaLangObjectNull = true;
            }
            if (passwordModelJavaLangObjectNull) {
                passwordModelModel.setNewPassword(textLibValue);
            }

        }
    };
    /**
     * Same flow for the repeat field, written through setNewPasswordRepeat.
     */
    private InverseBindingListener confirmPasswordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textLibValue = TextViewBindingAdapter.getTextString(newPasswordRepeatInput);
            PasswordPolicyUIModel passwordModelModel = passwordModel;
            boolean passwordModelJavaLangObjectNull = false;
            if ((passwordModelModel != null)) {
                passwordModelJavaLangObjectNull = true;
            }
            if (passwordModelJavaLangObjectNull) {
                passwordModelModel.setNewPasswordRepeat(textLibValue);
            }

        }
    };
    /**
     * Bit set of pending updates: 0x1 marks a model swap, 0x2 to 0x100 each mark one group of
     * dependent views, and 0x200 means a full pass including listener setup; the -1 start value is
     * replaced by 0x200 in the constructor.
     */
    private long dirtyFlags = -1L;

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewsWithIds;

    static {
        includedLayouts = null;
        // The container has no binding expression, so mapBindings finds it by its id and stores it
        // at index 12; the other views are found through the tags cleared in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(de.weldetia.zennolin.R.id.container, 12);
    }

    @NonNull
    private final ScrollView scrollView;
    public FragmentChangePasswordBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the layout and fills a 13-element array, indices 0 to 12, which the
        // private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, viewsWithIds));
    }

    private FragmentChangePasswordBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot mapBindings assigned; index 0 is the root ScrollView, and
        // a wrong index gives a ClassCastException or binds the wrong view.
        super(bindingComponent, root, 1,
                (MaterialButton) bindings[10],
                (ConstraintLayout) bindings[12],
                (TextInputEditText) bindings[4],
                (TextInputEditText) bindings[6],
                (TextInputEditText) bindings[8],
                (TextInputLayout) bindings[3],
                (TextInputLayout) bindings[5],
                (TextInputLayout) bindings[7],
                (ProgressBar) bindings[11],
                (TextView) bindings[2],
                (TextView) bindings[1],
                (TextView) bindings[9]);
        button.setTag(null);
        currentPasswordInput.setTag(null);
        newPasswordInput.setTag(null);
        newPasswordRepeatInput.setTag(null);
        newPasswordLayout.setTag(null);
        currentPasswordLayout.setTag(null);
        newPasswordRepeatLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        progressBar.setTag(null);
        errorText.setTag(null);
        policyText.setTag(null);
        subtitle.setTag(null);
        // Links the root view back to this binding so the binding can later be retrieved from the
        // view.
        setRootTag(root);
        // listeners
        submitClickListener = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        // Schedules the first full pass, which both fills the views and attaches the click and
        // text listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning instead of OR-ing is enough: every condition in executeBindings includes
            // 0x200, so this bit alone makes all blocks run.
            dirtyFlags = 0x200L;
        }
        requestRebind();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the model variable id is accepted; any other id returns false so the caller knows
        // this layout has no such variable.
        if (514 == variableId) {
            setModel((BasePasswordChangeUIModel) variable);

        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable BasePasswordChangeUIModel model) {
        // Puts the new model in observable slot 0, so its notifications reach onFieldChange with
        // localFieldId 0; the previous model in that slot stops reporting here.
        updateRegistration(0, model);
        this.passwordModel = model;
        synchronized (this) {
            // Bit 0x1 re-reads every model getter, since each condition in executeBindings
            // includes it.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(514);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists, matching the local field count of 1 passed to the base constructor.
        switch (localFieldId) {
            case 0:
                return handleModelChange((BasePasswordChangeUIModel) object, fieldId);
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Snapshot and clear happen in one locked step, so changes marked while the views below
        // are updated stay in dirtyFlags for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // These defaults are what views get when the model is null: texts and hints become null
        // and the inputs and button are disabled.
        java.lang.String currentPasswordHintVal = null;
        java.lang.String newPasswordHintVal = null;
        java.lang.String errorTextVal = null;
        java.lang.String newPasswordRepeatHintVal = null;
        java.lang.String policyTextVal = null;
        int buttonTextRes = 0;
        int policyTextVisibility = 0;
        Spannable subtitleVal = null;
        BasePasswordChangeUIModel model = this.passwordModel;
        java.lang.String modelCurrentPassword = null;
        java.lang.String modelNewPasswordRepeat = null;
        int progressBarVisibilityInt = 0;
        boolean modelEnabled = false;
        java.lang.String modelNewPassword = null;
        boolean modelChangeAllowed = false;

        // 0x3ff covers all ten bits, so no getter runs when nothing is dirty.
        if ((dirtyFlags & 0x3ffL) != 0) {


            // Hints, error text, policy text, its visibility and the button text share one bit, so
            // they are refreshed only by fieldId 0, a model swap or a full pass; no single
            // property notification reaches them.
            if (((dirtyFlags & 0x201L) != 0)) {
                if (model != null) {
                    currentPasswordHintVal = model.getCurrentPasswordHint();
                    newPasswordHintVal = model.getNewPasswordHint();
                    errorTextVal = model.getErrorText();
                    policyTextVisibility = model.getPolicyTextVisibility();
                    buttonTextRes = model.getButtonText();
                    newPasswordRepeatHintVal = model.getNewPasswordRepeatHint();
                    policyTextVal = model.getPolicyText();
                }
            }
            if (((dirtyFlags & 0x211L) != 0)) {
                if (model != null) {
                    modelNewPasswordRepeat = model.getNewPasswordRepeat();
                }
            }
            // Runs when bit 0x1, 0x100 or 0x200 is set, before the subtitle, enable and text
            // getters below.
            if (((dirtyFlags & 0x301L) != 0)) {
                if (model != null) {
                    // evaluated during binding, the result is not bound to any view
                    model.prepareBinding();
                }
            }
            if (((dirtyFlags & 0x221L) != 0)) {
                if (model != null) {
                    subtitleVal = model.getSubtitle();
                }
            }
            // Example: property id 9 sets 0x40, and among all masks only 0x241 contains it, so a
            // pass reads just isChangeAllowed and updates only the button's enabled state.
            if (((dirtyFlags & 0x241L) != 0)) {
                if (model != null) {
                    modelChangeAllowed = model.isChangeAllowed();
                }
            }
            if (((dirtyFlags & 0x203L) != 0)) {
                if (model != null) {
                    modelEnabled = model.isInputEnabled();
                }
            }
            if (((dirtyFlags & 0x281L) != 0)) {
                if (model != null) {
                    progressBarVisibilityInt = model.getProgressBarVisibility();
                }
            }
            if (((dirtyFlags & 0x209L) != 0)) {
                if (model != null) {
                    modelNewPassword = model.getNewPassword();
                }
            }
            // Property id 363 sets 0x44, so it reaches this check through 0x4 and the button check
            // through 0x40.
            if (((dirtyFlags & 0x205L) != 0)) {
                if (model != null) {
                    modelCurrentPassword = model.getCurrentPassword();
                }
            }
        }
        // View writes come after all getters, so each getter runs at most once per pass even when
        // its value feeds several views.
        if ((dirtyFlags & 0x241L) != 0) {

            this.button.setEnabled(modelChangeAllowed);
        }
        // Listeners are attached only on a full pass, which happens from the constructor or a
        // later invalidateAll; property changes never add them again.
        if ((dirtyFlags & 0x200L) != 0) {

            this.button.setOnClickListener(submitClickListener);
            // The three callback slots stay null and only the inverse listener is set, so each
            // edit just forwards the field's text to the model.
            TextViewBindingAdapter.setTextWatcher(this.currentPasswordInput, null, null, null, currentPasswordListener);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordInput, null, null, null, newPasswordListener);
            TextViewBindingAdapter.setTextWatcher(this.newPasswordRepeatInput, null, null, null, confirmPasswordListener);
        }
        if ((dirtyFlags & 0x201L) != 0) {

            this.button.setText(buttonTextRes);
            this.newPasswordLayout.setHint(newPasswordHintVal);
            this.currentPasswordLayout.setHint(currentPasswordHintVal);
            this.newPasswordRepeatLayout.setHint(newPasswordRepeatHintVal);
            TextViewBindingAdapter.setText(this.errorText, errorTextVal);
            TextViewBindingAdapter.setText(this.policyText, policyTextVal);
            this.policyText.setVisibility(policyTextVisibility);
        }
        // TextViewBindingAdapter.setText leaves the field alone when the text is unchanged, so a
        // value the watcher just stored in the model does not reset the cursor or loop back
        // through the watcher.
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.currentPasswordInput, modelCurrentPassword);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.newPasswordInput, modelNewPassword);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.newPasswordRepeatInput, modelNewPasswordRepeat);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.newPasswordLayout.setEnabled(modelEnabled);
            this.currentPasswordLayout.setEnabled(modelEnabled);
            this.newPasswordRepeatLayout.setEnabled(modelEnabled);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            this.progressBar.setVisibility(progressBarVisibilityInt);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.subtitle, subtitleVal);
        }
    }

    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {

        BasePasswordChangeUIModel model = passwordModel;

        boolean passwordModelJavaLangObjectNull = false;


        passwordModelJavaLangObjectNull = (model) != (null);
        if (passwordModelJavaLangObjectNull) {




            model.onSubmitClicked();
        }
    }


    // marks the bindings that depend on the changed model property as dirty
    private boolean handleModelChange(BasePasswordChangeUIModel model, int fieldId) {
        // fieldId 0 sets 0x1, the same bit as a model swap, so every model-backed view is
        // refreshed.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 248) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 541) {
            synchronized (this) {
                dirtyFlags |= 0xc2L;
            }
            return true;
        } else if (fieldId == 363) {
            synchronized (this) {
                dirtyFlags |= 0x44L;
            }
            return true;
        } else if (fieldId == 373) {
            synchronized (this) {
                dirtyFlags |= 0x68L;
            }
            return true;
        } else if (fieldId == 374) {
            synchronized (this) {
                dirtyFlags |= 0x70L;
            }
            return true;
        } else if (fieldId == 376) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 9) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 397) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        }
        // Unknown ids return false, so the base class marks nothing and requests no rebind.
        return false;
    }
}

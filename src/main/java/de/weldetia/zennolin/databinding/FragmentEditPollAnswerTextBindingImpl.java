/*
 * Binds the free-text answer editor. The view model supplies the answer text, an error resource,
 * the title and the button captions, and the action handler supplies the cancel, save and
 * option-settings click listeners. Changes mark bits in mDirtyFlags, and executeBindings takes and
 * clears the flags under the object's lock, then applies only the sections whose masks match.
 * Typing in the answer field flows back to the view model through an OnTextChangedImpl, which is
 * installed as a text watcher and retargeted whenever the view model changes.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.fragments.polls.PollEditAnswerFragment;

public class FragmentEditPollAnswerTextBindingImpl extends FragmentEditPollAnswerTextBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 10 hold id-only views, and slots 0 to 4 hold the root and the four views with
        // bindings, giving the 11 slots passed to mapBindings.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.til_subject, 5);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_options, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.tv_selection_label, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_selection, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_bottom, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.bg_action_area, 10);
    }
    // views
    @NonNull
    private final ScrollView mboundView0;
    // listeners
    private OnTextChangedImpl mViewModelOnTextChanged;

    public FragmentEditPollAnswerTextBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentEditPollAnswerTextBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1: only the view model is observed.
        super(bindingComponent, root, 1
            , (View) bindings[10]
            , (MaterialButton) bindings[3]
            , (MaterialButton) bindings[4]
            , (View) bindings[9]
            , (View) bindings[8]
            , (TextInputLayout) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[7]
            , (TextView) bindings[2]
            , (CustomAppCompatEditText) bindings[1]
            );
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.tvTitle.setTag(null);
        this.etAnswer.setTag(null);
        setRootTag(root);
        // Starts with bit 5 alone. Every mask in executeBindings includes that bit, so the first
        // pass sets all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any pending bits. Bit 5 is part of every mask, so no section they would
                // have triggered is skipped.
                mDirtyFlags = 0x20L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (11 == variableId) {
            setActionHandler((PollEditAnswerFragment.ActionHandler) variable);
        }
        else if (536 == variableId) {
            setViewModel((PollEditAnswerFragment.ViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The handler is not registered for notifications; only setting a new handler rebinds its
     * three listeners.
     */
    public void setActionHandler(@Nullable PollEditAnswerFragment.ActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    public void setViewModel(@Nullable PollEditAnswerFragment.ViewModel ViewModel) {
        // Registers the new view model as observed slot 0 and drops any previous registration, so
        // its notifications reach onFieldChange.
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(536);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((PollEditAnswerFragment.ViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(PollEditAnswerFragment.ViewModel ViewModel, int fieldId) {
        // Field id 0 marks the whole object changed and sets bit 0, which every view-model mask
        // contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 503) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 502) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 421) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        // Property ids that this layout doesn't read are ignored and cause no rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and resetting the flags under the lock means a notification during the view
        // updates marks the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String viewModelText2 = null;
        int errorRes = 0;
        View.OnClickListener actionHandlerOptionSettingsListener = null;
        String viewModelDoneText = null;
        String viewModelDeleteOrCancelText = null;
        PollEditAnswerFragment.ActionHandler actionHandler = this.actionHandler;
        View.OnClickListener actionHandlerCancelListener = null;
        PollEditAnswerFragment.ViewModel viewModel = this.viewModel;
        String viewModelParticipantsText = null;
        View.OnClickListener actionHandlerSaveListener = null;
        OnTextChangedImpl viewModelOnTextChanged = null;

        // 0x22 is the handler bit plus invalidate-all. A null handler leaves all three listeners
        // null, which clears them from the views.
        if ((dirtyFlags & 0x22L) != 0) {
                if (actionHandler != null) {
                    actionHandlerCancelListener = actionHandler.cancelListener;
                    actionHandlerSaveListener = actionHandler.saveListener;
                    actionHandlerOptionSettingsListener = actionHandler.optionSettingsListener;
                }
        }
        // 0x3d is every bit except the handler bit, so a handler-only change skips the view-model
        // getters.
        if ((dirtyFlags & 0x3dL) != 0) {
                if (viewModel != null) {
                    if ((dirtyFlags & 0x31L) != 0) {
                        viewModelParticipantsText = viewModel.getParticipantsText();
                    }
                    if ((dirtyFlags & 0x29L) != 0) {
                        viewModelText2 = viewModel.getText2();
                    }
                    if ((dirtyFlags & 0x21L) != 0) {
                        // The button texts and the watcher have no property bit. They refresh only
                        // for a new view model, a field id 0 notification or a full invalidation.
                        viewModelDoneText = viewModel.getDoneText();
                        // One OnTextChangedImpl is kept across passes and pointed at the current
                        // view model rather than being created anew.
                        if (mViewModelOnTextChanged == null) {
                            mViewModelOnTextChanged = new OnTextChangedImpl();
                        }
                        viewModelOnTextChanged = mViewModelOnTextChanged.withViewModel(viewModel);
                        viewModelDeleteOrCancelText = viewModel.getDeleteOrCancelText();
                    }
                    if ((dirtyFlags & 0x25L) != 0) {
                        errorRes = viewModel.getErrorRes();
                    }
                }
        }
        if ((dirtyFlags & 0x22L) != 0) {
            this.btnPrimary.setOnClickListener(actionHandlerCancelListener);
            this.btnSecondary.setOnClickListener(actionHandlerSaveListener);
            this.tvTitle.setOnClickListener(actionHandlerOptionSettingsListener);
        }
        if ((dirtyFlags & 0x21L) != 0) {
            TextViewBindingAdapter.setText(this.btnPrimary, viewModelDeleteOrCancelText);
            TextViewBindingAdapter.setText(this.btnSecondary, viewModelDoneText);
            // The watcher is replaced, not added, so only the current view model receives text
            // changes. With a null view model the argument stays null and the previous watcher is
            // removed.
            TextViewBindingAdapter.setTextWatcher(this.etAnswer, null, viewModelOnTextChanged, null, null);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            TextViewBindingAdapter.setText(this.tvTitle, viewModelParticipantsText);
        }
        if ((dirtyFlags & 0x25L) != 0) {
            // errorRes stays 0 when there is no view model, and Databinder.setErrorRes receives
            // that value unchanged.
            Databinder.setErrorRes(this.etAnswer, errorRes);
        }
        if ((dirtyFlags & 0x29L) != 0) {
            // When a pass runs both sections, the watcher is attached before this text is set.
            // Writing the view model's text into the field can therefore feed back into its
            // onTextChanged if the text actually changes.
            TextViewBindingAdapter.setText(this.etAnswer, viewModelText2);
        }
    }

    /**
     * Forwards the text-changed callback to whichever view model withViewModel last stored.
     */
    public static class OnTextChangedImpl implements TextViewBindingAdapter.OnTextChanged{
        private PollEditAnswerFragment.ViewModel value;
        public OnTextChangedImpl withViewModel(PollEditAnswerFragment.ViewModel value) {
            this.value = value;
            // Returns null for a null view model, so no watcher gets installed; otherwise returns
            // itself for use in setTextWatcher.
            return value == null ? null : this;
        }
        @Override
        public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
            // Passes the text, start, before and count arguments of TextWatcher through unchanged.
            this.value.onTextChanged(p0, p1, p2, p3);        }
    }
    // dirty flags: bit 0 viewModel, bit 1 actionHandler, bits 2-4 view model properties, bit 5 invalidate all
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

/*
 * Pushes an SCTextInputLayout.UIModel and an ActionHandler into the text input views. Setters and
 * model change events set bits in mDirtyFlags and request a rebind. executeBindings then copies
 * and clears those bits, calls the model getters, and writes only to views whose mask overlaps the
 * copied bits. Bit 0x1 stands for the whole model, 0x2 for the handler, and 0x4 to 0x40 for
 * individual model properties. 0x80 is a full invalidation that every mask includes. The model is
 * observed as local field 0, so its property notifications reach onModelChanged through
 * onFieldChange.
 */
package de.weldetia.zennolin.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.custom.SCTextInputLayout;

public class ScTextInputLayoutBindingImpl extends ScTextInputLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // fl_stroke has no binding tag, so it is found by id and placed in slot 4, the last of the
        // five slots.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.fl_stroke, 4);
    }
    /**
     * Starts with every bit set. After the constructor it holds 0x80 from invalidateAll.
     */
    private long mDirtyFlags = -1L;
    /**
     * The watcher added on the last handler pass; it is kept so that pass can be undone before a
     * new watcher goes on.
     */
    @Nullable
    private TextWatcher mBoundTextWatcher;

    public ScTextInputLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View[] roots) {
        this(bindingComponent, roots, mapBindings(bindingComponent, roots, 5, sIncludes, sViewsWithIds));
    }
    private ScTextInputLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View[] roots, Object[] bindings) {
        // The local field count of 1 gives the UI model its observation slot 0.
        super(bindingComponent, roots[0], 1
            , (androidx.cardview.widget.CardView) bindings[0]
            , (android.widget.FrameLayout) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputLayout) bindings[1]
            , (android.widget.TextView) bindings[3]
            );
        // strokeFrame gets no setTag call because it was found by id rather than by a tag.
        this.cardView.setTag(null);
        this.inputEdit.setTag(null);
        this.inputLayout.setTag(null);
        this.helperText.setTag(null);
        setRootTag(roots);
        invalidateAll();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the UI model, is observed. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onModelChanged((SCTextInputLayout.UIModel) object, fieldId);
        }
        return false;
    }
    // maps a changed property of the observed UI model to the dirty bits of the bindings reading it
    private boolean onModelChanged(SCTextInputLayout.UIModel Model, int fieldId) {
        // fieldId 0 means every property may have changed. It sets the whole-model bit 0x1, which
        // every model mask contains.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 366) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == de.weldetia.zennolin.BR.errorText) { // the id errorText notifies
            // Example: 0x38 is 0x08 | 0x10 | 0x20. The next pass matches mask 0x89 (error color),
            // 0x91 (helper text) and 0xa1 (helper visibility). It misses 0x85 and 0x82, so the
            // hint and listeners stay as they are.
            synchronized(this) {
                    mDirtyFlags |= 0x38L;
            }
            return true;
        }
        else if (fieldId == 778) {
            // Marks only bit 0x8, so only the error text color is re-read and applied.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 273) {
            // Both this id and 349 set 0x20, which only the helper text visibility mask 0xa1
            // contains.
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 349) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids other than these two return false and change nothing.
        if (515 == variableId) {
            setUiModel((SCTextInputLayout.UIModel) variable);
        }
        else if (16 == variableId) {
            setActionHandler((SCTextInputLayout.ActionHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setActionHandler(@Nullable SCTextInputLayout.ActionHandler ActionHandler) {
        this.actionHandler = ActionHandler;
        // Only bit 0x2 is set, and the model masks leave it out. A handler change therefore
        // rewires listeners without calling any model getter.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }
    @Override
    public void setUiModel(@Nullable SCTextInputLayout.UIModel UiModel) {
        // Registration runs before the field is stored. It moves observation of local field 0 to
        // the new model, so that model's property changes reach onModelChanged.
        updateRegistration(0, UiModel);
        this.uiModel = UiModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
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
    public void invalidateAll() {
        synchronized(this) {
            // 0x80 appears in every mask in executeBindings, so a full invalidation rewrites every
            // view and rewires the handler.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock. A change that arrives during this pass
        // sets new bits and requests another pass, and is not lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        SCTextInputLayout.UIModel uiModel = this.uiModel;
        SCTextInputLayout.ActionHandler actionHandler = this.actionHandler;
        int uiModelErrorTextColor = 0;
        int uiModelHelperTextVisibility = 0;
        java.lang.CharSequence uiModelHelperText = null;
        java.lang.CharSequence uiModelHint = null;
        TextWatcher actionHandlerTextWatcher = null;
        TextView.OnEditorActionListener actionHandlerEditorActionListener = null;

        // 0xfd is every bit except the handler bit 0x2. With a null model each value keeps its
        // default: null hint and helper text, error color 0, and visibility 0, which is
        // View.VISIBLE.
        if ((dirtyFlags & 0xfdL) != 0) {
                if ((dirtyFlags & 0xa1L) != 0 && uiModel != null) {
                    uiModelHelperTextVisibility = uiModel.getHelperTextVisibility();
                }
                if ((dirtyFlags & 0xc1L) != 0 && uiModel != null) {
                    uiModel.getHasError();
                }
                if ((dirtyFlags & 0x89L) != 0 && uiModel != null) {
                    uiModelErrorTextColor = uiModel.getErrorTextColor();
                }
                if ((dirtyFlags & 0x85L) != 0 && uiModel != null) {
                    uiModelHint = uiModel.getHint();
                }
                if ((dirtyFlags & 0x91L) != 0 && uiModel != null) {
                    uiModelHelperText = uiModel.getHelperText();
                }
        }
        if ((dirtyFlags & 0x82L) != 0) {
            // With a null handler the editor listener is cleared; a null watcher is not added, as the
            // text view would call it on the next change.
            if (actionHandler != null) {
                actionHandlerTextWatcher = actionHandler.getTextWatcher();
                actionHandlerEditorActionListener = actionHandler.getOnEditorActionListener();
            }

            // Runs on every handler change and passes null when no handler is set.
            Databinder.setOnEditorActionListener(this.inputEdit, actionHandlerEditorActionListener);
            // The name says add. The earlier watcher is removed here first, so this pass may run
            // more than once per handler change.
            if (mBoundTextWatcher != null) {
                this.inputEdit.removeTextChangedListener(mBoundTextWatcher);
            }
            // Stored even when null, so the next pass has no watcher to remove.
            mBoundTextWatcher = actionHandlerTextWatcher;
            if (actionHandlerTextWatcher != null) {
                Databinder.setTextWatcher(this.inputEdit, actionHandlerTextWatcher);
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {
            // Runs for the whole-model bit, the hint bit 0x4 or a full invalidation.
            this.inputLayout.setHint(uiModelHint);
        }
        if ((dirtyFlags & 0x89L) != 0) {
            // Runs for the whole-model bit, 0x8, a change to errorText, or a full invalidation.
            Databinder.setErrorTextColor(this.inputLayout, uiModelErrorTextColor);
        }
        if ((dirtyFlags & 0x91L) != 0) {
            TextViewBindingAdapter.setText(this.helperText, uiModelHelperText);
        }
        if ((dirtyFlags & 0xa1L) != 0) {
            // The model's int is passed straight to setVisibility, so it must be one of View's
            // visibility constants.
            this.helperText.setVisibility(uiModelHelperTextVisibility);
        }
    }
}

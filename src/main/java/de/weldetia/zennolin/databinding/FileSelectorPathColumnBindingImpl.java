/*
 * Keeps one file_selector_path_column entry in step with a path element view model: the root gets
 * a click listener, and pathText shows the element's name and a selected state. Setters and change
 * callbacks OR bits into mDirtyFlags and request a rebind. executeBindings then takes and clears
 * the flags under the lock and updates only the views whose bits are set. The view model is
 * observed as local field 0, so its own change notifications also arrive through onFieldChange,
 * and clicks reach handleClick through the callback object.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.Nullable;

public class FileSelectorPathColumnBindingImpl extends FileSelectorPathColumnBinding implements de.weldetia.zennolin.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Created once with source id 1; handleClick does not check the id because the root is the
     * only click source.
     */
    @Nullable
    private final android.view.View.OnClickListener mCallback10;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    // views
    @androidx.annotation.NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public FileSelectorPathColumnBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @androidx.annotation.NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private FileSelectorPathColumnBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1, (de.weldetia.zennolin.customs.views.SingleLineEmojiCompatTextView) bindings[1]);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.pathText.setTag(null);
        setRootTag(root);
        mCallback10 = new de.weldetia.zennolin.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 is the full-refresh bit: it lies in both masks 0x9 and 0xd, and it alone gates
            // attaching the click listener.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        boolean variableSet = true;
        if (515 == variableId) {
            setViewModel((de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel) variable);
        } else if (16 == variableId) {
            setActionHandler((de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * fieldId 0 means the whole model changed and sets 0x1, which refreshes the name and the
     * selected state. fieldId 23 sets only 0x4, so only the selected state is recomputed. Any
     * other id returns false and schedules nothing.
     */
    private boolean onChangeViewModel(de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a bit set by another thread during this pass
        // is kept for the next pass rather than lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean java_lang_Boolean_ViewModel_isActive = false;
        java.lang.String databind_ViewModel_getNameRoot_getContextString = null;
        de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel viewModel = mViewModel;

        // Example: after a field-23 change the flags are 0x4; 0x4 & 0xd is nonzero but 0x4 & 0x9
        // is zero, so isActive is read while the name is not.
        if ((dirtyFlags & 0xdL) != 0) {


            if ((dirtyFlags & 0x9L) != 0) {


                // A null view model leaves the name null and isActive false, which empties the
                // text and clears the selected state.
                if (viewModel != null) {
                    // read ViewModel.getName(root_getContext)
                    databind_ViewModel_getNameRoot_getContextString = viewModel.getName(getRoot().getContext());
                }
            }
            if (viewModel != null) {
                // read ViewModel.isActive()
                java_lang_Boolean_ViewModel_isActive = viewModel.isActive();
            }
        }
        // The listener object never changes, so it is attached only on a full refresh.
        if ((dirtyFlags & 0x8L) != 0) {

            this.mboundView0.setOnClickListener(mCallback10);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.pathText, databind_ViewModel_getNameRoot_getContextString);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            this.pathText.setSelected(java_lang_Boolean_ViewModel_isActive);
        }
    }

    @Override
    public void setActionHandler(@androidx.annotation.Nullable de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler ActionHandler) {
        // The 0x2 bit set here is not tested in executeBindings, since handleClick reads
        // mActionHandler when the click happens; a new handler therefore needs no view update.
        this.mActionHandler = ActionHandler;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@androidx.annotation.Nullable de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel ViewModel) {
        // Registering first moves the change listener from the previous model to this one; with
        // null, the old registration is simply dropped.
        updateRegistration(0, ViewModel);
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, android.view.View callbackArg_0) {
        // ViewModel
        de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.ViewModel viewModel = mViewModel;
        // ActionHandler != null
        boolean javaLangObjectNull = false;
        // ViewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // ActionHandler
        de.zennolin.messenger.file_picker.FileSystemPickerPathAdapter.FileSystemPathElementViewHolder.ActionHandler actionHandler = mActionHandler;


        // Both fields are read at click time, not bind time. The element is forwarded only when
        // the handler and the view model are both non-null; otherwise the click is ignored.
        javaLangObjectNull = (actionHandler) != (null);
        if (javaLangObjectNull) {


            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {


                actionHandler.onElementClicked(viewModel.getElement());
            }
        }
    }

}

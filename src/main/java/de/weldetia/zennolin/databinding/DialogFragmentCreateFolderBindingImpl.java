/*
 * Binds a dialog layout to a FileNameUIModel in both directions. The model's title, icon, error,
 * loading and name values go into a label, an icon, a progress bar, a text field and its input
 * layout, and text typed into the field goes back through setName. Property changes from the
 * registered model reach onFieldChange, which turns each field id into bits of dirtyFlags. A
 * requested rebind then runs executeBindings, which takes and clears those bits under the lock and
 * refreshes only the views whose mask they hit. Bit 0x200, set by invalidateAll, is in every mask,
 * so a full invalidation refreshes everything.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.cloud.model.FileNameUIModel;
import de.weldetia.zennolin.customs.CustomAppCompatEditText;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;

public class DialogFragmentCreateFolderBindingImpl extends DialogFragmentCreateFolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    /**
     * Reads the edit text's current string and stores it on the model; with no model set, the edit
     * is dropped. It is attached as a text watcher only in a pass that carries bit 0x200.
     */
    private InverseBindingListener nameInverseListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String name = TextViewBindingAdapter.getTextString(nameEditText);
            FileNameUIModel model = DialogFragmentCreateFolderBindingImpl.this.model;
            boolean inverse1 = (model != null);
            if (inverse1) {
                // Setup the new value
                model.setName(name);
            }
        }
    };
    /**
     * Pending-update bits: 0x1 means the model was replaced, 0x2 to 0x40 are single properties as
     * mapped in markDirtyFlags, and 0x200 means full invalidation. It is guarded by this object's
     * lock and is read and reset by executeBindings.
     */
    private long dirtyFlags;

    static {
        includedLayouts = null;
        viewIdMap = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * constructor
     *
     * @param bindingComponent bindingComponent
     * @param view view
     */
    public DialogFragmentCreateFolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The slot count 6 covers the root at index 0 and the five views at indexes 1 to 5; with a
        // null id map, no view is looked up by id.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 6, includedLayouts, viewIdMap));
    }
    private DialogFragmentCreateFolderBindingImpl(DataBindingComponent bindingComponent, View root,
                                                  Object[] bindings) {
        // The local field count 1 matches the single observed slot, 0, which setModel fills.
        super(bindingComponent, root, 1
                , (CustomAppCompatEditText) bindings[5]
                , (ImageView) bindings[3]
                , (ProgressBar) bindings[2]
                , (TextInputLayout) bindings[4]
                , (TextView) bindings[1]
        );
        // All bits are set until invalidateAll below replaces them with 0x200.
        this.dirtyFlags = -1L;
        this.nameEditText.setTag(null);
        this.iconView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar.setTag(null);
        this.inputLayout.setTag(null);
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0, the model, is registered, so changes from any other slot are ignored and
        // reported as unchanged.
        switch (localFieldId) {
            case 0 :
                return markDirtyFlags((FileNameUIModel) object, fieldId);
        }
        return false;
    }

    /**
     * Maps a changed model field id to the dirty bits of the views that depend on it, then returns
     * true so a rebind follows; an unlisted id returns false and leaves the flags alone. Example:
     * the loading id sets 0xe, which shares a bit with each of 0x203, 0x205 and 0x209. The next
     * pass therefore re-reads title, loading visibility and content visibility, but not name,
     * error or icon.
     */
    private boolean markDirtyFlags(FileNameUIModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    dirtyFlags |= (long) 1;

                }
                return true;
            }
            case 131: {
                synchronized (this) {
                    dirtyFlags |= (long) 2;

                }
                return true;
            }

            case de.weldetia.zennolin.BR.loading: {
                synchronized (this) {
                    dirtyFlags |= (long) 0xe;

                }
                return true;
            }

            case 398: {
                synchronized (this) {
                    dirtyFlags |= (long) 4;

                }
                return true;
            }

            case 241: {
                synchronized (this) {
                    dirtyFlags |= (long) 8;

                }
                return true;
            }

            case 240: {
                synchronized (this) {
                    dirtyFlags |= (long) 0x10;

                }
                return true;
            }

            case 172: {
                synchronized (this) {
                    dirtyFlags |= (long) 0x20;

                }
                return true;
            }

            case 344: {
                synchronized (this) {
                    dirtyFlags |= (long) 0x40;

                }
                return true;
            }

        }
        return false;
    }

    @Override
    public void setModel(@Nullable FileNameUIModel Model) {
        // Moves the observer to the new model, or drops it for null, before the field is stored,
        // so later property changes of the old model stop marking this binding dirty.
        updateRegistration(0, Model);

        this.model = Model;
        synchronized (this) {
            dirtyFlags |= (long) 0x1;

        }
        // Reports the change under the same id that setVariable accepts.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 336 is rejected with false and nothing is stored.
        if (336 == variableId) {

            setModel(((FileNameUIModel) variable));
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshots and clears the pending bits in one locked step, so bits set while views are
        // being updated remain for the next pass.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        FileNameUIModel model = this.model;

        // With a null model the views get these defaults: visibility 0, which is View.VISIBLE,
        // null name and error, and resource id 0.
        int modelContentVisibility = 0;
        CharSequence modelErrorText = null;
        OnSoftKeyboardActionDoneListener modelOnActionDone = null;
        int modelLoadingVisibility = 0;
        String modelName = null;
        int modelTitleRes = 0;
        boolean modelErrorTextJavaLangObjectNull = false;
        int modelIconRes = 0;

        if ((dirtyFlags & 0x221L) != 0) {

            if (model != null) {
                // read FileNameUIModel.error
                modelErrorText = model.getError();
            }

            // True when error text is present; it switches the input layout's error display, so a
            // null error turns it off.
            modelErrorTextJavaLangObjectNull = (modelErrorText) != (null);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            if (model != null) {
                // read FileNameUIModel.loadingVisibility
                modelLoadingVisibility = model.getLoadingVisibility();
            }
        }
        if ((dirtyFlags & 0x201L) != 0) {

            if (model != null) {
                // read FileNameUIModel.onActionDone
                modelOnActionDone = model.getOnActionDone();
            }
        }
        if ((dirtyFlags & 0x301L) != 0) {

            if (model != null) {
                // read FileNameUIModel.loading
                model.isLoading();
            }
        }
        if ((dirtyFlags & 0x209L) != 0) {

            if (model != null) {
                // read FileNameUIModel.contentVisibility
                modelContentVisibility = model.getContentVisibility();
            }
        }
        if ((dirtyFlags & 0x241L) != 0) {

            if (model != null) {
                // read FileNameUIModel.name
                modelName = model.getName();
            }
        }
        if ((dirtyFlags & 0x281L) != 0) {

            if (model != null) {
                // read FileNameUIModel.loading
                model.isLoading();
            }
        }
        if ((dirtyFlags & 0x203L) != 0) {

            if (model != null) {
                // read FileNameUIModel.titleRes
                modelTitleRes = model.getTitleRes();
            }
        }
        if ((dirtyFlags & 0x211L) != 0) {

            if (model != null) {
                // read FileNameUIModel.iconRes
                modelIconRes = model.getIconRes();
            }
        }
        // These are re-attached only when the model is replaced (0x1) or on full invalidation
        // (0x200), because they depend on the model object and its action listener rather than on
        // a single property.
        if ((dirtyFlags & 0x201L) != 0) {

            Databinder.setTextWatcher(this.nameEditText, model);
            Databinder.setEditorDoneListener(this.nameEditText, modelOnActionDone);
        }
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.nameEditText, modelName);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            Databinder.setErrorText(this.nameEditText, modelErrorText);
            this.inputLayout.setErrorEnabled(modelErrorTextJavaLangObjectNull);
        }
        // The inverse listener is attached only on full invalidation; later passes keep the
        // watcher already on the field.
        if ((dirtyFlags & 0x200L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.nameEditText, null, null, null, nameInverseListener);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            this.iconView.setVisibility(modelContentVisibility);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            Databinder.setImageRes(this.iconView, modelIconRes);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            this.progressBar.setVisibility(modelLoadingVisibility);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            // The int is passed as a string resource id, not as literal text.
            this.labelText.setText(modelTitleRes);
        }
    }

    /**
     * Reports pending work whenever any dirty bit is set.
     */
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
            // Assigns instead of ORing, because 0x200 alone already hits every mask in
            // executeBindings.
            dirtyFlags = 0x200L;
        }
        requestRebind();
    }

}

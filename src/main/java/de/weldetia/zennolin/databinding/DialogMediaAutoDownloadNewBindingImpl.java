/*
 * Keeps five checkboxes and the five boolean flags of a MediaAutoDownloadUIModel in step, in both
 * directions. The pairs are checkboxFirst with checkedAudios, checkboxSecond with
 * checkedDocuments, checkboxThird with checkedImages, checkboxFourth with checkedProfileImages and
 * checkboxFifth with checkedVideos. setModel, invalidateAll and onModelFieldChanged only set bits
 * in dirtyFlags under the object lock and ask for a rebind. executeBindings later takes and clears
 * those bits, reads only the flags they cover and pushes them into the checkboxes. In the other
 * direction, the five InverseBindingListener fields, attached when bit 0x40 is set, copy a toggled
 * checkbox back into the current mModel.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import de.weldetia.zennolin.dialogs.file_preview.model.MediaAutoDownloadUIModel;

public class DialogMediaAutoDownloadNewBindingImpl extends DialogMediaAutoDownloadNewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final android.util.SparseIntArray viewIdArray;

    static {
        // With both null, mapBindings has no included layouts and no id-only views to resolve for
        // this layout.
        includedLayouts = null;
        viewIdArray = null;
    }

    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    /**
     * Copies the first checkbox's state back into checkedAudios. When no mModel is set, the change
     * is dropped.
     */
    private InverseBindingListener firstCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean temp = checkboxFirst.isChecked();
            // mModel is read at the time of the change, not when the listener was attached, so the
            // write goes to whichever model is bound now.
            MediaAutoDownloadUIModel modelVar = mModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setCheckedAudios(temp);
            }
        }
    };
    /**
     * Same pattern as firstCheckListener: checkboxSecond's state goes into checkedDocuments, and
     * nothing is written while mModel is null.
     */
    private InverseBindingListener secondCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean temp = checkboxSecond.isChecked();
            MediaAutoDownloadUIModel modelVar = mModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setCheckedDocuments(temp);
            }
        }
    };
    /**
     * Same pattern: checkboxThird's state goes into checkedImages, and nothing is written while
     * mModel is null.
     */
    private InverseBindingListener thirdCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean temp = checkboxThird.isChecked();
            MediaAutoDownloadUIModel modelVar = mModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setCheckedImages(temp);
            }
        }
    };
    /**
     * Same pattern: checkboxFourth's state goes into checkedProfileImages, and nothing is written
     * while mModel is null.
     */
    private InverseBindingListener fourthCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean temp = checkboxFourth.isChecked();
            MediaAutoDownloadUIModel modelVar = mModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setCheckedProfileImages(temp);
            }
        }
    };
    /**
     * Same pattern: checkboxFifth's state goes into checkedVideos, and nothing is written while
     * mModel is null.
     */
    private InverseBindingListener fifthCheckListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean temp = checkboxFifth.isChecked();
            MediaAutoDownloadUIModel modelVar = mModel;
            boolean modelBoolean0 = false;
            if (modelVar != null) {
                modelBoolean0 = true;
            }
            if (modelBoolean0) {
                modelVar.setCheckedVideos(temp);
            }
        }
    };

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 0x40. Bit meanings: 0x1 is the whole model, 0x2 to
     * 0x20 are single flags and 0x40 is listener setup.
     */
    private long dirtyFlags = -1L;

    public DialogMediaAutoDownloadNewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
                                                 @NonNull View root) {
        // Six slots: index 0 is the root ConstraintLayout, and indexes 1 to 5 are the checkboxes
        // cast in the private constructor.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6,
                includedLayouts, viewIdArray));
    }

    private DialogMediaAutoDownloadNewBindingImpl(
            androidx.databinding.DataBindingComponent bindingComponent,
            View root,
            Object[] bindings) {
        // The 1 is the number of observed local fields. It matches slot 0, the only slot setModel
        // registers and the only case onFieldChange handles.
        super(bindingComponent, root, 1, (AppCompatCheckBox) bindings[3], (AppCompatCheckBox) bindings[5], (AppCompatCheckBox) bindings[4], (AppCompatCheckBox) bindings[1], (AppCompatCheckBox) bindings[2]);
        // The tags are only needed while mapBindings locates the views, so they are cleared once
        // the views are held in fields.
        this.checkboxFirst.setTag(null);
        this.checkboxSecond.setTag(null);
        this.checkboxThird.setTag(null);
        this.checkboxFourth.setTag(null);
        this.checkboxFifth.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Ties this binding to the root view so it can later be looked up from that view.
        setRootTag(root);
        // Every view field must already be assigned here, because the pass this schedules touches
        // all five checkboxes.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the 0x40 left by invalidateAll, counts as work still to do.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x40 requests only the listener setup. It does not mark any mModel value dirty.
            dirtyFlags = 0x40L;
        }
        // Each checkbox mask (0x49, 0x61, 0x51, 0x43, 0x45) contains 0x40. So the pass this
        // triggers also reads every flag of the current mModel and sets all five checkboxes,
        // besides attaching the listeners.
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 515 is the variable id of the mModel
        if (515 == variableId) {
            setModel((MediaAutoDownloadUIModel) variable);
        } else {
            // Any other id returns false, telling the caller this layout has no such variable;
            // nothing is stored.
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MediaAutoDownloadUIModel Model) {
        // Moves the field observer to the new mModel before storing it, so that the old mModel's
        // changes stop marking this binding dirty.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // Bit 0x1 is in every checkbox mask, so a new model, or null, refreshes all five
            // checkboxes at the next pass. The listeners are not re-attached, because 0x40 stays
            // clear.
            dirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that its model variable changed, before scheduling the
        // pass.
        notifyPropertyChanged(515);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered, by setModel; any other slot returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onModelFieldChanged((MediaAutoDownloadUIModel) object, fieldId);
        }
        return false;
    }

    private boolean onModelFieldChanged(MediaAutoDownloadUIModel Model, int fieldId) {
        // Each mModel property sets its own bit. Bit 0x1 stands for the whole mModel and makes every
        // checkbox refresh.
        if (fieldId == 0) {
            // the whole mModel changed
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            // Returning true makes the data binding library schedule a rebind.
            return true;
        } else if (fieldId == 140) {
            // checkedProfileImages
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 141) {
            // checkedVideos
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 137) {
            // checkedAudios
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 139) {
            // checkedImages
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 138) {
            // checkedDocuments
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        // An unknown fieldId ends here with false and leaves dirtyFlags unchanged. Example: a
        // checkedVideos change arrives as 141, sets 0x4, and the next pass touches only
        // checkboxFifth.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are taken and zeroed in one locked step. A change that lands during this pass
        // therefore sets fresh bits and triggers another pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once, so all five flags in this pass come from the same model even if setModel runs
        // meanwhile.
        MediaAutoDownloadUIModel mModel = this.mModel;
        boolean modelCheckedVideos = false;
        boolean modelCheckedAudios = false;
        boolean modelCheckedDocuments = false;
        boolean modelCheckedProfileImages = false;
        boolean modelCheckedImages = false;

        // 0x7f covers all seven bits, so this block is skipped only when nothing is pending.
        if ((dirtyFlags & 0x7fL) != 0) {


            // Worked example: with dirtyFlags 0x4, 0x4 & 0x45 is non-zero, so checkedVideos is
            // read here. 0x49, 0x61, 0x43 and 0x51 each give zero with 0x4, so the other flags
            // stay unread and false.
            if ((dirtyFlags & 0x45L) != 0) {

                    // With a null mModel, every checkbox is set to unchecked.
                    if (mModel != null) {
                        // read mModel.checkedVideos
                        modelCheckedVideos = mModel.isCheckedVideos();
                    }
            }
            if ((dirtyFlags & 0x49L) != 0) {

                    if (mModel != null) {
                        // read mModel.checkedAudios
                        modelCheckedAudios = mModel.isCheckedAudios();
                    }
            }
            if ((dirtyFlags & 0x61L) != 0) {

                    if (mModel != null) {
                        // read mModel.checkedDocuments
                        modelCheckedDocuments = mModel.isCheckedDocuments();
                    }
            }
            if ((dirtyFlags & 0x43L) != 0) {

                    if (mModel != null) {
                        // read mModel.checkedProfileImages
                        modelCheckedProfileImages = mModel.isCheckedProfileImages();
                    }
            }
            if ((dirtyFlags & 0x51L) != 0) {

                    if (mModel != null) {
                        // read mModel.checkedImages
                        modelCheckedImages = mModel.isCheckedImages();
                    }
            }
        }
        if ((dirtyFlags & 0x49L) != 0) {
            // CompoundButtonBindingAdapter.setChecked changes the box only when its state differs.
            // Pushing back a value the inverse listener just wrote therefore does not toggle the
            // box again.
            CompoundButtonBindingAdapter.setChecked(this.checkboxFirst, modelCheckedAudios);
        }
        // Listeners are attached only on a pass that follows invalidateAll; passes caused by
        // setModel or field changes leave them in place.
        if ((dirtyFlags & 0x40L) != 0) {
            // The null argument installs no plain OnCheckedChangeListener, only the inverse
            // listener.
            CompoundButtonBindingAdapter.setListeners(this.checkboxFirst, null, firstCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.checkboxSecond, null, secondCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.checkboxThird, null, thirdCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.checkboxFourth, null, fourthCheckListener);
            CompoundButtonBindingAdapter.setListeners(this.checkboxFifth, null, fifthCheckListener);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkboxSecond, modelCheckedDocuments);
        }
        if ((dirtyFlags & 0x51L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkboxThird, modelCheckedImages);
        }
        if ((dirtyFlags & 0x43L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.checkboxFourth, modelCheckedProfileImages);
        }
        if ((dirtyFlags & 0x45L) != 0) {
            // In the 0x4 example, this is the only setChecked call made in the pass.
            CompoundButtonBindingAdapter.setChecked(this.checkboxFifth, modelCheckedVideos);
        }
    }
}

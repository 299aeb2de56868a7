/*
 * Concrete binding for the cloud file-info layout. The constructor gathers 27 views through
 * mapBindings, hands them to the base class and requests a full rebind. A FileUIModel is attached
 * through setFileUIModel or setVariable and observed in local field slot 0; each property change
 * ORs a set of bits into mDirtyFlags in onChangeFileUIModel. executeBindings later snapshots and
 * clears those bits, reads only the getters whose bits are dirty and writes the values into the
 * matching views. Bit 0x1 (model replaced or BR._all) and bit 0x100000000 (invalidateAll) are part
 * of every view mask, so either one rebinds every view.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.cloud.model.FileUIModel;

public class FragmentCloudFileInfoBindingImpl extends FragmentCloudFileInfoBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Views with an id but no bound value fill slots 19 to 26; slots 0 to 18 are the views
        // whose tags the constructor clears.
        sViewsWithIds.put(de.weldetia.zennolin.R.id.sv_container, 19);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.container, 20);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.ol_actions, 21);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.btn_show_more, 22);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_top, 23);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_link, 24);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.divider_bottom, 25);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.rv_shares, 26);
    }

    public FragmentCloudFileInfoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 27 is the slot count, indexes 0 through 26; each index cast below must hold the view
        // type its base class field expects.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private FragmentCloudFileInfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The local field count of 1 reserves observable slot 0, which setFileUIModel fills; if
        // the layout puts a different view type in a slot, the matching cast throws
        // ClassCastException.
        super(bindingComponent, root, 1
            , (de.weldetia.zennolin.customs.views.LabeledImageButton) bindings[22]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
            , (android.view.View) bindings[25]
            , (android.view.View) bindings[24]
            , (android.view.View) bindings[23]
            , (android.widget.ImageButton) bindings[17]
            , (android.widget.ImageView) bindings[9]
            , (de.weldetia.zennolin.customs.views.UIModelImageView) bindings[2]
            , (de.weldetia.zennolin.customs.views.OverflowLayout) bindings[21]
            , (android.widget.ProgressBar) bindings[11]
            , (android.widget.ProgressBar) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            , (ch.halcyon.squareprogressbar.SquareProgressView) bindings[3]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[16]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[8]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[6]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[13]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[5]
            , (de.weldetia.zennolin.customs.views.FullRowSubtext) bindings[12]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.ScrollView) bindings[19]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (de.weldetia.zennolin.customs.views.SingleLineTextView) bindings[18]
            );
        // Clears the tags of the 19 views held in slots 0 to 18.
        this.containerLayout.setTag(null);
        this.imageButton.setTag(null);
        this.imageView.setTag(null);
        this.imageModel.setTag(null);
        this.progressSpinner.setTag(null);
        this.progressBar.setTag(null);
        this.frameLayout.setTag(null);
        this.squareProgressView.setTag(null);
        this.rowSize.setTag(null);
        this.layoutRow.setTag(null);
        this.rowOwner.setTag(null);
        this.rowDate.setTag(null);
        this.rowLocation.setTag(null);
        this.rowLink.setTag(null);
        this.rowDescription.setTag(null);
        this.rowName.setTag(null);
        this.swipeRefresh.setTag(null);
        this.nameText.setTag(null);
        this.singleLineText.setTag(null);
        setRootTag(root);
        // Java runs the all-ones field initializer after super() returns, so this replaces it with
        // just bit 0x100000000 and schedules the first executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 32 lies above every bit onChangeFileUIModel sets but inside every view mask
                // in executeBindings, so it forces a complete rebind without posing as any single
                // property change.
                mDirtyFlags = 0x100000000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any bit, including a lone 0x100000000 after invalidateAll, means a rebind is still
            // owed.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only registered observable, the FileUIModel passed to
            // updateRegistration(0, ...).
            case 0 :
                return onChangeFileUIModel((de.weldetia.zennolin.cloud.model.FileUIModel) object, fieldId);
        }
        return false;
    }
    // fieldId is the BR id of the changed property of the model
    private boolean onChangeFileUIModel(de.weldetia.zennolin.cloud.model.FileUIModel FileUIModel, int fieldId) {
        // BR._all means any property may have changed, so it sets bit 0x1, which every view mask
        // shares, just as replacing the model does.
        if (fieldId == de.weldetia.zennolin.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 396) {
            // One property can mark several views: 0x702 is 0x2 | 0x100 | 0x200 | 0x400, so square
            // progress, progress bar value, progress bar visibility and spinner visibility all
            // rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x702L;
            }
            return true;
        }
        else if (fieldId == 110) {
            // 0x2 alone gates only squareProgressView.setProgress, through mask 0x100000003.
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 344) {
            // 0x4 gates only the name text set through TextViewBindingAdapter.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 197) {
            // Ids 197 and 205 share bit 0x8, so either one refreshes the rowDescription sub text.
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 200) {
            // Example: 0xa808 is 0x8000 | 0x2000 | 0x800 | 0x8, so the next executeBindings writes
            // only rowSize visibility, rowLink visibility, the rowName label and the
            // rowDescription sub text; every other block's mask shares no bit with it.
            synchronized(this) {
                    mDirtyFlags |= 0xa808L;
            }
            return true;
        }
        else if (fieldId == 205) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 448) {
            // Ids 448 and 449 both map to 0x10, the rowLocation sub text.
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 449) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 362) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 193) {
            // 0x6e0 covers 0x20, 0x40, 0x80, 0x200 and 0x400: containerLayout and rowDate
            // visibility, rowDate sub text, icon visibility, progress bar visibility and spinner
            // visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x6e0L;
            }
            return true;
        }
        else if (fieldId == 361) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        else if (fieldId == 243) {
            // 0x6c0 is the 0x6e0 set without 0x20, so containerLayout and rowDate visibility are
            // left alone.
            synchronized(this) {
                    mDirtyFlags |= 0x6c0L;
            }
            return true;
        }
        else if (fieldId == 194) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        else if (fieldId == 397) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        else if (fieldId == 245) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        else if (fieldId == 524) {
            // 0x800 drives rowName.setText with a label resource id, separate from its sub text on
            // 0x1000.
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        else if (fieldId == 522) {
            synchronized(this) {
                    // Ids 522 and 523 share 0x1000, the rowName sub text.
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 523) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        else if (fieldId == 138) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        else if (fieldId == 500) {
            synchronized(this) {
                    // Ids 500 and 501 share 0x4000, the rowLink sub text.
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 501) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        else if (fieldId == 153) {
            // 0x18000 combines 0x8000 and 0x10000, so both rowSize visibility and rowSize sub text
            // rebind.
            synchronized(this) {
                    mDirtyFlags |= 0x18000L;
            }
            return true;
        }
        else if (fieldId == 158) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        else if (fieldId == 157) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        else if (fieldId == 432) {
            // Ids 432 and 298 share 0x20000, the layoutRow visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 298) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        else if (fieldId == 296) {
            // Ids 296 and 297 share 0x40000, the rowOwner sub text.
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 297) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        else if (fieldId == 226) {
            // Ids 226 and 437 share 0x80000, the singleLineText visibility.
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        else if (fieldId == 437) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        // Any other id sets no bit and returns false, so that change schedules no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 336 is accepted; any other id returns false so the caller can tell nothing was
        // applied.
        if (336 == variableId) {
            setFileUIModel((de.weldetia.zennolin.cloud.model.FileUIModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFileUIModel(@Nullable FileUIModel FileUIModel) {
        // Registers the new model in observable slot 0, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, FileUIModel);
        this.mFileUIModel = FileUIModel;
        synchronized(this) {
            // Bit 0x1 belongs to every view mask, so a new model, or null, rebinds all views.
            mDirtyFlags |= 0x1L;
        }
        // Tells observers of this binding that variable 336 changed, before the rebind is
        // requested.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so changes that arrive during this
            // pass set fresh bits and cause another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // One read of the field keeps every getter and the setImageModel call on the same model
        // for this pass.
        de.weldetia.zennolin.cloud.model.FileUIModel fileUIModel = mFileUIModel;
        // These defaults stay when the model is null, so a null model sets visibilities to 0
        // (View.VISIBLE), progress to 0 and listeners and texts to null.
        double fileUIModelProgressDouble = 0.0;
        java.lang.String fileUIModelUploadedText = null;
        int fileUIModelSpinnerVisibility = 0;
        int fileUIModelFolderHiddenVisibility = 0;
        int fileUIModelLinkStatusText = 0;
        int fileUIModelNotFolderVisibility = 0;
        android.view.View.OnClickListener fileUIModelOnNameClick = null;
        android.view.View.OnClickListener fileUIModelOnImageClick = null;
        android.view.View.OnClickListener fileUIModelOnLinkClick = null;
        android.view.View.OnClickListener fileUIModelOnLinkInfoClick = null;
        android.view.View.OnClickListener fileUIModelOnOfflineClick = null;
        int fileUIModelIconVisibility = 0;
        int fileUIModelEncryptedTextRes = 0;
        java.lang.String fileUIModelTimesDownloadedText = null;
        int fileUIModelUploadedLabelRes = 0;
        int fileUIModelShareLinkVisibility = 0;
        java.lang.String fileUIModelName = null;
        int fileUIModelEncryptedVisibility = 0;
        int fileUIModelDownloadStatusText = 0;
        int fileUIModelHasSharesVisible = 0;
        int fileUIModelProgressVisibility = 0;
        java.lang.String fileUIModelDescriptionText = null;
        int fileUIModelProgressPercent1 = 0;
        java.lang.String fileUIModelLocationText = null;

        // each value is only read while a flag it depends on is dirty
        if ((dirtyFlags & 0x1ffffffffL) != 0) {
            // Each getter runs only when its own bit, 0x1 or 0x100000000 is dirty and the model is
            // non-null; bit 0x200 alone, for example, reads only getProgressVisibility.
            if ((dirtyFlags & 0x100000201L) != 0 && fileUIModel != null) {
                fileUIModelProgressVisibility = fileUIModel.getProgressVisibility();
            }
            if ((dirtyFlags & 0x100002001L) != 0 && fileUIModel != null) {
                fileUIModelFolderHiddenVisibility = fileUIModel.getFolderHiddenVisibility();
            }
            if ((dirtyFlags & 0x110000001L) != 0 && fileUIModel != null) {
                fileUIModel.isEncrypted();
            }
            if ((dirtyFlags & 0x101000001L) != 0 && fileUIModel != null) {
                fileUIModel.isLocal();
            }
            if ((dirtyFlags & 0x100040001L) != 0 && fileUIModel != null) {
                fileUIModelLinkStatusText = fileUIModel.getLinkStatusText();
            }
            if ((dirtyFlags & 0x180000001L) != 0 && fileUIModel != null) {
                fileUIModel.getHasShares();
            }
            if ((dirtyFlags & 0x100000009L) != 0 && fileUIModel != null) {
                fileUIModelDescriptionText = fileUIModel.getDescriptionText();
            }
            if ((dirtyFlags & 0x100000101L) != 0 && fileUIModel != null) {
                fileUIModelProgressPercent1 = fileUIModel.getProgressPercent();
            }
            if ((dirtyFlags & 0x100200001L) != 0 && fileUIModel != null) {
                fileUIModel.isEncryptedImage();
            }
            if ((dirtyFlags & 0x100000021L) != 0 && fileUIModel != null) {
                fileUIModelNotFolderVisibility = fileUIModel.getNotFolderVisibility();
            }
            if ((dirtyFlags & 0x100000001L) != 0 && fileUIModel != null) {
                // The five click listeners are read only on bit 0x1 or 0x100000000, so property
                // changes never rebind them; new listeners apply only after the model is replaced
                // or BR._all fires.
                fileUIModelOnNameClick = fileUIModel.getNameClickListener();
                fileUIModelOnImageClick = fileUIModel.getImageClickListener();
                fileUIModelOnOfflineClick = fileUIModel.getOfflineClickListener();
                fileUIModelOnLinkClick = fileUIModel.getLinkClickListener();
                fileUIModelOnLinkInfoClick = fileUIModel.getLinkInfoClickListener();
            }
            if ((dirtyFlags & 0x100400001L) != 0 && fileUIModel != null) {
                fileUIModel.getEncryptEnabled();
            }
            if ((dirtyFlags & 0x100000081L) != 0 && fileUIModel != null) {
                fileUIModelIconVisibility = fileUIModel.getIconVisibility();
            }
            if ((dirtyFlags & 0x100010001L) != 0 && fileUIModel != null) {
                fileUIModelEncryptedTextRes = fileUIModel.getEncryptedTextRes();
            }
            if ((dirtyFlags & 0x120000001L) != 0 && fileUIModel != null) {
                fileUIModel.getShareLink();
            }
            if ((dirtyFlags & 0x104000001L) != 0 && fileUIModel != null) {
                fileUIModel.getUploaded();
            }
            if ((dirtyFlags & 0x100004001L) != 0 && fileUIModel != null) {
                fileUIModelTimesDownloadedText = fileUIModel.getTimesDownloadedText();
            }
            if ((dirtyFlags & 0x100800001L) != 0 && fileUIModel != null) {
                fileUIModel.getSize();
            }
            if ((dirtyFlags & 0x100000801L) != 0 && fileUIModel != null) {
                fileUIModelUploadedLabelRes = fileUIModel.getUploadedLabelRes();
            }
            if ((dirtyFlags & 0x100020001L) != 0 && fileUIModel != null) {
                fileUIModelShareLinkVisibility = fileUIModel.getShareLinkVisibility();
            }
            if ((dirtyFlags & 0x100000005L) != 0 && fileUIModel != null) {
                fileUIModelName = fileUIModel.getName();
            }
            if ((dirtyFlags & 0x100008001L) != 0 && fileUIModel != null) {
                fileUIModelEncryptedVisibility = fileUIModel.getEncryptedVisibility();
            }
            if ((dirtyFlags & 0x100000041L) != 0 && fileUIModel != null) {
                fileUIModelDownloadStatusText = fileUIModel.getDownloadStatusText();
            }
            if ((dirtyFlags & 0x100100001L) != 0 && fileUIModel != null) {
                fileUIModel.getProgress();
            }
            if ((dirtyFlags & 0x102000001L) != 0 && fileUIModel != null) {
                fileUIModel.isInProgress();
            }
            if ((dirtyFlags & 0x100000011L) != 0 && fileUIModel != null) {
                fileUIModelLocationText = fileUIModel.getLocationText();
            }
            if ((dirtyFlags & 0x100000003L) != 0 && fileUIModel != null) {
                fileUIModelProgressDouble = fileUIModel.getProgressDouble();
            }
            if ((dirtyFlags & 0x140000001L) != 0 && fileUIModel != null) {
                fileUIModel.isLinkActive();
            }
            if ((dirtyFlags & 0x100080001L) != 0 && fileUIModel != null) {
                fileUIModelHasSharesVisible = fileUIModel.getHasSharesVisibility();
            }
            if ((dirtyFlags & 0x100001001L) != 0 && fileUIModel != null) {
                fileUIModelUploadedText = fileUIModel.getUploadedText();
            }
            if ((dirtyFlags & 0x100000401L) != 0 && fileUIModel != null) {
                fileUIModelSpinnerVisibility = fileUIModel.getSpinnerVisibility();
            }
            if ((dirtyFlags & 0x108000001L) != 0 && fileUIModel != null) {
                fileUIModel.getTimesDownloaded();
            }
        }
        // Runs only after the model was replaced, BR._all fired or invalidateAll ran;
        // setImageModel gets the model itself, which may be null.
        if ((dirtyFlags & 0x100000001L) != 0) {
            this.containerLayout.setOnClickListener(fileUIModelOnOfflineClick);
            this.imageButton.setOnClickListener(fileUIModelOnLinkInfoClick);
            this.imageModel.setImageModel(fileUIModel);
            this.frameLayout.setOnClickListener(fileUIModelOnImageClick);
            this.rowOwner.setOnClickListener(fileUIModelOnLinkClick);
            this.nameText.setOnClickListener(fileUIModelOnNameClick);
        }
        // containerLayout and rowDate share the not-folder visibility value from bit 0x20.
        if ((dirtyFlags & 0x100000021L) != 0) {
            this.containerLayout.setVisibility(fileUIModelNotFolderVisibility);
            this.rowDate.setVisibility(fileUIModelNotFolderVisibility);
        }
        if ((dirtyFlags & 0x100000081L) != 0) {
            this.imageView.setVisibility(fileUIModelIconVisibility);
        }
        if ((dirtyFlags & 0x100000401L) != 0) {
            this.progressSpinner.setVisibility(fileUIModelSpinnerVisibility);
        }
        // progressBar takes an int percent from bit 0x100, while squareProgressView below takes a
        // double from bit 0x2.
        if ((dirtyFlags & 0x100000101L) != 0) {
            this.progressBar.setProgress(fileUIModelProgressPercent1);
        }
        if ((dirtyFlags & 0x100000201L) != 0) {
            this.progressBar.setVisibility(fileUIModelProgressVisibility);
        }
        if ((dirtyFlags & 0x100000003L) != 0) {
            this.squareProgressView.setProgress(fileUIModelProgressDouble);
        }
        // rowSize gets its visibility from bit 0x8000 and its sub text resource from 0x10000, each
        // independently.
        if ((dirtyFlags & 0x100008001L) != 0) {
            this.rowSize.setVisibility(fileUIModelEncryptedVisibility);
        }
        if ((dirtyFlags & 0x100010001L) != 0) {
            this.rowSize.setSubText(fileUIModelEncryptedTextRes);
        }
        if ((dirtyFlags & 0x100020001L) != 0) {
            this.layoutRow.setVisibility(fileUIModelShareLinkVisibility);
        }
        // rowOwner receives the link status text here and the link click listener in the
        // full-rebind block above.
        if ((dirtyFlags & 0x100040001L) != 0) {
            this.rowOwner.setSubText(fileUIModelLinkStatusText);
        }
        if ((dirtyFlags & 0x100000041L) != 0) {
            this.rowDate.setSubText(fileUIModelDownloadStatusText);
        }
        if ((dirtyFlags & 0x100000011L) != 0) {
            this.rowLocation.setSubText(fileUIModelLocationText);
        }
        if ((dirtyFlags & 0x100002001L) != 0) {
            this.rowLink.setVisibility(fileUIModelFolderHiddenVisibility);
        }
        if ((dirtyFlags & 0x100004001L) != 0) {
            this.rowLink.setSubText(fileUIModelTimesDownloadedText);
        }
        if ((dirtyFlags & 0x100000009L) != 0) {
            this.rowDescription.setSubText(fileUIModelDescriptionText);
        }
        // rowName gets a label resource id from 0x800 and the uploaded text from 0x1000.
        if ((0x100000801L & dirtyFlags) != 0) {
            this.rowName.setText(fileUIModelUploadedLabelRes);
        }
        if ((0x100001001L & dirtyFlags) != 0) {
            this.rowName.setSubText(fileUIModelUploadedText);
        }
        if ((0x100000005L & dirtyFlags) != 0) {
            // TextViewBindingAdapter.setText skips the write when the text is unchanged.
            TextViewBindingAdapter.setText(this.nameText, fileUIModelName);
        }
        if ((dirtyFlags & 0x100080001L) != 0) {
            // Only singleLineText's visibility is set here; its text is never set by this binding.
            this.singleLineText.setVisibility(fileUIModelHasSharesVisible);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

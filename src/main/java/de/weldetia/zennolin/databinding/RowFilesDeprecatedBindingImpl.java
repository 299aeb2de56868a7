/*
 * Binds the older file row to a MainListFileModel using dirty bits. markDirty turns property
 * change ids into bits, while setMainListFileModel and invalidateAll set bits that every mask
 * contains. executeBindings snapshots and clears the bits under the object lock, reads only the
 * model values whose bits are set, and writes them into the views. Here 0x800 is the full-refresh
 * bit and 0x1 is the model bit; 0x2 through 0x40 each select a single view group.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.halcyon.squareprogressbar.SquareProgressView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;
import de.weldetia.zennolin.model.MainListFileModel;

public class RowFilesDeprecatedBindingImpl extends RowFilesDeprecatedBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        viewIdMap = new SparseIntArray();
        // previewContainer and touchArea carry no binding expression, so they are located by id
        // into slots 6 and 7 of the 8-slot views array.
        viewIdMap.put(de.weldetia.zennolin.R.id.preview_container, 6);
        viewIdMap.put(de.weldetia.zennolin.R.id.touchArea, 7);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows the value to 0x800.
     */
    private long dirtyFlags = -1L;

    public RowFilesDeprecatedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }

    private RowFilesDeprecatedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slot 0 is the root, slots 1 to 5 hold the tagged views, and slots 6 and 7 hold the
        // id-mapped ones. The 1 reserves observable slot 0 for the model.
        super(bindingComponent, root, 1, (ConstraintLayout) views[0],
                (SingleLineTextView) views[4], (ImageView) views[5], (UIModelImageView) views[1],
                (FrameLayout) views[6], (SquareProgressView) views[2], (SingleLineTextView) views[3],
                (FrameLayout) views[7]);
        // Only the six tag-located views have their lookup tags cleared, because previewContainer
        // and touchArea were found by id.
        this.rootLayout.setTag(null);
        this.nameText.setTag(null);
        this.iconView.setTag(null);
        this.previewImage.setTag(null);
        this.progressView.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markDirty((MainListFileModel) _localFieldObject, fieldId);
        }
        return false;
    }

    // Maps a changed bindable property id of the model to the dirty flags of the views depending on it.
    private boolean markDirty(MainListFileModel observable, int fieldId) {
        // Ids 243 and 397 share bit 0x4, 396 and 110 share 0x8, and 479 and 277 share 0x20, so
        // either id of a pair triggers the same refresh. Unlisted ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 243) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 397) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 396) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 110) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 502) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 200) {
            // 0x30 is 0x10 | 0x20, so this id refreshes both text views at once.
            synchronized (this) {
                dirtyFlags |= 0x30L;
            }
            return true;
        } else if (fieldId == 479) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 277) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 247) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 336 is accepted. Any other id returns false, so the caller knows the variable is
        // not part of this layout.
        if (336 == variableId) {
            setMainListFileModel((MainListFileModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setMainListFileModel(@Nullable MainListFileModel fileModel) {
        // Re-points the slot-0 listener to the new model before storing it. It then sets 0x1,
        // which every mask below includes, so the next pass rewrites all bound views.
        updateRegistration(0, fileModel);
        this.fileModel = fileModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Reading and zeroing the flags under one lock means bits set by a concurrent change
            // survive for the next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // Defaults used for a null model: null text, false, progress 0.0 and visibility 0, which
        // is View.VISIBLE.
        java.lang.String stringFileModelSizeText = null;
        MainListFileModel fileModel = this.fileModel;
        int selectionVisibilityFileModelV = 0;
        double mainListFileModelProgressFileModelGe = 0.0;
        java.lang.String stringFileModelName = null;
        int markedVisibilityFileModel = 0;
        boolean fileModelIsLoading = false;

        // 0xfff spans every bit tested below. For example, id 247 sets only 0x40, so
        // getSelectionVisibility is the only getter read and the icon is the only view updated.
        if ((dirtyFlags & 0xfffL) != 0) {

                if (((dirtyFlags & 0x841L) != 0)) {
                        if (fileModel != null) {
                            selectionVisibilityFileModelV = fileModel.getSelectionVisibility();
                        }
                }
                if (((dirtyFlags & 0x881L) != 0)) {
                        if (fileModel != null) {
                            fileModel.isMarked();
                        }
                }
                if (((dirtyFlags & 0x901L) != 0)) {
                        if (fileModel != null) {
                            fileModel.getProgress();
                        }
                }
                if (((dirtyFlags & 0x805L) != 0)) {
                        if (fileModel != null) {
                            markedVisibilityFileModel = fileModel.getMarkedVisibility();
                        }
                }
                if (((dirtyFlags & 0x811L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelName = fileModel.getName();
                        }
                }
                if (((dirtyFlags & 0xa01L) != 0)) {
                        if (fileModel != null) {
                            fileModel.getFile();
                        }
                }
                if (((dirtyFlags & 0x809L) != 0)) {
                        if (fileModel != null) {
                            mainListFileModelProgressFileModelGe = fileModel.getProgressFraction();
                        }
                }
                if (((dirtyFlags & 0x821L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelSizeText = fileModel.getSizeText();
                        }
                }
                if (((dirtyFlags & 0xc01L) != 0)) {
                        if (fileModel != null) {
                            fileModel.getState();
                        }
                }
                if (((dirtyFlags & 0x803L) != 0)) {
                        if (fileModel != null) {
                            fileModelIsLoading = fileModel.isLoading();
                        }
                }
        }
        if ((dirtyFlags & 0x803L) != 0) {

            this.rootLayout.setSelected(fileModelIsLoading);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            TextViewBindingAdapter.setText(this.nameText, stringFileModelSizeText);
        }
        if ((dirtyFlags & 0x841L) != 0) {

            // Receives the value from getSelectionVisibility, or 0 when the model is null.
            Databinder.setAnimatedVisibility(this.iconView, selectionVisibilityFileModelV);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            this.previewImage.setImageModel(fileModel);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            // progressView's visibility (bit 0x4) and its progress fraction (bit 0x8) refresh
            // independently of each other. A null model leaves it visible at 0.0.
            this.progressView.setVisibility(markedVisibilityFileModel);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.progressView.setProgress(mainListFileModelProgressFileModelGe);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            TextViewBindingAdapter.setText(this.detailText, stringFileModelName);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x800 outright. Every mask includes this bit, so no other bit is needed for a
        // full refresh.
        synchronized (this) {
            dirtyFlags = 0x800L;
        }
        requestRebind();
    }
}

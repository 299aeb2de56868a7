/*
 * Binds one file row to a FileUIListModel by keeping a long of dirty flags, where each bit stands
 * for one group of views. A change to the model or to one of its observable properties turns bits
 * on, and executeBindings reads and clears them, then pulls only the matching values from the
 * model and pushes them into the views. Assigning a model or calling invalidateAll sets a bit that
 * every refresh mask includes, so the whole row is rewritten. A single property change reaching
 * markDirty sets only its own bits. Every access to dirtyFlags after its initializer happens
 * inside synchronized(this), so bits set from listener callbacks and from the binding pass are not
 * lost.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ch.halcyon.squareprogressbar.SquareProgressView;

import de.weldetia.zennolin.cloud.model.FileUIListModel;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UIModelImageView;

public class RowFilesBindingImpl extends RowFilesBinding {

    @Nullable
    private static final IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        includedLayouts = null;
        // Views that carry no binding expression are found by resource id instead of by tag. This
        // table places them in slots 13 to 15 of the views array, after the tagged views in slots
        // 0 to 12.
        viewIdMap = new SparseIntArray();
        viewIdMap.put(de.weldetia.zennolin.R.id.preview_container, 13);
        viewIdMap.put(de.weldetia.zennolin.R.id.progressView, 14);
        viewIdMap.put(de.weldetia.zennolin.R.id.barrier_offline, 15);
    }

    /**
     * Starts with every bit set. The constructor's invalidateAll then replaces this with the
     * full-refresh bit 0x200000, which every refresh mask in executeBindings contains.
     */
    private long dirtyFlags = -1L;

    public RowFilesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated hierarchy and returns a 16-entry array, one entry per
        // tagged or id-mapped view, which the private constructor then unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, includedLayouts, viewIdMap));
    }

    private RowFilesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] views) {
        // The array index chosen for each parameter must match the base constructor's order: for
        // example, slot 15 is the barrier and slot 0 is the root ConstraintLayout. The 1 is the
        // number of observable fields, meaning the single model slot 0 used by updateRegistration
        // and onFieldChange.
        super(bindingComponent, root, 1, (Barrier) views[15],
                (ConstraintLayout) views[0], (SingleLineTextView) views[7],
                (ImageView) views[8], (ImageView) views[10], (ImageView) views[4],
                (UIModelImageView) views[1], (ImageView) views[2], (ProgressBar) views[6],
                (ProgressBar) views[5], (FrameLayout) views[13], (SquareProgressView) views[14],
                (ImageButton) views[12], (SingleLineTextView) views[11],
                (SingleLineTextView) views[9], (SingleLineTextView) views[3]);
        // Clears the tags that mapBindings used to find the views in slots 0 to 12. The id-located
        // views in slots 13 to 15 have no such tag to clear.
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.iconView.setTag(null);
        this.statusIcon.setTag(null);
        this.actionIcon.setTag(null);
        this.previewImage.setTag(null);
        this.selectedIcon.setTag(null);
        this.loadingBar.setTag(null);
        this.progressBar.setTag(null);
        this.menuButton.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        this.sizeText.setTag(null);
        // Attaches this binding to the root view. invalidateAll then forces a full first pass, so
        // every bound view is written even before any model is set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object _localFieldObject, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markDirty((FileUIListModel) _localFieldObject, fieldId);
        }
        return false;
    }

    // Maps a changed bindable property id of the model to the dirty flags of the views depending on it.
    private boolean markDirty(FileUIListModel observable, int fieldId) {
        // Id 0 sets the same bit as assigning a new model, so every view group refreshes. Any id
        // not listed here returns false and leaves the flags untouched.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 152) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 418) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 200) {
            // Some ids fan out to several groups. 0x708 is 0x400 | 0x200 | 0x100 | 0x8, so this
            // single change refreshes the detail text, the icon and detail visibility, the title
            // text and the size text.
            synchronized (this) {
                dirtyFlags |= 0x708L;
            }
            return true;
        } else if (fieldId == 502) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 194) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 243) {
            // 0xd0 is 0x80 | 0x40 | 0x10, which covers loading bar visibility, progress bar
            // visibility and action icon visibility. Id 193 below sets the same three bits.
            synchronized (this) {
                dirtyFlags |= 0xd0L;
            }
            return true;
        } else if (fieldId == 193) {
            synchronized (this) {
                dirtyFlags |= 0xd0L;
            }
            return true;
        } else if (fieldId == 107) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 396) {
            // 0xe0 adds the progress value bit (0x20) to the two bar visibility bits, so the
            // progress value and both bars' visibility are re-read together.
            synchronized (this) {
                dirtyFlags |= 0xe0L;
            }
            return true;
        } else if (fieldId == 397) {
            synchronized (this) {
                dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 245) {
            synchronized (this) {
                dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 201) {
            synchronized (this) {
                dirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 203) {
            synchronized (this) {
                dirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 370) {
            // 0x3a00 covers menu visibility (0x2000), subtitle text (0x1000), status visibility
            // (0x800) and icon visibility (0x200).
            synchronized (this) {
                dirtyFlags |= 0x3a00L;
            }
            return true;
        } else if (fieldId == 202) {
            synchronized (this) {
                dirtyFlags |= 0x400L;
            }
            return true;
        } else if (fieldId == 84) {
            synchronized (this) {
                dirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 82) {
            // 0x1800 refreshes status visibility and subtitle text together. By contrast, ids 84
            // and 83 each touch only one of the two.
            synchronized (this) {
                dirtyFlags |= 0x1800L;
            }
            return true;
        } else if (fieldId == 83) {
            synchronized (this) {
                dirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 340) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 234) {
            synchronized (this) {
                dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 336 is routed to the typed setter; any other id returns false, telling
        // the caller this layout has no such variable. A value for id 336 that is not a
        // FileUIListModel throws ClassCastException at the cast.
        if (336 == variableId) {
            setFileUIListModel((FileUIListModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setFileUIListModel(@Nullable FileUIListModel fileModel) {
        // Moves the slot-0 property listener off the previous model and onto the new one, if any,
        // before the field is replaced. After this, changes on the old model no longer mark this
        // row dirty.
        updateRegistration(0, fileModel);
        this.fileModel = fileModel;
        // Bit 0x1 is part of every refresh mask, so a new model rewrites every bound view on the
        // next pass.
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies listeners of the binding itself that variable 336 changed. requestRebind then
        // schedules executeBindings instead of running it here.
        notifyPropertyChanged(336);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Takes a snapshot of the flags and clears them in one locked step. A change that arrives
        // while views are being written sets fresh bits and leads to another pass, rather than
        // being wiped out by a late reset.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        // These defaults are what a null model produces: null text, false for enabled and
        // selected, progress 0, and visibility 0. Since 0 is View.VISIBLE, a row with no model
        // shows every conditional view.
        java.lang.String stringFileModelSizeText = null;
        java.lang.String stringFileModelSubtitleText = null;
        FileUIListModel fileModel = this.fileModel;
        int progressVisibilityFileModel = 0;
        int progressFileModel = 0;
        boolean isEnabledFileModel = false;
        boolean isSelectedFileModel = false;
        int loadingVisibilityFileModel = 0;
        java.lang.String stringFileModelDetailText = null;
        int iconVisibilityFileModel = 0;
        int statusVisibilityFileModel = 0;
        int actionIconVisibilityFileModel = 0;
        int menuVisibilityFileModel = 0;
        java.lang.String stringFileModelTitleText = null;

        // 0x3fffff covers every bit tested below. Each inner block reads its model value only when
        // its own bit, the model bit 0x1 or the full-refresh bit 0x200000 is set. For example, id
        // 107 sets only 0x20, so getProgressPercent is the only getter called and
        // progressBar.setProgress is the only view update.
        if ((dirtyFlags & 0x3fffffL) != 0) {

                if (((dirtyFlags & 0x240001L) != 0)) {
                        if (fileModel != null) {
                            fileModel.getSubtitle();
                        }
                }
                if (((dirtyFlags & 0x200041L) != 0)) {
                        if (fileModel != null) {
                            progressVisibilityFileModel = fileModel.getProgressVisibility();
                        }
                }
                if (((dirtyFlags & 0x200201L) != 0)) {
                        if (fileModel != null) {
                            iconVisibilityFileModel = fileModel.getIconVisibility();
                        }
                }
                if (((dirtyFlags & 0x200003L) != 0)) {
                        if (fileModel != null) {
                            isEnabledFileModel = fileModel.isEnabled();
                        }
                }
                if (((dirtyFlags & 0x200401L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelDetailText = fileModel.getDetailText();
                        }
                }
                if (((dirtyFlags & 0x200021L) != 0)) {
                        if (fileModel != null) {
                            progressFileModel = fileModel.getProgressPercent();
                        }
                }
                if (((dirtyFlags & 0x200801L) != 0)) {
                        if (fileModel != null) {
                            statusVisibilityFileModel = fileModel.getStatusVisibility();
                        }
                }
                if (((dirtyFlags & 0x201001L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelSubtitleText = fileModel.getSubtitleText();
                        }
                }
                if (((dirtyFlags & 0x200009L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelSizeText = fileModel.getSizeText();
                        }
                }
                if (((dirtyFlags & 0x200101L) != 0)) {
                        if (fileModel != null) {
                            stringFileModelTitleText = fileModel.getTitleText();
                        }
                }
                if (((dirtyFlags & 0x200011L) != 0)) {
                        if (fileModel != null) {
                            actionIconVisibilityFileModel = fileModel.getActionIconVisibility();
                        }
                }
                if (((dirtyFlags & 0x202001L) != 0)) {
                        if (fileModel != null) {
                            menuVisibilityFileModel = fileModel.getMenuVisibility();
                        }
                }
                if (((dirtyFlags & 0x200081L) != 0)) {
                        if (fileModel != null) {
                            loadingVisibilityFileModel = fileModel.getLoadingVisibility();
                        }
                }
                if (((dirtyFlags & 0x200005L) != 0)) {
                        if (fileModel != null) {
                            isSelectedFileModel = fileModel.isSelected();
                        }
                }
        }
        // One enabled value drives both interaction on the root (clickable and focusable) and the
        // enabled state of the action icon and the four text views, so all seven calls always
        // agree.
        if ((dirtyFlags & 0x200003L) != 0) {

            this.rootLayout.setClickable(isEnabledFileModel);
            this.rootLayout.setFocusable(isEnabledFileModel);
            this.titleText.setEnabled(isEnabledFileModel);
            this.actionIcon.setEnabled(isEnabledFileModel);
            this.subtitleText.setEnabled(isEnabledFileModel);
            this.detailText.setEnabled(isEnabledFileModel);
            this.sizeText.setEnabled(isEnabledFileModel);
        }
        // The root and the selection icon take the same isSelected value, which is refreshed by
        // bit 0x4, the model bit or a full refresh.
        if ((dirtyFlags & 0x200005L) != 0) {

            this.rootLayout.setSelected(isSelectedFileModel);
            this.selectedIcon.setSelected(isSelectedFileModel);
        }
        if ((dirtyFlags & 0x200101L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, stringFileModelTitleText);
        }
        // One visibility value drives both the icon and the detail text, so they are shown or
        // hidden as a pair. statusIcon and subtitleText below are paired the same way.
        if ((dirtyFlags & 0x200201L) != 0) {

            this.iconView.setVisibility(iconVisibilityFileModel);
            this.detailText.setVisibility(iconVisibilityFileModel);
        }
        if ((dirtyFlags & 0x200801L) != 0) {

            this.statusIcon.setVisibility(statusVisibilityFileModel);
            this.subtitleText.setVisibility(statusVisibilityFileModel);
        }
        if ((dirtyFlags & 0x200011L) != 0) {

            this.actionIcon.setVisibility(actionIconVisibilityFileModel);
        }
        // Passes the whole model, possibly null, to the preview view. Only the model bit or a full
        // refresh triggers this; no individual property change does, apart from id 0.
        if ((dirtyFlags & 0x200001L) != 0) {

            this.previewImage.setImageModel(fileModel);
        }
        if ((dirtyFlags & 0x200081L) != 0) {

            this.loadingBar.setVisibility(loadingVisibilityFileModel);
        }
        // The progress value and the progress bar's visibility use separate bits (0x20 and 0x40),
        // so either can refresh without the other.
        if ((dirtyFlags & 0x200021L) != 0) {

            this.progressBar.setProgress(progressFileModel);
        }
        if ((dirtyFlags & 0x200041L) != 0) {

            this.progressBar.setVisibility(progressVisibilityFileModel);
        }
        if ((dirtyFlags & 0x202001L) != 0) {

            this.menuButton.setVisibility(menuVisibilityFileModel);
        }
        if ((dirtyFlags & 0x201001L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, stringFileModelSubtitleText);
        }
        if ((dirtyFlags & 0x200401L) != 0) {

            TextViewBindingAdapter.setText(this.detailText, stringFileModelDetailText);
        }
        if ((dirtyFlags & 0x200009L) != 0) {

            TextViewBindingAdapter.setText(this.sizeText, stringFileModelSizeText);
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
        synchronized (this) {
            dirtyFlags = 0x200000L;
        }
        requestRebind();
    }
}

/*
 * Keeps the views of the multi-select image editor in step with a MultiSelectEditModel through
 * Android data binding. The constructor maps the inflated layout into a view array, hands the
 * views to the base class and calls invalidateAll, which schedules a first full pass. setModel and
 * change notifications from the model only set bits in mDirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits, reads only the model getters whose bit is
 * set, and pushes the values into the matching views. Every read and write of mDirtyFlags inside
 * the methods happens under synchronized(this).
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import de.zennolin.messenger.media_handling.multi_select.edit.MultiSelectEditModel;

public class MultiSelectImageEditBindingImpl extends MultiSelectImageEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps layout ids of views that are referenced but carry no bound expression to their
        // slots in the bindings array. Slots 6 to 20 come from here, while slots 0 to 5 are not
        // listed and are filled by mapBindings from the layout's own binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(de.weldetia.zennolin.R.id.iv_photo_editor, 6);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.color_button, 7);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.opacity_button, 8);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.stroke_button, 9);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chips_background, 10);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chips_scroll_view, 11);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.edit_mode_chips, 12);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_brush, 13);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_emoji, 14);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.chip_text, 15);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.background_plane, 16);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.apply_send_button, 17);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker_coordinator, 18);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.drag_handle, 19);
        sViewsWithIds.put(de.weldetia.zennolin.R.id.emoji_picker, 20);
    }

    /**
     * Starts with every bit set, so hasPendingBindings reports true before the first pass. The
     * constructor's invalidateAll then narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    public MultiSelectImageEditBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 21 is the size of the bindings array, one more than the highest slot index used (20).
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }

    private MultiSelectImageEditBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the single observable slot that setModel uses for the model. The
        // casts fix which array slot feeds each constructor parameter, so slot numbers here must
        // stay in step with sViewsWithIds and the layout.
        super(bindingComponent, root, 1, (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[17],
                (android.view.View) bindings[16], (androidx.constraintlayout.widget.Group) bindings[2], (android.widget.ImageButton) bindings[4],
                (android.widget.ImageButton) bindings[3], (com.google.android.material.chip.Chip) bindings[13], (com.google.android.material.chip.Chip) bindings[14],
                (com.google.android.material.chip.Chip) bindings[15], (android.view.View) bindings[10], (android.widget.HorizontalScrollView) bindings[11],
                (android.widget.ImageButton) bindings[7], (de.weldetia.zennolin.customs.views.ColorPicker) bindings[1], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0],
                (com.google.android.material.bottomsheet.BottomSheetDragHandleView) bindings[19], (com.google.android.material.chip.ChipGroup) bindings[12],
                (androidx.emoji2.emojipicker.EmojiPickerView) bindings[20], (androidx.constraintlayout.widget.ConstraintLayout) bindings[5], (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[18],
                (ja.burhanrashid52.photoeditor.PhotoEditorView) bindings[6], (android.widget.ImageButton) bindings[8], (android.widget.ImageButton) bindings[9]);
        // Clears the binding tags that mapBindings used to find these views, so the tags don't
        // stay on the views.
        this.controlsGroup.setTag(null);
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.colorPicker.setTag(null);
        this.topPanel.setTag(null);
        this.toolScroll.setTag(null);

        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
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
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is part of every mask tested in executeBindings (0x83, 0x85, 0x89, 0x91, 0xa1),
            // so it forces every view update. Assigning rather than OR-ing also drops any bits
            // already pending.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 826 is the only variable id this binding accepts. Any other id leaves the binding
        // untouched and returns false, so the caller knows it was not handled.
        if (826 == variableId) {
            setModel((MultiSelectEditModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable MultiSelectEditModel Model) {
        // Observes the new model in local slot 0 in place of any previous one, so its property
        // changes reach onFieldChange with localFieldId 0.
        updateRegistration(0, Model);
        this.model = Model;
        synchronized (this) {
            // Bit 0x1 belongs to every executeBindings mask, so replacing the model refreshes all
            // bound views.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners on this binding itself that its variable 826 changed.
        notifyPropertyChanged(826);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field. A true result tells the base class that a rebind is
        // needed.
        switch (localFieldId) {
            case 0:
                return onChangeModel((MultiSelectEditModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeModel(MultiSelectEditModel Model, int fieldId) {
        // Field id 0 signals that the whole model changed, so it sets the same bit as setModel.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 230) {
            synchronized (this) {
                // 0x26 is 0x2, 0x4 and 0x20 together. One notification therefore re-reads drawing
                // visibility (mask 0x83), drawing-or-text visibility (0x85) and emoji visibility
                // (0xa1).
                mDirtyFlags |= 0x26L;
            }
            return true;
        } else if (fieldId == 79) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 737) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 348) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 102) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 247) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        // Unknown field ids return false and leave the views as they are.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags in one locked step. A change arriving while the views are
        // being written sets fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults reach the views when the model is null. A visibility of 0 equals
        // View.VISIBLE, and false disables both buttons and the color picker.
        int drawingVisibility = 0;
        boolean hasEdits2 = false;
        boolean canRedo2 = false;
        int emojiVisibility = 0;
        int drawingOrTextVisibility = 0;
        boolean drawingOrTextVisible = false;
        MultiSelectEditModel Model = this.model;

        // 0xff covers all eight flag bits. With none set, no getter is called.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x85L) != 0) {

                    if (Model != null) {
                        drawingOrTextVisibility = Model.getDrawingOrTextVisibility();
                    }


                    // Only a value of exactly View.VISIBLE enables the color picker; INVISIBLE and
                    // GONE both give false.
                    drawingOrTextVisible = drawingOrTextVisibility == android.view.View.VISIBLE;
            }
            if ((dirtyFlags & 0x89L) != 0) {

                    if (Model != null) {
                        hasEdits2 = Model.getHasEdits2();
                    }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                    if (Model != null) {
                        canRedo2 = Model.getCanRedo2();
                    }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                    if (Model != null) {
                        emojiVisibility = Model.getEmojiVisibility();
                    }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                    if (Model != null) {
                        drawingVisibility = Model.getDrawingVisibility();
                    }
            }
            if ((dirtyFlags & 0xc1L) != 0) {

                    if (Model != null) {
                        Model.getEditMode2();
                    }
            }
        }
        // View writes use the same masks as the reads above, so a view is written only when its
        // value was recomputed. For example, flags 0x10 from field 102 match only 0x91 and update
        // only firstButton.
        if ((dirtyFlags & 0x83L) != 0) {

            // The controls group and the color picker share the drawing visibility value.
            this.controlsGroup.setVisibility(drawingVisibility);
            this.colorPicker.setVisibility(drawingVisibility);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.firstButton.setEnabled(canRedo2);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            this.secondButton.setEnabled(hasEdits2);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.colorPicker.setEnabled(drawingOrTextVisible);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.toolScroll.setVisibility(emojiVisibility);
        }
    }
}

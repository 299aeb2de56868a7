/*
 * Binds an event UI model and a click handler onto the detail row's views and six nested row
 * bindings. Model property callbacks, the setters and invalidateAll OR bits into mDirtyFlags, and
 * each model field id maps to the bits of the views it affects. executeBindings takes a snapshot
 * of the bits and clears them, rereads only the getters whose masks match, writes the matching
 * views, then runs pending bindings on every nested row. Bit 0x400000000, set by invalidateAll, is
 * part of every mask and forces a complete refresh. Nested rows are invalidated, queried for
 * pending work and given the lifecycle owner together with this binding.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.ui.fragments.details.EventDetailsFragment;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.customs.views.SingleLineTextView;
import de.weldetia.zennolin.customs.views.UserProfileImageView;
import de.weldetia.zennolin.room.encrypted.lite.BaseUserLite;

public class RowEventDetailsBindingImpl extends RowEventDetailsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIdMap;

    static {
        // Six included layouts sit under the root at binding indices 8 to 13. The name, index and
        // layout arrays are matched position by position, so they must be changed together.
        includedLayouts = new ViewDataBinding.IncludedLayouts(15);
        includedLayouts.setIncludes(0,
                new String[]{
                        "row_details_info_row"
                        , "row_details_info_row"
                        , "row_details_info_row"
                        , "row_details_info_row"
                        , "row_details_info_row"
                        , "row_details_user_row"
                },
                new int[]{
                        8, 9, 10, 11, 12, 13
                },
                new int[]{
                        R.layout.row_details_info_row,
                        R.layout.row_details_info_row,
                        R.layout.row_details_info_row,
                        R.layout.row_details_info_row,
                        R.layout.row_details_info_row,
                        R.layout.row_details_user_row
                }
        );
        viewIdMap = new SparseIntArray();
        // The owner text view is found by its id and stored at index 14, the last of the 15
        // binding slots, rather than through a binding tag.
        viewIdMap.put(R.id.tvOwner, 14);
    }

    /**
     * Bit 0x1 marks the user row and 0x2 the whole event model. Bits 0x4 to 0x40 mark the begin,
     * end, note, type and repeat rows, 0x80 the handler, 0x100 to 0x1000000 single model
     * properties, and 0x400000000 a full rebind.
     */
    private long mDirtyFlags = -1L;

    public RowEventDetailsBindingImpl(@Nullable DataBindingComponent _bindingComponent,
                                      @NonNull View _root) {
        // Fills 15 slots: plain views at 0 to 7, included bindings at 8 to 13, and the id-mapped
        // view at 14.
        this(_bindingComponent, _root, mapBindings(_bindingComponent, _root, 15, includedLayouts, viewIdMap));
    }

    private RowEventDetailsBindingImpl(DataBindingComponent _bindingComponent, View _root,
                                      Object[] _bindings) {
        // There are seven observable slots, numbered as in onFieldChange; setEventModel puts the
        // event model into slot 1.
        super(_bindingComponent, _root, 7
                , (ConstraintLayout) _bindings[4]
                , (ConstraintLayout) _bindings[0]
                , (SingleLineTextView) _bindings[6]
                , (UserProfileImageView) _bindings[5]
                , (RowDetailsUserRowBinding) _bindings[13]
                , (RowDetailsInfoRowBinding) _bindings[8]
                , (TextView) _bindings[3]
                , (RowDetailsInfoRowBinding) _bindings[9]
                , (TextView) _bindings[1]
                , (TextView) _bindings[7]
                , (TextView) _bindings[2]
                , (RowDetailsInfoRowBinding) _bindings[12]
                , (TextView) _bindings[14]
                , (RowDetailsInfoRowBinding) _bindings[11]
                , (RowDetailsInfoRowBinding) _bindings[10]
        );
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        this.titleView.setTag(null);
        this.avatarView.setTag(null);
        // Included rows are registered as contained bindings instead of having their tags cleared
        // like the plain views.
        setContainedBinding(this.userRow);
        setContainedBinding(this.beginRow);
        this.beginValueView.setTag(null);
        setContainedBinding(this.endRow);
        this.endValueView.setTag(null);
        this.typeValueView.setTag(null);
        this.noteValueView.setTag(null);
        setContainedBinding(this.noteRow);
        setContainedBinding(this.repeatRow);
        setContainedBinding(this.typeRow);


        // Tagging the root and calling invalidateAll last means the first pass is scheduled only
        // after every field above is assigned.
        setRootTag(_root);
        invalidateAll();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the owner to each nested row, so all of them follow the same lifecycle as this
        // binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.beginRow.setLifecycleOwner(lifecycleOwner);
        this.endRow.setLifecycleOwner(lifecycleOwner);
        this.typeRow.setLifecycleOwner(lifecycleOwner);
        this.repeatRow.setLifecycleOwner(lifecycleOwner);
        this.noteRow.setLifecycleOwner(lifecycleOwner);
        this.userRow.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean hasPendingBindings() {
        // Its own bits are checked first; otherwise any nested row with pending work makes the
        // whole row pending.
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (beginRow.hasPendingBindings()) {
            return true;
        }
        if (endRow.hasPendingBindings()) {
            return true;
        }
        if (typeRow.hasPendingBindings()) {
            return true;
        }
        if (repeatRow.hasPendingBindings()) {
            return true;
        }
        if (noteRow.hasPendingBindings()) {
            return true;
        }
        if (userRow.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with the full-rebind bit, which matches every mask in
            // executeBindings.
            mDirtyFlags = 0x400000000L;
        }
        // Nested rows are invalidated before requestRebind, so their pending state is already set
        // when this binding's pass calls executeBindingsOn on them.
        beginRow.invalidateAll();
        endRow.invalidateAll();
        typeRow.invalidateAll();
        repeatRow.invalidateAll();
        noteRow.invalidateAll();
        userRow.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot numbers must stay in step with the bit layout of mDirtyFlags; an unknown slot
        // returns false and triggers no rebind.
        switch (localFieldId) {
            case 0: {
                return markUserRowDirty((RowDetailsUserRowBinding) object, fieldId);
            }
            case 1: {
                return markEventModelDirty((EventUIModel) object, fieldId);
            }
            case 2: {
                return markBeginRowDirty((RowDetailsInfoRowBinding) object, fieldId);
            }
            case 3: {
                return markEndRowDirty((RowDetailsInfoRowBinding) object, fieldId);
            }
            case 4: {
                return markNoteRowDirty((RowDetailsInfoRowBinding) object, fieldId);
            }
            case 5: {
                return markTypeRowDirty((RowDetailsInfoRowBinding) object, fieldId);
            }
            case 6: {
                return markRepeatRowDirty((RowDetailsInfoRowBinding) object, fieldId);
            }
        }
        return false;
    }

    /**
     * The user row's bit 0x1 is set only for field id 0, a change of the nested binding as a
     * whole.
     */
    private boolean markUserRowDirty(RowDetailsUserRowBinding UserRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean markEventModelDirty(EventUIModel EventModel, int fieldId) {
        // Each field id sets the bits of the getters it affects; some ids share a bit or set
        // several. Example: id 188 ORs in 0x1002000. Bit 0x2000 matches the type row label mask
        // 0x400002002 and bit 0x1000000 the type value visibility mask 0x401000002, so only those
        // two are reread and written. Id 0 sets 0x2, which is in every model getter mask.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 344) {
            synchronized (this) {
                mDirtyFlags |= 0x100L;
            }
            return true;
        } else if (fieldId == 305) {
            synchronized (this) {
                mDirtyFlags |= 0x600L;
            }
            return true;
        } else if (fieldId == 307) {
            synchronized (this) {
                mDirtyFlags |= 0x200L;
            }
            return true;
        } else if (fieldId == 457) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                mDirtyFlags |= 0x1800L;
            }
            return true;
        } else if (fieldId == 461) {
            synchronized (this) {
                mDirtyFlags |= 0x800L;
            }
            return true;
        } else if (fieldId == 159) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 165) {
            synchronized (this) {
                mDirtyFlags |= 0x1000L;
            }
            return true;
        } else if (fieldId == 188) {
            synchronized (this) {
                mDirtyFlags |= 0x1002000L;
            }
            return true;
        } else if (fieldId == 192) {
            synchronized (this) {
                mDirtyFlags |= 0x2000L;
            }
            return true;
        } else if (fieldId == 183) {
            synchronized (this) {
                mDirtyFlags |= 0x4000L;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                mDirtyFlags |= 0xc000L;
            }
            return true;
        } else if (fieldId == 184) {
            synchronized (this) {
                mDirtyFlags |= 0x8000L;
            }
            return true;
        } else if (fieldId == 353) {
            synchronized (this) {
                mDirtyFlags |= 0x30000L;
            }
            return true;
        } else if (fieldId == 354) {
            synchronized (this) {
                mDirtyFlags |= 0x20000L;
            }
            return true;
        } else if (fieldId == 368) {
            synchronized (this) {
                mDirtyFlags |= 0x40000L;
            }
            return true;
        } else if (fieldId == 528) {
            synchronized (this) {
                mDirtyFlags |= 0xc0000L;
            }
            return true;
        } else if (fieldId == 287) {
            synchronized (this) {
                mDirtyFlags |= 0x300000L;
            }
            return true;
        } else if (fieldId == 527) {
            synchronized (this) {
                mDirtyFlags |= 0xd00000L;
            }
            return true;
        } else if (fieldId == 145) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 104) {
            synchronized (this) {
                mDirtyFlags |= 0x100000L;
            }
            return true;
        } else if (fieldId == 143) {
            synchronized (this) {
                mDirtyFlags |= 0x200000L;
            }
            return true;
        } else if (fieldId == 144) {
            synchronized (this) {
                mDirtyFlags |= 0x800000L;
            }
            return true;
        } else if (fieldId == 257) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 259) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        } else if (fieldId == 258) {
            synchronized (this) {
                mDirtyFlags |= 0x1000000L;
            }
            return true;
        }
        // Unlisted field ids change nothing and return false.
        return false;
    }

    private boolean markBeginRowDirty(RowDetailsInfoRowBinding BeginRow, int fieldId) {
        // Only a field id 0 change of the begin row is recorded, as bit 0x4; other ids return
        // false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean markEndRowDirty(RowDetailsInfoRowBinding EndRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean markNoteRowDirty(RowDetailsInfoRowBinding NoteRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean markTypeRowDirty(RowDetailsInfoRowBinding TypeRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    private boolean markRepeatRowDirty(RowDetailsInfoRowBinding RepeatRow, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 116 and 224 are the ids the two setters below announce; any other id is rejected with
        // false.
        if (116 == variableId) {
            setEventModel((EventUIModel) variable);
        } else if (224 == variableId) {
            setEventHandler((EventDetailsFragment.EventDetailsHandler) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setEventModel(@Nullable EventUIModel Model) {
        // Moves the observation in slot 1 to the new model, so its later property callbacks reach
        // markEventModelDirty and callbacks from the old model stop.
        updateRegistration(1, Model);
        this.eventModel = Model;
        synchronized (this) {
            // Bit 0x2 is part of every model getter mask, so a new model rereads all of them on
            // the next pass.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

    @Override
    public void setEventHandler(@Nullable EventDetailsFragment.EventDetailsHandler EventHandler) {
        // There is no registration: the handler is read only when this setter marks bit 0x80.
        this.eventHandler = EventHandler;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(224);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Dirty-Flags lokal übernehmen und zurücksetzen
        long dirty = 0;
        synchronized (this) {
            // The snapshot is taken and cleared under the lock, so bits set during this pass wait
            // for the next one.
            dirty = mDirtyFlags;
            mDirtyFlags = 0;
        }
        EventUIModel model = eventModel;
        EventDetailsFragment.EventDetailsHandler handler = eventHandler;
        // Starts at 0 because the branch below assigns it only when its mask matches.
        int noteRowVisibility = 0;
        BaseUserLite avatarUser;
        String beginValueText;
        String userRowName;
        String repeatRowText;
        String beginRowText;
        int noteValueVisibility;
        int typeValueVisibility;
        BaseUserLite userRowUser;
        int repeatRowVisibility;
        String noteValueText;
        String endRowText;
        int beginValueVisibility;
        String noteRowText;
        String typeRowText;
        String titleText;
        String name;
        // 0x7ffffff02 covers the whole-model bit, every property bit and the full-rebind bit. When
        // none of these is set, the else-branch defaults are never written out, because each
        // model-fed view update below is guarded by a mask inside this one.
        if ((dirty & 0x7ffffff02L) != 0) {
            // Each getter runs only when its own property bit, the whole-model bit 0x2 or the
            // full-rebind bit is set. A null model yields null, or 0, which is View.VISIBLE.
            avatarUser = (dirty & 0x400400002L) != 0 && model != null ? model.getAvatarUser() : null;
            beginValueText = (dirty & 0x400200002L) != 0 && model != null ? model.getBeginValueText() : null;
            repeatRowText = (dirty & 0x400004002L) != 0 && model != null ? model.getRepeatRowText() : null;
            beginRowText = (dirty & 0x400000802L) != 0 && model != null ? model.getBeginRowText() : null;
            noteValueVisibility = (dirty & 0x400000202L) != 0 && model != null ? model.getNoteValueVisibility() : 0;
            typeValueVisibility = (dirty & 0x401000002L) != 0 && model != null ? model.getTypeValueVisibility() : 0;
            userRowUser = (dirty & 0x400080002L) != 0 && model != null ? model.getUserRowUser() : null;
            repeatRowVisibility = (dirty & 0x400008002L) != 0 && model != null ? model.getRepeatRowVisibility() : 0;
            noteValueText = (dirty & 0x400000402L) != 0 && model != null ? model.getNoteValueText() : null;
            endRowText = (dirty & 0x400001002L) != 0 && model != null ? model.getEndRowText() : null;
            beginValueVisibility = (dirty & 0x400100002L) != 0 && model != null ? model.getBeginValueVisibility() : 0;
            if ((((dirty & 0x440000002L) != 0)) && model != null) {
                model.getLocationVisibility();
            }
            noteRowText = (dirty & 0x400010002L) != 0 && model != null ? model.getNoteRowText() : null;
            if ((((dirty & 0x400020002L) != 0)) && model != null) {
                noteRowVisibility = model.getNoteRowVisibility();
            }
            typeRowText = (dirty & 0x400002002L) != 0 && model != null ? model.getTypeRowText() : null;
            titleText = (dirty & 0x400800002L) != 0 && model != null ? model.getTitleText() : null;
            name = (dirty & 0x400000102L) != 0 && model != null ? model.getName() : null;
            if ((((dirty & 0x400040002L) != 0)) && model != null) {
                userRowName = model.getUserRowName();
            } else {
                userRowName = null;
            }
        } else {
            userRowName = null;
            avatarUser = null;
            beginValueText = null;
            beginRowText = null;
            userRowUser = null;
            endRowText = null;
            repeatRowText = null;
            noteValueText = null;
            noteRowText = null;
            typeRowText = null;
            titleText = null;
            name = null;
            beginValueVisibility = 0;
            typeValueVisibility = 0;
            noteValueVisibility = 0;
            noteRowVisibility = 0;
            repeatRowVisibility = 0;
        }
        // The handler mask is separate from the model masks, so a new handler only swaps click
        // listeners and a model change leaves them alone.
        long dirtyHandler = dirty & 0x400000080L;
        View.OnClickListener userClickListener;
        View.OnClickListener detailsClickListener;
        // A null handler clears both click listeners.
        if (dirtyHandler != 0 && handler != null) {
            detailsClickListener = handler.getEditorContactListener();
            userClickListener = handler.getOwnerContactListener();
        } else {
            detailsClickListener = null;
            userClickListener = null;
        }
        // Views setzen
        if ((((dirty & 0x400100002L) != 0))) {
            this.rootLayout.setVisibility(beginValueVisibility);
            this.beginValueView.setVisibility(beginValueVisibility);
        }
        if (dirtyHandler != 0) {
            this.rootLayout.setOnClickListener(detailsClickListener);
            this.userRow.setClickListener(userClickListener);
        }
        // Example: field id 144 sets only 0x800000, so titleText is reread and the title is the
        // only view updated. Id 527 (0xd00000) also refreshes the avatar and the begin value
        // visibility.
        if ((dirty & 0x400800002L) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleText);
        }
        if ((((dirty & 0x400400002L) != 0))) {
            // The avatar is set through the Databinder helper, which receives null when there is
            // no model.
            Databinder.setProfileUserLite(this.avatarView, avatarUser);
        }
        // Name and user have separate bits; field id 528 sets 0xc0000 and so refreshes both.
        if ((dirty & 0x400040002L) != 0) {
            this.userRow.setName(userRowName);
        }
        if ((dirty & 0x400080002L) != 0) {
            this.userRow.setUser(userRowUser);
        }
        // The fixed header strings come from resources and are written only on a full rebind,
        // never on model changes.
        if ((((dirty & 0x400000000L) != 0))) {
            this.beginRow.setValue(getRoot().getResources().getString(R.string.calendar_begin));
            this.endRow.setValue(getRoot().getResources().getString(R.string.calendar_end));
            this.noteRow.setValue(getRoot().getResources().getString(R.string.calendar_note));
            this.repeatRow.setValue(getRoot().getResources().getString(R.string.repeat));
            this.typeRow.setValue(getRoot().getResources().getString(R.string.event_type));
        }
        if ((dirty & 0x400000802L) != 0) {
            this.beginRow.setLabel(beginRowText);
        }
        if ((dirty & 0x400200002L) != 0) {
            TextViewBindingAdapter.setText(this.beginValueView, beginValueText);
        }
        if ((dirty & 0x400001002L) != 0) {
            this.endRow.setLabel(endRowText);
        }
        if ((dirty & 0x400000102L) != 0) {
            TextViewBindingAdapter.setText(this.endValueView, name);
        }
        if ((dirty & 0x401000002L) != 0) {
            this.typeValueView.setVisibility(typeValueVisibility);
        }
        if ((dirty & 0x400000202L) != 0) {
            this.noteValueView.setVisibility(noteValueVisibility);
        }
        if ((((dirty & 0x400000402L) != 0))) {
            TextViewBindingAdapter.setText(this.noteValueView, noteValueText);
        }
        if ((((dirty & 0x400010002L) != 0))) {
            this.noteRow.setLabel(noteRowText);
        }
        if ((((dirty & 0x400020002L) != 0))) {
            // Applied to the nested row's root view, not to a view of this layout.
            this.noteRow.getRoot().setVisibility(noteRowVisibility);
        }
        if ((((dirty & 0x400004002L) != 0))) {
            this.repeatRow.setLabel(repeatRowText);
        }
        if ((((dirty & 0x400008002L) != 0))) {
            this.repeatRow.getRoot().setVisibility(repeatRowVisibility);
        }
        if ((((dirty & 0x400002002L) != 0))) {
            this.typeRow.setLabel(typeRowText);
        }
        // Runs after the setters above, so each nested row pushes the values just given to it into
        // its own views within this pass.
        ViewDataBinding.executeBindingsOn(this.beginRow);
        ViewDataBinding.executeBindingsOn(this.endRow);
        ViewDataBinding.executeBindingsOn(this.typeRow);
        ViewDataBinding.executeBindingsOn(this.repeatRow);
        ViewDataBinding.executeBindingsOn(this.noteRow);
        ViewDataBinding.executeBindingsOn(this.userRow);
    }
}

/*
 * Binds a ChoiceItem to a single-choice row. The radio button shows the item's header and
 * selection, and the second text view shows a description only when the item is a
 * ThreeLineChoiceItem; otherwise that view is hidden. The button's checked state flows back into
 * the item through an inverse listener attached on the full rebind. A three-line item is
 * registered as observed field 0 inside executeBindings rather than in the setter, so its change
 * notifications set bit 0x1 and refresh only the description and its visibility.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem;
import de.zennolin.messenger.core.ui.components.selection_recycler.ThreeLineChoiceItem;

public class RowSingleChoiceBindingImpl extends RowSingleChoiceBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // Inverse Binding Event Handlers
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        // Reverse half of the checked binding: reads the button's state and writes it into the
        // current item. With no item set, the change is dropped.
        @Override
        public void onChange() {
            // Inverse of choiceItem.isSelected()
            //         is choiceItem.setSelected(boolean)
            boolean checked = radioButton.isChecked();
            // localize variables for thread safety
            ChoiceItem choiceItem = mChoiceItem;
            if (choiceItem != null) {
                choiceItem.setSelected(checked);
            }
        }
    };
    // dirty flags: 0x1 three-line item, 0x2 choiceItem, 0x4 full rebind,
    // 0x8 item is no ThreeLineChoiceItem, 0x10 item is a ThreeLineChoiceItem
    private long dirtyFlags = -1L;
    // views
    @NonNull
    private final ConstraintLayout rootLayout;

    public RowSingleChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private RowSingleChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field; slot 0 holds the item only once a pass has seen it as a
        // ThreeLineChoiceItem.
        super(bindingComponent, root, 1
            , (MaterialRadioButton) bindings[1]
            , (MaterialTextView) bindings[2]
            );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
		this.radioButton.setTag(null);
		this.titleView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            // load dirty flags
            dirtyFlags = this.dirtyFlags;
            //  resets
            this.dirtyFlags = 0;
        }
        // form the buffer
		ChoiceItem choiceItem = this.mChoiceItem;

        long choiceItemDirty = dirtyFlags & 0b111;
        boolean threeLineVisible;
        CharSequence choiceItem_getHeader;
        boolean choiceItem_isSelected;

        // Getter

        if (choiceItemDirty != 0L) {
            // A null item is not an instance, so it counts as not three-line. The result is
            // recorded as bit 0x10 or 0x8 in the local copy of the flags, which the later steps
            // test.
            threeLineVisible = choiceItem instanceof ThreeLineChoiceItem;
            if (choiceItemDirty != 0L) {
                if (threeLineVisible) {
                    dirtyFlags |= 0x10L;
                } else {
                    dirtyFlags |= 0x8L;
                }
            }
            // Header and selection are re-read only when the item was replaced (0x2) or on a full
            // rebind (0x4); a 0x1 change from the observed item skips them.
            if ((dirtyFlags & 0b110) != 0L && choiceItem != null) {
                choiceItem_getHeader = choiceItem.getHeader();
                choiceItem_isSelected = choiceItem.isSelected();
            } else {
                choiceItem_isSelected = false;
                choiceItem_getHeader = null;
            }
        } else {
            choiceItem_isSelected = false;
            threeLineVisible = false;
            choiceItem_getHeader = null;
        }
        CharSequence descriptionText;
        // The cast follows from bit 0x10, which is set only after the instanceof check passed.
        // Because registration happens here, a three-line item is observed from its first binding
        // pass.
        if ((dirtyFlags & 0b10000) != 0L) {
            ThreeLineChoiceItem castedChoiceItem = choiceItem != null
				? ((ThreeLineChoiceItem) choiceItem)
				: null;

            updateRegistration(0, castedChoiceItem);

            descriptionText = castedChoiceItem != null
				? castedChoiceItem.getDescriptionText()
				: null;
        } else {
            descriptionText = null;
        }
        // The description survives only for a three-line item in a pass with a relevant bit set.
        // For example, setting a plain ChoiceItem gives flags 0x2 and then bit 0x8, so
        // descriptionText becomes null and titleView is cleared and hidden.
        long descriptionDirty = dirtyFlags & 0b111;
        if (descriptionDirty == 0L || !threeLineVisible) {
            descriptionText = null;
        }
        // Setter

        if ((dirtyFlags & 0b110) != 0L) {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, choiceItem_isSelected);
            TextViewBindingAdapter.setText(this.radioButton, choiceItem_getHeader);
            Databinder.setVisibleOrGone(this.titleView, threeLineVisible);
        }
        // The inverse listener is attached only on the full rebind (0x4), which the constructor's
        // invalidateAll triggers; the listener object itself never changes.
        if ((dirtyFlags & 0b100) != 0L) {
            CompoundButtonBindingAdapter.setListeners(this.radioButton
				, null
				, checkedListener
				);
        }
        if (descriptionDirty != 0L) {
            TextViewBindingAdapter.setText(this.titleView, descriptionText);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if(this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            //force update
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }
    @Override
    public boolean setVariable(int variable, @Nullable Object variable_value) {
        boolean variableSet = false;
        {
            // 515 is the only variable id handled, and a value that is not a ChoiceItem fails the
            // cast.
            if(515 == variable) {
                setChoiceItem((ChoiceItem) variable_value);
                variableSet = true;
            }
        }
        return variableSet;
    }
    @Override
    protected boolean onFieldChange(int localFieldId
, Object object
, int fieldId) {
        // The cast to ThreeLineChoiceItem matches what executeBindings registers in slot 0.
        switch(localFieldId) {
            case 0:
                return on_choiceItem((ThreeLineChoiceItem) object
, fieldId);
            default:
                return false;
        }
    }

    // Listening events
    private boolean on_choiceItem(ThreeLineChoiceItem observable, int fieldId) {
        // Only id 0, the whole-object notification, sets bit 0x1; any other property id returns
        // false.
        switch (fieldId) {
            case 0:{
        synchronized(this) {
            dirtyFlags |= 0x1L;
        return true;
        }
        }    }
        return false;
    }
    // Setters & Getters
    @Override
    public void setChoiceItem(@Nullable ChoiceItem choiceItem) {
        // There is no updateRegistration call here; observing the item is left to executeBindings,
        // which registers it only when it is a ThreeLineChoiceItem.
        this.mChoiceItem = choiceItem;
        synchronized (this){
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}

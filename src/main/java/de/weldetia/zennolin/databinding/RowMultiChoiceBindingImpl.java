/*
 * Pushes a ChoiceItem into a check box row and writes the box's checked state back into the item.
 * The check box shows the item's text and selection. The second text view shows a subtitle only
 * for a ThreeLineChoiceItem and is hidden for any other item. Setting the item, or a change
 * reported by a registered three-line item, marks bits in a dirty mask. executeBindings reads that
 * mask once to decide which getters to call and which views to write.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.textview.MaterialTextView;

import de.weldetia.zennolin.customs.databinding.Databinder;
import de.zennolin.messenger.core.ui.components.selection_recycler.ChoiceItem;
import de.zennolin.messenger.core.ui.components.selection_recycler.ThreeLineChoiceItem;

@SuppressWarnings("unchecked")
public class RowMultiChoiceBindingImpl extends RowMultiChoiceBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts _sIncludes;
    @Nullable
    private static final SparseIntArray _sViewsWithIds;

    static
    {
        _sIncludes = null;
        // Both null: there are no included layouts and no views looked up by id, so all three
        // views are found through tags.
        _sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Bits: 0x1 change on the registered three-line item, 0x2 item replaced, 0x4 full rebind. 0x8
     * and 0x10 are only added to the local copy during executeBindings.
     */
    private long mDirtyFlags = -1L;

    public RowMultiChoiceBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, _sIncludes, _sViewsWithIds));
    }

    private RowMultiChoiceBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Array slots: root 0, check box 1, subtitle text 2.
        super(bindingComponent, root, 1
                , (AppCompatCheckBox) bindings[1]
                , (MaterialTextView) bindings[2]
        );
        this.checkBox.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 0x4 is the only bit that attaches the checked listener, so the first pass must
            // include it.
            mDirtyFlags = 0x4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int _fieldId)
    {
        switch (localFieldId)
        {
            case 0:
                // Slot 0 is only ever registered with a three-line item, hence the cast.
                return onChangeItem((ThreeLineChoiceItem) object, _fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ThreeLineChoiceItem Item, int fieldId)
    {
        // Id 0 means the whole item changed; every other property id is ignored.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelSelected = false;
        boolean viewModelIsThreeLine = false;
        CharSequence viewModelText = null;
        CharSequence viewModelSubtitle = null;

        ChoiceItem viewModel = this.choiceItem;

        InverseBindingListener checkBoxCheckedAttrChanged = this.checkedListener;
        if ((dirtyFlags & 0x7L) != 0L)
        {
            viewModelIsThreeLine = viewModel instanceof ThreeLineChoiceItem;
            // 0x10 marks a three line item, 0x8 any other item
            if ((dirtyFlags & 0x7L) != 0)
            {
                if (viewModelIsThreeLine)
                {
                    dirtyFlags |= 0x10L;
                } else
                {
                    dirtyFlags |= 0x8L;
                }
            }
            // Text and selection are read only when the item was replaced or on a full rebind, not
            // for a 0x1 change.
            if ((dirtyFlags & 0x6L) != 0L && viewModel != null)
            {
                viewModelText = viewModel.getText();
                viewModelSelected = viewModel.isSelected();
            }
        }
        // Registration happens here rather than in setChoiceItem, so only a three-line item is
        // observed, and its subtitle is read on the same pass.
        if ((dirtyFlags & 0x10L) != 0L)
        {
            ThreeLineChoiceItem threeLineItem = viewModel != null ? (ThreeLineChoiceItem) viewModel : null;
            updateRegistration(0, threeLineItem);
            if (threeLineItem != null)
            {
                viewModelSubtitle = threeLineItem.getSubtitle();
            }
        }
        // Example: a three-line item reports id 0, giving 0x1. That adds 0x10, re-registers the
        // item and reads the subtitle. 0x6 is absent, so the check box is left alone, but
        // textFlags is 0x1, so the subtitle is written. For a plain item the subtitle is forced to
        // null.
        long textFlags = dirtyFlags & 0x7L;
        if (textFlags == 0L || !viewModelIsThreeLine)
        {
            viewModelSubtitle = null;
        }
        if ((dirtyFlags & 0x6L) != 0)
        {
            CompoundButtonBindingAdapter.setChecked(this.checkBox, viewModelSelected);
            TextViewBindingAdapter.setText(this.checkBox, viewModelText);
            // The subtitle view's visibility follows whether the item is three-line.
            Databinder.setVisibleOrGone(this.textView, viewModelIsThreeLine);
        }
        if ((dirtyFlags & 0x4L) != 0)
        {
            // Attached only on a full rebind. The listener reads choiceItem each time it fires, so
            // it keeps working after the item is replaced.
            CompoundButtonBindingAdapter.setListeners(this.checkBox, null, checkBoxCheckedAttrChanged);
        }
        if (textFlags != 0)
        {
            TextViewBindingAdapter.setText(this.textView, viewModelSubtitle);
        }
    }

    // writes the checked state of the check box back to the item
    private InverseBindingListener checkedListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            // Reads the box state when the listener fires; with a null item nothing is written.
            boolean value = checkBox.isChecked();
            ChoiceItem viewModel = choiceItem;
            if ((viewModel != null))
            {
                viewModel.setSelected(value);
            }
        }
    };

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)
    {
        boolean variableSet = true;
        // Only variable id 515 is accepted, and any other id returns false.
        if (515 == variableId)
        {
            setChoiceItem((ChoiceItem) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setChoiceItem(@Nullable ChoiceItem Item)
    {
        // Sets 0x2, which rereads text and selection and re-runs the three-line check.
        this.choiceItem = Item;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}

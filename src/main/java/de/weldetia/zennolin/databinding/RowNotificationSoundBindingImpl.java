/*
 * Binds a SoundModel to a radio button in both directions. The model's sort title becomes the
 * button text and its checked flag the button state, while a checked-change listener writes user
 * taps back into the model. The model is observed through slot 0. Replacing it, or a change it
 * reports, sets dirty bits, and executeBindings reads those bits once to decide which getters to
 * call and which views to update.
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

import de.weldetia.zennolin.fragments.settings.notifications.NotificationSoundAdapter;

@SuppressWarnings("unchecked")
public class RowNotificationSoundBindingImpl extends RowNotificationSoundBinding
{

    @Nullable
    private static final ViewDataBinding.IncludedLayouts _sIncludes;
    @Nullable
    private static final SparseIntArray _sViewsWithIds;

    static
    {
        _sIncludes = null;
        // Both null: there are no included layouts and no views looked up by id.
        _sViewsWithIds = null;
    }

    /**
     * Bits: 0x1 model replaced or changed as a whole, 0x2 property 136 changed, 0x4 full rebind.
     */
    private long mDirtyFlags = -1L;

    public RowNotificationSoundBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
    {
        // Two slots: root layout at 0, radio button at 1.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, _sIncludes, _sViewsWithIds));
    }

    private RowNotificationSoundBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        super(bindingComponent, root, 1
                , (MaterialRadioButton) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.radioButton.setTag(null);
        this.layout.setTag(null);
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
            // A full rebind is the only path that attaches the checked listener.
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
                return onChangeSoundModel((NotificationSoundAdapter.SoundModel) object, _fieldId);
        }
        return false;
    }

    private boolean onChangeSoundModel(NotificationSoundAdapter.SoundModel soundModel, int fieldId)
    {
        // 0x1 is inside both the checked mask 0x7 and the title mask 0x5, so title and state are
        // both refreshed.
        if (fieldId == 0)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // Id 136 sets only 0x2, which lies inside the checked mask 0x7 but not the title mask 0x5,
        // so only the button state is rewritten.
        if (fieldId == 136)
        {
            synchronized (this)
            {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings()
    {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so changes during binding land in the next pass.
        synchronized (this)
        {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean viewModelChecked = false;
        NotificationSoundAdapter.SoundModel soundModel = this.soundModel;

        String viewModelSortTitle = null;
        InverseBindingListener radioButtonCheckedAttrChanged = this.checkedListener;
        if ((dirtyFlags & 0x7L) != 0L)
        {

            if ((dirtyFlags & 0x7L) != 0L)
            {

                // A null model leaves checked false and the title null, so the button is unchecked
                // and blank.
                if (soundModel != null)
                {
                    viewModelChecked = soundModel.isChecked();
                }
            }
            if ((dirtyFlags & 0x5L) != 0L)
            {

                if (soundModel != null)
                {
                    viewModelSortTitle = soundModel.getSortTitle();
                }
            }
        }

        if ((dirtyFlags & 0x7L) != 0)
        {
            CompoundButtonBindingAdapter.setChecked(this.radioButton, viewModelChecked);
        }
        if ((dirtyFlags & 0x4L) != 0)
        {
            // Attached once. The listener reads the current soundModel field each time it fires,
            // so replacing the model needs no reattach.
            CompoundButtonBindingAdapter.setListeners(this.radioButton, null, radioButtonCheckedAttrChanged);
        }
        if ((dirtyFlags & 0x5L) != 0)
        {
            TextViewBindingAdapter.setText(this.radioButton, viewModelSortTitle);
        }
    }

    // writes the checked state of the radio button back to the model
    private InverseBindingListener checkedListener = new InverseBindingListener()
    {
        @Override
        public void onChange()
        {
            // When the button state changes, the new state goes into the model. If the model then
            // reports id 136, the next pass writes that state back to the button.
            boolean value = radioButton.isChecked();
            NotificationSoundAdapter.SoundModel soundModel = RowNotificationSoundBindingImpl.this.soundModel;
            if ((soundModel != null))
            {
                soundModel.setChecked(value);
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
            setSoundModel((NotificationSoundAdapter.SoundModel) variable);
        } else
        {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSoundModel(@Nullable NotificationSoundAdapter.SoundModel SoundModel)
    {
        // Moves the slot 0 observer from the old model to the new one, so the replaced model no
        // longer marks this row dirty.
        updateRegistration(0, SoundModel);
        this.soundModel = SoundModel;
        synchronized (this)
        {
            this.mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(515);
        super.requestRebind();
    }
}

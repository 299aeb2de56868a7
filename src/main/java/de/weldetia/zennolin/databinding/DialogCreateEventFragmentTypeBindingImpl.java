/*
 * Keeps three radio buttons in step with an EventUIModel in both directions. Checked state comes
 * from the model's isPersonal, isChannel and isCompany, and a click on a button writes the
 * matching EventType back through setEventType. setModel registers the model as local field 0, so
 * its property notifications arrive at onFieldChange, which turns them into dirty bits.
 * executeBindings then snapshots and clears those bits and refreshes only the buttons whose bits
 * are set. Every button click goes through a shared OnClickListener carrying a source id that
 * handleClick switches on.
 */
package de.weldetia.zennolin.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.calendar.viewmodel.EventUIModel;
import de.weldetia.zennolin.generated.callback.OnClickListener;
import de.weldetia.zennolin_api.model.enums.EventType;

public class DialogCreateEventFragmentTypeBindingImpl extends DialogCreateEventFragmentTypeBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the radio group needs an id lookup, into slot 4; slots 0 to 3 are filled by
        // mapBindings without this map.
        sViewsWithIds.put(R.id.radio_group, 4);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback4;
    @Nullable
    private final android.view.View.OnClickListener mCallback3;
    @Nullable
    private final android.view.View.OnClickListener mCallback5;
    // bit set of the bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public DialogCreateEventFragmentTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private DialogCreateEventFragmentTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (RadioGroup) bindings[4]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[1]
        );
        this.rootLayout.setTag(null);
        this.channelButton.setTag(null);
        this.companyButton.setTag(null);
        this.personalButton.setTag(null);
        setRootTag(root);

        // Source ids: 1 for the personal button, 2 for channel, 3 for company; handleClick maps
        // each one to the EventType it sets.
        mCallback4 = new OnClickListener(this, 1);
        mCallback3 = new OnClickListener(this, 2);
        mCallback5 = new OnClickListener(this, 3);

        invalidateAll();
    }

    // marks the bindings that depend on the changed model property as dirty
    private boolean onModelChanged(EventUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 191) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 188) {
            synchronized (this) {
                mDirtyFlags |= 0xeL;
            }
            return true;
        } else if (fieldId == 189) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 190) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Only local field 0, the model, is observed; any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                return onModelChanged((EventUIModel) object, fieldId);
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean modelEventTypeIsChannel = false;
        boolean modelEventTypeIsCompany = false;
        boolean modelEventTypeIsPersonal = false;
        // A null model leaves every computed flag false, so each refreshed button is shown
        // unchecked.
        EventUIModel model = mModel;

        // Example: property 189 changes and sets 0x4. Mask 0x25 matches, so isChannel is read and
        // the channel button updated, while 0x23 and 0x29 miss and the other two buttons are left
        // as they are.
        if ((dirtyFlags & 0x3fL) != 0) {


            if ((dirtyFlags & 0x25L) != 0) {

                if (model != null) {
                    modelEventTypeIsChannel = model.isChannel();
                }
            }
            if ((dirtyFlags & 0x23L) != 0) {

                if (model != null) {
                    modelEventTypeIsPersonal = model.isPersonal();
                }
            }
            if ((dirtyFlags & 0x29L) != 0) {

                if (model != null) {
                    modelEventTypeIsCompany = model.isCompany();
                }
            }

            if ((dirtyFlags & 0x31L) != 0) {
                if (model != null) {
                    model.getEventType();
                }
            }
        }
        if ((dirtyFlags & 0x25L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.channelButton, modelEventTypeIsChannel);
        }
        // Bit 0x20 is set only by invalidateAll, so the listeners are attached on the first pass
        // and after each full invalidation, not on model changes.
        if ((dirtyFlags & 0x20L) != 0) {

            this.channelButton.setOnClickListener(mCallback3);
            this.companyButton.setOnClickListener(mCallback5);
            this.personalButton.setOnClickListener(mCallback4);
        }
        if ((dirtyFlags & 0x29L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.companyButton, modelEventTypeIsCompany);
        }
        if ((dirtyFlags & 0x23L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.personalButton, modelEventTypeIsPersonal);
        }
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
            // 0x20 is contained in every mask in executeBindings, so one full pass recomputes all
            // three checked states and reattaches the listeners.
            mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        EventType eventTypeCallback3 = EventType.CHANNEL;
        EventType eventTypeCallback4 = EventType.PERSONAL;
        EventType eventTypeCallback5 = EventType.COMPANY;
        EventUIModel model = mModel;

        boolean modelNotNull = model != null;
        if (modelNotNull) {
            switch (sourceId) {
                case 1: {
                    model.setEventType(eventTypeCallback4);
                    break;
                }
                case 2: {
                    model.setEventType(eventTypeCallback3);
                    break;
                }
                case 3: {
                    model.setEventType(eventTypeCallback5);
                    break;
                }
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 116 is the variable id for the model; any other id is reported as not handled.
        if (116 == variableId) {
            setModel((EventUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable EventUIModel Model) {
        // Moves the observation from the previous model to the new one under local field 0, so
        // later property changes reach onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x1 is in every per-button mask, so swapping the model refreshes all three buttons
            // but does not reattach the listeners.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

}

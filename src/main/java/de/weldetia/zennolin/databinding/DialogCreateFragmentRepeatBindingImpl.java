/*
 * Ties five repeat-interval radio buttons to an EventUIModel both ways. Each button's checked
 * state comes from one model flag (isNoRepeat, isDaily, isWeekly, isMonthly, isYearly), and a
 * click sets the matching EventRepeat through setEventRepeat. setModel registers the model as
 * local field 0, so its property notifications reach onFieldChange, where onModelChanged sets one
 * dirty bit per affected button. executeBindings snapshots and clears the bits under the lock,
 * then refreshes only the buttons whose bits are set. All clicks share one callback method,
 * handleClick, told apart by a source id.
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
import de.weldetia.zennolin_api.model.enums.EventRepeat;

public class DialogCreateFragmentRepeatBindingImpl extends DialogCreateFragmentRepeatBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only the radio group is looked up by id, into slot 6; slots 0 to 5 are filled by
        // mapBindings without this map.
        sViewsWithIds.put(R.id.radio_group, 6);
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback17;
    @Nullable
    private final android.view.View.OnClickListener mCallback15;
    @Nullable
    private final android.view.View.OnClickListener mCallback18;
    @Nullable
    private final android.view.View.OnClickListener mCallback16;
    @Nullable
    private final android.view.View.OnClickListener mCallback14;
    // bit set of the bindings that still have to be evaluated
    private long mDirtyFlags = -1L;

    public DialogCreateFragmentRepeatBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the array size: the root, five buttons, and the radio group.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private DialogCreateFragmentRepeatBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot mapping passed up: root 0, radio group 6, daily 2, monthly 4, none 1, weekly 3,
        // yearly 5.
        super(bindingComponent, root, 1
                , (ConstraintLayout) bindings[0]
                , (RadioGroup) bindings[6]
                , (RadioButton) bindings[2]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[5]
        );
        this.rootLayout.setTag(null);
        this.dailyButton.setTag(null);
        this.monthlyButton.setTag(null);
        this.noneButton.setTag(null);
        this.weeklyButton.setTag(null);
        this.yearlyButton.setTag(null);
        setRootTag(root);

        // Source ids: 1 none, 2 daily, 3 weekly, 4 monthly, 5 yearly; executeBindings attaches
        // each listener to the button of that interval.
        mCallback17 = new OnClickListener(this, 4);
        mCallback18 = new OnClickListener(this, 5);
        mCallback14 = new OnClickListener(this, 1);
        mCallback15 = new OnClickListener(this, 2);
        mCallback16 = new OnClickListener(this, 3);

        invalidateAll();
    }

    // marks the bindings that depend on the changed model property as dirty
    private boolean onModelChanged(EventUIModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 182) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 179) {
            synchronized (this) {
                mDirtyFlags |= 0x3eL;
            }
            return true;
        } else if (fieldId == 180) {
            synchronized (this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 185) {
            synchronized (this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 181) {
            synchronized (this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 187) {
            synchronized (this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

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
        // A null model leaves every flag false, so each refreshed button is shown unchecked.
        boolean modelEventTypeIsWeekly = false;
        boolean modelEventTypeIsMonthly = false;
        boolean modelEventTypeIsYearly = false;
        boolean modelEventTypeIsWeekday = false;
        boolean modelEventTypeIsNoRepeat = false;
        EventUIModel model = mModel;

        // Example: property 185 sets 0x8. Only 0x89 contains it, so isWeekly is read and the
        // weekly button updated while the other four keep their state. Property 179's 0x3e hits
        // every per-button mask, so all five are refreshed.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0x89L) != 0) {

                if (model != null) {
                    modelEventTypeIsWeekly = model.isWeekly();
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {

                if (model != null) {
                    modelEventTypeIsMonthly = model.isMonthly();
                }
            }

            if ((dirtyFlags & 0xc1L) != 0) {
                if (model != null) {
                    model.getEventRepeat();
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {

                if (model != null) {
                    modelEventTypeIsYearly = model.isYearly();
                }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                if (model != null) {
                    modelEventTypeIsWeekday = model.isDaily();
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {

                if (model != null) {
                    modelEventTypeIsNoRepeat = model.isNoRepeat();
                }
            }
        }
        if ((dirtyFlags & 0x85L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.dailyButton, modelEventTypeIsWeekday);
        }
        // 0x80 is set only by invalidateAll, so the five listeners are attached on the first pass
        // and after each full invalidation, not on model changes.
        if ((dirtyFlags & 0x80L) != 0) {

            this.dailyButton.setOnClickListener(mCallback15);
            this.monthlyButton.setOnClickListener(mCallback17);
            this.noneButton.setOnClickListener(mCallback14);
            this.weeklyButton.setOnClickListener(mCallback16);
            this.yearlyButton.setOnClickListener(mCallback18);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.monthlyButton, modelEventTypeIsMonthly);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.noneButton, modelEventTypeIsNoRepeat);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.weeklyButton, modelEventTypeIsWeekly);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.yearlyButton, modelEventTypeIsYearly);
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
            // 0x80 is part of every per-button mask, so a full pass recomputes all five checked
            // states and also reattaches the listeners.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public final void handleClick(int sourceId, View callbackArg_0) {
        EventRepeat eventRepeatCallback17 = EventRepeat.MONTHLY;
        EventRepeat eventRepeatCallback15 = EventRepeat.DAILY;
        EventRepeat eventRepeatCallback18 = EventRepeat.YEARLY;
        EventRepeat eventRepeatCallback16 = EventRepeat.WEEKLY;
        EventRepeat eventRepeatCallback14 = EventRepeat.NONE;
        EventUIModel model = mModel;
        EventUIModel model_1 = mModel;
        EventUIModel model_2 = mModel;
        EventUIModel model_3 = mModel;
        EventUIModel model_4 = mModel;
        boolean modelSetEventEventRepeatMONTHLY = false;
        boolean modelSetEventEventRepeatDAILY = false;
        boolean modelSetEventEventRepeatYEARLY = false;
        boolean modelSetEventEventRepeatWEEKLY = false;
        boolean modelSetEventEventRepeatNONE1 = false;

        switch (sourceId) {
            case 4: {
                modelSetEventEventRepeatMONTHLY = (model_4) != (null);
                if (modelSetEventEventRepeatMONTHLY) {


                    model_4.setEventRepeat(eventRepeatCallback17);
                }
                break;
            }
            case 2: {
                modelSetEventEventRepeatDAILY = (model) != (null);
                if (modelSetEventEventRepeatDAILY) {


                    model.setEventRepeat(eventRepeatCallback15);
                }
                break;
            }
            case 5: {
                modelSetEventEventRepeatYEARLY = (model_2) != (null);
                if (modelSetEventEventRepeatYEARLY) {


                    model_2.setEventRepeat(eventRepeatCallback18);
                }
                break;
            }
            case 3: {
                modelSetEventEventRepeatWEEKLY = (model_3) != (null);
                if (modelSetEventEventRepeatWEEKLY) {


                    model_3.setEventRepeat(eventRepeatCallback16);
                }
                break;
            }
            case 1: {
                modelSetEventEventRepeatNONE1 = (model_1) != (null);
                if (modelSetEventEventRepeatNONE1) {


                    model_1.setEventRepeat(eventRepeatCallback14);
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 116 is the model's variable id; other ids are reported as not handled.
        if (116 == variableId) {
            setModel((EventUIModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setModel(@Nullable EventUIModel Model) {
        // Moves change observation from the old model to the new one under local field 0, which
        // onFieldChange routes to onModelChanged.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized (this) {
            // 0x1 is in every per-button mask, so a new model refreshes all five buttons, but not
            // the listeners, which need 0x80.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(116);
        super.requestRebind();
    }

}

/*
 * Keeps the bottom sheet views in step with a UIActiveDevice through a bit set of dirty flags.
 * setDevice and onChangeDevice only set bits in mDirtyFlags; executeBindings later takes and
 * clears those bits under the lock, calls only the device getters whose mask overlaps them, and
 * writes only the views those getters feed. Bit 0x1 (a new device) and bit 0x10000 (set by
 * invalidateAll) appear in every mask, so either one refreshes every bound view, while each bit
 * from 0x2 to 0x2000 set by onChangeDevice refreshes one or two views. mDirtyFlags is the only
 * mutable state shared between the change callbacks and the rebinding pass.
 */
package de.weldetia.zennolin.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.databinding.Databinder;
import de.weldetia.zennolin.model.ui_models.UIActiveDevice;

/**
 * Construction locates the views and then calls invalidateAll, so the first executeBindings pass
 * fills every bound view even before setDevice is called, using the null-device defaults.
 */
public class BottomSheetActiveDevicesBindingImpl extends BottomSheetActiveDevicesBinding  {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places the views with these ids at slots 14 to 31 of the bindings array; slots 0 to 13 hold
     * the root and the thirteen views whose tags the constructor clears.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 14);
        sViewsWithIds.put(R.id.tv0, 15);
        sViewsWithIds.put(R.id.tv1, 16);
        sViewsWithIds.put(R.id.tv2, 17);
        sViewsWithIds.put(R.id.tv3, 18);
        sViewsWithIds.put(R.id.tv4, 19);
        sViewsWithIds.put(R.id.tv5, 20);
        sViewsWithIds.put(R.id.tv6, 21);
        sViewsWithIds.put(R.id.tv7, 22);
        sViewsWithIds.put(R.id.guideline2, 23);
        sViewsWithIds.put(R.id.barrier5, 24);
        sViewsWithIds.put(R.id.barrier6, 25);
        sViewsWithIds.put(R.id.barrier7, 26);
        sViewsWithIds.put(R.id.barrier8, 27);
        sViewsWithIds.put(R.id.barrier9, 28);
        sViewsWithIds.put(R.id.barrier10, 29);
        sViewsWithIds.put(R.id.barrier11, 30);
        sViewsWithIds.put(R.id.barrier12, 31);
    }

    /**
     * 32 is the size of the bindings array, one slot for each index 0 to 31 read by the private
     * constructor.
     */
    public BottomSheetActiveDevicesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 32, sIncludes, sViewsWithIds));
    }
    /**
     * Each field is paired with a view by array slot, so changing a slot number here points that
     * field at a different view. The 1 is the count of observable objects, matching the single
     * slot 0 that setDevice registers.
     */
    private BottomSheetActiveDevicesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Barrier) bindings[29]
            , (androidx.constraintlayout.widget.Barrier) bindings[30]
            , (androidx.constraintlayout.widget.Barrier) bindings[31]
            , (androidx.constraintlayout.widget.Barrier) bindings[24]
            , (androidx.constraintlayout.widget.Barrier) bindings[25]
            , (androidx.constraintlayout.widget.Barrier) bindings[26]
            , (androidx.constraintlayout.widget.Barrier) bindings[27]
            , (androidx.constraintlayout.widget.Barrier) bindings[28]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (com.google.android.material.button.MaterialButton) bindings[9]
            , (androidx.constraintlayout.widget.Group) bindings[11]
            , (androidx.constraintlayout.widget.Guideline) bindings[23]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[14]
            );
        // Clears the tags of the root and of the thirteen views executeBindings writes to;
        // setRootTag then attaches this binding to the root view.
        this.rootLayout.setTag(null);
        this.actionButton.setTag(null);
        this.detailsGroup.setTag(null);
        this.deviceIcon.setTag(null);
        this.valueOne.setTag(null);
        this.valueTwo.setTag(null);
        this.valueThree.setTag(null);
        this.valueFour.setTag(null);
        this.valueFive.setTag(null);
        this.valueSix.setTag(null);
        this.valueSeven.setTag(null);
        this.valueEight.setTag(null);
        this.valueNine.setTag(null);
        this.valueTen.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x10000 alone is enough because every mask in
                // executeBindings contains it.
                mDirtyFlags = 0x10000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from any setter or property change until executeBindings resets the flags; reads
        // under the same lock as the writers.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 516 is the id setDevice announces through notifyPropertyChanged; any other id returns
        // false and changes nothing. A non-null object of another type with id 516 makes the cast
        // throw ClassCastException.
        if (516 == variableId) {
            setDevice((UIActiveDevice) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDevice(@Nullable UIActiveDevice Device) {
        // Registers the new device in observable slot 0, so its property changes reach
        // onFieldChange with localFieldId 0.
        updateRegistration(0, Device);
        this.mDevice = Device;
        synchronized(this) {
            // Bit 0x1 is in every mask, so a new device refreshes all bound views on the next
            // pass.
            mDirtyFlags |= 0x1L;
        }
        // Tells listeners of this binding about the change; requestRebind schedules
        // executeBindings instead of running it here.
        notifyPropertyChanged(516);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable, so changes from any other slot are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeDevice((UIActiveDevice) object, fieldId);
    }

    // Maps a changed property id of the device to the dirty flags of the views depending on it
    private boolean onChangeDevice(UIActiveDevice Device, int fieldId) {
        // Id 0 sets the same bit as setDevice, so a change reported with it refreshes every bound
        // view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        if (fieldId == 212) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        if (fieldId == 740) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // 735 sets two bits: 0x4 meets mask 0x10005 (valueNine's text resource) and 0x8 meets mask
        // 0x10009 (icon tint and valueNine's colour), so both refresh.
        if (fieldId == 735) {
            synchronized(this) {
                    mDirtyFlags |= 0xcL;
            }
            return true;
        }
        if (fieldId == 739) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        // 252 and 250 both map to 0x10, so either one reloads valueFive's text resource.
        if (fieldId == 252) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 250) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        if (fieldId == 424) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        if (fieldId == 430) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        if (fieldId == 427) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        if (fieldId == 364) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        if (fieldId == 737) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        if (fieldId == 172) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        if (fieldId == 371) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        if (fieldId == 342) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        if (fieldId == 173) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        // Unknown ids set no bit and report false.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset under the lock, then read the device and write the views without it;
        // a change arriving during the pass sets fresh bits for a later pass instead of being
        // lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String deviceValueSevenText = null;
        // With a null device every visibility stays 0, which is View.VISIBLE, so actionButton,
        // detailsGroup, valueTwo and valueThree are shown, while texts are set to null.
        int deviceActionButtonVisibility = 0;
        java.lang.String deviceValueOneText = null;
        int deviceValueFiveTextRes = 0;
        int deviceIconRes = 0;
        java.lang.String deviceValueFourText = null;
        int deviceDetailsVisibility = 0;
        java.lang.String deviceValueTenText = null;
        int deviceTintColor = 0;
        int deviceValueNineTextRes = 0;
        java.lang.String deviceValueEightText = null;
        java.lang.String deviceValueSixText = null;
        int deviceExtraInfoVisibility = 0;
        java.lang.String deviceExtraLabel = null;
        java.lang.String deviceExtraValue = null;
        // Read once so the whole pass works on a single device even if setDevice runs meanwhile.
        UIActiveDevice device = mDevice;

        // 0x1FFFF covers bits 0 to 16, every bit tested by any mask below.
        if ((dirtyFlags & 0x1FFFFL) != 0) {


            // Each mask is 0x10000 plus 0x1 plus the bit of one property: a change with id 364
            // sets 0x100, 0x100 & 0x10101 is non-zero, and no other mask contains 0x100, so only
            // getValueSixText runs and only valueSix is rewritten.
            if (((dirtyFlags & 0x10101L) != 0)) {

                    if (device != null) {
                        deviceValueSixText = device.getValueSixText();
                    }
            }
            if (((dirtyFlags & 0x10005L) != 0)) {

                    if (device != null) {
                        deviceValueNineTextRes = device.getValueNineTextRes();
                    }
            }
            if (((dirtyFlags & 0x10021L) != 0)) {

                    if (device != null) {
                        deviceValueOneText = device.getValueOneText();
                    }
            }
            if (((dirtyFlags & 0x10011L) != 0)) {

                    if (device != null) {
                        deviceValueFiveTextRes = device.getValueFiveTextRes();
                    }
            }
            if (((dirtyFlags & 0x10801L) != 0)) {

                    if (device != null) {
                        deviceIconRes = device.getIconRes();
                    }
            }
            if (((dirtyFlags & 0x10003L) != 0)) {

                    if (device != null) {
                        deviceValueFourText = device.getValueFourText();
                    }
            }
            if (((dirtyFlags & 0x11001L) != 0)) {

                    if (device != null) {
                        deviceDetailsVisibility = device.getDetailsVisibility();
                    }
            }
            if (((dirtyFlags & 0x10201L) != 0)) {

                    if (device != null) {
                        deviceValueTenText = device.getValueTenText();
                    }
            }
            if (((dirtyFlags & 0x10081L) != 0)) {

                    if (device != null) {
                        deviceValueSevenText = device.getValueSevenText();
                    }
            }
            if (((dirtyFlags & 0x10401L) != 0)) {

                    if (device != null) {
                        deviceActionButtonVisibility = device.getActionButtonVisibility();
                    }
            }
            if (((dirtyFlags & 0x10009L) != 0)) {

                    if (device != null) {
                        deviceTintColor = device.getTintColor();
                    }
            }
            if (((dirtyFlags & 0x18001L) != 0)) {

                    if (device != null) {
                        // The returned value is shown in valueThree.
                        deviceExtraValue = device.getExtraValue();
                    }
            }
            if (((dirtyFlags & 0x10041L) != 0)) {

                    if (device != null) {
                        deviceValueEightText = device.getValueEightText();
                    }
            }
            if (((dirtyFlags & 0x12001L) != 0)) {

                    if (device != null) {
                        deviceExtraInfoVisibility = device.getExtraInfoVisibility();
                    }
            }
            if (((dirtyFlags & 0x14001L) != 0)) {

                    if (device != null) {
                        deviceExtraLabel = device.getExtraLabel();
                    }
            }
        }
        // Each view write repeats the mask of its getter, so a view is written exactly when its
        // value was just read in this pass.
        if ((dirtyFlags & 0x10401L) != 0) {

            this.actionButton.setVisibility(deviceActionButtonVisibility);
        }
        if ((dirtyFlags & 0x11001L) != 0) {

            this.detailsGroup.setVisibility(deviceDetailsVisibility);
        }
        if ((dirtyFlags & 0x10009L) != 0) {

            // One colour serves as both the icon tint and valueNine's text colour.
            Databinder.setImageTint(this.deviceIcon, deviceTintColor);
            this.valueNine.setTextColor(deviceTintColor);
        }
        if ((dirtyFlags & 0x10801L) != 0) {

            Databinder.setImageRes(this.deviceIcon, deviceIconRes);
        }
        if ((dirtyFlags & 0x10021L) != 0) {

            TextViewBindingAdapter.setText(this.valueOne, deviceValueOneText);
        }
        if ((dirtyFlags & 0x12001L) != 0) {

            // valueTwo and valueThree share one visibility; their texts come from separate getters
            // below.
            this.valueTwo.setVisibility(deviceExtraInfoVisibility);
            this.valueThree.setVisibility(deviceExtraInfoVisibility);
        }
        if ((dirtyFlags & 0x14001L) != 0) {

            TextViewBindingAdapter.setText(this.valueTwo, deviceExtraLabel);
        }
        if ((dirtyFlags & 0x18001L) != 0) {

            TextViewBindingAdapter.setText(this.valueThree, deviceExtraValue);
        }
        if ((dirtyFlags & 0x10003L) != 0) {

            TextViewBindingAdapter.setText(this.valueFour, deviceValueFourText);
        }
        if ((dirtyFlags & 0x10011L) != 0) {

            // The value is a resource id passed through Databinder; with a null device it is 0.
            Databinder.setTextRes(this.valueFive, deviceValueFiveTextRes);
        }
        if ((dirtyFlags & 0x10101L) != 0) {

            TextViewBindingAdapter.setText(this.valueSix, deviceValueSixText);
        }
        if ((dirtyFlags & 0x10081L) != 0) {

            TextViewBindingAdapter.setText(this.valueSeven, deviceValueSevenText);
        }
        if ((dirtyFlags & 0x10041L) != 0) {

            TextViewBindingAdapter.setText(this.valueEight, deviceValueEightText);
        }
        if ((dirtyFlags & 0x10005L) != 0) {

            Databinder.setTextRes(this.valueNine, deviceValueNineTextRes);
        }
        if ((dirtyFlags & 0x10201L) != 0) {

            TextViewBindingAdapter.setText(this.valueTen, deviceValueTenText);
        }
    }
    /**
     * Starts with all bits set; invalidateAll in the constructor body then replaces this with
     * 0x10000 before any pass runs.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

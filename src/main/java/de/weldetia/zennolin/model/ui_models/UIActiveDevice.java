/*
 * Wraps ActiveDevice for a sorted list adapter. Each element is built through the base copy
 * constructor, reports changes via the base isChanged check, and orders itself by last request
 * time.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.account.ActiveDevice;

import java.util.ArrayList;
import java.util.Collection;

public class UIActiveDevice extends ActiveDevice implements SortedListBaseElement<UIActiveDevice, Long> {

    protected UIActiveDevice(@NonNull UIActiveDevice other) {
        super(other);
    }

    public UIActiveDevice(@NonNull ActiveDevice activeDevice) {
        super(activeDevice);
    }


    /**
     * Converts each device in iteration order; an empty input gives an empty list.
     */
    public static Collection<UIActiveDevice> fromDevices(@NonNull Collection<ActiveDevice> activeDevices) {
        ArrayList<UIActiveDevice> items = new ArrayList<>(activeDevices.size());
        for (ActiveDevice group : activeDevices) {
            items.add(new UIActiveDevice(group));
        }
        return items;
    }

    @Override
    public boolean hasChangedFrom(UIActiveDevice oldItem) {
        return isChanged(oldItem);
    }

    @Override
    public int compareTo(@NonNull UIActiveDevice _other) {
        // Devices with a last request sort ascending by that time, and those without one sort
        // after them. For example, null against a set time returns 1, a set time against null
        // returns -1, and two nulls compare equal.
        if(getLastRequest() == null) return _other.getLastRequest() != null ? 1 : 0;
        else if(_other.getLastRequest() == null)  return -1;
        return getLastRequest().compareTo(_other.getLastRequest());
    }

    @Override
    public UIActiveDevice copy() {
        return new UIActiveDevice(this);
    }
}

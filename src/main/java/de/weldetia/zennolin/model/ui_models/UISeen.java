/*
 * Adapts Seen for a sorted list adapter, ordering entries by descending id. Instances come only
 * from the protected copy constructor, reached through copy(), a subclass or this package.
 */
package de.weldetia.zennolin.model.ui_models;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.messages.Seen;

public class UISeen extends Seen implements SortedListBaseElement<UISeen, Long> {

    protected UISeen(@NonNull UISeen other) {
        super(other);
    }


    @Override
    public boolean hasChangedFrom(UISeen oldItem) {
        return false;
    }

    @Override
    public int compareTo(@NonNull UISeen _other) {
        // A larger id returns -1 and sorts first, so id 9 comes before id 4. Comparing directly
        // instead of subtracting keeps large ids from overflowing an int result.
        if (this.id > _other.id) return -1;
        else if (this.id < _other.id) return 1;
        return 0;
    }

    @Override
    public UISeen copy() {
        return new UISeen(this);
    }
}

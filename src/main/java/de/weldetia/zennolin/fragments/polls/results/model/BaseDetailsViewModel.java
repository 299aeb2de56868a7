/*
 * Common base for rows of the poll results list: it holds a list id that defaults to -1 and
 * parcels it first, so subclass parcel constructors read it through super(p) before their own
 * fields.
 */
package de.weldetia.zennolin.fragments.polls.results.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.sortedlistbaseadapter.base.ElementOrdering;

public abstract class BaseDetailsViewModel implements SortedListBaseElement<BaseDetailsViewModel, Long> {
    long id = -1;

    BaseDetailsViewModel() {
    }

    BaseDetailsViewModel(Parcel p) {
        id = p.readLong();
    }

    @NonNull
    public abstract Identifier getIdentifier();

    @Override
    public int compareTo(@NonNull BaseDetailsViewModel user) {
        // Orders every pair as equal unless a subclass overrides it.
        return 0;
    }

    @Override
    public int describeContents() {
        return ElementOrdering.defaultPriority(this);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
    }
}

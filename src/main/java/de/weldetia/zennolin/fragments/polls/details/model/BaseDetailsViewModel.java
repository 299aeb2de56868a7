/*
 * Common base for the three poll detail row models, tying each to an Identifier that serves as its
 * view type and routing hasChangedFrom to isChanged so both change checks agree.
 */
package de.weldetia.zennolin.fragments.polls.details.model;

import android.os.Parcel;

import androidx.annotation.NonNull;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public abstract class BaseDetailsViewModel extends ChangeableBaseModel<BaseDetailsViewModel> implements SortedListBaseElement<BaseDetailsViewModel, Long> {

    @NonNull
    public abstract Identifier getIdentifier();

    @Override
    public boolean hasChangedFrom(BaseDetailsViewModel item) {
        return isChanged(item);
    }

    BaseDetailsViewModel() {
    }

    BaseDetailsViewModel(Parcel in) {
        super(in);
    }

}

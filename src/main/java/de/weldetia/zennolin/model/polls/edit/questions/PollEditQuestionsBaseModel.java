/*
 * Shared base for the rows of the questions part of a poll editing list. It carries a section and
 * an index, parcels them after the parent's fields and matches rows by id. Sorting goes by
 * section, then by index, and keeps the add-question row after all other question rows. It inverts
 * comparisons made against invite rows and hands any other kind to the parent.
 */
package de.weldetia.zennolin.model.polls.edit.questions;

import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;
import de.weldetia.zennolin.model.polls.edit.invites.PollEditInvitesBaseModel;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public abstract class PollEditQuestionsBaseModel extends PollEditBaseModel {


    protected int section;
    protected int index;

    protected PollEditQuestionsBaseModel() {
    }

    /**
     * Subclasses pass ids built from their own data, such as a question id times ten plus one, and
     * equals relies on this id.
     */
    protected PollEditQuestionsBaseModel(long id) {
        this();
        setId(id);
    }


    @Override
    public boolean isChanged(@NonNull PollEditBaseModel oldOne) {
        return false;
    }

    @Override
    public boolean hasChangedFrom(PollEditBaseModel model) {
        return true;
    }

    @Override
    public PollEditQuestionsBaseModel copy() {
        return null;
    }

    @Override
    public void mergeMissingFromOld(PollEditBaseModel oldOne) {
    }

    //region Parcelable
    protected PollEditQuestionsBaseModel(Parcel in) {
        // Reads section and index in the same order writeToParcel writes them, right after the
        // parent's fields. Subclasses read their own fields after these.
        super(in);
        this.section = in.readInt();
        this.index = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.section);
        dest.writeInt(this.index);
    }

    //endregion

    @Override
    public boolean equals(@Nullable final Object obj) {
        // Equal to any ChangeableBaseModel with the same id, whatever its subclass, section or
        // index.
        return obj != null && ChangeableBaseModel.class.isAssignableFrom(obj.getClass()) && id == ((ChangeableBaseModel) obj).getId().longValue();
    }


    public int getSection() {
        return section;
    }


    public int getIndex() {
        return index;
    }

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        if (o instanceof PollEditQuestionsBaseModel) {
            PollEditQuestionsBaseModel qm = (PollEditQuestionsBaseModel) o;
            Identifier thisId = this.getIdentifier();
            Identifier oId = qm.getIdentifier();
            if (thisId != PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER && oId != PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER) {
                // Example: section 2 index 0 against section 2 index 3 gives -1. Section 1 against
                // section 2 gives -1 without looking at the index.
                int compareResult = Integer.compare(this.getSection(), qm.getSection());

                if (compareResult == 0) {     // Only compare by index if section is equal.
                    compareResult = Integer.compare(this.getIndex(), qm.getIndex());
                }
                return compareResult;
            } else {       // One or both are ADD_QUESTION
                if (thisId == oId)
                    return 0;
                if (thisId == PollEditBaseModel.Identifier.ADD_QUESTION_IDENTIFIER)
                    return 1;
                return -1;
            }
        } else if (o instanceof PollEditInvitesBaseModel) {    // Invert the Usual order.
            // Asks the invite row to compare itself to this one and flips the sign, so both
            // directions agree on the order.
            return o.compareTo(this) * -1;
        }
        return super.compareTo(o);
    }
}

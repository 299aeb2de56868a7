package de.weldetia.zennolin.model.polls.edit.question;

import android.os.Parcel;

import de.weldetia.zennolin.model.polls.edit.PollEditBaseModel;

/**
 * Base class for Poll Edit Questions ViewModels that need an id for logic
 *
 * @see PollEditBaseModel
 * @see PollEditQuestionHeaderModel
 * @see PollEditQuestionAnswerViewModel
 * @see PollEditQuestionAddOptionModel
 * @see PollEditQuestionSettingsModel
 */
public abstract class PollEditQuestionBaseModel extends PollEditBaseModel {

    /**
     * Constructor
     *
     * @param id The id
     */
    PollEditQuestionBaseModel(long id) {
        super(id);
    }

    /**
     * Constructor from Parcel
     *
     * @param in Parcel
     */
    PollEditQuestionBaseModel(Parcel in) {
        super(in);
    }

    @Override
    public int compareTo(PollEditBaseModel other) {
        // Rows sort by id. Fixed ids place the header (Long.MIN_VALUE) first and the add-option
        // (Long.MAX_VALUE - 1) and settings (Long.MAX_VALUE) rows last.
        return Long.compare(this.id, other.getId());
    }

    @Override
    public boolean hasChangedFrom(PollEditBaseModel old) {
        return isChanged(old);
    }

    @Override
    public int hashCode() {
        // This keeps only the low 32 bits of the id. For example, Long.MAX_VALUE becomes -1 and
        // Long.MIN_VALUE becomes 0.
        return (int) id;
    }
}

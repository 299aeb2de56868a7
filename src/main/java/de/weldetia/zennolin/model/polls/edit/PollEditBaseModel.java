/*
 * Defines the common base for every row model of the poll edit screen. Each model carries an id
 * through ChangeableBaseModel and is sortable as a SortedListBaseElement keyed by Long. Each model
 * also reports an Identifier that pairs a numeric value with a layout resource. Subclasses must
 * supply getIdentifier and may override compareTo, whose default of 0 treats all rows as equal in
 * order.
 */
package de.weldetia.zennolin.model.polls.edit;

import android.os.Parcel;
import android.util.SparseArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseElement;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin_api.model.base.ChangeableBaseModel;

public abstract class PollEditBaseModel extends ChangeableBaseModel<PollEditBaseModel> implements SortedListBaseElement<PollEditBaseModel, Long> {

    protected PollEditBaseModel() {
    }

    /**
     * Runs the no-arg constructor first, then stores the id; the invite models pass either a fixed
     * id or one derived from the wrapped entity.
     */
    protected PollEditBaseModel(long id) {
        this();
        this.setId(id);
    }

    protected PollEditBaseModel(PollEditBaseModel other) {
        super(other);
    }

    protected PollEditBaseModel(Parcel in) {
        super(in);
    }

    @NonNull
    public abstract Identifier getIdentifier();

    @Override
    public int compareTo(@Nullable PollEditBaseModel o) {
        return 0;
    }

    public enum Identifier {
        INVITE_HEADER(1, R.layout.edit_invites_header),
        INVITE_USER(2, R.layout.row_user_small),
        INVITE_CHANNEL(3, R.layout.row_channel_small),
        /**
         * The two add rows take the two largest int values, which keeps them apart from every
         * other value in this enum.
         */
        INVITE_ADD(Integer.MAX_VALUE - 1, R.layout.row_add),
        INVITE_ADD_DESCRIPTION(Integer.MAX_VALUE, R.layout.row_description),

        HEADER(10, R.layout.view_holder_poll_edit_question_header),
        ANSWER(11, R.layout.poll_view_holder_edit_question_answer),
        ADD_ANSWER(12, R.layout.view_holder_poll_edit_question_add_option),
        SETTINGS(13, R.layout.view_holder_poll_edit_question_settings),

        POLL_IDENTIFIER(-100, R.layout.poll_viewholder_edit_overview_header),
        QUESTIONS_HEADER(-50, R.layout.edit_questions_header),
        QUESTION_IDENTIFIER(50, R.layout.edit_question_header),
        ANSWER_TEXT_IDENTIFIER(100, R.layout.edit_question_answer_text),
        ANSWER_DATE_IDENTIFIER(110, R.layout.edit_question_answer_date),
        ADD_QUESTION_IDENTIFIER(200, R.layout.edit_question_add),

        OVERVIEW(0, R.layout.poll_viewholder_edit_overview_header);

        final int value;
        @LayoutRes
        final int layout;
        /**
         * Reverse lookup from value to constant, filled once when the enum class initialises; the
         * sixteen values are all distinct, so no constant overwrites another here.
         */
        private static final SparseArray<Identifier> identifiers = new SparseArray<>();

        Identifier(final int value, @LayoutRes int layout) {
            this.value = value;
            this.layout = layout;
        }

        public int getValue() {
            return value;
        }

        @LayoutRes
        public int getLayout() {
            return layout;
        }

        static {
            for (Identifier identifier : Identifier.values()) {
                identifiers.put(identifier.getValue(), identifier);
            }
        }

        /**
         * Returns the constant whose value equals key, or null when none has it, as
         * SparseArray.get does for a missing key; for example, findByKey(12) yields ADD_ANSWER and
         * findByKey(14) yields null.
         */
        public static Identifier findByKey(int key) {
            return identifiers.get(key);
        }
    }
}

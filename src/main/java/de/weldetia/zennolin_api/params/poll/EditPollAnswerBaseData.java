/*
 * Holds the parameters shared by answer edits, namely the answer ID and an answer limit.
 * Subclasses extend the builder with their own fields.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import javax.annotation.Nullable;

/**
 * Data-Klasse um die Parameter für editAnswer abzufragen.<br/>
 */
public abstract class EditPollAnswerBaseData extends ConnectionData {
    private final long     answerId;
    @Nullable
    private final Integer answerLimit;

    public EditPollAnswerBaseData(long answerId, @Nullable Integer answerLimit) {
        this.answerId = answerId;
        this.answerLimit = answerLimit;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder()
                .putLong("answer_id", answerId);

        // Unlike creation, answer_limit is sent in every case. A positive limit such as 5 goes as
        // a number, while null, 0 or any negative value goes as the string "null".
        if (answerLimit != null && answerLimit > 0) {
            builder.putLong("answer_limit", answerLimit);
        } else
            builder.putString("answer_limit", "null");
        return builder;
    }
}

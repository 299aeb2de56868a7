/*
 * Builds the request parameters shared by every answer that is created for a poll question. It
 * sends the question ID, the answer type that each subclass supplies through getType, and an
 * optional answer limit. Subclasses call this builder first and then add their own fields.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Data-Klasse um die Parameter für createAnswer abzufragen.<br/>
 */
public abstract class CreatePollAnswerBaseData extends ConnectionData {
    private final long questionId;
    /**
     * -1 marks the limit as never set, and in that case no answer_limit parameter is sent at all.
     */
    private       int  answerLimit = -1;

    public CreatePollAnswerBaseData(long questionId) {
        this.questionId = questionId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder()
                .putLong("question_id", questionId)
                .putString("type", getType());

        // -1: nicht gesetzt, > 0: Limit, sonst wird "null" gesendet
        if (answerLimit != -1) {
            // A positive limit such as 3 is sent as a number. Zero, or any negative value other
            // than -1, sends the string "null" instead.
            if (answerLimit > 0)
                builder.putLong("answer_limit", answerLimit);
            else
                builder.putString("answer_limit", "null");
        }
        return builder;
    }

    /**
     * Supplies the value of the "type" parameter, for example "text" in CreatePollTextAnswerData.
     */
    protected abstract String getType();

    /**
     * Returns this so that calls can be chained after the constructor.
     */
    public CreatePollAnswerBaseData setAnswerLimit(int answerLimit) {
        this.answerLimit = answerLimit;
        return this;
    }
}

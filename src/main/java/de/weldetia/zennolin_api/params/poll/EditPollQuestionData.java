/*
 * Edits a question. It sends the question ID from QuestionData and the new name. It also sends an
 * answer limit that stays -1 unless set and is handed to putOptionalLong.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Data-Klasse um die Parameter für editQuestion abzufragen.<br/>
 */
public class EditPollQuestionData extends QuestionData {
    private final String name;
    @CanBeUnset
    private long answerLimit = -1;

    public EditPollQuestionData(long questionId, String name) {
        super(questionId);
        this.name = name;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("name", name)
                .putOptionalLong("answer_limit", answerLimit);
    }

    /**
     * Returns this for chaining, and passing -1 restores the unset default.
     */
    public EditPollQuestionData setAnswerLimit(long answerLimit) {
        this.answerLimit = answerLimit;
        return this;
    }
}

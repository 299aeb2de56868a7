/*
 * Edits a text answer by adding the new answer_text to the answer ID and answer limit built by
 * EditPollAnswerBaseData. Unlike CreatePollTextAnswerData, no type parameter is sent.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nullable;

/**
 * Data-Klasse um die Parameter für editAnswer abzufragen.<br/>
 */
public class EditPollTextAnswerData extends EditPollAnswerBaseData {
    private final String answerText;

    public EditPollTextAnswerData(long answerId, @Nullable Integer answerLimit, String answerText) {
        super(answerId, answerLimit);
        this.answerText = answerText;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("answer_text", answerText);
    }
}

/*
 * Creates a text answer by adding answer_text to the question ID, type and limit that
 * CreatePollAnswerBaseData puts.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nonnull;

/**
 * Data-Klasse um die Parameter für createAnswer abzufragen.<br/>
 */
public class CreatePollTextAnswerData extends CreatePollAnswerBaseData {
    @Nonnull
    private final String answerText;

    public CreatePollTextAnswerData(long questionId, @Nonnull String answerText) {
        super(questionId);
        this.answerText = answerText;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("answer_text", answerText);
    }

    /**
     * Fixes the type parameter to "text" for every instance of this class.
     */
    @Override
    protected String getType() {
        return "text";
    }
}

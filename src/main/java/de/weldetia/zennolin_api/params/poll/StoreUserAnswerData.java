package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Data-Klasse um die Parameter für das Speichern der Antworten eines Nutzers abzufragen.<br/>
 */
public class StoreUserAnswerData extends QuestionData {
    private final long[] answerIds;

    /**
     * The answer IDs are sent in the given order as answer_ids.
     */
    public StoreUserAnswerData(long questionId, long[] answerIds) {
        super(questionId);
        this.answerIds = answerIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLongArray("answer_ids", answerIds);
    }
}

package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Data-Klasse für die Parameter, die eine Frage über ihre ID angeben.<br/>
 */
public class QuestionData extends ConnectionData {
    /**
     * Base for requests that name a question, sent as question_id.
     */
    private final long questionId;

    public QuestionData(long questionId) {
        this.questionId = questionId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("question_id", questionId);
    }
}

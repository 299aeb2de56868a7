/*
 * Collects the parameters for creating a question in a poll. The name, the poll ID and a free type
 * string come from the constructor. An optional answer limit is set through a chainable setter.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Data-Klasse um die Parameter für createQuestion abzufragen.<br/>
 */
public class CreatePollQuestionData extends ConnectionData {
    private final String name;
    private final long   pollId;
    private final String type;
    /**
     * Stays -1 unless setAnswerLimit is called. The value is handed to putOptionalLong, which
     * decides whether it is sent.
     */
    @CanBeUnset
    private long answerLimit = -1;

    public CreatePollQuestionData(String name, long pollId, String type) {
        this.name = name;
        this.pollId = pollId;
        this.type = type;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // The type is sent exactly as given, with no check against known answer types.
        return super.createParamsBuilder()
                .putString("name", name)
                .putLong("poll_id", pollId)
                .putString("type", type)
                .putOptionalLong("answer_limit", answerLimit);
    }


    public CreatePollQuestionData setAnswerLimit(@CanBeUnset long answerLimit) {
        this.answerLimit = answerLimit;
        return this;
    }
}

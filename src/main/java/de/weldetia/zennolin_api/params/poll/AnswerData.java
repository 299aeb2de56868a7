package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Container-Klasse um alle gesetzten Parameter eines Answer-Aufrufes mit Daten zu befüllen.
 */
public class AnswerData extends ConnectionData {
    /**
     * Sent under the key answer_id; there is no validation of the value.
     */
    private final long answerId;

    /**
     * Konstruktor
     *
     * @param answerId Die ID einer Antwort
     */
    public AnswerData(long answerId) {
        this.answerId = answerId;
    }

    /**
     * Adds only the answer ID to the base parameters.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("answer_id", answerId);
    }
}

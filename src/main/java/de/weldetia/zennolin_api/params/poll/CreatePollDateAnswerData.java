package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Data-Klasse um die Parameter für createAnswer abzufragen.<br/>
 */
public class CreatePollDateAnswerData extends CreatePollAnswerBaseData {
    /**
     * Required by the constructor and always sent through putDate.
     */
    private final Date startTime;
    @Nullable
    private       Date endTime = null;

    /**
     * Minus one is the default meaning no statement, per the setter's documentation.
     */
    @CanBeUnset
    private byte allday = -1;

    public CreatePollDateAnswerData(long questionId, Date startTime) {
        super(questionId);
        this.startTime = startTime;
    }

    /**
     * The base builder already carries question_id, type date and any answer limit before these
     * keys.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putDate("start_time", startTime)
                .putOptionalFlag("allday", allday)
                .putOptionalDate("end_time", endTime);
    }


    @Override
    public String getType() {
        // Sent by the base class under the key type.
        return "date";
    }

    /**
     * Legt fest, ob der gesamte Tag gemeint ist oder nicht
     *
     * @param allDay Ein {@link CanBeUnset}-Byte, welches anzeigt, ob ganztägig oder nicht bzw. keine Angabe(-1)
     * @return Diese Data-Klasse
     */
    public CreatePollDateAnswerData setAllday(@CanBeUnset byte allDay) {
        // Stored unchecked; any byte is passed to putOptionalFlag as is.
        this.allday = allDay;
        return this;
    }

    /**
     * Legt fest, wann der Termin endet.
     *
     * @param endTime Das Enddatum mit der Uhrzeit oder null, wenn keins angegeben werden soll
     * @return Diese Data-Klasse
     */
    public CreatePollDateAnswerData setEndTime(@Nullable Date endTime) {
        // Null keeps end_time out through putOptionalDate.
        this.endTime = endTime;
        return this;
    }
}

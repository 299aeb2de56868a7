/*
 * Edits a date answer. The start time and the allday flag come from the constructor, and the end
 * time from a chainable setter. All three are added after the answer ID and limit that
 * EditPollAnswerBaseData puts.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.customs.CanBeUnset;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Data-Klasse um die Parameter für editAnswer abzufragen.<br/>
 */
public class EditPollDateAnswerData extends EditPollAnswerBaseData {
    private final Date    startTime;
    private final boolean allday;

    /**
     * Null unless setEndTime is called. It is still passed to putDate rather than putOptionalDate,
     * so the builder receives null in that case.
     */
    @CanBeUnset
    private Date endTime;

    public EditPollDateAnswerData(long answerId, @Nullable Integer answerLimit,
                                  boolean allday, Date startTime) {
        super(answerId, answerLimit);
        this.allday = allday;
        this.startTime = startTime;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putDate("start_time", startTime)
                .putBoolean("allday", allday)
                .putDate("end_time", endTime);
    }

    public EditPollDateAnswerData setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }
}

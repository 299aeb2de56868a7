/*
 * Collects the parameters for creating a poll. The required name and company ID come from the
 * constructor. Description, location, the hidden results flag and the start and end times are set
 * through chainable setters before the parameters are built. The optional values are handed to the
 * builder's putOptional methods, which decide from the value whether to include them.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Data-Klasse um die Parameter für CreatePoll abzufragen.<br/>
 */
public class CreatePollData extends ConnectionData {
    private final String name;
    private final long   companyId;
    @Nullable
    private       String description  = null;
    @Nullable
    private       String location     = null;
    /**
     * The default of -1 is passed to putOptionalFlag unchanged whenever setHiddenResults is never
     * called.
     */
    private       byte   hiddenResults= -1;
    private       Date   startTime    = null;
    private       Date   endTime      = null;

    public CreatePollData(String name, long companyId) {
        this.name = name;
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // name and company_id are put in every case. Each optional field goes in with its current
        // value, which is null or -1 when its setter was never called.
        return super.createParamsBuilder()
                .putString("name", name)
                .putLong("company_id", companyId)
                .putOptionalFlag("hidden_results", hiddenResults)
                .putOptionalString("description", description)
                .putOptionalString("location", location)
                .putOptionalDate("start_time", startTime)
                .putOptionalDate("end_time", endTime);
    }


    public CreatePollData setDescription(@Nullable String description) {
        this.description = description;
        return this;
    }


    public CreatePollData setLocation(@Nullable String location) {
        this.location = location;
        return this;
    }


    public CreatePollData setEndTime(Date endTime) {
        this.endTime = endTime;
        return this;
    }


    /**
     * Stores the byte as given, so passing -1 brings back the default.
     */
    public CreatePollData setHiddenResults(byte hiddenResults) {
        this.hiddenResults = hiddenResults;
        return this;
    }


    public CreatePollData setStartTime(Date startTime) {
        this.startTime = startTime;
        return this;
    }
}

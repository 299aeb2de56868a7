/*
 * Collects every field of a poll to be edited, all of them given at construction. The poll ID
 * comes from PollData. Each other field, including description, location and both times, goes
 * through the plain put methods. An edit therefore always sends the full set of fields, not only
 * the ones that changed.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import java.util.Date;

/**
 * Data-Klasse um die Parameter zum Bearbeiten einer Abstimmung abzufragen.<br/>
 */
public class EditPollData extends PollData {
    private final String  name;
    private final long    companyId;
    private final String  description;
    private final String  location;
    /**
     * A plain boolean, unlike the byte flag with -1 used when creating a poll, so this field has
     * no unset state.
     */
    private final boolean hiddenResults;
    private final Date    startTime;
    private final Date    endTime;

    public EditPollData(long pollId, String name, long companyId, String description, String location,
                        boolean hiddenResults, Date startTime, Date endTime) {
        super(pollId);
        this.name = name;
        this.companyId = companyId;
        this.description = description;
        this.location = location;
        this.hiddenResults = hiddenResults;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putString("name", name)
                .putLong("company_id", companyId)
                .putString("description", description)
                .putString("location", location)
                .putBoolean("hidden_results", hiddenResults)
                .putDate("start_time", startTime)
                .putDate("end_time", endTime);
    }
}

/*
 * Requests a poll's details by adding the company ID to the poll ID that PollData puts.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Data-Klasse um die Parameter für die Details einer Abstimmung abzufragen.<br/>
 */
public class PollDetailsData extends PollData {
    private final long companyId;

    public PollDetailsData(long pollId, long companyId) {
        super(pollId);
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("company_id", companyId);
    }
}

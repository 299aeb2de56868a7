/*
 * Collects the parameters for listing a company's polls, filtered by a PollConstraint that is sent
 * in its text form.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.model.enums.PollConstraint;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Data-Klasse um die Parameter für ListPolls abzufragen.<br/>
 */
public class ListPollsData extends ConnectionData {
    private final long            companyId;
    private final PollConstraint constraint;

    public ListPollsData(long companyId, PollConstraint constraint) {
        this.companyId = companyId;
        this.constraint = constraint;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // constraint must not be null, because getText is called on it here.
        return super.createParamsBuilder()
                .putLong("company_id", companyId)
                .putString("constraint", constraint.getText());
    }

    /**
     * Exposes the constraint, so code holding the request can tell which filter it used.
     */
    public PollConstraint getConstraint() {
        return constraint;
    }
}

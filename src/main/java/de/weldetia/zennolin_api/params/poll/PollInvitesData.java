/*
 * Requests a poll's invitations of a single kind. It sends the PollInviteType as its text under
 * "type", together with the poll ID from PollData.
 */
package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

/**
 * Data-Klasse um die Parameter für die Einladungen einer Abstimmung abzufragen.<br/>
 */
public class PollInvitesData extends PollData {
    private final PollInviteType type;

    public PollInvitesData(long pollId, PollInviteType type) {
        super(pollId);
        this.type = type;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        // type must not be null here, because getText is called on it.
        return super.createParamsBuilder()
                .putString("type", type.getText());
    }
}

package de.weldetia.zennolin_api.params.notification;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Container-Klasse um alle gesetzten Parameter für InviteDecision
 */
public class InviteDecisionData extends ConnectionData {
    /**
     * The only request parameter of this class, sent under the key invite_id.
     */
    private final long inviteId;

    /**
     * Konstruktor
     *
     * @param inviteId Die ID der Einladung, zu der die eigene Entscheidung getroffen werden soll.
     */
    public InviteDecisionData(long inviteId) {
        this.inviteId = inviteId;
    }

    /**
     * The decision itself is not part of this data; only the invite ID is sent.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("invite_id", inviteId);
    }
}

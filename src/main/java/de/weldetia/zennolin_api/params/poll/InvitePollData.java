package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.model.enums.PollInviteType;
import de.weldetia.zennolin_api.params.ParamsMapBuilder;

import javax.annotation.Nullable;

/**
 * Data-Klasse um alle gesetzten Parameter eines Invite-Aufrufes mit Daten zu befüllen.
 */
public class InvitePollData extends PollData {
    /**
     * Always sent as company_id.
     */
    private final long                             companyId;
    @Nullable
    private final PollInviteType inviteTo;
    @Nullable
    private final long[]                           inviteIds;

    /**
     * Konstruktor. invite_to und invite_ids werden nicht gesendet
     *
     * @param pollId    Die ID der Abstimmung
     * @param companyId Die ID der Firma, zu welcher eingeladen wird
     */
    public InvitePollData(long pollId, long companyId) {
        // Both invite fields are null here, so only poll_id and company_id are sent.
        this(pollId, companyId, null, null);
    }

    /**
     * Konstruktor. invite_to und invite_ids werden nur gesendet, wenn beide gesetzt sind
     *
     * @param pollId    Die ID der Abstimmung
     * @param companyId Die ID der Firma, zu welcher eingeladen wird
     * @param inviteTo  Der Typ der invite_ids oder null
     * @param inviteIds Die IDs der Einzuladenden oder null
     */
    public InvitePollData(long pollId, long companyId, @Nullable PollInviteType inviteTo, @Nullable long[] inviteIds) {
        super(pollId);
        this.companyId = companyId;
        this.inviteTo = inviteTo;
        this.inviteIds = inviteIds;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        ParamsMapBuilder builder = super.createParamsBuilder()
                .putLong("company_id", companyId);
        // Both must be non-null; if only one is set, neither key is sent.
        if (inviteTo != null && inviteIds != null) {
            // The array is sent as held, with no copy or emptiness check here.
            builder.putString("invite_to", inviteTo.getText())
                    .putLongArray("invite_ids", inviteIds);
        }
        return builder;
    }
}

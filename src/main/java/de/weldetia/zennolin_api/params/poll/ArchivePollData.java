package de.weldetia.zennolin_api.params.poll;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Container-Klasse um alle gesetzten Parameter eines Archive-Aufrufes mit Daten zu befüllen.
 */
public class ArchivePollData extends ConnectionData {
    /**
     * Both fields are final and always sent; archive false means restore.
     */
    private final long    pollId;
    private final boolean archive;

    /**
     * Konstruktor
     *
     * @param pollId  Die ID einer Abstimmung
     * @param archive Ob archiviert (true) oder wiederhergestellt (false) werden soll
     */
    public ArchivePollData(long pollId, boolean archive) {
        this.pollId = pollId;
        this.archive = archive;
    }

    /**
     * archive is sent as a boolean on every call, so the same class serves archiving and
     * restoring.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putLong("poll_id", pollId)
                .putBoolean("archive", archive);
    }
}

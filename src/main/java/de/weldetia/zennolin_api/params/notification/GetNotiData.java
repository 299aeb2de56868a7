package de.weldetia.zennolin_api.params.notification;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

import java.util.Date;

import javax.annotation.Nullable;

/**
 * Container-Klasse um alle gesetzten Parameter für das Abfragen der Benachrichtigungen mit Daten zu befüllen.
 */
public class GetNotiData extends ConnectionData {
    /**
     * actionRequired and timestamp have no setters in this class, so every request sends
     * actionRequired as false and omits timestamp.
     */
    private final long      limit;
    private final long      offset;
    private       boolean   actionRequired = false;
    @Nullable
    private       Date      timestamp      = null;

    /**
     * Konstruktor
     *
     * @param limit  Das Limit der Benachrichtigungen, welche abgefragt werden
     * @param offset Der Offset, bei welchem das Limit startet
     */
    public GetNotiData(long limit, long offset) {
        // Both values are passed on unchecked; no bound is enforced on limit or offset here.
        this.limit = limit;
        this.offset = offset;
    }

    /**
     * Adds the paging keys to whatever the base builder already holds; timestamp is skipped while
     * null.
     */
    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder()
                .putBoolean("actionRequired", actionRequired)
                .putLong("limit", limit)
                .putLong("offset", offset)
                .putOptionalDate("timestamp", timestamp);
    }
}

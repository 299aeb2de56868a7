package de.weldetia.zennolin_api.params.permissions;

import de.weldetia.zennolin_api.params.ParamsMapBuilder;
import de.weldetia.zennolin_api.params.base.ConnectionData;

/**
 * Container-Klasse um alle gesetzten Parameter für das Abfragen der Berechtigungen mit Daten zu befüllen.
 */
public class GetPermissionsData extends ConnectionData {

    private final long companyId;

    public GetPermissionsData(long companyId) {
        this.companyId = companyId;
    }

    @Override
    protected ParamsMapBuilder createParamsBuilder() {
        return super.createParamsBuilder().putLong("company_id", companyId);
    }
}

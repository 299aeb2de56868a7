/*
 * Sends only AppData's "app_name" and needs no client key.
 */
package de.weldetia.zennolin_api.params.auth;

public class CheckUpdateData extends AppData {

    @Override
    public boolean needsClientKey() { return false; }

}

/*
 * Reuses AuthBaseData's parameters unchanged but, unlike its parent, asks for the client key.
 */
package de.weldetia.zennolin_api.params.auth;

public class CheckData extends AuthBaseData {

    public CheckData(boolean encrypted, boolean keyTransferSupport) {
        super(encrypted, keyTransferSupport);
    }

    @Override
    public boolean needsClientKey() { return true; }

}

/*
 * Adds no parameters of its own and asks only for the device id, not the client key.
 */
package de.weldetia.zennolin_api.params.auth;

import de.weldetia.zennolin_api.params.base.ConnectionData;

public class LogOutData extends ConnectionData {

    @Override
    public boolean needsDeviceId() { return true; }

    @Override
    public boolean needsClientKey() { return false; }

}

/*
 * Holds the empty listener interface for the active-devices account call.
 */
package de.weldetia.zennolin.interfaces.api_calls;

public class AccountCallbacks extends BaseCallbacks {

    public interface ActiveDevicesListener {}
}

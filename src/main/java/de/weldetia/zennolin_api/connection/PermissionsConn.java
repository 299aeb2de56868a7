/*
 * Binds to the parent ConnectionManager through BaseConn and declares an empty listener interface.
 */
package de.weldetia.zennolin_api.connection;

public class PermissionsConn extends BaseConn {
    protected PermissionsConn(ConnectionManager parent) {
        super(parent);
    }

    public interface GetPermissionsListener {
    }
}

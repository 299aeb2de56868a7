package de.weldetia.zennolin.utils;

import de.weldetia.zennolin_api.connection.Connection;

/**
 * Zugang der App zur Verbindung mit dem Server: alle Aufrufe liefern die aktuelle Instanz von {@link Connection}.
 */
public final class ConnectionUtils {

    private ConnectionUtils() {
    }

    /**
     * @return aktuelle Verbindung zum Server
     */
    public static Connection getConnection() {
        return Connection.getInstance();
    }

    public static Connection getInstance() {
        return getConnection();
    }

    public static Connection instance() {
        return getConnection();
    }

    public static Connection connection() {
        return getConnection();
    }

    public static Connection getConnectionManager() {
        return getConnection();
    }

    public static Connection getAPIClient() {
        return getConnection();
    }
}

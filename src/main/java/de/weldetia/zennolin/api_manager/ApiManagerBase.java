/*
 * Gives every API manager subclass one static accessor that fetches the connection from
 * ConnectionUtils on each call.
 */
package de.weldetia.zennolin.api_manager;

import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin_api.connection.Connection;

class ApiManagerBase
{

    protected static Connection getConnection()
    {
        return ConnectionUtils.getConnection();
    }
}

/*
 * Supplies the AuthConn held by the ConnectionUtils singleton, looking it up again on each
 * invocation instead of caching it.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.AuthConn

internal object AuthConnProvider : () -> AuthConn {
    override fun invoke(): AuthConn {
        return ConnectionUtils.getInstance().authConn
    }
}

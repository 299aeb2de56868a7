/*
 * Reads the inbound group session for one room and session id once from the database and passes it
 * to onFetched when a session exists.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.room.encrypted.entities.MgInboundGroupSession

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class MegolmSessionFetcher(
    private val roomId: String,
    private val sessionId: String,
    private val onFetched: (MgInboundGroupSession) -> Unit) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        val megolmSession: MgInboundGroupSession = BaseRepository.db.inboundGroupSessionDao()
            .observeSession(sessionId, roomId)
            .first() ?: return

        onFetched(megolmSession)
    }
}

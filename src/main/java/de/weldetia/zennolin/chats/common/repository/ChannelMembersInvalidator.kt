package de.weldetia.zennolin.chats.common.repository

import de.weldetia.zennolin.repository_room.data_provider.DataStore
import de.weldetia.zennolin.repository_room.data_provider.MemberSourceParams
import de.weldetia.zennolin_api.model.base.BaseChat
import de.weldetia.zennolin_api.model.socket.object_changed.ChannelChanged
import de.jalvirio.zennolin.stashlog.log
import kotlinx.coroutines.CoroutineScope

/**
 * Invalidates the member data stores of a channel whose members changed.
 */
internal class ChannelMembersInvalidator(
    private val changed: ChannelChanged,
) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(publishScope: CoroutineScope) {
        // Only member changes lead to invalidation; every other event returns at once.
        if (changed.event != ChannelChanged.Event.MEMBERS_CHANGED) return

        publishScope.log(
            "onObjectChanged - MEMBERS_CHANGED - invalidate ${(changed.changedObject as BaseChat).idPrimitive}"
        )

        val sources = ChannelRepository.memberSources
        // Offset 0, a limit of 100 and an empty set form the key passed to remove; a store using
        // different values for this channel would not match.
        val param = MemberSourceParams((changed.changedObject as BaseChat).idPrimitive, 0, 100, setOf())
        sources.forEach { source ->
            (source as? DataStore)?.remove(param)
        }
    }
}

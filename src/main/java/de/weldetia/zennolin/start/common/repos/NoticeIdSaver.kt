package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.Notice
import de.zennolin.messenger.settings.Settings

/**
 * On a successful result, stores the sync time and keeps only those shown server notices
 * whose ids are still part of the received list.
 */
internal class NoticeIdSaver : suspend (Resource<out List<Notice>>) -> Unit {

    override suspend fun invoke(resource: Resource<out List<Notice>>) {
        if (!resource.isSuccess()) {
            return
        }

        // A successful result with null data is treated as an empty list, so every stored shown
        // notice id is dropped.
        val data = resource.data ?: emptyList()
        with(Settings.getInstance()) {
            // The sync time is stored only on success; failures return before this.
            getDataSettings().lastSyncTime = System.currentTimeMillis()
            appStatusSettings.retainShownServerNotices(data.mapNotNull {
                // Invalid ids are skipped so they never enter the retained set.
                if (it.idPrimitive.isInvalidId()) return@mapNotNull null
                it.idPrimitive
            }.toSet())
        }
    }
}

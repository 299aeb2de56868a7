package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.time_storage.TimeStorageType

/**
 * Configuration interface for BoundResources. Defines caches to use to be able to connect between the database
 * and server.
 */
interface BoundResourceConfig {
    /** Who asked for the data; a user's request always goes to the server. */
    val callSource: DataHolder.CallSource

    /** How long fetched data counts as fresh; null fetches every time. */
    val timeStorageType: TimeStorageType?

    /** The key the freshness is stored under. */
    val timeStorageKey: Any?
}

/*
 * Lets a config expose its cache with key and value types left open.
 */
package de.weldetia.zennolin.repository_room.config

import de.weldetia.zennolin.repository_room.cache.Cache

interface CachedConfig {
    val cache: Cache<*, *>
}

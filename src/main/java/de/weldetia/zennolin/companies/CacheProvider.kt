/*
 * Supplies the company cache held by the companies list configuration as a no-argument function,
 * read again on every invocation.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.FullCompany

internal object CacheProvider : () -> LRUCache<Long, FullCompany> {
    override fun invoke(): LRUCache<Long, FullCompany> {
        return BoundResourceListConfig.Companies.cache
    }
}

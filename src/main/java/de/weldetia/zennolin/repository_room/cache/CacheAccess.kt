/*
 * Gives implementers id-keyed get, put and remove helpers over their cache, mostly as extension
 * functions callable where the implementing type is in scope.
 */
package de.weldetia.zennolin.repository_room.cache

import de.weldetia.zennolin_api.interfaces.Identifiable

interface CacheAccess<Model : Identifiable> {

    val cache: Cache<Long, Model>;

    fun Long.getById(): Model? {
        return cache.get(this)
    }

    fun Set<Long>.getAllByIds() : List<Model> {
        return cache.getAll(this)
    }

    fun removeById(id: Long) : Model? {
        return cache.remove(id)
    }

    fun Model.put() {
        cache.put(id, this)
    }

    fun Collection<Model>.putCollection() {
        // associateBy keeps the last model for a repeated id, so only that one is stored.
        cache.putAll(associateBy { it.id })
    }

    fun Array<Model>.putArray() {
        cache.putAll(associateBy { it.id })
    }
}

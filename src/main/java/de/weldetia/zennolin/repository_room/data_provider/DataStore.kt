/*
 * Adds writes to a data provider, so the fetch helpers can fill, remove and clear it.
 */
package de.weldetia.zennolin.repository_room.data_provider

interface DataStore<TYPE : Any, PARAMS : Any> : DataProvider<TYPE, PARAMS> {
    suspend fun put(params: PARAMS, data: TYPE)
    suspend fun remove(params: PARAMS)
    suspend fun clear()
}

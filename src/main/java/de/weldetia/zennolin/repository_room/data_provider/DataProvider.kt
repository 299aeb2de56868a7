/*
 * A suspending source that returns data for given parameters as a Result, non-persistent by
 * default.
 */
package de.weldetia.zennolin.repository_room.data_provider

interface DataProvider<TYPE : Any, PARAMS : Any> {

    fun isPersistent(): Boolean {
        return false
    }

    suspend fun fetch(params: PARAMS): Result<TYPE>
}

/*
 * Callbacks for an asynchronous load, in order: start, delivered data or error, end.
 */
package de.weldetia.zennolin.repository.loading.page

import de.weldetia.zennolin_api.model.connection.Error

interface AsyncLoading<Model : Any> {

    fun onLoadStart()

    fun onPostLoadData(data: Collection<Model>?, error: Error? = null)

    fun onLoadEnd()
}

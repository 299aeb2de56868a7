/*
 * Helpers over an ordered provider list: fetching emits into a flow collector, while put, remove
 * and clear touch only the entries that are also stores. Inlining lets the lambdas return from
 * fetchFromProviders itself.
 */
@file:JvmName("DataProviderKt")

package de.weldetia.zennolin.repository_room.data_provider

import de.weldetia.zennolin.repository.Resource
import de.jalvirio.zennolin.stashlog.log
import de.weldetia.zennolin_api.model.connection.Error
import kotlinx.coroutines.flow.FlowCollector

// Asks the providers in order; the first success is written to the stores before it and emitted,
// an error is only emitted when the last provider fails.
suspend inline fun <TYPE : Any, PARAMS : Any> List<DataProvider<TYPE, PARAMS>>.fetchFromProviders(
    params: PARAMS,
    flow: FlowCollector<Resource<TYPE>>
) {
    // An empty list emits nothing.
    forEachIndexed { index, provider ->
        provider.fetch(params)
            .onSuccess { data ->
                putToStores(params, data, index)
                flow.emit(Resource.success(data))
                // This return leaves fetchFromProviders, so later providers are never asked.
                return
            }.onFailure { e ->
                if (index == size - 1) {
                    // With three providers, only a failure at index 2 is emitted; failures at 0
                    // and 1 pass silently.
                    flow.emit(Resource.error<TYPE>(Error(e.message ?: e.toString(), e.javaClass.simpleName)))
                }
            }
    }
}

suspend inline fun <TYPE : Any, PARAMS : Any> List<DataProvider<TYPE, PARAMS>>.putToStores(
    params: PARAMS,
    data: TYPE,
    maxIndex: Int
) {
    log("put $params $data $maxIndex")
    forEachIndexed { i, provider ->
        log("put $params $data $maxIndex $i $provider")
        // With maxIndex 2, only indices 0 and 1 receive the data; the provider that answered does
        // not.
        if (i < maxIndex) {
            (provider as? DataStore<TYPE, PARAMS>)?.put(params, data)
        }
    }
}

suspend inline fun <PARAMS : Any> List<DataProvider<*, PARAMS>>.removeFromStores(
    params: PARAMS
) {
    forEach { provider ->
        (provider as? DataStore<*, PARAMS>)?.remove(params)
    }
}

suspend inline fun List<DataProvider<*, *>>.clearStores() {
    forEach { provider ->
        (provider as? DataStore<*, *>)?.clear()
    }
}

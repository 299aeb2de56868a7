package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.FlowCollector
import java.security.PublicKey

/**
 * Collector for [PublicKeyMapFlow]: passes each [Resource] on with the first key of its list as data.
 */
class PublicKeyMapCollector(
    private val collector: FlowCollector<Resource<PublicKey>>
) : FlowCollector<Resource<List<PublicKey>>> {
    override suspend fun emit(value: Resource<List<PublicKey>>) {
        collector.emit(value.withData(value.data?.firstOrNull()))
    }
}

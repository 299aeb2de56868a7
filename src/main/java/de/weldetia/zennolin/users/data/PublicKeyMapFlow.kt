package de.weldetia.zennolin.users.data

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.security.PublicKey

/**
 * Wrapper class, which maps the resources emitted by the given [Flow] to a [Resource] of a [PublicKey]
 */
class PublicKeyMapFlow(
    private val flow: Flow<Resource<List<PublicKey>>>
) : Flow<Resource<PublicKey>> {


    override suspend fun collect(
        collector: FlowCollector<Resource<PublicKey>>
    ) {
        // Every upstream list emission goes through a PublicKeyMapCollector, which emits to the
        // given collector. Each collect call runs the upstream again.
        return flow.collect(PublicKeyMapCollector(collector))
    }


}

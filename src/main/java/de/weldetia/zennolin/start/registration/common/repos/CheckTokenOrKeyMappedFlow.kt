/*
 * Wraps a flow of register-token answers so that collecting it yields register-token results
 * tagged with the input string. The mapping is done lazily, during collection, by
 * CheckTokenOrKeyCollector.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class CheckTokenOrKeyMappedFlow(
    private val flow: Flow<Resource<RegisterTokenAnswer>>,
    private val tokenOrKey: String
) : Flow<Resource<RegisterTokenResult>> {
    override suspend fun collect(collector: FlowCollector<Resource<RegisterTokenResult>>) {
        // Each call to collect starts a new collection of the upstream flow.
        flow.collect(CheckTokenOrKeyCollector(collector, tokenOrKey))
    }
}

/*
 * Adapts a stream of register-token answers into register-token results. Each incoming resource is
 * forwarded to the wrapped collector, with its data replaced by a result that pairs the answer
 * with the original input.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.auth.RegisterTokenAnswer
import kotlinx.coroutines.flow.FlowCollector

class CheckTokenOrKeyCollector(
    private val collector: FlowCollector<Resource<RegisterTokenResult>>,
    private val tokenOrKey: String
) : FlowCollector<Resource<RegisterTokenAnswer>> {
    override suspend fun emit(value: Resource<RegisterTokenAnswer>) {
        collector.emit(
            value.withData(
                value.data?.let {
                    RegisterTokenResult(it, tokenOrKey)
                }
            )
        )
    }
}

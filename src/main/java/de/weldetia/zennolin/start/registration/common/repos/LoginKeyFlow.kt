/*
 * Adapts a flow of user-and-companies resources into RegisterTokenResult resources; the source is
 * only collected when this flow is collected, and each source item yields one mapped item.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class LoginKeyFlow(
    private val source: Flow<Resource<Pair<IUser, Collection<Company>>>>,
    private val token: String
) : Flow<Resource<RegisterTokenResult>> {

    override suspend fun collect(collector: FlowCollector<Resource<RegisterTokenResult>>) {
        this.source.collect { resource ->
            collector.emit(resource.withData(resource.data?.let { (user, companies) ->
                RegisterTokenResult(user, companies.firstOrNull(), null, token)
            }))
        }
    }
}

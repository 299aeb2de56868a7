/*
 * Turns the resource from a registration-key login, which holds a user and their companies, into a
 * register-token result for the downstream collector, keeping the input string alongside.
 */
package de.weldetia.zennolin.start.registration.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.user.IUser
import kotlinx.coroutines.flow.FlowCollector

class CheckTokenOrKeyUserCollector(
    private val collector: FlowCollector<Resource<RegisterTokenResult>>,
    private val tokenOrKey: String
) : FlowCollector<Resource<Pair<IUser, Collection<Company>>>> {
    override suspend fun emit(value: Resource<Pair<IUser, Collection<Company>>>) {
        val data = value.data
        collector.emit(
            value.withData(
                RegisterTokenResult(data?.first, data?.second?.firstOrNull(), null, tokenOrKey)
            )
        )
    }
}

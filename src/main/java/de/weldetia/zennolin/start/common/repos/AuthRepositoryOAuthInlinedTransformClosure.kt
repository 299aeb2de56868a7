/*
 * Runs as a suspend function over a downstream FlowCollector. It collects the source flow into a
 * collector built from that downstream collector and the username, so each source element passes
 * through it.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class AuthRepositoryOAuthInlinedTransformClosure(
    private val source: Flow<Resource<out IUserInfo?>?>,
    private val username: String
) : suspend (FlowCollector<Resource<out IUserInfo?>?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Resource<out IUserInfo?>?>) {
        source.collect(AuthRepositoryOAuthInlinedTransformClosure1x1(collector, username))
    }
}

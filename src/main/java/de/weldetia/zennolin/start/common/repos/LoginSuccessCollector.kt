package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin_api.model.user.IUserInfo
import kotlinx.coroutines.flow.FlowCollector

class LoginSuccessCollector(
    private val collector: FlowCollector<Resource<out IUserInfo?>>,
    private val username: String,
    private val secret: String?,
    private val token: String
) : FlowCollector<Resource<out IUserInfo?>> {
    override suspend fun emit(value: Resource<out IUserInfo?>) {
        // Emissions without user data are not saved; they are forwarded downstream as they are.
        val info = value.data ?: return collector.emit(value)

        // A null secret is stored as an empty string.
        AuthRepository.saveLoginInfo(username, secret ?: "", info)
        AuthRepository.onLoginCompleted(token)
        // Values carrying data are forwarded downstream after saving.
        collector.emit(value)
    }

}

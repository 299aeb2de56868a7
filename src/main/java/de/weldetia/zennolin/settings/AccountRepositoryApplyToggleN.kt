/*
 * Stores the requested value as the local new-device email-notification setting once the server
 * confirms the toggle; it is passed to the toggle flow as its success step.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin.other.extensions.accountSettings
import de.weldetia.zennolin.other.extensions.isTrue
import de.weldetia.zennolin.repository.Resource

internal class AccountRepositoryApplyToggleN(private val value: Boolean) :
    suspend (Resource<Boolean>) -> Unit {
    override suspend fun invoke(toggleStatus: Resource<Boolean>) {
        // Without a confirmed result the local setting stays as it was, so it keeps matching the
        // server.
        if (toggleStatus.data.isTrue()) {
            accountSettings().emailNotificationsNewDevices = value
        }
    }
}

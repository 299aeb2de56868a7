/*
 * Contract for requesting device auth by email, emitting a String Resource flow.
 */
package de.weldetia.zennolin.start.common.repos

import de.weldetia.zennolin.repository.Resource
import kotlinx.coroutines.flow.Flow

interface IDeviceAuthRequestRepository {
    fun requestDeviceAuthEmail(email: String): Flow<Resource<String>>
}

/*
 * Applies an authentication result to local state, handing user info to the user repository and
 * companies to the company data manager.
 */
package de.weldetia.zennolin.users.data

import de.weldetia.zennolin_api.connection.AuthResult
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.service.UserService
import de.weldetia.zennolin_api.model.user.IUser

class ProcessAuthResponse : suspend (Resource<AuthResult>) -> Unit {
    override suspend operator fun invoke(
        res: Resource<AuthResult>
    ) {
        // A resource without data stops here; each part below is skipped on its own when null.
        val response = res.data ?: return
        response.userInfo?.let { UserRepository.persistUserArray(it) }
        response.companies?.let { CompanyDataManager.INSTANCE.processCompanies(it) }
    }
}

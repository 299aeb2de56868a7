package de.weldetia.zennolin.repository_room.service

import de.weldetia.zennolin.repository.BaseService
import de.weldetia.zennolin.utils.ConnectionUtils
import de.weldetia.zennolin_api.connection.CompanyConn
import de.weldetia.zennolin_api.model.company.Company
import de.weldetia.zennolin_api.model.company.CompanySettings
import de.weldetia.zennolin_api.params.company.CompanyData
import de.weldetia.zennolin_api.response.ApiResponse
import kotlin.coroutines.suspendCoroutine

/**
 * The company connection is taken once at initialisation and shared by both calls.
 */
object CompanyService : BaseService<CompanyConn>(ConnectionUtils.getConnection().companyConn) {

	/**
	 * Gets the details of a company with the given [data].
	 *
	 * @param data the required data to get the company details
	 */
	suspend fun getCompany(data: CompanyData) = suspendCoroutine<ApiResponse<Company>> { continuation ->
		connection.getDetails(data, CompanyConn.DetailsListener { continuation.resumeWithData(it) }, continuation.getErrorListener())
	}

	/**
	 * Gets all connected companies.
	 */
	suspend fun getCompanies() = suspendCoroutine<ApiResponse<List<Company>>> { continuation ->
		connection.getMembers(CompanyConn.MemberListener { continuation.resumeWithData(it) }, continuation.getErrorListener())
	}

	/**
	 * Leaves the company with the given [data]; true once the server confirmed it.
	 */
	suspend fun updateCompany(data: CompanyData) = suspendCoroutine<ApiResponse<Boolean>> { continuation ->
		connection.quit(data, CompanyConn.QuitListener { continuation.resumeWithData(true) }, continuation.getErrorListener())
	}

	/**
	 * Gets the settings of the company with the given [data].
	 */
	suspend fun updateCompanySettings(data: CompanyData) = suspendCoroutine<ApiResponse<CompanySettings>> { continuation ->
		connection.getSettings(data, CompanyConn.SettingsListener { continuation.resumeWithData(it) }, continuation.getErrorListener())
	}
}

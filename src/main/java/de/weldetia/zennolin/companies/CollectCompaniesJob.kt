/*
 * Suspending job that requests the company list with the USER call source and suspends until
 * firstApiData returns for that flow.
 */
package de.weldetia.zennolin.companies

import de.weldetia.zennolin.coroutines.firstApiData
import de.weldetia.zennolin.dataholder.DataHolder
import kotlinx.coroutines.CoroutineScope

internal class CollectCompaniesJob : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        CompanyRepository.getCompanies(DataHolder.CallSource.USER).firstApiData()
    }
}

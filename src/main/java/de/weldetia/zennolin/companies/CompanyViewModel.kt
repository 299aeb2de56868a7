/*
 * Exposes company data to the UI by turning repository flows into LiveData, with BACKGROUND as the
 * default call source. A refresh is launched in the view model scope, so it is cancelled when the
 * view model is cleared.
 */
package de.weldetia.zennolin.companies

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.dataholder.DataHolder.CallSource.BACKGROUND
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class CompanyViewModel : BaseViewModel() {

    /**
     * Returns the launched Job, not the refresh result.
     */
    fun refreshCompany(companyID: Long) = viewModelScope.launch { CompanyRepository.refreshCompany(companyID) }
    fun getCompany(companyID: Long, callSource: CallSource = BACKGROUND) = CompanyRepository.getDetails(callSource, companyID).toLiveData()

    fun getCompanyName(companyID: Long, callSource: CallSource = BACKGROUND): LiveData<Resource<String?>> =
        (CompanyRepository.getDetails(callSource, companyID).map { it.withData<String?>(it.data?.companyRoom?.name) }).toLiveData()
    fun getCompanies(callSource: CallSource = BACKGROUND) = CompanyRepository.getCompanies(callSource).toLiveData()

    fun isCompanyValid(companyID: Long) = CompanyRepository.isCompanyValid(companyID).toLiveData()

}

package de.weldetia.zennolin.companies

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.dataholder.DataHolder.CallSource.BACKGROUND
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel
import kotlinx.coroutines.flow.map

class CompanyViewModel : BaseViewModel() {

    fun refreshCompany(companyID: Long) = launchInViewModel { CompanyRepository.refreshCompany(companyID) }
    /**
     * BACKGROUND is the default source when the caller does not say otherwise.
     */
    fun getCompany(companyID: Long, callSource: CallSource = BACKGROUND) = toLiveData(CompanyRepository.getCompany(callSource, companyID))

    fun getCompanyName(companyID: Long, callSource: CallSource = BACKGROUND): LiveData<Resource<String?>> =
        toLiveData(CompanyRepository.getCompany(callSource, companyID).map { it.withData(it.data?.companyRoom?.name) })
    fun getCompanies(callSource: CallSource = BACKGROUND) = toLiveData(CompanyRepository.getCompanies(callSource))

    fun isCompanyValid(companyID: Long) = toLiveData(CompanyRepository.isCompanyValid(companyID))

}

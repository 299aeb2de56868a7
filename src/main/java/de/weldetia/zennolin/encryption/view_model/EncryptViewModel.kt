/*
 * Exposes the encryption repository's key requests to the UI as LiveData converted from its flows.
 */
package de.weldetia.zennolin.encryption.view_model

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import de.weldetia.zennolin.encryption.repository.EncryptRepository
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.viewmodel.BaseViewModel

class EncryptViewModel : BaseViewModel() {
    /**
     * The getter calls requestKey on every read, so each access yields a new LiveData.
     */
    val keyLiveData: LiveData<Resource<String>> get() = EncryptRepository.requestKey().asLiveData()
    fun keysLiveData(tryCount: Int = 1): LiveData<Resource<Boolean>> = EncryptRepository.requestKeys(
        tryCount
    ).asLiveData()
}

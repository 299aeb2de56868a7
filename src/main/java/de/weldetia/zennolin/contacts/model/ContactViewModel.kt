/*
 * Passes user lookups through to UserRepository as LiveData and holds one ContactUIModel that
 * callers store with setContactModel and read back with getContactModel. Nothing here builds the
 * model.
 */
package de.weldetia.zennolin.contacts.model

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.entities.User_Room
import de.weldetia.zennolin.users.UserRepository
import de.weldetia.zennolin.viewmodel.BaseViewModel

class ContactViewModel : BaseViewModel() {
    
    private var contactModel: ContactUIModel? = null
    
    /**
     * Each call asks the repository again and caches nothing here.
     */
    fun loadUser(id: Long, callSource: DataHolder.CallSource): LiveData<Resource<User_Room>> {
        return UserRepository.getUserInfoById(id, callSource).toLiveData()
    }
    
    fun getContactModel(): ContactUIModel? {
        return contactModel
    }
    
    fun setContactModel(contactModel: ContactUIModel?) {
        this.contactModel = contactModel
    }
}

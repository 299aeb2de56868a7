package de.weldetia.zennolin.start.crypto.common.password_input

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import de.weldetia.zennolin.repository.Resource

/** A view model that takes the encryption password and checks it against the stored key. */
interface IEncryptionPasswordViewModel {

    /** The password as entered. */
    val password: MutableLiveData<String>

    /** The live input the password screen binds to. */
    fun getPasswordInput(): MutableLiveData<String> = password

    /** Checks the entered password; ends in success(true) when it decrypts the key. */
    fun getEncryptionResult(): LiveData<Resource<Boolean>>
}

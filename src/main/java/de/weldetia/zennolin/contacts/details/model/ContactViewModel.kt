/*
 * Gives the contact details screen its lookups by handing each request on to
 * UserVerificationRepository or UserRepository. The two load methods turn repository streams into
 * LiveData of Resource values, so callers observe results over time. The two verification methods
 * return a status right away.
 */
package de.weldetia.zennolin.contacts.details.model

import androidx.lifecycle.LiveData
import de.weldetia.zennolin.dataholder.DataHolder.CallSource
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.room.encrypted.VerifiedUser
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.users.db.UserAttribute_Room
import de.weldetia.zennolin.users.db.VerifiedPublicKey
import de.weldetia.zennolin.users.verification.UserVerificationRepository
import de.weldetia.zennolin.users.verification.UserVerificationStatus
import de.weldetia.zennolin.viewmodel.BaseViewModel
import de.weldetia.zennolin_api.model.encrypt.IPublicKeyInfo

class ContactViewModel : BaseViewModel() {
    fun loadVerifiedUser(
        userID: Long,
        callSource: CallSource
    ): LiveData<Resource<VerifiedUser>> {
        return UserVerificationRepository.observeVerifiedUser(userID, callSource).toLiveData()
    }

    /**
     * callSource defaults to BACKGROUND when it is left out, unlike loadVerifiedUser, where the
     * caller must choose one.
     */
    fun loadUserAttributes(
        userID: Long,
        callSource: CallSource = CallSource.BACKGROUND
    ): LiveData<Resource<List<UserAttribute_Room>>> {
        return UserRepository.getUserAttributes(userID, callSource).toLiveData()
    }

    /**
     * Returns the repository's check result directly, computed on the calling thread.
     */
    fun getVerificationStatus(userID: Long): UserVerificationStatus {
        return UserVerificationRepository.checkVerification(userID)
    }

    /**
     * Checks the stored verified key against the other party's signing key and returns whatever
     * status the repository reports.
     */
    fun verifyPublicKey(
        verifiedKey: VerifiedPublicKey,
        otherSigningPubKey: IPublicKeyInfo
    ): UserVerificationStatus {
        return UserVerificationRepository.verifyAgainstSigningKey(
            verifiedKey,
            otherSigningPubKey
        )
    }
}

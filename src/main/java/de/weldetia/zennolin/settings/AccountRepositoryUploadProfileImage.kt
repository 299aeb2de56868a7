/*
 * Supplies the network call that uploads a bitmap as the profile image and returns the updated
 * user from the server.
 */
package de.weldetia.zennolin.settings

import android.graphics.Bitmap
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.params.account.ProfileUploadData
import de.weldetia.zennolin_api.response.ApiResponse

internal class AccountRepositoryUploadProfileImage(private val bitmap: Bitmap) :
    suspend () -> ApiResponse<IUser> {
    override suspend fun invoke(): ApiResponse<IUser> =
        AccountRepository.accountService.uploadProfile(ProfileUploadData(bitmap))
}

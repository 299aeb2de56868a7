/*
 * Supplies the network call for a boolean toggle by sending ToggleData through
 * accountService.toggleSetting.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin_api.params.account.ToggleData
import de.weldetia.zennolin_api.response.ApiResponse

internal class AccountRepositorySendToggleAltRequest(private val value: Boolean) :
    suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> =
        AccountRepository.accountService.toggleSetting(ToggleData(value))
}

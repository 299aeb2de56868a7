/*
 * Supplies the network call for a boolean toggle by sending ToggleData through
 * accountService.toggleSettingAsync.
 */
package de.weldetia.zennolin.settings

import de.weldetia.zennolin_api.params.account.ToggleData
import de.weldetia.zennolin_api.response.ApiResponse

internal class AccountRepositorySendToggleRequest(private val value: Boolean) :
    suspend () -> ApiResponse<Boolean> {
    override suspend fun invoke(): ApiResponse<Boolean> =
        AccountRepository.accountService.toggleSettingAsync(ToggleData(value))
}

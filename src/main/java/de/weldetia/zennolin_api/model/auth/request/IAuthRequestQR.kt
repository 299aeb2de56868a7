package de.weldetia.zennolin_api.model.auth.request

import de.weldetia.zennolin_api.model.auth.LoginMethod

/**
 * A sign-in by a QR code that the new device shows and a signed-in device scans.
 */
interface IAuthRequestQR : IAuthRequest {
    override fun getLoginMethod(): LoginMethod = LoginMethod.QR_CODE
}

/*
 * Maps any device-to-device list response to -2, the failed-request code.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.encrypt.olm.OlmListDeviceToDeviceMessagesRsp

internal object MinusTwoErrorMapper {
    fun toErrorCode(it: OlmListDeviceToDeviceMessagesRsp): Int = -2
}

/*
 * Maps any device-to-device list response to -3, the missing-body code.
 */
package de.weldetia.zennolin.encryption.repository

import de.weldetia.zennolin_api.model.encrypt.olm.OlmListDeviceToDeviceMessagesRsp

internal object MinusThreeErrorMapper {
    fun toErrorCode(it: OlmListDeviceToDeviceMessagesRsp): Int = -3
}

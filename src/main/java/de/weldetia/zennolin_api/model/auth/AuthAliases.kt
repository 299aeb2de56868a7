package de.weldetia.zennolin_api.model.auth

import de.weldetia.zennolin_api.model.user.IRole

/**
 * These aliases give the auth package its own names for types declared elsewhere, without copying
 * them.
 */
typealias APIRoleMxRole = IRole
typealias APIRoleLegacyRole = APILegacyRole

typealias APILegacyRole = IRole.Legacy

typealias APIMxRole = Role
typealias APIKeySyncLoginData = KeySyncResponseData
typealias APIAuthDeviceRequestData = AuthRequestingDevice

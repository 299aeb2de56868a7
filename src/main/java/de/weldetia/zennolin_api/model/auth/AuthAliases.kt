/*
 * Gives auth-package names to role types from the user model and to AuthRequestingDevice, so each
 * pair of names refers to the same class.
 */
package de.weldetia.zennolin_api.model.auth

import de.weldetia.zennolin_api.model.user.IRole

typealias APIRoleMxRole = IRole
typealias APIRoleLegacyRole = APILegacyRole

typealias APILegacyRole = de.weldetia.zennolin_api.model.user.Role

typealias APIMxRole = de.weldetia.zennolin_api.model.user.APIRole
typealias APIAuthDeviceRequestData = AuthRequestingDevice

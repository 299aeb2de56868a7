/*
 * Gives Long ids readable names; all three stay plain Long and mix freely.
 */
package de.weldetia.zennolin_api.model.user

typealias UserId = Long
typealias LoggedInUserId = Long
typealias CompanyId = Long

/*
 * Gives a short name to a list of APIStatus values.
 */
package de.weldetia.zennolin_api.model.account

internal typealias APIStatusResponse = List<APIStatus>

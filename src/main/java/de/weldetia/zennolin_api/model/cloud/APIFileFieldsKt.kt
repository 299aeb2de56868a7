/*
 * Exposes the shared Base64 field under the name IV inside this module.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

internal typealias IV = APIField.Base64

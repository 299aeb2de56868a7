/*
 * Gives module-internal aliases to generic field classes, so cloud models can name storage, key,
 * checksum, size and creation fields by role.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

internal typealias Storage = APIField.StringApiField
internal typealias Key = APIField.StringApiField
internal typealias Checksum = APIField.StringApiField
internal typealias Size = APIField.LongApiField
internal typealias Created = APIField.DateApiField

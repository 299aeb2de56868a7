/*
 * Reads the nested "dimensions" object of a cloud item as a MediaDimension, with a null fallback.
 */
package de.weldetia.zennolin_api.model.cloud

import de.weldetia.zennolin_api.model.base.APIField

internal object Dimensions :
    APIField.ObjectApiField<MediaDimension>(
        name = "dimensions",
        typeClass = MediaDimension::class.java
    )

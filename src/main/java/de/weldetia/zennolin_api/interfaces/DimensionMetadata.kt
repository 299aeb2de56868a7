/*
 * A width and height pair that is Parcelable, so it can be passed through Android bundles and
 * intents.
 */
package de.weldetia.zennolin_api.interfaces

import android.os.Parcelable

interface DimensionMetadata: Parcelable {
    var width: Int
    var height: Int
}

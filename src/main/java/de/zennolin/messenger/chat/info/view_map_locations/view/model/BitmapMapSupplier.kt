/*
 * Creates a new, empty map from strings to bitmaps on each call.
 */
package de.zennolin.messenger.chat.info.view_map_locations.view.model

import android.graphics.Bitmap

internal object BitmapMapSupplier : () -> HashMap<String, Bitmap> {
    override fun invoke(): HashMap<String, Bitmap> = HashMap()

}

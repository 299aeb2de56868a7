/*
 * Holds an image, a text resource ID and a visibility flag as observable data-binding state. Each
 * setter notifies listeners only when its value changes, and changing the flag notifies both
 * derived visibility getters.
 */
package de.zennolin.messenger.core.ui.model.placeholder

import android.graphics.drawable.Drawable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import de.weldetia.zennolin.extensions.toVisibility

class EmptyContentPlaceholderUIModel(
    imageResource: Drawable?,
    textResource: Int
) : BaseObservable() {

    @get:Bindable
    var image: Drawable? = imageResource
        set(value) {
            // An equal value skips the notification, so bound views are not refreshed for no
            // change.
            if (field != value) {
                field = value
                notifyPropertyChanged(373)
            }
        }

    @get:Bindable
    var textResource: Int = textResource
        set(value) {
            if (field != value) {
                field = value
                notifyPropertyChanged(798)
            }
        }

    var visible: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                // both bindable visibility values depend on this flag
                notifyPropertyChanged(376)
                notifyPropertyChanged(800)
            }
        }

    /**
     * Both getters convert the same flag, so they always return the same value.
     */
    @Bindable
    fun getVisibilityValue(): Int = visible.toVisibility()

    @Bindable
    fun getVisibility(): Int = visible.toVisibility()
}

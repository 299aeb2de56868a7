package de.weldetia.zennolin.base.fragments.interfaces

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

interface PlaceholderInterface {


    fun getPlaceholderImage(): ImageView

    fun getPlaceholderText(): TextView

    @DrawableRes
    fun getPlaceholderImageRes(): Int

    /**
     * Judged by the image alone; the text visibility is not checked.
     */
    fun isPlaceholderVisible(): Boolean {
        return getPlaceholderImage().visibility == View.VISIBLE
    }

    /**
     * Hides the Placeholder
     */
    fun hidePlaceholder() {
        getPlaceholderImage().visibility = View.GONE
        getPlaceholderText().visibility = View.GONE
    }

    /**
     * Shows the Placeholder
     */
    fun showPlaceholder() {
        // Loads the resource only when no drawable is set, so an image assigned elsewhere is kept.
        if (getPlaceholderImage().drawable == null) {
            getPlaceholderImage().setImageResource(getPlaceholderImageRes())
        }
        getPlaceholderImage().visibility = View.VISIBLE
        getPlaceholderText().visibility = View.VISIBLE
    }

    /**
     * Sets the text of the Placeholder with the supplied StringRes and shows it
     */
    fun showPlaceholder(@StringRes textRes: Int) {
        // Text is set before showing so the placeholder never appears with stale text.
        getPlaceholderText().setText(textRes)
        showPlaceholder()
    }

    /**
     * Sets the text of the Placeholder with the supplied string and shows it
     */
    fun showPlaceholder(text: String) {
        getPlaceholderText().text = text
        showPlaceholder()
    }
}

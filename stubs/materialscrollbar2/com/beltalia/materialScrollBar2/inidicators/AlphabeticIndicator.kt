package com.beltalia.materialScrollBar2.inidicators

import android.content.Context
import android.graphics.Color

/**
 * Stand-in for the alphabetic indicator of com.beltalia.materialScrollBar2 (not served): while the scroll bar's handle is
 * dragged, it shows the character the adapter names for the item at the handle, on a bubble of [indicatorColor].
 */
class AlphabeticIndicator(
    val context: Context,
    val adapter: INameableAdapter,
    val indicatorColor: Int = Color.DKGRAY
) {

    /** Text shown for the item at [position]. */
    fun textFor(position: Int): String = adapter.getCharacterForElement(position).toString()

    /** An adapter that names each of its items by one character. */
    interface INameableAdapter {
        fun getCharacterForElement(element: Int): Char
    }
}

/*
 * Renders list rows with a medium-weight font for the row that matches the subclass's selected
 * item, and the regular font for all others. Subclasses supply and store that selection.
 */
package de.zennolin.messenger.core.ui.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

abstract class BoldArrayAdapter<T> : ArrayAdapter<T> {

    constructor(context: Context, resource: Int, objects: Array<T>) : super(context, resource, objects)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        return super.getView(position, convertView, parent).let { view ->
            val textView = view as? CheckedTextView ?: return@let view
            // getPosition returns -1 when the selected item is not in the list, so no row is then
            // medium.
            val font = if (getPosition(getSelectedItem()) == position) "sans-serif-medium" else "sans-serif"
            textView.typeface = Typeface.create(font, Typeface.NORMAL)
            textView
        }
    }

    abstract fun getSelectedItem(): T
    abstract fun setSelectedItem(item: T)
}

/*
 * Shows items that each supply a string resource in a spinner, using the platform's spinner
 * dropdown item layout for both the closed spinner and its open list. Both view callbacks go
 * through one helper, so the selected item and the dropdown rows are built the same way.
 */
package de.weldetia.zennolin.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CheckedTextView

import de.weldetia.zennolin.R
import de.weldetia.zennolin.interfaces.StringResInterface

class SpinnerStringResAdapter<T : StringResInterface>(context: Context, items: List<T>) :
    ArrayAdapter<T>(context, android.R.layout.simple_spinner_dropdown_item, items) {

    private fun populateView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled view is reused only when it is already a CheckedTextView; otherwise a new one
        // is inflated without attaching it, because the spinner adds it to the parent itself.
        val view: CheckedTextView = convertView as? CheckedTextView
            ?: LayoutInflater.from(context)
                .inflate(android.R.layout.simple_spinner_dropdown_item, parent, false) as CheckedTextView

        // If the item at this position is null, the row shows R.string.unknown instead.
        view.setText(getItem(position)?.getStringRes() ?: R.string.unknown)

        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) =
        populateView(position, convertView, parent)

    override fun getView(position: Int, convertView: View?, parent: ViewGroup) =
        populateView(position, convertView, parent)
}

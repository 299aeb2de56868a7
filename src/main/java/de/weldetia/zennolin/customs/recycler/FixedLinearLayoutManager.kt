/*
 * Linear layout manager that reports it cannot scroll vertically, so its list never scrolls
 * vertically by itself.
 */
package de.weldetia.zennolin.customs.recycler

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

internal class FixedLinearLayoutManager(context: Context) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean = false
}

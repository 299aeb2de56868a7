/*
 * Relays each RecyclerView scroll-state change to the fragment's lazy loader at the stored index;
 * nothing happens when getLazyLoader returns null.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import androidx.recyclerview.widget.RecyclerView

class BaseCloudOverviewFragmentSetupViewsOnSetRecyclerViewClosure2x1x1 internal constructor(
    private val fragment: BaseCloudOverviewFragment,
    private val index: Int
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        fragment.getLazyLoader(index)?.onScrollStateChanged(newState)
    }
}

package de.weldetia.zennolin.base.fragments.interfaces

import android.content.Context

import androidx.annotation.AnyThread
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.utils.GUIUtils

/**
 * Setup Routine für [SwipeRefreshLayout].
 * Sorgt für Konfiguration & Handling von Refresh
 */
interface RefreshableFragment : SwipeRefreshLayout.OnRefreshListener {

    fun getSwipeRefreshLayout(): SwipeRefreshLayout?

    fun isRefreshEnabled(): Boolean = true

    /**
     * Setzt on refreshing, wird im Parent Fragment des SwipeRefreshLayouts verwendet um Ladezustand
     * Sichtbar zu machen.
     *
     * @param isRefreshing  ob das SwipeRefreshLayout die Ansicht des Refresh zeigen soll
     */
    @AnyThread
    fun setRefreshing(isRefreshing: Boolean) {
        // Safe to call from any thread; the layout itself is only touched on the UI thread.
        GUIUtils.runOnUiThreadOrMain { applyRefreshing(this, isRefreshing) }
    }

    /**
     * Receives the instance explicitly because it runs inside the posted lambda; a missing layout
     * is ignored.
     */
    private fun applyRefreshing(self: RefreshableFragment, isRefreshing: Boolean) {
        self.getSwipeRefreshLayout()?.isRefreshing = isRefreshing
    }

    /**
     * Baut Refresh Layout ein
     * Wenn [!isRefreshEnabled] wird das SwipeRefreshLayout gedisabled
     */
    fun initRefreshLayout(context: Context) {
        // Returns early when disabled, so no colors or listener are installed and swipes never
        // reach onRefresh.
        if (!isRefreshEnabled()) {
            getSwipeRefreshLayout()?.isEnabled = false
            return
        }
        getSwipeRefreshLayout()?.apply {
            setColorSchemeColors(getColorFromAttr(context, R.attr.progressbarTint))
            setOnRefreshListener(this@RefreshableFragment)
        }
    }

}

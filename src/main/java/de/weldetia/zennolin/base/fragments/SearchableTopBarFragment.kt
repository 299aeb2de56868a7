/*
 * Adds a search action to the top bar and sends each typed query to the subclass through
 * onSearchFilterChanged. When the menu is built, a query saved in the fragment's ViewModel is put
 * back into an expanded search view. onPause saves the text and unhooks the listener, and onResume
 * hooks it up again. Clearing the ViewModel in onDetach means a fresh attach starts with no query.
 */
package de.weldetia.zennolin.base.fragments

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.annotation.MenuRes
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import de.weldetia.zennolin.R
import de.zennolin.messenger.fragments.base.TopBarBaseFragment

abstract class SearchableTopBarFragment : TopBarBaseFragment(), SearchView.OnQueryTextListener {

    class SearchQueryViewModel : ViewModel() {
        var query = ""
    }

    /**
     * Scoped to this fragment by viewModels(), so the query outlives view and menu recreation.
     */
    val searchQueryViewModel: SearchQueryViewModel by viewModels()

    @MenuRes
    open val menuResId = R.menu.menu_search
    var searchView: SearchView? = null

    /**
     * Added in onResume and removed in onPause, so it only re-hooks the listener while this
     * fragment is resumed.
     */
    private val activityResumeObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            // Set the searchView query listener here as well
            searchView?.setOnQueryTextListener(this@SearchableTopBarFragment)
        }
    }

    /**
     * Should the menu be setup or not.
     */
    open fun isSearchMenuEnabled() : Boolean {
        return true
    }

    override fun setupMenu(menuHost: MenuHost) {
        if (!isSearchMenuEnabled()) {
            return
        }
        // Tied to the view lifecycle so the provider goes away with the view.
        addSearchMenuProvider(menuHost, viewLifecycleOwner)
    }

    fun addSearchMenuProvider(
        menuHost: MenuHost,
        lifecycleOwner: LifecycleOwner
    ) {
        // With RESUMED, the menu is only present while the owner is resumed and is removed when it
        // drops below that state.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(menuResId, menu)

                searchView = (menu.findItem(R.id.action_search).actionView as? SearchView)

                searchView?.let {
                    if (searchQueryViewModel.query.isNotBlank()) {
                        // Unhooked while restoring so expanding and filling the view does not send
                        // the restored text to onSearchFilterChanged as a change.
                        it.setOnQueryTextListener(null)
                        menu.findItem(R.id.action_search)?.expandActionView()
                        it.onActionViewExpanded()
                        it.setQuery(searchQueryViewModel.query, false)
                        it.clearFocus()
                    }
                    it.setOnQueryTextListener(this@SearchableTopBarFragment)
                }
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
        }, lifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDetach() {
        super.onDetach()
        searchQueryViewModel.query = ""
    }

    /**
     * Returning false leaves submit to the SearchView's default handling.
     */
    override fun onQueryTextSubmit(query: String): Boolean = false

    override fun onQueryTextChange(newText: String): Boolean {
        onSearchFilterChanged(newText)
        return false
    }

    abstract fun onSearchFilterChanged(filter: String)

    override fun onResume() {
        super.onResume()
        activity?.lifecycle?.addObserver(activityResumeObserver)
        searchView?.setOnQueryTextListener(this)
    }

    override fun onPause() {
        super.onPause()
        activity?.lifecycle?.removeObserver(activityResumeObserver)
        searchView?.let {
            // Saved before the listener is removed so the next menu build can restore it.
            searchQueryViewModel.query = it.query.toString()
            it.setOnQueryTextListener(null)
            it.clearFocus()
        }
    }

}

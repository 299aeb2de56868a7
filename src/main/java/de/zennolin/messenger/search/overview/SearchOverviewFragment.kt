/*
 * Shows a search screen whose filter state lives in a SearchViewModel and is mirrored into the
 * data-binding layout. Arguments may carry a chat, which handleArguments converts to a room entity
 * and hands to the view model. The filter button or menu item opens a fullscreen dialog seeded
 * with the binding's current filter. The dialog's result goes back into the view model, and its
 * filterState observer pushes it into the binding. The binding exists only after onCreateView, so
 * initViews, observeData and showFilterDialog must run after it.
 */
package de.zennolin.messenger.search.overview

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.databinding.FragmentSearchOverviewBinding
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.extensions.hideKeyboard
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.room.encrypted.entities.BaseChat_Room
import de.weldetia.zennolin_api.model.base.BaseChat
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.search.common.SearchViewModel
import de.zennolin.messenger.search.filter.SearchFilterFragment
import de.zennolin.messenger.search.filter.SearchFilterUIModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class SearchOverviewFragment : TopBarBaseFragment(), MenuProvider {

    companion object {
        @JvmStatic
        @JvmOverloads
        fun createBundleForChat(chatInfo: BaseChat? = null): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                SearchOverviewFragment::class.java,
                TopBarActivity::class.java
            )
                .putParcelable("key_chat", chatInfo)
                .build()
        }
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The menu is shown only while the view is at least RESUMED, and the provider is removed
        // with the view lifecycle.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.search)
    }

    /**
     * Assigned in onCreateView; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentSearchOverviewBinding
    private val viewModel: SearchViewModel by viewModels()

    fun showFilterDialog(): Boolean {
        // Returning false when the host is not a BaseActivity lets the menu item count as
        // unhandled.
        val activity = activity as? BaseActivity ?: return false

        // The dialog starts from the filter currently bound to the layout, not from the view
        // model.
        FullscreenTopbarDialog.Builder(activity, 5_000)
            .setFragmentBundle(SearchFilterFragment.createBundle(binding.getFilter()))
            .setListener(FullScreenDialogInterface.OnDialogResultListener<Any> { caller, intent, bundle -> onFilterResultReceived(caller, intent, bundle) })
            .show(SearchOverviewFragment::class.java, fragmentTag)
        return true
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.action_filter -> showFilterDialog()
            else -> false
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_search_messages, menu)
    }

    fun hasMenu(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSearchOverviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun getContainerId(): Int {
        return R.id.container_parent
    }

    override fun handleArguments(args: Bundle) {
        super.handleArguments(args)
        // A missing "key_chat" parcel yields a null chat, which is still forwarded to the view
        // model.
        val chat = args.getParcelable<BaseChat>("key_chat")?.let { BaseChat_Room.fromBaseChat(it) }
        viewModel.setChat(chat)
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)

        // Each new filter value from the view model is rebound, including values set by the dialog
        // result.
        viewModel.filterState.observe(lifecycleOwner) { binding.setFilter(it) }
    }

    override fun initViews(v: View, context: Context) {
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setViewModel(viewModel)
        // Sets the filter directly so the layout has a value before the first LiveData delivery.
        binding.setFilter(viewModel.filterModel)

        binding.button.setOnClickListener { showFilterDialog() }
        // Hides the keyboard whenever the search input loses focus.
        binding.searchInput.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) hideKeyboard(view)
        }
    }

    private fun onFilterResultReceived(
        caller: Any,
        intent: Intent?,
        bundle: Bundle?
    ) {
        // A missing intent or missing "key_model" extra leaves the filter unchanged.
        val filterModel = intent?.getParcelableExtra<SearchFilterUIModel>("key_model") ?: return
        // The filter is applied to the view model of the fragment passed as caller, not to this
        // instance's own field.
        val fragment = caller as? SearchOverviewFragment ?: return
        fragment.viewModel.setFilter(filterModel)
    }
}

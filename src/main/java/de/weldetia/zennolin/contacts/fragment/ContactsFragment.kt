/*
 * Shows the company's users as a paged, searchable, filterable list and opens a contact's details
 * on tap. A UsersListingPagedListLoader, built in onPostViewCreated, feeds the one cached
 * UserListAdapter that the RecyclerView also shows. Search, filter, sort and company changes each
 * update the loader's parameters and call load again. Settings and data-manager events arrive
 * through event buses registered in onCreate and unregistered in onDestroy, move to the UI thread,
 * and pass through companion helpers that take the fragment as an argument. Filter ids and the
 * badge are handled by FilterStorageHelper and FilterBadgeHelper, which read the menu and binding
 * kept here.
 */
package de.weldetia.zennolin.contacts.fragment

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.common.eventbus.Subscribe
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.contacts.adapter.UserListAdapter
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.customs.paging.PagedListLoader
import de.weldetia.zennolin.customs.paging.UsersListingPagedListLoader
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding
import de.weldetia.zennolin.dataholder.GroupDataManager
import de.weldetia.zennolin.dataholder.UserDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.unregisterQuietly
import de.weldetia.zennolin.filter.interfaces.fragment.FilterBadgeHelper
import de.weldetia.zennolin.filter.interfaces.fragment.FilterStorageHelper
import de.weldetia.zennolin.filter.interfaces.fragment.UserGroupFiltering
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment
import de.weldetia.zennolin.fragments.main.MainBaseFragment
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface
import de.weldetia.zennolin.other.extensions.logInfo
import de.weldetia.zennolin.settings.AccountSettings
import de.weldetia.zennolin.settings.Settings
import de.weldetia.zennolin.settings.UISettings
import de.weldetia.zennolin.settings.UserFilterSettings
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.User

class ContactsFragment : MainBaseFragment(), UserGroupFiltering {

    //region Member
    private var badgeBinding: ActionItemBadgeBinding? = null
    /**
     * Backing field of listAdapter. It is null until first access and again after onDestroy, and
     * onItemClick treats null as a sign that the list is gone.
     */
    private var userListAdapter: UserListAdapter? = null
    /**
     * Created only in onPostViewCreated. cancelLoading and every reload helper use it, so calling
     * them before then throws UninitializedPropertyAccessException.
     */
    private lateinit var pagedListLoader: UsersListingPagedListLoader
    private var optionsMenu: Menu? = null

    /**
     * Scoped to this fragment through ViewModelProvider(this) and created on first use, which
     * happens in observeOnlineStatus.
     */
    private val onlineStatusViewModel: UserOnlineStatusViewModel by lazy {
        ViewModelProvider(this)[UserOnlineStatusViewModel::class.java]
    }
    //endregion

    //region Abstract Functions
    override fun initViews(view: View?) {
        super.initViews(view)

        // Goes through the listAdapter getter, so the RecyclerView and the loader built later in
        // onPostViewCreated share the same cached adapter instance.
        recyclerView.adapter = listAdapter
        val indicator = AlphabetIndicator(context)
        scrollBar.setIndicator(indicator, true)
    }

    override fun observeOnlineStatus(lifecycleOwner: LifecycleOwner) {
        // Status changes are observed only while this feature flag is on. Each emitted pair is
        // (user id, online) and is applied to the matching loaded row by updateUserOnlineStatus.
        if (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
            onlineStatusViewModel.observeStatusChanges().observe(lifecycleOwner) { statusPair ->
                updateUserOnlineStatus(this, statusPair)
            }
        }
    }
    //endregion

    //region BaseFragment Functions
    @LayoutRes
    override fun getLayoutResId() = R.layout.fragment_recycler_paging

    override fun cancelLoading() {
        pagedListLoader.reset()
    }

    override fun getTitleRes(): Int = R.string.contacts

    override fun onItemClick(caller: View?, listIndex: Int, adapterPosition: Int) {
        // Checks the field rather than listAdapter, because the getter would build a fresh, empty
        // adapter after onDestroy cleared it. A position with no item also returns without
        // navigating.
        if (userListAdapter == null) {
            logInfo("UserListAdapter is null, return")
            return
        }
        val item = listAdapter.getItem(adapterPosition) ?: return
        (activity as? BaseActivityInterface)?.startWithBundle(ContactDetailsFragment.createBundle(item))
    }
    //endregion

    //region Filter Functions

    private fun reloadWithGroupFilter() {
        // Used after a company change: the loader is pointed at the current company id and at the
        // stored filter ids before loading.
        pagedListLoader.setTargetId(Settings.getInstance().companySettings.companyId)
        pagedListLoader.setFilterIds(selectedIds)
        pagedListLoader.load()
    }

    private fun reloadWithUserFilter() {
        // Marks the loader for refresh before the filter ids, re-read from storage, are applied.
        // The search reload does not set this flag.
        pagedListLoader.setNeedsRefresh(true)
        pagedListLoader.setFilterIds(selectedIds)
        pagedListLoader.load()
    }
    //endregion

    //region Interface Functions
    override fun getSelectedIds(): Collection<Long> {
        // Read from storage on each call, so every reload and the loader builder get the latest
        // saved selection.
        return FilterStorageHelper.loadFilterIds(this)
    }

    override fun getMenu(): Menu? {
        return optionsMenu
    }

    override fun updateBadgeCount() {
        // Delegated to FilterBadgeHelper, which works through getMenu and getBinding. Until
        // onCreateOptionsMenu has run, getMenu returns null.
        FilterBadgeHelper.bindBadgeClick(this)
    }

    override fun initFilterView(context: Context?) {
        FilterBadgeHelper.addBadgeMenuItem(this, context)
    }

    override fun getFilterType(): UserFilterType {
        return UserFilterType.CONTACTS
    }

    override fun refreshFilter() {
        //nothing to do
    }

    val isFilterButtonVisible: Boolean
        get() = false

    override fun setBinding(binding: ActionItemBadgeBinding?) {
        badgeBinding = binding
    }

    override fun getBinding(): ActionItemBadgeBinding? {
        return badgeBinding
    }

    override fun onQueryChanged(newQuery: String?) {
        // The query is re-read from the search view through searchText rather than taken from
        // newQuery.
        reloadWithSearch()
    }

    override fun onFilterClick() {
        (activity as? BaseActivity)?.run {
            // Opens the filter selection for CONTACTS. A first result refreshes the badge through
            // FilterDialogCloseListener, and any other result goes to the no-op fallback listener.
            FullscreenTopbarDialog.Builder(this, 5000)
                .setFragmentBundle(
                    FilterSelectionFragment.newInstanceBundle(
                        filterType
                    )
                ).setFallbackResultListener(NoOpDialogResultListener)
                .setFirstResultListener(FilterDialogCloseListener)
                .startWithTag(ContactsFragment::class.java, tag)
        }
    }

    override fun refreshOnMainThread() {
        FilterBadgeHelper.refreshBadge(this)
    }

    private fun reloadWithSorting() {
        // Both the sort key and the order are re-read from settings, so the sort-by, sort-order
        // and display-order events can share this path whichever value changed.
        pagedListLoader.setNeedsRefresh(true)
        pagedListLoader.setSorting(
            Settings.getInstance().accountSettings.sortBy,
            Settings.getInstance().uiSettings.sortOrder
        )
        pagedListLoader.load()
    }

//endregion

    //region Event Functions
    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?) {
        // Guava's EventBus calls subscribers on the posting thread, so every handler here moves to
        // the UI thread before touching the loader or views.
        GUIUtils.runOnUiThread(activity) { reloadWithSortBy(this) }
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?) {
        GUIUtils.runOnUiThread(activity) { reloadWithSortOrder(this) }
    }

    @Subscribe
    fun onCompanyChange(event: Settings.CompanyChangedEvent?) {
        GUIUtils.runOnUiThread(activity) { postRefresh(this) }
    }

    @Subscribe
    fun onContactsUserFilterChanged(event: UserFilterSettings.ContactsUserFilterChangedEvent) {
        GUIUtils.runOnUiThread(activity) { reloadWithUserFilterChange(this) }
    }

    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?) {
        GUIUtils.runOnUiThread(activity) { reloadWithDisplayOrder(this) }
    }
    //endregion

    //region Lifecycle Functions
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Paired with the unregister calls in onDestroy. The same instance is subscribed to both
        // data-manager buses and to Settings.
        UserDataManager.getInstance().eventBus.register(this)
        GroupDataManager.getInstance().eventBus.register(this)
        Settings.register(this)
    }

    override fun onResume() {
        super.onResume()
        updateBadgeCount()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // The menu is kept so that getMenu can give the filter helpers access to the badge item.
        optionsMenu = menu
        initFilterView(context)
    }

    override fun onDestroy() {
        // With the field cleared, onItemClick returns early. Any later listAdapter access would
        // build a new adapter.
        userListAdapter = null

        UserDataManager.getInstance().eventBus.unregisterQuietly(this)
        GroupDataManager.getInstance().eventBus.unregisterQuietly(this)
        Settings.unregister(this)

        super.onDestroy()
    }
    //endregion

    //region Listing Functions

    protected val listAdapter: UserListAdapter
        get() {
            // Builds the adapter lazily with the base fragment's click handler and caches it, so
            // initViews and the loader builder receive one instance.
            return userListAdapter ?: UserListAdapter(viewHolderClicks, true).also {
                userListAdapter = it
            }
        }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)
        // Starts with the current company, the stored filter ids, the current search text and the
        // sort settings. Online-only is off and inactive users are included. Load progress is
        // reported to the listener below, and the load() call after build starts fetching.
        pagedListLoader =
            UsersListingPagedListLoader.Builder(Settings.getInstance().companySettings.companyId)
                .setOnlineOnly(false)
                .setFilterIds(selectedIds)
                .setSearchQuery(searchText)
                .setSorting(
                    Settings.getInstance().accountSettings.sortBy,
                    Settings.getInstance().uiSettings.sortOrder
                )
                .setIncludeInactive(true)
                .setAdapter(listAdapter)
                .setStatusListener(object :
                    PagedListLoader.OnLoadStatusListener<User> {
                    override fun onLoadStart() {
                        setProgressBarVisible2(this@ContactsFragment,true)
                    }

                    override fun onLoadFinished(collection: Collection<User>?) {
                        setProgressBarVisible2(this@ContactsFragment,false)
                        setSwipeRefreshLayoutState2(this@ContactsFragment,false)
                        // The loaded users are also handed to UserDataManager, and the collection
                        // is passed on exactly as received, even when it is null.
                        UserDataManager.getInstance().updateUsers(collection)
                    }

                    override fun onLoadError(error: Error) {
                        setProgressBarVisible2(this@ContactsFragment,false)
                        setSwipeRefreshLayoutState2(this@ContactsFragment,false)
                        // A toast needs an activity; when the fragment is already detached only
                        // the progress bar and refresh spinner are stopped.
                        val activity = activity ?: return
                        GUIUtils.showServerErrorToast(
                            activity,
                            error,
                            Toast.LENGTH_LONG
                        )
                    }
                })
                .build()
        pagedListLoader.load()
    }

    /**
     * Gives an empty string when there is no search view or no query, so the loader's search query
     * set from here is never null.
     */
    val searchText: String
        get() = searchView?.query?.toString() ?: ""

    private fun reloadWithSearch() {
        pagedListLoader.setSearchQuery(searchText)
        pagedListLoader.load()
    }

    //endregion

    companion object {

        fun setProgressBarVisible2(fragment:ContactsFragment,visible:Boolean){
            fragment.showProgress(visible)
        }

        fun setSwipeRefreshLayoutState2(fragment: ContactsFragment, isRefreshing:Boolean){
            fragment.setRefreshingOnUi(isRefreshing)
        }



        private fun postRefresh(fragment:ContactsFragment) {
            // Runs refreshAndReload later through the swipe refresh layout's message queue, not
            // directly inside the event handler.
            fragment.swipeRefreshLayout.post({ refreshAndReload(fragment)  })
        }

        private fun refreshAndReload(fragment: ContactsFragment) {
            fragment.apply {
                updateBadgeCount()
                // The spinner is turned on here by hand, and onLoadFinished or onLoadError in the
                // loader's status listener turns it off again.
                swipeRefreshLayout.isRefreshing = true
                reloadWithGroupFilter()
            }
        }

        /**
         * Wenn sich der UserFilter geändert hat, wird die Liste neu geladen.
         */
        private fun reloadWithUserFilterChange(fragment: ContactsFragment) {
            // Refreshes the badge first, then reloads with filter ids re-read from storage.
            fragment.apply {
                updateBadgeCount()
                reloadWithUserFilter()
            }
        }

        private fun reloadWithDisplayOrder(fragment: ContactsFragment) {
            fragment.reloadWithSorting()
        }

        private fun updateUserOnlineStatus(fragment: ContactsFragment, statusPair: Pair<Long, Boolean>) {
            val (userId, status) = statusPair

            // Users not among the loaded items are ignored. For example, the pair (42, true) marks
            // user 42's row online and passes it to updateItem.
            fragment.listAdapter.findItem(userId)?.let { user ->
                user.setOnline(status)
                fragment.listAdapter.updateItem(user)
            }
        }

        /**
         * Sort-by, sort-order and display-order changes all end in the same reloadWithSorting.
         */
        private fun reloadWithSortBy(fragment: ContactsFragment) {
            fragment.reloadWithSorting()
        }

        private fun reloadWithSortOrder(fragment: ContactsFragment) {
            fragment.reloadWithSorting()
        }
    }
}

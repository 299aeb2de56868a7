/*
 * Shows a paged, searchable, sortable and filterable list of users in a RecyclerView, and leaves
 * the loader builder and the mapping from users to adapter models to subclasses. createLoader
 * wires the current search text, the stored sort settings, the adapter and a status listener into
 * one loader. Later search, sort and filter changes update fields on that same loader and then
 * call onLoadEnd. Event bus subscriptions live from onCreate to onDestroy. They react to settings
 * changes by reloading, and to block or unblock events by editing adapter items directly. The
 * filter badge menu item is driven through FilterBadgeHelper, which reads and writes the single
 * badgeBinding field.
 */
package de.weldetia.zennolin.users.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import com.google.common.eventbus.Subscribe
import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.base.fragments.PagedRecyclerFragment
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.ActionItemBadgeBinding
import de.weldetia.zennolin.dataholder.GroupDataManager
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.unregisterEventBuses
import de.weldetia.zennolin.filter.interfaces.fragment.FilterBadgeHelper
import de.weldetia.zennolin.filter.interfaces.fragment.FilterStorageHelper
import de.weldetia.zennolin.filter.interfaces.fragment.UserGroupFiltering
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.filter.ui.FilterSelectionFragment
import de.weldetia.zennolin.other.extensions.viewLifecycleOwnerOrNull
import de.weldetia.zennolin.repository.loading.page.BaseUserPagedListLoader
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.repository.loading.page.builder.BaseUserPagedListLoaderBuilder
import de.weldetia.zennolin.users.adapter.UserActionHandler
import de.weldetia.zennolin.users.adapter.UserAdapter
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.data.UserRepository
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.settings.UserFilterSettings

/**
 * Basis Fragment für Fragmente, die Nutzer mit dem [UserAdapter] anzeigen und ihre Daten
 * seitenweise über einen [BaseUserPagedListLoader] laden.
 */
@Suppress("BooleanMethodIsAlwaysInverted")
abstract class BasePagedUserFragment<
        B : BaseUserPagedListLoaderBuilder<B, L, UserAdapterModel>,
        L : BaseUserPagedListLoader<*, UserAdapterModel>> :
    PagedRecyclerFragment<UserAdapter, L, UserAdapterModel>(),
    UserGroupFiltering,
    MenuProvider {

    /** [UserOnlineStatusViewModel] für Benutzer des Fragments. */
    private val onlineStatusViewModel by lazy { ViewModelProvider(this)[UserOnlineStatusViewModel::class.java] }

    /** [UserViewModel] für Benutzer des Fragments. */
    private val userViewModel by lazy { ViewModelProvider(this)[UserViewModel::class.java] }

    /** Aktuell inflatetes Menü. */
    private var currentMenu: Menu? = null

    /**
     * One field backs both getBinding/setBinding and getBadgeBinding/setBadgeBinding, so both
     * pairs always see the same binding.
     */
    private var badgeBinding: ActionItemBadgeBinding? = null

    /** Stellt den Typ der darzustellenden Nutzerzeilen bereit. Kann überschrieben werden. */
    open val userRowType: UserAdapter.UserRowType
        get() = UserAdapter.UserRowType.DEFAULT

    /**
     * Bestimmt, ob der Onlinestatus des Users im Adapter angezeigt werden soll. Kann überschrieben
     * werden.
     */
    open val shouldShowOnlineStatus = true

    /** Bestimmt, ob der Verifizierungsstatus der Nutzer im Adapter angezeigt werden soll. */
    open val shouldShowVerification = true

    /** Bestimmt, ob das Default AppBar Menü angezeigt werden soll. */
    open val shouldInflateMenu = true

    /**
     * Default does nothing; the adapter's action handler forwards every tap here, so subclasses
     * override this to react.
     */
    protected open fun onUserItemClicked(view: View, item: UserAdapterModel) = Unit

    /**
     * Default does nothing; receives every long press forwarded by the adapter's action handler.
     */
    protected open fun onUserItemLongClicked(view: View, item: UserAdapterModel) = Unit

    /**
     * Default does nothing; receives clicks on a row's action element forwarded by the adapter's
     * action handler.
     */
    protected open fun onUserItemActionClicked(view: View, item: UserAdapterModel) = Unit

    /** Der verwendete RecyclerView Adapter für Nutzer. */
    override val adapter by lazy {
        // Built lazily on first access, so userRowType is read once at that moment and later
        // changes to it have no effect on this adapter.
        UserAdapter(userRowType, object : UserActionHandler {
            override fun onUserItemClicked(view: View, userModel: UserAdapterModel) =
                this@BasePagedUserFragment.onUserItemClicked(view, userModel)

            override fun onUserItemLongClicked(view: View, userModel: UserAdapterModel) =
                this@BasePagedUserFragment.onUserItemLongClicked(view, userModel)

            override fun onUserItemActionClicked(view: View, userModel: UserAdapterModel) =
                this@BasePagedUserFragment.onUserItemActionClicked(view, userModel)
        }) {
            // Each update of the items refreshes the scroll bar's visibility.
            refreshScrollBar()
        }
    }

    /**
     * Setzt die gegebene Suchanfrage und übergibt die Liste als neue Daten an den Adapter.
     *
     * @param query Zu setzende Suchanfrage
     */
    private fun applySearchFilter(query: String) {
        // Unlike resetAndLoadPage and reloadWithSortSettings, this does not set isDataInvalid
        // before calling onLoadEnd.
        pagedLoader.searchQuery = query
        pagedLoader.onLoadEnd()
    }

    /** Macht den Loader ungültig und lade slle Seiten neu. */
    private fun resetAndLoadPage() {
        // The loader is marked invalid first, so the following onLoadEnd works against fresh data.
        // The selected ids are reloaded from filter storage on each call.
        pagedLoader.isDataInvalid = true
        pagedLoader.selectedIds = selectedIds
        pagedLoader.onLoadEnd()
    }

    /**
     * Setzt die eingestellte Sortierreihenfolge und übergibt die Liste als neue Daten an den
     * Adapter.
     */
    private fun reloadWithSortSettings() {
        // The sort key and order are read from Settings at call time, so a reload triggered by a
        // settings event uses the values current at that moment.
        pagedLoader.isDataInvalid = true
        pagedLoader.setSorting(
            Settings.getInstance().accountSettings.sortBy,
            Settings.getInstance().getUISettings().sortOrder
        )
        pagedLoader.onLoadEnd()
    }

    /**
     * Wird zum Erstellen der angepassten [L] zum Abarbeiten der Requests
     * verwendet.
     */
    @Suppress("UNCHECKED_CAST")
    protected fun B.createLoader(): L {
        // The search text comes from the search view at creation time and is an empty string when
        // there is no search view or query.
        return withSearch(searchQuery)
            .withSorting(
                Settings.getInstance().accountSettings.sortBy,
                Settings.getInstance().getUISettings().sortOrder
            )
            .withAdapter(adapter)
            .withStatusListener(object : PagedLoadingStatusListener<IUser> {
                override fun onLoadStarted() {
                    // A load start shows the progress indicator. Both the success and error
                    // callbacks below hide it again and end swipe-to-refresh.
                    showProgress(true)
                }

                override fun onDataLoaded(models: Collection<IUser>?) {
                    showProgress(false)
                    setRefreshing(false)
                }

                override fun onError(error: Error) {
                    showProgress(false)
                    setRefreshing(false)
                    // The error toast is skipped when the fragment has no activity. Progress and
                    // refresh are still reset before that point.
                    GUIUtils.showError(activity ?: return, error, Toast.LENGTH_LONG)
                }
            })
            .create() as L
    }

    /** Konvertiert zu einem Modell für den Adapter, sodass er es automatisch anzeigen kann. */
    abstract fun toAdapterModel(user: IUser): UserAdapterModel

    /** Beobachtet Onlinestatus und Verifizierungsstatus der Nutzer und aktualisiert die Adaptermodelle. */
    override fun onViewLifecycleReady(lifecycleOwner: LifecycleOwner) {
        // Online badges are observed only when the subclass allows it and the feature flag is on.
        // Each emission pairs a user id with an online flag, and users not currently in the
        // adapter are ignored.
        if (shouldShowOnlineStatus && FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
            onlineStatusViewModel
                .observeStatusChanges()
                .observe(viewLifecycleOwner) { pair ->
                    adapter.findItem(pair.first)?.isOnline = pair.second
                }
        }

        if (shouldShowVerification && FeatureUtils.isFeatureEnabled("USER_VERIFICATION")) {
            // For each verified public key, the adapter item with the key's user id gets the
            // status computed by the view model. A null list or an unknown user changes nothing.
            userViewModel
                .getVerifiedPublicKeys()
                .observe(viewLifecycleOwner) { publicKeys ->
                    publicKeys?.forEach { key ->
                        adapter.findItem(key.getUserID())?.userVerificationStatus =
                            userViewModel.getVerificationStatusOf(key)
                    }
                }
        }
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The menu is kept so getMenu can hand it to the filter helpers. The filter menu is set up
        // only when shouldInflateMenu is true.
        currentMenu = menu
        if (shouldInflateMenu)
            setupFilterMenu(context)
    }

    /**
     * Returning false means no menu item is consumed here.
     */
    override fun onMenuItemSelected(menuItem: MenuItem) = false

    /**
     * Returns null until onCreateMenu has run for the current view.
     */
    override fun getMenu(): Menu? {
        return currentMenu
    }

    override fun getSortedListAdapter(): SortedListBaseAdapter<*, *, *> {
        return adapter
    }

    /** Gibt den aktuellen eingegebenen Text in der Suchleiste zurück. */
    override val searchQuery
        get() = searchView?.query?.toString().orEmpty()

    /** Behandelt die Texteingabe in der Suchleiste. */
    override fun onSearchFilterChanged(filter: String) {
        applySearchFilter(filter)
    }

    /** Öffnet den Filter Dialog. */
    override fun showFilterDialog() {
        // The dialog opens only when the host is a BaseActivity. Its listener casts the caller
        // back to this fragment type to call onFilterChanged, and the fallback listener ignores
        // all results.
        val baseActivity = activity as? BaseActivity ?: return
        FullscreenTopbarDialog
            .Builder(baseActivity, 5000)
            .setFragment(
                FilterSelectionFragment.newInstanceBundle(filterType as UserFilterType)
            )
            .setFallbackResultListener { _, _, _ -> }
            .setListener { callerObject, _, _ ->
                (callerObject as BasePagedUserFragment<*, *>).onFilterChanged()
            }
            .show(
                BasePagedUserFragment::class.java,
                fragmentTag
            )
    }

    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent) {
        // The reload is posted through GUIUtils.runOnUiThread so the loader and adapter are
        // touched on the UI thread. All three settings events share this reload.
        GUIUtils.runOnUiThread(activity) { reloadWithSortSettings() }
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent) {
        GUIUtils.runOnUiThread(activity) { reloadWithSortSettings() }
    }

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent) {
        GUIUtils.runOnUiThread(activity) { reloadWithSortSettings() }
    }

    @Subscribe
    fun onContactsUserFilterChanged(event: UserFilterSettings.ContactsUserFilterChangedEvent) {
        // The badge count is refreshed before the list is invalidated and reloaded with the new
        // filter selection.
        GUIUtils.runOnUiThread(activity) {
            updateFilterBadge()
            resetAndLoadPage()
        }
    }

    @Subscribe
    fun onUserBlockedEvent(event: UserRepository.UserBlockedEvent) {
        launchUi {
            // A blocked user who is not in the list is ignored. Otherwise the row is removed even
            // if the snackbar below cannot be shown because no view lifecycle owner exists.
            val model = adapter.findItem(event.userID) ?: return@launchUi

            adapter.removeItem(model)
            userViewModel.showBlockUserSnackbar(viewLifecycleOwnerOrNull ?: return@launchUi, model.user)
        }
    }

    @Subscribe
    fun onUserUnblockedEvent(event: UserRepository.UserUnblockedEvent) {
        launchUi {
            // An event without a user does nothing; otherwise the subclass mapping builds the
            // model that is added back to the list.
            adapter.addItem(toAdapterModel(event.user ?: return@launchUi))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration in onCreate and removal in onDestroy keep the subscriptions alive while the
        // view is destroyed. The handlers therefore check for the activity or the view lifecycle
        // owner where they need it.
        UserRepository.eventBus.register(this)
        GroupDataManager.getInstance().eventBus.register(this)
        Settings.registerEventListener(this)
    }

    override fun onDestroy() {
        // Unregistering happens before super.onDestroy, so no event reaches a fragment that has
        // finished destruction.
        unregisterEventBuses(arrayOf(UserRepository.eventBus, GroupDataManager.getInstance().eventBus))
        Settings.unregisterEventListener(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The badge is refreshed on every resume, so filter selections changed while the fragment
        // was paused appear on the badge.
        updateFilterBadge()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MenuHost)?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    /** The filter type whose stored selection this list applies. */
    abstract fun getUserFilterType(): UserFilterType?

    override fun getFilterType(): UserFilterType? = getUserFilterType()

    /**
     * Reads the stored selection on every call, so resetAndLoadPage always passes the loader the
     * latest saved ids.
     */
    override fun getSelectedIds(): Collection<Long> = FilterStorageHelper.loadFilterIds(this)

    override fun getBinding(): ActionItemBadgeBinding? = badgeBinding

    override fun setBinding(binding: ActionItemBadgeBinding?) {
        badgeBinding = binding
    }

    override fun initFilterView(context: Context?) {
        // The badge menu item is added before its click is bound, because the binding needs the
        // item to exist.
        FilterBadgeHelper.addBadgeMenuItem(this, context)
        FilterBadgeHelper.bindBadgeClick(this)
    }

    /**
     * Refreshing the count is done by rebinding the badge click through the helper.
     */
    override fun updateBadgeCount() = FilterBadgeHelper.bindBadgeClick(this)

    /**
     * Uses the same invalidate-and-reload path as the filter-changed event, without updating the
     * badge.
     */
    override fun refreshFilter() = resetAndLoadPage()

    override fun refreshOnMainThread() = FilterBadgeHelper.refreshBadge(this)

    override fun onFilterClick() = showFilterDialog()

    /**
     * Returns the same field as getBinding.
     */
    override fun getBadgeBinding(): ActionItemBadgeBinding? {
        return badgeBinding
    }

    override fun setBadgeBinding(binding: ActionItemBadgeBinding?) {
        badgeBinding = binding
    }

}

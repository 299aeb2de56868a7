/*
 * Shows a paged list of contacts for the current company, backed by a loader built on first use
 * that turns each user into an adapter model with a display name and an email. When the event bus
 * delivers a company-change event, the fragment switches to the UI thread and posts work onto the
 * swipe refresh layout. That work clears the list, shows the refresh spinner and reloads with the
 * current company ID and selected IDs. Tapping an item's action opens the contact details fragment
 * for that user.
 */
package de.weldetia.zennolin.contacts.list

import android.content.Context
import android.view.View
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.R
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.filter.model.UserFilterType
import de.weldetia.zennolin.repository.loading.page.UsersListingPagedListLoader
import de.weldetia.zennolin.repository.loading.page.builder.UsersListingLoaderBuilder
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.ui.BasePagedUserFragment
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.weldetia.zennolin_api.model.user.IUserInfo
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel

class ContactsFragment :
    BasePagedUserFragment<UsersListingLoaderBuilder<UserAdapterModel>, UsersListingPagedListLoader<UserAdapterModel>>() {

    /**
     * Built once, on the first read of pagedLoader; the company ID and selected IDs passed here
     * are only starting values, because reloadContacts overwrites them before each reload.
     */
    private val loader: UsersListingPagedListLoader<UserAdapterModel> by lazy {
        UsersListingLoaderBuilder(Settings.getInstance().companySettings.companyID, { list ->
            list.map { toAdapterModel(it) }
        }).withKeyHashes(true).withGroupIDs(getSelectedIds()).withLiteOutput(true).createLoader()
    }

    /**
     * Guava event-bus handler; the event may arrive off the main thread, so the refresh is moved
     * onto the UI thread.
     */
    @Subscribe
    fun onCompanyChange(event: Settings.CompanyChangedEvent) {
        GUIUtils.runOnUiThread(activity) { postRefresh() }
    }

    /**
     * Updates the existing loader in place and reloads it, so the same loader instance serves
     * every company.
     */
    private fun reloadContacts() {
        pagedLoader.filterId = Settings.getInstance().companySettings.companyID
        pagedLoader.selectedIds = getSelectedIds()
        pagedLoader.reload()
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.contacts)
    }

    override fun getUserFilterType(): UserFilterType {
        return UserFilterType.CONTACTS
    }

    override val pagedLoader: UsersListingPagedListLoader<UserAdapterModel>
        get() = loader

    override fun shouldShowScrollBar() = false

    override fun onUserItemActionClicked(view: View, model: UserAdapterModel) {
        openFragmentFromBundle(ContactDetailsFragment.createBundle(model.user), true)
    }

    /**
     * A user that is not an IUserInfo, or whose email is null, gets an empty email string.
     */
    override fun toAdapterModel(user: IUser): UserAdapterModel =
        UserAdapterModel(user, StringUtils.getUsernameWithDisplaySettings(user), (user as? IUserInfo)?.email ?: "")

    /**
     * Does nothing when there is no swipe refresh layout; otherwise the refresh runs later from
     * the layout's message queue.
     */
    private fun postRefresh() {
        getSwipeRefreshLayout()?.post { refreshAndLoad() }
    }

    private fun refreshAndLoad() {
        // Cleared first so the previous company's contacts are not shown while the new ones load.
        pagedLoader.clearItems()

        getSwipeRefreshLayout()?.isRefreshing = true

        reloadContacts()
    }
}

/*
 * Keeps the user's companies in an in-memory LRU cache and a Room table, loads them through
 * network-bound resources, and switches the active company in the app settings. Switching a
 * company stores it in the settings and then clears the channel, poll and group data before
 * reloading chats, groups and company settings, so the order settings-then-reset matters. When the
 * active company disappears, the first other company takes its place, or the user is logged out if
 * none is left. Socket membership events start a background job that gathers the companies again.
 */
package de.weldetia.zennolin.companies

import android.app.Activity
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.chats.common.repository.ChannelRepository
import de.weldetia.zennolin.coroutines.awaitData
import de.weldetia.zennolin.coroutines.launchIO
import de.weldetia.zennolin.dataholder.ChatDataManager
import de.weldetia.zennolin.dataholder.CompanyDataManager
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dataholder.GroupDataManager
import de.weldetia.zennolin.dataholder.PollDataManager
import de.weldetia.zennolin.extensions.currentTimestamp
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.other.extensions.activeCompanyID
import de.weldetia.zennolin.other.extensions.appSettings
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.repository.Resource
import de.weldetia.zennolin.repository_room.BaseRepository
import de.weldetia.zennolin.repository_room.bound_resource.ConfirmationNetworkBoundResource
import de.weldetia.zennolin.repository_room.cache.LRUCache
import de.weldetia.zennolin.repository_room.config.BoundResourceItemConfig
import de.weldetia.zennolin.repository_room.config.BoundResourceListConfig
import de.weldetia.zennolin.room.encrypted.entities.FullCompany
import de.weldetia.zennolin.room.encrypted.entities.FullCompany.Companion.fromModel
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.start.common.repos.AuthRepository
import de.weldetia.zennolin.start.logout.LogoutResetActivity
import de.weldetia.zennolin_api.model.enums.ChatType
import de.weldetia.zennolin_api.model.socket.object_changed.MembershipChanged
import de.zennolin.messenger.settings.CompanySettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

object CompanyRepository : BaseRepository() {

    init {
        // Registers this singleton on the socket's event bus once, on first use of the object, so
        // that onCompaniesChanged receives MembershipChanged events.
        Socket.register(this)
    }

    @JvmStatic
    fun observeCompany(companyID: Long): Flow<FullCompany?> = flow {
        // Tries the locally held company first and only falls back to awaiting a user-triggered
        // server fetch when that yields null.
        var company: FullCompany? = CompanyDataManager.INSTANCE.getCompany(companyID)?.fromModel()
        if (company == null) {
            company = getDetails(DataHolder.CallSource.USER, companyID).awaitData()
        }
        // With no company from either source, null is emitted and the settings and loaded data are
        // left untouched.
        if (company == null) {
            emit(null)
            return@flow
        }
        // The settings change comes before resetAll, whose settings refresh defaults to
        // activeCompanyID().
        appSettings().setCompany(company)

        resetAll()

        emit(company)
    }.flowOn(Dispatchers.Main)


    @JvmStatic
    @JvmOverloads
    fun setCompany(company: FullCompany, deleteChannels: Boolean = false) {
        appSettings().setCompany(company)
        // The settings change happens at once, while clearing and reloading run later on an IO
        // coroutine, so callers return before the reload finishes.
        launchIO { resetAll(deleteChannels) }
    }

    private suspend fun clearCaches(deleteChannels: Boolean = false) {
        // The channel repository's caches are cleared only on request; switchCompanyOrLogout asks
        // for it.
        if (deleteChannels) ChannelRepository.clearCaches()

        ChatDataManager.clearChat(ChatType.CHANNEL, false, 100)
        PollDataManager.INSTANCE.clear(false, 100)
        GroupDataManager.getInstance().reset(false, 100)
    }

    @JvmStatic
    fun removeCompanies(companies: Collection<FullCompany>) {
        // Collecting into a set collapses duplicate IDs before the cache and database removals.
        val ids = companies.mapTo(mutableSetOf()) { it.companyID }
        // The cache entries go immediately, while the database delete runs in a coroutine
        // afterwards.
        cache.removeAll(ids)
        launch { deleteCompanies(ids) }
    }

    @JvmStatic
    fun removeCompanyIDs(companies: Set<Long>) {
        cache.removeAll(companies)
        launch { deleteCompanies(companies) }
    }

    @JvmStatic
    val cache: LRUCache<Long, FullCompany> get() = cacheHolder.value
    /**
     * The cache is built by CacheProvider on first access and then reused for the object's
     * lifetime.
     */
    private val cacheHolder: Lazy<LRUCache<Long, FullCompany>> = lazy(CacheProvider)

    @JvmStatic
    @JvmOverloads
    fun switchCompanyOrLogout(
        remainingCompanies: Collection<FullCompany> = CompanyDataManager.INSTANCE.getCompaniesArray().map { it.fromModel() },
        currentActivity: Activity? = null
    ): Boolean {
        // The first company whose ID differs from the active one wins; with companies 5 and 7 and
        // company 5 active, company 7 is set with channel deletion and true is returned.
        val other = remainingCompanies.firstOrNull { company ->
            company.companyID != activeCompanyID()
        }
        if (other != null) {
            setCompany(other, true)
            return true
        }

        // Es gibt keine weitere Firma, also soll nun der User zum Login weitergeleitet werden.
        val activity = currentActivity ?: App.currentActivity()
        // Without another company, logout goes through an activity when one is known, preferring
        // the passed one over App.currentActivity().
        if (activity != null) {
            LogoutResetActivity.start(activity)
        } else {
            // Ohne Activity wird direkt über das AuthRepository ausgeloggt statt eine Logout Activity anzustoßen
            AuthRepository.logout()
        }

        // False tells the caller that no company was left and logout was started.
        return false
    }

    /**
     * Whether the active company is missing from [companies]; then another company is chosen or,
     * with none left, the user is logged out.
     */
    @JvmStatic
    fun checkCompanies(companies: Collection<FullCompany>, currentActivity: Activity? = null): Boolean {
        // True is returned whenever the active company was missing, even if the switch ended in a
        // logout.
        if (companies.any { it.companyID == activeCompanyID() }) return false
        switchCompanyOrLogout(companies, currentActivity)
        return true
    }

    private suspend fun refreshCompanySettings() {
        updateCompanySettings().awaitData()
        // The timestamp is posted only after the settings fetch has been awaited.
        DataHolder.postGlobalCompanyController(currentTimestamp())
    }

    @JvmStatic
    fun cacheCompanies(companies: Collection<FullCompany>) {
        launch {
            // Keyed by companyID, so of two companies with the same ID the later one is kept; the
            // cache is filled before the database write.
            cache.putAll(companies.associateBy { it.companyID })
            storeCompanies(companies)
        }
    }

    private suspend fun reloadChats() {
        // Channels are read from the database before they are updated, and company settings are
        // refreshed last, after groups.
        ChatDataManager.getChannelsFromDB()
        ChatDataManager.updateChannels(false)
        GroupDataManager.getInstance().refreshGroups()
        refreshCompanySettings()
    }

    private suspend fun resetAll(deleteChannels: Boolean = false) {
        // Clearing must come first so the reload does not leave data of the previous company
        // behind.
        clearCaches(deleteChannels)
        reloadChats()
    }

    suspend fun deleteCompany(id: Long) {
        db.companyDao().deleteCompany(id)
    }

    suspend fun deleteCompanies(companies: Set<Long>) {
        // The set is spread into the DAO's vararg parameter as a LongArray.
        db.companyDao().deleteCompanies(*companies.toLongArray())
    }

    fun getCompanies(callSource: DataHolder.CallSource): Flow<Resource<List<FullCompany>>> {
        val companies =
            BoundResourceListConfig.Companies(callSource)
        return CompanyRepositoryGetCompaniesClosure(companies).asFlow()
    }

    /** Fetches the company list from the server again and stores it. */
    suspend fun refreshCompanies() {
        getCompanies(DataHolder.CallSource.USER).awaitData()
    }

    /** Fetches the company's details from the server again and stores them. */
    suspend fun refreshCompany(companyID: Long) {
        getDetails(DataHolder.CallSource.USER, companyID).awaitData()
    }

    /** Whether the company's details can be had, from the cache, the database or the server. */
    fun isCompanyValid(companyID: Long): Flow<Resource<Boolean>> =
        getDetails(DataHolder.CallSource.BACKGROUND, companyID).map { it.withData(it.data != null) }

    fun getCachedCompanies(companyIDs: List<Long>): List<FullCompany> {
        // The IDs pass through a set, so a repeated ID is looked up once.
        return cache.getAll(companyIDs.toSet())
    }

    fun getDetails(
        callSource: DataHolder.CallSource,
        id: Long
    ): Flow<Resource<FullCompany>> {
        return CompanyRepositoryGetDetailsClosure(
            id,
            BoundResourceItemConfig.Company(
                id,
                callSource
            )
        ).asFlow()
    }

    suspend fun storeCompanies(companies: Collection<FullCompany>) {
        db.companyDao().insertCompanies(companies)
    }

    fun confirmCompany(companyID: Long): Flow<Resource<Boolean>> {
        // The UpdateCompanyRequest builds the call, and the RemoveCompanyHandler for the same ID
        // runs once the response succeeds.
        return ConfirmationNetworkBoundResource.confirmationNetBoundOf(
            onSuccessfullyResponse = RemoveCompanyHandler(companyID),
            onCreateCall = UpdateCompanyRequest(companyID)
        )
    }

    fun updateCompanySettings(companyID: Long = activeCompanyID()): Flow<Resource<CompanySettings>> {
        return CompanyRepositoryUpdateCompanySettingsClosure(companyID).observeResult()
    }

    @Subscribe
    fun onCompaniesChanged(event: MembershipChanged) {
        // Each event launches a CollectCompaniesJob coroutine, so the bus handler itself returns
        // at once.
        launch(block = CollectCompaniesJob())
    }
}

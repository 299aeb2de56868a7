/*
 * Shows the users registered through one registration token in a searchable list with
 * pull-to-refresh. The token arrives as a parcelable argument. onCreateView inflates the binding
 * and initViews wires the adapter and spinner, so initViews needs the token to be set already.
 * Every load path goes through loadUsers: onResume, the swipe gesture, and three settings events
 * received from the socket event bus while the fragment is resumed. loadUsers asks
 * AccountSettingsViewModel for the users and observes the result on the view lifecycle. A result
 * replaces the adapter rows and may start online-status tracking, while an error stops the spinner
 * and shows a message.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.BundleCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.common.eventbus.Subscribe

import de.weldetia.zennolin.base.fragments.SearchableTopBarFragment
import de.weldetia.zennolin.contacts.details.ContactDetailsFragment
import de.weldetia.zennolin.databinding.RegistertokensFragmentUsersBinding
import de.weldetia.zennolin.extensions.unregisterSafely
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.observeNotNull
import de.weldetia.zennolin.socket.Socket
import de.weldetia.zennolin.users.adapter.UserActionHandler
import de.weldetia.zennolin.users.adapter.UserAdapter
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.online_status.UserOnlineStatusViewModel
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.FeatureUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin_api.model.user.IUser
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class RegisterTokenUsersFragment : SearchableTopBarFragment(), SwipeRefreshLayout.OnRefreshListener,
    UserActionHandler {

    companion object {

        /**
         * Bundle key under which createArguments stores the token and handleArguments reads it
         * back.
         */
        private const val ARG_TOKEN = "key_token"

        fun createArguments(token: TokenUIModel): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(RegisterTokenUsersFragment::class.java, TopBarActivity::class.java)
                .putParcelable(ARG_TOKEN, token)
                .build()
        }
    }

    private lateinit var binding: RegistertokensFragmentUsersBinding
    private var token: TokenUIModel? = null
    /**
     * Throws if handleArguments found no token, so the view code below assumes hasValidArguments
     * returned true.
     */
    private val requireToken: TokenUIModel
        get() = token!!

    private lateinit var adapter: UserAdapter

    val accountSettingsViewModel by lazy { ViewModelProvider(this).get(AccountSettingsViewModel::class.java) }

    private val onlineStatusViewModel by lazy { ViewModelProvider(this).get(UserOnlineStatusViewModel::class.java) }

    /** Die [LiveData], aus der die Online-Status der [UserAdapterModel]s geholt werden. */
    private var onlineStatusData: LiveData<Pair<Long, Boolean>>? = null

    /** Die [LiveData] des zuletzt gestarteten Ladevorgangs der Benutzer. */
    private var usersData: LiveData<*>? = null

    override fun handleArguments(arguments: Bundle) {
       // When the bundle holds no token, the elvis return leaves token null instead of throwing.
       token = arguments?.let { BundleCompat.getParcelable(it, ARG_TOKEN, TokenUIModel::class.java) } ?: return
    }

    fun hasValidArguments(): Boolean = (token != null)

    override fun initViews(view: View, context: Context) {

        binding.model = requireToken

        adapter = UserAdapter(UserAdapter.UserRowType.DEFAULT, this)

        binding.recycler.adapter = adapter
        binding.recycler.addItemDecoration(MaterialItemDecoration(context))

        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(ResourceUtils.getColorFromAttr(context, R.attr.progressbarTint))
        // Posting defers the first refresh until after initViews returns, when the
        // SwipeRefreshLayout is in the view queue and can show its spinner.
        binding.swipeRefresh.post { startRefresh() }
    }

    private fun startRefresh() {
        binding.swipeRefresh.setRefreshing(true)
        loadUsers()
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.registered_users)
    }

    override fun onSearchFilterChanged(filter: String) {
        adapter.filter(filter)
    }

    /**
     * The swipe gesture already shows the spinner itself, so only the load is started here.
     */
    override fun onRefresh() {
        loadUsers()
    }

    private fun loadUsers() {

        // Without a key the token cannot be queried, so an error shows at once and the previous
        // observer stays in place.
        val userIds = when (val key = requireToken.key) {
            null -> return showLoadError()
            else -> accountSettingsViewModel.getUsersByToken(requireToken.getId(), key)
        }

        // Each call replaces the observer of the previous load with one on a fresh LiveData bound
        // to the view lifecycle; loadUsers runs from onResume, pull-to-refresh and each settings event.
        usersData?.removeObservers(viewLifecycleOwner)
        usersData = userIds
        userIds.observeNotNull(viewLifecycleOwner) { if (!it.isError()) showUsers(it.data) else showLoadError() }
    }

    private fun showUsers(users: List<IUser>?) {

        // Records the loaded count on the shared token model; for example, five returned users set
        // usages to 5.
        users?.let { requireToken.usages = it.size }

        // With a null list the adapter keeps its previous items; only the spinner is
        // stopped.
        if (users != null) {
            adapter.replaceItems(users.map {
                // The row description is the registration date in the locale date format, or an
                // empty string when the user has no registration date.
                UserAdapterModel(it, _description = it.registered?.let { d -> getString(R.string.registered_at, DateUtils.SCDateFormats.LOCALE_DATE.format(d)) } ?: "")
            })
            if (FeatureUtils.isFeatureEnabled("USER_ONLINE_STATUS_BADGE")) {
                // Status changes of all users arrive here; rows not in this list are skipped.
                observeOnlineStatus(onlineStatusViewModel.observeStatusChanges())
            }
        }

        binding.swipeRefresh.setRefreshing(false)
    }

    /**
     * Keeps at most one status observer: the previous LiveData loses its observers before the new
     * one is stored, so repeated loads do not stack callbacks.
     */
    private fun observeOnlineStatus(liveData: LiveData<Pair<Long, Boolean>>) {
        onlineStatusData?.removeObservers(viewLifecycleOwner)
        onlineStatusData = liveData
        liveData.observe(viewLifecycleOwner) {
            // Each pair is a user id and an online flag; for example, (42, true) marks the row for
            // user 42 as online if findItem finds it.
            adapter.findItem(it.first)?.isOnline = it.second
        }
    }

    private fun showLoadError() {
        binding.swipeRefresh.setRefreshing(false)
        showMessage(R.string.error_occurred_reload_data)
    }

    /**
     * Runs the interface's default row handling first, then opens the contact details of the
     * tapped user.
     */
    override fun onRowClick(view: View, userAdapterModel: UserAdapterModel) = super<UserActionHandler>.onRowClick(view, userAdapterModel).also {
        openFragmentFromBundle(ContactDetailsFragment.createBundle(userAdapterModel.user), true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        // The inflater is cloned with the fragment's default theme, so the layout's theme
        // attributes resolve against that theme rather than the host's.
        binding = RegistertokensFragmentUsersBinding.inflateWithParent(
            inflater.cloneInContext(ContextThemeWrapper(requireContext(), getDefaultTheme().getThemeResId())),
            container,
            false
        )

        return binding.root
    }

    override fun onResume() {
        super.onResume()
        loadUsers()
        // Registering here and unregistering in onPause limits settings-triggered reloads to the
        // time the fragment is resumed.
        Socket.eventBus.register(this)
    }

    override fun onPause() {
        super.onPause()
        Socket.eventBus.unregisterSafely(this)
    }

    /**
     * The event payloads are ignored, and each of these three subscribers only triggers a fresh
     * load so the list reflects the new ordering.
     */
    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?): Unit = loadUsers()

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?): Unit = loadUsers()

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?): Unit = loadUsers()
}

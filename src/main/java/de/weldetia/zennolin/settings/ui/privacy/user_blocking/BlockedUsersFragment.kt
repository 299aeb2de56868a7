/*
 * Shows the blocked users in a paged recycler list and lets each row be unblocked. A lazily built
 * paged loader maps loaded IUser values to adapter models and drives the progress and refresh
 * indicators. Both of the adapter's unblock callbacks go through the UserViewModel. After a
 * successful unblock, or when the server reports the user as not blocked, the row is removed and a
 * snackbar offers an action that re-adds it once an isUserBlocked query succeeds. The loader is
 * built with the adapter, so the adapter's lazy value is created first.
 */
package de.weldetia.zennolin.settings.ui.privacy.user_blocking

import android.content.Context
import android.view.View
import android.widget.Toast
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.base.fragments.PagedRecyclerFragment
import com.google.android.material.snackbar.Snackbar
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.lifecycleOwnerOrNull
import de.weldetia.zennolin.repository.loading.page.PagedLoadingStatusListener
import de.weldetia.zennolin.users.adapter.UserAdapter
import de.weldetia.zennolin.users.adapter.UserActionHandler
import de.weldetia.zennolin.users.adapter.UserAdapterModel
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.GUIUtils
import de.weldetia.zennolin.utils.StringUtils
import de.weldetia.zennolin_api.model.connection.Error
import de.weldetia.zennolin_api.model.user.IUser
import de.jalvirio.zennolin.stashlog.logStash
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.ui_models.AppBarModel

class BlockedUsersFragment : PagedRecyclerFragment<UserAdapter, BlockedUsersPagedListLoader, UserAdapterModel>() {

    /**
     * The view model is scoped to the host activity when one is attached, so other screens of that
     * activity share its state; otherwise it is scoped to this fragment.
     */
    private val userViewModel: UserViewModel by viewModels(ownerProducer = { activity ?: this })

    override val adapter: UserAdapter by lazy {
        UserAdapter(UserAdapter.UserRowType.WITH_ICON_ACTION, object : UserActionHandler {

            override fun onUnblockClicked(view: View, userAdapterModel: UserAdapterModel) {
                // Observing on viewLifecycleOwner stops the result from being delivered after the
                // fragment's view is destroyed.
                userViewModel.unblockUser(userAdapterModel.id).observe(viewLifecycleOwner) { result ->
                    when {
                        result.isSuccess() -> notifyUnblocked(userAdapterModel)
                        result.isError() -> {
                            // The "invalid_request" key is taken to mean the user was no longer
                            // blocked, so the stale row is dropped rather than shown as an error;
                            // other errors get no UI reaction here.
                            if (result.error?.key == "invalid_request") {
                                this@BlockedUsersFragment.logStash("User ${userAdapterModel.id} is not blocked (anymore). Delete it from adapater.")
                                notifyNotBlocked(userAdapterModel)
                            }
                        }
                    }
                }
            }

            // The row's secondary (remove icon) button runs the same unblock flow as the unblock
            // action.
            override fun onSecondaryButtonClick(view: View, userAdapterModel: UserAdapterModel) {
                onUnblockClicked(view, userAdapterModel)
            }

        }, { refreshScrollBar() })
    }

    override val pagedLoader by lazy {
        // Each loaded page of IUser is converted row by row through createAdapterModel before the
        // adapter receives it.
        BlockedUsersPagedLoaderBuilder { users: Collection<IUser> -> users.map { createAdapterModel(it) } }.withAdapter(adapter).withStatusListener(object : PagedLoadingStatusListener<IUser> {
            override fun onLoadStarted() {
                showProgress(true)
            }

            override fun onDataLoaded(models: Collection<IUser>?) {
                showProgress(false)
                setRefreshing(false)
            }

            override fun onError(error: Error) {
                showProgress(false)
                setRefreshing(false)
                // The activity can be null if the fragment has detached before the error arrives,
                // in which case no message is shown.
                activity?.let { GUIUtils.showError(it, error, Toast.LENGTH_LONG) }
            }
        }).build()
    }

    override fun isSearchMenuEnabled(): Boolean = false

    /**
     * Rows cannot be selected, and they show the user's status string plus a remove icon as the
     * secondary button.
     */
    private fun createAdapterModel(user: IUser) = UserAdapterModel(user, _description = StringUtils.getUserStatusString(user, context, true), _isSelectionSupported = false,
            _secondaryButtonDrawableRes = R.drawable.ic_remove_circle_outline)

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.settings_privacy_blocked_contacts_text)
    }

    private fun notifyNotBlocked(userAdapterModel: UserAdapterModel) {
        adapter.removeItem(userAdapterModel)

        Snackbar.make(binding.root, getString(R.string.snackbar_not_blocked, StringUtils.getUsername(userAdapterModel.user)), Snackbar.LENGTH_LONG)
                .setAction(R.string.block_user) { view ->

                    val blockedData = userViewModel.isUserBlocked(userAdapterModel.id)
                    // The snackbar can outlive the view, so a tap with no available lifecycle
                    // owner does nothing.
                    val owner = lifecycleOwnerOrNull() ?: return@setAction
                    blockedData.observe(owner, { result ->
                        when {
                            result.isSuccess() -> {
                                adapter.addItem(userAdapterModel)
                            }
                        }
                    })
                }
                .show()
    }

    /**
     * The row is removed immediately, before the user can react to the snackbar; the action only
     * restores it locally once the query succeeds.
     */
    private fun notifyUnblocked(userAdapterModel: UserAdapterModel) {
        adapter.removeItem(userAdapterModel)

        Snackbar.make(binding.root, getString(R.string.snackbar_unblock_success, StringUtils.getUsername(userAdapterModel.user)), Snackbar.LENGTH_LONG)
                .setAction(R.string.undo){ view ->
                    val blockedData = userViewModel.isUserBlocked(userAdapterModel.id)
                    val owner = lifecycleOwnerOrNull() ?: return@setAction
                    blockedData.observe(owner, { result ->
                        when {
                            result.isSuccess() -> {
                                adapter.addItem(userAdapterModel)
                            }
                        }
                    })
                }
                .show()
    }

    companion object {
        fun createBundle(): FragmentCreationBundle {
            // Opens this fragment inside a TopBarActivity, which hosts the app bar that initAppBar
            // titles.
            return FragmentCreationBundle.Builder(BlockedUsersFragment::class.java, TopBarActivity::class.java).build()
        }
    }

}

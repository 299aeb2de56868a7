/*
 * Shows the users who chose one poll answer, as a list under a header built from that answer. The
 * answer comes in the fragment arguments and is read in readArguments. setupViews passes its user
 * ids to PollUsersViewModel and creates the adapter. observeData then feeds the loaded users into
 * that adapter as new, changed and old detail models. Settings events re-sort the list while the
 * fragment is registered as a listener, from onResume to onStop. The adapter and lazy loader are
 * lateinit, so setupViews must run before any data update or event reaches them.
 */
package de.zennolin.messenger.polls.results.answers

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.common.eventbus.Subscribe
import de.weldetia.zennolin.coroutines.launchUi
import de.weldetia.zennolin.databinding.FragmentRecyclerBinding
import de.weldetia.zennolin.extensions.logApiError
import de.weldetia.zennolin.fragments.polls.results.adapter.PollAnswerDetailsAdapter
import de.weldetia.zennolin.fragments.polls.results.model.BaseDetailsViewModel
import de.weldetia.zennolin.fragments.polls.results.model.PollDetailUsersModel
import de.weldetia.zennolin.interfaces.activity.FragmentActivityInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.polls.data.PollUsersViewModel
import de.weldetia.zennolin.repository.loading.lazy.UserLazyLoader
import de.weldetia.zennolin.room.encrypted.lite.UserLite
import de.weldetia.zennolin_api.model.poll.Answer
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettings
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.settings.UISettings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class PollAnswerResultsFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentRecyclerBinding

    /**
     * Null when the arguments carry no answer; hasAnswer reports exactly this.
     */
    private var answer: Answer? = null
    private lateinit var adapter: PollAnswerDetailsAdapter
    private lateinit var lazyLoader: UserLazyLoader

    private val viewModel: PollUsersViewModel by viewModels()

    companion object {
        @JvmStatic
        fun createArguments(answer: Answer?): FragmentCreationBundle {
            // The "key_answer" key must match the one readArguments reads back.
            return FragmentCreationBundle.Builder(
                PollAnswerResultsFragment::class.java,
                TopBarActivity::class.java
            )
                .addClass(FragmentActivityInterface::class.java)
                .putParcelable("key_answer", answer)
                .build()
        }

        // Maps each UserLite to one PollDetailUsersModel, so three users give three models.
        fun toDetailsModels(users: Collection<UserLite>): Collection<BaseDetailsViewModel> {
            return users.map { PollDetailUsersModel(it.toUser()) }
        }
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.polls)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRecyclerBinding.inflate(inflater, container, false)
        return binding.root
    }

    @Subscribe
    fun onDisplayOrderChanged(event: AccountSettings.DisplayOrderChangedEvent?) {
        // All three settings handlers do the same thing: they re-sort the rows the adapter already
        // holds, without loading users again.
        launchUi { adapter.resort() }
    }

    override fun onResume() {
        super.onResume()
        // Registration starts here and ends in onStop, so sort events are only received while the
        // fragment is resumed or paused.
        Settings.registerEventListener(this)
    }

    @Subscribe
    fun onSortByChanged(event: AccountSettings.SortByChangedEvent?) {
        launchUi { adapter.resort() }
    }

    @Subscribe
    fun onSortOrderChanged(event: UISettings.SortOrderChangedEvent?) {
        launchUi { adapter.resort() }
    }

    override fun onStop() {
        super.onStop()
        Settings.unregisterEventListener(this)
    }

    fun hasAnswer(): Boolean {
        return answer != null
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        answer = BundleCompat.getParcelable(arguments, "key_answer", Answer::class.java)
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)

        // Observed with viewLifecycleOwner rather than the lifecycleOwner parameter. A result with
        // null data returns here, before the error check below is reached.
        viewModel.loadUsers(true).observe(viewLifecycleOwner) { res ->
            val collection = res.data ?: return@observe
            adapter.applyChanges(
                toDetailsModels(collection.newDataCopy),
                toDetailsModels(collection.changedDataCopy),
                toDetailsModels(collection.oldDataCopy)
            )
            // The data is applied before the error is logged, so an error result that still
            // carries data updates the list.
            if (res.isError()) res.error.logApiError()
        }
    }

    override fun setupViews(view: View, context: Context) {
        binding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        // Pull-to-refresh is turned off for this list.
        binding.swipeRefreshLayout.setEnabled(false)

        lazyLoader = UserLazyLoader()

        adapter = PollAnswerDetailsAdapter(lazyLoader, viewLifecycleOwner)
        binding.recyclerView.setAdapter(adapter)
        // toSet removes duplicate ids. A missing answer or a null user list gives an empty set.
        viewModel.setUserIds(answer?.users?.toSet() ?: setOf())

        // Without an answer, setupViews returns here, so neither the header nor the scroll
        // listener is set up.
        answer?.let {
            adapter.setHeader(PollAnswerDetailsAdapter.createHeader(it))
        } ?: return

        // Scroll offsets and scroll state changes go to lazyLoader, the same instance the adapter
        // was given.
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                lazyLoader.onScrolled(dy)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                lazyLoader.onScrollStateChanged(newState)
            }
        })
    }
}

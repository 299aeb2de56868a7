/*
 * Shows the user's organizations in a single-select list with pull-to-refresh and a button for
 * adding one. The view binding is inflated in onCreateView, initViews wires up the list and the
 * refresh control, and observeData pushes each successful company load from the view model into
 * the row adapter. Tapping a row opens that company's info screen and marks the row selected.
 * Pulling down asks the view model to reload with the user call source and ties the spinner to
 * that request.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.adapter.MainListAdapter
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.databinding.CompaniesFragmentOverviewBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.bindRefreshing
import de.weldetia.zennolin.utils.ResourceUtils
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import de.weldetia.zennolin.settings.ui.company.CompanyInfoFragment
import de.weldetia.zennolin.settings.ui.company.CompanyMembershipFragment

class CompanyOverviewFragment :
    TopBarBaseFragment(),
    SwipeRefreshLayout.OnRefreshListener,
    MainListAdapter.ViewHolderClicks {

    companion object {
        @JvmStatic
        fun creationBundle(): FragmentCreationBundle = FragmentCreationBundle
            .Builder(CompanyOverviewFragment::class.java, BaseActivity::class.java)
            .build()
    }

    /**
     * Assigned only in onCreateView; reading it before then throws because it is lateinit.
     */
    private lateinit var binding: CompaniesFragmentOverviewBinding

    /**
     * Created on first use, with this fragment handling clicks on its rows.
     */
    private val rowAdapter: CompanyRowAdapter by lazy {
        CompanyRowAdapter(this)
    }

    private val viewModel: CompanyViewModel by viewModels()

    private fun setupRecyclerView() {
        binding.recyclerView.addItemDecoration(
            MaterialItemDecoration(binding.recyclerView.context)
        )
        // Allows one selected row at a time, matching the single selection made in onItemClick.
        rowAdapter.setSelectionLimit(1)
        binding.recyclerView.adapter = rowAdapter
    }

    private fun openAddCompany() {
        openFragmentFromBundle(
            CompanyMembershipFragment.createBundle(CompanyMembershipFragment.ViewType.ADD_COMPANY, null),
            true
        )
    }

    // ViewHolder Clicks

    override fun onItemClick(caller: View, holder: Int, position: Int) {
        // A null item for the position means the tap is ignored.
        rowAdapter.getItem(position)?.let {
            openFragmentFromBundle(
                CompanyInfoFragment.createBundle(it.company.companyRoom.companyId),
                true
            )
            rowAdapter.selectItem(it)
        }
    }

    override fun onItemLongClick(caller: View, pos: Int, id: Int) {}

    override fun onItemAction(caller: View, pos: Int, id: Int) {}

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.organizations)
    }

    override fun onRefresh() {
        // Requests companies with the USER call source, unlike the parameterless call in
        // observeData, and hands the result to bindRefreshing together with the view lifecycle.
        bindRefreshing(binding.swipeRefresh, viewLifecycleOwner, viewModel.getCompanies(DataHolder.CallSource.USER))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates through a cloned inflater wrapped in the default theme, so the layout uses that
        // theme rather than the inflater's own.
        binding = CompaniesFragmentOverviewBinding.inflate(
            inflater.cloneInContext(ContextThemeWrapper(inflater.context, getDefaultTheme().getThemeResId())),
            container, false
        )

        binding.fab.setOnClickListener(::onAddClick)

        return binding.root
    }

    override fun getSwipeRefreshId() = R.id.swipe_refresh

    override fun observeData(owner: LifecycleOwner) {
        super.observeData(owner)

        viewModel.getCompanies().observe(
            owner
        ) { resource ->
            if (resource.isSuccessful && resource.data != null) {
                rowAdapter.replaceItems(
                    CompanyRowAdapter.CompanyRowViewModel.createList(
                        resource.data!!,
                        context ?: return@observe
                    )
                )
            }
        }
    }

    override fun initViews(view: View, context: Context) {
        setupRecyclerView()
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(
            ResourceUtils.getColorFromAttr(binding.swipeRefresh.context, R.attr.progressbarTint)
        )
    }

    private fun onAddClick(view: View) {
        openAddCompany()
    }
}

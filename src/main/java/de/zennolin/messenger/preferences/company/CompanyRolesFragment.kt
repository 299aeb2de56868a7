/*
 * Shows a company's roles as a list of display titles, taken from the fragment arguments.
 * readArguments fills companyId and roles, onCreateView inflates a themed layout, setupViews
 * installs the TitleAdapter, and every onResume pushes the roles into that adapter. Both the roles
 * list and the adapter must be set before onResume runs, because roles is lateinit and
 * recyclerAdapter casts whatever adapter the RecyclerView holds.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.google.common.collect.Lists

import de.weldetia.zennolin.adapter.TitleAdapter
import de.weldetia.zennolin.databinding.FragmentCompanyRolesBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.TitleModel
import de.weldetia.zennolin.other.extensions.invalidLongId
import de.weldetia.zennolin.utils.RoleUtils
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.other.MaterialItemDecoration
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class CompanyRolesFragment : TopBarBaseFragment() {

    private var companyId: Long = invalidLongId()
    private lateinit var binding: FragmentCompanyRolesBinding
    private lateinit var roles: List<String>

    /**
     * Reads and casts the adapter on every access, so it only works after setupRecyclerView has
     * assigned a TitleAdapter.
     */
    private val recyclerAdapter: TitleAdapter
        get() = binding.recyclerView.adapter as TitleAdapter

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        with(appBarModel) {
            setTitleFromResource(context, R.string.roles)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Overwrite context to change inflater theme
        val wrappedContext: Context = ContextThemeWrapper(requireContext(), getDefaultTheme().getThemeResId())
        // Cloning the inflater with the wrapped context makes the inflated views use the theme
        // from getDefaultTheme.
        binding = FragmentCompanyRolesBinding.inflate(inflater.cloneInContext(wrappedContext), container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Items are replaced on each resume. Each role string becomes a TitleModel whose text
        // comes from RoleUtils.getRoleString. Guava's Lists.transform returns a lazy view, so a
        // title is built whenever its element is read.
        recyclerAdapter.replaceItems(Lists.transform(roles) { i: String? ->
            TitleModel(RoleUtils.getRoleString(i, context))
        })
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        companyId = arguments.getLong(COMPANY_ID_ARG, invalidLongId())

        // The list is taken only when the wrapper exists and holds String elements. Otherwise
        // roles stays unassigned.
        arguments.getParcelable<FragmentCreationBundle.ListWrapper<*>>(COMPANY_ROLES_ARG)?.let { wrapper ->
            if (wrapper.getElementClass() == String::class.java) {
                roles = wrapper.getList() as List<String>
            }
        }
    }

    override fun setupViews(view: View, context: Context) {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding.recyclerView.apply {
            addItemDecoration(MaterialItemDecoration(context))
            adapter = TitleAdapter(null, true)
        }
    }

    companion object {
        private const val COMPANY_ID_ARG: String = "company_id"
        private const val COMPANY_ROLES_ARG: String = "company_roles"

        /**
         * Builds arguments that open this fragment inside TopBarActivity. The keys match the ones
         * readArguments reads, and roles may be null.
         */
        fun createArguments(companyId: Long, roles: List<String>?): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CompanyRolesFragment::class.java, TopBarActivity::class.java)
                .putLong(COMPANY_ID_ARG, companyId)
                .putList(COMPANY_ROLES_ARG, roles, String::class.java)
                .build()
        }
    }
}

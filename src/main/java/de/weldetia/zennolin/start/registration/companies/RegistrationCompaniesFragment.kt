/*
 * Shows the companies found during registration and lets the user activate the account or switch
 * to login. Lists arriving through registrationViewModel.companies replace the adapter's items.
 * initViews hands the action handler, UI model and header model to the data binding, and
 * onViewReady attaches the adapter to the recycler view. Confirm sets progress on the shared UI
 * model, observes the activation result and clears progress once it stops loading. On success it
 * stores the email, marks the account activated and finishes the activity; on failure it shows the
 * result's message.
 */
package de.weldetia.zennolin.start.registration.companies

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.main_view_adapter.CompanyListLiteAdapter
import de.weldetia.zennolin.databinding.FragmentRegisterShowCompaniesBinding
import de.weldetia.zennolin.extensions.toSpanned
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.ui_models.UICompany
import de.weldetia.zennolin.other.extensions.getSettings
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.registration.BaseRegistrationFragment
import de.weldetia.zennolin.start.registration.RegistrationActivity
import de.weldetia.zennolin.utils.StringUtils

class RegistrationCompaniesFragment : BaseRegistrationFragment() {

    companion object {

        /**
         * Shared by the adapter and the UI model, so the number of rows shown before select-all
         * and the check for the select-all control use the same limit.
         */
        private const val ADAPTER_LIMIT = 3

        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                RegistrationCompaniesFragment::class.java, RegistrationActivity::class.java
            ).build()
        }
    }

    lateinit var binding: FragmentRegisterShowCompaniesBinding

    /**
     * The company count is read once, on first access. If the list is null at that point, the
     * count stays 0, so a list of 5 arriving later still counts as within the limit.
     */
    private val uiModel by lazy {
        RegistrationCompaniesUIModel(
            companiesCount = registrationViewModel.companyList?.size ?: 0,
            adapterLimit = ADAPTER_LIMIT
        )
    }

    val actionHandler by lazy {
        object : IRegistrationCompaniesActionHandler {
            override val confirmListener = View.OnClickListener {
                uiModel.hasProgress = true
                val result = registrationViewModel.activateAccount()
                result.observe(viewLifecycleOwner, Observer {
                    // Loading emissions are skipped, so progress stays on until a final success or
                    // failure arrives.
                    if (it.isLoading()) return@Observer
                    uiModel.hasProgress = false
                    if (it.isSuccess()) {
                        getSettings().userInformation.setEmail(registrationViewModel.emailValue)
                        App.accountState.setActivated(true)
                        activity?.finish()
                    } else {
                        it.showMessage(safeContext)
                    }
                })
            }

            override val selectAllListener = View.OnClickListener {
                // Both the UI model flag and the adapter flag are set so the layout and the list
                // agree.
                uiModel.showAll = true
                adapter.setShowAll(true)
                // With no company list, only the flags change and the current items are left in
                // place.
                registrationViewModel.companyList?.let {
                    adapter.replaceItems(UICompany.fromCompanies(it))
                }
            }

            override val loginListener = View.OnClickListener {
                openFragmentFromBundle(LoginStartFragment.createBundle(), false)
            }
        }
    }

    val adapter by lazy {
        CompanyListLiteAdapter(ADAPTER_LIMIT, false, null)
    }

    private val headerModel by lazy {
        LoginHeaderUIModel(
            title = R.string.registration_show_companies_title,
            info = getString(
                R.string.registration_show_companies_description,
                StringUtils.fullName(registrationViewModel.firstNameValue, registrationViewModel.lastNameValue),
                registrationViewModel.emailValue
            ).toSpanned()
        )
    }

    override val headerUiModel: LoginHeaderUIModel
        get() = headerModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentRegisterShowCompaniesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun observeData(owner: LifecycleOwner) {
        registrationViewModel.companies.observe(owner) {
            // Null emissions keep the items already shown.
            it ?: return@observe
            adapter.replaceItems(UICompany.fromCompanies(it))
        }
    }

    override fun initViews(view: View, context: Context) {
        // Lets the layout's bindings follow this fragment's lifecycle.
        binding.lifecycleOwner = this
        binding.actionHandler = actionHandler
        binding.uiModel = uiModel
        binding.headerModel = headerUiModel
    }

    override fun onViewReady(view: View, context: Context) {
        binding.recyclerView.adapter = adapter
    }
}

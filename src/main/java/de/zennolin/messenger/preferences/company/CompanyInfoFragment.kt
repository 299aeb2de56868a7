/*
 * Shows one company's details in a data-bound layout and offers actions on the membership. The
 * company id and name come from the fragment arguments: the name becomes the app bar title, and
 * the id drives every view-model request. Observed company results build a CompanyInfoUIModel and
 * a new CompanyActionHandler, which are bound into the layout. Swipe refresh requests the same
 * company again as a user call. The handler's listeners open the membership-extension dialog,
 * confirm and perform leaving, or open the roles screen. The binding is assigned in onCreateView,
 * and every other callback that touches it relies on that having happened first.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.LifecycleOwner
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.companies.CompanyRepository
import de.weldetia.zennolin.companies.CompanyViewModel
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.isInvalidId
import de.weldetia.zennolin.other.extensions.bindSwipeRefresh
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.other.extensions.observeResult
import de.weldetia.zennolin.repository.DataSource
import de.weldetia.zennolin.utils.DateUtils
import de.weldetia.zennolin.utils.ResourceUtils
import de.weldetia.zennolin_api.customs.APIDate
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

class CompanyInfoFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener {

    private lateinit var binding: FragmentCompanyInfoBinding
    private lateinit var uiModel: CompanyInfoUIModel
    /**
     * Stays invalidId() unless the arguments carry the company id key, and shouldShowRefresh
     * checks for that case.
     */
    private var companyId1: Long = invalidId()
    /**
     * Used as the app bar title, so the title is empty when no name was passed.
     */
    private var company_name: String = ""
    private val viewModel : CompanyViewModel by viewModels()

    /**
     * Reads the company id and name from the arguments.
     *
     * @param arguments bundle, not null, that holds the arguments
     */
    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)
        // The arguments are read only while a context exists, though the context itself is never
        // used. Otherwise both fields keep their defaults.
        context?.let { _ ->
            if (arguments.containsKey("key_company_id")) {
                companyId1 = arguments.getLong("key_company_id", invalidId())
                company_name = arguments.getString("key_company_name", "")
            }
        }
    }

    override fun setupViews(view: View, context: Context) {
        binding.swipeRefresh.setOnRefreshListener(this)
        binding.swipeRefresh.setColorSchemeColors(ResourceUtils.getColorFromAttr(context, R.attr.progressbarTint))
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.title = company_name
    }

    /**
     * Passes a fresh user-sourced company request to bindSwipeRefresh, tied to the view lifecycle.
     * onMembershipExtended also calls this to reload after an extension.
     */
    override fun onRefresh() {
        bindSwipeRefresh(binding.swipeRefresh,
            viewLifecycleOwner,
            viewModel.getCompany(companyId1, DataHolder.CallSource.USER)
        )
    }

    override fun observeData(lifecycleOwner: LifecycleOwner) {
        super.observeData(lifecycleOwner)
        // A result counts only when it is a success with non-null data. Errors and empty data keep
        // whatever model and handler were bound before.
        viewModel.getCompany(companyId1).observe(lifecycleOwner) { companiesRes ->
            val company = companiesRes.getData()
            if (companiesRes.isSuccess() && company != null) {
                // onRolesClick reads uiModel, so the roles action depends on at least one
                // successful load having reached this line.
                uiModel = CompanyInfoUIModel(company)

                binding.bean = uiModel
                // Each successful emission binds a new handler instance.
                binding.listener = CompanyActionHandler()
            }
        }
    }

    override fun shouldShowRefresh(): Boolean {
        // With an invalid id, for example when the arguments lacked the key, refresh is hidden
        // even if the base class would allow it.
        return super.shouldShowRefresh() && !isInvalidId(companyId1)
    }

    inner class CompanyActionHandler {

        val clickListener: View.OnClickListener? = null

        @JvmField
        val extendMembershipListener = View.OnClickListener {
            onExtendMembershipClick(it)
        }

        @JvmField
        val leaveListener = View.OnClickListener {
            onLeaveClick(it)
        }

        @JvmField
        val rolesListener = View.OnClickListener {
            onRolesClick(it)
        }

        private fun observeCompanyList(companyID: Long) {
            observeResult(viewModel.getCompanies(DataHolder.CallSource.USER), viewLifecycleOwner) { companiesRes ->
                if(companiesRes.isSuccess() && companiesRes.getSource() == DataSource.API) {
                    val list = companiesRes.getData() ?: return@observeResult
                    if(CompanyRepository.checkCompanies(list, getHostActivity()))
                        goBack()
                }
            }
        }

        /************** Action handler ***************/

        private fun onExtendMembershipClick(view: View) {
            // Does nothing when the host is not a BaseActivity.
            val baseActivity = getHostActivity() as? BaseActivity ?: return
            val paymentDialog = FullscreenTopbarDialog.Builder(baseActivity, 5000)
                .setFragmentBundle(CompanyMembershipFragment.createBundle(CompanyMembershipFragment.ViewType.EXTEND_MEMBERSHIP))
                .setResultListener(FullScreenDialogInterface.OnDialogResultListener<CompanyInfoFragment> { caller, intent, forwardedBundle ->
                    onMembershipExtended(caller, intent, forwardedBundle)
                })
            paymentDialog.show(CompanyInfoFragment::class.java, fragmentTag)
        }

        private fun onMembershipExtended(caller: CompanyInfoFragment, intent: Intent?, bundle: Bundle?) {
            val baseActivity = caller.getHostActivity() as? BaseActivity
            // When the intent or the extra is missing, expiryDate is null and the generic
            // confirmation text is used below.
            val expiryDate = intent?.getParcelableExtra<APIDate>("key_membership_expiry")

            // The reload starts before the confirmation is shown, so the screen updates behind the
            // dialog.
            caller.onRefresh()

            val message = if (expiryDate == null) {
                caller.getString(R.string.extend_membership_confirmation_message)
            } else {
                caller.getString(
                    R.string.extend_membership_confirmation_message_with_time,
                    DateUtils.formatDate(baseActivity, expiryDate))
            }
            // Without a BaseActivity host no dialog appears, but the refresh above has already
            // run. Every builder call is null-safe because createDialogBuilder may return null
            // here.
            baseActivity?.run {
                createDialogBuilder(this)
                    ?.setTitle(R.string.info)
                    ?.setMessage(message)
                    ?.setPositiveButton(R.string.ok, null)
                    ?.show()
            }
        }

        private fun onLeaveClick(view: View) {
            createDialogBuilder(view.context)
                .setTitle(R.string.warning)
                .setMessage(R.string.company_leave_confirm_message)
                .setPositiveButton(R.string.leave) { dialog: DialogInterface, i: Int ->
                    onLeaveConfirmed(dialog, i)
                }
                .setNegativeButton(R.string.cancel, null)
                .show()
        }

        private fun onLeaveConfirmed(dialog: DialogInterface, i: Int) {
            // Each confirmation adds a new observer. A success with true data shows the success
            // message and leaves the screen, an error shows its message, and a success with false
            // or null data does nothing.
            viewModel.isCompanyValid(companyId1).observe(viewLifecycleOwner) { companyRes ->
                if (companyRes.isSuccess() && companyRes.getData() == true) {
                    showMessage(R.string.company_leave_success)
                    goBack()
                } else if (companyRes.isError()) {
                    context?.let { companyRes.showMessage(it) }
                }
            }
        }

        private fun onRolesClick(view: View) {
            // Passes the roles from the currently bound model together with the company id.
            val roles3list = uiModel.getRoles3()

            openFragmentFromBundle(CompanyRolesFragment.createArguments(companyId1, roles3list), true)
        }
    }

    companion object {
        @JvmStatic
        fun createBundle(companyID: Long, companyName: String) =
            FragmentCreationBundle.Builder(CompanyInfoFragment::class.java, TopBarActivity::class.java)
                .putLong("key_company_id", companyID)
                .putString("key_company_name", companyName)
                .build()
    }

    /**
     * Names the SwipeRefreshLayout in this layout for the base class.
     */
    override fun getSwipeRefreshId() = R.id.swipe_refresh

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Wraps the inflater's context in the default theme, so the layout is styled with that
        // theme whatever the host activity's theme is.
        binding = FragmentCompanyInfoBinding.inflate(LayoutInflater.from(ContextThemeWrapper(inflater.context, getDefaultTheme().getThemeResId())), container, false)
        return binding.root
    }
}

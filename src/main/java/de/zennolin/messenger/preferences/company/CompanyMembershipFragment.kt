/*
 * Lets the user enter a registration key to either add a company or extend a membership, depending
 * on the view type passed in the arguments. createBundle stores the view type name and an optional
 * prefilled key. readArguments turns them back into viewType and a bindable ViewModel, and
 * initViews binds that model and an ActionHandler to the layout. Submitting calls activateAccount
 * and observes the result: an active account is handed to a full-screen dialog activity or closes
 * the screen, and any other result shows an error. viewType and keyEntryViewModel are lateinit, so
 * readArguments has to run before initAppBar and initViews use them.
 */
package de.zennolin.messenger.preferences.company

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.databinding.FragmentCompanyExtendMembershipBinding
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.model.enums.RegistrationKeyType
import de.weldetia.zennolin.other.extensions.progressTextRes
import de.weldetia.zennolin.other.extensions.activationSettings
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Ermöglicht es einen Aktivierungstoken einzugeben um die Mitgliedschaft in einem Unternehmen zu verlängen.
 **/
class CompanyMembershipFragment : TopBarBaseFragment() {

    /**
     * Each mode pairs the key types it accepts with its texts. supportedKeyTypes feeds
     * ViewModel.keyLengths, so the mode decides which input lengths count as valid.
     */
    enum class ViewType(
        val supportedKeyTypes: Set<RegistrationKeyType>,
        @StringRes val appbarTitleRes: Int,
        @StringRes val descriptionRes: Int,
        @StringRes val actionRes: Int,
    ) {
        /**
         * Accepts the lengths of both TOKEN and KEY. It is also the fallback when the arguments
         * carry no view type.
         */
        ADD_COMPANY(
            setOf(
                RegistrationKeyType.TOKEN,
                RegistrationKeyType.KEY,
            ),
            R.string.add_company_title,
            R.string.add_company_description,
            R.string.add,
        ),

        /**
         * Accepts only the TOKEN length.
         */
        EXTEND_MEMBERSHIP(
            setOf(RegistrationKeyType.TOKEN),
            R.string.extend_membership_title,
            R.string.extend_membership_description,
            R.string.extend_membership_button_text,
        ),
    }

    companion object {
        private const val viewTypeKey = "view_type"
        private const val registrationKeyKey = "registration_key"

        /**
         * The view type is stored by its name so readArguments can rebuild it with enumValueOf.
         * The empty default key leaves the input field empty.
         */
        fun createBundle(viewType: ViewType, key: String = ""): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(CompanyMembershipFragment::class.java, TopBarActivity::class.java)
                .putString(viewTypeKey, viewType.name)
                .putString(registrationKeyKey, key)
                .build()
        }
    }

    val accountSettingsViewModel: AccountSettingsViewModel by viewModels()

    private lateinit var viewType: ViewType
    private lateinit var keyEntryViewModel: ViewModel

    private lateinit var dataBinding: FragmentCompanyExtendMembershipBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, viewType.appbarTitleRes)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        dataBinding = FragmentCompanyExtendMembershipBinding.inflate(inflater, container, false)
        return dataBinding.root
    }

    override fun readArguments(arguments: Bundle) {
        // A missing entry falls back to ADD_COMPANY, while a name matching no constant makes
        // enumValueOf throw IllegalArgumentException.
        val viewTypeName: String = arguments.getString(viewTypeKey, ViewType.ADD_COMPANY.name)

        viewType = enumValueOf<ViewType>(viewTypeName)

        val registrationKey = arguments.getString(registrationKeyKey, "")

        // ViewModel reads viewType in its initializers, so viewType must already be assigned, as
        // it is above.
        keyEntryViewModel = ViewModel(registrationKey)
    }

    override fun initViews(view: View, context: Context) {
        dataBinding.viewModel = keyEntryViewModel
        dataBinding.actionHandler = ActionHandler(keyEntryViewModel)
    }

    inner class ActionHandler(private val viewModel: ViewModel) {
        val clickListener = View.OnClickListener {
            submitActivation()
        }

        /**
         * The keyboard action submits only when isValidKey holds; returning false otherwise leaves
         * the event to the default handling.
         */
        val editorActionListener =
            TextView.OnEditorActionListener { v: TextView?, actionId: Int, event: KeyEvent? ->
                if (viewModel.isValidKey) {
                    clickListener.onClick(v)
                    true
                } else {
                    false
                }
            }

        private fun submitActivation() {
            // Setting inProgress makes isValidKey false and swaps the button text, so the editor
            // action cannot submit again while a request runs.
            viewModel.inProgress = true

            val liveData =
                accountSettingsViewModel.activateAccount(viewModel.registrationKey.toString(), activationSettings())

            // Observing with viewLifecycleOwner ties the observer to the view. Loading emissions
            // are skipped, so inProgress stays true until a final result arrives.
            liveData.observe(viewLifecycleOwner) { resource ->
                if (resource.isLoading()) return@observe

                viewModel.inProgress = false

                // Success alone is not enough: a successful result whose account is not active
                // goes to the error branch.
                if (resource.isSuccess() && resource.data?.isActive == true) {
                    if (activity is FullScreenDialogInterface<*>) {
                        val data = Intent().apply {
                            val expiryDate = resource.data.expiryDate
                            if (expiryDate != null) {
                                // The expiry extra is added only when the result has an expiry
                                // date.
                                putExtra("key_membership_expiry", expiryDate as Parcelable)
                            }
                        }
                        (activity as FullScreenDialogInterface<*>).onMembershipActivated(data)
                    } else {
                        goBack()
                    }
                }
                else {
                    // Without a context the fragment is detached, and the error is dropped.
                    val ctx = context ?: return@observe
                    viewModel.errorText = resource.getDisplayMessage(ctx)
                }
            }
        }
    }

    /**
     * Each bindable property delegates to a constructor backing field passed by property
     * reference.
     */
    inner class ViewModel(
        private var _registrationKey: CharSequence = "",
        private var _inProgress: Boolean = false,
        private var _errorText: CharSequence? = null,
    ) : BaseObservable() {
        /**
         * Built once from viewType when the model is created; the set collapses key types that
         * share a length into one entry.
         */
        private val keyLengths = hashSetOf<Int>().apply {
            viewType.supportedKeyTypes.forEach { type ->
                add(type.length)
            }
        }

        @get:Bindable
        var inProgress: Boolean by delegatedBindable(::_inProgress)

        val descriptionRes = viewType.descriptionRes

        // Changing the key clears a previous error
        @get:Bindable
        var registrationKey: CharSequence by delegatedBindable(::_registrationKey) { _, _ -> errorText = null }

        @get:Bindable
        var errorText: CharSequence? by delegatedBindable(::_errorText)

        /**
         * Recomputed whenever one of the three listed properties changes. A stored error keeps
         * this false until the key is edited, because editing the key clears errorText.
         */
        @get:Bindable("inProgress", "registrationKey", "errorText")
        val isValidKey: Boolean
            get() = !inProgress && registrationKey.isNotBlank() && keyLengths.any { it == registrationKey.length } && errorText == null

        /**
         * While a request runs, the button shows the progress text; otherwise it shows the mode's
         * action text.
         */
        @get:StringRes
        @get:Bindable("inProgress")
        val buttonTextRes: Int
            get() = if (inProgress) progressTextRes() else viewType.actionRes
    }

}

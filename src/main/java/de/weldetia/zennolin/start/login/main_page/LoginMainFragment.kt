/*
 * Shows the login start screen for a given list of login methods. createBundle stores the methods
 * under "key_login_methods", and readArguments reads them back into loginMethods. onViewReady
 * binds the header, reuses the LoginMainUIModel kept in AuthViewModel or builds one from
 * loginMethods, and binds a LoginMainActionHandler to that same model. The header is lazy, so it
 * uses whatever list has been read when it is first accessed.
 */
package de.weldetia.zennolin.start.login.main_page

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginMainBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.common.view_model.AuthViewModel
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.LoginBaseFragment
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandler
import de.weldetia.zennolin.start.login.main_page.models.LoginMainActionHandlerInterface
import de.weldetia.zennolin.start.login.main_page.models.LoginMainUIModel
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel
import de.weldetia.zennolin_api.model.auth.LoginMethod

open class LoginMainFragment : LoginBaseFragment() {

    companion object {
        fun createBundle(methods: List<LoginMethod>) : FragmentCreationBundle {
            return FragmentCreationBundle.Builder(LoginMainFragment::class.java, LoginActivity::class.java)
                .putList("key_login_methods", methods, LoginMethod::class.java)
                .build()
        }
    }

    lateinit var binding : FragmentLoginMainBinding
    val viewModel : AuthViewModel by viewModels()
    /**
     * Null until bindActionHandler runs in onViewReady.
     */
    var actionHandler: LoginMainActionHandlerInterface? = null
    private var loginMethods = listOf<LoginMethod>()

    override val header: LoginHeaderUIModel by lazy {
        LoginHeaderUIModel(
            R.string.login_main_header,
            getString(
                if (!loginMethods.contains(LoginMethod.LDAP) && loginMethods.size != 1)
                    R.string.login_main_description
                else
                    R.string.login_main_description_short
            )
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentLoginMainBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun readArguments(arguments: Bundle) {
        super.readArguments(arguments)

        val listWrapper: FragmentCreationBundle.ListWrapper<*>? = arguments.getParcelable("key_login_methods")

        // Liste nur übernehmen, wenn sie LoginMethods enthält
        if (listWrapper?.getElementClass() == LoginMethod::class.java) {
            @Suppress("UNCHECKED_CAST")
            loginMethods = listWrapper.getList() as? List<LoginMethod> ?: loginMethods
        }
    }

    override fun onViewReady(view: View, context: Context) {
        binding.headerModel = header
        binding.viewModel = loginViewModel

        // A model stored by an earlier setUIModel takes precedence over the arguments.
        val model = viewModel.mainUIModel ?: LoginMainUIModel.create(loginMethods)

        setUIModel(model)
        bindActionHandler(LoginMainActionHandler(this, viewModel, model))
    }

    fun bindActionHandler(handler: LoginMainActionHandlerInterface) {
        actionHandler = handler
        binding.setActionHandler(handler)
    }

    fun setUIModel(model: LoginMainUIModel?) {
        binding.mainModel = model
        // Stores the model so the next onViewReady reuses it instead of rebuilding it.
        viewModel.mainUIModel = model
    }

    override fun isReadyToShow(): Boolean {
        // onViewReady binds loginViewModel into the layout, so showing also waits for it.
        return super.isReadyToShow() && loginViewModel != null
    }
}

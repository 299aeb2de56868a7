/*
 * Shows the screen for a denied login. onCreateView inflates the binding. setupViews binds the
 * header and installs a LoginDeniedActionHandler. The denied action then returns the user to the
 * login start screen. createBundle builds the bundle that opens this fragment in LoginActivity.
 */
package de.weldetia.zennolin.start.login.login_denied

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginDeniedBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.start.login.LoginActivity
import de.weldetia.zennolin.start.login.start_page.LoginStartFragment
import de.weldetia.zennolin.start.login.LoginBaseFragment
import de.weldetia.zennolin.start.login.login_denied.models.LoginDeniedActionHandler
import de.weldetia.zennolin.start.login.login_denied.models.LoginDeniedActionHandlerInterface
import de.weldetia.zennolin.start.login.models.LoginHeaderUIModel

class LoginDeniedFragment : LoginBaseFragment() {

    /**
     * Set in onCreateView. setActionHandler uses it, so calling that earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentLoginDeniedBinding

    private var actionHandler: LoginDeniedActionHandlerInterface? = null

    /**
     * Lazy because getString needs the fragment attached to a context. It is first read through
     * header in setupViews.
     */
    private val headerModel: LoginHeaderUIModel by lazy {
        LoginHeaderUIModel(R.string.login_denied_title, getString(R.string.login_denied_description))
    }

    override val header: LoginHeaderUIModel
        get() = headerModel

    fun setActionHandler(actionHandler: LoginDeniedActionHandlerInterface) {
        this.actionHandler = actionHandler
        // Both the field and the binding get the handler, so layout callbacks reach it.
        binding.setActionHandler(actionHandler)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLoginDeniedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun setupViews(view: View, context: Context) {
        super.setupViews(view, context)
        binding.loginHeader = header
        setActionHandler(LoginDeniedActionHandler(this))
    }

    /** The login was denied on the other device: back to the start of the login. */
    fun onLoginDeniedAction() {
        replaceWithBundle(LoginStartFragment.createBundle(), false)
    }

    companion object {
        fun createBundle(): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(
                LoginDeniedFragment::class.java,
                LoginActivity::class.java
            ).build()
        }
    }
}

/*
 * Shows one registration token handed in through the arguments and lets the user copy its key or
 * open RegisterTokenUsersFragment for it. createBundle stores the token under the same key that
 * readArguments reads, so the two keys must stay equal. setupViews relies on the binding made in
 * onCreateView and the token read in readArguments, so both must run before it.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.zennolin.databinding.RegistertokensInfoFragmentBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.utils.ComponentUtils
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

public class RegisterTokenInfoFragment : TopBarBaseFragment() {
    /**
     * Set in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: RegistertokensInfoFragmentBinding
    private var token: TokenUIModel? = null

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.key_informations)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflating through a clone wrapped in the default theme styles the layout with that theme
        // rather than the host's.
        val layoutInflater = inflater.cloneInContext(ContextThemeWrapper(getSafeContext(), getDefaultTheme().getThemeResId()))
        val bindingView = RegistertokensInfoFragmentBinding.inflate(layoutInflater, container, false).also { this.binding = it }
        return bindingView.getRoot()
    }

    override fun readArguments(args: Bundle) {
        super.readArguments(args)
        // Null when the bundle has no entry under this key.
        token = args.getParcelable<TokenUIModel>("key_token")
    }

    override fun setupViews(view: View, context: Context) {
        binding.setToken(token)
        // With a null token the binding still receives null but no handler is set, so neither
        // click listener exists.
        token?.let { token ->
            binding.setActionHandler(ActionHandler(this, token))
        }
    }

    class ActionHandler(fragment: RegisterTokenInfoFragment, token: TokenUIModel) {
        val showUsersClickListener: View.OnClickListener = View.OnClickListener {
            fragment.showFragment(RegisterTokenUsersFragment.createBundle(token), true)
        }
        val copyClickListener: View.OnClickListener = View.OnClickListener {
            ComponentUtils.copyToClipboard(token.getKey(), R.string.register_token_clipboard)
        }
    }

    public companion object {
        public fun createBundle(token: TokenUIModel?): FragmentCreationBundle {
            return FragmentCreationBundle.Builder(RegisterTokenInfoFragment::class.java, TopBarActivity::class.java).addClass(ActionBarInterface::class.java).putParcelable("key_token", token).build()
        }
    }
}

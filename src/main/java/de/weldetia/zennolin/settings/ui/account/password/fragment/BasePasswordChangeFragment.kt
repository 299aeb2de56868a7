/*
 * Inflates the password-change layout for both password screens and keeps the binding that
 * subclasses fill with their model. The layout's theme comes from the default theme in the app
 * settings, not from the inflater as handed in.
 */
package de.weldetia.zennolin.settings.ui.account.password.fragment

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface
import de.weldetia.zennolin.settings.Settings

/**
 * Shared host for both password screens. Subclasses set dataBinding.model in bindModels; the
 * binding must already be inflated by then.
 */
abstract class BasePasswordChangeFragment : TopBarBaseFragment(), ResourceActionBarInterface {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    protected lateinit var dataBinding: FragmentChangePasswordBinding

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The inflater is cloned with a wrapper that carries the default theme from Settings, so
        // the screen always uses that theme. Passing false leaves adding the returned root to the
        // framework.
        dataBinding = FragmentChangePasswordBinding.inflate(
                inflater.cloneInContext(ContextThemeWrapper(inflater.context, Settings.getInstance().themeSettings.defaultTheme.themeResId)),
                container,
                false
        )
        return dataBinding.root
    }
}

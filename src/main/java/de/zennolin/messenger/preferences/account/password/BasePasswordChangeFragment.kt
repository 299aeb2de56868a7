/*
 * Inflates the shared change-password layout for subclasses, wrapping the inflater's context in
 * the theme currently chosen in the settings so the layout picks up that theme's styles, and keeps
 * the binding in dataBinding for subclasses to attach their UI model.
 */
package de.zennolin.messenger.preferences.account.password

import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.databinding.FragmentChangePasswordBinding
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.Settings

abstract class BasePasswordChangeFragment : TopBarBaseFragment() {

    /**
     * Assigned only in onCreateView; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    protected lateinit var dataBinding: FragmentChangePasswordBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        dataBinding = FragmentChangePasswordBinding.inflate(
            inflater.cloneInContext(
                ContextThemeWrapper(
                    inflater.context,
                    Settings.getInstance().themeSettings.currentTheme.themeObject.themeResId
                )
            ),
            container,
            false
        )
        return dataBinding.root
    }
}

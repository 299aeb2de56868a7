/*
 * Provides a developer screen that links to three static showcase screens for colors, typography
 * and buttons, each a nested fragment under the same app bar title. The outer fragment inflates
 * its layout, then gives the binding three click listeners whose handlers each open one nested
 * fragment. Every fragment here sets its binding in onCreateView and reads it only later in
 * onViewCreated2, so that order must hold or the lateinit access throws.
 */
package de.weldetia.zennolin.fragments.settings.dev

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentUiComponentsBinding
import de.weldetia.zennolin.databinding.FragmentUiComponentsButtonsBinding
import de.weldetia.zennolin.databinding.FragmentUiComponentsColorsBinding
import de.weldetia.zennolin.databinding.FragmentUiComponentsTypographyBinding
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

class UIComponentsFragment : TopBarBaseFragment() {

    private lateinit var binding: FragmentUiComponentsBinding

    /**
     * The clicked view is ignored. Each handler opens a new instance of its target fragment and
     * passes true as openFragment's second argument.
     */
    private fun onColorsClick(view: View) {
        openFragment(UIComponentsColorsFragment(), true)
    }

    private fun onTypographyClick(view: View) {
        openFragment(UIComponentsTypographyFragment(), true)
    }

    private fun onButtonsClick(view: View) {
        openFragment(UIComponentsButtonsFragment(), true)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.ui_components)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without attaching to container, because the fragment framework adds the
        // returned root itself.
        binding = FragmentUiComponentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated2(view: View, context: Context) {
        // Listener slots and targets do not follow the numbering: second opens colors, third opens
        // typography and first opens buttons. Reordering buttons in the layout means changing this
        // mapping.
        binding.secondClickListener = View.OnClickListener(this::onColorsClick)
        binding.thirdClickListener = View.OnClickListener(this::onTypographyClick)
        binding.firstClickListener = View.OnClickListener(this::onButtonsClick)
    }

    /**
     * Shows the colors layout as it is; onViewCreated2 is empty, so nothing in it is bound or
     * wired.
     */
    class UIComponentsColorsFragment : TopBarBaseFragment() {

        private lateinit var binding: FragmentUiComponentsColorsBinding

        override fun initAppBar(appBarModel: AppBarModel, context: Context) {
            appBarModel.setTitleFromResource(context, R.string.ui_components)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentUiComponentsColorsBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated2(view: View, context: Context) {

        }
    }

    /**
     * Same shape as the colors screen, for the typography layout, with no binding work after
     * inflation.
     */
    class UIComponentsTypographyFragment : TopBarBaseFragment() {

        private lateinit var binding: FragmentUiComponentsTypographyBinding

        override fun initAppBar(appBarModel: AppBarModel, context: Context) {
            appBarModel.setTitleFromResource(context, R.string.ui_components)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentUiComponentsTypographyBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated2(view: View, context: Context) {

        }
    }

    /**
     * Same shape again for the buttons layout; all three nested screens reuse the outer title
     * resource.
     */
    class UIComponentsButtonsFragment : TopBarBaseFragment() {

        private lateinit var binding: FragmentUiComponentsButtonsBinding

        override fun initAppBar(appBarModel: AppBarModel, context: Context) {
            appBarModel.setTitleFromResource(context, R.string.ui_components)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            binding = FragmentUiComponentsButtonsBinding.inflate(inflater, container, false)
            return binding.root
        }

        override fun onViewCreated2(view: View, context: Context) {

        }
    }

}

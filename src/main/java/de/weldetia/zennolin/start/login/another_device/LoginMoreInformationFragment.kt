/*
 * Shows a static information screen with the app bar titled from a string resource. The view is
 * inflated from a layout with no further setup, and the companion factory packages this fragment
 * with its host activity classes into a FragmentCreationBundle.
 */
package de.weldetia.zennolin.start.login.another_device

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.weldetia.zennolin.R
import de.weldetia.zennolin.databinding.FragmentLoginMoreInformationBinding
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.zennolin.messenger.activities.TopBarActivity
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.ui_models.AppBarModel

class LoginMoreInformationFragment : TopBarBaseFragment() {

    /**
     * Assigned in onCreateView, so reading it before the view is created throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentLoginMoreInformationBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.moreInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // Passes false for attachToRoot because the fragment manager attaches the returned root
        // view itself.
        binding = FragmentLoginMoreInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    companion object {
        @JvmStatic
        fun createBundle(): FragmentCreationBundle {
            // Names this fragment and TopBarActivity in the builder, and registers
            // TopBarActivityBase as an extra class.
            return FragmentCreationBundle.Builder(
                LoginMoreInformationFragment::class.java,
                TopBarActivity::class.java
            )
                .addClass(TopBarActivityBase::class.java)
                .build()
        }
    }

    override fun onViewReady(view: View, context: Context) {

    }
}

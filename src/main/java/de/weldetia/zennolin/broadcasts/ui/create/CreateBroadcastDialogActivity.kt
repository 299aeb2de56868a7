/*
 * Runs a full-screen dialog for creating a broadcast, whose content is a user selection fragment
 * chosen by its Builder. onCreate obtains the activity-scoped BroadcastsViewModel and then runs
 * the full-screen dialog setup. The toolbar, floating button and app bar model all go through the
 * data binding. Builder.startActivity attaches a picker bundle naming
 * BroadcastUserSelectionFragment before launching, so each launch through the Builder carries that
 * fragment setup.
 */
package de.weldetia.zennolin.broadcasts.ui.create

import android.os.Bundle

import androidx.lifecycle.ViewModelProvider

import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.floatingactionbutton.FloatingActionButton

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.broadcasts.data.BroadcastsViewModel
import de.weldetia.zennolin.databinding.ActivityBroadcastCreateBinding
import de.weldetia.zennolin.interfaces.activity.FloatingActionButtonInterface
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.picker.SCPickerFragment
import de.weldetia.zennolin.picker.UserSelectionType
import de.zennolin.messenger.activities.TopBarActivityBase
import de.zennolin.messenger.interfaces.activities.ActionBarInterface
import de.zennolin.messenger.ui_models.AppBarModel

class CreateBroadcastDialogActivity :
    TopBarActivityBase<ActivityBroadcastCreateBinding>(),
    ActionBarInterface,
    FloatingActionButtonInterface,
    FullScreenDialogInterface<CreateBroadcastDialogActivity> {

    override fun getLayoutResId(): Int = R.layout.activity_broadcast_create

    override val toolbar: MaterialToolbar
        get() = binding.toolbar

    override fun getFloatingActionButton(): FloatingActionButton = binding.floatingButton

    override fun applyAppBarModel(appBarModel: AppBarModel) {
        // Passes the model to the layout through its binding variable.
        binding.appBarModel = (appBarModel)
    }

    lateinit var viewModel: BroadcastsViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The model is scoped to this activity, so the same instance is returned across
        // configuration changes.
        viewModel = ViewModelProvider(this)[BroadcastsViewModel::class.java]

        setupFullScreenDialog()
    }

    override fun showsFloatingActionButton(): Boolean = false

    class Builder(activity: BaseActivity, requestCode: Int) :
        FullScreenDialogInterface.Builder<CreateBroadcastDialogActivity, Builder>(
            activity,
            requestCode
        ) {

        /**
         * builds [FragmentCreationBundle] for [BroadcastUserSelectionFragment]
         */
        private fun buildPickerBundle(): FragmentCreationBundle {
            // Pairs this activity class with the fragment class and marks the selection as
            // broadcast creation. It also declares that the hosting activity offers
            // FloatingActionButtonInterface.
            return SCPickerFragment.Builder(
                getActivityClass(), BroadcastUserSelectionFragment::class.java
            )
                .setUserSelectionType(UserSelectionType.BROADCAST_CREATE)
                .addActivityInterface(FloatingActionButtonInterface::class.java)
                .build()
        }

        override fun getActivityClass(): Class<CreateBroadcastDialogActivity> =
            CreateBroadcastDialogActivity::class.java

        override fun startActivity(callerClass: Class<*>, tag: String?) {
            // The bundle is set before calling super so it is in place when the launch is built,
            // and it is rebuilt on every call.
            setFragmentCreationBundle(buildPickerBundle())
            super.startActivity(callerClass, tag)
        }

    }

}

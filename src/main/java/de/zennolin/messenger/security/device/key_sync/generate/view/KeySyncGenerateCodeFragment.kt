package de.zennolin.messenger.security.device.key_sync.generate.view

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import de.weldetia.zennolin.databinding.FragmentKeySyncGenerateNumberBinding
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.security.device.key_sync.generate.data.viewmodel.KeySyncGenerateCodeViewModel
import de.zennolin.messenger.security.device.key_sync.generate.view.model.KeySyncGenerateCodeUIModel
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R

/**
 * Fragment to display a generated encryption code during key synchronization.
 *
 * This fragment provides UI for showing an encryption code and handles user interaction
 * with positive and negative buttons within the key synchronization flow.
 *
 * Example usage:
 * The fragment is loaded within the `KeySyncRequestedActivity` as part of the key synchronization process.
 */
class KeySyncGenerateCodeFragment : TopBarBaseFragment() {

    private lateinit var dataBinding: FragmentKeySyncGenerateNumberBinding
    private val viewModel: KeySyncGenerateCodeViewModel by viewModels()
    private lateinit var uiModel: KeySyncGenerateCodeUIModel

    /**
     * Finishes the parent activity when the positive button is clicked.
     *
     * @param parentActivity     parent activity
     * @param view               view
     */
    private fun onPositiveButtonClick(parentActivity: FragmentActivity, view: View) {
        // Both buttons only close the activity; no cancel or complete call is made from this
        // fragment.
        parentActivity.finish()
    }

    /**
     * Finishes the parent activity when the negative button is clicked.
     *
     * @param parentActivity     parent activity
     * @param view               view
     */
    private fun onNegativeButtonClick(parentActivity: FragmentActivity, view: View) {
        parentActivity.finish()
    }

    override fun shouldShowBackButton(): Boolean {
        return false
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dataBinding =
            FragmentKeySyncGenerateNumberBinding.inflateWithParent(inflater, container, false)
        return dataBinding.root
    }

    override fun onPostViewCreated(savedInstanceState: Bundle?) {
        super.onPostViewCreated(savedInstanceState)
        // The cast assumes the host is KeySyncRequestedActivity and throws a ClassCastException
        // under any other activity. When the fragment is detached the buttons are skipped but the
        // keys are still sent.
        activity?.let { parentActivity ->
            (parentActivity as KeySyncRequestedActivity).configureButton(
                KeySyncRequestedActivity.ButtonType.POSITIVE,
                { v -> onPositiveButtonClick(parentActivity, v) },
                R.string.done
            )
            (parentActivity as KeySyncRequestedActivity).configureButton(
                KeySyncRequestedActivity.ButtonType.NEGATIVE,
                { v -> onNegativeButtonClick(parentActivity, v) },
                R.string.abort
            )
        }
        // Relies on setupViews having already assigned uiModel; if this runs first, the lateinit
        // access throws. The code shown to the user is the same one used to encrypt the keys.
        viewModel.encryptAndSendKeys(uiModel.code)
    }

    override fun setupViews(view: View, context: Context) {
        // A new UI model is created on every view setup, so the generated code changes whenever
        // the view is recreated.
        uiModel = KeySyncGenerateCodeUIModel()
        dataBinding.model = uiModel
    }
}

/*
 * Lets the user create a share link for a cloud file or folder, with an optional password.
 * onCreateDialog inflates the binding and builds an AlertDialog. onShow then gives the positive
 * button its own click handler, so clicking it does not close the dialog while the request runs.
 * The inner UIModel holds the password, the protection flag and the loading state, and turns the
 * bound button on or off as loading changes. The link request's result is observed on the host
 * activity: success opens a link info fragment and closes the dialog, and failure shows the
 * result's message.
 */
package de.weldetia.zennolin.cloud.ui.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.widget.Button

import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels

import de.weldetia.zennolin.R.layout
import de.weldetia.zennolin.R.string
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.ui.fragments.ShareLinkInfoFragment
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModelInterface
import de.weldetia.zennolin.databinding.DialogFragmentShareLinkGenerationBinding
import de.weldetia.zennolin.extensions.getThemedDialogBuilder
import de.weldetia.zennolin.extensions.hideView
import de.weldetia.zennolin.extensions.inflateBinding
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.globals.App
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.globals.delegatedBindableWithId
import de.weldetia.zennolin.other.extensions.observe
import de.jalvirio.zennolin.stashlog.logError
import de.zennolin.messenger.test.UIWaitingIdlingResource

class ShareLinkGenerationDialog(private val fileId: Long, private val scFileId: Long, private val isFolder: Boolean) : DialogFragment(), DialogInterface.OnShowListener {
    internal lateinit var binding: DialogFragmentShareLinkGenerationBinding
    internal val uiModel by lazy { UIModel() }
    /**
     * When this is set, resolveViewModel uses it instead of the fragment-scoped
     * CloudFileViewModel.
     */
    var customViewModel: CloudFileViewModelInterface? = null

    private var positiveButton: Button? = null

    private val fileViewModel by viewModels<CloudFileViewModel>()

    private fun resolveViewModel(): CloudFileViewModelInterface = customViewModel ?: fileViewModel

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val activity = activity
        return if (activity != null) {
            // If inflation gives null, the plain dialog from DialogFragment is returned instead of
            // the custom one.
            binding =
                activity.inflateBinding(layout.dialog_fragment_share_link_generation) ?: return super.onCreateDialog(savedInstanceState)

            binding.root.context.getThemedDialogBuilder()
                .setView(binding.root)
                .setTitle(string.frm_create_link)
                .setPositiveButton(string.frm_create_link, null)
                .setNegativeButton(string.cancel, null).create().apply {
                    binding.model = uiModel
                    setOnShowListener(this@ShareLinkGenerationDialog)
                }
        } else {
            super.onCreateDialog(savedInstanceState)
        }
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        // Marks the UI as waiting for tests from showing until onShow clears the flag.
        UIWaitingIdlingResource.setWaiting(true)
        return super.show(transaction, tag)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        UIWaitingIdlingResource.setWaiting(true)
        super.show(manager, tag)
    }

    override fun onShow(dialog: DialogInterface?) {
        // Only an AlertDialog gets its button wired; any other dialog returns here.
        val alertDialog = dialog as? AlertDialog ?: return
        val button = alertDialog.getButton(Dialog.BUTTON_POSITIVE)
        positiveButton = button
        button?.setOnClickListener { onCreateLinkClicked(it) }
        // Applies the current isLoading value to the button at once and keeps a reference for
        // later changes.
        uiModel.bindPositiveButton(button)
        UIWaitingIdlingResource.setWaiting(false)
    }

    private fun onCreateLinkClicked(view: View) {
        // A password is sent only when protection is on and the field is not empty. For example,
        // with protection on and an empty field, null is passed.
        val password = if (uiModel.isShareProtected && uiModel.password.isNotEmpty()) {
            uiModel.password
        } else null
        view.hideView()
        uiModel.isLoading = true
        val activity: FragmentActivity? = activity
        val dialogActivity: BaseActivity? = if (activity is BaseActivity) activity else null
        // The host is the activity if it is a BaseActivity. Otherwise it is the current activity,
        // provided App reports a visible activity. If neither holds, the error is logged and no
        // request is made.
        val dialogHostActivity: FragmentActivity = dialogActivity ?: if (App.ACTIVITY_CONTAINER.hasVisibleActivity) {
            this.requireActivity()
        } else {
            logError("Couldn't create link. Activity is null or no BaseActivity.")
            return
        }

        UIWaitingIdlingResource.setWaiting(true)
        resolveViewModel().createShareLinkWithPassword(fileId, scFileId, isFolder, password).observe(dialogHostActivity) { resource ->
            if (resource.isLoading()) {
                return@observe
            }
            UIWaitingIdlingResource.setWaiting(false)

            view.isEnabled = true
            uiModel.isLoading = false

            val roomShareLink = resource.data
            // Success needs both no error and non-null data. The info fragment opens only if the
            // host is a BaseActivity, but the dialog is dismissed in either case.
            if (!resource.isError() && roomShareLink != null) {
                (dialogHostActivity as? BaseActivity)?.showBundleFragment(ShareLinkInfoFragment.createBundle(roomShareLink, scFileId, isFolder), true)
                this@ShareLinkGenerationDialog.dismiss()
            } else {
                resource.showMessage(view.context)
            }
        }
    }

    internal inner class UIModel(
        private var _isShareProtected: Boolean = false,
        private var _password: String = "",
        private var _isLoading: Boolean = false,
        @get:VisibleForTesting
        var positiveButton: View? = null
    ) : BaseObservable() {

        @get:Bindable
        var password: String by delegatedBindable(::_password)

        @get:Bindable
        var isShareProtected by delegatedBindableWithId(708, ::_isShareProtected) { _, newValue ->
            if (!newValue) {
                binding.root.findFocus()?.clearFocus()
            }
        }

        /**
         * This getter depends on the shareProtected property, so the visibility updates whenever
         * isShareProtected changes.
         */
        @Bindable("shareProtected")
        fun getShareProtectedVisibility() = isShareProtected.toVisibility()

        fun bindPositiveButton(button: View?) {
            button?.isEnabled = !isLoading
            positiveButton = button
        }

        @get:Bindable
        var isLoading by delegatedBindable(::_isLoading) { _, newValue ->
            positiveButton?.isEnabled = !newValue
        }
    }

    companion object {

        @JvmStatic
        @VisibleForTesting
        fun resetTestState() {
        }

        @JvmStatic
        @VisibleForTesting
        fun setupTestState() {
        }

        @JvmStatic
        @VisibleForTesting
        fun clearTestState() {
        }
    }
}

/*
 * Shows one share link and lets the user share, delete or edit it. createBundle packs the link
 * model, file id and folder flag, and handleArguments unpacks them under the same keys, binding
 * the model and taking shareLinkId from it. initViews then observes getShareLink and rebinds on
 * each loaded result; when the result has no usable URL it shows the error, or leaves the screen
 * if the link is gone. Menu items and the edit bottom sheet pass work to ShareLinkActions, and
 * swipe-to-refresh repeats the request with the USER call source.
 */
package de.weldetia.zennolin.cloud.ui.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import de.weldetia.zennolin.R
import de.weldetia.zennolin.activities.BaseActivity
import de.weldetia.zennolin.cloud.actions.ShareLinkActions
import de.weldetia.zennolin.cloud.model.ShareLinkUIModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModel
import de.weldetia.zennolin.cloud.viewmodel.CloudFileViewModelInterface
import de.weldetia.zennolin.customs.bottom_sheet.SingleActionsItemBottomSheet
import de.weldetia.zennolin.databinding.FragmentShareLinkInfoBinding
import de.weldetia.zennolin.dataholder.DataHolder
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog
import de.weldetia.zennolin.extensions.isSmallScreen
import de.weldetia.zennolin.extensions.showToast
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface
import de.weldetia.zennolin.model.FragmentCreationBundle
import de.weldetia.zennolin.other.extensions.bindRefreshState
import de.weldetia.zennolin.other.extensions.invalidId
import de.weldetia.zennolin.room.encrypted.entities.ShareLink_Room
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.test.UIWaitingIdlingResource
import de.zennolin.messenger.ui_models.AppBarModel

import kotlin.jvm.JvmStatic

import org.jetbrains.annotations.TestOnly

open class ShareLinkInfoFragment : TopBarBaseFragment(), SwipeRefreshLayout.OnRefreshListener, MenuProvider {

    /**
     * Scoped to this fragment and created on first use.
     */
    private val cloudFileViewModel = lazy { ViewModelProvider(this)[CloudFileViewModel::class.java] }
    /**
     * When set through setViewModel, initViews and onRefresh use this; ShareLinkActions still
     * always receives cloudFileViewModel.
     */
    private var viewModel: CloudFileViewModelInterface? = null

    private lateinit var dataBinding: FragmentShareLinkInfoBinding

    private var isFolder: Boolean = false
    var shareLinkId: Long = invalidId()
        @TestOnly set
    var scFileId: Long = invalidId()

    /**
     * shareLinkId and isFolder are captured on first access, so this must not be read before
     * handleArguments has run. It stays null when the activity is not a BaseActivity.
     */
    private val shareLinkActions = lazy {
        ((activity as? BaseActivity)?.let {
            ShareLinkActions(it, getViewModel(), shareLinkId, isFolder)
        })
    }

    /**
     * Reads safeContext on first access, so the fragment must be attached by then.
     */
    private val shareLinkUIModel = lazy { ShareLinkUIModel(safeContext) }

    private fun getActions(): ShareLinkActions? {
        return shareLinkActions.value
    }

    private fun getViewModel(): CloudFileViewModel {
        return cloudFileViewModel.value
    }

    /**
     * The UI model is always updated, but the back arrow and "link info" title are applied only
     * once a URL exists; until then the title set by initAppBar stays.
     */
    private fun bindShareLink(shareLinkRoom: ShareLink_Room) {
        getUiModel().updateFrom(shareLinkRoom)
        if (!getUiModel().isUrlPresent) {
            return
        }
        appBarModel.apply {
            overwriteDefaultIcon = true
            navIcon = R.drawable.ic_arrow_back_white_24px
            context?.let {
                setTitleFromResource(it, R.string.frm_link_info)
            }
        }
    }

    override fun setupMenu(menuHost: MenuHost) {
        // The menu is shown only while the view lifecycle is at least STARTED, and it is removed
        // when the view is destroyed.
        menuHost.addMenuProvider(this, this.viewLifecycleOwner, Lifecycle.State.STARTED)
    }

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.frm_create_link)
    }

    @TestOnly
    fun getDataBinding(): FragmentShareLinkInfoBinding {
        return dataBinding
    }

    fun getUiModel(): ShareLinkUIModel {
        return shareLinkUIModel.value
    }

    override fun onRefresh() {
        // The refresh spinner follows the state of the new request.
        getDataBinding().refreshLayout.bindRefreshState(
            viewLifecycleOwner,
            (viewModel ?: getViewModel()).getShareLink(shareLinkId, scFileId, isFolder, DataHolder.CallSource.USER)
        )
    }

    @TestOnly
    fun setViewModel(viewModel: CloudFileViewModelInterface) {
        this.viewModel = viewModel
        // Without a view or context, initViews runs later through the normal path and picks up the
        // injected model then.
        val view = this.view ?: return
        val context = this.context ?: return
        initViews(view, context)
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_generate_link, menu)
        // Share and delete stay hidden until a URL exists; the menu is re-created after the edit
        // sheet closes.
        menu.findItem(R.id.action_share).isVisible = getUiModel().isUrlPresent
        menu.findItem(R.id.action_delete).isVisible = getUiModel().isUrlPresent
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Unknown items return false so other menu providers can handle them; known items return
        // true even when no actions exist.
        when (menuItem.itemId) {
            R.id.action_delete -> getActions()?.showDeleteConfirmation()
            R.id.action_share -> getActions()?.doShareLink(getUiModel())
            else -> return false
        }
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dataBinding = DataBindingUtil.inflate<FragmentShareLinkInfoBinding>(
            inflater, R.layout.fragment_share_link_info, container, false
        ).apply {
            lifecycleOwner = this@ShareLinkInfoFragment
        }
        return dataBinding.root
    }

    override fun handleArguments(arguments: Bundle) {
        super.handleArguments(arguments)
        // A missing key keeps the current value.
        isFolder = arguments.getBoolean("key_is_folder", isFolder)
        BundleCompat.getParcelable(arguments, "key_model", ShareLink_Room::class.java)?.let {
            bindShareLink(it)
            // A bundle without a model leaves shareLinkId at invalidId().
            shareLinkId = it.id
        }
        scFileId = arguments.getLong("key_sc_file_id", scFileId)
    }

    override fun initViews(view: View, context: Context) {
        // Tests wait until the first non-loading result arrives.
        UIWaitingIdlingResource.setWaiting(true)
        (viewModel ?: getViewModel()).getShareLink(shareLinkId, scFileId, isFolder).observe(viewLifecycleOwner) { resource ->
            if (resource.isLoading()) return@observe
            UIWaitingIdlingResource.setWaiting(false)
            // A null or blank URL is treated the same as having no data.
            resource.data?.takeUnless { it.url.isNullOrBlank() }?.let { shareLinkRoom ->
                bindShareLink(shareLinkRoom)
            } ?: run {
                // No usable link: report the error or close because the link is gone
                if (resource.isError()) {
                    resource.showMessage(safeContext)
                } else {
                    // A non-error result with no URL means the link was deleted.
                    navigateBack()
                    activity?.showToast(R.string.cloud_link_deleted)
                }
            }
        }

        getUiModel().actionClickListener = View.OnClickListener { onEditClicked(it) }
        getDataBinding().setUiModel(getUiModel())
        getDataBinding().refreshLayout.setOnRefreshListener(this@ShareLinkInfoFragment)
    }

    private fun onEditClicked(caller: View) {
        // Nothing opens when the activity is not a BaseActivity.
        val actions = getActions() ?: return
        val model = getUiModel()
        // With no activity, showAlwaysAsBottomSheet falls back to true.
        SingleActionsItemBottomSheet(
            item = model,
            context = caller.context,
            popupMenuAnchor = caller,
            titleRes = R.string.share_link_edit_bottom_sheet_title,
            showAlwaysAsBottomSheet = activity?.isSmallScreen() ?: true,
            actions = *actions.actionItems.toTypedArray()
        ).apply {
            // Invalidating the menu makes onCreateMenu recheck isUrlPresent after an edit.
            addDismissListener {
                (this@ShareLinkInfoFragment.activity as? MenuHost)?.invalidateMenu()
            }
        }.also {
            // The actions keep the sheet so they can work with it later.
            actions.bottomSheet = it
            it.show()
        }
    }

    companion object {
        /**
         * These keys must match the ones read in handleArguments.
         */
        fun createBundle(shareLink: ShareLink_Room, scFileID: Long, isFolder: Boolean): FragmentCreationBundle {
            return ShareLinkInfoFragment.createBundleBuilder()
                .putParcelable("key_model", shareLink)
                .putLong("key_sc_file_id", scFileID)
                .putBoolean("key_is_folder", isFolder)
                .build()
        }

        @JvmStatic
        private fun createBundleBuilder(): FragmentCreationBundle.Builder {
            // The fragment is hosted inside a FullscreenTopbarDialog.
            return FragmentCreationBundle.Builder(ShareLinkInfoFragment::class.java, FullscreenTopbarDialog::class.java)
                .addClass(FullScreenDialogInterface::class.java)
        }
    }
}

/*
 * Shows the user's own status and a list of stored statuses to choose from, plus a text dialog for
 * entering or resetting one. onCreateView must run first: it creates the binding with a Handler
 * and a UIModel seeded from the own status, and the other methods read that binding. onViewCreated
 * observes the own user info, loads the stored statuses into the adapter and marks the one whose
 * name matches the current status. Every change path shown (list tap, dialog save, dialog reset,
 * reset button) goes through Handler.changeStatus. changeStatus sends the new value to the account
 * settings view model and, on success, moves the selection mark in the adapter.
 */
package de.weldetia.zennolin.contacts.details

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import de.weldetia.zennolin.R
import de.weldetia.zennolin.adapter.StatusAdapter
import de.weldetia.zennolin.database.StatusDatabaseUtils
import de.weldetia.zennolin.databinding.FragmentStatusPreferenceBinding
import de.weldetia.zennolin.extensions.toVisibility
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment
import de.weldetia.zennolin.globals.delegatedBindable
import de.weldetia.zennolin.other.DividerItemDecoration
import de.weldetia.zennolin.other.extensions.settings
import de.weldetia.zennolin.other.extensions.observeResult
import de.weldetia.zennolin.users.data.UserViewModel
import de.weldetia.zennolin.utils.StringUtils
import de.zennolin.messenger.core.ui.components.SCTextInputDialog
import de.zennolin.messenger.interfaces.fragments.AppBarFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.ui_models.AppBarModel

class StatusPreferenceFragment : BaseFragment(), AppBarFragment {
override val appBarModel: AppBarModel = AppBarModel()

lateinit var binding: FragmentStatusPreferenceBinding
lateinit var adapter: StatusAdapter
private val accountSettingsViewModel by viewModels<AccountSettingsViewModel>()
private val userViewModel by viewModels<UserViewModel>()


/* ######################################### Edit Status ########################################## */

private fun showStatusDialog() {
// True only when the stored status name is neither null nor empty; this decides both the reset
// button and the prefilled text.
val hasStatus = !settings().userInformation.status?.name.isNullOrEmpty()

val title = getString(R.string.title_state)
val hint = getString(R.string.title_state)
val okButton = getString(R.string.ok)
val abortButton = getString(R.string.abort)
// A null neutral text gives no reset button, which is why the neutral listener below is attached
// only when a status exists.
val resetButton = if (hasStatus) getString(R.string.reset) else null
// The prefill comes from the bound UI model, not from the settings name checked above.
val defaultText = if (hasStatus) binding.uiModel?.userStatus else null

val dialog = SCTextInputDialog.Builder(
title = title,
isSingleLine = true,
hasCounter = true,
positiveText = okButton,
negativeText = abortButton,
neutralText = resetButton,
hint = hint,
inputText = defaultText
).toDialog()

if (hasStatus) {
dialog.setNeutralListener { d, i -> onResetConfirmed(d, i) }
}

dialog.setPositiveListener { d, i -> onSaveConfirmed(d, i) }

dialog.show(parentFragmentManager, "edit-status-dialog")
}

private fun onResetConfirmed(d: SCTextInputDialog, i: Int) {
// Passes no dialog, so changeStatus neither shows progress on it nor dismisses it.
binding.handler?.changeStatus("")
}

private fun onSaveConfirmed(dialog: SCTextInputDialog, i: Int) {
// Passes the dialog so that changeStatus can show progress, dismiss it unless the request fails,
// and write any error message into its input.
binding.handler?.changeStatus(dialog.getInputText(), dialog)
}


/* ########################################### Own Status ######################################### */

private fun observeOwnStatus() {
userViewModel
.getOwnUserInfo()
.observe(viewLifecycleOwner) {
// On success the status is read again through StringUtils rather than taken from the result.
if (it.isSuccess()) binding.uiModel?.userStatus = StringUtils.getOwnUserStatus(context)
}
}


/* ######################################### Base Methods ######################################### */

override fun initAppBar(appBarModel: AppBarModel, context: Context) {
appBarModel.setTitleFromResource(context, R.string.title_state)
appBarModel.navIcon = R.drawable.ic_arrow_back_white_24px
appBarModel.overwriteDefaultIcon = true
}

override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
binding = FragmentStatusPreferenceBinding.inflate(inflater, container, false)
binding.handler = Handler()
binding.uiModel = UIModel(StringUtils.getOwnUserStatus(context))
return binding.root
}

override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
super.onViewCreated(view, savedInstanceState)
observeOwnStatus()

binding.rvStatusList.layoutManager = object : LinearLayoutManager(requireActivity()) {
override fun canScrollVertically(): Boolean {
return false
} // the list itself does not scroll vertically
}

// Selection is fixed once from the current UI model status; with status "Busy", only the item
// named "Busy" starts selected.
val stringList = StatusDatabaseUtils(requireActivity())
.loadStatuses()
.map { s ->
StatusAdapter.StatusUIModel(
s,
binding.uiModel?.userStatus == s.name
)
}
// This count drives statusListVisibility, so an empty database hides the list.
binding.uiModel?.statusListCount = stringList.size
// Taps that deliver a null status are ignored.
adapter = StatusAdapter(stringList) { _, s ->
if (s != null) binding.handler?.changeStatus(s)
}
binding.rvStatusList.adapter = adapter
binding.rvStatusList.addItemDecoration(DividerItemDecoration(requireActivity(), false))

// The app bar is set up only while the fragment has a context.
context?.let { initAppBar(appBarModel, it) }
}

/* ######################################### Data Binding ######################################### */

inner class Handler {
val editClickListener = View.OnClickListener { view ->
onEditClick(this@StatusPreferenceFragment, view)
}
val resetClickListener = View.OnClickListener { view ->
onResetClick(this, view)
}
val editStatusClickListener get() = editClickListener
val resetStatusClickListener get() = resetClickListener

private fun onEditClick(fragment: StatusPreferenceFragment, view: View) {
fragment.showStatusDialog()
}

private fun onResetClick(handler: Handler, view: View) {
handler.changeStatus("")
}


/**
 * The dialog is optional; without one, only the request and the selection update happen.
 */
fun changeStatus(newState: String, dialog: SCTextInputDialog? = null) {
dialog?.setProgress(true)
accountSettingsViewModel
.setReadStatusState(newState)
.observeResult { resource ->
if (!resource.isLoading()) {
dialog?.setProgress(false)
if (!resource.isError()) dialog?.dismiss()
}
// The selection moves only when the request succeeds and returns true; resetting with "" deselects
// every item unless one is named "".
if (resource.isSuccess() == true && resource.data == true) {
val adapter = binding.rvStatusList.adapter as StatusAdapter
adapter.items
.forEach { statusUiModel ->
statusUiModel.isSelected = statusUiModel.status.name == newState
}
}
// On failure the error message replaces the dialog's input text, so the user sees it in the field.
if (resource.isError()) {
context?.let { context ->
dialog?.setInputText(resource.getDisplayMessage(context))
}
}
}
}
}

/**
 * The constructor holds the backing fields, and delegatedBindable exposes them as the bindable
 * properties below.
 */
data class UIModel(
private var _userStatus: String,
var _statusListCount: Int = 0
): BaseObservable() {

@get:Bindable
var userStatus by delegatedBindable(::_userStatus)
@get:Bindable
var statusListCount by delegatedBindable(::_statusListCount)

/**
 * Tied to "statusListCount", so a change to the count also refreshes this visibility.
 */
@get:Bindable("statusListCount")
val statusListVisibility: Int
get() = (statusListCount > 0).toVisibility()

/** Visible while a current status is set. */
val statusVisibility: Int
get() = userStatus.isNotEmpty().toVisibility()
}
}

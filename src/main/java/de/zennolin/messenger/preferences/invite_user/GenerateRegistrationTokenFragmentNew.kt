/*
 * Builds a modal screen for creating a registration token, where the user picks an activation
 * period, an optional account validity date and time, an optional limit on registrations, and a
 * user role. onCreateView binds the layout to one GenerateTokenUIModel and one ActionHandler, so
 * every click goes through the handler's listeners. Each bottom sheet or picker writes its result
 * into that model. submit() later reads the model to build the request. The request is only sent
 * once a role with a non-negative id is selected, and on success this screen is replaced by the
 * success fragment, which receives the token.
 */
package de.zennolin.messenger.preferences.invite_user

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import de.weldetia.zennolin.databinding.FragmentGenerateRegistrationTokenNewBinding
import de.weldetia.zennolin.extensions.createDialogBuilder
import de.weldetia.zennolin.extensions.hourOfDay
import de.weldetia.zennolin.extensions.minute
import de.weldetia.zennolin.extensions.showMessage
import de.weldetia.zennolin.other.extensions.currentCompanyId
import de.weldetia.zennolin.other.extensions.getColorFromAttr
import de.weldetia.zennolin.other.extensions.isUnset
import de.weldetia.zennolin.other.extensions.unsetValue
import de.weldetia.zennolin.utils.RoleUtils
import de.zennolin.messenger.core.ui.components.SCBottomSheet
import de.zennolin.messenger.core.ui.components.SCNumberPickerDialog
import de.zennolin.messenger.core.ui.components.selection_recycler.OneLineChoiceItem
import de.zennolin.messenger.fragments.base.TopBarBaseFragment
import de.zennolin.messenger.settings.AccountSettingsViewModel
import de.zennolin.messenger.settings.Settings
import de.zennolin.messenger.ui_models.AppBarModel
import de.zennolin.thwapp.R
import java.util.Calendar
import java.util.Date
import kotlin.LazyThreadSafetyMode.NONE
import kotlin.time.Duration.Companion.hours
import kotlin.time.Duration.Companion.milliseconds

class GenerateRegistrationTokenFragmentNew : TopBarBaseFragment() {

    /**
     * Single state object shared by the layout binding and every ActionHandler method: dialogs
     * write into it and submit() reads from it, so it must live as long as the fragment.
     */
    private val uiModel: GenerateTokenUIModel by lazy {
        GenerateTokenUIModel()
    }

    private val actionHandler: ActionHandler by lazy { ActionHandler() }

    private lateinit var dataBinding: FragmentGenerateRegistrationTokenNewBinding

    override fun initAppBar(appBarModel: AppBarModel, context: Context) {
        appBarModel.setTitleFromResource(context, R.string.new_registration_key)
        appBarModel.navIcon = R.drawable.ic_close_white_24px
        appBarModel.overwriteDefaultIcon = true
    }

    override fun isModal(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates through a cloned inflater wrapped in the theme from Settings, so the layout's
        // attributes resolve against the user's chosen theme rather than the host context's theme.
        val themeWrapper = ContextThemeWrapper(
                inflater.context,
                Settings.getInstance().themeSettings.theme.styleRes
        )
        dataBinding = FragmentGenerateRegistrationTokenNewBinding.inflate(inflater.cloneInContext(themeWrapper), container, false)
        dataBinding.actionHandler = actionHandler
        dataBinding.uiModel = uiModel

        return dataBinding.root
    }

    /**
     * Left empty because all view wiring is done by data binding in onCreateView.
     */
    override fun setupViews(view: View, context: Context) {}

    /**
     * Holds the click and check listeners that the layout binds to; each one opens a picker or
     * sheet that writes into uiModel.
     */
    inner class ActionHandler {

        val validityPeriodClick = View.OnClickListener { showValidityPeriodSheet() }
        val accountValidityClick = View.OnClickListener { showAccountValidityDatePicker() }
        val timeClick = View.OnClickListener { showTimePicker() }
        val registrationCountClick = View.OnClickListener { showRegistrationCountPicker() }
        val roleClick = View.OnClickListener { showRoleSheet() }
        val submitClick = View.OnClickListener { submit() }
        val registrationLimitedChanged = CompoundButton.OnCheckedChangeListener { button, isChecked ->
            if (!button.isPressed) return@OnCheckedChangeListener
            uiModel.registrationLimited = isChecked
            // Turning the limit on while no count has been set opens the count picker right away,
            // so the limit is not left enabled without a value.
            if (isChecked && uiModel.registrationCount.isUnset()) {
                showRegistrationCountPicker()
            }
        }

        private fun showValidityPeriodSheet() =
            SCBottomSheet
                .Builder()
                .withTitle(getString(R.string.activation_period))
                .setSingleSelection()
                .setItems(uiModel.keyValidityPeriods.values)
                .withListener { selectedItems ->
                    (selectedItems?.firstOrNull() as? KeyValidityPeriod)?.let {
                        uiModel.keyExpirationTimeSubtext = it.getHeader()
                        uiModel.keyExpirationTime = it.time
                    }
                }
                .withPositiveButtonText(getString(R.string.apply))
                .show(parentFragmentManager)

        private fun showAccountValidityDatePicker() {
            // Default selection when no date is stored yet: the current time plus 24 hours. For
            // example, a current time of 1,000,000 ms gives 87,400,000 ms.
            val todayPlusOneDay = System.currentTimeMillis().milliseconds + 24.hours
            val selection: Long = uiModel.accountValidityDate?.time ?: todayPlusOneDay.inWholeMilliseconds

            val materialDatePicker = MaterialDatePicker.Builder.datePicker()
                .setSelection(selection)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.cancel)
                // Only dates from now on can be selected.
                .setCalendarConstraints(
                    CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointForward.from(System.currentTimeMillis()))
                        .build()
                )
                .build()
            materialDatePicker.addOnDismissListener {
                if (uiModel.accountValidityDate == null) {
                    Handler(Looper.getMainLooper()).postDelayed({
                    }, 250)
                }
            }
            // The chosen day is stored as a Date; showTimePicker() later adjusts the hour and
            // minute of this same value.
            materialDatePicker.addOnPositiveButtonClickListener { selectedDate ->
                uiModel.accountValidityDate = Date(selectedDate)
            }
            materialDatePicker.show(parentFragmentManager, "DatePicker")
        }

        private fun showRegistrationCountPicker() {
            // A stored count is shown as the initial selection; if the count is unset, the picker
            // starts at 25.
            val defaultCount = uiModel.registrationCount
            val selection = if (defaultCount.isUnset()) 25 else defaultCount
            val title: String = getString(R.string.registration_count_limit)
            val positiveText = getString(R.string.ok)
            val negativeText = getString(R.string.cancel)

            val dialog: SCNumberPickerDialog = SCNumberPickerDialog
                .Builder(
                    title,
                    null,
                    positiveText,
                    negativeText,
                    null,
                    defaultCount,
                    1000,
                    selection
                )
                .createDialog()

            // Confirming stores the picked value and also enables the limit, which keeps the
            // switch consistent when the picker was opened from registrationLimitedChanged.
            dialog.setPositiveListener { npd, _ ->
                uiModel.registrationCount = npd.value
                uiModel.registrationLimited = true
            }
            dialog.show(parentFragmentManager, "NumberPicker")
        }

        private fun showRoleSheet() {
            val roleMap = uiModel.roleMap
            // A null or empty role map, or empty role labels, shows a message instead of opening
            // an empty sheet.
            if (roleMap.isNullOrEmpty() || uiModel.roleLabels.isEmpty()) {
                this@GenerateRegistrationTokenFragmentNew.showMessage(R.string.no_user_roles_available)
                return
            }
            // Each role becomes a choice item labelled through RoleUtils, pre-checked when its id
            // equals the currently selected role.
            val items = roleMap.map { (roleId, name) ->
                OneLineChoiceItem(
                    roleId,
                    RoleUtils.getRoleString(name, context),
                    roleId == uiModel.selectedRole
                )
            }

            SCBottomSheet
                .Builder()
                .withTitle(getString(R.string.user_role))
                .setSingleSelection()
                .withPositiveButtonText(getString(R.string.apply))
                .setItems(items)
                .withListener { selectedItems ->
                    (selectedItems?.firstOrNull() as? OneLineChoiceItem)?.let { item ->
                        (item.getId() as? Int)?.let { roleId -> uiModel.selectedRole = roleId }
                    }
                }
                .show(parentFragmentManager)
        }

        private fun showTimePicker() {
            // Starts from the stored validity date if there is one, otherwise from the current
            // time. Picking a time with no date set therefore gives today at that time.
            val calendar = Calendar.getInstance()
            uiModel.accountValidityDate?.let {
                calendar.time = it
            }
            val picker = MaterialTimePicker.Builder()
                .setTimeFormat(
                    if (DateFormat.is24HourFormat(context)) {
                        TimeFormat.CLOCK_24H
                    }
                    else {
                        TimeFormat.CLOCK_12H
                    }
                )
                .setHour(calendar.hourOfDay)
                .setMinute(calendar.minute)
                .setPositiveButtonText(R.string.ok)
                .setNegativeButtonText(R.string.abort)
                .build()

            // Writes the picked hour and minute into the calendar and stores the result, keeping
            // the previously chosen day.
            picker.addOnPositiveButtonClickListener {
                calendar.hourOfDay = picker.hour
                calendar.minute = picker.minute
                uiModel.accountValidityDate = calendar.time
            }
            picker.show(parentFragmentManager, "TimePickerDialog")
            // show() only schedules the dialog transaction; executing it now creates the picker's
            // context and view, so the OK button can be recoloured right after.
            parentFragmentManager.executePendingTransactions()
            picker.context?.let {
                val btnColor = it.getColorFromAttr(R.attr.buttonTextPrimaryTextColor)
                picker.view?.findViewById<Button>(R.id.material_timepicker_ok_button)?.setTextColor(btnColor)
            }
        }

        private fun submit() {
            val selectedRoleId = uiModel.selectedRole
            // A negative role id means no role has been chosen, so a dialog is shown and no
            // request is made.
            if (selectedRoleId < 0) {
                context?.let {
                    it.createDialogBuilder()
                        ?.setMessage(R.string.no_user_role_selected_dialog_message)
                        ?.setPositiveButton(R.string.ok, null)
                        ?.show()
                }
                return
            }
            // Builds the request from the model. Expiry is the current time plus the chosen
            // period; for example, a 48-hour period gives now plus 172,800,000 ms. The count is
            // sent only for multiple registrations, otherwise unsetValue, and the account date is
            // sent only when one is set.
            val resource = accountSettingsViewModel.createRegistrationToken(
                currentCompanyId(),
                uiModel.getSelectedRoleId(),
                Date(System.currentTimeMillis() + uiModel.keyExpirationTime.inWholeMilliseconds),
                if (uiModel.isMultipleRegistrations()) uiModel.registrationCount else unsetValue,
                if (uiModel.hasAccountValidityDate()) uiModel.accountValidityDate else null
            )
            // Observes with the view lifecycle, so updates stop when the view is destroyed. States
            // that are neither a success with data nor an error are ignored.
            resource.observe(viewLifecycleOwner) {
                if (it.isSuccess() && it.data != null) {
                    val token = it.data
                    val bundle = Bundle()
                    bundle.putString("token", token)
                    val sf = GenerateRegistrationTokenSuccessFragment()
                    sf.arguments = bundle
                    // Removes this form from the parent fragment manager before opening the
                    // success screen, which receives the token under the "token" key.
                    parentFragmentManager.beginTransaction().remove(this@GenerateRegistrationTokenFragmentNew).commit()
                    openFragment(sf, true)
                } else if (it.isError()) {
                    context?.let { context -> it.showErrorMessage(context) }
                }
            }
        }
    }

    /**
     * The ViewModel is scoped to this fragment's own store and created on first access, which is
     * in submit(). NONE skips synchronisation, so that first access must happen on one thread.
     */
    private val ownerProvider: () -> ViewModelStoreOwner = { this }
    private val ownerLazy: Lazy<ViewModelStoreOwner> = lazy(NONE, ownerProvider)
    val accountSettingsViewModel: AccountSettingsViewModel by createViewModelLazy(
        AccountSettingsViewModel::class,
        storeProducer = { ownerLazy.value.viewModelStore },
        factoryProducer = { this.defaultViewModelProviderFactory },
        extrasProducer = { this.defaultViewModelCreationExtras }
    )
}

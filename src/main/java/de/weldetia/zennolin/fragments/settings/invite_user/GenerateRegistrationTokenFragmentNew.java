/*
 * Builds the form for creating a registration token. The fragment inflates a data-bound layout,
 * creates a ViewModel and an ActionHandler in initViewModel, and binds both in bindViewModel. Row
 * taps go through ActionHandler to ViewModel methods that open dialogs. Each dialog callback
 * writes the chosen validity, repeat date, use count or role back into ViewModel fields and
 * notifies the binding. The ViewModel constructor starts an asynchronous role request that fills
 * the role picker. The apply menu item sends the collected values to the server and, on success,
 * opens GenerateRegistrationTokenSuccessFragment with the returned token.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.FeatureUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.RoleUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.params.user.AvailableRolesData;
import de.weldetia.zennolin_api.params.user.CreateRegisterLinkData;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Konfigurationsfragment zum Erzeugen eines Registrierungs-Tokens / Schlüssels.
 */
public class GenerateRegistrationTokenFragmentNew
        extends TopBarBaseFragment
        implements ResourceActionBarInterface {

    private static final String logTag = GenerateRegistrationTokenFragmentNew.class.getSimpleName();
    /**
     * Created in onCreateView; bindViewModel writes the handler and view model into it, so it must
     * exist before binding happens.
     */
    private ViewDataBinding binding;
    private ActionHandler actionHandler;
    private ViewModel viewModel;

    /**
     * The host is a full-screen dialog whose activity is registered as a
     * FullScreenDialogInterface, which onBackPressed relies on when it casts the host.
     */
    public static FragmentCreationBundle createFragmentBundle() {
        return new FragmentCreationBundle.Builder(GenerateRegistrationTokenFragmentNew.class, FullscreenTopbarDialog.class)
                .addClass(FullScreenDialogInterface.class).build();
    }

    /**
     * Reports a null intent to the hosting dialog so it can close, then returns false.
     */
    public boolean onBackPressed() {
        FullScreenDialogInterface hostAsInterface = (FullScreenDialogInterface) getHostActivity();

        if (hostAsInterface != null) {
            hostAsInterface.onDialogIntentReceived(null);
        }

        return false;
    }

    @Override
    protected void bindViewModel(Bundle savedInstanceState) {
        super.bindViewModel(savedInstanceState);
        // generated binding variable ids of the layout
        binding.setVariable(11, actionHandler);
        binding.setVariable(536, viewModel);
    }

    @Override
    protected boolean initViewModel() {
        // The view model needs a Context, so it is built here rather than in the constructor;
        // bindViewModel reads both fields and runs after this method.
        viewModel = new ViewModel(requireContext());
        actionHandler = new ActionHandler(viewModel);
        return true;
    }

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    public int getTitleRes() {
        return R.string.new_registration_key;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_create_chan, menu);

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates through a wrapper carrying the app's default theme, so the form takes its
        // styling from settings rather than from the inflater's own context.
        ContextThemeWrapper themeWrapper = new ContextThemeWrapper(inflater.getContext(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
        inflater = inflater.cloneInContext(themeWrapper);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_generate_registration_token_new, container, false);
        return binding.getRoot();
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The apply item is the only submit path; every other item falls through to the base
        // class.
        if (item.getItemId() == R.id.action_apply) {
            viewModel.createRegistrationToken();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * An expiry option with its dialog label and an absolute end time in epoch milliseconds,
     * computed once when the ViewModel is built.
     */
    private static class ValidityOption {

        private String label;
        private long validUntilMillis;

        ValidityOption(String label, long validUntilMillis) {
            this.label = label;
            this.validUntilMillis = validUntilMillis;
        }
    }

    /**
     * Exposes one click listener per form row for the layout; each simply forwards to the matching
     * ViewModel dialog method.
     */
    public class ActionHandler {


        public final View.OnClickListener onValidityClick;

        public final View.OnClickListener onRepeatClick;

        public final View.OnClickListener onMaxUsesClick;


        public final View.OnClickListener onRoleClick;

        public ActionHandler(ViewModel viewModel) {
            onValidityClick = v -> viewModel.showValidityDialog();
            onRepeatClick = v -> viewModel.showRepeatDatePicker();
            onMaxUsesClick = v -> viewModel.showMaxUsesDialog();
            onRoleClick = v -> viewModel.showRoleDialog();
        }
    }

    public class ViewModel extends BaseObservable {

        private Context context;

        /**
         * Keyed by the same index as validityLabels, so a dialog's "which" value looks up the
         * option directly.
         */
        private Map<Integer, ValidityOption> validityOptions;
        private String validityLabel;
        private String[] validityLabels;
        private Date validUntil;

        private boolean hasRepeatDate;
        private Date repeatUntil;

        /**
         * Stays -1 until a positive count is entered. setMaxUsesEnabled and the cancel handler use
         * a negative value to mean "never entered", separately from the hasMaxUses switch.
         */
        private int maxUses = -1;
        private boolean hasMaxUses;

        private String roleLabel;
        private String[] roleNames;
        /**
         * Stays -1 until a role is picked; createRegistrationToken refuses to send while it is
         * below 1.
         */
        private long roleId = -1;
        /**
         * Index-to-role map filled by onRolesLoaded and parallel to roleNames. It is null until
         * the server answers.
         */
        private Map<Integer, Role> roles;

        public ViewModel(@NonNull Context context) {
            this.context = context;
            validityLabels = context.getResources().getStringArray(R.array.token_validity_periods);
            validityOptions = new HashMap<>();

            // End times are fixed here against the creation time, so a later pick keeps the value
            // computed at construction. Indices 0 to 11 give now plus 1 to 12 hours; index 11 is
            // now plus 12 hours.
            for (int i = 0; i < validityLabels.length; i++) {
                Calendar validDate = Calendar.getInstance();
                long millis;

                if (i < 12) {
                    validDate.add(Calendar.HOUR_OF_DAY, i + 1);
                    millis = validDate.getTimeInMillis();
                } else {
                    // From index 12 on, the date moves i - 10 days ahead and is set to midnight.
                    // Index 12 gives midnight two days ahead, so after the step below it ends at
                    // 23:59:59 tomorrow.
                    validDate.add(Calendar.DAY_OF_MONTH, (i - 10));

                    validDate.set(Calendar.HOUR_OF_DAY, 0);
                    validDate.set(Calendar.MINUTE, 0);
                    validDate.set(Calendar.SECOND, 0);

                    millis = validDate.getTimeInMillis();
                    // Drops the leftover milliseconds and steps back one second. The end time
                    // becomes the last whole second of the previous day rather than midnight.
                    millis = (millis / 1000L - 1L) * 1000L;
                }

                validityOptions.put(i, new ValidityOption(validityLabels[i], millis));

                // Index 12 is the initial selection, so a fresh form expires at the end of
                // tomorrow.
                if (i == 12) {
                    setValidityLabel(validityLabels[i]);
                    setValidUntil(new Date(millis));
                }
            }

            // Runs asynchronously. Until onRolesLoaded completes, showRoleDialog only shows the
            // "no roles" toast.
            loadRoles();
        }

        private void showServerError(Error error) {
            Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_LONG).show();
        }

        private void showLoadRolesError(Error error) {
            // Posts the toast through the host activity's UI thread because it is triggered from a
            // connection callback.
            GUIUtils.runOnUiThread(getHostActivity(), () -> showServerError(error));
        }

        /**
         * "which" is the list position from showValidityDialog, matching the map key. An unknown
         * index leaves the previous choice and still closes the dialog.
         */
        private void onValiditySelected(DialogInterface dialog, int which) {
            ValidityOption option = validityOptions.get(which);

            if (option != null) {
                setValidityLabel(option.label);
                setValidUntil(new Date(option.validUntilMillis));
            }

            dialog.dismiss();
        }

        /**
         * Keeps the picked day with the time set to 23:59. Seconds and milliseconds come from the
         * current clock.
         */
        private void onRepeatDatePicked(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);

            calendar.set(Calendar.HOUR_OF_DAY, 23);
            calendar.set(Calendar.MINUTE, 59);

            setRepeatDate(calendar.getTime());
            setRepeatDateEnabled(true);
        }

        private void onRepeatDateCancelled() {
            setRepeatDateEnabled(false);
        }

        /**
         * Only turns the repeat switch back off when no date was ever chosen. Cancelling after an
         * earlier pick keeps that earlier date active.
         */
        private void onDatePickerCancelled(DialogInterface dialog) {
            if (repeatUntil == null) {
                // The 250 ms delay lets the dialog finish closing before the switch state changes.
                new Handler(Looper.getMainLooper()).postDelayed(this::onRepeatDateCancelled, 250L);
            }
        }

        /**
         * Empty, non-numeric or non-positive input disables the limit but leaves the stored
         * maxUses unchanged. For example, entering "0" keeps a previous 5 stored but unused.
         */
        private void onMaxUsesEntered(EditText editText, DialogInterface dialog, int which) {
            try {
                int maxUses = Integer.parseInt(editText.getText().toString());

                if (maxUses > 0) {
                    setMaxUses(maxUses);
                    setMaxUsesEnabled(true);
                } else {
                    setMaxUsesEnabled(false);
                }
            } catch (NumberFormatException e) {
                setMaxUsesEnabled(false);
            }
        }

        private void onMaxUsesCancelled() {
            setMaxUsesEnabled(false);
        }

        private void onMaxUsesDialogCancelled(DialogInterface dialog) {
            // Same rule as the date picker: the limit is switched off on cancel only if no count
            // was ever stored.
            if (maxUses < 0) {
                new Handler(Looper.getMainLooper()).postDelayed(this::onMaxUsesCancelled, 250L);
            }
        }

        /**
         * "which" indexes both roles and roleNames, which onRolesLoaded fills in the same order.
         */
        private void onRoleSelected(DialogInterface dialog, int which) {
            Role role = roles.get(which);

            if (role != null) {
                setRoleLabel(RoleUtils.getLocalizedRoleName(role, context));
                setRoleId(role.getId());
            }

            dialog.dismiss();
        }

        /**
         * Always highlights index 12, the constructor's default, whatever option is currently
         * chosen.
         */
        private void showValidityDialog() {
            new AlertDialog.Builder(context)
                    .setTitle(R.string.activation_period)
                    .setSingleChoiceItems(validityLabels, 12,
                            (dialog, which) -> onValiditySelected(dialog, which)).show();
        }

        private void showRepeatDatePicker() {
            Calendar calendar = Calendar.getInstance();
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            // Moves the calendar to tomorrow so today and earlier days cannot be picked; the
            // picker still opens on today's date.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);

            DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                    (datePicker, y, m, d) -> onRepeatDatePicked(datePicker, y, m, d),
                    year, month, day);
            datePickerDialog.setOnCancelListener(dialog -> onDatePickerCancelled(dialog));
            datePickerDialog.getDatePicker().setMinDate(calendar.getTimeInMillis());
            datePickerDialog.show();
        }

        private void showMaxUsesDialog() {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle());

            LayoutInflater inflater = LayoutInflater.from(context);
            View dialogView = inflater.inflate(R.layout.dialog_number_input, null);
            EditText editText = dialogView.findViewById(R.id.tv_input);
            // A count of 0 or below shows an empty field instead of "-1".
            editText.setText(maxUses <= 0 ? "" : String.valueOf(maxUses));
            editText.setSelectAllOnFocus(true);

            alertDialog.setView(dialogView);
            alertDialog.setMessage(R.string.registration_count);
            alertDialog.setPositiveButton(R.string.ok,
                            (dialog, id) -> onMaxUsesEntered(editText, dialog, id))
                    .setNegativeButton(R.string.cancel,
                            (dialog, id) -> dialog.cancel());
            alertDialog.setOnCancelListener(dialog -> onMaxUsesDialogCancelled(dialog));

            Dialog numberDialog = alertDialog.create();

            // Requests the soft keyboard when the window opens; focusing the field in the show
            // listener places the cursor there.
            if (numberDialog.getWindow() != null) {
                numberDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            }

            numberDialog.setOnShowListener(dialog -> {
                editText.requestFocus();
            });
            numberDialog.show();
        }

        /**
         * Validity is always sent. The count and the membership expiry are added only when their
         * switch is on and a value exists, so a value stored while its switch is off is ignored.
         */
        private void createRegistrationToken() {
            if (roleId < 1) {
                new AlertDialog.Builder(context)
                        .setMessage(R.string.no_user_role_selected_dialog_message)
                        .setPositiveButton(R.string.ok, null)
                        .show();
            } else {
                long companyId = Settings.getInstance().getCompanyProperties().getCompanyId();
                CreateRegisterLinkData data = new CreateRegisterLinkData(companyId, roleId, validUntil);

                if (maxUses > 0 && hasMaxUses()) {
                    data.setCount(maxUses);
                }

                if (repeatUntil != null && hasRepeatDate()) {
                    data.setCompanyMembershipExpiry(repeatUntil);
                }

                // Success opens the result screen with the token string; failure shows a localized
                // toast on the UI thread.
                ConnectionUtils.getConnection().getUserConn()
                        .createRegisterLink(data, token -> openSuccessScreen(token), error -> onCreateTokenError(error));
            }
        }

        private void showRoleDialog() {
            // Guards against roles not loaded yet, a failed load, or an empty list from the
            // server.
            if (roles != null && !roles.isEmpty() && roleNames != null && roleNames.length >= 1) {
                new AlertDialog.Builder(context)
                        .setTitle(R.string.user_role)
                        .setSingleChoiceItems(roleNames, -1,
                                (dialog, which) -> onRoleSelected(dialog, which))
                        .show();
            } else {
                Toast.makeText(context, context.getText(R.string.no_user_roles_available), Toast.LENGTH_LONG).show();
            }
        }

        private void loadRoles() {
            AvailableRolesData data = new AvailableRolesData(Settings.getInstance().getCompanyProperties().getCompanyId());
            ConnectionUtils.getConnection().getUserConn()
                    .getAvailableRoles(data, roles -> onRolesLoaded(roles), error -> showLoadRolesError(error));
        }

        private void openSuccessScreen(String token) {
            Bundle args = new Bundle();
            args.putString("token", token);
            GenerateRegistrationTokenSuccessFragment fragment = new GenerateRegistrationTokenSuccessFragment();
            fragment.setArguments(args);
            openFragment(fragment, true);
        }

        private void showRegisterError(Error error) {
            Toast.makeText(context, ServerErrorUtils.localizeError(error), Toast.LENGTH_LONG).show();
        }

        private void onCreateTokenError(Error error) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> showRegisterError(error));
        }

        /**
         * Rebuilds both lookup structures from scratch, so a repeated load replaces earlier
         * entries instead of adding to them.
         */
        private void onRolesLoaded(List<Role> roles) {
            roleNames = new String[roles.size()];
            this.roles = new HashMap<>();


            for (int i = 0; i < roles.size(); i++) {
                this.roles.put(i, roles.get(i));
                roleNames[i] = RoleUtils.getLocalizedRoleName(roles.get(i), context);
            }
        }

        @Bindable
        public boolean hasRepeatDate() {
            return hasRepeatDate;
        }

        /**
         * Turning the switch on with no date yet opens the picker after 250 ms. Cancelling that
         * picker switches it off again through onDatePickerCancelled.
         */
        public void setRepeatDateEnabled(boolean hasRepeatDate) {
            this.hasRepeatDate = hasRepeatDate;

            if (hasRepeatDate && repeatUntil == null) {
                new Handler(Looper.getMainLooper()).postDelayed(this::showRepeatDatePicker, 250L);
            }
            notifyPropertyChanged(6);
            notifyPropertyChanged(7);
        }

        public void setRepeatDate(Date repeatUntil) {
            this.repeatUntil = repeatUntil;
            notifyPropertyChanged(6);
            notifyPropertyChanged(7);
        }

        public void setValidUntil(Date validUntil) {
            this.validUntil = validUntil;
            notifyPropertyChanged(284);
        }

        public void setValidityLabel(String validityLabel) {
            this.validityLabel = validityLabel;
        }

        @Bindable
        public String getValidityLabel() {
            return validityLabel;
        }

        public void setMaxUses(int maxUses) {
            this.maxUses = maxUses;
            notifyPropertyChanged(406);
        }

        /**
         * Shows the number only when a positive count exists and the switch is on; otherwise shows
         * the "unlimited" text.
         */
        @Bindable
        public String getMaxUsesText() {
            if (maxUses > 0 && hasMaxUses()) {
                return String.valueOf(maxUses);
            }

            return context.getString(R.string.unlimited);
        }

        /**
         * Formats the date into the repeat-until string only when the switch is on; otherwise
         * shows the "unlimited" text.
         */
        @Bindable
        public String getRepeatText() {
            if (this.repeatUntil != null && hasRepeatDate()) {
                return context.getString(R.string.scCal_repeat_until, DateUtils.formatDate(context, repeatUntil));
            }

            return context.getString(R.string.unlimited);
        }

        @Bindable
        public boolean hasMaxUses() {
            return hasMaxUses;
        }

        /**
         * Mirrors setRepeatDateEnabled: enabling with no count stored opens the number dialog
         * after 250 ms.
         */
        public void setMaxUsesEnabled(boolean enabled) {
            hasMaxUses = enabled;

            if (enabled && maxUses < 0) {
                new Handler(Looper.getMainLooper()).postDelayed(this::showMaxUsesDialog, 250L);
            }

            notifyPropertyChanged(405);
            notifyPropertyChanged(406);
        }

        @Bindable
        public String getRoleLabel() {
            return roleLabel;
        }

        /**
         * Visibility of the account-renewal row follows the named feature flag: VISIBLE when it is
         * enabled, GONE otherwise.
         */
        public int getAccountRenewalVisibility() {
            if (FeatureUtils.isFeatureEnabled("DSB3_ACCOUNT_RENEWAL")) {
                return View.VISIBLE;
            } else {
                return View.GONE;
            }
        }

        public void setRoleLabel(String roleLabel) {
            this.roleLabel = roleLabel;
        }

        public void setRoleId(long roleId) {
            this.roleId = roleId;
            notifyPropertyChanged(409);
        }
    }
}

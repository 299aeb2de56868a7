/*
 * Builds the form for a new registration token: a picker for how long it stays valid, a list of
 * roles to choose from and an optional usage count. onCreate loads the period labels and the roles
 * adapter. onViewInflated binds the views, shows the default expiry and requests the roles
 * available in the current company. The apply menu item is enabled once a role is picked, and
 * applying sends the company id, role id, expiry date and count. The returned token string is
 * handed to a success fragment.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.RolesAdapter;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.ui_models.UIRole;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.params.user.AvailableRolesData;
import de.weldetia.zennolin_api.params.user.CreateRegisterLinkData;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class GenerateRegistrationTokenFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    private static final String TAG = GenerateRegistrationTokenFragment.class.getSimpleName();

    private ConstraintLayout container;
    private NumberPicker validityPicker;
    private RecyclerView rolesList;

    private TextView noRolesText;

    private TextView expiryText;
    private ProgressBar progressBar;

    private EditText countInput;

    private RolesAdapter rolesAdapter;

    /**
     * Labels shown by the picker. Their count sets the picker's upper bound, and updateExpiry maps
     * each index to a point in time.
     */
    private String[] validityPeriods;

    private Role selectedRole;

    /**
     * Expiry in epoch milliseconds, recomputed by updateExpiry on every picker change and sent as
     * the token's expiry date.
     */
    private long expiryMillis;

    /**
     * Null until onCreateOptionsMenu has run; role and expiry changes then update its enabled
     * state.
     */
    private MenuItem applyItem;

    @Override
    public int getTitleRes() {
        return R.string.new_registration_key;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        validityPeriods = getResources().getStringArray(R.array.token_validity_periods);
        // Created before the view exists so onViewInflated can attach it; each row selection goes
        // to onRoleSelected.
        rolesAdapter = new RolesAdapter((role) -> {
            onRoleSelected(role);
        });

    }

    @Override
    protected void restoreInstanceState(@Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void onViewInflated(@NonNull View view, @NonNull Context context) {
        container = view.findViewById(R.id.container);
        validityPicker = view.findViewById(R.id.picker);
        rolesList = view.findViewById(R.id.recycler);
        noRolesText = view.findViewById(R.id.tv_no_roles_available);
        expiryText = view.findViewById(R.id.tv_expiry);
        progressBar = view.findViewById(R.id.progressBar);
        countInput = view.findViewById(R.id.et_count);
        rolesList.setLayoutManager(new LinearLayoutManager(rolesList.getContext(), RecyclerView.VERTICAL, false));
        rolesList.addItemDecoration(new DividerItemDecoration(rolesList.getContext(), false));
        rolesList.setAdapter(rolesAdapter);

        ((SimpleItemAnimator) rolesList.getItemAnimator()).setSupportsChangeAnimations(false);
        rolesList.setNestedScrollingEnabled(true);

        // The picker is index-based: it holds values 0 to length-1 and displays the period labels
        // in place of the numbers.
        validityPicker.setMinValue(0);
        validityPicker.setMaxValue(validityPeriods.length - 1);
        validityPicker.setDisplayedValues(validityPeriods);
        // Per updateExpiry, the default index 6 means seven hours ahead. Computing it right away
        // fills the expiry text before the user moves the picker.
        validityPicker.setValue(6);


        updateExpiry(validityPicker.getValue());

        validityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> {
            onExpiryChanged(picker, oldVal, newVal);
        });

        // Without a current company no roles request is sent and the error view is shown. The
        // roles result or failure is posted to the UI thread.
        if (CompanyDataManager.INSTANCE.getCurrentCompany() != null) {
            long companyId = CompanyDataManager.INSTANCE.getCurrentCompany().getId();
            AvailableRolesData params = new AvailableRolesData(companyId);
            getConnectionManager().getUserConn().getAvailableRoles(params, (roles) -> {
                onRolesReceived(roles);
            }, (error) -> {
                onRolesFailure(error);
            });
        } else {
            showRolesError(getString(R.string.error_occurred));
        }
    }

    // The first 12 picker positions count hours, the later ones whole days ending at midnight.
    private void updateExpiry(int position) {
        Calendar c = Calendar.getInstance();
        long millis;
        // Example: index 0 gives now plus one hour and index 11 gives now plus twelve hours,
        // keeping the current minutes.
        if (position < 12) {
            c.add(Calendar.HOUR_OF_DAY, position + 1);
            millis = c.getTimeInMillis();
        } else {
            // Example: index 12 adds two days, and the fields below move that to 00:00 of that
            // day. Subtracting one millisecond then lands on 23:59:59.999 of tomorrow, and each
            // later index adds one more day.
            c.add(Calendar.DAY_OF_MONTH, position - 10);
            // Minutes, seconds and milliseconds are reset below, so the day boundary is exact.
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            long dayEnd = c.getTimeInMillis() - 1L;
            millis = dayEnd;
        }
        expiryMillis = millis;

        // The calendar is reset to the chosen time only to format the date and time for the label.
        c.setTimeInMillis(expiryMillis);
        Date d = c.getTime();
        expiryText.setText(getString(R.string.expires_on, DateUtils.formatDate(getContext(), d),
                DateUtils.formatTime(getContext(), d)));
        LogUtils.d(TAG, "expiry: %d", expiryMillis);
    }

    private void showRoles(List<Role> roles) {
        rolesAdapter.replaceItems(UIRole.fromRoles(roles));
        rolesList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The company id comes from the stored company settings, not from CompanyDataManager as in the
     * roles request. selectedRole must be set here; every enabling check for the apply item
     * requires it.
     */
    private void submitToken() {
        long companyId = Settings.getInstance().getCompanySettings().getCompanyId();

        CreateRegisterLinkData params = new CreateRegisterLinkData(companyId, selectedRole.getId()
                , new Date(expiryMillis));
        countInput.setError(null);
        CharSequence text = countInput.getText();
        // An empty field leaves the count unset in the request. Otherwise a value failing
        // validation stops here, "99999999999" overflows int and reports number_too_big, "0"
        // reports the greater-than-zero error, and "5" is sent as count 5.
        if (text != null && !text.toString().isEmpty()) {
            if (!InputValidationUtils.validate(countInput)) {
                return;
            }

            int count;
            try {
                count = Integer.parseInt(countInput.getText().toString());
            } catch (NumberFormatException e) {
                countInput.setError(getString(R.string.number_too_big));
                countInput.requestFocus();
                return;
            }
            if (count < 1) {
                countInput.setError(getString(R.string.number_must_be_greater_than_zero_or_empty));
                countInput.requestFocus();
                return;
            }

            params.setCount(count);
        }

        getConnectionManager().getUserConn().createRegisterLink(params, (token) -> {
            onTokenSuccess(token);
        }, (error) -> {
            onCreateFailure(error);
        });
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_generate_registration_token, container, false);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_create_chan, menu);

        applyItem = menu.findItem(R.id.action_apply);
        // The item is enabled only with a role chosen and an expiry set; the same check runs again
        // after each role or expiry change.
        GUIUtils.setMenuItemEnabled(applyItem, selectedRole != null && expiryMillis != -1);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_apply) {
            submitToken();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void onTokenCreated(String token) {
        openSuccessScreen(token);
    }

    /**
     * Creation callbacks are posted to the UI thread before touching views. An error only shows
     * its message as a toast.
     */
    private void onTokenSuccess(String token) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onTokenCreated(token));
    }

    private void onCreateError(Error error) {
        showToast(error.getMessage());
    }

    private void onCreateFailure(Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onCreateError(error));
    }

    /**
     * Stores the chosen role and re-checks whether the apply item can be enabled.
     */
    private void onRoleSelected(UIRole uiRole) {
        selectedRole = uiRole;
        GUIUtils.setMenuItemEnabled(applyItem, selectedRole != null && expiryMillis != -1);
        LogUtils.d(TAG, "selected role [ %s ]", selectedRole.getName());
    }

    private void onExpiryChanged(NumberPicker picker, int oldVal, int newVal) {
        updateExpiry(newVal);
        GUIUtils.setMenuItemEnabled(applyItem, selectedRole != null && expiryMillis != -1);
    }

    private void onRolesLoaded(List<Role> roles) {
        showRoles(roles);
    }

    private void onRolesReceived(List<Role> roles) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onRolesLoaded(roles));
    }

    private void onRolesError(Error error) {
        showRolesError(error.getMessage());
    }

    private void onRolesFailure(Error error) {
        GUIUtils.runOnUiThread(getHostActivity(), () -> onRolesError(error));
    }

    /**
     * When roles fail to load, the list and spinner are hidden, the no-roles text is shown and the
     * message appears as a long toast.
     */
    private void showRolesError(String errorMessage) {
        rolesList.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        noRolesText.setVisibility(View.VISIBLE);
        Toast.makeText(container.getContext(), errorMessage, Toast.LENGTH_LONG).show();
    }


    /**
     * The created token is passed only through the argument bundle; this fragment keeps no copy of
     * it.
     */
    private void openSuccessScreen(String token) {
        Bundle args = new Bundle();
        args.putString("token", token);
        GenerateRegistrationTokenSuccessFragment successFragment = new GenerateRegistrationTokenSuccessFragment();
        successFragment.setArguments(args);
        showFragment(successFragment, true);
    }

    private void showToast(String message) {
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }
}

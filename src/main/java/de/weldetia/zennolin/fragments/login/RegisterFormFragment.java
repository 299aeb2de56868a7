/*
 * Completes an account activation. The user enters first and last name, email and a password
 * twice, and the form is sent together with the token from the arguments through the shared
 * register connection. The description shows the user, company and localized role names from the
 * arguments. isCreating blocks a second submission while one is pending. On success the email is
 * stored as the last login email, a toast is shown, the app is marked logged out and the activity
 * finishes.
 */
package de.weldetia.zennolin.fragments.login;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin.utils.RoleUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.params.register.ActivateData;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class RegisterFormFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    private final static String TAG = RegisterFormFragment.class.getSimpleName();

    private EditText nameField;
    private EditText surnameField;
    private EditText emailField;
    private EditText passwordField;
    private EditText passwordRepeatField;
    private Button createButton;
    private ProgressBar progressBar;

    private String token;
    private String userName;
    private String companyName;
    private String roleName;

    /**
     * Set at the start of submitForm and cleared on validation failure, an unsuccessful response
     * or an error; it is never cleared on success, because the activity finishes then.
     */
    private boolean isCreating = false;

    private void onCreateError(de.weldetia.zennolin_api.model.connection.Error error) {
        // Cleared on the callback's thread; only the view reset is posted to the UI thread.
        isCreating = false;

        FragmentActivity activity = getActivity();
        if (activity != null) {
            GUIUtils.runOnUiThread(activity, this::resetFormState);
            GUIUtils.showError(activity, error);
        }
    }

    private void onAccountCreated() {
        resetFormState();

        // The application context is used so the toast does not depend on the activity that is
        // finished just below.
        Toast.makeText(App.getAppContext(), R.string.creating_account_success, Toast.LENGTH_LONG).show();

        App.setLoggedOut(true);

        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    private void submitForm() {
        // A second click or done action while a request is pending is logged and ignored.
        if (isCreating) {
            LogUtils.logWarning(TAG, "Already creating an account, wait for fuck's sake...");
            return;
        }
        isCreating = true;
        // The keyboard is hidden on every accepted submit, even when validation then fails.
        GUIUtils.hideKeyboard(passwordRepeatField.getContext(), passwordRepeatField);

        if (!validateForm()) {
            isCreating = false;
            return;
        }

        showProgress();

        String firstName = nameField.getText().toString();
        String lastName = surnameField.getText().toString();
        String email = emailField.getText().toString();
        String password = passwordField.getText().toString();
        String password2 = passwordRepeatField.getText().toString();

        // Both passwords are sent, although validateForm has already required them to be equal.
        ActivateData activateData = new ActivateData(token, firstName, lastName, email, password, password2);
        // The email is captured here so onActivated can store it as the last login email.
        BaseFragment.getConnection().getRegisterConn().activateAccount(activateData, (isSuccess, date) -> onActivated(email, isSuccess, date), this::onCreateError);
    }

    private void resetFormState() {
        createButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The returned date is not looked at; a response with isSuccess false resets the form instead
     * of counting as success.
     */
    private void onActivated(@Nullable String email, boolean isSuccess, APIDate primaryKey) {
        if (!isSuccess) {
            isCreating = false;
            LogUtils.logWarning(TAG, "Account activation was not successful");
            FragmentActivity activity = getActivity();
            if (activity != null) {
                GUIUtils.runOnUiThread(activity, this::resetFormState);
            }
            return;
        }
        // Runs on the callback's thread; only the success handling that touches views is posted to
        // the UI thread.
        Settings.getInstance().getLoginSettings().setLastLoginEmail(email);
        GUIUtils.runOnUiThread(getActivity(), this::onAccountCreated);
    }

    private void onCreateClicked(View v) {
        submitForm();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Done on the repeat-password field, the last field, submits through the button's click
        // path.
        return actionId == EditorInfo.IME_ACTION_DONE && createButton.performClick();
    }

    private void showProgress() {
        createButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
    }

    private boolean validateForm() {
        // Checks stop at the first failing field, so only one error shows at a time. For example,
        // an empty surname leaves the email and passwords unchecked, and a 7-character password
        // fails the minimum of 8 before the equality check runs.
        return InputValidationUtils.validateNotEmpty(nameField)
                &&
                InputValidationUtils.validateNotEmpty(surnameField)
                &&
                InputValidationUtils.validateEmail(emailField)
                &&
                InputValidationUtils.validateMinLength(passwordField, 8, R.string.error_password_too_short)
                &&
                InputValidationUtils.validateEqual(passwordField, passwordRepeatField, R.string.error_account_passwords_do_not_match);

    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        token = arguments.getString("token");
        userName = arguments.getString("user");
        companyName = arguments.getString("company");
        // A missing role falls back to "unknown" before it is localized for the description.
        roleName = RoleUtils.localizeRoleName(arguments.getString("role", "unknown"), getContext());
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context c) {
        ConstraintLayout container = v.findViewById(R.id.container);

        nameField = v.findViewById(R.id.et_name);
        surnameField = v.findViewById(R.id.et_surname);
        emailField = v.findViewById(R.id.et_email);
        passwordField = v.findViewById(R.id.et_password);
        passwordRepeatField = v.findViewById(R.id.et_password_repeat);
        createButton = v.findViewById(R.id.button_create_account);
        progressBar = v.findViewById(R.id.progressBar);

        TextView descriptionView = v.findViewById(R.id.tv_description);
        // Html.fromHtml renders the markup in the string resource, with the three argument values
        // inserted into it.
        descriptionView.setText(Html.fromHtml(getString(R.string.registration_form_description, userName, companyName, roleName)));

        createButton.setOnClickListener(this::onCreateClicked);
        passwordRepeatField.setOnEditorActionListener(this::onEditorAction);

        container.setOnClickListener((view) -> GUIUtils.hideKeyboard(c, v));
    }

    @Override
    public int getTitleRes() {
        return R.string.create_account;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_register_form, container, false);
    }
}

/*
 * The page accepts a registration key or an invite token, picks the server check from the trimmed
 * input length, and on a successful reply opens the terms of use in DecisionResultActivity. Only
 * an accepted result in onActivityResult continues to the email-check page. The success callbacks
 * fill the ViewModel fields that navigateToEmailCheck forwards, so these fields hold meaningful
 * values only after a successful check. Server replies are posted to the UI thread before the
 * loading flag and the activity's listener are updated.
 */
package de.weldetia.zennolin.fragments.login.registration;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.DecisionResultActivity;
import de.weldetia.zennolin.activities.RegistrationActivity;
import de.weldetia.zennolin.databinding.FragmentRegistrationKeyCheckBinding;
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment;
import de.weldetia.zennolin.fragments.media.PdfViewerFragment;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface;
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.file_provider.RawResourceFileProvider;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.user.PasswordPolicy;
import de.weldetia.zennolin_api.model.user.Role;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.register.CheckRegisterTokenData;
import de.weldetia.zennolin_api.params.register.CheckRegistrationKeyData;

import java.util.List;

/**
 * Page of the Registration, for checking, if the specified key is valid
 */
public class RegistrationKeyCheckFragment extends ManagedBaseFragment implements RegistrationFragment {

    /**
     * Created in handleArguments with a preset key, or in bindModels without one if
     * handleArguments did not create it.
     */
    private ViewModel viewModel;

    /**
     * Generated binding for the key layout; the key watcher writes to its keyInput field directly.
     */
    private FragmentRegistrationKeyCheckBinding binding;
    private RegistrationActivity.RegistrationViewModel registrationViewModel;

    /**
     * Buttons onClicked has been pressed and thus a validation-check process
     * will be started. If the data is valid, we can navigate to the next step
     */
    private void checkInput(RegistrationActivityInterface.OnActionFinishedListener listener) {
        // The listener receives exactly one of onResult(null), onResult(error) or onSuccess for
        // each attempt.
        viewModel.validateAndCheck(listener);
    }

    /**
     * Creates the arguments for this page.
     *
     * @param registrationKey if you already got a registrationKey, you can specify that key here
     */
    public static FragmentCreationBundle createArguments(@Nullable String registrationKey) {
        // The key is stored only when given, so handleArguments reads null otherwise.
        FragmentCreationBundle.Builder bundleBuilder = new FragmentCreationBundle.Builder(RegistrationKeyCheckFragment.class, RegistrationActivity.class);

        if (registrationKey != null) {
            bundleBuilder.putString("registration_key", registrationKey);
        }

        return bundleBuilder.build();
    }

    /**
     * We always want this backbutton.
     */
    @Override
    public boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected void handleArguments(@NonNull Bundle savedInstanceState) {
        //get the key-input, if given
        String registrationKey = savedInstanceState.getString("registration_key");

        // A null key is allowed; validateAndCheck treats it like empty input.
        viewModel = new ViewModel(getContext(), registrationKey);
    }

    @Override
    protected void onHostActivityCreated(Bundle savedInstanceState) {
        super.onHostActivityCreated(savedInstanceState);
        // Unlike the email page, the description here is a fixed string resource.
        registrationViewModel = new RegistrationActivity.RegistrationViewModel(R.string.registration_key_check_title, getString(R.string.registration_key_check_description), R.string.check, false);
    }

    @Override
    protected void bindModels(@NonNull View view, @NonNull Context context) {
        // Ensures the layout always gets a ViewModel, even when no arguments were handled.
        if (viewModel == null) {
            viewModel = new ViewModel(context, null);
        }
        binding.setVariable(536, viewModel);
    }

    @Override
    public RegistrationActivity.RegistrationViewModel getViewModel() {
        return registrationViewModel;
    }

    /**
     * Continues to the email check once the terms of use have been accepted.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1064 matches the request code used in openTermsOfUse; any other request or result code
        // keeps the user on this page.
        if (requestCode == 1064 && resultCode == DecisionResultActivity.RESULT_ACCEPTED) {
            viewModel.navigateToEmailCheck();
        }
    }

    /**
     * ViewModel of the Registration-Key-Check-Page
     * <p>
     * Responsible for handling data-actions and user-interactions
     * with this page.
     */
    public class ViewModel extends BaseObservable {

        /**
         * registrationKey mirrors the input field through the key watcher, and keyError is the
         * text shown under that field.
         */
        private String registrationKey, keyError;
        private Context context;
        /**
         * Filled by onKeyCheckSuccess or onTokenCheckSuccess and later read by
         * navigateToEmailCheck.
         */
        private String companyName, userName, userEmail;
        private boolean userExists;
        private PasswordPolicy passwordPolicy;

        public ViewModel(Context context, String registrationKey) {
            this.context = context;
            this.registrationKey = registrationKey;
        }

        /**
         * Sets the error-field.
         */
        public void setKeyError(String error) {
            // Notifying the fixed id 285 makes the bound error view re-read getKeyError.
            this.keyError = error;
            notifyPropertyChanged(285);
        }

        /**
         * Getter for the error. Needs to be Bindable
         *
         * @return the current error-message
         */
        @Bindable
        public String getKeyError() {
            return keyError;
        }

        /**
         * Returns the entered registration key
         */
        @Nullable
        public String getRegistrationKey() {
            return registrationKey;
        }

        /**
         * Sends no binding notification; when the watcher changes the value it also writes the
         * field text itself.
         */
        public void setRegistrationKey(@Nullable String key) {
            registrationKey = key;
        }

        /**
         * if the check was initiated by the keyboard
         */
        private void submitKey() {
            // Does nothing without a host activity; otherwise it uses the same validation path as
            // the button.
            RegistrationActivityInterface rai = (RegistrationActivityInterface) getHostActivity();
            if (rai != null) {
                validateAndCheck(rai.getActionFinishedListener());
            }
        }

        /**
         * Navigates to the email-check-screen
         */
        private void navigateToEmailCheck() {
            // Forwards the values set by the most recent successful server check together with the
            // entered key.
            FragmentCreationBundle bundle = RegistrationEmailCheckFragment.createArguments(
                    registrationKey, companyName,
                    passwordPolicy, userEmail,
                    userName, userExists
            );
            openFragmentFromBundle(bundle, true);
        }


        /**
         * Opens the Terms of Use for User-Agreement.
         */
        private void openTermsOfUse() {
            // The PDF comes from a raw resource and is titled with the terms-of-use string.
            Bundle args = PdfViewerFragment.createArguments(new RawResourceFileProvider(R.raw.terms_of_use), getString(R.string.terms_of_use));

            Intent termsIntent = new Intent(getHostActivity(), DecisionResultActivity.class);
            termsIntent.putExtras(args);
            // Started from the fragment rather than the activity so that the result is delivered
            // to this fragment's onActivityResult.
            RegistrationKeyCheckFragment.this.startActivityForResult(termsIntent, 1064);
        }

        /**
         * Sends the given data to the server, to check if valid or not
         *
         * @param listener the listener to notify the Registration Activity
         */
        private void checkRegistrationKey(@NonNull RegistrationActivityInterface.OnActionFinishedListener listener) {
            // Used for 29-character input; the reply carries a user and a list of companies.
            CheckRegistrationKeyData keyParams = new CheckRegistrationKeyData(registrationKey);
            //do server inquiry
            ConnectionUtils.getConnection().getRegisterConn().checkRegistrationKey(keyParams,
                    (user, companyList) -> onKeyCheckResult(listener, user, companyList),
                    error -> onKeyCheckError(listener, error));
        }

        private void checkRegisterToken(@NonNull RegistrationActivityInterface.OnActionFinishedListener listener) {
            // Used for 10-character input; the reply carries a user, a company and a role.
            CheckRegisterTokenData tokenParams = new CheckRegisterTokenData(registrationKey);
            ConnectionUtils.getConnection().getRegisterConn().checkRegisterToken(tokenParams,
                    (user, company, role) -> onTokenCheckResult(listener, user, company, role),
                    error -> onTokenCheckError(listener, error));
        }

        /**
         * The key path marks the user as existing and takes the name and policy from the first
         * company in the list; an empty list gives an empty company name and the default policy.
         */
        private void onKeyCheckSuccess(RegistrationActivityInterface.OnActionFinishedListener listener, User user, List<Company> companyList) {
            registrationViewModel.setLoading(false);
            //Key is valid, so we are fine
            listener.onSuccess();

            userExists = true;
            userEmail = user.getFirstName();
            userName = user.getLastName();
            if (companyList.size() > 0) {
                companyName = companyList.get(0).getName();
                passwordPolicy = companyList.get(0).getSettings().getPasswordPolicy();
            } else {
                companyName = "";
                passwordPolicy = PasswordPolicy.getDefault();
            }
            openTermsOfUse();
        }

        /**
         * Posts the success handling to the UI thread, where the loading flag and the listener are
         * updated.
         */
        private void onKeyCheckResult(RegistrationActivityInterface.OnActionFinishedListener listener, User user, List<Company> companyList) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onKeyCheckSuccess(listener, user, companyList));
        }


        /**
         * Runs on the UI thread via onKeyCheckError and passes the server error on to the
         * activity.
         */
        private void onKeyCheckFailure(RegistrationActivityInterface.OnActionFinishedListener listener,
                                       de.weldetia.zennolin_api.model.connection.Error error) {
            registrationViewModel.setLoading(false);
            //pass the error to the listener
            listener.onResult(error);
        }

        private void onKeyCheckError(RegistrationActivityInterface.OnActionFinishedListener listener,
                                     de.weldetia.zennolin_api.model.connection.Error error) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onKeyCheckFailure(listener, error));
        }


        /**
         * The token path marks the user as not existing and takes the company directly from the
         * reply.
         */
        private void onTokenCheckSuccess(RegistrationActivityInterface.OnActionFinishedListener listener, User user, Company company) {
            registrationViewModel.setLoading(false);
            //Key is valid, so we are fine
            listener.onSuccess();

            userExists = false;
            userEmail = user.getFirstName();
            userName = user.getLastName();
            companyName = company.getName();
            passwordPolicy = company.getSettings().getPasswordPolicy();
            openTermsOfUse();
        }

        private void onTokenCheckResult(RegistrationActivityInterface.OnActionFinishedListener listener, User user, Company company, Role role) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onTokenCheckSuccess(listener, user, company));
        }

        private void onTokenCheckFailure(RegistrationActivityInterface.OnActionFinishedListener listener,
                                         de.weldetia.zennolin_api.model.connection.Error error) {
            registrationViewModel.setLoading(false);
            //pass the error to the listener
            listener.onResult(error);
        }

        /**
         * Posts the failure handling to the UI thread, like the key path.
         */
        private void onTokenCheckError(RegistrationActivityInterface.OnActionFinishedListener listener,
                                       de.weldetia.zennolin_api.model.connection.Error error) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onTokenCheckFailure(listener, error));
        }

        /**
         * Validates if the input-string is one of two possible inputs: 29 or 10 characters
         * <p>
         * 29 characters = Registration-Key
         * 10 characters = Inviter-Token
         */
        void validateAndCheck(@NonNull RegistrationActivityInterface.OnActionFinishedListener listener) {
            // Length is judged on the trimmed key, and the trimmed key is what is sent to the
            // server.
            String key = registrationKey == null ? null : registrationKey.trim();
            // The trimmed value replaces the stored one, so the server check reads the same string
            // whose length was tested.
            registrationKey = key;

            // Null or empty input, including input made only of whitespace, sets an inline error
            // without a server call.
            if (key == null || key.isEmpty()) {
                String errorMessage = context.getString(R.string.field_cannot_be_empty);
                setKeyError(errorMessage);
                listener.onResult(null);
                return;
            }

            registrationViewModel.setLoading(true);
            // For example, "  AB12CD34EF  " trims to 10 characters and is checked as a token,
            // while a 29-character string is checked as a key.
            if (key.length() == 10) {
                checkRegisterToken(listener);
            } else if (key.length() == 29) {
                checkRegistrationKey(listener);
            } else {
                // Any other length, such as 15, turns loading off, reports onResult(null) and
                // shows a dialog instead of an inline error.
                registrationViewModel.setLoading(false);
                listener.onResult(null);
                new AlertDialog.Builder(context).setMessage(R.string.server_message_token_is_not_valid)
                        .setPositiveButton(R.string.ok, null).show();
            }
        }

        public OnSoftKeyboardActionDoneListener getSoftKeyboardListener() {
            // The method reference runs submitKey when the keyboard Done action fires.
            return this::submitKey;
        }

        public TextWatcher createKeyWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                    // Replaces a null key with an empty string so the length comparison below can
                    // run.
                    if (getRegistrationKey() == null) {
                        setRegistrationKey("");
                    }
                    // Text longer than 28 characters that grew by more than one character at once
                    // is treated as a paste, trimmed and written back with the cursor at the end.
                    // setText calls this watcher again, but the new length then equals the stored
                    // length, so the else branch stores the same value. For example, pasting 31
                    // characters into an empty field gives 31 > 28 and 31 > 1, so surrounding
                    // spaces are removed.
                    if (charSequence.length() > 28 && charSequence.length() > getRegistrationKey().length() + 1) {
                        String code = charSequence.toString().trim();

                        setRegistrationKey(code);
                        binding.keyInput.setText(code);
                        binding.keyInput.setSelection(code.length());
                    } else {
                        setRegistrationKey(charSequence.toString());
                    }


                    // Any edit clears the previous error.
                    setKeyError("");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the generated binding type so the watcher can reach keyInput directly.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_key_check, container, false);
        return binding.getRoot();
    }

    @Override
    public OnActionListener getOnActionListener() {
        // The activity's action button calls checkInput through this reference.
        return this::checkInput;
    }
}

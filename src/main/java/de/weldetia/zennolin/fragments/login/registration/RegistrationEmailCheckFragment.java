/*
 * The page collects an email address twice, checks it locally, and then asks the server whether
 * that address exists, moving to account creation or to a password check. handleArguments reads
 * the values that createArguments stored, builds the HTML description and creates the inner
 * ViewModel. onHostActivityCreated passes that description into the activity-level
 * RegistrationViewModel, so the description is only set there if handleArguments ran first. Either
 * the activity button (through getOnActionListener and performCheck) or the keyboard Done action
 * starts checkEmail. Server callbacks are posted to the UI thread before they touch the loading
 * flag, the listener or navigation.
 */
package de.weldetia.zennolin.fragments.login.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.BR;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.RegistrationActivity;
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment;
import de.weldetia.zennolin.fragments.login.registration.ui.CreateAccountFragment;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface;
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin_api.model.user.PasswordPolicy;
import de.weldetia.zennolin_api.params.register.CheckEmailData;

/**
 * Page of the Registration, for checking, if the specified email is valid.
 */
public class RegistrationEmailCheckFragment extends ManagedBaseFragment implements RegistrationFragment {

    /**
     * Created in handleArguments and handed to the layout in bindModels; it holds all input, error
     * and navigation state of this page.
     */
    private ViewModel viewModel;
    /**
     * Spanned text from Html.fromHtml, kept until onHostActivityCreated wraps it into
     * registrationViewModel.
     */
    private CharSequence description;
    /**
     * Assigned in onCreateView; the ViewModel later uses it to look up the repeat field.
     */
    private ViewDataBinding binding;
    /**
     * Page title, description, button label and loading flag shown by the activity; checkEmail and
     * the server callbacks switch its loading state.
     */
    private RegistrationActivity.RegistrationViewModel registrationViewModel;

    /**
     * Buttons onClicked has been pressed and thus a validation-check process
     * will be started. If the data is valid, we can navigate to the next step
     */
    private void performCheck(RegistrationActivityInterface.OnActionFinishedListener listener) {
        // Every path through checkEmail reports to the listener once: onResult(null) for a local
        // validation failure, onResult(error) for a server failure, onSuccess for a server reply.
        viewModel.checkEmail(listener);
    }


    /**
     * A special argument-creator method, so we don't potentially forget to
     * add important data from previous Registration-Steps into this one.
     *
     * @param registrationKey the key used for Registration
     * @param companyName     the name of the company of the user
     * @param passwordPolicy  if known, the policy of passwords, that the company have.
     * @param firstName       the firstName of the user
     * @param lastName        the lastName of the user
     * @param userExists      if we know if the user exists.
     * @return Bundle containing the given data.
     */
    public static FragmentCreationBundle createArguments(@NonNull String registrationKey, @NonNull String companyName,
                                                         @Nullable PasswordPolicy passwordPolicy,
                                                         @NonNull String firstName, @NonNull String lastName,
                                                         boolean userExists) {
        // These keys must match the ones read in handleArguments; a mismatched key reads back as
        // null, or false for the boolean.
        FragmentCreationBundle.Builder bundleBuilder = new FragmentCreationBundle.Builder(RegistrationEmailCheckFragment.class, RegistrationActivity.class)
                .putString("registration_key", registrationKey)
                .putString("company_name", companyName)
                .putString("first_name", firstName)
                .putString("last_name", lastName)
                .putBoolean("user_exists_already", userExists);

        // The policy is optional; when it is left out, handleArguments falls back to
        // PasswordPolicy.getDefault(), so later pages get a policy in either case.
        if (passwordPolicy != null) {
            bundleBuilder.putParcelable("password_policy", passwordPolicy);
        }

        return bundleBuilder.build();
    }

    @Override
    protected void handleArguments(@NonNull Bundle savedInstanceState) {
        String registrationKey = savedInstanceState.getString("registration_key");
        final String companyName = savedInstanceState.getString("company_name");

        // getBoolean yields false when the key is absent, which selects the description resource
        // with an inviter.
        boolean userAlreadyExists = savedInstanceState.getBoolean("user_exists_already");
        final String inviterFirstName = savedInstanceState.getString("first_name");
        final String inviterLastName = savedInstanceState.getString("last_name");

        // getParcelable returns null when createArguments got no policy, which the default below
        // replaces.
        PasswordPolicy passwordPolicy = savedInstanceState.getParcelable("password_policy");
        //not set? use the default
        if(passwordPolicy == null) {
            passwordPolicy = PasswordPolicy.getDefault();
        }

        //get the correct description dependent of got an inviter or not
        description = Html.fromHtml(!userAlreadyExists ?
                getString(R.string.registration_email_check_description_with_inviter, inviterFirstName + " " + inviterLastName, companyName) :
                getString(R.string.registration_email_check_description_no_inviter, inviterFirstName + " " + inviterLastName, companyName));

        // The ViewModel keeps its own copies of the bundle values so the navigation methods can
        // forward them to the next page's arguments.
        viewModel = new ViewModel(binding, getContext(), companyName, registrationKey, passwordPolicy, inviterFirstName, inviterLastName, userAlreadyExists);
    }

    @Override
    protected void onHostActivityCreated(Bundle savedInstanceState) {
        super.onHostActivityCreated(savedInstanceState);
        // getViewModel returns this instance, so it is null until this callback has run.
        registrationViewModel = new RegistrationActivity.RegistrationViewModel(R.string.registration_email_check_title, description, R.string.next, true);
    }

    /**
     * Setting the variable with the fixed id 536 hands the ViewModel to the layout, which then
     * reads its getters and watchers.
     */
    @Override
    protected void bindModels(@NonNull View view, @NonNull Context context) {
        //we set the viewModel to the binding
        binding.setVariable(536, viewModel);
    }

    /**
     * View-Model of the Registration-Email-Check-Page
     *
     * Responsible for handling data-actions and user-interactions
     * with this page.
     */
    public class ViewModel extends BaseObservable {

        /**
         * Both start as empty strings rather than null, so the repeat watcher can take length() of
         * the stored value before any typing.
         */
        private String email = "", emailRepeat = "";
        /**
         * Texts shown under the two fields; the watchers set them to an empty string to clear
         * them.
         */
        private String emailError, repeatError;

        /**
         * Used only by the repeat watcher to find the repeat EditText and move its cursor.
         */
        private ViewDataBinding binding;
        private Context context;
        /**
         * Carried through unchanged into the bundle of whichever page comes next.
         */
        private String companyName, registrationKey;
        private String firstName, lastName;
        private PasswordPolicy passwordPolicy;
        private boolean userExists;

        public ViewModel(ViewDataBinding binding, Context context, String companyName,
                         String registrationKey, PasswordPolicy passwordPolicy,
                         String firstName, String lastName, boolean userAlreadyExists) {
            this.binding = binding;
            this.context = context;
            this.companyName = companyName;
            this.registrationKey = registrationKey;
            this.passwordPolicy = passwordPolicy;
            this.firstName = firstName;
            this.lastName = lastName;
            this.userExists = userAlreadyExists;
        }


        /**
         * Navigates to the account-creation-page
         */
        private void navigateToCreateAccount() {
            // The email sent is the value that passed checkEmail, together with the values this
            // page received.
            FragmentCreationBundle bundle = CreateAccountFragment.createArguments(registrationKey, email, passwordPolicy,
                    companyName, firstName, lastName, userExists);
            openFragmentFromBundle(bundle, true);
        }

        /**
         * navigates to the password-check-page
         */
        private void navigateToPasswordCheck() {
            // The password-check page gets only the email and the registration key.
            FragmentCreationBundle bundle = RegistrationPasswordCheck.createArguments(email, registrationKey);

            openFragmentFromBundle(bundle, true);
        }


        /**
         * Checks if the email is valid
         */
        private void checkEmail(RegistrationActivityInterface.OnActionFinishedListener listener) {

            String errorMessage;
            if (email == null || email.isEmpty()) {
                errorMessage = context.getString(R.string.field_cannot_be_empty);
                setEmailError(errorMessage);
                listener.onResult(null);
            } else if (!InputValidationUtils.isValidEmail(email)) {
                errorMessage = context.getString(R.string.server_message_email_is_not_valid);
                setEmailError(errorMessage);
                listener.onResult(null);
            } else if (emailRepeat == null || emailRepeat.isEmpty()) {
                errorMessage = context.getString(R.string.field_cannot_be_empty);
                setRepeatError(errorMessage);
                listener.onResult(null);

            } else if (!email.equals(emailRepeat)) {
                errorMessage = context.getString(R.string.error_email_not_equal);
                setRepeatError(errorMessage);
                listener.onResult(null);
            } else {
                // Loading is switched on before the request and switched off again in both
                // onEmailCheckResult and onCheckError.
                registrationViewModel.setLoading(true);
                CheckEmailData params = new CheckEmailData(email);
                //do server inquiry
                ConnectionUtils.getConnection().getRegisterConn().checkEmail(params,
                        (exists) -> onCheckSuccess(listener, exists),
                        (error) -> onCheckFailure(listener, error));
            }
        }

        /**
         * A reply of true leads to account creation and false to the password check; the loading
         * flag is cleared before either path.
         */
        private void onEmailCheckResult(RegistrationActivityInterface.OnActionFinishedListener listener, boolean exists) {
            registrationViewModel.setLoading(false);
            // onSuccess is called here once per check, on the main thread.
            listener.onSuccess();
            if (exists) {
                //go into account-creation
                navigateToCreateAccount();
            } else {
                //go into password-creation
                navigateToPasswordCheck();
            }
        }

        /**
         * Passes the host activity to GUIUtils.runOnUiThread as the target for the posted work.
         */
        private void onCheckSuccess(RegistrationActivityInterface.OnActionFinishedListener listener, boolean exists) {
            // The UI work, including the onSuccess call, is posted to the main thread.
            GUIUtils.runOnUiThread(getHostActivity(), () -> onEmailCheckResult(listener, exists));
        }

        /**
         * Runs on the UI thread via onCheckFailure; the server error reaches the listener instead
         * of the null used for local failures.
         */
        private void onCheckError(RegistrationActivityInterface.OnActionFinishedListener listener,
                                  de.weldetia.zennolin_api.model.connection.Error error) {
            registrationViewModel.setLoading(false);
            //pass the error to the listener
            listener.onResult(error);
        }

        private void onCheckFailure(RegistrationActivityInterface.OnActionFinishedListener listener,
                                    de.weldetia.zennolin_api.model.connection.Error error) {
            GUIUtils.runOnUiThread(getHostActivity(), () -> onCheckError(listener, error));

        }

        /**
         * if the check was initiated by the keyboard
         */
        private void onSoftKeyboardDone() {
            // When there is no host activity, the keyboard action does nothing; otherwise it runs
            // the same check as the button with the activity's listener.
            RegistrationActivityInterface rai = (RegistrationActivityInterface) getHostActivity();
            if (rai != null) {
                checkEmail(rai.getActionFinishedListener());
            }
        }

        //SETTER & GETTER
        //the numbers are the generated binding ids of the properties
        @Bindable
        public String getEmail() {
            return email;
        }

        @Bindable
        public String getRepeatError() {
            return repeatError;
        }

        @Bindable
        public String getEmailRepeat() {
            return emailRepeat;
        }

        @Bindable
        public String getEmailError() {
            return emailError;
        }

        /**
         * The method reference keeps the ViewModel, so the keyboard action always validates this
         * page's current values.
         */
        public OnSoftKeyboardActionDoneListener getSoftKeyboardListener() {
            return this::onSoftKeyboardDone;
        }

        /**
         * Each setter notifies its fixed binding id so the bound view re-reads the getter.
         */
        public void setEmailError(String emailError) {
            this.emailError = emailError;
            notifyPropertyChanged(532);
        }

        public void setEmail(String email) {
            this.email = email;
            notifyPropertyChanged(BR.email);
        }

        public void setRepeatError(String repeatError) {
            this.repeatError = repeatError;
            notifyPropertyChanged(148);
        }

        public void setEmailRepeat(String emailRepeat) {
            this.emailRepeat = emailRepeat;
            notifyPropertyChanged(407);
        }

        /**
         * Each text change stores the full field text and clears the email error, so an old error
         * disappears as soon as the user edits.
         */
        public TextWatcher createEmailWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                    setEmail(text.toString());
                    setEmailError("");
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }

        /**
         * Rejects pasted text by comparing the new field length with the stored repeat value. A
         * change of exactly one character is stored and clears the error. A growth of more than
         * one is treated as a paste: the value is not stored, an error is set, and notifying id
         * 407 makes the binding write the stored value back. For example, with "ab" stored and
         * "abcdef" arriving, 6 is greater than 3, so the field returns to "ab".
         */
        public TextWatcher createEmailRepeatWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
                    // lengthAfter of 0 means the change removed text without inserting any, for
                    // example a cleared field; the new text is stored, but the error is left as it
                    // is.
                    if (lengthAfter == 0) {
                        setEmailRepeat(text.toString());
                    } else if (text.toString().length() == getEmailRepeat().length() + 1 || text.toString().length() == getEmailRepeat().length() - 1) {
                        setEmailRepeat(text.toString());
                        setRepeatError("");
                    } else if (text.toString().length() > getEmailRepeat().length() + 1) {
                        //pasting is not allowed, the stored repeat value is bound again
                        setRepeatError(context.getString(R.string.error_email_pasted));
                        notifyPropertyChanged(407);
                    } else if (text.toString().length() < getEmailRepeat().length() - 1) {
                        // A drop of more than one character, such as deleting a selection, is
                        // stored, and the cursor is placed at the end of the stored text.
                        setEmailRepeat(text.toString());
                        EditText editText = binding.getRoot().findViewById(R.id.et_email_repeat);

                        editText.setSelection(getEmailRepeat().length());
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            };
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding field is set here and stays the owner of the inflated view hierarchy.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_email_check, container, false);
        return binding.getRoot();
    }

    @Override
    public RegistrationActivity.RegistrationViewModel getViewModel() {
        return registrationViewModel;
    }

    @Override
    public OnActionListener getOnActionListener() {
        // The activity's action button calls performCheck through this reference.
        return this::performCheck;
    }

}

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
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.RegistrationActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.BaseFragments.ManagedBaseFragment;
import de.weldetia.zennolin.fragments.login.PasswordResetFragment;
import de.weldetia.zennolin.interfaces.OnSoftKeyboardActionDoneListener;
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface;
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.params.register.CheckAuthData;

import java.util.List;

/**
 * This fragment lets the user confirm the password of the account during registration.
 * It also shows a button that lets the user switch to the {@link PasswordResetFragment} for
 * resetting the password.
 */
public class RegistrationPasswordCheck extends ManagedBaseFragment implements RegistrationFragment {

    private static final String tag = RegistrationPasswordCheck.class.getSimpleName();

    private ViewModel model;
    private RegistrationActivity.RegistrationViewModel registrationViewModel;
    private ViewDataBinding binding;
    private MaterialButton forgotPasswordButton;
    private String token;
    private String email;

    private void forwardAction(RegistrationActivityInterface.OnActionFinishedListener listener) {
        model.submit(listener);
    }

    /**
     * Arguments builder method that creates a new arguments bundle containing the parameters for this fragment.
     *
     * @param email The email of the user that is to be activated
     * @param token The activation token for the user's account
     *
     * @return Arguments bundle containing necessary parameters for this fragment
     */
    public static FragmentCreationBundle createArguments(String email, String token) {
        return new FragmentCreationBundle.Builder(RegistrationPasswordCheck.class, RegistrationActivity.class)
            .putString("key_token", token)
            .putString("key_email", email)
            .build();
    }


    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        email = arguments.getString("key_email");
        token = arguments.getString("key_token");
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);

        // getViewModel() returns null until this has run.
        registrationViewModel = new RegistrationActivity.RegistrationViewModel(R.string.registration_pw_check_title,
            R.string.registration_pw_check_description, R.string.next, true,
            getContext());
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context ctx) {
        // The model needs the email read in handleArguments, so the arguments must be handled
        // before this runs; a missing "key_email" leaves the email null here and in the check
        // request.
        model = new ViewModel(ctx, email);
        // 536 is the binding variable id of the view model
        binding.setVariable(536, model);
        forgotPasswordButton = rootView.findViewById(R.id.tv_forgot_password);
        forgotPasswordButton.setOnClickListener(this::onForgotPasswordClick);
    }

    private void onForgotPasswordClick(View v) {
        openPasswordReset();
    }

    @Override
    public RegistrationActivity.RegistrationViewModel getViewModel() {
        return registrationViewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // initViews calls setVariable on this binding, so it must be inflated here first.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_registration_password_check, container, false);
        return binding.getRoot();
    }

    @Override
    public OnActionListener getOnActionListener() {
        return this::forwardAction;
    }

    /**
     * Method to start the {@link PasswordResetFragment}
     */
    private void openPasswordReset() {
        Intent intent = new Intent(getActivity(), TopBarActivity.class);
        // The extra holds the fragment class itself, and TopBarActivity reads it under the
        // "targetFragment" key.
        intent.putExtra("targetFragment", PasswordResetFragment.class);
        startActivity(intent);
    }

    public class ViewModel extends BaseObservable {
        private String password;
        private String email;
        private String errorMessage;
        private Context context;

        public ViewModel(@NonNull Context ctx, String email) {
            this.context = ctx;
            this.email = email;
        }

        /**
         * This method starts the request to check the user password
         *
         * @param password The checked password
         * @param listener The listener to which the result will be forwarded to
         */
        private void performCheck(@NonNull String password, RegistrationActivityInterface.OnActionFinishedListener listener) {
            CheckAuthData checkAuthData = new CheckAuthData(email, password);
            ConnectionUtils.getInstance().getRegisterConn().checkAuth(checkAuthData,
                (permission, userInfo, companies) -> {
                    onCheckSuccess(password, permission, userInfo, companies);
                    if (!permission || userInfo == null) {
                        listener.onActionFinished(null);
                    }
                },
                                      error -> onCheckError(listener, error));
        }

        /**
         * This method is called when performCheck() was successful. If permitted, the fragment
         * switches to the {@link RegistrationShowCompaniesFragment} to give the user a preview
         * of the companies the user will be added to.
         */
        private void onCheckSuccess(String password, boolean permission, UserInfo userInfo, List<Company> companies) {
            // Loading is cleared before the permission test. If permission is false or userInfo is
            // null, no fragment is opened here and performCheck passes null to the listener.
            registrationViewModel.setLoading(false);

            if (permission && userInfo != null) {
                // Opens the preview in collapsed mode and hands the token, email and typed
                // password on to the activation step.
                FragmentCreationBundle bundle = RegistrationShowCompaniesFragment.createArguments(companies, true, token, userInfo.getUserId(), email, StringUtils.getFullName(userInfo), password);
                showFragment(bundle, true);
            }
        }

        /**
         * This method is called if the request in performCheck() failed. It stops the loading
         * state and forwards the error to the listener.
         */
        private void onCheckError(RegistrationActivityInterface.OnActionFinishedListener listener,
                                  de.weldetia.zennolin_api.model.connection.Error error) {
            registrationViewModel.setLoading(false);
            listener.onActionFinished(error);
        }

        /**
         * Submits the password when the keyboard's done action is pressed
         */
        private void onKeyboardDone() {
            // getActivity() is null once the fragment is detached, and then the key press is
            // ignored. The cast fails with a ClassCastException if the host does not implement
            // RegistrationActivityInterface.
            RegistrationActivityInterface activity = (RegistrationActivityInterface) getActivity();
            if (activity != null) {
                submit(activity.getOnActionFinishedListener());
            }
        }

        /**
         * If the password is not empty, it will try to check the password within performCheck()
         *
         * @param listener The listener to which the result will be forwarded to
         */
        void submit(@NonNull RegistrationActivityInterface.OnActionFinishedListener listener) {
            // An empty or never-typed password sends no request and never turns on loading. The
            // error text is shown and the listener gets null instead of an error object.
            if (password == null || password.isEmpty()) {
                errorMessage = context.getString(R.string.error_account_password_empty);
                // 285 is the binding id of the error message
                notifyPropertyChanged(285);
                listener.onActionFinished(null);
                return;
            }

            // Loading is switched on before the request starts; both callbacks switch it off
            // again.
            registrationViewModel.setLoading(true);
            performCheck(password, listener);
        }

        @Bindable
        public String getErrorMessage() {
            return errorMessage;
        }

        @Nullable
        public String getPassword() {
            return password;
        }

        public OnSoftKeyboardActionDoneListener getKeyboardDoneListener() {
            return () -> onKeyboardDone();
        }

        public TextWatcher getPasswordWatcher() {
            return new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change stores the whole current text, so the password always matches
                    // the field.
                    setPassword(s.toString());
                    // Setting an empty string also notifies the binding, so an old error
                    // disappears as soon as the user types.
                    setErrorMessage("");
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            };
        }

        public void setErrorMessage(String errorMessage) {
            this.errorMessage = errorMessage;
            notifyPropertyChanged(285);
        }

        public void setPassword(@Nullable String password) {
            this.password = password;
        }
    }
}

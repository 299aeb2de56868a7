package de.weldetia.zennolin.fragments.login.registration;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.RegistrationActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.main_view_adapter.CompanyListLiteAdapter;
import de.weldetia.zennolin.customs.CustomLinearLayoutManager;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.App;
import de.weldetia.zennolin.interfaces.activity.BaseActivityInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.interfaces.registration.RegistrationActivityInterface;
import de.weldetia.zennolin.interfaces.registration.RegistrationFragment;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.ui_models.UICompany;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.params.register.ActivateData;

import java.util.List;

/**
 * This fragment provides a preview of the companies in which the user's account will be activated.
 * This fragment can be viewed in two different modes. The collapsed mode is used in the {@link RegistrationActivity}
 * and limits the amount of listed companies to 3. In non-collapsed mode the full list of companies
 * is shown. This mode will be started when the user taps on the "show all" button.
 */
public class RegistrationShowCompaniesFragment extends TopBarBaseFragment implements RegistrationFragment,
    ResourceActionBarInterface {

    public static final String tag = RegistrationShowCompaniesFragment.class.getSimpleName();

    private ViewModel viewModel;
    private RegistrationActivity.RegistrationViewModel registrationViewModel;
    private ViewDataBinding binding;
    private RecyclerView companyList;
    private boolean collapse;
    private String token;
    private String email;
    private String fullUsername;
    private String password;
    private long userId;
    private List<Company> companies;

    /**
     * Action to be called on for a submit
     *
     * @param listener The listener to which the result will be forwarded to
     */
    private void submitAction(RegistrationActivityInterface.OnActionFinishedListener listener) {
        viewModel.activate(listener);
    }

    /**
     * Arguments builder method that creates a new arguments bundle containing the parameters for this fragment.
     *
     * @param companies    Nullable list of companies to be displayed
     * @param collapse     Boolean to determine whether the fragment should be launched in collapsed mode (shows only one page of entries of the list of companies).
     * @param token        The activation token for the user's account
     * @param userId       The id of the user
     * @param email        The email address of the user
     * @param fullUsername The full name of the user
     * @param password     The password of the user
     *
     * @return Arguments bundle containing necessary parameters for this fragment
     */
    public static FragmentCreationBundle createArguments(@Nullable List<Company> companies,
                                                         boolean collapse,
                                                         String token,
                                                         long userId,
                                                         String email,
                                                         String fullUsername,
                                                         String password) {
        FragmentCreationBundle.Builder builder = new FragmentCreationBundle.Builder(RegistrationShowCompaniesFragment.class,
                                                                                    RegistrationActivity.class)
            .putString("key_token", token)
            .putLong("key_user_id", userId)
            .putBoolean("key_collapse", collapse)
            .putString("key_email", email)
            .putString("key_full_username", fullUsername)
            .putString("password", password);

        // A null list is simply not stored. handleArguments then finds no wrapper and leaves
        // companies null.
        if (companies != null) {
            builder.putList("key_companies", companies, Company.class);
        }

        return builder.build();
    }

    @Override
    protected void handleArguments(@NonNull Bundle arguments) {
        collapse = arguments.getBoolean("key_collapse");
        token = arguments.getString("key_token");
        userId = arguments.getLong("key_user_id");
        email = arguments.getString("key_email");
        fullUsername = arguments.getString("key_full_username");
        // Every key here must match the one used in createArguments. The password is stored under
        // "password", without the "key_" prefix.
        password = arguments.getString("password");

        FragmentCreationBundle.ListWrapper wrapper = arguments.getParcelable("key_companies");
        if (wrapper != null) {
            // This is an unchecked cast. It holds because createArguments stores the list with
            // Company.class.
            companies = (List<Company>) wrapper.getList();
        }
    }

    @Override
    protected void onPostViewCreated(Bundle savedInstanceState) {
        super.onPostViewCreated(savedInstanceState);

        // The description is an HTML string filled in with the full name and the email, then
        // rendered as styled text.
        registrationViewModel = new RegistrationActivity.RegistrationViewModel(R.string.registration_show_companies_title,
                                                                               Html.fromHtml(getString(R.string.registration_show_companies_description,
                                                                                                       fullUsername,
                                                                                                       email)),
                                                                               R.string.confirm, true);
    }

    @Override
    protected void initViews(@NonNull View rootView, @NonNull Context ctx) {
        companyList = rootView.findViewById(R.id.recyclerView);
        companyList.setLayoutManager(new CustomLinearLayoutManager(getActivity(), 1, false));
        companyList.addItemDecoration(new DividerItemDecoration(getActivity(), true));
        // 3 is the number of rows allowed in collapsed mode, which the class comment describes.
        CompanyListLiteAdapter adapter = new CompanyListLiteAdapter(3, collapse, null);
        companyList.setAdapter(adapter);
        List<UICompany> uiCompanies = UICompany.fromCompanies(companies);
        adapter.setItems(uiCompanies);

        // The "show all" button is shown only in collapsed mode and only when there are more
        // companies than the adapter's maximum. If getMaxCount() returns 3, five companies show
        // the button and three do not. The button is always hidden in non-collapsed mode.
        viewModel = new ViewModel(collapse && uiCompanies.size() > adapter.getMaxCount());
        // 536 and 11 are the binding variable ids of the view model and the action handler
        binding.setVariable(536, viewModel);
        binding.setVariable(11, new ActionHandler(viewModel));
    }

    @Override
    public int getTitleRes() {
        return R.string.registration_show_companies_title;
    }

    @Override
    public RegistrationActivity.RegistrationViewModel getViewModel() {
        return registrationViewModel;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_register_show_companies, container, false);
        return binding.getRoot();
    }

    @Override
    public OnActionListener getOnActionListener() {
        return this::submitAction;
    }

    @SuppressWarnings("unused")
    public class ViewModel {

        private boolean visible;

        public ViewModel(boolean visible) {
            this.visible = visible;
        }

        /**
         * Activate the user within the server to allow him to log in
         * Calls onActivateSuccess() if it was successful
         *
         * @param listener The listener to which the result will be forwarded to
         */
        private void activate(RegistrationActivityInterface.OnActionFinishedListener listener) {
            // Only the error path switches loading off again. The success path starts the app and
            // closes the activity instead.
            registrationViewModel.setLoading(true);
            ActivateData activateData = new ActivateData(token, userId, password);
            ConnectionUtils.getInstance().getRegisterConn().activateAccount(activateData, (result, date) -> onActivateSuccess(result, date),
                                      error -> onActivateError(listener, error));
        }

        /**
         * Close the registration activity
         */
        private void closeActivity() {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }

        /**
         * Called after the account was activated. Stores the email and closes the activity afterwards.
         */
        private void onActivateSuccess(boolean result, APIDate apiDate) {
            // The email and the activated flag are set before startApp runs, so they are already
            // in place when the app starts.
            Settings.getInstance().getUserSettings().setEmail(email);
            App.setAccountActivated(true);
            // The activity is closed through the callback after the app start. closeActivity
            // checks getActivity() for null because the fragment may already be detached by then.
            GUIUtils.startApp(getActivity(), () -> closeActivity());
        }

        /**
         * Method to be called if failed and forwarding error to listener
         *
         * @param listener The listener to which the result will be forwarded to
         */
        private void onActivateError(RegistrationActivityInterface.OnActionFinishedListener listener,
                                     de.weldetia.zennolin_api.model.connection.Error error) {
            registrationViewModel.setLoading(false);
            listener.onActionFinished(error);
        }

        /**
         * Start the fragment in non-collapsed mode after tapping on the "show all" button
         */
        private void showCompanies() {
            // The cast throws a ClassCastException if the host is not a BaseActivity. A null
            // activity, when the fragment is detached, just skips the launch.
            BaseActivityInterface activity = (BaseActivity) getActivity();
            if (activity != null) {
                // Passing collapse false shows the full list and hides the "show all" button in
                // the new instance. The same token, user id and password are carried along, so
                // activation can still be confirmed there.
                activity.launchFragment(TopBarActivity.class, createArguments(companies, false, token, userId, email,
                                                                 fullUsername, password));
            }
        }

        /**
         * Returns the integer flag of the visibility of the button
         *
         * @return View.VISIBLE or View.GONE depending of the boolean
         */
        public int getVisibility() {
            // GONE also removes the button's space from the layout, while INVISIBLE would keep it.
            return visible ? View.VISIBLE : View.GONE;
        }
    }

    public class ActionHandler {
        public final View.OnClickListener clickListener;

        public ActionHandler(ViewModel viewModel) {
            // The layout reads this public field as the click handler of the "show all" button.
            this.clickListener = (view) -> viewModel.showCompanies();
        }
    }
}

/*
 * Lists the users who registered through one registration token and keeps the list current.
 * newInstance packs the token into the creation bundle and readArguments reads it back. initViews
 * sets up the recycler and swipe refresh, then posts a first load. loadUsers sends the company id,
 * token id and token string to the user connection, and its callbacks switch to the UI thread into
 * showUsers or showLoadError. Between onResume and onPause the fragment is registered with
 * Settings, so display-order, sort-by and sort-order events reload the list.
 */
package de.weldetia.zennolin.fragments.settings.invite_user;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.RegisterTokenUsersAdapter;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.ui_models.UIRegistrationTokenModel;
import de.weldetia.zennolin.settings.AccountSettings;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UISettings;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.user.User;
import de.weldetia.zennolin_api.params.user.ListRegisterLinkUsersData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class RegisterTokenUsersFragment extends TopBarBaseFragment implements SwipeRefreshLayout.OnRefreshListener,
    ResourceActionBarInterface
{
    /**
     * Spinner for the list; both showUsers and showLoadError turn it off, so every load that
     * starts it also ends it.
     */
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Used only as the context for the error toast.
     */
    private ConstraintLayout container;
    private RecyclerView recycler;
    private TextView noResultsView;
    private RegisterTokenUsersAdapter adapter;
    /**
     * Filled by readArguments from "key_token"; loadUsers dereferences it, so the creation bundle
     * must carry a token.
     */
    private UIRegistrationTokenModel token;

    /**
     * Stores the token under "key_token", the key readArguments reads back, and names
     * TopBarActivity as the host.
     */
    public static FragmentCreationBundle newInstance(UIRegistrationTokenModel token)
    {
        FragmentCreationBundle.Builder b = new FragmentCreationBundle.Builder(RegisterTokenUsersFragment.class,
                                                                              TopBarActivity.class);
        b.putParcelable("key_token", token);
        return b.build();
    }

    /**
     * Runs on the UI thread through loadUsers' success callback. The no-results text is hidden
     * first, so it shows only when the else branch runs for this call.
     */
    private void showUsers(List<User> users)
    {
        noResultsView.setVisibility(View.GONE);
        // A null or empty list shows the no-results text and clears the adapter's earlier items.
        if (users != null && users.size() > 0) {
            Collection<RegisterTokenUsersAdapter.UserRegisteredViewModel> userRegisteredViewModels = RegisterTokenUsersAdapter.UserRegisteredViewModel
                .createAll(users, getContext());
            adapter.replaceItems(userRegisteredViewModels);
        } else {
            adapter.replaceItems(new ArrayList<RegisterTokenUsersAdapter.UserRegisteredViewModel>());
            noResultsView.setVisibility(View.VISIBLE);
        }
        // Runs on both branches, stopping the spinner whether the list was filled or cleared.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Leaves the adapter's current items in place, so a failed reload keeps the previous list
     * visible under the toast.
     */
    private void showLoadError()
    {
        swipeRefresh.setRefreshing(false);
        Toast.makeText(container.getContext(), R.string.error_occurred_reload_data, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onRefresh()
    {
        loadUsers();
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments)
    {
        token = arguments.getParcelable("key_token");
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context)
    {
        swipeRefresh = view.findViewById(R.id.swipe_refresh);
        container = view.findViewById(R.id.container);
        recycler = view.findViewById(R.id.recycler);
        noResultsView = view.findViewById(R.id.tv_no_results);

        adapter = new RegisterTokenUsersAdapter();
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext(), RecyclerView.VERTICAL, false));
        recycler.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        // Posting defers the first load until view setup has returned, and startRefresh then shows
        // the spinner before requesting the data.
        swipeRefresh.post(this::startRefresh);
    }

    private void startRefresh()
    {
        swipeRefresh.setRefreshing(true);
        loadUsers();
    }

    /**
     * Only pull-to-refresh and startRefresh show the spinner, because SwipeRefreshLayout sets it
     * on a swipe and startRefresh sets it itself; loads from onResume or settings events run
     * without it. Both callbacks use the host activity to reach the UI thread, because showUsers
     * and showLoadError touch views.
     */
    private void loadUsers()
    {
        ListRegisterLinkUsersData listRegisterLinkUsersData = new ListRegisterLinkUsersData(
            Settings.getInstance().getCompanyProperties().getCompanyId(), token.getTokenId(), token.getToken());
        ConnectionUtils.getInstance()
            .getUserConn()
            .listRegisterLinkUsers(listRegisterLinkUsersData,
               users -> GUIUtils.runOnUiThread(getHostActivity(), () -> showUsers(users)),
               error -> GUIUtils.runOnUiThread(getHostActivity(), () -> showLoadError()));
    }

    @Override
    public int getTitleRes()
    {
        return R.string.registered_users;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflates with the default theme from the theme settings, whatever theme the host
        // activity uses.
        Context ctx = new ContextThemeWrapper(getHostActivity(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId());
        inflater = inflater.cloneInContext(ctx);
        View root = inflater.inflate(R.layout.registertokens_fragment_users, container, false);
        return root;
    }

    @Subscribe
    public void onDisplayOrderChanged(AccountSettings.DisplayOrderChangedEvent displayOrderChangedEvent)
    {
        // Guava's EventBus calls subscribers on the posting thread, so the reload is moved to the
        // main thread.
        GUIUtils.runOnMainThread(this::loadUsers);
    }

    @Override
    public void onPause()
    {
        // Settings events reach this fragment from resume to pause.
        super.onPause();
        Settings.unregister(this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        loadUsers();
        // Registration comes after the load, and onPause removes it again, so settings events
        // trigger reloads only while the fragment is resumed.
        Settings.register(this);
    }

    @Subscribe
    public void onSortByChanged(AccountSettings.SortByChangedEvent sortByChangedEvent)
    {
        GUIUtils.runOnMainThread(this::loadUsers);
    }

    @Subscribe
    public void onSortOrderChanged(UISettings.SortOrderChangedEvent sortOrderChangedEvent)
    {
        // The sort-order event comes from UISettings, unlike the two AccountSettings events above,
        // but it triggers the same reload.
        GUIUtils.runOnMainThread(this::loadUsers);
    }
}

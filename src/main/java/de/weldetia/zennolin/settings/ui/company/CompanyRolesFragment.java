/*
 * Lists the localized role names of one company. newInstance packs the company id and an optional
 * role list into a creation bundle, and readArguments unpacks them. On resume the fragment
 * registers on the CompanyDataManager bus and shows the passed roles; if there are none and an id
 * is known, it reads the roles from the manager's cached company. A swipe refresh asks the manager
 * to update that company, and when CompanyUpdateEnded arrives the roles are read from the cache
 * again on the main thread and the spinner is stopped. A companyId of -1 means no company, so a
 * refresh only stops the spinner.
 */
package de.weldetia.zennolin.settings.ui.company;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.collect.Lists;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.TitleAdapter;
import de.weldetia.zennolin.customs.CustomLinearLayoutManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.TitleModel;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.repository.AppExecutors;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.RoleUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.user.Role;

import java.util.List;

public class CompanyRolesFragment extends TopBarBaseFragment implements ResourceActionBarInterface, SwipeRefreshLayout.OnRefreshListener, MainListAdapter.ViewHolderClicks {

    private static final String TAG = CompanyOverviewFragment.class.getSimpleName();
    private RecyclerView        recyclerView;
    private     SwipeRefreshLayout swipeRefreshLayout;
    /**
     * -1 marks "no company" and matches the default used in readArguments; onResume and onRefresh
     * both test for it.
     */
    private     long               companyId = -1;
    /**
     * Stays null until the arguments or the cache supply roles. fetchRoles overwrites it so later
     * resumes show the last loaded list.
     */
    private List<Role> roles              = null;

    public CompanyRolesFragment() {
    }

    /**
     * Returns a creation bundle rather than a fragment. The keys "company_id" and "company_roles"
     * must match the ones read in readArguments, and the bundle names TopBarActivity as the host.
     */
    public static FragmentCreationBundle newInstance(long companyId, List<Role> roles) {
        return new FragmentCreationBundle.Builder(CompanyRolesFragment.class, TopBarActivity.class)
                .putLong("company_id", companyId)
                .putList("company_roles", roles, Role.class)
                .build();
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        super.readArguments(arguments);
        companyId = arguments.getLong("company_id", -1L);
        // The list arrives wrapped together with its element class. Checking that class before the
        // unchecked cast means a list of any other type is ignored and roles stays null.
        FragmentCreationBundle.ListWrapper listWrapper = arguments.getParcelable("company_roles");
        if (listWrapper != null) {
            if (listWrapper.getElementClass() == Role.class) {
                //noinspection unchecked
                roles = (List<Role>) listWrapper.getList();
            }
        }
    }

    @Override
    public int getTitleRes() {
        return R.string.roles;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with the default theme from the app settings, wrapped around the
        // activity.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId()));
        return localInflater.inflate(R.layout.fragment_company_roles, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        CompanyDataManager.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        de.weldetia.zennolin.dataholder.CompanyDataManager.getEventBus().register(this);
        // Passed-in roles take precedence over the cache. Lists.transform maps each role lazily to
        // a title with its localized name.
        if (roles != null && !roles.isEmpty()) {
            getAdapter().replaceItems(Lists.transform(roles, role -> toTitleModel(role)));
        } else if (companyId != -1) {
            loadRoles(companyId);
        }
    }

    private TitleModel toTitleModel(Role r) {
        return new TitleModel(RoleUtils.getLocalizedRoleName(r, getContext()));
    }

    @Override
    protected void setupViews(@NonNull View rootView, @NonNull Context context) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
        swipeRefreshLayout.setOnRefreshListener(this);
        setupRecyclerView();
    }

    protected TitleAdapter getAdapter() {
        return (TitleAdapter) recyclerView.getAdapter();
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    private void loadRoles(long companyId) {
        // The BACKGROUND source only reads the cached company and never asks the manager to update
        // it.
        fetchRoles(companyId, DataHolder.CallSource.BACKGROUND);
    }

    @Subscribe
    public void companyUpdateEnded(CompanyDataManager.CompanyUpdateEnded event) {
        // This reacts to every CompanyUpdateEnded event without checking which company was
        // updated. The work is posted to the main thread because the bus delivers events on the
        // posting thread.
        AppExecutors.getInstance().getMainThread().execute(() -> reloadRoles());
    }

    private void reloadRoles() {
        loadRoles(companyId);
        setRefreshingState(false);
    }

    private void fetchRoles(long companyId, DataHolder.CallSource callSource) {
        // A USER call only requests the update and leaves the list alone. The list changes once
        // CompanyUpdateEnded triggers reloadRoles, which reads the cache.
        if (callSource == DataHolder.CallSource.USER)
            CompanyDataManager.INSTANCE.updateCompany(companyId, callSource);
        else {
            Company company = CompanyDataManager.INSTANCE.getCompany(companyId);
            // A company that is not cached, or has no roles, leaves both the list and the roles
            // field unchanged.
            if (company != null && company.getRoles() != null) {
                roles = company.getRoles();
                getAdapter().replaceItems(Lists.transform(company.getRoles(), role -> new TitleModel(RoleUtils.getLocalizedRoleName(role, getContext()))));
            }
        }
    }

    @Override
    public void onRefresh() {
        // Without a company id nothing is requested, so no end event will follow and the spinner
        // has to be stopped here.
        if (companyId != -1)
            fetchRoles(companyId, DataHolder.CallSource.USER);
        else
            setRefreshingState(false);
    }

    @Override
    public int getSwipeRefreshId() {
        return R.id.swipe_refresh;
    }

    /**
     * Regelt den Zustand des Refreshens
     *
     * @param enabled soll der Refresh aktiviert werden?
     */
    private void setRefreshingState(boolean enabled) {
        if (swipeRefreshLayout == null)
            return;
        // Callers may be on a background thread, so the spinner change is posted to the UI thread.
        GUIUtils.runOnUiThread(getActivity(), () -> setRefreshing(enabled));
    }

    private void setRefreshing(boolean enabled) {
        swipeRefreshLayout.setRefreshing(enabled);
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));
        TitleAdapter adapter = new TitleAdapter(this, true);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Role rows have no click, long-click or action behavior.
     */
    @Override
    public void onItemClick(View view, int i, int position) {

    }

    @Override
    public void onItemLongClick(View view, int i, int position) {

    }

    @Override
    public void onItemAction(View view, int i, int position) {

    }
}

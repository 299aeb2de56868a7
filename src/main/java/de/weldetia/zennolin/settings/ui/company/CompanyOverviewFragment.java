/*
 * Shows the user's companies in a sorted list, lets the user add one or open one, and keeps the
 * list in step with CompanyDataManager. On resume the cached companies are loaded into the
 * CompanyRowAdapter and the fragment registers on the manager's event bus; on pause it unregisters
 * again, so events reach it only while it is resumed. A swipe refresh asks the manager for a
 * user-triggered update. The resulting CompaniesUpdatedEvent is applied as an
 * added/changed/removed diff on the UI thread, and both that event and CompanyUpdateEnded stop the
 * refresh spinner. The floating button opens a full-screen dialog for adding a company, and a row
 * click opens that company's info view.
 */
package de.weldetia.zennolin.settings.ui.company;

import android.content.Context;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.common.eventbus.Subscribe;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.Collection;
import java.util.List;

public class CompanyOverviewFragment extends TopBarBaseFragment implements ResourceActionBarInterface, SwipeRefreshLayout.OnRefreshListener, MainListAdapter.ViewHolderClicks {

    private static final String TAG = CompanyOverviewFragment.class.getSimpleName();
    private RecyclerView        recyclerView;
    private FloatingActionButton fab;
    private SwipeRefreshLayout swipeRefreshLayout;


    public CompanyOverviewFragment() {
    }

    @Override
    public int getTitleRes() {
        return R.string.organizations;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers the fragment for options-menu callbacks before the view is built.
        setHasOptionsMenu(true);

        // The cloned inflater wraps the context in the default theme from the app settings, so the
        // layout is styled by that theme rather than by the host activity's theme.
        LayoutInflater localInflater = inflater.cloneInContext(new ContextThemeWrapper(inflater.getContext(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId()));
        return localInflater.inflate(R.layout.companies_fragment_overview, container, false);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Guava's EventBus throws when an object that is not registered is unregistered, so this
        // call must stay paired with the register call in onResume.
        de.weldetia.zennolin.dataholder.CompanyDataManager.getEventBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cached list is shown first, and later changes arrive as diffs through
        // companiesUpdated. This needs setupRecyclerView to have installed the adapter already,
        // because getCompanyAdapter reads it from recyclerView.
        loadCompanies();
        de.weldetia.zennolin.dataholder.CompanyDataManager.getEventBus().register(this);
    }


    @Override
    protected void setupViews(@NonNull View rootView, @NonNull Context context) {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        fab = rootView.findViewById(R.id.fab);
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
        setupRecyclerView();

        fab.setOnClickListener(view -> onFabClicked(context, view));

        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(swipeRefreshLayout.getContext(), R.attr.progressbarTint));
    }

    @Override
    public boolean hasTopBar() {
        return true;
    }

    @Subscribe
    public void companiesUpdated(de.weldetia.zennolin.dataholder.CompanyDataManager.CompaniesUpdatedEvent event) {
        // Guava's EventBus calls subscribers on the posting thread, which need not be the UI
        // thread, so the adapter update is moved onto the UI thread.
        GUIUtils.runOnUiThread(getActivity(), () -> showCompanies(event));
    }

    @Subscribe
    public void companyUpdateEnded(de.weldetia.zennolin.dataholder.CompanyDataManager.CompanyUpdateEnded event) {
        // No thread switch is needed here, because setRefreshingState posts to the UI thread
        // itself.
        setRefreshingState(false);
    }

    private void loadCompanies() {
        setCompanies(de.weldetia.zennolin.dataholder.CompanyDataManager.INSTANCE.getCompaniesArray());
    }

    private void setCompanies(List<Company> companies) {
        // fromCompanyList returns a lazily transformed view of the list, so a row model is built
        // each time an element is read.
        Collection<CompanyRowAdapter.CompanyRowViewModel> companyRowViewModels = CompanyRowAdapter.CompanyRowViewModel.fromCompanyList(companies, getContext());
        // replaceItems swaps the whole content, unlike applyChanges, which merges a diff.
        getCompanyAdapter().replaceItems(companyRowViewModels);
    }

    protected CompanyRowAdapter getCompanyAdapter() {
        // The cast holds because setupRecyclerView always installs a CompanyRowAdapter.
        return (CompanyRowAdapter) recyclerView.getAdapter();
    }

    private void showAddCompanyDialog(Context context) {
        // The host must be a BaseActivity or this cast throws. A null activity (the fragment is
        // detached) ends the method without showing the dialog.
        de.weldetia.zennolin.activities.BaseActivity baseActivity = (de.weldetia.zennolin.activities.BaseActivity) getActivity();
        if (baseActivity == null) return;
        //noinspection unchecked
        new FullscreenTopbarDialog.Builder(baseActivity, 5000)
                .setFragmentBundle(CompanyMembershipFragment.createBundle(CompanyMembershipFragment.ViewType.ADD_COMPANY, null))
                .setFallbackResultListener((target, intent, bundle) -> {
                    // The listener works on the fragment instance it is handed, cast to this
                    // class, rather than on the instance that opened the dialog. It starts a user
                    // reload so the new company appears, then shows the success message.
                    CompanyOverviewFragment fragment = (CompanyOverviewFragment) target;
                    fragment.onRefresh();
                    new AlertDialog.Builder(fragment.getContext()).setMessage(R.string.add_company_success)
                            .setPositiveButton(R.string.ok, (dialog, which) -> dialog.dismiss())
                            .show();
                })
                .startWithTag(getClass(), getTag());
    }

    /**
     * Zeigt Firmen Übersicht an, löst listUpdates aus
     *
     * @param event Das Event, welches die Liste der Firmen enthält
     */
    private void showCompanies(de.weldetia.zennolin.dataholder.CompanyDataManager.CompaniesUpdatedEvent event) {
        LogUtils.log(TAG, "companiesUpdated");
        Context context = getContext();
        // When the fragment is detached there is no context for the view models, so the event is
        // dropped and the spinner is left as it is.
        if (context == null) return;
        // The adapter merges the three sets by company id into its sorted list instead of
        // rebuilding the list.
        getCompanyAdapter().applyChanges(CompanyRowAdapter.CompanyRowViewModel.fromCompanies(event.getAdded(), context)
                , CompanyRowAdapter.CompanyRowViewModel.fromCompanies(event.getChanged(), context)
                , CompanyRowAdapter.CompanyRowViewModel.fromCompanies(event.getRemoved(), context));
        setRefreshingState(false);
    }


    private void onFabClicked(Context context, View view) {
        showAddCompanyDialog(context);
    }

    @Override
    public void onRefresh() {
        // This only requests the update; the spinner is stopped later by companiesUpdated or
        // companyUpdateEnded.
        de.weldetia.zennolin.dataholder.CompanyDataManager.INSTANCE.updateCompanies(DataHolder.CallSource.USER);
    }

    @Override
    public int getSwipeRefreshId() {
        return R.id.swipe_refresh;
    }

    private void setRefreshing(boolean enabled) {
        swipeRefreshLayout.setRefreshing(enabled);
    }

    /**
     * Regelt den Zustand des Refreshens
     *
     * @param enabled soll der Refresh aktiviert werden?
     */
    private void setRefreshingState(boolean enabled) {
        // Events can arrive before setupViews has assigned the layout, and in that case there is
        // nothing to update.
        if (swipeRefreshLayout == null)
            return;
        GUIUtils.runOnUiThread(getActivity(), () -> setRefreshing(enabled));
    }

    private void setupRecyclerView() {
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));
        SortedListBaseAdapter<Long, CompanyRowAdapter.CompanyRowViewModel, CompanyRowAdapter.CompanyRowViewHolder> adapter = new CompanyRowAdapter(this);
        // Allows at most one selected row, which onItemClick marks as the company currently
        // opened.
        adapter.setSelectionLimit(1);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Öffnet die Info-Ansicht der ausgewählten Firma und markiert sie in der Liste
     *
     * @param view UI Element das diese Logik auslöst.
     */
    @Override
    public void onItemClick(View view, int i, int position) {
        de.weldetia.zennolin.activities.BaseActivity activity = (de.weldetia.zennolin.activities.BaseActivity) getActivity();
        // getItem may return null, for example for a position that no longer maps to a row. A null
        // item or a missing activity makes the click do nothing.
        CompanyRowAdapter.CompanyRowViewModel companyRowViewModel = getCompanyAdapter().getItem(position);
        if (activity == null || companyRowViewModel == null) return;
        openFragmentFromBundle(CompanyInfoFragment.createBundle(companyRowViewModel.getId()), true);
        // The row is marked only after the info view is opened, so the list highlights the company
        // being shown.
        getCompanyAdapter().selectItem(companyRowViewModel);
    }

    @Override
    public void onItemLongClick(View view, int i, int position) {
    }

    @Override
    public void onItemAction(View view, int i, int position) {

    }
}

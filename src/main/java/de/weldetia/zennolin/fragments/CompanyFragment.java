package de.weldetia.zennolin.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.sortedlistbaseadapter.base.SortedListBaseAdapter;
import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.MainActivity;
import de.weldetia.zennolin.adapter.MainListAdapter;
import de.weldetia.zennolin.adapter.main_view_adapter.CompanyListAdapter;
import de.weldetia.zennolin.adapter.view_holder.company.CompanyViewHolder;
import de.weldetia.zennolin.controller.LogoutResetDataController;
import de.weldetia.zennolin.controller.dialogs.EndToEndEncryptionSettingController;
import de.weldetia.zennolin.customs.CustomLinearLayoutManager;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.ui_models.UICompany;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.settings.CompanyProperties;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.encryption.UserKeyUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.company.Company;
import de.weldetia.zennolin_api.model.company.CompanySettings;
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Lists the user's companies and lets them switch. Leaving is blocked until a company id is set
 * (not -1).
 */
public class CompanyFragment extends TopBarBaseFragment implements SwipeRefreshLayout.OnRefreshListener, ResourceActionBarInterface {

	public static final String TAG = CompanyFragment.class.getSimpleName();

	private RecyclerView recyclerView;
	private SwipeRefreshLayout swipeRefresh;

	/**
	 * Read once when the fragment is constructed. Later checks see updates only if this object is
	 * the one that gets mutated.
	 */
	private CompanyProperties companyProperties = BaseFragment.getSettings().getCompanyProperties();

	// ============= UI Logic ===============================

	/**
	 * First tries to load from stored {@link Company}s, if none present tries to download
	 */
	private void loadCompanies() {
		LogUtils.log(TAG, "loadCompanies");
		CompanyDataManager companyDataManager = CompanyDataManager.INSTANCE;
		// Cached companies are shown at once. An empty cache starts a download, and the result
		// arrives as an event.
		ArrayList<UICompany> companies = UICompany.fromCompanies(companyDataManager.getCompaniesArray());
		if (companies.size() > 0) {
			showCompanies(companies);
		} else {
			setLoading(true);
			companyDataManager.updateCompanies(DataHolder.CallSource.UI);
		}
	}

	/**
	 * Shows a message that the user needs to join a company in order to use this app.
	 */
	private void showNeedJoinDialog() {
		Context context = getContext();
		if (context != null) {
			AlertDialog builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle()).setTitle(R.string.attention)
					.setMessage(R.string.company_error_need_join)
					.setPositiveButton(R.string.ok, null)
					.setNeutralButton(R.string.nav_item_logout, this::onLogoutFromJoinDialog)
					.create();
			builder.show();
		}
	}

	private void showNeedJoinReloadDialog() {
		Context context = getContext();
		if (context != null) {
			AlertDialog builder = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle()).setTitle(R.string.attention)
					.setMessage(R.string.company_error_need_join_reload)
					.setPositiveButton(R.string.yes, this::onReloadConfirmed)
					.setNegativeButton(R.string.no, null)
					.setNeutralButton(R.string.nav_item_logout, this::onLogoutFromReloadDialog)
					.create();
			builder.show();
		}
	}

	// ============= Logic ===============================

	/**
	 * Tries to switch the user to another {@link Company}.
	 * First updates all connected {@link DataHolder}s, directs the user to the MainActivity as soon as finished (including EndToEndEncryption handling).
	 *
	 * @param company not null {@link Company} object
	 */
	private void switchCompany(Company company) {
		// Settings are updated before the background reload, so the data refresh runs against the
		// new company.
		BaseFragment.getSettings().updateCompany(company);
		// Clearing must precede updating so no data from the previous company survives the switch.
		ThreadPoolManager.getDefaultExecutor().execute(() -> {
			DataHolder.INSTANCE.clearCompanyChange();
			DataHolder.INSTANCE.updateCompanyChange();
		});
		// Navigation waits until encryption handling is done, or until key info fails to load.
		checkEndToEndKey(() -> navigateToMainOnUi(), company);
	}

	/**
	 * @param companies some non-empty {@link UICompany} collection to search for the one with the lowest id.
	 * @return the found {@link UICompany} with the lowest id, null if the first element is null
	 */
	@Nullable
	private UICompany findLowestIdCompany(Collection<UICompany> companies) {
		// Throws NoSuchElementException on an empty collection, so callers must pass at least one
		// item. Ties keep the earlier element.
		Iterator<UICompany> iterator = companies.iterator();
		UICompany lowestIdCompany = iterator.next();
		if (lowestIdCompany == null) {
			return null;
		}
		while (iterator.hasNext()) {
			UICompany company = iterator.next();
			if (company.getId() < lowestIdCompany.getId()) {
				lowestIdCompany = company;
			}
		}
		return lowestIdCompany;
	}

	/**
	 * If encryption is enabled, tries to handle loading the key and notify the callback as soon as finished.
	 * If encryption is disabled, immediately notifies the callback.
	 *
	 * @param callback notified when encryption handling is finished
	 */
	private void checkEndToEndKey(final OnFinishCallback callback, Company company) {
		CompanySettings companySettings = company.getSettings();
		// A missing settings object is treated as encryption enabled.
		if (companySettings == null || companySettings.isEncryption()) {
			BaseFragment.getConnection().getEncryptConn()
					.getPrivateKey(userKeyInfo -> checkKeyAndFinish(callback, userKeyInfo), error -> callback.onFinish());
		} else {
			callback.onFinish();
		}
	}

	/**
	 * Calls {@link #getCompanyAdapter()}#updateItems with the provided {@link UICompany}s.
	 * If current active company is still unselected, directly switches.
	 *
	 * @param companies {@link Collection<UICompany>} to handle
	 */
	private void showCompanies(Collection<UICompany> companies) {
		// An empty collection counts as no change and is only logged.
		if (companies.size() < 1) {
			LogUtils.log(TAG, "nothing changed");
		} else {
			getCompanyAdapter().updateItems(companies);
			// With no company set yet, the lowest id among these companies is picked
			// automatically. For ids 7, 3 and 9, company 3 is chosen.
			if (companyProperties.getCompanyId() == -1) {
				// we do not have a company set, so switch to lowest id.
				UICompany company = this.findLowestIdCompany(companies);
				switchCompany(company);
			}
		}
	}

	// region Navigation

	/**
	 * Runs {@link #navigateBack()} on Ui thread, which leads to the {@link MainActivity}
	 */
	private void navigateToMain() {
		GUIUtils.runOnUiThread(getActivity(), this::navigateBack);
	}

	/**
	 * Runs {@link #navigateToMain} on Ui thread
	 */
	private void navigateToMainOnUi() {
		GUIUtils.runOnUiThread(getActivity(), this::navigateToMain);
	}

	// endregion

	// region DataHolder Callbacks

	/**
	 * Handles {@link CompanyDataManager.CompaniesUpdatedEvent} to update the ui
	 *
	 * @param event containing changes to the {@link Company}s.
	 */
	private void applyCompaniesUpdate(CompanyDataManager.CompaniesUpdatedEvent event) {
		LogUtils.log(TAG, "companiesUpdated");
		// Only changed companies are passed on to showCompanies, so an update that only adds or
		// removes never triggers the auto-switch.
		ArrayList<UICompany> finds = UICompany.fromCompanies(event.getChanged());
		getCompanyAdapter().applyChanges(UICompany.fromCompanies(event.getAdded()),
				UICompany.fromCompanies(event.getChanged()),
				UICompany.fromCompanies(event.getRemoved()));
		showCompanies(finds);
	}
	// endregion

	// region EndToEndEncryption stuff

	/**
	 * Tries to load the user key delivered in the {@link UserKeyInfo}.
	 * If it fails to load, opens the {@link EndToEndEncryptionSettingController} to handle that.
	 *
	 * @param callback on executed, no matter if loading was successful
	 * @param keyInfo  retrieved via api call before
	 */
	private void checkKeyAndFinish(OnFinishCallback callback, UserKeyInfo keyInfo) {
		UserInformation userInformation = Settings.getInstance().getUserInformation();
		// Loads the user key with the crypto key held in user information. The stored crypto key
		// is then overwritten whether or not loading succeeded.
		boolean success = UserKeyUtils.applyKeyResult(UserKeyUtils.handleKeyPair(keyInfo, userInformation.getCryptoKey()));
		userInformation.setCryptoKey("");
		if (!success) {
			// On failure the encryption settings screen is opened. The callback then runs from
			// that controller's listener.
			GUIUtils.runOnUiThread(getActivity(), () -> showEndToEndSettings(callback));
		} else {
			callback.onFinish();
		}
	}

	/**
	 * Opens the {@link EndToEndEncryptionSettingController}.
	 * When finished, handles the given callback.
	 *
	 * @param callback on executed, if successful
	 */
	private void showEndToEndSettings(OnFinishCallback callback) {
		EndToEndEncryptionSettingController endToEndController = new EndToEndEncryptionSettingController(getActivity()).setListener(callback::onFinish);
		BaseActivity baseActivity = (BaseActivity) getActivity();
		// If the activity is gone, the controller is built but never started, so the callback
		// never fires.
		if (baseActivity != null) {
			baseActivity.setEndToEndController(endToEndController);
			endToEndController.checkEncryptionRequirements();
		}
	}

	/**
	 * Interface for encryption callback.
	 */
	private interface OnFinishCallback {
		void onFinish();
	}

	// endregion

	/**
	 * Setter for SwipeRefresh indicator, runs on Ui thread.
	 *
	 * @param enabled setter
	 */
	private void setRefreshingUi(boolean enabled) {
		swipeRefresh.setRefreshing(enabled);
	}

	// ============= Callbacks ===============================

	private void onLogoutFromJoinDialog(DialogInterface dialog, int id) {
		LogoutResetDataController.startLogoutReset(getActivity());
	}

	private void onReloadConfirmed(DialogInterface dialog, int id) {
		loadCompanies();
	}

	private void onLogoutFromReloadDialog(DialogInterface dialog, int id) {
		LogoutResetDataController.startLogoutReset(getActivity());
	}

	// ============= Business Logic ===============================

	/**
	 * Updates {@link CompanyDataManager} to download current {@link Company}s
	 */
	@Override
	public void onRefresh() {
		CompanyDataManager.INSTANCE.updateCompanies(DataHolder.CallSource.USER);
	}

	/**
	 * Shows a join dialog if no company is set yet.
	 * @return whether the fragment can be left or not, depending if the user has set an company partition.
	 */
	@Override
	public boolean isReturnAllowed() {
		// Blocks leaving while no company is chosen. With an empty list the dialog offers a
		// reload, otherwise only a join hint.
		if (companyProperties.getCompanyId() == -1) {
			if (getCompanyAdapter().getItemCount() == 0) {
				showNeedJoinReloadDialog();
			} else {
				showNeedJoinDialog();
			}
			return false;
		}
		return true;
	}

	@Override
	public void navigateBack() {
		FragmentActivity activity = getActivity();
		if (activity != null) {
			// Goes through isReturnAllowed again, so the join dialogs can show from this path too.
			if (isReturnAllowed()) {
				((BaseActivity) activity).startActivityAnimated(MainActivity.class, true, true);
			}
		}
	}

	protected CompanyListAdapter getCompanyAdapter() {
		return (CompanyListAdapter) recyclerView.getAdapter();
	}

	/**
	 * Shows or hides the SwipeRefresh indicator on the Ui Thread.
	 *
	 * @param loading whether the refresh indicator should be visible or not.
	 */
	public void setLoading(boolean loading) {
		if (swipeRefresh == null) {
			return;
		}
		// Posted to the UI thread because the update events may arrive off it.
		GUIUtils.runOnUiThread(getActivity(), () -> setRefreshingUi(loading));

	}

	// ============= Android Specific / UI Element Controlling ===============================

	@Override
	protected void readArguments(@NonNull Bundle args) {}

	@Override
	protected void initViews(@NonNull View view, @NonNull Context ctx) {
		recyclerView = view.findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new CustomLinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
		recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), true));

		SortedListBaseAdapter<Long, UICompany, CompanyViewHolder> adapter = new CompanyListAdapter(new MainListAdapter.ViewHolderClicks() {

			@Override
			public void onItemClick(View view, int tag, int position) {
				// The adapter marks the selection before switching, so the row updates
				// immediately.
				final UICompany company = getCompanyAdapter().getItem(position);
				getCompanyAdapter().selectItem(company);
				switchCompany(company);
			}

			@Override
			public void onItemLongClick(View view, int tag, int position) {

			}

			@Override
			public void onItemAction(View view, int tag, int position) {

			}
		});
		// Only one company can be selected at a time.
		adapter.setSelectionLimit(1);
		recyclerView.setAdapter(adapter);
		swipeRefresh = view.findViewById(R.id.swipe_refresh);
		swipeRefresh.setColorSchemeColors(ResourceUtils.getThemeColor(ctx, R.attr.progressbarTint));
		swipeRefresh.setOnRefreshListener(this);

		loadCompanies();
	}

	// ============= Broadcast Callbacks ===============================

	/**
	 * On {@link CompanyDataManager.CompaniesUpdatedEvent} sent, the provided {@link Company}s are loaded.
	 *
	 * @param event containing {@link Company}s
	 */
	@Subscribe
	public void companiesUpdated(final CompanyDataManager.CompaniesUpdatedEvent event) {
		// Event bus callbacks may come from any thread, so the update is applied on the UI thread.
		GUIUtils.runOnUiThread(getActivity(), () -> applyCompaniesUpdate(event));
	}

	/**
	 * On {@link CompanyDataManager.CompanyUpdateEnded} sent, refreshing is set to false.
	 *
	 * @param endedEvent empty, triggers callback
	 */
	@Subscribe
	public void companyUpdateEnded(final CompanyDataManager.CompanyUpdateEnded endedEvent) {
		setLoading(false);
	}

	@Override
	public int getTitleRes() {
		return R.string.organizations;
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater,
	                         ViewGroup container,
	                         Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		return inflater.inflate(R.layout.fragment_company, container, false);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			// Same gating as isReturnAllowed, but the home button is always consumed.
			if (companyProperties.getCompanyId() == -1) {
				if (getCompanyAdapter().getItemCount() == 0) {
					showNeedJoinReloadDialog();
				} else {
					showNeedJoinDialog();
				}
			} else {
				navigateBack();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Paired with register in onResume, so events reach the fragment only while it is resumed.
		CompanyDataManager.getEventBus().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		ArrayList<UICompany> companies = UICompany.fromCompanies(CompanyDataManager.INSTANCE.getCompaniesArray());
		// The list is refreshed from the cache before subscribing. Events that arrive after
		// registration then apply on top of this state.
		getCompanyAdapter().replaceItems(companies);
		CompanyDataManager.getEventBus().register(this);
	}

}

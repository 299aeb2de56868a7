/*
 * Shows the details of one company, chosen by the id in the fragment arguments, through a
 * data-bound CompanyInfoUIModel. The screen has swipe-to-refresh and actions to extend the
 * membership, leave the company or open its roles. On resume it registers on CompanyDataManager's
 * event bus and binds the cached company; on pause it unregisters, so update events only reach it
 * while resumed. A pull to refresh asks the manager to update the company; a CompaniesUpdatedEvent
 * rebinds the matching company and stops the spinner, and CompanyUpdateEnded also stops it. A
 * company id of -1 means none was given, and then nothing is loaded or refreshed.
 */
package de.weldetia.zennolin.settings.ui.company;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.BaseActivity;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.databinding.FragmentCompanyInfoBinding;
import de.weldetia.zennolin.dataholder.CompanyDataManager;
import de.weldetia.zennolin.dataholder.DataHolder;
import de.weldetia.zennolin.dialogs.FullscreenTopbarDialog;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.StringActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.utils.DateUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ResourceUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.model.company.Company;

import javax.annotation.Nonnull;

public class CompanyInfoFragment extends TopBarBaseFragment
	implements StringActionBarInterface, SwipeRefreshLayout.OnRefreshListener {

	public static FragmentCreationBundle createBundle(long companyId) {
		return new FragmentCreationBundle.Builder(CompanyInfoFragment.class, TopBarActivity.class)
			.putLong("key_company_id", companyId)
			.build();
	}

	private FragmentCompanyInfoBinding binding;

	/**
	 * -1 marks that no id was read; loading and refreshing are skipped while it holds.
	 */
	private long companyId = -1L;
	@Nullable
	private Company company;
	private CompanyInfoUIModel uiModel;
	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	@Nullable
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
		@Nullable final Bundle savedInstanceState) {


		LayoutInflater themedInflater = LayoutInflater.from(new ContextThemeWrapper(inflater.getContext(), de.weldetia.zennolin.settings.Settings.getInstance().getThemeSettings().getDefaultTheme().getThemeResId()));
		binding = DataBindingUtil.inflate(
			themedInflater,
			R.layout.fragment_company_info,
			container,
			false
		);
		return binding.getRoot();
	}

	@Override
	protected void readArguments(@NonNull final Bundle arguments) {
		super.readArguments(arguments);
		Context context = getContext();

		// The id is only taken when a context exists; otherwise companyId stays -1 and the screen
		// stays unbound.
		if (arguments.containsKey("key_company_id") && context != null) {
			companyId = arguments.getLong("key_company_id", -1L);
		}
	}

	@Override
	protected void setupViews(@NonNull final View rootView, @NonNull final Context context) {
		swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeColors(ResourceUtils.getThemeColor(context, R.attr.progressbarTint));
	}

	private void handleCompaniesUpdated(CompanyDataManager.CompaniesUpdatedEvent event) {
		// Each changed company with the same id is rebound, and the spinner is stopped afterwards
		// even when none matched. For example, an event for ids 3 and 8 on a screen for id 5 only
		// stops the spinner.
		for (Company company : event.getChanged()) {
			if (company.getId().longValue() == companyId) {
				bindCompany(company);
			}
		}
		setRefreshingSafely(false);
	}

	private void setRefreshing(boolean refreshing) {
		swipeRefreshLayout.setRefreshing(refreshing);
	}

	private void loadCompany(long companyId) {
		// A null from the manager also clears the company field, while the last bound model stays
		// on screen.
		company = CompanyDataManager.INSTANCE.getCompany(companyId);
		if (company != null) {
			bindCompany(company);
		}
	}

	private void setRefreshingSafely(boolean refreshing) {
		// swipeRefreshLayout is only set in setupViews, so calls made before that are dropped.
		if (swipeRefreshLayout == null) return;
		GUIUtils.runOnUiThread(getActivity(), () -> setRefreshing(refreshing));
	}

	private void bindCompany(@Nonnull Company company) {
		this.company = company;
		// A fresh model and action handler are built on every bind, so the model's editable flag
		// always reflects the company just bound.
		uiModel = new CompanyInfoUIModel(company, getContext());
		binding.setModel(uiModel);
		binding.setActionHandler(new CompanyActionHandler());
	}

	@Subscribe
	public void companiesUpdated(CompanyDataManager.CompaniesUpdatedEvent event) {
		// Rebinding touches the views, so the handling is passed to GUIUtils.runOnUiThread
		// together with the activity.
		GUIUtils.runOnUiThread(getActivity(), () -> handleCompaniesUpdated(event));
	}

	@Subscribe
	public void companyUpdateEnded(CompanyDataManager.CompanyUpdateEnded event) {
		setRefreshingSafely(false);
	}


	@Override
	public int getSwipeRefreshId() {
		return R.id.swipe_refresh;
	}

	@Override
	public String getTitle() {
		// Until a company has been bound, the generic company channel title is shown.
		if (uiModel == null) return getString(R.string.company_channel);
		return uiModel.getName();
	}

	@Override
	public boolean hasTopBar() {
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		CompanyDataManager.getEventBus().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration pairs with the unregister in onPause; the cached company is then rebound on
		// each resume.
		CompanyDataManager.getEventBus().register(this);
		if (companyId != -1L) {
			loadCompany(companyId);
		}
	}

	@Override
	public void onRefresh() {
		if (companyId != -1L) {
			// Only starts the update; the spinner is stopped by the event handlers when the update
			// events arrive.
			CompanyDataManager.INSTANCE.updateCompany(companyId, DataHolder.CallSource.USER);
		}
	}

	public class CompanyActionHandler {
		public View.OnClickListener onExtendClick = this::showExtendMembership;
		public View.OnClickListener onLeaveClick = this::confirmLeave;

		public View.OnClickListener onRolesClick = this::openRoles;

		private void showExtendMembership(View view) {
			BaseActivity activity = (BaseActivity) getActivity();
			if (activity == null) return;

			// Opens the membership screen in extend mode with no preset key. The listener below
			// receives the CompanyInfoFragment that gets the result, and reads the id, activity
			// and strings from it rather than from the enclosing instance.
			new FullscreenTopbarDialog.Builder(activity, 5000)
				.setFragmentBundle(CompanyMembershipFragment.createBundle(CompanyMembershipFragment.ViewType.EXTEND_MEMBERSHIP, null))
				.setFallbackResultListener((FullScreenDialogInterface.OnDialogResultListener<CompanyInfoFragment>) (f, result, clickId) -> {
					CompanyInfoFragment fragment = f;
					BaseActivity fActivity = (BaseActivity) fragment.getActivity();
					APIDate newExpiryDate = null;
					if (result != null) {
						// CompanyMembershipFragment stores the new expiry under this key only when
						// it has one.
						newExpiryDate = result.getParcelableExtra("key_membership_expiry");
					}
					// The company is reloaded whatever the result, so this screen picks up the new
					// expiry through the update event.
					CompanyDataManager.INSTANCE.updateCompany(fragment.companyId, DataHolder.CallSource.UI);
					String msg;
					// Without an expiry date a plain confirmation is shown; with one, the
					// formatted date is put into the message.
					if (newExpiryDate == null) {
						msg = fragment.getString(R.string.extend_membership_confirmation_message);
					} else {
						msg = fragment.getString(R.string.extend_membership_confirmation_message_with_time,
							DateUtils.formatDate(fActivity, newExpiryDate));
					}
					new AlertDialog.Builder(fActivity)
						.setMessage(msg)
						.setPositiveButton(R.string.ok, (dialogInterface, i) -> dialogInterface.dismiss())
						.show();
				})
				.startWithTag(CompanyInfoFragment.class, getFragmentTag());
		}


		private void leaveCompany(DialogInterface dialog, int which) {
			// Both callbacks move to the UI thread before showing a toast, and on success the
			// fragment also goes back.
			CompanyDataManager.INSTANCE.quitCompany(companyId, new CompanyDataManager.CompanyQuitCallback() {
				@Override
				public void onError(de.weldetia.zennolin_api.model.connection.Error error) {
					GUIUtils.runOnUiThread(getActivity(), () -> showError(error));
				}

				@Override
				public void onSuccess() {
					GUIUtils.runOnUiThread(getActivity(), () -> showLeaveSuccess());
				}

				private void showError(de.weldetia.zennolin_api.model.connection.Error error) {
					Toast.makeText(getContext(), ServerErrorUtils.localizeError(error), Toast.LENGTH_SHORT).show();
				}

				private void showLeaveSuccess() {
					Toast.makeText(getContext(), R.string.company_leave_success, Toast.LENGTH_SHORT).show();
					goBack();
				}
			});
		}

		private void confirmLeave(View view) {
			// Leaving only happens after the user confirms with the leave button; cancel just
			// dismisses the dialog.
			new AlertDialog.Builder(view.getContext())
				.setTitle(R.string.warning)
				.setMessage(R.string.company_leave_confirm_message)
				.setPositiveButton(R.string.leave, (dialogInterface, i) -> leaveCompany(dialogInterface, i))
				.setNegativeButton(R.string.cancel, (dialogInterface, i) -> dialogInterface.dismiss())
				.show();
		}

		private void openRoles(View view) {
			// Roles are passed only when a company is loaded; before that the roles screen gets
			// null along with the id.
			openFragmentFromBundle(
				CompanyRolesFragment.newInstance(
					companyId,
					company != null ? company.getRoles() : null
				),
				true
			);
		}
	}

	/**
	 * Read-only view of one Company for the layout. The editable flag is copied once at
	 * construction, and the getters derive text, colours and row states from the company.
	 */
	public static class CompanyInfoUIModel extends BaseObservable {
		private Company company;

		@NonNull Context context;

		private boolean editable;

		private CompanyInfoUIModel(Company company, @Nonnull Context context) {
			this.company = company;
			this.context = context;
			this.editable = company.getSettings().isEditable();
		}

		public String getStatusText() {
			return isActive() ? context.getString(R.string.active) : context.getString(R.string.not_active);
		}

		public
		@ColorRes
		int getStatusColor() {
			// Active companies show the state_ok colour, deactivated ones the
			// background_link_share colour.
			return isActive() ? R.color.state_ok : R.color.background_link_share;
		}

		@Bindable
		public String getValidUntil() {
			// A company without a membership expiry is shown as unlimited.
			if (company.getMembershipExpiry() == null) {
				return context.getString(R.string.unlimited);
			}
			return DateUtils.formatDate(context, company.getMembershipExpiry());
		}

		public String getName() {
			return company.getName();
		}

		public boolean isActive() {
			// A company counts as active as long as it has no deactivation time.
			return company.getDeactivatedAt() == null;
		}

		@Bindable
		public boolean isEnabledRowEnabled() {
			// The row is only enabled for memberships that have an expiry date, so unlimited ones
			// leave it disabled.
			return company.getMembershipExpiry() != null;
		}

		@Bindable
		public boolean isSecondRowEnabled() {
			return editable;
		}
	}
}

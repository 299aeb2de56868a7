/*
 * Lets the user enter a registration key or token either to add a company or to extend a
 * membership, with the mode taken from the ViewType in the arguments. The ViewModel, built on
 * RegistrationKeyInputViewModel with the key types allowed for that mode, is bound to the layout
 * together with an ActionHandler whose click calls validateAndRun. run sends the text and the
 * current user id to the register connection. A success hands an Intent with the new expiry date
 * to the hosting FullScreenDialogInterface, and an error clears loading and shows the error.
 */
package de.weldetia.zennolin.settings.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.FullScreenDialogInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.FragmentCreationBundle;
import de.weldetia.zennolin.model.enums.RegistrationKeyType;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.shared.view_model.input.RegistrationKeyInputViewModel;
import de.weldetia.zennolin.utils.ComponentUtils;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.customs.APIDate;
import de.weldetia.zennolin_api.params.register.ActivateData;

public class CompanyMembershipFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
	public static FragmentCreationBundle createBundle(ViewType type, @Nullable String registrationKey) {
		FragmentCreationBundle.Builder b =
			new FragmentCreationBundle.Builder(CompanyMembershipFragment.class, TopBarActivity.class);
		b.putSerializable("view_type", type);
		// The key is only stored when given, so readArguments then reads null as the initial text.
		if (registrationKey != null) {
			b.putString("registration_key", registrationKey);
		}
		return b.build();
	}

	private ViewDataBinding binding;
	private ViewType viewType;
	private ViewModel viewModel;

	@Override
	@Nullable
	public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
		@Nullable final Bundle savedInstanceState) {


		binding = DataBindingUtil.inflate(
			inflater,
			R.layout.fragment_company_extend_membership,
			container,
			false
		);
		return binding.getRoot();
	}

	private RegistrationKeyType[] getRegistrationKeyTypes(ViewType viewType) {
		RegistrationKeyType[] registrationKeyTypes;
		// Adding a company accepts both a token and a key, extending a membership only a token;
		// any other type gets no allowed types.
		switch (viewType) {
			case ADD_COMPANY:
				registrationKeyTypes = new RegistrationKeyType[] {RegistrationKeyType.TOKEN, RegistrationKeyType.KEY};
				break;
			case EXTEND_MEMBERSHIP:
				registrationKeyTypes = new RegistrationKeyType[] {RegistrationKeyType.TOKEN};
				break;
			default:
				registrationKeyTypes = new RegistrationKeyType[] {};
				break;
		}
		return registrationKeyTypes;
	}

	@Override
	protected void readArguments(@NonNull final Bundle arguments) {
		viewType = (ViewType) arguments.getSerializable("view_type");

		String text = arguments.getString("registration_key");
		// The view model is created here with any preset key; setupViews only builds one, without
		// text, if this did not happen.
		viewModel = new ViewModel(getContext(), viewType, getRegistrationKeyTypes(viewType), text);
	}

	@Override
	protected void setupViews(@NonNull final View rootView, @NonNull final Context context) {
		if (viewModel == null) {
			viewModel = new ViewModel(context, viewType, getRegistrationKeyTypes(viewType));
		}

		// binding variable ids of the view model and the action handler
		binding.setVariable(536, viewModel);
		binding.setVariable(11, new ActionHandler(viewModel));
	}

	@Override
	public int getTitleRes() {
		switch (viewType) {
			case ADD_COMPANY:
				return R.string.add_company_title;
			case EXTEND_MEMBERSHIP:
				return R.string.extend_membership_title;
			default:
				return R.string.unknown;
		}
	}


	public class ViewModel extends RegistrationKeyInputViewModel {
		@StringRes
		private int descriptionRes;
		private boolean loading;

		public ViewModel(
			Context context,
			ViewType viewType,
			RegistrationKeyType[] registrationKeyTypes,
			@Nullable String text
		) {
			super(context, registrationKeyTypes, text);
			setDescriptionFor(viewType);
		}

		public ViewModel(Context context, ViewType viewType, RegistrationKeyType[] registrationKeyTypes) {
			super(context, registrationKeyTypes);
			setDescriptionFor(viewType);
		}

		private void finishWithResult(APIDate newExpiryDate) {
			// The hosting activity must implement FullScreenDialogInterface; when the fragment is
			// detached, nothing is delivered.
			FullScreenDialogInterface dialogInterface = (FullScreenDialogInterface) getActivity();
			if (dialogInterface == null) return;
			Intent resultData = new Intent();
			// Without a date the extra is left out, and CompanyInfoFragment then shows its message
			// without a time.
			if (newExpiryDate != null) {
				// stored as Parcelable, read back with getParcelableExtra
				resultData.putExtra("key_membership_expiry", (Parcelable) newExpiryDate);
			}
			dialogInterface.onDialogResult(resultData);

		}

		private void onActivateSuccess(boolean b, APIDate newExpiryDate) {
			// Only the expiry date is passed on; loading is not reset on this path.
			GUIUtils.runOnUiThread(getActivity(), () -> finishWithResult(newExpiryDate));
		}

		private void showActivateError(de.weldetia.zennolin_api.model.connection.Error error) {
			// Loading is cleared before the error appears, and the error is only shown while the
			// fragment is attached.
			setLoading(false);
			if (getActivity() != null) {
				GUIUtils.showError(getActivity(), error);
			}
		}

		private void handleActivateError(de.weldetia.zennolin_api.model.connection.Error error) {
			// The error goes to ComponentUtils.handleApiError on the calling thread first; only
			// the display is moved to the UI thread.
			ComponentUtils.handleApiError(error);
			GUIUtils.runOnUiThread(getActivity(), () -> showActivateError(error));
		}

		private void setDescriptionFor(ViewType viewType) {
			switch (viewType) {
				case ADD_COMPANY:
					descriptionRes = R.string.add_company_description;
					break;
				case EXTEND_MEMBERSHIP:
					descriptionRes = R.string.extend_membership_description;
					break;
				default:
					descriptionRes = R.string.unknown;
					break;
			}
		}

		public void setLoading(boolean loading) {
			this.loading = loading;
			notifyPropertyChanged(243);
		}

		@Bindable
		public boolean isLoading() {
			return loading;
		}

		// the membership binding reads the input members under these names
		public TextWatcher getTextWatcher() {
			return createTextWatcher();
		}

		public String getUserInput() {
			return getText();
		}

		public String getUserInputErrorText() {
			return getErrorMessage();
		}

		public
		@StringRes
		int getTextRes() {
			// Set by setDescriptionFor when the model is built.
			return descriptionRes;
		}

		@Bindable
		public
		@StringRes
		int getButtonText() {
			// viewType here is the enclosing fragment's field, not the constructor argument, which
			// is never stored. An unknown type gives 0, which is no string resource.
			switch (viewType) {
				case ADD_COMPANY:
					return R.string.add;
				case EXTEND_MEMBERSHIP:
					return R.string.extend_membership_button_text;
				default:
					return 0;
			}
		}

		@Override
		public void run() {
			// Loading is turned on before the request. A request is only made when there is text,
			// and it carries the current user's id from Settings.
			setLoading(true);
			if (getText() != null) {
				ActivateData data = new ActivateData(getText(),
					Settings.getInstance().getUserInformation().getUserId());
				ConnectionUtils.getConnection().getRegisterConn().activateAccount(data,
					(isMail, newExpiryDate) -> onActivateSuccess(isMail, newExpiryDate),
					error -> handleActivateError(error)
				);
			}
		}
	}

	public class ActionHandler {
		public final View.OnClickListener onClick;

		public ActionHandler(@NonNull ViewModel viewModel) {
			// Each click goes through validateAndRun on the model given here, which is the one
			// bound as the view model in setupViews.
			onClick = view -> viewModel.validateAndRun();
		}
	}


	public enum ViewType {
		/**
		 * Put in the arguments as a Serializable and read back in readArguments. It selects the
		 * title, description, button text and accepted key types.
		 */
		ADD_COMPANY, EXTEND_MEMBERSHIP
	}

}

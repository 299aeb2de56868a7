/*
 * Deletes the user's account after two steps: a password check and then an explicit confirmation
 * dialog. The typed password is first checked locally, then sent together with the stored e-mail
 * to the register connection's checkAuth. A true result opens a warning dialog, and confirming it
 * sends the delete request on the account connection. A true delete result starts the logout reset
 * and a local logout. Every server callback is moved onto the UI thread before the progress bar
 * and check button are changed, and setLoadingState(false) marks a request as in flight.
 */
package de.weldetia.zennolin.fragments.settings.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.controller.LogoutResetDataController;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.params.base.ConnectionData;
import de.weldetia.zennolin_api.params.register.CheckAuthData;

import java.util.List;

/**
 * Ask user for his password and if he typed it in correctly, delete user and log out.
 */
public class DeleteAccountFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

  private TextInputLayout passwordLayout;
  private EditText passwordInput;
  private Button checkButton;
  private ProgressBar progressBar;

  /**
   * @return created instance
   */
  public static DeleteAccountFragment newInstance() {
    return new DeleteAccountFragment();
  }

  @Override
  public View onCreateView(@NonNull final LayoutInflater inflater, final ViewGroup container,
      final Bundle savedInstanceState) {
    setHasOptionsMenu(true);
    return inflater.inflate(R.layout.fragment_delete_account, container, false);
  }

  /**
   * Empty: no options are set up from saved state here.
   */
  protected void onCreateOptions(@NonNull Bundle savedInstanceState) {
  }

  @Override
  protected void initViews(@NonNull final View mainView, @NonNull final Context context) {
    passwordLayout = mainView.findViewById(R.id.input_password);
    passwordInput = mainView.findViewById(R.id.et_password);
    progressBar = mainView.findViewById(R.id.progressBar);
    checkButton = mainView.findViewById(R.id.button_check);
    ConstraintLayout container = mainView.findViewById(R.id.container);

    checkButton.setOnClickListener(
        view -> onCheckClicked(context, view));

    passwordInput.setOnEditorActionListener(this::onEditorAction);
    container.setOnClickListener(v -> GUIUtils.hideKeyboard(context, mainView));
  }

  /**
   * The keyboard's Done action acts like pressing the check button, but only while that button is
   * enabled. During a request the action is not consumed, and performClick returns true only when
   * a click listener actually ran.
   */
  private boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
    if (actionId == EditorInfo.IME_ACTION_DONE) {
      return checkButton.isEnabled() && checkButton.performClick();
    }
    return false;
  }

  private void onCheckClicked(final Context context, final View view) {
    checkPassword(context, passwordInput.getText().toString());
  }

  @Override
  public int getTitleRes() {
    return R.string.delete_account_title;
  }

  /**
   * send api call to verify password
   *
   * @param context context
   * @param password password
   */
  private void checkPassword(final Context context, final String password) {
    // Validation looks at the field's current text, which may show its error on the layout.
    // Nothing is sent when the password is rejected.
    if (InputValidationUtils.validatePassword(passwordLayout, passwordInput.getText().toString())) {
      setLoadingState(false);

      // The e-mail comes from the stored user information, so only the password is taken from
      // input.
      String email = Settings.getInstance().getUserInformation().getEmail();
      final CheckAuthData checkAuthData = new CheckAuthData(email, password);

      BaseFragment.getConnection().getRegisterConn().checkAuth(checkAuthData,
          (bool, client, socketToken) -> onAuthChecked(context, bool, client, socketToken),
          DeleteAccountFragment.this::onAuthCheckError);
    }
  }

  private void onAuthCheckError(final de.weldetia.zennolin_api.model.connection.Error error) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onPasswordCheckFailed(error));
  }

  private void onPasswordCheckFailed(final de.weldetia.zennolin_api.model.connection.Error error) {
    setLoadingState(true);
    handleDeleteError(error);
  }

  private void onAuthChecked(final Context context, boolean b, final UserInfo client,
      final List socketTokens) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onPasswordChecked(b, context));
  }

  /**
   * A false result only re-enables the button and hides the progress bar, with no message and no
   * dialog.
   */
  private void onPasswordChecked(final boolean b, final Context context) {
    setLoadingState(true);
    if (b) {
      showDeleteConfirmDialog(context);
    }
  }

  /**
   * Nothing is deleted yet. Only the positive button moves on to the delete request, and cancel
   * just closes the dialog.
   */
  private void showDeleteConfirmDialog(Context context) {

    AlertDialog dialog = new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
        .setTitle(R.string.warning)
        .setMessage(R.string.delete_account_dialog_description)
        .setPositiveButton(R.string.men_item_delete, this::onDeleteConfirmed)
        .setNegativeButton(R.string.cancel, (d, i) -> d.dismiss())
        .create();

    dialog.show();
  }

  private void onDeleteConfirmed(final DialogInterface dialog, final int i) {
    dialog.dismiss();
    checkConnection();
  }

  /**
   * send the account deletion request, logs out on success
   */
  private void checkConnection() {
    // The delete request carries an empty ConnectionData, so the server identifies the account
    // from the current connection.
    setLoadingState(false);

    final ConnectionData data = new ConnectionData();
    BaseFragment.getConnection().getAccountConn().deleteAccount(data,
        this::onConnectionChecked,
        this::onConnectionError);
  }

  private void onConnectionError(final de.weldetia.zennolin_api.model.connection.Error error) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onDeleteFailed(error));
  }

  /**
   * Loading is cleared here, and handleDeleteError then posts a further reset and shows the error.
   */
  private void onDeleteFailed(de.weldetia.zennolin_api.model.connection.Error error) {
    setLoadingState(true);
    handleDeleteError(error);
  }

  private void onConnectionChecked(final boolean b) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onConnectionResult(b));
  }

  /**
   * A false result clears the loading state.
   */
  private void onConnectionResult(final boolean b) {
    if (b) {
      logoutAndReset();
    } else {
      setLoadingState(true);
    }
  }

  /**
   * Without a host activity nothing happens, and the loading state stays as it was. Clearing the
   * loading state is queued on the UI thread before the controller's logout reset starts and the
   * local logout runs.
   */
  private void logoutAndReset() {
    if (getHostActivity() != null) {
      GUIUtils.runOnUiThread(getHostActivity(), this::onLogoutDone);

      LogoutResetDataController.startLogoutReset(getHostActivity());
      new LogoutResetDataController(getHostActivity()).logOutLocally();
    }
  }

  private void onLogoutDone() {
    setLoadingState(true);
  }

  /**
   * The reset is posted rather than run in place, and the error is shown on the same activity.
   * Both are skipped when the fragment is detached.
   */
  private void handleDeleteError(final de.weldetia.zennolin_api.model.connection.Error error) {
    FragmentActivity activity = getHostActivity();
    if (activity != null) {
      GUIUtils.runOnUiThread(activity, this::resetLoadingState);
      GUIUtils.showError(activity, error);
    }
  }

  private void resetLoadingState() {
    setLoadingState(true);
  }

  /**
   * Show or hide the progress bar and enable or disable the check button
   *
   * @param b true hides the progress bar and enables the button
   */
  private void setLoadingState(final boolean b) {
    // Example: setLoadingState(false) shows the progress bar and disables the button, and true
    // reverses both.
    progressBar.setVisibility(b ? View.GONE : View.VISIBLE);
    checkButton.setEnabled(b);
  }
}

/*
 * Settings screen for the user's encryption keys. The public key opens at once in
 * ShowUserKeyFragment. The private key opens only after the account password has been re-entered
 * in a dialog and confirmed by the server's checkAuth. A third entry moves to the
 * encryption-password change screen. The public and private key views reuse one fragment class and
 * differ only in their bundle arguments.
 */
package de.weldetia.zennolin.fragments.settings.account;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.model.enums.UserKeyType;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.ui.account.password.fragment.EncryptionPasswordChangeFragment;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.model.auth.UserInfo;
import de.weldetia.zennolin_api.params.register.CheckAuthData;

import java.util.List;

public class EncryptionFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

  @Override
  public boolean shouldShowRefresh() {
    return true;
  }


  @Override
  public int getTitleRes() {
    return R.string.encryption;
  }

  @Override
  protected void initViews(@NonNull View mainView, @NonNull Context context) {
    TextView showPublicKeyTV = mainView.findViewById(R.id.tv_show_public_key);
    TextView showPrivateKeyTV = mainView.findViewById(R.id.tv_show_private_key);
    TextView changeEncryptionPasswordTV = mainView.findViewById(R.id.tv_change_encryption_password);

    showPublicKeyTV.setOnClickListener(this::onShowPublicKeyClick);
    showPrivateKeyTV.setOnClickListener(this::onShowPrivateKeyClick);
    changeEncryptionPasswordTV.setOnClickListener(this::onChangePasswordClick);
  }

  private void onChangePasswordClick(final View view) {
    openPasswordChange();
  }

  private void onShowPrivateKeyClick(final View view) {
    showEnterPasswordDialog();
  }

  private void onShowPublicKeyClick(final View view) {
    openPublicKey();
  }

  //**********************************************
  //******************** Nav *********************
  //**********************************************


  private void openPasswordChange() {
    showFragment(new EncryptionPasswordChangeFragment(), true);
  }

  /**
   * The buttons are created with null listeners, and the real confirm handler is attached in the
   * show listener. A click listener set on the button itself replaces AlertDialog's default
   * behaviour of closing on any button press, so the dialog stays open while the password is being
   * checked.
   */
  private void showEnterPasswordDialog() {
    View dialogView = getLayoutInflater().inflate(R.layout.dialog_enter_password, null);
    final EditText passwordET = dialogView.findViewById(R.id.et_password);
    final TextInputLayout passwordInputLayout = dialogView.findViewById(R.id.til_password);
    final ProgressBar progressBar = dialogView.findViewById(R.id.progressBar);

    AlertDialog dialog = new AlertDialog.Builder(dialogView.getContext(), ThemeUtils.getPrimaryStyle())
        .setView(dialogView)
        .setPositiveButton(R.string.ok, null)
        .setNegativeButton(R.string.cancel, null)
        .setOnDismissListener(d -> GUIUtils.hideKeyboard(passwordET.getContext(), passwordET))
        .create();

    dialog.setOnShowListener(d -> bindConfirmButton(passwordET,progressBar,passwordInputLayout, d));
    dialog.show();
  }

  private void bindConfirmButton(EditText passwordET, ProgressBar progressBar, TextInputLayout passwordInputLayout, DialogInterface dialog) {
    // getButton returns the button only after the dialog is shown, which is why this runs from the
    // show listener.
    Button confirm = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
    confirm.setOnClickListener(v -> verifyPassword(passwordET, confirm, progressBar, dialog, passwordInputLayout, v));
  }

  private void verifyPassword(EditText passwordET, Button confirmBtn, ProgressBar progressBar, DialogInterface dialog, TextInputLayout passwordInputLayout, View v) {
    // An input that fails validation sends no request and leaves the button enabled.
    if (InputValidationUtils.validateInput(passwordET)) {
      confirmBtn.setEnabled(false);
      progressBar.setVisibility(View.VISIBLE);

      String email = Settings.getInstance().getUserInformation().getEmail();
      final CheckAuthData checkAuthData = new CheckAuthData(email, passwordET.getText().toString());
      BaseFragment.getConnection().getRegisterConn().checkAuth(checkAuthData,
          (success, account, socketTokens) -> {
            // A false result and a failed call end the same way: the field shows "password
            // incorrect". On failure the error object is passed along, and on false null is
            // passed.
            if (success) {
              onPasswordVerified(confirmBtn, progressBar, dialog, success, account, socketTokens);
            } else {
              onPasswordCheckError(passwordInputLayout, passwordET, confirmBtn, progressBar, null);
            }
          },
          error -> onPasswordCheckError(passwordInputLayout, passwordET, confirmBtn, progressBar, error));
    }
  }

  private void onPasswordCheckError(TextInputLayout passwordInputLayout, EditText passwordET, Button confirmBtn, ProgressBar progressBar, de.weldetia.zennolin_api.model.connection.Error error) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> onPasswordIncorrect(passwordInputLayout, passwordET, confirmBtn, progressBar));
  }

  /**
   * The button is enabled again and the progress bar hidden, so the user can retry without
   * reopening the dialog.
   */
  private void onPasswordIncorrect(TextInputLayout passwordInputLayout, EditText passwordET, Button confirmBtn, ProgressBar progressBar) {
    passwordInputLayout.setError(getString(R.string.account_password_incorrect));
    passwordET.requestFocus();

    confirmBtn.setEnabled(true);
    progressBar.setVisibility(View.INVISIBLE);
  }

  private void onPasswordVerified(Button confirmBtn, ProgressBar progressBar, DialogInterface dialog, boolean success, UserInfo account, List socketTokens) {
    GUIUtils.runOnUiThread(getHostActivity(), () -> openPrivateKey(confirmBtn, progressBar, dialog));
  }

  /**
   * The dialog closes before the key screen is pushed. The same two bundle keys are read by
   * ShowUserKeyFragment in both key paths.
   */
  private void openPrivateKey(Button confirmBtn, ProgressBar progressBar, DialogInterface dialog) {
    confirmBtn.setEnabled(true);
    progressBar.setVisibility(View.INVISIBLE);
    dialog.dismiss();

    //public key and private key are using same fragment
    Bundle bundle = new Bundle();
    bundle.putString("fragment_title", getString(R.string.private_key));
    bundle.putString("user_key_type", UserKeyType.PRIVATE_KEY.getText());

    ShowUserKeyFragment fragment = new ShowUserKeyFragment();
    fragment.setArguments(bundle);
    showFragment(fragment, true);
  }

  private void openPublicKey() {
    //public key and private key are using same fragment
    Bundle bundle = new Bundle();
    bundle.putString("fragment_title", getString(R.string.public_key));
    bundle.putString("user_key_type", UserKeyType.PUBLIC_KEY.getText());

    ShowUserKeyFragment fragment = new ShowUserKeyFragment();
    fragment.setArguments(bundle);
    showFragment(fragment, true);
  }

  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_settings_encryption, container, false);
  }
}

/*
 * Password entry that unlocks the device by decrypting the user's key pair. submitPassword turns
 * on the activity's loading state, rejects empty input, and derives a fallback password by
 * hex-decoding the input. It then asks the server for the private key info on the file executor.
 * checkPasswords tries the input first and the fallback second; on success it clears the
 * device-locked flag and posts CryptoActivity.onDecryptionSuccess to the main thread. On failure
 * it shows a field error after one second and ends the loading state.
 */
package de.weldetia.zennolin.fragments.crypto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.encryption.MnemonicJSUtils;
import de.weldetia.zennolin.utils.encryption.UserKeyUtils;
import de.weldetia.zennolin_api.model.encrypt.UserKeyInfo;
import de.jalvirio.zennolin.stashlog.LogUtils;

import org.bouncycastle.util.encoders.Hex;

public abstract class CryptoDecryptionBaseFragment extends CryptoBaseFragment {

    /**
     * Assigned in initViews; submitPassword and the error paths read it, so they need the views to
     * be set up first.
     */
    protected EditText passwordInput;

    @Override
    protected void initViews(@NonNull View view, @NonNull final Context context) {
        super.initViews(view, context);

        passwordInput = view.findViewById(R.id.et_input);

        // The keyboard's Done action submits just like the positive button. Returning false leaves
        // the event unconsumed.
        passwordInput.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submitPassword();
            }
            return false;
        });
    }

    /**
     * Label resource of the positive button that submits the password.
     */
    protected abstract int getPositiveButtonResId();

    /**
     * The parent call sets the header and hides the buttons, so the buttons are bound and made
     * visible only after it runs.
     */
    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        super.registerActionBar(activity);
        CryptoActivity cryptoActivity = (CryptoActivity) activity;
        cryptoActivity.setButton(CryptoActivity.ButtonType.POSITIVE, this::onSubmitClicked, getPositiveButtonResId());
        cryptoActivity.setButtonsVisible(true);
        setupBackButton();
    }

    private void onSubmitClicked(View v) {
        submitPassword();
    }

    private void onPrimaryPasswordValid() {
        CryptoActivity activity = (CryptoActivity) getActivity();
        activity.onDecryptionSuccess();
    }

    private void onSecondaryPasswordValid() {
        CryptoActivity activity = (CryptoActivity) getActivity();
        activity.onDecryptionSuccess();
    }

    private void showPasswordError() {
        animateInputError(passwordInput);
        passwordInput.setError(getString(getErrorResId()));
        unlockActivity();
    }

    /**
     * Returns the input unchanged when it is non-empty. Empty input returns null after marking the
     * field: the error message has the password label formatted into it, the field shakes and
     * takes focus.
     */
    @Nullable
    protected String validatePassword(String password) {
        String error = null;
        if (password.isEmpty()) {
            error = getString(R.string.password);

            animateInputError(passwordInput);
            passwordInput.setError(getString(R.string.error_password_empty, error));
            passwordInput.requestFocus();
        }
        return (error == null) ? password : null;
    }

    /**
     * Tries the primary password first; the fallback is tried only if it is non-empty. A null key
     * info goes straight to the error branch. UI steps are posted to the main looper because this
     * runs in the connection callback.
     */
    private void checkPasswords(String primaryPassword, String secondaryPassword, UserKeyInfo userKeyInfo) {
        if (userKeyInfo != null && UserKeyUtils.decryptKeyPair(primaryPassword, userKeyInfo)) {
            Settings.getInstance().getUserInformation().setDeviceLocked(false);
            new Handler(Looper.getMainLooper()).post(this::onPrimaryPasswordValid);

        } else if (!secondaryPassword.isEmpty() && userKeyInfo != null && UserKeyUtils.decryptKeyPair(secondaryPassword, userKeyInfo)) {
            Settings.getInstance().getUserInformation().setDeviceLocked(false);
            new Handler(Looper.getMainLooper()).post(this::onSecondaryPasswordValid);

        } else {
            // Waits 1000 ms before showing the error and ending the loading state.
            new Handler(Looper.getMainLooper()).postDelayed(this::showPasswordError, 1000);

            LogUtils.log(LOG_TAG, "Wrong password");
        }
    }

    private void unlockActivity() {
        CryptoActivity activity = (CryptoActivity) getActivity();
        activity.setLoading(false);
    }

    /**
     * A failed key request only ends the loading state, after 1000 ms; no field error is shown.
     */
    private void onVerifyError(de.weldetia.zennolin_api.model.connection.Error error) {
        new Handler(Looper.getMainLooper()).postDelayed(this::unlockActivity, 1000);

    }

    private void verifyPassword(String primaryPassword, String secondaryPassword) {
        getConnection().getEncryptConn().getPrivateKey(userKeyInfo -> checkPasswords(primaryPassword, secondaryPassword, userKeyInfo), this::onVerifyError);
    }

    /**
     * If hex decoding throws, for example for input that is not hex, the fallback stays empty and
     * only the typed password is checked. Validation failure ends the loading state here, since no
     * request is made.
     */
    public void submitPassword() {
        CryptoActivity activity = (CryptoActivity) getActivity();
        activity.setLoading(true);
        String password = passwordInput.getText().toString();
        if (validatePassword(password) == null) {
            LogUtils.log(LOG_TAG, "Password check failed");
            activity.setLoading(false);
            return;
        }

        String secondaryPassword = "";
        try {
            secondaryPassword = new String(MnemonicJSUtils.trimLeadingZeros(Hex.decode(password)));
        } catch (Exception ignore) {}

        final String passwordFallBack = secondaryPassword;
        // The key request and the check that follows start on the file executor, not on the UI
        // thread.
        ThreadPoolManager.getFileExecutor().execute(() -> verifyPassword(password, passwordFallBack));
    }

    /**
     * Message resource set on the field when neither password decrypts the key pair.
     */
    protected abstract int getErrorResId();
}

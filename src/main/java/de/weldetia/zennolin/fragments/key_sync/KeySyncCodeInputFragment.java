/*
 * Code-entry step of key sync. On creation it subscribes to socket events and requests the sync
 * payload, whose encrypted private key arrives through onReceiveKeySyncPayload. A six-character
 * code, taken from typing or from the positive button or keyboard action, is used as the password
 * to import that key on the background executor. A successful import stores the private key and
 * its derived public key in user information, closes the host and completes the sync; a failed one
 * marks the field with an error. UI changes from the executor or the bus are posted back through
 * GUIUtils.runOnUiThread.
 */
package de.weldetia.zennolin.fragments.key_sync;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alimuzaffar.lib.pin.PinEntryEditText;
import com.google.common.eventbus.Subscribe;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.CryptoActivity;
import de.weldetia.zennolin.fragments.crypto.CryptoBaseFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.settings.UserInformation;
import de.weldetia.zennolin.socket.Socket;
import de.weldetia.zennolin.socket.SocketEvents;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;
import de.jalvirio.zennolin.stashlog.LogUtils;

import java.security.PrivateKey;
import java.security.PublicKey;

public class KeySyncCodeInputFragment extends CryptoBaseFragment {
    /**
     * enteredCode is set by the PIN-entered listener; receivedKey stays null until a payload event
     * arrives.
     */
    private String enteredCode, receivedKey;
    private PinEntryEditText pinInput;
    private Button resendButton;

    @Override
    public int getTitleRes() {
        return R.string.key_sync_code_input_title;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the request is sent, so the payload event can reach this fragment.
        Socket.eventBus.register(this);

        // Request the key sync payload as soon as this screen is created.
        ConnectionUtils.getConnection().getKeySyncConn().requestKeySync();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_key_sync_code_input;
    }

    @Override
    protected int getDescriptionResId() {
        return R.string.key_sync_code_input_message;
    }

    protected boolean hasMessage() {
        return true;
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        pinInput = view.findViewById(R.id.tv_code_input);
        pinInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The host can be null when the fragment is detached; the text change is then
                // ignored.
                CryptoActivity activity = (CryptoActivity) getHostActivity();
                if (activity == null) {
                    return;
                }
                // The positive button tracks the field, enabled at six or more characters;
                // reaching exactly six also submits without a click.
                boolean enabled = editable.length() >= 6;
                activity.setButtonEnabled(CryptoActivity.ButtonType.POSITIVE, enabled);

                if (editable.length() == 6) {
                    submitCode(editable.toString());
                }
            }
        });
        pinInput.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView, actionId, keyEvent));
        pinInput.setOnPinEnteredListener(this::setEnteredCode);

        resendButton = view.findViewById(R.id.button_resend);
        // Resending asks for a fresh payload; when it arrives it replaces receivedKey and clears
        // the field.
        resendButton.setOnClickListener((v) -> ConnectionUtils.getConnection().getKeySyncConn().requestKeySync());
    }

    private void setEnteredCode(CharSequence enteredCode) {
        this.enteredCode = enteredCode.toString();
    }

    /**
     * Loading is shown first and turned off on each early exit; on the background path
     * hideProgress turns it off once verification ends.
     */
    private void submitCode(String code) {
        ((CryptoActivity) getHostActivity()).setLoading(true);

        // The key payload has to be received before the code can be verified.
        if (receivedKey == null) {
            Toast.makeText(getContext(), R.string.key_not_yet_received, Toast.LENGTH_SHORT).show();
            ((CryptoActivity) getHostActivity()).setLoading(false);
            return;
        }

        // code is null when the button is pressed before the PIN-entered listener has stored a
        // complete code.
        if (code != null) {
            ThreadPoolManager.getDefaultExecutor().execute(() -> verifyAndImportKey(code));
        } else {
            ((CryptoActivity) getHostActivity()).setLoading(false);
        }
    }

    private void onKeySyncCompleted() {
        CryptoActivity act = (CryptoActivity) getHostActivity();
        if (act == null) {
            return;
        }
        act.cancel();
    }

    private void clearPinInput() {
        pinInput.setText("");
    }

    private void showWrongCodeError() {
        pinInput.setError(getString(R.string.wrong_crypto_code));
    }

    private void hideProgress() {
        ((CryptoActivity) getHostActivity()).setLoading(false);
    }

    @Subscribe
    public void onReceiveKeySyncPayload(SocketEvents.KeySyncPayload payload) {
        // The latest payload replaces any earlier one, and the field is cleared so the code must
        // be entered again for it.
        receivedKey = payload.getEncryptedPrivateKey();
        GUIUtils.runOnUiThread(getHostActivity(), this::clearPinInput);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Submits on IME_NULL only when six characters are present; returning false leaves the
        // event to default handling.
        if (actionId == EditorInfo.IME_NULL && pinInput.getText().length() == 6) {
            submitCode(enteredCode);
        }
        return false;
    }

    /**
     * Runs off the UI thread. A non-null result from importing with the code as password is taken
     * as proof that the code is right; null means a wrong code.
     */
    private void verifyAndImportKey(String code) {
        PrivateKey privateKey = (PrivateKey) CryptoUtils.importKeyWithPassword(receivedKey, CryptoUtils.keyTypes.privateKey, code);
        if (privateKey != null) {
            /* Key imported successfully, that also means the password is correct */
            PublicKey publicKey = CryptoUtils.getPublicKeyFromPrivateKey(privateKey);
            UserInformation userInformation = Settings.getInstance().getUserInformation();
            userInformation.setPrivateKey(privateKey);
            userInformation.setPublicKey(publicKey);
            userInformation.setNeedsDecryptPrivateKey(false);

            GUIUtils.runOnUiThread(getHostActivity(), this::onKeySyncCompleted);

            ConnectionUtils.getConnection().getKeySyncConn().completeKeySync();
        } else {
            /* Wrong code! */
            GUIUtils.runOnUiThread(getHostActivity(), this::showWrongCodeError);
        }

        // Posted in both branches, so loading always ends after a verification attempt.
        GUIUtils.runOnUiThread(getHostActivity(), this::hideProgress);
    }

    @Override
    public void onLeaving() {
        // Leaving the screen also completes the sync on the connection.
        ConnectionUtils.getConnection().getKeySyncConn().completeKeySync();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Guava's EventBus throws IllegalArgumentException when an object that is not registered
        // is unregistered; the error is logged instead of propagated.
        try {
            Socket.eventBus.unregister(this);
        } catch (IllegalArgumentException e) {
            LogUtils.log(TAG, "event bus unregister error", e);
        }
    }

    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        super.registerActionBar(activity);
        CryptoActivity cryptoActivity = ((CryptoActivity) activity);

        cryptoActivity.showButtonRes(CryptoActivity.ButtonType.POSITIVE,
                this::onActivateClick, R.string.activate);
        // The button starts enabled; the text watcher adjusts it as soon as the field changes.
        cryptoActivity.setButtonEnabled(CryptoActivity.ButtonType.POSITIVE, true);
    }

    private void onActivateClick(View view) {
        // Submits the last complete code from the PIN-entered listener, which may still be null.
        submitCode(enteredCode);
    }
}

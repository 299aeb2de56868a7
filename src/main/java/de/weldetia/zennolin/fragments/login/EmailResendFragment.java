/*
 * Lets the user request another validation email for the address passed in the "email" argument. A
 * click disables the button, shows progress and sends the request through the shared register
 * connection; the result callback is moved to the UI thread. A true result shows a non-cancelable
 * dialog whose OK button goes back; a false result or an error re-enables the button, and an error
 * is also shown to the user.
 */
package de.weldetia.zennolin.fragments.login;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.params.register.ResendEmailValidationData;

public class EmailResendFragment extends TopBarBaseFragment implements ResourceActionBarInterface {

    private String email;
    private Button resendButton;
    private ProgressBar progressBar;

    /**
     * A false result resets the form so the user can retry; success shows the dialog, which also
     * resets it.
     */
    private void onResendFinished(boolean isSuccess) {
        if (isSuccess) {
            showResendDialog();
        } else {
            resetLoadingState();
        }
    }

    private void postResendResult(boolean isSuccess) {
        // Called from the connection callback; it is moved to the UI thread because
        // onResendFinished touches views.
        GUIUtils.runOnUiThread(getActivity(), () -> onResendFinished(isSuccess));
    }

    private void onResendClicked(View v) {
        sendResendRequest();
    }

    private void onDialogOkClicked(DialogInterface dialog, int which) {
        dialog.dismiss();

        // Only the dialog's OK button leaves the screen, since the dialog cannot be cancelled.
        goBack();
    }

    private void resetLoadingState() {
        updateLoadingState(true);
    }

    private void sendResendRequest() {
        updateLoadingState(false);
        // This local shadows the field; the address sent is the one read from the arguments.
        ResendEmailValidationData email = new ResendEmailValidationData(this.email);
        BaseFragment.getConnection().getRegisterConn().resendValidationEmail(email, this::postResendResult, this::onResendError);
    }

    private void showResendDialog() {
        // The button is re-enabled even when there is no context and the dialog is therefore not
        // shown.
        updateLoadingState(true);
        if (getContext() != null) {
            new AlertDialog.Builder(getContext(), ThemeUtils.getPrimaryStyle())
                    .setTitle(R.string.info)
                    .setMessage(R.string.dialog_email_sent_description)
                    .setPositiveButton(R.string.ok, this::onDialogOkClicked)
                    .setCancelable(false)
                    .create()
                    .show();
        }
    }

    /**
     * The fully qualified name keeps this API error type apart from java.lang.Error.
     */
    private void onResendError(de.weldetia.zennolin_api.model.connection.Error error) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Only the state reset is posted to the UI thread; showError is called on the
            // callback's thread.
            GUIUtils.runOnUiThread(activity, this::resetLoadingState);
            GUIUtils.showError(activity, error);
        }
    }

    private void updateLoadingState(boolean isFinished) {
        // true is the idle state (progress hidden, button enabled); false is the pending state,
        // which blocks further clicks until a result or error arrives.
        progressBar.setVisibility(isFinished ? View.GONE : View.VISIBLE);
        resendButton.setEnabled(isFinished);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {
        email = arguments.getString("email");
    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context c) {
        resendButton = v.findViewById(R.id.button_resend_email);
        progressBar = v.findViewById(R.id.progressBar);
        resendButton.setOnClickListener(this::onResendClicked);
    }

    @Override
    public int getTitleRes() {
        return R.string.confirm_email;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_email_not_validated, container, false);
    }
}

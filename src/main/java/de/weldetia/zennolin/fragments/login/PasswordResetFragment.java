/*
 * Asks for an email address and requests a password reset for it through the shared auth
 * connection. The button and the keyboard's done action both submit; validation runs first, then
 * the form is disabled while the request is pending. A false result shows a dialog saying the
 * address does not exist. A true one turns the screen into a done state and sets resetDone, after
 * which the same button finishes the activity instead of sending again. Connection errors
 * re-enable the form and are shown.
 */
package de.weldetia.zennolin.fragments.login;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.interfaces.activity.ActionBarInterface;
import de.weldetia.zennolin.interfaces.fragment.ResourceActionBarInterface;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.InputValidationUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.params.auth.PasswordResetData;

public class PasswordResetFragment extends TopBarBaseFragment implements ResourceActionBarInterface {
    private TextInputLayout emailInputLayout;
    private EditText emailField;
    private Button resetButton;
    private ProgressBar progressBar;
    private TextView descriptionView;

    private ImageView logoView;

    private Drawable doneIcon;
    /**
     * Once set, it changes both the title returned by getTitleRes and what the button does in
     * submitReset.
     */
    private boolean resetDone;

    private void finishLoading() {
        setFormEnabled(true);
    }

    private void showResult(Context context, boolean isSuccess) {
        showResetResult(context, isSuccess);
    }

    private void postResult(Context context, boolean isSuccess) {
        GUIUtils.runOnUiThread(getActivity(), () -> showResult(context, isSuccess));
    }

    private void onSubmitClicked(Context context, View v) {
        // The address is read at click time; validation in submitReset checks the same field.
        String email = emailField.getText().toString();
        submitReset(context, email);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the done action is handled; it runs the button's click path, and the returned value
        // says whether the event was consumed.
        return actionId == EditorInfo.IME_ACTION_DONE && resetButton.performClick();
    }

    /**
     * The re-enable is posted to the UI thread, while showError is called on the callback's
     * thread.
     */
    private void onResetError(de.weldetia.zennolin_api.model.connection.Error error) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            GUIUtils.runOnUiThread(activity, this::finishLoading);
            GUIUtils.showError(activity, error);
        }
    }

    private void showResetResult(Context context, boolean isSuccess) {
        // The form is re-enabled for both outcomes, so a failed address can be corrected and sent
        // again.
        setFormEnabled(true);

        if (!isSuccess) {
            new AlertDialog.Builder(context, ThemeUtils.getPrimaryStyle())
                    .setTitle(R.string.error)
                    .setMessage(getString(R.string.email_does_not_exist))
                    .setPositiveButton(R.string.ok, (d, i) -> d.dismiss())
                    .create()
                    .show();

            return;
        }

        descriptionView.setText(R.string.password_successfully_reset);
        emailInputLayout.setVisibility(View.GONE);
        resetButton.setText(R.string.back_to_login);

        // If the vector drawable could not be created, doneIcon is null and this clears the logo.
        logoView.setImageDrawable(doneIcon);
        resetDone = true;

        FragmentActivity activity = getActivity();
        if (activity instanceof ActionBarInterface) {
            ((ActionBarInterface) activity).clearActionBar();
        }
    }

    private void submitReset(Context context, String email) {
        // After a successful reset the button reads "back to login", so a click only closes the
        // activity.
        if (resetDone) {
            if (getActivity() != null) {
                getActivity().finish();
            }

            return;
        }

        if (!InputValidationUtils.validateEmail(emailField)) {
            return;
        }

        // The form stays disabled until showResetResult or onResetError re-enables it.
        setFormEnabled(false);

        PasswordResetData passwordReset = new PasswordResetData(email);
        // The Context captured in initViews is carried through to the result dialog.
        BaseFragment.getConnection().getAuthConn().resetPassword(passwordReset, (result) -> postResult(context, result), this::onResetError);
    }

    private void setFormEnabled(boolean enabled) {
        progressBar.setVisibility(enabled ? View.GONE : View.VISIBLE);
        resetButton.setEnabled(enabled);
    }

    @Override
    protected void readArguments(@NonNull Bundle arguments) {

    }

    @Override
    protected void initViews(@NonNull View v, @NonNull Context c) {
        ConstraintLayout container = v.findViewById(R.id.container);
        resetButton = v.findViewById(R.id.button_reset_password);
        emailField = v.findViewById(R.id.et_email);
        progressBar = v.findViewById(R.id.progressBar);
        descriptionView = v.findViewById(R.id.tv_description);

        emailInputLayout = v.findViewById(R.id.textInputLayout);
        logoView = v.findViewById(R.id.iv_logo);
        doneIcon = VectorDrawableCompat.create(c.getResources(), R.drawable.ic_done_white_24dp, null);
        // create may return null; mutate gives this instance its own state, so changing it does
        // not affect other users of the same drawable.
        if (doneIcon != null) {
            doneIcon = doneIcon.mutate();
        }

        resetButton.setOnClickListener((view) -> onSubmitClicked(c, view));
        emailField.setOnEditorActionListener(this::onEditorAction);
        // Tapping empty space in the layout hides the keyboard.
        container.setOnClickListener((view) -> GUIUtils.hideKeyboard(c, v));
    }

    @Override
    public int getTitleRes() {
        return resetDone ? R.string.title_reset_account_password : R.string.reset_password_title;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_reset_password, container, false);
    }
}

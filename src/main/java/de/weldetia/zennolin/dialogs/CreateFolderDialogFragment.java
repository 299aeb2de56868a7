/*
 * Dialog that asks for a folder name and creates the folder through the cloud connection. The
 * positive button's listener is replaced once the dialog is shown, so a click doesn't
 * auto-dismiss. onCreateClicked rejects blank names with a shake; otherwise it shows progress and
 * sends the request on a pool thread. The success and error callbacks both move back to the main
 * looper. On success the optional listener is notified and the dialog dismisses; on error the
 * title is restored and a localized error sits on the field for five seconds.
 */
package de.weldetia.zennolin.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin.utils.ConnectionUtils;
import de.weldetia.zennolin.utils.GUIUtils;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin.utils.ui.ThemeUtils;
import de.weldetia.zennolin_api.connection.Connection;
import de.weldetia.zennolin_api.model.cloud.File;
import de.weldetia.zennolin_api.model.connection.Error;
import de.weldetia.zennolin_api.model.enums.Type;
import de.weldetia.zennolin_api.params.cloud.FolderCreateData;

@Deprecated
public class CreateFolderDialogFragment extends DialogFragment {

    public interface OnCreateFolderListener {
        void onFolderCreated(File folder);
    }

    private TextView titleView;
    private ProgressBar progressBar;
    private EditText nameField;
    private Button createButton;

    /**
     * Sent with every request; Personal unless changed.
     */
    private Type folderType = Type.Personal;
    private long parentFolderId;

    private long chatId;

    private OnCreateFolderListener folderCreatedListener;

    /**
     * Taken once, when the fragment is constructed.
     */
    private Connection connection = ConnectionUtils.getConnection();

    public void setOnCreateFolderListener(OnCreateFolderListener listener) {
        folderCreatedListener = listener;
    }

    /**
     * Runs on the main thread from the click. Only the request goes to the default executor, so
     * the UI thread isn't blocked while it runs.
     */
    private void startCreation(String folderName, long parentFolderId) {
        progressBar.setVisibility(View.VISIBLE);
        titleView.setText(R.string.title_creating_folder);
        // start creating the folder
        ThreadPoolManager.getDefaultExecutor().execute(() -> sendCreateRequest(parentFolderId, folderName));
    }

    private void notifyFolderCreated(File createdFolder) {
        // Only reached after handleCreatedFolder has checked the listener for null.
        folderCreatedListener.onFolderCreated(createdFolder);
    }

    /**
     * Runs on the main thread, posted after the listener notification, so the listener always sees
     * the folder before the dialog goes away.
     */
    private void onCreationDone() {
        // getting current activity
        FragmentActivity activity = getActivity();

        // hide the progress bar again
        progressBar.setVisibility(View.GONE);

        // hiding the keyboard
        if (activity != null) {
            GUIUtils.hideKeyboard(activity, nameField);
        }
        // finally dismissing the dialog fragment
        dismiss();
    }

    /**
     * Called from the connection's callback thread. Both UI steps are posted to the main looper in
     * this order, so notification runs before the keyboard is hidden and the dialog is dismissed.
     */
    private void handleCreatedFolder(File folder) {
        // notifying the listener of the newly created folder
        if (folderCreatedListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> notifyFolderCreated(folder));
        }
        // closing the dialog on the main thread
        new Handler(Looper.getMainLooper()).post(this::onCreationDone);
    }

    private void clearNameError() {
        nameField.setError(null);
    }

    /**
     * Runs on the main thread; it puts back the idle title and hides progress so the user can edit
     * and retry.
     */
    private void showError(Error error) {

        progressBar.setVisibility(View.GONE);
        titleView.setText(R.string.title_create_folder);

        // setting error to name field
        nameField.setError(ServerErrorUtils.localizeError(error));

        // removing error after 5 seconds
        new Handler(Looper.getMainLooper()).postDelayed(this::clearNameError, 5000);
    }

    private void onRequestError(Error error) {
        // the error is shown on the UI thread
        new Handler(Looper.getMainLooper()).post(() -> showError(error));
    }

    /**
     * The parameter order is swapped relative to startCreation. The field text goes to
     * FolderCreateData untrimmed, together with the folder type and chatId.
     */
    private void sendCreateRequest(long parentFolderId, String inputInField) {
        FolderCreateData createData = new FolderCreateData(parentFolderId, inputInField, folderType, chatId);
        // Success and failure are reported through the two method references, each of which moves
        // back to the main looper.
        connection.getCloudConn().createFolder(createData, this::handleCreatedFolder, this::onRequestError);
    }

    /**
     * Hides the keyboard before dismissing; the keyboard was opened in onStart.
     */
    private void onCancelClicked(DialogInterface dialogInterface, int which) {
        // removing the keyboard
        GUIUtils.hideKeyboard(getActivity(), nameField);
        dismiss();
    }

    private void onCreateClicked(View view) {
        // check if inputted name could be a valid folder name
        if (nameField.getText().toString().trim().isEmpty()) {
            // shake the field and mark it as invalid
            Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
            // The danger background stays until the next text change, when onTextChanged resets it
            // to normal.
            nameField.setAnimation(shake);
            nameField.setBackground(ContextCompat.getDrawable(nameField.getContext(), R.drawable.edit_text_material_design_danger));
            nameField.startAnimation(shake);
            return;
        }

        // The untrimmed text is sent, so leading or trailing spaces reach the server as typed.
        startCreation(nameField.getText().toString(), parentFolderId);
    }

    /**
     * getButton only returns the button once the dialog is shown, hence this show listener.
     * Setting its own click listener here is what stops the default auto-dismiss, so the dialog
     * stays open during creation.
     */
    private void onDialogShown(DialogInterface dialogInterface) {
        // getting positive button and adding standard click listener
        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        createButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE);
        createButton.setOnClickListener(this::onCreateClicked);
        // disabled until a name is entered
        createButton.setEnabled(false);
        // focussing the input field
        nameField.requestFocus();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the keyboard on the name field each time the fragment starts.
        GUIUtils.showKeyboard(getActivity(), nameField);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // get root view of create folder layout
        View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_fragment_create_folder_deprecated, null);

        // The view references are needed later by the click, progress and error handlers.
        titleView = dialogView.findViewById(R.id.tv_title);
        nameField = dialogView.findViewById(R.id.et_name_folder);
        progressBar = dialogView.findViewById(R.id.pb_folder);

        // enable the create button only while a name is entered
        nameField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit clears the danger background set by a rejected create click.
                nameField.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.edit_text_material_design_normal));
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed check, so whitespace-only input keeps the button disabled, just as
                // onCreateClicked rejects it.
                createButton.setEnabled(!editable.toString().trim().isEmpty());
            }
        });

        // The positive button gets a null listener here; its real listener is set in
        // onDialogShown.
        AlertDialog dialog = new AlertDialog.Builder(dialogView.getContext(), ThemeUtils.getPrimaryStyle())
                .setView(dialogView)
                .setPositiveButton(R.string.bn_create_folder, null)
                .setNegativeButton(R.string.cancel, this::onCancelClicked)
                .setCancelable(true)
                .create();

        dialog.setOnShowListener(this::onDialogShown);

        return dialog;
    }
}

/*
 * Dialog that lists the stored accounts for one sign-in app and hands the chosen one to a
 * listener. newInstance puts the app, the account list and the listener into plain fields rather
 * than arguments. onCreateDialog builds a header from the app's logo and name, then fills a
 * vertical RecyclerView through the adapter. Tapping an account dismisses the dialog and then
 * calls the listener; the only button cancels.
 */
package de.weldetia.zennolin.dialogs;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.adapter.CredentialsServiceLoginAdapter;
import de.weldetia.zennolin.model.CredentialsServiceLoginData;
import de.weldetia.zennolin.start.login.login_storer.model.SignInApp;
import de.weldetia.zennolin.other.DividerItemDecoration;
import de.weldetia.zennolin.utils.ui.ThemeUtils;

import java.util.List;

public class CredentialsServiceLoginDialog extends DialogFragment {


    public interface OnSignInWithAppListener {
        void onAppSignIn(CredentialsServiceLoginData cred);
    }

    private OnSignInWithAppListener signInListener;
    private List<CredentialsServiceLoginData> accounts;
    private RecyclerView recyclerView;
    private CredentialsServiceLoginAdapter adapter;
    private SignInApp app;

    /**
     * The list is disabled and the dialog dismissed before the listener runs; signInListener must
     * be non-null.
     */
    private void onAccountSelected(AlertDialog dialog, CredentialsServiceLoginData entry) {
        recyclerView.setEnabled(false);
        dialog.dismiss();
        signInListener.onAppSignIn(entry);
    }

    /**
     * The only path that sets all three fields; onCreateDialog dereferences app and gives accounts
     * to the adapter as they are.
     */
    public static CredentialsServiceLoginDialog newInstance(SignInApp app, List<CredentialsServiceLoginData> accounts, OnSignInWithAppListener listener) {
        CredentialsServiceLoginDialog dialog = new CredentialsServiceLoginDialog();
        dialog.accounts = accounts;
        dialog.signInListener = listener;
        dialog.app = app;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_sign_in_with, null);
        ImageView logo = view.findViewById(R.id.iv_logo);
        TextView appName = view.findViewById(R.id.tv_app);
        recyclerView = view.findViewById(R.id.recycler);


        Drawable logoDrawable = app.getLogo();
        logo.setImageDrawable(logoDrawable);
        // sign_in_with is used as a format string, with the app name as its one argument.
        appName.setText(String.format(getString(R.string.sign_in_with), app.getAppName()));

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), false));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), ThemeUtils.getPrimaryStyle());
        builder.setView(view);
        // The positive slot holds Cancel and only dismisses; an account can be chosen only from
        // the list.
        builder.setPositiveButton(R.string.cancel, (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = builder.create();

        // The adapter is built after the dialog so that its click lambda can capture this dialog
        // and dismiss it.
        adapter = new CredentialsServiceLoginAdapter(entry -> onAccountSelected(dialog, entry));
        recyclerView.setAdapter(adapter);

        adapter.setItems(accounts);

        return dialog;
    }
}

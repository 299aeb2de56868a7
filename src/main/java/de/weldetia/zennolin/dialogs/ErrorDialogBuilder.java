/*
 * Builds and shows an alert dialog for a server error. show() turns the held Error into a
 * localized message through ServerErrorUtils, or uses a generic unknown-error string when the
 * error is null. The two setters store optional listeners that show() wires to the retry and
 * cancel buttons, so they must be called before show().
 */
package de.weldetia.zennolin.dialogs;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.extensions.UIExtensionsKt;
import de.weldetia.zennolin.utils.ServerErrorUtils;
import de.weldetia.zennolin_api.model.connection.Error;

/**
 * A dialog that shows a server error in the user's language and offers to try again or to give up.
 */
public class ErrorDialogBuilder {

    private final Context context;
    @Nullable
    private final Error error;
    @Nullable
    private DialogInterface.OnClickListener retryListener;
    @Nullable
    private DialogInterface.OnClickListener cancelListener;

    public ErrorDialogBuilder(@NonNull Context context, @Nullable Error error) {
        this.context = context;
        this.error = error;
    }

    /** "Try again". */
    public ErrorDialogBuilder setPositiveListener(@Nullable DialogInterface.OnClickListener listener) {
        this.retryListener = listener;
        return this;
    }

    /** "Cancel"; also called when the dialog is cancelled otherwise. */
    public ErrorDialogBuilder setNegativeListener(@Nullable DialogInterface.OnClickListener listener) {
        this.cancelListener = listener;
        return this;
    }

    public AlertDialog show() {
        // A null error still yields a message, so the dialog never shows empty text.
        String message = error != null ? ServerErrorUtils.localizeError(error) : context.getString(R.string.server_message_unknown_error);
        AlertDialog dialog = UIExtensionsKt.createDialogBuilder(context, true)
                .setTitle(R.string.error)
                .setMessage(message)
                .setPositiveButton(R.string.retry, retryListener)
                .setNegativeButton(R.string.cancel, cancelListener)
                .create();
        // Without this, cancelling the dialog other than by its button would skip the cancel
        // listener. The listener gets BUTTON_NEGATIVE here, so it cannot tell a cancellation from
        // the button.
        dialog.setOnCancelListener(d -> {
            if (cancelListener != null) {
                cancelListener.onClick(d, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        dialog.show();
        return dialog;
    }
}

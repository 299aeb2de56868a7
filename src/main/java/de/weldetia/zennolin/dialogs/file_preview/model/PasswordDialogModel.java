package de.weldetia.zennolin.dialogs.file_preview.model;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;

/** State of the password dialog: the message shown above the input and the password typed into it. */
public class PasswordDialogModel extends BaseObservable {
    @Nullable
    private final String messageText;
    @Nullable
    private String passwordText;

    public PasswordDialogModel(@Nullable String messageText) {
        this.messageText = messageText;
    }

    @Nullable
    public String getMessageText() {
        return messageText;
    }

    @Nullable
    public String getPasswordText() {
        return passwordText;
    }

    public void setPasswordText(@Nullable String passwordText) {
        this.passwordText = passwordText;
        notifyPropertyChanged(583);
    }
}

/*
 * Checks input at two levels. Text checks return the string resource of the error, or 0 when the
 * text is valid. View checks read the text, run a text check and show its error on the EditText or
 * TextInputLayout; they return true for valid input.
 */
package de.weldetia.zennolin.utils;

import android.util.Patterns;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.google.android.material.textfield.TextInputLayout;

import de.weldetia.zennolin.R;

/**
 * Checks of user input. The checks on views show their error on the view and return whether the input is valid; the
 * checks on text return the string resource of the error, or 0 when the text is valid.
 */
public final class InputValidationUtils {

    public static final int MIN_PASSWORD_LENGTH = 8;
    public static final int MIN_PORT = 1;
    public static final int MAX_PORT = 65535;

    private InputValidationUtils() {
    }

    private static String textOf(@Nullable TextView view) {
        // A null view or null text reads as empty, so checking a missing field fails as empty
        // instead of throwing.
        return view == null || view.getText() == null ? "" : view.getText().toString();
    }

    private static boolean showError(TextView view, @StringRes int errorRes) {
        // 0 clears an earlier error; any other value shows the text and moves focus to the field,
        // so when several invalid fields are checked in order, the last one checked ends up
        // focused.
        view.setError(errorRes == 0 ? null : view.getContext().getString(errorRes));
        if (errorRes != 0) view.requestFocus();
        return errorRes == 0;
    }

    // region Text

    public static boolean isValidEmail(@Nullable CharSequence email) {
        // Leading and trailing spaces are ignored before the text is matched against Android's
        // e-mail pattern.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.toString().trim()).matches();
    }

    @StringRes
    public static int validateNotEmpty(@Nullable String text) {
        return text == null || text.trim().isEmpty() ? R.string.field_cannot_be_empty : 0;
    }

    @StringRes
    public static int validatePort(@Nullable String port) {
        try {
            // Null and blank become "", which fails to parse, and surrounding spaces are trimmed.
            // Example: "8080" is valid, while "0", "65536" and "abc" all give error_port_invalid.
            int value = Integer.parseInt(port == null ? "" : port.trim());
            return value >= MIN_PORT && value <= MAX_PORT ? 0 : R.string.error_port_invalid;
        } catch (NumberFormatException e) {
            return R.string.error_port_invalid;
        }
    }

    @StringRes
    public static int validatePassword(@Nullable String password) {
        // Nothing is trimmed, so spaces count: eight spaces pass this check.
        if (password == null || password.isEmpty()) return R.string.error_password_empty;
        if (password.length() < MIN_PASSWORD_LENGTH) return R.string.error_password_too_short;
        return 0;
    }

    @StringRes
    public static int validateName(@Nullable String name) {
        return validateNotEmpty(name);
    }

    @StringRes
    public static int validateChannelName(@Nullable String name) {
        return validateNotEmpty(name);
    }

    // endregion

    // region Views

    public static boolean isNotEmpty(@Nullable TextView view) {
        return !textOf(view).trim().isEmpty();
    }

    public static boolean isValidPort(@Nullable TextView view) {
        return validatePort(textOf(view)) == 0;
    }

    public static boolean validateNotEmpty(EditText field) {
        return showError(field, validateNotEmpty(textOf(field)));
    }

    /** The field must not be empty. */
    public static boolean validate(EditText field) {
        return validateNotEmpty(field);
    }

    public static boolean validateInput(EditText field) {
        return validateNotEmpty(field);
    }

    /** The text must not be empty; the error shows on the layout. */
    public static boolean validateInput(TextInputLayout layout, @Nullable String text) {
        int error = validateNotEmpty(text);
        layout.setError(error == 0 ? null : layout.getContext().getString(error));
        return error == 0;
    }

    public static boolean validatePassword(TextInputLayout layout, @Nullable String password) {
        int error = validatePassword(password);
        layout.setError(error == 0 ? null : layout.getContext().getString(error));
        return error == 0;
    }

    public static boolean validateEmail(EditText field) {
        String text = textOf(field);
        // Empty text gets its own message before the format check runs.
        if (text.trim().isEmpty()) return showError(field, R.string.error_email_empty);
        return showError(field, isValidEmail(text) ? 0 : R.string.error_email_invalid);
    }

    public static boolean validateMinLength(EditText field, int minLength, @StringRes int errorRes) {
        // The length is taken untrimmed, so spaces count towards minLength.
        return showError(field, textOf(field).length() >= minLength ? 0 : errorRes);
    }

    public static boolean validateEqual(EditText field, EditText repeatField, @StringRes int errorRes) {
        // The error shows on the repeat field; the comparison is exact, with case and spaces
        // included.
        return showError(repeatField, textOf(field).equals(textOf(repeatField)) ? 0 : errorRes);
    }

    // endregion
}

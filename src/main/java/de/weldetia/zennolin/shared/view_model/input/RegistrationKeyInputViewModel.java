/*
 * A single-text input model that accepts a registration key only when its length equals the length
 * of one of the configured key types. Subclasses provide run(), which validateAndRun calls only
 * after validation passes.
 */
package de.weldetia.zennolin.shared.view_model.input;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.model.enums.RegistrationKeyType;

public abstract class RegistrationKeyInputViewModel extends SingleTextInputViewModel {

    /**
     * With an empty array, no length can match, so every non-empty text is rejected.
     */
    private RegistrationKeyType[] keyTypes;

    public RegistrationKeyInputViewModel(Context context, RegistrationKeyType[] registrationKeyTypes) {
        super(context);
        keyTypes = registrationKeyTypes;
    }

    public RegistrationKeyInputViewModel(Context context, RegistrationKeyType[] registrationKeyTypes, @Nullable String text) {
        super(context, text);
        keyTypes = registrationKeyTypes;
    }

    @Override
    public boolean validate() {
        // super.validate already sets the empty-field error and returns false for null or empty
        // text. For example, with key types of lengths 8 and 12, a 10-character text matches
        // neither, so the token error is set and validation returns false.
        if (super.validate() && getText() != null) {
            boolean validLength = false;
            // The loop does not stop at the first match; it checks every type, and any single
            // match is enough.
            for (RegistrationKeyType type : keyTypes) {
                if (getText().length() == type.getLength()) {
                    validLength = true;
                }
            }
            if (!validLength) {
                setErrorMessage(getContextRef().get().getString(R.string.server_message_token_is_not_valid));
            }

            return validLength;
        }
        return false;
    }

    /**
     * Returns the raw text unchanged, which can be null.
     */
    public String getInputValue() {
        return getText();
    }
}

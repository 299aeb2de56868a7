package de.weldetia.zennolin.shared.view_model.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

import androidx.annotation.Nullable;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.interfaces.InputValidator;

import java.lang.ref.WeakReference;

/**
 * Abstract class to simplify the use of single text inputs inside different activities and fragments.
 */
public abstract class SingleTextInputViewModel extends BaseObservable implements InputValidator, Runnable {

    /**
     * Held weakly, so validate() needs the context to still be alive when it builds error
     * messages.
     */
    private WeakReference<Context> contextRef;
    /**
     * The content entered by the user
     */
    @Nullable
    private String text;
    /**
     * Error message to show in case the data is not valid
     */
    private String errorMessage;

    /**
     * Creates a new instance of {@link SingleTextInputViewModel}.
     *
     * @param context needed to get internationalized messages
     */
    public SingleTextInputViewModel(Context context) {
        contextRef = new WeakReference<>(context);
    }

    /**
     * Creates a new instance of {@link SingleTextInputViewModel}.
     * This constructor can be used, if the instance of this ViewModel should be created with a
     * default text.
     *
     * @param context     needed to get internationalized messages
     * @param defaultText start text
     */
    public SingleTextInputViewModel(Context context, @Nullable String defaultText) {
        this(context);
        text = defaultText;
    }

    public WeakReference<Context> getContextRef() {
        return contextRef;
    }

    /**
     * @return the message which will be shown to the user in case the text is not valid
     */
    @Bindable
    public String getErrorMessage() {
        return errorMessage;
    }

    /**
     * Sets the error message which will be shown to the user in case the text is not valid
     */
    public void setErrorMessage(String errorTextRes) {
        errorMessage = errorTextRes;
        // The number is the generated binding id for errorMessage and must stay in step with the
        // @Bindable getter.
        notifyPropertyChanged(173);
    }

    /**
     * Clears the error message
     */
    private void clearError() {
        errorMessage = null;
        notifyPropertyChanged(173);
    }

    /**
     * @return the entered text (default value as a start)
     */
    @Bindable
    @Nullable
    public String getText() {
        return text;
    }

    /**
     * Sets the text entered by the user
     */
    public void setText(String newText) {
        text = newText;
        notifyPropertyChanged(250);
    }

    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Every keystroke is written back to the model, so getText() always matches the
                // field.
                setText(text.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit removes the previous validation error.
                clearError();
            }
        };
    }

    /**
     * Validates the text entered by the user.
     *
     * @return {@code true} if text is not empty, otherwise {@code false}
     */
    public boolean validate() {
        if (text == null || text.isEmpty()) {
            setErrorMessage(contextRef.get().getString(R.string.field_cannot_be_empty));
            return false;
        }
        return true;
    }

    /**
     * Validates the text and calls run() on success.
     */
    public void validateAndRun() {
        // run() is reached only with text that passes the subclass's validate(), which may set an
        // error message and return early.
        if (!validate()) {
            return;
        }
        run();
    }
}

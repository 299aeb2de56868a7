package de.weldetia.zennolin.shared.view_model.input;

import android.content.Context;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.utils.StringUtils;

/**
 * Simple ViewModel for an input field which only allows numbers.
 */
public abstract class NumberInputViewModel extends SingleTextInputViewModel {

    /**
     * Runs the non-empty check first, so an empty field reports the empty message and not the
     * invalid-number one.
     */
    @Override
    public boolean validate() {
        if (super.validate()) {
            if (!StringUtils.isNumeric(getText())) {
                setErrorMessage(getContextRef().get().getString(R.string.invalid_number));
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * @param context needed to get internationalized messages
     */
    protected NumberInputViewModel(Context context) {
        super(context);
    }
}

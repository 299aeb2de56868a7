/*
 * Decryption screen that asks for the encryption password, with its description naming the date
 * the user's key was created.
 */
package de.weldetia.zennolin.fragments.crypto;

import android.content.Context;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.DateUtils;

public class CryptoDecryptFragment extends CryptoDecryptionBaseFragment {

    @Override
    protected int getDescriptionResId() {
        return R.string.crypto_main_option_encryption_password_description;
    }

    @Nullable
    @Override
    protected Object[] getDescriptionArgs(Context context) {
        // Fills the description's placeholder with the key creation date from the user settings,
        // formatted as a long date.
        return new Object[]{DateUtils.formatLongDate(context, Settings.getInstance().getUserInformation().getKeyCreationDate())};
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_crypto_decrypt;
    }

    @Override
    public int getTitleRes() {
        return R.string.activate_device;
    }

    @Override
    protected int getPositiveButtonResId() {
        return R.string.decrypt;
    }

    @Override
    protected int getErrorResId() {
        return R.string.error_password_decrypt;
    }
}

/*
 * Gives the fragments shown in its container a small control surface: two bottom buttons addressed
 * by role, a description, a warning, a title and a loading state, plus ways to finish with success
 * or cancellation. Each button's enabled state is stored separately from loading, so the effective
 * state is always the requested state with loading off. The layout is set through data binding so
 * that binding and the toolbar exist before any of these calls.
 */
package de.weldetia.zennolin.activities;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;

import com.google.android.material.button.MaterialButton;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.fragments.WebViewFragment;
import de.weldetia.zennolin.utils.ResourceUtils;

/**
 * Hosts the encryption key screens (create, restore, key sync). The fragments drive its two
 * bottom buttons and its loading state.
 */
public class CryptoActivity extends FragmentActivity {

    /**
     * Callers name buttons by role, and button() maps each role to a view.
     */
    public enum ButtonType {
        POSITIVE,
        NEGATIVE
    }

    private ActivityDecisionResultBinding binding;
    private boolean loading;
    /**
     * Both buttons start out wanted as enabled, so ending loading enables them unless a fragment
     * disabled one.
     */
    private boolean positiveEnabled = true;
    private boolean negativeEnabled = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_decision_result;
    }

    @Override
    protected void setLayout(@LayoutRes int layoutResId) {
        binding = DataBindingUtil.setContentView(this, layoutResId);
        setSupportActionBar(binding.toolbar);
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    private MaterialButton button(@NonNull ButtonType type) {
        // POSITIVE is the second button and NEGATIVE the first; swapping these would swap every
        // fragment's actions.
        return type == ButtonType.POSITIVE ? binding.secondButton : binding.firstButton;
    }

    /** Shows the button with the given text and click action. */
    public void setButton(@NonNull ButtonType type, @Nullable View.OnClickListener listener, @StringRes int textRes) {
        MaterialButton button = button(type);
        button.setText(textRes);
        button.setOnClickListener(listener);
        button.setVisibility(View.VISIBLE);
    }

    /**
     * Same as setButton.
     */
    public void showButtonRes(@NonNull ButtonType type, @Nullable View.OnClickListener listener, @StringRes int textRes) {
        setButton(type, listener, textRes);
    }

    public void setButtonHidden(@NonNull ButtonType type, boolean hidden) {
        button(type).setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    public void setButtonEnabled(@NonNull ButtonType type, boolean enabled) {
        if (type == ButtonType.POSITIVE) {
            // The requested state is kept so that setLoading(false) can restore it.
            positiveEnabled = enabled;
        } else {
            negativeEnabled = enabled;
        }
        // Example: setButtonEnabled(POSITIVE, true) during loading keeps the button disabled; the
        // following setLoading(false) enables it.
        button(type).setEnabled(enabled && !loading);
    }

    /** While loading, both buttons are disabled; afterwards each gets its own state back. */
    public void setLoading(boolean loading) {
        this.loading = loading;
        // Both buttons are recomputed from their stored states, so loading never overwrites what a
        // fragment requested.
        binding.secondButton.setEnabled(positiveEnabled && !loading);
        binding.firstButton.setEnabled(negativeEnabled && !loading);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setHeaderTitle(@StringRes int titleRes) {
        setTitle(titleRes);
    }

    /** The text above the screen; a formatted one is HTML, args fill its placeholders. */
    public void setDescription(@StringRes int textRes, boolean formatted, @Nullable Object[] args) {
        TextView description = findViewById(R.id.crypto_description);
        // A text resource of 0 is used as "no description" and hides the view.
        if (textRes == 0) {
            description.setVisibility(View.GONE);
            return;
        }
        // Without args the string is used as written; with args it is formatted with them.
        String text = args == null ? getString(textRes) : getString(textRes, args);
        description.setText(formatted ? HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY) : text);
        description.setVisibility(View.VISIBLE);
    }

    public void setDescriptionVisible(boolean visible) {
        findViewById(R.id.crypto_description).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setWarning(@StringRes int textRes, boolean shown) {
        TextView warning = findViewById(R.id.crypto_warning);
        // The text is set even when hidden, so a later setWarningVisible(true) shows this text.
        warning.setText(textRes);
        warning.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    public void setWarningVisible(boolean visible) {
        findViewById(R.id.crypto_warning).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setButtonsVisible(boolean visible) {
        setButtonHidden(ButtonType.POSITIVE, !visible);
        setButtonHidden(ButtonType.NEGATIVE, !visible);
    }

    /** The key is decrypted: the screens are done and hand back success. */
    public void onDecryptionSuccess() {
        setResult(RESULT_OK);
        finish();
    }

    /** Shows the page that explains the encryption. */
    public void showInfo() {
        showFragment(WebViewFragment.newInstance(getString(R.string.encryption_info_fragment_title),
                ResourceUtils.getParsedHTMLFromRawResource(this, R.raw.encryption)), true);
    }

    /** Leaves the key screens without a result. */
    public void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}

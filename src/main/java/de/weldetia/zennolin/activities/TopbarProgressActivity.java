/*
 * Hosts a step-by-step flow with continue and back buttons and a dot progress indicator under the
 * toolbar. onCreate binds the views, sends both button clicks to the public handlers and registers
 * fragment callbacks, while the step logic lives in ProgressActivityUtils. A string-keyed
 * Parcelable map lets the steps hand values to one another.
 */
package de.weldetia.zennolin.activities;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.customs.views.ToolDotProgress;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivity;
import de.weldetia.zennolin.interfaces.progress.activity.ProgressActivityUtils;

import java.util.HashMap;
import java.util.Map;

public class TopbarProgressActivity extends TopBarActivity implements ProgressActivity {

    private Button continueButton;
    private Button backButton;

    private ToolDotProgress progressIndicator;

    /**
     * In-memory store: get returns null for unknown keys and put replaces an existing value.
     */
    private Map<String, Parcelable> parcelableStore = new HashMap<>();


    /**
     * Click adapters so the view listeners reuse the public no-argument handlers.
     */
    private void onContinueClicked(View view) {
        onContinueClicked();
    }

    private void onBackClicked(View view) {
        onBackClicked();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_topbar_progress;
    }

    @Override
    public boolean isSlidrEnabled() {
        // Swipe-to-close is off, so leaving goes through the back and close handling.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        continueButton = findViewById(R.id.btn_progress_continue);
        backButton = findViewById(R.id.btn_progress_back);
        progressIndicator = findViewById(R.id.progress_indicator);

        continueButton.setOnClickListener(this::onContinueClicked);
        backButton.setOnClickListener(this::onBackClicked);

        // Called after the buttons and indicator are bound.
        initFragmentManager(getSupportFragmentManager());
    }

    @Override
    public int getDefaultThemeRes() {
        return getThemeSettings().getProgressTheme();
    }

    @Override
    public Parcelable getParcelable(String key) {
        return parcelableStore.get(key);
    }

    @Override
    public void onContinueClicked() {
        ProgressActivityUtils.setupContinueHandler(this);
    }

    @Override
    public void setContinueTextRes(@StringRes int textRes) {
        // The null check covers calls made before onCreate bound the button; such calls are
        // ignored.
        if (continueButton != null)
            continueButton.setText(textRes);
    }

    @Override
    public void setBackTextRes(@StringRes int textRes) {
        if (backButton != null)
            backButton.setText(textRes);
    }

    @Override
    public void initFragmentManager(FragmentManager fragmentManager) {
        ProgressActivityUtils.setupFragmentCallbacks(this, fragmentManager);
    }


    @Override
    public void setIconRes(int iconRes) {
        if (progressIndicator != null) {
            // Sets the indicator's current dot position.
            progressIndicator.setmDotPosition(iconRes);
        }
    }

    @Override
    public void refreshState() {
        ProgressActivityUtils.showCurrentFragment(this);

    }

    @Override
    public void onCloseClicked() {
        ProgressActivityUtils.setupCloseHandler(this);
    }

    @Override
    public void setInteractionEnabled(boolean interactionEnabled) {

        if (continueButton != null)
            continueButton.setEnabled(interactionEnabled);
        if (backButton != null)
            backButton.setEnabled(interactionEnabled);
    }


    @Override
    public void onBackPressed() {
        // With entries on the back stack, back returns to the previous step; on the first step it
        // goes through the close handling instead.
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            onCloseClicked();
        }
    }

    @Override
    public void onFragmentAttached(Fragment fragment) {
        ProgressActivityUtils.applyFragmentState(this, fragment);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        parcelableStore.put(key, value);
    }

    @Override
    public void onBackClicked() {
        ProgressActivityUtils.setupBackHandler(this);
    }

    @Override
    public void removeParcelable(String key) {
        parcelableStore.remove(key);
    }

    @Override
    public void setTitleRes(int maxStepValue) {
        if (progressIndicator != null) {
            // Sets the indicator's maximum dot position from maxStepValue.
            progressIndicator.setmMaxDotPosition(maxStepValue);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home button closes the flow just like back on the first step.
        if (item.getItemId() == android.R.id.home) {
            onCloseClicked();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

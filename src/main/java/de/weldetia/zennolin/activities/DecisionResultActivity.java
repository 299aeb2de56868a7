/*
 * Wraps a PdfViewerFragment between a cancel and an OK button and reports the choice as the
 * activity result. Cancel gives RESULT_CANCELED.
 */
package de.weldetia.zennolin.activities;

import android.os.Bundle;

import androidx.annotation.Nullable;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.databinding.ActivityDecisionResultBinding;
import de.weldetia.zennolin.fragments.media.PdfViewerFragment;

/**
 * Shows a document (the intent's extras are the PDF viewer's arguments) with a decline and an
 * accept button; accepting finishes with {@link #RESULT_ACCEPTED}.
 */
public class DecisionResultActivity extends BaseActivity {
    /**
     * A custom code, distinct from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell
     * acceptance apart.
     */
    public static final int RESULT_ACCEPTED = 1070;

    private ActivityDecisionResultBinding binding;

    @Override
    protected void onCreateHook(@Nullable Bundle savedInstanceState) {
        // Binding is inflated here because onCreate sets up its buttons right after
        // super.onCreate.
        binding = ActivityDecisionResultBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.toolbar);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the existing viewer, so adding another
        // would stack a duplicate.
        if (savedInstanceState == null) {
            PdfViewerFragment fragment = new PdfViewerFragment();
            // The intent's extras are passed on unchanged as the viewer's arguments.
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(getFragmentContainerId(), fragment)
                    .commit();
        }
        binding.firstButton.setText(R.string.cancel);
        binding.firstButton.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });
        binding.secondButton.setText(R.string.ok);
        binding.secondButton.setOnClickListener(v -> {
            setResult(RESULT_ACCEPTED);
            finish();
        });
    }

    @Override
    public int getFragmentContainerId() {
        return R.id.fragment_container;
    }
}

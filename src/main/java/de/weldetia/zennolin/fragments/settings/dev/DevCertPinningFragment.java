/*
 * Developer screen that fetches certificates through the security connection and stores them for
 * certificate pinning, reporting results only to the log. onViewCreated sets up the action bar and
 * reuses a key generation layout, relabelling one button to fetch certificates and hiding the
 * other two. The fetch runs on the default thread pool executor. A non-empty result goes to
 * TrustedStoreFactory.storeCertificates, while an empty result or an error is only logged.
 */
package de.weldetia.zennolin.fragments.settings.dev;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.activities.TopBarActivity;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.globals.ThreadPoolManager;
import de.weldetia.zennolin_api.tasks.TrustedStoreFactory;
import de.jalvirio.zennolin.stashlog.LogUtils;

public class DevCertPinningFragment extends BaseFragment {
    Button generateButton;
    Button decryptRemoteButton;
    Button regenerateKeypairButton;
    TextView descriptionView;

    View.OnClickListener generateClickListener = (v) -> {
        // The request is started from a pool thread rather than from the click handler's thread.
        ThreadPoolManager.getDefaultExecutor().execute(() -> {
            BaseFragment.getConnectionManager().getSecurityConn().getCertificates(result -> {
                LogUtils.log(BaseFragment.TAG, "getCert onResult: size=" + result.size());
                // An empty list is only logged and never reaches storeCertificates.
                if (result.size() > 0) {
                    TrustedStoreFactory.storeCertificates(result, true);
                }
            }, error -> {
                LogUtils.log(BaseFragment.TAG, "getCert onError: " + error.getTitle());
            });
        });
    };

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userkey_generation, container, false);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow acts like the host activity's back button.
            getHostActivity().onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        // The host must be a TopBarActivity; the cast throws for any other activity.
        TopBarActivity activity = (TopBarActivity) getHostActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar == null) {
            // Returning here skips all view setup below, so without an action bar the buttons keep
            // the layout's own labels and get no click listener.
            return;
        }

        actionBar.setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24px);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setTitle("DEV_CERT_PINNING");
        actionBar.setDisplayShowHomeEnabled(false);

        // The layout is shared with key generation, so its views get test texts and roles here.
        descriptionView = (TextView) view.findViewById(R.id.tv_description);
        descriptionView.setText("test for certificate pinning, check log for results");

        generateButton = (Button) view.findViewById(R.id.bn_generate);
        generateButton.setOnClickListener(generateClickListener);
        generateButton.setText("getCerts");

        decryptRemoteButton = (Button) view.findViewById(R.id.bn_decrypt_remote);
        // The two buttons this test does not use are hidden and their labels cleared.
        decryptRemoteButton.setVisibility(View.GONE);
        decryptRemoteButton.setText("");

        regenerateKeypairButton = (Button) view.findViewById(R.id.bn_regenerate_keypair);
        regenerateKeypairButton.setVisibility(View.GONE);
        regenerateKeypairButton.setText("");
        regenerateKeypairButton.setOnClickListener(v -> {});
    }
}

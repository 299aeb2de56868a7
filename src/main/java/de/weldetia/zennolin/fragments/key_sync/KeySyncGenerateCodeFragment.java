/*
 * Sending side of key sync: on creation it generates a six-character random code, exports the
 * loaded private key as PEM encrypted with that code as password, and sends it over the key sync
 * connection. The view then shows the code so it can be typed into KeySyncCodeInputFragment, which
 * imports the key with it. Done and Abort both just finish the hosting activity.
 */
package de.weldetia.zennolin.fragments.key_sync;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import de.weldetia.zennolin.R;
import de.weldetia.zennolin.start.crypto.key_sync.KeySyncRequestedActivity;
import de.weldetia.zennolin.fragments.BaseFragments.BaseFragment;
import de.weldetia.zennolin.fragments.BaseFragments.TopBarBaseFragment;
import de.weldetia.zennolin.settings.Settings;
import de.weldetia.zennolin.utils.StringUtils;
import de.weldetia.zennolin_api.APIUtils.CryptoUtils;

public class KeySyncGenerateCodeFragment extends TopBarBaseFragment {

    /**
     * Set in onCreate, before initViews displays it.
     */
    private String generatedCode;

    @Override
    public boolean shouldShowBackButton() {
        return false;
    }

    @Override
    protected void readArguments(@NonNull Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.fragment_key_sync_generate_number, container, false);

        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Generating and sending here means each fragment instance sends the key once, and the
        // code already exists when the view is built.
        generatedCode = StringUtils.generateRandomCode(6);

        sendKeySyncCode(generatedCode);
    }

    @Override
    protected void initViews(@NonNull View view, @NonNull Context context) {
        TextView codeLabel = view.findViewById(R.id.tv_code);
        // Wide letter spacing keeps the six characters visually apart for reading.
        codeLabel.setLetterSpacing(0.5f);
        codeLabel.setText(generatedCode);
    }

    @Override
    public void registerActionBar(@NonNull AppCompatActivity activity) {
        // The cast requires the host to be a KeySyncRequestedActivity.
        KeySyncRequestedActivity ksa = ((KeySyncRequestedActivity) activity);

        ksa.configureButton(KeySyncRequestedActivity.ButtonType.POSITIVE, this::onDoneClick, R.string.done);
        ksa.configureButton(KeySyncRequestedActivity.ButtonType.NEGATIVE, this::onAbortClick, R.string.abort);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void finishHost() {
        // Only finishes when the fragment is still attached to an activity.
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }

    private void finishActivity() {
        if (getHostActivity() != null) {
            getHostActivity().finish();
        }
    }


    private void onDoneClick(View v) {
        finishActivity();
    }

    private void onAbortClick(View v) {
        finishHost();
    }

    private void sendKeySyncCode(String syncCode) {
        // The password is the displayed code, so only someone who reads it off this screen can
        // decrypt the exported key.
        String encryptedKey = CryptoUtils.exportKeyToPemWithPassword(
                Settings.getInstance().getUserInformation().getLoadedPrivateKey(),
                CryptoUtils.keyTypes.privateKey,
                syncCode
        );

        BaseFragment.getConnection().getKeySyncConn().sendKeys(encryptedKey);
    }
}
